/*
 * Tests the text screen reached from PhotoEditor. Its overlay is dragged with touch events, and
 * saving replaces PhotoEditor.baseBitmap. Over a picture made tall by a wide border, the add view
 * must stay uncovered and must start the text module for result. Each test sets the static picture
 * or edits the background before building the editor, then builds the next screen from the intent
 * the editor started.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.hakik.photo.free.blender.pro.R;
import com.msl.textmodule.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextActivity1Test {
    private static final int GREEN = Color.rgb(0, 200, 0);

    private TextActivity1 openFromEditor() {
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A uniform green picture lets the save check its centre exactly.
        picture.eraseColor(GREEN);
        MainActivity.screenshotBitmap = picture;
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class).setup().get();
        editor.findViewById(com.google.android.gms.R.id.text).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextActivity1.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TextActivity1.class, intent).setup().get();
    }

    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // Local and raw coordinates are the same here; the overlay moves by the differences
        // between events, so only the deltas matter.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addTextShowsAndOpensTheTextModuleOverATallPicture() {
        PhotoEditor editor = PhotoEditorTest.editColourBackground();
        editor.findViewById(R.id.bd).performClick(); // a wide border: taller than the text screen's canvas area
        // The border screen is built from the editor's started intent; progress 30 on jm followed
        // by d1 applies the border before the text screen opens.
        Activity border = Robolectric.buildActivity(BorderActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ((SeekBar) border.findViewById(R.id.jm)).setProgress(30);
        border.findViewById(R.id.d1).performClick();
        editor.findViewById(com.google.android.gms.R.id.text).performClick();
        TextActivity1 activity = Robolectric.buildActivity(TextActivity1.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View add = activity.findViewById(R.id.l2);
        int[] at = new int[2];
        add.getLocationOnScreen(at);
        // The whole window is drawn only as far as the add view's bottom-right, and the view is
        // also drawn alone. A pixel 4 px in from its left edge at mid height must match in both,
        // so nothing of the picture covers it.
        Bitmap screen = Bitmap.createBitmap(at[0] + add.getWidth(), at[1] + add.getHeight(), Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(screen));
        Bitmap button = Bitmap.createBitmap(add.getWidth(), add.getHeight(), Bitmap.Config.ARGB_8888);
        add.draw(new Canvas(button));
        assertEquals(button.getPixel(4, add.getHeight() / 2), screen.getPixel(at[0] + 4, at[1] + add.getHeight() / 2));
        // tap acts at the view's place on screen, so it reaches the view only if the view is
        // inside the window.
        PhotoEditorTest.tap(activity, add);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The text module is started for result with request code 9082.
        assertEquals(9082, request.requestCode);
        assertEquals(TextActivity.class.getName(), request.intent.getComponent().getClassName());
    }

    @Test
    public void dragsTheOverlayAndSavesThePicture() {
        TextActivity1 activity = openFromEditor();
        View overlay = activity.findViewById(R.id.l3);
        float x = overlay.getX();
        float y = overlay.getY();
        // A down at (10, 10) and a move to (40, 25) make a delta of (30, 15), which the overlay's
        // position must follow exactly.
        touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
        touch(overlay, MotionEvent.ACTION_MOVE, 40, 25);
        touch(overlay, MotionEvent.ACTION_UP, 40, 25);
        assertEquals(x + 30, overlay.getX(), 0.01f);
        assertEquals(y + 15, overlay.getY(), 0.01f);

        Bitmap before = PhotoEditor.baseBitmap;
        activity.findViewById(R.id.d1).performClick();
        assertTrue(activity.isFinishing());
        // Saving replaces PhotoEditor.baseBitmap with a new bitmap of the same 300 px width, and
        // with no text added the centre stays green.
        assertNotSame(before, PhotoEditor.baseBitmap);
        assertEquals(300, PhotoEditor.baseBitmap.getWidth());
        assertEquals(GREEN, PhotoEditor.baseBitmap.getPixel(150, 150));
    }
}
