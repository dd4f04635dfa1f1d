// Stand-in for the deferred deep-link service (com.facebook.applinks), which can't be had here.
// The deferred fetch hands null; createFromActivity reads app-link data from the launch intent.
package com.facebook.applinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Bundle arguments;

    private AppLinkData(Bundle arguments) {
        this.arguments = arguments;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        // Calls the handler synchronously on the caller's thread, whereas the SDK calls it later
        // from a background thread.
        handler.onDeferredAppLinkDataFetched(null);
    }

    public static AppLinkData createFromActivity(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || intent.getData() == null) {
            return null;
        }
        return new AppLinkData(intent.getExtras());
    }

    public Bundle getArgumentBundle() {
        return arguments;
    }
}
