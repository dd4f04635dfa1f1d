/*
 * Lets the user put a solid frame around the shared picture in PhotoEditor.baseBitmap and watch
 * the result live. onCreate wires a width bar and a colour picker, and both rebuild the framed
 * copy through showBorder, which calls addBorder. The done button writes the framed copy back to
 * PhotoEditor.baseBitmap, while cancel and the back key leave it alone. Every exit goes through
 * the AdController, which may show an interstitial first, and onDestroy releases both ad helpers.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.hakik.photo.free.blender.pro.R;

import unnamed.AdController;
import unnamed.AdListener2;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.ColorPickerDialog;
import unnamed.StringHelper;

public class BorderActivity extends Activity {
    ImageView previewImage;
    SeekBar widthSeekBar;
    Bitmap sourceBitmap, borderBitmap;
    int borderColor = Color.WHITE;
    private AdController adController;
    private BannerAdManager bannerAdManager;

    /**
     * Returns a new bitmap larger by border on every side. It fills the bitmap with color, then
     * draws the source at (border, border), so only the outer band keeps the colour. A 400x300
     * source with border 20 gives 440x340, and border 0 gives a same-size copy; the source itself
     * is not drawn on.
     */
    public Bitmap addBorder(Bitmap resource, int border, int color) {
        Bitmap bmOut = Bitmap.createBitmap(resource.getWidth() + border * 2, resource.getHeight() + border * 2, resource.getConfig());
        Canvas canvas = new Canvas(bmOut);
        canvas.drawColor(color);
        canvas.drawBitmap(resource, border, border, null);
        return bmOut;
    }

    private void showBorder() {
        // The bar's progress is used directly as the border width in pixels. Every call builds a
        // fresh frame from the untouched source, so widths never add up.
        borderBitmap = addBorder(sourceBitmap, widthSeekBar.getProgress(), borderColor);
        previewImage.setImageBitmap(borderBitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because the window refuses them
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ah);

        // The ad helpers are built before the try block, so onDestroy can release them even when
        // the picture is missing and the screen closes early.
        adController = new AdController(this, StringHelper.decode(""), new AdListener2[0]);
        bannerAdManager = new BannerAdManager((ViewGroup) findViewById(R.id.ei), StringHelper.decode(""),
                AdPlacement.AdActionSource.EDITOR, new AdListener2[0]);
        previewImage = (ImageView) findViewById(com.adcolony.adcolonysdk.R.id.image);
        widthSeekBar = (SeekBar) findViewById(R.id.jm);

        try {
            // The picture lives in a static field shared with the other editor screens. When it is
            // null, the thrown exception jumps to the catch block, which shows a message and
            // closes the screen.
            sourceBitmap = PhotoEditor.baseBitmap;
            if (sourceBitmap == null) {
                throw new NullPointerException(StringHelper.decode(""));
            }
            // Draws the first preview with the bar's starting progress and the default white.
            showBorder();

            widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs on every progress change, whether it comes from a drag or is set in
                    // code.
                    showBorder();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            findViewById(R.id.cl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current colour is passed in so the picker outlines it. A picked colour
                    // redraws at once, while a cancel keeps the old colour.
                    new ColorPickerDialog(BorderActivity.this, borderColor, new ColorPickerDialog.ColorPickListener() {
                        @Override
                        public void onColorSelected(ColorPickerDialog dialog, int color) {
                            borderColor = color;
                            showBorder();
                        }

                        @Override
                        public void onCancel(ColorPickerDialog dialog) {
                        }
                    }).show();
                }
            });

            findViewById(R.id.d1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only done stores the result: the framed bitmap replaces the shared picture
                    // for the next screen.
                    PhotoEditor.baseBitmap = borderBitmap;
                    // With no class and finish false, the controller only shows a loaded
                    // interstitial; the next line closes the screen.
                    adController.launchActivityNoExtras(null, false);
                    finish();
                }
            });

            findViewById(R.id.b2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves PhotoEditor.baseBitmap as it was, so the framed preview is discarded.
                    adController.launchActivityNoExtras(null, false);
                    finish();
                }
            });
        } catch (Error | Exception e) {
            // Any Error or Exception during setup ends here, including an OutOfMemoryError while
            // building the first frame.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The controller finishes this screen itself, because finish is true. Returning false
            // without calling super skips the default back handling.
            adController.launchActivityNoExtras(null, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the interstitial and drops the banner's container reference.
        adController.destroy();
        bannerAdManager.destroy();
    }
}
