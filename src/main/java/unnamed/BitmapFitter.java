/*
 * Static bitmap helpers: converting dp to pixels, fitting a bitmap inside a box, shrinking an
 * image file to a JPEG, and showing a one-button message dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hakik.photo.free.blender.pro.R;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFitter {
    public static int dpToPx(Context context, int dp) {
        // Example: 48 dp at density 2.75 gives 132 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Scales the bitmap up or down to fit inside width x height, keeping its aspect ratio. */
    public static Bitmap fitBitmap(Context context, Bitmap bitmap, int width, int height) {
        // Taking the smaller ratio keeps both sides inside the box: 4000x3000 into 1080x1920 gives
        // scale 0.27 and a 1080x810 result. The context is not read, so null is accepted.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static Bitmap fit(Context context, Bitmap bitmap, int width, int height) {
        return fitBitmap(context, bitmap, width, height);
    }

    /** Writes the picture at src to dst as a JPEG whose longer side is at most maxSize. */
    public static void resizeImageFile(String src, String dst, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would still leave the longer side at or
        // above maxSize. A 4000-pixel side with maxSize 1024 stops at 2, since 4000 / 4 = 1000 is
        // below 1024. An unreadable file reports sizes of -1, so the loop never runs and the null
        // check below throws.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new IOException("Cannot read " + src);
        }
        // The sampled decode can still be up to about twice maxSize, so it is scaled down to fit
        // exactly.
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
            bitmap = fitBitmap(null, bitmap, maxSize, maxSize);
        }
        FileOutputStream out = new FileOutputStream(dst);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            // Closed in finally, so the file handle is released even if compress throws.
            out.close();
        }
    }

    public static void showRatePrompt(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.fa)
                .setPositiveButton(R.string.cg, null)
                .show();
    }
}
