/*
 * Resolves each screen's activity class by name from the intent's component, so it follows
 * whatever the manifest and the splash choose instead of naming classes itself. Screen one is the
 * launcher's activity after setup. Screen two is whatever the splash starts during three idle
 * seconds.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start example. Starts the manifest's launcher activity, lets the splash delay pass,
 * follows into the next screen and writes a PNG of each under target/.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // setup runs create through resume plus a layout pass, so the decor view has a size to
        // draw.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        screenshot(splash, "target/screen-1-splash.png");

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // This is null if the splash started nothing within the idle time, and activityClass then
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        screenshot(main, "target/screen-2-main.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked; a component that is not an Activity fails later, in
        // buildActivity.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist; PNG
        // ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path + " (" + activity.getClass().getSimpleName() + ")");
    }
}
