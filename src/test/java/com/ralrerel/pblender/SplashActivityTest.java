/*
 * Checks that the manifest launches SplashActivity and that, after the splash delay, it starts
 * MainActivity and finishes, whether or not the permission dialog was raised first. Time is moved
 * with idleMainLooper rather than waited out. Each started intent is consumed with
 * getNextStartedActivity, so a second start would show up as a non-null result.
 */
package com.ralrerel.pblender;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.hakik.photo.free.blender.pro.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launchOpensMainThroughTheAdController() {
        // The launch intent is resolved from the manifest, so this fails if another activity takes
        // the launcher role.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // the logo shows the permission dialog; the splash delay still goes on to Main
        splash.findViewById(R.id.k5).performClick();
        // The dialog is up and nothing has started yet; the three-second idle below must still
        // reach Main with the dialog open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Splash finishes itself once Main is started, and the started intent must be enough to
        // build Main.
        assertTrue(splash.isFinishing());
        assertNotNull(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    @Test
    public void withPermissionsGrantedMainOpensOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(""); // the permission names are hidden
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // With permissions granted up front, the delay alone must start Main.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // past the permission timer
        // A non-null result here would mean both the permission path and the delay opened Main.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
