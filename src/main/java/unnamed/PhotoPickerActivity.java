/*
 * Shows a scrolling column of thumbnails for every image found under a folder in DCIM, walking
 * subfolders depth first. Tapping one finishes the activity with RESULT_OK and the photo's file
 * URL as a string extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;

/** Lists the photos of the app's DCIM folder and its subfolders; a tap hands back the photo's file URL. */
public class PhotoPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        addPhotos(list, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), StringHelper.decode("")));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    /**
     * Recurses into each subfolder before the entries after it, so a nested folder's images appear
     * inline at that folder's place in the listing.
     */
    private void addPhotos(LinearLayout list, File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing or cannot be read, which quietly ends
        // this branch.
        if (files == null) {
            return;
        }
        for (final File file : files) {
            if (file.isDirectory()) {
                addPhotos(list, file);
                continue;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inJustDecodeBounds = false;
            // Subsampling keeps thumbnails near 256 pixels wide, so a 4000-wide photo gets 15. A
            // file that is not an image leaves outWidth at -1, which gives 0, and max raises it to
            // 1.
            options.inSampleSize = Math.max(1, options.outWidth / 256);
            Bitmap thumbnail = BitmapFactory.decodeFile(file.getPath(), options);
            // Files that do not decode as images are left out.
            if (thumbnail == null) {
                continue;
            }
            ImageView view = new ImageView(this);
            view.setImageBitmap(thumbnail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // file is captured separately for each entry, so each view returns its own
                    // photo.
                    setResult(RESULT_OK, new Intent().putExtra(StringHelper.decode(""), Uri.fromFile(file).toString()));
                    finish();
                }
            });
            list.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    BitmapFitter.dpToPx(this, 120)));
        }
    }
}
