/*
 * Drives the editor's save path end to end under Robolectric. A fixed picture is put in
 * MainActivity.screenshotBitmap, the editor is built and its d1 view clicked, and the tests then
 * run the paused main looper until the background save posts back. The intent that the save starts
 * carries the saved path to ShareActivity. Fresh ShareActivity instances built from that same
 * intent are then used to check its tabs, its rating buttons and re-saving. The static picture
 * must be set before each editor is built, and every check that depends on the save must come
 * after waitFor.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hakik.photo.free.blender.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveAndShareTest {
    /**
     * Pure blue, so JPEG drift can be judged channel by channel with near.
     */
    private static final int BLUE = Color.rgb(0, 0, 255);
    /**
     * Set by pressSave; tests read the watermark view size and the dialogs from this instance.
     */
    private PhotoEditor editor;

    /** A blue L inside transparent margins: trimmed to 240 x 180, its top-right quarter empty. */
    private static Bitmap picture() {
        // The two rectangles span x 30 to 270 and y 20 to 200, so trimming leaves 270 - 30 = 240
        // by 200 - 20 = 180. Above y 110, x 150 to 270 is empty, which after trimming is x 120 to
        // 240, y 0 to 90.
        Bitmap bitmap = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(BLUE);
        canvas.drawRect(30, 20, 150, 110, paint);
        canvas.drawRect(30, 110, 270, 200, paint);
        return bitmap;
    }

    /** Idles the main looper until done, waiting for the save threads' posts. */
    private static void waitFor(BooleanSupplier done) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // The five-second deadline turns a save that never posts back into a failure instead of a
        // hang; each pass lets 100 ms of looper time run and then drains whatever became due.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            looper.poll(100);
            looper.idle();
        }
    }

    private void pressSave() {
        // Set before building the editor so that its setup sees this picture.
        MainActivity.screenshotBitmap = picture();
        editor = Robolectric.buildActivity(PhotoEditor.class).setup().get();
        editor.findViewById(R.id.d1).performClick();
    }

    private Intent saveFromEditor() {
        pressSave();
        ShadowActivity shadow = shadowOf(editor);
        // Peek leaves the intent in place, so the get that follows returns the same one the wait
        // saw.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void saveThatCannotWriteSaysSoAndSharesNothing() throws IOException {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // File.delete only removes an empty folder, so this also checks that DCIM starts empty; a
        // plain file at that path is what makes the save's write fail.
        assertTrue(dcim.delete() && dcim.createNewFile()); // a file stands where the DCIM folder should be
        int toasts = ShadowToast.shownToastCount();
        pressSave();
        // The toast count is taken before the press, so only a toast from this save ends the wait.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // After the failure, the last dialog shown must be closed and no share screen started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    private static boolean near(int color, int expected) {
        // Each channel may differ by up to 39, which absorbs JPEG loss: (20, 10, 230) is near
        // blue, (0, 0, 180) is not.
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    @Test
    public void saveWritesWatermarkedJpegToDcimAndOpensShare() throws IOException {
        Intent intent = saveFromEditor();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // The bDs9 extra holds the saved file's path, and the file must sit directly in the public
        // DCIM folder.
        File file = new File(intent.getStringExtra("bDs9"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), file.getParentFile());

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = decode(file, options);
        // outMimeType is read from the bytes, so this proves the file is JPEG whatever its name
        // says.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(240, saved.getWidth());
        assertEquals(180, saved.getHeight());
        // (60, 45) maps back to (90, 65) inside the upper bar, while (180, 45) maps to (210, 65)
        // in the empty quarter, which must come out white rather than black.
        assertTrue(near(saved.getPixel(60, 45), BLUE));
        assertTrue(near(saved.getPixel(180, 45), Color.WHITE));
        int markWidth = editor.findViewById(R.id.gj).getWidth();
        int markHeight = editor.findViewById(R.id.gj).getHeight();
        // On the bottom row, 4 px left of the watermark's box, the picture is still plain blue, so
        // any change inside the box belongs to the mark.
        assertTrue(near(saved.getPixel(240 - markWidth - 4, 175), BLUE));
        boolean marked = false;
        // The box is the gj view's size placed at the bottom-right corner; one pixel in it that is
        // not near blue counts as the watermark.
        for (int x = 240 - markWidth; x < 240; x++) {
            for (int y = 180 - markHeight; y < 180; y++) {
                marked |= !near(saved.getPixel(x, y), BLUE);
            }
        }
        assertTrue("watermark", marked);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The prompt left open after saving shows the fa string, and the first content insert went
        // to external images, so the file is registered with the media store.
        assertEquals(editor.getString(R.string.fa), shadowOf(prompt).getMessage());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getUri());

        // Building ShareActivity from the editor's own intent checks that the path extra is enough
        // for it to load the file.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Finishes when decodeFile fails: JDK 17 needs --add-opens=java.base/java.io=ALL-UNNAMED in surefire's argLine.
        assertFalse(share.isFinishing());
        SubsamplingScaleImageView image = share.findViewById(com.adcolony.adcolonysdk.R.id.image);
        // getSWidth and getSHeight report the source size, so 240 by 180 means the saved file
        // itself was loaded.
        assertEquals(240, image.getSWidth());
        assertEquals(180, image.getSHeight());
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The stream form fills options.outMimeType for the caller; a null options is
            // accepted.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Test
    public void tabsSwitchPanels() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, saveFromEditor()).setup().get();
        // The three arrays line up by index: tab t shows panel t and colours label t.
        int[] tabs = {R.id.fq, R.id.fy, R.id.fv};
        int[] panels = {R.id.fm, R.id.fo, R.id.fn};
        int[] labels = {R.id.lg, R.id.lj, R.id.li};
        for (int t = 0; t < tabs.length; t++) {
            share.findViewById(tabs[t]).performClick();
            // g1 must be hidden whichever tab is picked.
            assertEquals(View.GONE, share.findViewById(R.id.g1).getVisibility());
            for (int p = 0; p < panels.length; p++) {
                assertEquals(p == t, share.findViewById(panels[p]).getVisibility() == View.VISIBLE);
                // The chosen label takes colour bb and the other two take a5.
                int color = share.getColor(p == t ? R.color.bb : R.color.a5);
                assertEquals(color, ((TextView) share.findViewById(labels[p])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void rateAndStoreButtonsRecordTheRatingAndOpenTheStore() {
        Intent intent = saveFromEditor();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(R.id.fk).performClick();
        ShadowActivity.IntentForResult store = shadowOf(share).getNextStartedActivityForResult();
        // Both buttons use request code 2299; the store request's data string is just the package
        // name.
        assertEquals(2299, store.requestCode);
        assertEquals(share.getPackageName(), store.intent.getDataString());

        share.findViewById(R.id.fj).performClick();
        ShadowActivity.IntentForResult rate = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(2299, rate.requestCode);
        // The rate intent's data ends with the URI-encoded bo string.
        assertTrue(rate.intent.getDataString().endsWith(Uri.encode(share.getString(R.string.bo))));
        // Feeding RESULT_OK back for the rate request hides g0 and shows go.
        shadowOf(share).receiveResult(rate.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, share.findViewById(R.id.g0).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.go).getVisibility());

        // A new instance built from the same intent still hides g0, so the rating outlives the
        // activity that recorded it.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.g0).getVisibility());
    }

    @Test
    public void resaveWritesTheFileAgain() throws IOException {
        Intent intent = saveFromEditor();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        File file = new File(intent.getStringExtra("bDs9"));
        // Deleting the file first means that a decodable file afterwards can only come from this
        // re-save.
        assertTrue(file.delete());
        Button action = share.findViewById(R.id.iy);
        action.performClick();
        // The button's text turning to the c1 string is the signal that the re-save has finished.
        waitFor(() -> share.getString(R.string.c1).contentEquals(action.getText()));
        Bitmap saved = decode(file, null);
        assertEquals(240, saved.getWidth());
        assertEquals(180, saved.getHeight());
    }
}
