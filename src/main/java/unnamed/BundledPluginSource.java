/*
 * Collects plugins in one static list shared by the whole process; duplicates are kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The plugins installed in this run. */
public class BundledPluginSource {
    static final List<PluginInfo> plugins = new ArrayList<>();

    public static void registerPlugin(PluginInfo plugin) {
        plugins.add(plugin);
    }
}
