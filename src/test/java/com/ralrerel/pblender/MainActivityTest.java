/*
 * Drives the whole editing screen under Robolectric: picking a background, then adding photo
 * layers and moving, blending, erasing, rotating and deleting them, then the exit, privacy and
 * permission dialogs. Each test starts a fresh MainActivity and works through the helpers at the
 * bottom, which stand in for the camera app, the crop screen, the photo picker and the user's
 * fingers. They idle the main looper after every step so posted work has run before anything is
 * asserted. Photos are drawn as four coloured quarters, so where each colour lands shows how a
 * picture was flipped, cropped or turned. Static state on MainActivity and CropActivity1 is read
 * directly.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hakik.photo.free.blender.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.ralrerel.pblender.cmpconsenttool.CMPConsentToolActivity;

import unnamed.BitmapFitter;
import unnamed.BlurBrushView;
import unnamed.PhotoPickerActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so savedPhoto can pause and resume the screen, which rebuilds its photo tabs.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set by camera() and read by done(), so every done() must follow the camera() that opened
     * that crop screen.
     */
    private Intent cropIntent;
    private ActivityController<CropActivity1> cropController;
    /**
     * Read by write() each time it makes a photo, so a test changes them before the camera() that
     * should return a differently shaped picture.
     */
    private int photoWidth = 200, photoHeight = 150;

    @Before
    public void start() throws ReflectiveOperationException {
        // FileProvider keeps the first test's storage root for good; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Lets the screen's startup posts run; the permission test relies on its request dialog
        // already showing without any tap.
        idle();
    }

    /**
     * Tool 0 opens a colour grid; choosing a colour closes it, paints the frame iu, leaves the
     * image without a bitmap and moves the tutorial to step 1.
     */
    @Test
    public void colourPickerPaintsTheBackground() {
        tool(0);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup grid = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick(); // red
        assertFalse(picker.isShowing());
        assertEquals(Color.RED, ((ColorDrawable) main.findViewById(R.id.iu).getBackground()).getColor());
        assertNull(bitmap(main.findViewById(R.id.image)));
        assertEquals(1, step());
    }

    /**
     * Tool 1 asks the camera with request code 4. The photo has yellow in its bottom-right quarter
     * and red top-left; after both flips they swap corners, so yellow lands at 25%/25% and red at
     * 75%/75%.
     */
    @Test
    public void cameraBackgroundPassesThroughCropAndItsFlips() throws IOException {
        tool(1);
        CropActivity1 crop = camera(4);
        crop.findViewById(R.id.lq).performClick();
        crop.findViewById(R.id.ex).performClick();
        done(crop);
        Bitmap bg = bitmap(main.findViewById(R.id.image));
        assertColor(Color.YELLOW, bg, 0.25f, 0.25f); // turned upside down and mirrored
        assertColor(Color.RED, bg, 0.75f, 0.75f);
        assertEquals(bg.getWidth(), main.findViewById(R.id.iu).getLayoutParams().width);
    }

    /**
     * Tool 3 shows the built-in e3 picture; centre pixels are compared because they sit at
     * matching places whatever the two bitmaps' sizes.
     */
    @Test
    public void builtInBackgroundShowsItsPicture() {
        tool(3);
        Bitmap bg = bitmap(main.findViewById(R.id.image));
        Bitmap icon = ((BitmapDrawable) main.getDrawable(R.drawable.e3)).getBitmap();
        assertEquals(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
    }

    /**
     * A new layer is a view group whose first child stays invisible and whose second shows the
     * photo. Red remains at 30%/30% while the corner is almost transparent, and the shown view's
     * content description mirrors the radius bar k3.
     */
    @Test
    public void addedLayerShowsThePhotoWithSoftEdges() throws IOException {
        addLayer();
        ViewGroup layer = layer();
        assertEquals(View.INVISIBLE, layer.getChildAt(0).getVisibility());
        Bitmap shown = bitmap(layer.getChildAt(1));
        assertColor(Color.RED, shown, 0.3f, 0.3f);
        assertTrue(Color.alpha(shown.getPixel(0, 0)) < 10);
        assertEquals("" + ((SeekBar) main.findViewById(R.id.k3)).getProgress(), layer.getChildAt(1).getContentDescription());
    }

    @Test
    public void cropThatFailsAddsNoLayerNotEvenTheLastCrop() throws IOException {
        addLayer();
        photoWidth = 2000; // a strip one pixel tall: the cropper can't cut it
        photoHeight = 1;
        main.findViewById(R.id.bq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bp).performClick();
        CropActivity1 crop = camera(2);
        done(crop);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // The static crop result must be cleared too, so the earlier layer's crop is not reused
        // for the failed one.
        assertNull(CropActivity1.croppedImage);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.iv)).getChildCount());
    }

    @Test
    public void touchSelectsMovesAndPinchScalesTheLayer() throws IOException {
        addLayer();
        ViewGroup layer = layer();
        // Hidden first, so the next asserts prove that selection shows it again.
        main.findViewById(R.id.cz).setVisibility(View.INVISIBLE);
        touch(layer, MotionEvent.ACTION_DOWN, 100, 100);
        assertSame(layer.getChildAt(1), MainActivity.activeBrushLayer);
        assertEquals(255, Color.alpha(MainActivity.sourceBitmap.getPixel(0, 0))); // the sharp picture, not the blend
        assertEquals(View.VISIBLE, main.findViewById(R.id.cz).getVisibility());
        // Down at (100, 100) and then a move to (130, 80) must shift the layer by (30, -20).
        touch(layer, MotionEvent.ACTION_MOVE, 130, 80);
        assertEquals(30, layer.getTranslationX(), 0.01);
        assertEquals(-20, layer.getTranslationY(), 0.01);
        int brushWidth = MainActivity.activeBrushLayer.brushWidth;
        // Two fingers 50 px apart and then 100 px apart pinch the layer to 100 / 50 = 2 times; the
        // brush width halves, e.g. from 40 to 20, so strokes keep their size on screen.
        layer.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        layer.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100));
        assertEquals(2, layer.getScaleX(), 0.01);
        assertEquals(2, layer.getScaleY(), 0.01);
        assertEquals(brushWidth / 2, MainActivity.activeBrushLayer.brushWidth); // same size on screen
    }

    /**
     * A 120 px stroke through the centre must clear it, while pixels 50 px above and 40 px beyond
     * the stroke's start stay as they were. Undo brings the centre back, and redo takes it away
     * again.
     */
    @Test
    public void brushStrokeErasesAlongItsPathAndUndoRedoRestoreIt() throws IOException {
        BlurBrushView brush = erase();
        int x = brush.getWidth() / 2, y = brush.getHeight() / 2;
        Bitmap before = draw(brush);
        touch(brush, MotionEvent.ACTION_DOWN, x - 60, y);
        touch(brush, MotionEvent.ACTION_MOVE, x + 60, y);
        touch(brush, MotionEvent.ACTION_UP, x + 60, y);
        Bitmap after = draw(brush); // what the screen shows under the finger
        assertEquals(0, Color.alpha(after.getPixel(x, y)), 15);
        assertEquals(before.getPixel(x, y - 50), after.getPixel(x, y - 50));
        assertEquals(before.getPixel(x - 100, y), after.getPixel(x - 100, y));
        brush.undo();
        assertEquals(before.getPixel(x, y), draw(brush).getPixel(x, y));
        brush.redo();
        assertEquals(after.getPixel(x, y), draw(brush).getPixel(x, y));
    }

    @Test
    public void erasingShowsAndErasesTheLayerWhereTheBlendBarsWere() throws IOException {
        BlurBrushView brush = erase();
        View bars = main.findViewById(R.id.jq), panel = main.findViewById(R.id.ed);
        int[] at = new int[2], strip = new int[2], p = new int[2];
        brush.getLocationOnScreen(at);
        bars.getLocationOnScreen(strip);
        panel.getLocationOnScreen(p);
        int x = at[0] + brush.getWidth() / 2, y = strip[1] + bars.getHeight() / 2;
        assertTrue(y > at[1] + 20 && y < at[1] + brush.getHeight() - 20); // the layer reaches into the strip
        assertEquals(0, Color.alpha(draw(panel).getPixel(x - p[0], y - p[1]))); // the panel leaves the canvas showing

        // Touches go to the decor view in screen coordinates, so they pass through whatever lies
        // over the layer just as a real finger would.
        View window = main.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, x - 30, y);
        touch(window, MotionEvent.ACTION_MOVE, x + 30, y);
        touch(window, MotionEvent.ACTION_UP, x + 30, y);
        // Drawn first so the brush's bitmap holds the stroke before it is read.
        draw(brush);
        assertTrue(Color.alpha(bitmap(brush).getPixel(x - at[0], y - at[1])) < 40);
    }

    @Test
    public void blendBarsSetTransparencyAndEdgeRadius() throws IOException {
        addLayer();
        select();
        BlurBrushView brush = MainActivity.activeBrushLayer;
        ((SeekBar) main.findViewById(R.id.jm)).setProgress(55);
        assertEquals(200, brush.getImageAlpha());
        SeekBar radius = main.findViewById(R.id.k3);
        radius.setProgress(1);
        assertEquals("1", brush.getContentDescription());
        // Four pixels in from the left edge, a radius of 1 leaves the photo nearly opaque while
        // the largest radius fades it below 40, so the radius sets how far the soft edge reaches
        // inward.
        int x = 4, y = brush.getHeight() / 2;
        assertEquals(255, Color.alpha(bitmap(brush).getPixel(x, y)), 20);
        radius.setProgress(radius.getMax());
        assertEquals("" + radius.getMax(), brush.getContentDescription());
        assertTrue(Color.alpha(bitmap(brush).getPixel(x, y)) < 40);
    }

    /**
     * Two layers get different bar values; selecting each in turn must bring back its own alpha,
     * radius and brush size, so the bars hold values per layer, not one shared set.
     */
    @Test
    public void selectingALayerBringsItsOwnValuesToTheBars() throws IOException {
        addLayer();
        ViewGroup first = layer();
        main.findViewById(R.id.bq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bp).performClick();
        done(camera(2));
        SeekBar alpha = main.findViewById(R.id.jm), radius = main.findViewById(R.id.k3), size = main.findViewById(R.id.bz);
        int firstRadius = radius.getProgress();
        touch(layer(1), MotionEvent.ACTION_DOWN, 10, 10);
        alpha.setProgress(5);
        radius.setProgress(3);
        // b6 opens the brush bars, which hold the size bar dragged next.
        main.findViewById(R.id.b6).performClick();
        idle();
        drag(size, 1);
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(130, alpha.getProgress());
        assertEquals(firstRadius, radius.getProgress());
        assertEquals("" + firstRadius, MainActivity.activeBrushLayer.getContentDescription());
        assertEquals(15, size.getProgress());
        touch(layer(1), MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(5, alpha.getProgress());
        assertEquals(3, radius.getProgress());
        assertEquals(60, size.getProgress());
    }

    /**
     * Dragging the size bar with no layer yet must not fail. After that, the brush width is twice
     * the size bar's value in pixels. With Erase on, the preview draws above the finger and the
     * erasing happens there too, leaving the spot under the finger untouched.
     */
    @Test
    public void brushBarsSetTheStrokeThatErasesAndPreviewsAboveTheFinger() throws IOException {
        main.findViewById(R.id.b6).performClick();
        idle();
        SeekBar size = main.findViewById(R.id.bz), offset = main.findViewById(R.id.i0);
        drag(size, 0.5f); // no layer yet
        addLayer();
        select();
        drag(offset, 0.75f); // above the finger by progress - 110 dp
        drag(size, 0.25f);
        BlurBrushView brush = MainActivity.activeBrushLayer;
        assertEquals(BitmapFitter.dpToPx(main, size.getProgress()) * 2, brush.brushWidth);
        main.findViewById(R.id.b6).performClick(); // the bars close
        main.findViewById(R.id.bl).performClick();
        idle();
        BrushView preview = main.findViewById(R.id.bi);
        int[] at = new int[2], p = new int[2];
        brush.getLocationOnScreen(at);
        preview.getLocationOnScreen(p);
        int x = brush.getWidth() / 2, y = brush.getHeight() / 2 + 20, above = y - BitmapFitter.dpToPx(main, offset.getProgress() - 110);
        // A copy, because bitmap(brush) hands back the very bitmap the stroke will change.
        Bitmap before = bitmap(brush).copy(Bitmap.Config.ARGB_8888, false);
        View screen = main.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        Bitmap shown = draw(preview);
        assertTrue(Color.alpha(shown.getPixel(at[0] - p[0] + x, at[1] - p[1] + above)) > 100);
        assertEquals(0, Color.alpha(shown.getPixel(at[0] - p[0] + x, at[1] - p[1] + y)));
        touch(screen, MotionEvent.ACTION_MOVE, at[0] + x + 20, at[1] + y);
        touch(screen, MotionEvent.ACTION_UP, at[0] + x + 20, at[1] + y);
        assertEquals(0, Color.alpha(draw(preview).getPixel(at[0] - p[0] + x, at[1] - p[1] + above)));
        draw(brush);
        assertTrue(Color.alpha(bitmap(brush).getPixel(x, above)) < 40);
        assertEquals(before.getPixel(x, y), bitmap(brush).getPixel(x, y));
    }

    /**
     * lm mirrors left to right: blue from the top-right quarter appears at 30% across and red from
     * the top-left at 70%.
     */
    @Test
    public void flipMirrorsTheLayer() throws IOException {
        addLayer();
        select();
        main.findViewById(R.id.lm).performClick();
        Bitmap screen = draw(layer());
        assertColor(Color.BLUE, screen, 0.3f, 0.3f);
        assertColor(Color.RED, screen, 0.7f, 0.3f);
    }

    @Test
    public void rotateTurnsTheWholeLayerAndErasingFollowsTheFinger() throws IOException {
        photoWidth = 100; // a tall photo
        photoHeight = 300;
        addLayer();
        select();
        ViewGroup layer = layer();
        View layers = main.findViewById(R.id.iv);
        // out is 30 px past the upright layer's side, a spot only the tall layer reaches once
        // turned; e.g. a width of 100 puts it 80 px from the centre.
        int w = layer.getWidth(), h = layer.getHeight(), out = w / 2 + 30; // beyond the upright box
        int cx = layer.getLeft() + w / 2, cy = layer.getTop() + h / 2;
        main.findViewById(R.id.i2).performClick();
        main.findViewById(R.id.it).performClick();
        Bitmap screen = draw(layers);
        // A quarter turn moves green from bottom-left to top-left, red from top-left to top-right
        // and blue from top-right to bottom-right. A point w/2 + 20 above the centre lies past the
        // turned layer's height, so nothing shows there.
        assertColor(Color.GREEN, screen, cx - out, cy - w / 4); // turned clockwise: the left half is on top
        assertColor(Color.RED, screen, cx + out, cy - w / 4);
        assertColor(Color.BLUE, screen, cx + out, cy + w / 4);
        assertTrue(Color.alpha(screen.getPixel(cx, cy - w / 2 - 20)) < 10);

        main.findViewById(R.id.bl).performClick();
        idle();
        int[] at = new int[2];
        layers.getLocationOnScreen(at);
        View window = main.getWindow().getDecorView();
        int y = cy - w / 6; // above the panel's button row, whether or not the banner slot is open
        // The stroke crosses the red corner outside the upright box, so erasing there proves
        // touches are mapped through the rotation.
        touch(window, MotionEvent.ACTION_DOWN, at[0] + cx + out - 20, at[1] + y);
        touch(window, MotionEvent.ACTION_MOVE, at[0] + cx + out + 20, at[1] + y);
        touch(window, MotionEvent.ACTION_UP, at[0] + cx + out + 20, at[1] + y);
        Bitmap erased = draw(layers);
        assertTrue(Color.alpha(screen.getPixel(cx + out, y)) > 100);
        assertTrue(Color.alpha(erased.getPixel(cx + out, y)) < 15);
        assertEquals(screen.getPixel(cx - out, y), erased.getPixel(cx - out, y));

        // Three more quarter turns make four in all, bringing the rotation back to 0 and green
        // back to the lower left.
        for (int i = 0; i < 3; i++) main.findViewById(R.id.it).performClick();
        assertEquals(0, layer.getRotation(), 0.01);
        Bitmap upright = draw(layers);
        assertColor(Color.GREEN, upright, cx - w / 4, cy + h / 4);
        assertTrue(Color.alpha(upright.getPixel(cx + out, cy + w / 4)) < 10);
    }

    /**
     * Delete removes the only layer, clears the static selection and hides its own button.
     */
    @Test
    public void deleteRemovesTheSelectedLayer() throws IOException {
        addLayer();
        select();
        main.findViewById(R.id.cz).performClick();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.iv)).getChildCount());
        assertNull(MainActivity.activeBrushLayer);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cz).getVisibility());
    }

    /**
     * Each job advances the tutorial step kept in preferences and shows the next hint; addLayer
     * sets the background first, which passes through step 1.
     */
    @Test
    public void tutorialStepsAdvanceWithTheJobs() throws IOException {
        assertStep(0, R.id.c2);
        addLayer(); // the built-in background first
        assertStep(2, R.id.c1);
        select();
        assertStep(3, R.id.c9);
        SeekBar alpha = main.findViewById(R.id.jm);
        main.findViewById(R.id.i2).performClick();
        idle();
        touch(alpha, MotionEvent.ACTION_DOWN, 10, alpha.getHeight() / 2);
        touch(alpha, MotionEvent.ACTION_UP, 10, alpha.getHeight() / 2);
        assertStep(4, R.id.c3);
        assertTrue(main.findViewById(R.id.bl).isEnabled());
        main.findViewById(R.id.bl).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lc).getVisibility());
        BlurBrushView brush = MainActivity.activeBrushLayer;
        touch(brush, MotionEvent.ACTION_DOWN, 20, 20);
        touch(brush, MotionEvent.ACTION_UP, 40, 20);
        assertStep(5, R.id.c_);
        touch(main.findViewById(R.id.ld), MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.c8).getVisibility());
        assertTrue(main.findViewById(R.id.d1).isEnabled());
    }

    /**
     * The menu opens the layers drawer with one row per layer and drops the selection. The panel's
     * first child closes it, and idling 300 ms lets the delayed close finish before the drawer is
     * GONE.
     */
    @Test
    public void layersDrawerOpensWithTheLayersAndCloses() throws IOException {
        addLayer();
        select();
        View menu = main.findViewById(R.id.bm), drawer = main.findViewById(R.id.fu);
        menu.performClick();
        idle();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertNull(MainActivity.activeBrushLayer);
        ViewGroup panel = (ViewGroup) ((ViewGroup) drawer).getChildAt(0);
        ViewGroup list = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        assertEquals(1, list.getChildCount());
        panel.getChildAt(0).performClick();
        idle(300);
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    /**
     * A file at the external storage root under the screen's temp name must be deleted as soon as
     * back is tapped, before the user answers the exit dialog; only confirming finishes the
     * screen.
     */
    @Test
    public void backAsksBeforeLeavingAndClearsTheTempPicture() throws IOException {
        File temp = new File(Environment.getExternalStorageDirectory(), "xNa3");
        assertTrue(temp.createNewFile());
        main.findViewById(R.id.bj).performClick();
        assertFalse(temp.exists());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.e_), ((TextView) exit.findViewById(R.id.es)).getText().toString());
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.ly).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * With a DCIM Blends folder present, the screen makes a second tab whose picker returns the
     * photo. A progress dialog shows while the photo loads and is closed afterwards, and the photo
     * becomes the background at step 1.
     */
    @Test
    public void savedPhotoTabLoadsThePhotoAsBackground() throws IOException {
        File photo = savedPhoto();
        ViewGroup tabs = main.findViewById(R.id.kr);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        pickAndLoad(null);
        assertTrue(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1) instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertColor(Color.RED, bitmap(main.findViewById(R.id.image)), 0.25f, 0.25f);
        assertEquals(1, step());
    }

    /**
     * The photo is deleted after the picker lists it, so loading fails: an error dialog shows, no
     * image is set and the tutorial stays at step 0.
     */
    @Test
    public void savedPhotoThatCannotBeReadShowsTheError() throws IOException {
        File photo = savedPhoto();
        ((ViewGroup) main.findViewById(R.id.kr)).getChildAt(1).performClick();
        pickAndLoad(photo); // deleted once listed, before it loads
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(main.getString(R.string.am), ((TextView) error.findViewById(R.id.gp)).getText().toString());
        assertNull(((ImageView) main.findViewById(R.id.image)).getDrawable());
        assertEquals(0, step());
    }

    /**
     * kd asks first; confirming with ly empties the layers, the background image and the
     * selection.
     */
    @Test
    public void newProjectClearsTheCanvas() throws IOException {
        addLayer();
        select();
        main.findViewById(R.id.kd).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(2131558563), ((TextView) help.findViewById(R.id.es)).getText().toString());
        help.findViewById(R.id.ly).performClick();
        assertFalse(help.isShowing());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.iv)).getChildCount());
        assertNull(bitmap(main.findViewById(R.id.image)));
        assertNull(MainActivity.activeBrushLayer);
    }

    /**
     * gi opens a privacy dialog whose el button starts the consent tool screen.
     */
    @Test
    public void privacyDialogOpensTheConsentTool() {
        main.findViewById(R.id.gi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.el).performClick();
        assertEquals(CMPConsentToolActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Startup already shows the ask dialog, and its i1 button requests the permissions under code
     * 100. A first denial with no rationale closes the dialog and shows nothing new. A denial that
     * may still be explained must show a fresh dialog, not the old one again.
     */
    @Test
    public void permissionDeniedForGoodIsNotAskedForAgain() {
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.i1).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(100, asked, denied);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale("", true); // denied once only
        main.onRequestPermissionsResult(100, asked, denied);
        assertNotSame(ask, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // --- helpers: the app's own joins, answered the way the camera app and the user would

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward by ms, running tasks delayed up to then.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * The tutorial step the screen keeps in its preferences, or 0 when none is stored yet.
     */
    private static int step() {
        return MainActivity.appPrefs.getInt("vQe8", 0);
    }

    private void assertStep(int step, int hintId) {
        assertEquals(step, step());
        assertEquals(View.VISIBLE, main.findViewById(hintId).getVisibility());
    }

    /**
     * Taps the tool at the given adapter position; the list must already be laid out, as setup
     * leaves it, or there is no holder to tap.
     */
    private void tool(int position) {
        RecyclerView tools = main.findViewById(R.id.b9);
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Left half red over green, right half blue over yellow. */
    private void write(File file) throws IOException {
        int w = photoWidth, h = photoHeight;
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        // The first clip starts from the full canvas and needs no REPLACE. Each later one uses
        // REPLACE, since intersecting with the previous quarter would leave nothing to paint.
        canvas.clipRect(0, 0, w / 2, h / 2);
        canvas.drawColor(Color.RED);
        canvas.clipRect(w / 2, 0, w, h / 2, android.graphics.Region.Op.REPLACE);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, h / 2, w / 2, h, android.graphics.Region.Op.REPLACE);
        canvas.drawColor(Color.GREEN);
        canvas.clipRect(w / 2, h / 2, w, h, android.graphics.Region.Op.REPLACE);
        canvas.drawColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100 still shifts colours slightly, which assertColor's tolerance of
            // 60 per channel absorbs.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** A photo saved before in a DCIM folder; the tabs are made when the screen comes back. */
    private File savedPhoto() throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Blends");
        // mkdirs returns false when the folder already exists, so this also checks that each test
        // starts with fresh storage.
        assertTrue(folder.mkdirs());
        File photo = new File(folder, "one.jpg");
        write(photo);
        controller.pause().resume();
        return photo;
    }

    /** The tab's picker lists the photo; a tap hands it back and the load task runs. */
    private void pickAndLoad(File vanishing) {
        // Request code 7 is the picker's; the helper builds the picker from its intent, finds its
        // first list row and taps it.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(7, pick.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Deleting here, after the list is built but before the tap, lets a test make the chosen
        // file vanish.
        if (vanishing != null) assertTrue(vanishing.delete());
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Running the load task inline on this thread makes its work happen during receiveResult;
        // idle then runs what it posted back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Plays the camera app: it checks the request code and writes the test photo where the screen
     * expects it. It answers RESULT_OK with no data, then starts the crop screen the app asked for
     * and lets it settle.
     */
    private CropActivity1 camera(int requestCode) throws IOException {
        ShadowActivity.IntentForResult cam = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, cam.requestCode);
        write(main.cameraFile);
        shadowOf(main).receiveResult(cam.intent, Activity.RESULT_OK, null);
        cropIntent = shadowOf(main).getNextStartedActivity();
        cropController = Robolectric.buildActivity(CropActivity1.class, cropIntent).setup();
        CropActivity1 crop = cropController.get();
        idle();
        return crop;
    }

    private void done(CropActivity1 crop) {
        crop.findViewById(R.id.d1).performClick();
        assertTrue(crop.isFinishing());
        // Hands the crop screen's result to main as the system would.
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Android destroys a finished screen; a crop view left alive keeps laying out and resets the
        // cropper's crop window, which all crop views share, to its own size.
        cropController.pause().stop().destroy();
        idle();
    }

    /**
     * Sets the built-in background first; then bq's dialog and its bp choice lead to a camera
     * request with code 2, and exactly one layer must result.
     */
    private void addLayer() throws IOException {
        tool(3);
        main.findViewById(R.id.bq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bp).performClick();
        done(camera(2));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.iv)).getChildCount());
    }

    /** A layer added and selected, its blend bars opened, then Erase, which hides them. */
    private BlurBrushView erase() throws IOException {
        addLayer();
        select();
        main.findViewById(R.id.i2).performClick();
        main.findViewById(R.id.bl).performClick();
        idle();
        return MainActivity.activeBrushLayer;
    }

    private ViewGroup layer() {
        return layer(0);
    }

    private ViewGroup layer(int index) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.iv)).getChildAt(index);
    }

    /** The user's finger slides the bar to the given fraction. */
    private static void drag(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings; e.g. a width of 232 with 16 px
        // padding on each side puts 0.25 at 16 + 0.25 × 200 = 66.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
    }

    /**
     * Down and up on the first layer, with an idle after, is what a tap takes to select it.
     */
    private void select() {
        touch(layer(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer(), MotionEvent.ACTION_UP, 10, 10);
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times of 0 and no meta state are enough here; the idle after each event
        // lets posted work run before the next step.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private static MotionEvent twoFingers(int action, float apart) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer 0 sits at (100, 100) and pointer 1, with id 1, at the same height `apart` px to
        // its right; callers shift pointer index 1 into the action to mark it going down.
        props[1].id = 1;
        coords[0].x = coords[0].y = coords[1].y = 100;
        coords[1].x = 100 + apart;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static Bitmap bitmap(View view) {
        // Works only for image views showing a BitmapDrawable; anything else fails the cast.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** What the screen shows of the view. The brush updates its picture after drawing it (a hardware-drawn
     *  screen uploads it after onDraw), so a second software pass shows what the screen would. */
    private static Bitmap draw(View view) {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // Clears the first pass so only the second pass's pixels remain.
        screen.eraseColor(0);
        view.draw(new Canvas(screen));
        return screen;
    }

    private static void assertColor(int expected, Bitmap bitmap, float fx, float fy) {
        // Fractions become pixels by truncation, e.g. 0.25 of a 200-wide bitmap is column 50.
        assertColor(expected, bitmap, (int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy));
    }

    private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        // Only red, green and blue are compared, each within 60, so alpha is ignored.
        int actual = bitmap.getPixel(x, y);
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 60);
        assertEquals(message, Color.green(expected), Color.green(actual), 60);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 60);
    }
}
