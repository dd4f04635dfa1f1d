/*
 * Rotates and mirrors the shared picture in PhotoEditor.baseBitmap with four buttons and shows
 * each result. Every button builds rotatedBitmap anew from its current value, so turns and flips
 * add up. The done button writes rotatedBitmap back to PhotoEditor.baseBitmap, while cancel and
 * back leave it unchanged. All exits go through the AdController, which may show an interstitial
 * first, and onDestroy releases both ad helpers.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.hakik.photo.free.blender.pro.R;

import unnamed.AdController;
import unnamed.AdListener2;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.StringHelper;

public class OrientationActivity extends Activity {
    ImageView previewImage;
    Bitmap rotatedBitmap;
    private AdController adController;
    private BannerAdManager bannerAdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ag);

        adController = new AdController(this, StringHelper.decode(""), new AdListener2[0]);
        bannerAdManager = new BannerAdManager((ViewGroup) findViewById(R.id.ei), StringHelper.decode(""),
                AdPlacement.AdActionSource.EDITOR, new AdListener2[0]);
        previewImage = (ImageView) findViewById(com.adcolony.adcolonysdk.R.id.image);

        try {
            // At first this is the shared bitmap itself; the first button press replaces the
            // reference with a new transformed bitmap. A null picture throws into the catch block,
            // which shows a message and closes the screen.
            rotatedBitmap = PhotoEditor.baseBitmap;
            if (rotatedBitmap == null) {
                throw new NullPointerException(StringHelper.decode(""));
            }
            previewImage.setImageBitmap(rotatedBitmap);

            // lr turns a quarter to the left and ls a quarter to the right. ex mirrors left to
            // right (x scale -1) and lq mirrors top to bottom (y scale -1); their zero rotation
            // leaves only the mirror.
            transformOnClick(R.id.lr, -90, 1, 1);
            transformOnClick(R.id.ls, 90, 1, 1);
            transformOnClick(R.id.ex, 0, -1, 1);
            transformOnClick(R.id.lq, 0, 1, -1);

            findViewById(R.id.d1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only done stores the result for the next editor screen.
                    PhotoEditor.baseBitmap = rotatedBitmap;
                    adController.launchActivityNoExtras(null, false);
                    finish();
                }
            });

            findViewById(R.id.b2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adController.launchActivityNoExtras(null, false);
                    finish();
                }
            });
        } catch (Error | Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // Rotates the picture by degrees, then mirrors it by the given scales.
    private void transformOnClick(int buttonId, final float degrees, final float scaleX, final float scaleY) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix m = new Matrix();
                // postScale after postRotate makes the mirror act on the already rotated image.
                m.postRotate(degrees);
                m.postScale(scaleX, scaleY);
                // createBitmap sizes its output to the transformed bounds, so a quarter turn of a
                // 400x300 bitmap gives 300x400, and filter true smooths the resampling. Each press
                // starts from the previous result, so presses stack.
                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), m, true);
                previewImage.setImageBitmap(rotatedBitmap);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The controller finishes the screen. Returning false without calling super skips the
            // default back handling.
            adController.launchActivityNoExtras(null, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the interstitial and drops the banner's container.
        adController.destroy();
        bannerAdManager.destroy();
    }
}
