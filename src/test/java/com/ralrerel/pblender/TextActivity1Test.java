package com.ralrerel.pblender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addTextOpensTheTextModule() {
        TextActivity1 activity = openFromEditor();
        activity.findViewById(R.id.l2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9082, request.requestCode);
        assertEquals(TextActivity.class.getName(), request.intent.getComponent().getClassName());
    }

    @Test
    public void dragsTheOverlayAndSavesThePicture() {
        TextActivity1 activity = openFromEditor();
        View overlay = activity.findViewById(R.id.l3);
        float x = overlay.getX();
        float y = overlay.getY();
        touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
        touch(overlay, MotionEvent.ACTION_MOVE, 40, 25);
        touch(overlay, MotionEvent.ACTION_UP, 40, 25);
        assertEquals(x + 30, overlay.getX(), 0.01f);
        assertEquals(y + 15, overlay.getY(), 0.01f);

        Bitmap before = PhotoEditor.baseBitmap;
        activity.findViewById(R.id.d1).performClick();
        assertTrue(activity.isFinishing());
        assertNotSame(before, PhotoEditor.baseBitmap);
        assertEquals(300, PhotoEditor.baseBitmap.getWidth());
        assertEquals(GREEN, PhotoEditor.baseBitmap.getPixel(150, 150));
    }
}
