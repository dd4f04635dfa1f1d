/*
 * Walks the exit screens under Robolectric. Back on MainActivity leads to
 * FulfilmentConfirmActivity, then FulfilmentActivity, then MainActivity again, and the buttons and
 * back keys on each screen lead where expected. Every hop goes through next(), which checks both
 * the target screen and that the screen being left is finishing.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.hakik.photo.free.blender.pro.R;

import unnamed.AppUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {
    /**
     * The target is started from the very intent the previous screen fired, so any extras it set
     * reach the next screen as they would on a device.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void mainBackGoesThroughTheExitScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("", true).commit();
        AppUtils.setFlag(false);
        main.onBackPressed();

        FulfilmentConfirmActivity confirm = next(main, FulfilmentConfirmActivity.class);
        confirm.findViewById(R.id.aa).performClick();
        FulfilmentActivity fulfil = next(confirm, FulfilmentActivity.class);
        fulfil.findViewById(R.id.a7).performClick();
        next(fulfil, MainActivity.class);
    }

    @Test
    public void exitScreensButtonsAndBackKeys() {
        FulfilmentActivity fulfil = Robolectric.buildActivity(FulfilmentActivity.class).setup().get();
        fulfil.findViewById(R.id.ab).performClick();
        assertTrue(fulfil.isFinishing());
        assertNull(shadowOf(fulfil).getNextStartedActivity());

        // A fresh screen, since the first one is already finishing.
        fulfil = Robolectric.buildActivity(FulfilmentActivity.class).setup().get();
        // Back arrives here as a key-down event rather than onBackPressed, so the screens'
        // onKeyDown handling is what gets exercised.
        fulfil.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        FulfilmentConfirmActivity confirm = next(fulfil, FulfilmentConfirmActivity.class);
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(confirm, FulfilmentActivity.class);

        // Built directly, not reached through back, so its a9 button is tried on its own.
        confirm = Robolectric.buildActivity(FulfilmentConfirmActivity.class).setup().get();
        confirm.findViewById(R.id.a9).performClick();
        next(confirm, MainActivity.class);
    }
}
