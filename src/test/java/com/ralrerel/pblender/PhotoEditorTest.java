/*
 * Robolectric tests that drive the photo editor hub and each tool screen from start to finish.
 * Each test puts a bitmap in the static MainActivity.screenshotBitmap, builds the PhotoEditor hub,
 * clicks a tool button and builds the activity from the intent that click started. After the
 * tool's done button, the test reads the result from the static PhotoEditor.baseBitmap and checks
 * pixels against values worked out by hand. Because both bitmaps are shared statics, every test
 * sets its picture before it builds the hub.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.hakik.photo.free.blender.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * Kept as a controller, not just the activity, so a test can pause and resume this same hub
     * instance.
     */
    private ActivityController<PhotoEditor> hub;

    @Before
    public void runTasksInPlace() {
        // the thumbnail AsyncTasks run on the main thread, their results arrive when the looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the hub on the picture, clicks a tool button and starts the screen it asks for. */
    private Activity open(Bitmap picture, int button) throws Exception {
        MainActivity.screenshotBitmap = picture;
        hub = Robolectric.buildActivity(PhotoEditor.class).setup();
        hub.get().findViewById(button).performClick();
        // If the click started nothing, this returns null and the next line throws, which is how a
        // missing start shows up.
        Intent intent = shadowOf(hub.get()).getNextStartedActivity();
        // The class comes from the intent's component name, so any tool can be built the same way;
        // asSubclass fails fast if the name is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Main's Edit button on a red colour background: a tall picture (279×368 on the default screen) in the hub. */
    static PhotoEditor editColourBackground() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the tool list lay out, so the view holder at position 0 exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tools = main.findViewById(R.id.b9);
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // The picker click runs first, so the picture handed to the hub is the chosen background
        // and not an empty one.
        main.findViewById(R.id.d1).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoEditor.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoEditor.class, edit).setup().get();
    }

    /** Taps the view where it shows on the screen, through the window as a finger would. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Centre of the view in screen coordinates, which matches the raw coordinates the decor
        // view expects.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Sending the events through the decor view runs the real hit testing, so a view covered
        // by another one will not get the tap.
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is at the same point 10 ms after the down, so it is read as a tap, not a
        // drag.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click on ACTION_UP, so the looper must idle before the listener runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void done(Activity tool) {
        tool.findViewById(R.id.d1).performClick();
        // A finishing tool shows that done was accepted, and the result is then expected in
        // PhotoEditor.baseBitmap.
        assertTrue(tool.isFinishing());
    }

    private static Bitmap shown(Activity activity) {
        ImageView view = activity.findViewById(com.adcolony.adcolonysdk.R.id.image);
        // Throws ClassCastException if the image view holds any drawable other than a bitmap.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A picture whose left half has one colour and right half another. */
    private static Bitmap picture(int w, int h, int color, int right) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(right);
        // With w = 40, columns 0..19 keep the first colour and columns 20..39 take the right
        // colour.
        canvas.drawRect(w / 2f, 0, w, h, paint);
        return bitmap;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Row-major with a stride equal to the width, so pixel (x, y) is at index y * width + x.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private static void assertColor(int expected, int actual, int delta) {
        // Alpha is not compared; each of red, green and blue may differ by up to delta.
        assertEquals(Color.red(expected), Color.red(actual), delta);
        assertEquals(Color.green(expected), Color.green(actual), delta);
        assertEquals(Color.blue(expected), Color.blue(actual), delta);
    }

    @Test
    public void hubShowsPictureComparesAndOpensEachTool() {
        Bitmap original = picture(40, 20, Color.WHITE, Color.WHITE);
        MainActivity.screenshotBitmap = original;
        hub = Robolectric.buildActivity(PhotoEditor.class).setup();
        PhotoEditor editor = hub.get();
        // assertSame checks that the hub shows the very same bitmap object, not a copy.
        assertSame(original, shown(editor));

        Bitmap edited = picture(40, 20, Color.BLACK, Color.BLACK);
        PhotoEditor.baseBitmap = edited; // what a tool's done button leaves
        // Resuming is what makes the hub read baseBitmap again.
        hub.pause().resume();
        assertSame(edited, shown(editor));
        View compare = editor.findViewById(R.id.cj);
        // Holding the compare view down shows the original picture, and lifting the finger brings
        // the edit back.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertSame(original, shown(editor));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertSame(edited, shown(editor));

        // This array and the next are paired by index: each button must start the tool at the same
        // position.
        int[] buttons = {R.id.dx, R.id.co, R.id.i3, R.id.dt, R.id.i5, R.id.eh, R.id.bd, R.id.kj,
                com.google.android.gms.R.id.text};
        Class<?>[] tools = {CBSSActivity.class, CropActivity.class, OrientationActivity.class,
                EffectsActivity.class, OverlaysActivity.class, FramesActivity.class, BorderActivity.class,
                StickerActivity.class, TextActivity1.class};
        for (int i = 0; i < buttons.length; i++) {
            editor.findViewById(buttons[i]).performClick();
            assertEquals(tools[i].getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        }

        // With no picture to edit, the hub finishes itself as soon as it is created.
        MainActivity.screenshotBitmap = null;
        assertTrue(Robolectric.buildActivity(PhotoEditor.class).setup().get().isFinishing());
    }

    @Test
    public void adjustChangesPixelsAndNeutralBarsKeepThem() throws Exception {
        Bitmap original = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                // Red grows with x and green with y, so pixel (0,0) is rgb(0, 0, 100).
                original.setPixel(x, y, Color.rgb(x * 6, y * 6, 100));
            }
        }
        Activity adjust = open(original, R.id.dx);
        ((SeekBar) adjust.findViewById(R.id.bg)).setProgress(80);
        // Expected value: 0.3 × 255 = 76.5, which rounds to 77, so red 0 → 77, green 0 → 77 and
        // blue 100 → 177.
        done(adjust);
        // brightness +0.3 of full scale
        assertColor(Color.rgb(77, 77, 177), PhotoEditor.baseBitmap.getPixel(0, 0), 1);

        adjust = open(original, R.id.dx);
        SeekBar sharpen = adjust.findViewById(R.id.k1);
        // Moving the bar away and back to 50 must leave every pixel exactly as it was; the check
        // is exact, with no tolerance.
        sharpen.setProgress(90);
        sharpen.setProgress(50);
        done(adjust);
        assertArrayEquals(pixels(original), pixels(PhotoEditor.baseBitmap));
    }

    @Test
    public void colourEffectTintsPictureAndItsThumbnail() throws Exception {
        Activity effects = open(picture(30, 30, Color.GRAY, Color.GRAY), R.id.dt);
        Bitmap thumbnail = ((BitmapDrawable) effects.findViewById(R.id.d4).getBackground()).getBitmap();
        // The thumbnail is 206 px wide whatever the picture's size, here 30×30.
        assertEquals(206, thumbnail.getWidth());
        assertEquals(Color.WHITE, thumbnail.getPixel(1, 1));
        effects.findViewById(R.id.d4).performClick();
        done(effects);
        // Color.GRAY has 136 in each channel, so 136 × 1.351 → 184, 136 × 1.203 → 164 and 136 ×
        // 0.937 → 127.
        int sepia = Color.rgb(Math.round(136 * 1.351f), Math.round(136 * 1.203f), Math.round(136 * 0.937f));
        assertColor(sepia, PhotoEditor.baseBitmap.getPixel(15, 15), 1);
        // This thumbnail bitmap was fetched before the click, and the test expects it to carry the
        // tint afterwards.
        assertColor(sepia, thumbnail.getPixel(100, 100), 1);
    }

    @Test
    public void neighbourhoodEffectBlursTheEdge() throws Exception {
        Activity effects = open(picture(40, 10, Color.BLACK, Color.WHITE), R.id.dt);
        effects.findViewById(R.id.d_).performClick();
        done(effects);
        Bitmap blurred = PhotoEditor.baseBitmap;
        // Columns far from the edge keep their pure colour; column 19, the last black one, must
        // end up strictly between black and white.
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
        assertEquals(Color.WHITE, blurred.getPixel(39, 5));
        int edge = Color.red(blurred.getPixel(19, 5));
        assertTrue(edge > 20 && edge < 235);
    }

    @Test
    public void geometricEffectTurnsTheCentreOnly() throws Exception {
        Activity effects = open(picture(40, 40, Color.RED, Color.BLUE), R.id.dt);
        effects.findViewById(R.id.dh).performClick();
        done(effects);
        Bitmap swirled = PhotoEditor.baseBitmap;
        assertEquals(Color.RED, swirled.getPixel(0, 0));
        assertEquals(Color.BLUE, swirled.getPixel(39, 39));
        // Pixel (10,20) lies in the red left half, so turning it blue shows that the centre has
        // turned about half a turn while the corners stay put.
        assertEquals(Color.BLUE, swirled.getPixel(10, 20));
    }

    @Test
    public void strengthBarMapsOntoTheEffectRange() throws Exception {
        Bitmap grey = picture(10, 10, Color.GRAY, Color.GRAY);
        EffectsActivity effects = (EffectsActivity) open(grey, R.id.dt);
        SeekBar amount = effects.findViewById(R.id.jm);
        effects.findViewById(R.id.dm).performClick(); // grayscale has no strength
        assertEquals(View.GONE, amount.getVisibility());
        effects.findViewById(R.id.d4).performClick();
        assertEquals(View.VISIBLE, amount.getVisibility());
        // The bar starts at 50, and half is the red shift from 136 at that strength.
        assertEquals(50, amount.getProgress());
        int half = Color.red(effects.gpuImage.capture().getPixel(5, 5)) - 136;
        amount.setProgress(0);
        // At zero strength the capture must equal the input exactly.
        assertArrayEquals(pixels(grey), pixels(effects.gpuImage.capture()));
        amount.setProgress(100);
        done(effects);
        // At 100 the shift is twice the shift at 50, within 1, so strength scales linearly from
        // zero.
        assertEquals(2 * half, Color.red(PhotoEditor.baseBitmap.getPixel(5, 5)) - 136, 1);
    }

    @Test
    public void cropWithFixedRatioKeepsThePicturesResolution() throws Exception {
        PhotoEditor editor = editColourBackground();
        int width = PhotoEditor.baseBitmap.getWidth();
        editor.findViewById(R.id.co).performClick();
        Activity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        crop.findViewById(R.id.ik).performClick(); // 16:9
        done(crop);
        Bitmap cropped = PhotoEditor.baseBitmap;
        assertTrue(cropped.getWidth() >= width - 2); // fitted to the screen, not to a thin strip
        // Height follows from width by integer division: for example, a width of 279 gives 279 × 9
        // / 16 = 156, with 2 px allowed.
        assertEquals(cropped.getWidth() * 9 / 16, cropped.getHeight(), 2);
    }

    @Test
    public void orientationRotatesAndFlips() throws Exception {
        Bitmap original = picture(40, 20, Color.WHITE, Color.WHITE);
        for (int i = 0; i < 16; i++) {
            // i % 4 and i / 4 fill a 4×4 red block at x 0..3, y 0..3.
            original.setPixel(i % 4, i / 4, Color.RED);
        }
        Activity orientation = open(original, R.id.i3);
        orientation.findViewById(R.id.ls).performClick(); // right: top left goes to top right
        assertEquals(20, shown(orientation).getWidth());
        // After turning right the picture is 20×40 and (x, y) moves to (19 − y, x), so (1,1) lands
        // at (18,1).
        assertEquals(Color.RED, shown(orientation).getPixel(18, 1));
        orientation.findViewById(R.id.lr).performClick(); // left: back
        assertEquals(Color.RED, shown(orientation).getPixel(1, 1));
        orientation.findViewById(R.id.ex).performClick(); // horizontal: to the top right
        // A horizontal flip maps x to 39 − x, so (1,1) goes to (38,1); the vertical flip then maps
        // y to 19 − y, giving (38,18).
        assertEquals(Color.RED, shown(orientation).getPixel(38, 1));
        orientation.findViewById(R.id.lq).performClick(); // vertical: to the bottom right
        done(orientation);
        Bitmap result = PhotoEditor.baseBitmap;
        assertEquals(40, result.getWidth());
        assertEquals(Color.RED, result.getPixel(38, 18));
        assertEquals(Color.WHITE, result.getPixel(1, 1));
    }

    @Test
    public void borderGrowsPictureInChosenColour() throws Exception {
        Activity border = open(picture(30, 20, Color.BLUE, Color.BLUE), R.id.bd);
        ((SeekBar) border.findViewById(R.id.jm)).setProgress(5);
        border.findViewById(R.id.cl).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup swatchRow = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        swatchRow.getChildAt(0).performClick(); // red
        done(border);
        Bitmap result = PhotoEditor.baseBitmap;
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        assertEquals(Color.RED, result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(39, 29));
        // (5,5) is the first pixel inside the border, so it must still be the picture's blue.
        assertEquals(Color.BLUE, result.getPixel(5, 5));
    }

    @Test
    public void overlayBlendsAtChosenOpacity() throws Exception {
        int source = Color.rgb(200, 40, 120);
        Activity overlays = open(picture(64, 64, source, source), R.id.i5);
        // Overlay thumbnails share the 206 px width used for the effect thumbnails.
        assertEquals(206, ((BitmapDrawable) overlays.findViewById(R.id.h7).getBackground()).getBitmap().getWidth());
        overlays.findViewById(R.id.h7).performClick();
        ((SeekBar) overlays.findViewById(R.id.jm)).setProgress(128);
        done(overlays);
        int over = BitmapFactory.decodeResource(overlays.getResources(), R.drawable.jl).getPixel(30, 30);
        // Effective alpha is the overlay pixel's own alpha scaled by the bar; a fully opaque pixel
        // gives 128 / 255 ≈ 0.502.
        float a = Color.alpha(over) / 255f * 128 / 255f;
        // Standard source-over blending per channel: source × (1 − a) + overlay × a.
        int expected = Color.rgb(Math.round(Color.red(source) * (1 - a) + Color.red(over) * a),
                Math.round(Color.green(source) * (1 - a) + Color.green(over) * a),
                Math.round(Color.blue(source) * (1 - a) + Color.blue(over) * a));
        assertColor(expected, PhotoEditor.baseBitmap.getPixel(30, 30), 2);
    }

    @Test
    public void frameIsDrawnOverPicture() throws Exception {
        Activity frames = open(picture(300, 300, Color.BLUE, Color.BLUE), R.id.eh);
        RecyclerView list = frames.findViewById(R.id.b9);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        done(frames);
        Bitmap frame = BitmapFactory.decodeResource(frames.getResources(), R.drawable.f0);
        assertEquals(Color.BLUE, PhotoEditor.baseBitmap.getPixel(150, 150));
        // The test expects the frame resource's own pixel at (2,2) to appear unchanged at (2,2),
        // while the centre keeps the picture.
        assertEquals(frame.getPixel(2, 2), PhotoEditor.baseBitmap.getPixel(2, 2));
    }
}
