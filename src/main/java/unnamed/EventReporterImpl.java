/*
 * Reports plugin events to AppEventLogger as an event name and a string map whose keys come from
 * StringHelper.decode. The status and error callbacks only log; onError also prints the stack
 * trace and puts the exception message under a literal key. onInstalled first registers the plugin
 * with BundledPluginSource and deletes its temporary jar path, then logs the plugin's file path.
 */
package unnamed;

import java.util.HashMap;

public class EventReporterImpl implements PluginListener {
    @Override
    public void onStatus(String status, String actions) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringHelper.decode("qhTz"), status);
        map.put(StringHelper.decode("wRmb"), actions);
        AppEventLogger.logEventWithParams(StringHelper.decode(""), map);
    }

    @Override
    public void onError(Throwable e, String type) {
        e.printStackTrace();
        HashMap<String, String> map = new HashMap<>();
        map.put("kVfa", e.getMessage());
        map.put(StringHelper.decode("pLxe"), type);
        AppEventLogger.logEventWithParams(StringHelper.decode(""), map);
    }

    @Override
    public void onInstalled(boolean isOnline, PluginInfo plugin) {
        BundledPluginSource.registerPlugin(plugin);
        plugin.deleteFile(plugin.getTempJarPath());

        HashMap<String, String> map = new HashMap<>();
        String name = plugin.getFilePath();
        map.put(StringHelper.decode(""), name);
        AppEventLogger.logEventWithParams(StringHelper.decode(""), map);
    }
}
