/*
 * Callback contract for status updates, errors, and a finished install with its plugin.
 */
package unnamed;

/** Events of the ad SDK's plugin loader. */
public interface PluginListener {
    void onStatus(String status, String actions);

    void onError(Throwable e, String type);

    void onInstalled(boolean isOnline, PluginInfo plugin);
}
