/*
 * Checks EventReporterImpl under Robolectric: a successful install must add the PluginInfo to
 * BundledPluginSource.plugins and delete only the jar, and status and error reports must reach the
 * AppEventLogger log tag carrying both their arguments.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EventReporterImplTest {
    @Test
    public void installedPluginIsRegisteredAndItsTempJarDeleted() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File plugin = new File(dir, "plugin.dex");
        File jar = new File(dir, "plugin.jar");
        // Both files must exist beforehand so the later exists checks prove what onInstalled
        // deleted; createNewFile gives false, failing here, if a file is already present.
        assertTrue(plugin.createNewFile() && jar.createNewFile());
        PluginInfo info = new PluginInfo(plugin.getPath(), jar.getPath());

        new EventReporterImpl().onInstalled(true, info);

        assertTrue(BundledPluginSource.plugins.contains(info));
        assertFalse(jar.exists());
        assertTrue(plugin.exists());
    }

    @Test
    public void statusAndErrorEventsCarryBothTheirValues() {
        EventReporterImpl reporter = new EventReporterImpl();
        reporter.onStatus("loaded", "show,hide");
        reporter.onError(new IllegalStateException("no network"), "download");

        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppEventLogger");
        // Takes the last two entries for the tag, so it relies on the error being logged last and
        // the status just before it.
        String status = logs.get(logs.size() - 2).msg, error = logs.get(logs.size() - 1).msg;
        assertTrue(status.contains("loaded") && status.contains("show,hide"));
        assertTrue(error.contains("no network") && error.contains("download"));
    }
}
