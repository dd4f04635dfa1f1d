/*
 * Tests the sticker screen reached from PhotoEditor. Stickers are added from the list, then
 * selected, faded, moved, resized, rotated and deleted by dispatching touch events, and saving
 * writes the result back to PhotoEditor.baseBitmap. Each sticker is a StickerView added as the
 * last child of the ki layer. The helpers must run in order: the picture is set before the editor
 * is built, and each list click is followed by idling the looper before the new child is read.
 */
package com.ralrerel.pblender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.hakik.photo.free.blender.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    private static final int BLUE = Color.rgb(0, 0, 255);

    private StickerActivity openFromEditor() {
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A uniform blue picture makes any sticker show up as a non-blue pixel in the saved
        // result.
        picture.eraseColor(BLUE);
        MainActivity.screenshotBitmap = picture;
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class).setup().get();
        editor.findViewById(R.id.kj).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
    }

    private static StickerView addSticker(StickerActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.b9);
        // The row must already be laid out, which setup has done; the click posts work that the
        // idle then runs.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layer = activity.findViewById(R.id.ki);
        // The newest sticker is taken to be the layer's last child.
        return (StickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    /** Sends a touch to view at its local (x, y), with raw coordinates on the screen. */
    private static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The event is built at screen coordinates and then shifted back by the view's screen
        // origin. getX and getY are therefore local, while the raw coordinates stay on the screen
        // as a real touch would have them, so handlers that track raw positions see true movement.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addsSelectsFadesDeletesAndSavesStickers() {
        StickerActivity activity = openFromEditor();
        ViewGroup layer = activity.findViewById(R.id.ki);
        StickerView first = addSticker(activity, 0);
        StickerView second = addSticker(activity, 1);
        assertEquals(2, layer.getChildCount());

        // A down and an up in the middle with no movement select the first sticker.
        touch(first, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f);
        touch(first, MotionEvent.ACTION_UP, first.getWidth() / 2f, first.getHeight() / 2f);
        // Selecting shows jr and only the tapped sticker's border.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jr).getVisibility());
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility()); // the border
        assertEquals(View.GONE, second.getChildAt(1).getVisibility());

        ((SeekBar) activity.findViewById(R.id.aj)).setProgress(100);
        // Opacity changes only the selected sticker: the first drops to 100 while the second keeps
        // 255.
        assertEquals(100, first.getAlphaProg());
        assertEquals(255, second.getAlphaProg());

        // ix removes the selected sticker, leaving the second as the only child.
        activity.findViewById(R.id.ix).performClick();
        assertEquals(1, layer.getChildCount());
        assertEquals(second, layer.getChildAt(0));

        // d1 finishes the screen and writes the composite into PhotoEditor.baseBitmap at the
        // picture's 300 px width.
        activity.findViewById(R.id.d1).performClick();
        assertTrue(activity.isFinishing());
        Bitmap saved = PhotoEditor.baseBitmap;
        assertEquals(300, saved.getWidth());
        // A corner stays the picture's blue, while the middle, under the remaining sticker, does
        // not.
        assertEquals(BLUE, saved.getPixel(5, 5));
        assertNotEquals(BLUE, saved.getPixel(150, 150));
    }

    @Test
    public void tallPictureLeavesOpacityAndDeleteWithinReach() {
        PhotoEditor editor = PhotoEditorTest.editColourBackground();
        editor.findViewById(R.id.kj).performClick();
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ViewGroup layer = activity.findViewById(R.id.ki);
        StickerView sticker = addSticker(activity, 0);
        touch(sticker, MotionEvent.ACTION_DOWN, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        touch(sticker, MotionEvent.ACTION_UP, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();

        SeekBar opacity = activity.findViewById(R.id.aj);
        // tap acts at the view's place on screen, so over a tall picture this passes only if the
        // bar still lies inside the window. The middle of the bar gives about half its max, within
        // 10.
        PhotoEditorTest.tap(activity, opacity); // the middle of the bar
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jr).getVisibility());
        assertEquals(opacity.getMax() / 2f, sticker.getAlphaProg(), 10);
        // Tapping ix with the sticker selected leaves the layer empty.
        PhotoEditorTest.tap(activity, activity.findViewById(R.id.ix));
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void handlesMoveScaleRotateAndDelete() {
        StickerActivity activity = openFromEditor();
        ViewGroup layer = activity.findViewById(R.id.ki);
        addSticker(activity, 0);
        StickerView sticker = addSticker(activity, 1);
        // Stickers are square here, so the width serves for both sides.
        int size = sticker.getWidth();
        float x = sticker.getX();
        float y = sticker.getY();

        touch(sticker, MotionEvent.ACTION_DOWN, size / 2f, size / 2f);
        // Moving by (30, -20) from the middle moves the view by the same amount, within half a
        // pixel.
        touch(sticker, MotionEvent.ACTION_MOVE, size / 2f + 30, size / 2f - 20);
        assertEquals(x + 30, sticker.getX(), 0.5f);
        assertEquals(y - 20, sticker.getY(), 0.5f);

        float centerX = sticker.getX() + size / 2f;
        float centerY = sticker.getY() + size / 2f;
        // The drag starts 4 px in from the bottom-right corner, size/2 - 4 from the centre on each
        // axis. It ends at 1.5 size - 8, which is size - 8 from the centre, twice as far, so the
        // side doubles. With a size of 200 the offset goes from 96 to 192 and the width from 200
        // to 400.
        touch(sticker, MotionEvent.ACTION_DOWN, size - 4, size - 4);
        touch(sticker, MotionEvent.ACTION_MOVE, 2 * size - 8 - size / 2f, 2 * size - 8 - size / 2f);
        // Idling applies the new layout params before the size and the centre are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2 * size, sticker.getLayoutParams().width, 2);
        // Resizing keeps the centre fixed, and a straight outward drag adds no rotation.
        assertEquals(centerX, sticker.getX() + sticker.getLayoutParams().width / 2f, 1);
        assertEquals(centerY, sticker.getY() + sticker.getLayoutParams().height / 2f, 1);
        assertEquals(0, sticker.getRotation(), 0.5f);
        // Measured from the new top-left, (0, 2 size) lies (-size, +size) from the centre, at a
        // right angle to the handle's starting direction (+, +), so the rotation becomes 90.
        touch(sticker, MotionEvent.ACTION_MOVE, 0, 2 * size); // to the bottom-left corner: a quarter turn
        assertEquals(90, sticker.getRotation(), 0.5f);

        sticker.getChildAt(2).performClick(); // the delete handle
        assertEquals(1, layer.getChildCount());
        // Deleting through the handle also hides jr.
        assertEquals(View.GONE, activity.findViewById(R.id.jr).getVisibility());
        // With nothing selected, ix still removes the remaining sticker.
        activity.findViewById(R.id.ix).performClick();
        assertEquals(0, layer.getChildCount());
        addSticker(activity, 2);
        // Adding a sticker to an empty layer shows ix again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ix).getVisibility());
    }
}
