// Stand-in for the analytics service the app reports events to: writes each event to the log.
package unnamed;

import android.util.Log;

import java.util.Map;

public class AppEventLogger {
    public static void logEventWithParams(String event, Map<String, String> params) {
        Log.i("AppEventLogger", event + " " + params);
    }
}
