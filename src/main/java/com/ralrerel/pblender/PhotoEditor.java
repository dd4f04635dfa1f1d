/*
 * Hosts the editing screen for one image that it takes from MainActivity's static screenshotBitmap
 * and keeps in the static baseBitmap, which the preview shows on every resume. Each tool button
 * opens a separate activity. Saving runs as two chained phases, each behind a progress dialog and
 * on a worker thread. The first trims transparent edges, puts the image on white and may stamp a
 * watermark. The second writes a JPEG into a DCIM subfolder. Closing the second dialog leads to
 * promptRateThenShare, which registers the file with the media store and opens ShareActivity. Text
 * stickers go through openTextEditor and onActivityResult, which use request code 9082 and the
 * awaitingTextResult flag.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hakik.photo.free.blender.pro.R;
import com.msl.textmodule.TextActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AdController;
import unnamed.AdListener2;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.BitmapFitter;
import unnamed.Defaults;
import unnamed.StickerView;
import unnamed.StringHelper;
import unnamed.TextInfo;

/**
 * Of the StickerView.StickerListener callbacks, only openTextEditor does any work here; the touch,
 * cleared and edited callbacks are empty.
 */
public class PhotoEditor extends Activity implements StickerView.StickerListener {
    /**
     * Banner loader bound to a container view in onCreate; it is built with no listeners.
     */
    private BannerAdManager bannerAdLoader;
    /**
     * Interstitial controller, used when leaving through the close view or the back key.
     */
    private AdController interstitialAdManager;
    Animation introAnim, outroAnim;
    RelativeLayout toolsPanel;
    TextView titleText;
    RelativeLayout canvasLayout;
    RelativeLayout headerLayout;
    RelativeLayout pictureArea;
    RelativeLayout exportLayout;
    RelativeLayout bottomBar;
    SharedPreferences prefs;
    LinearLayout watermarkLayout;
    ImageView previewImage;
    Bitmap originalBitmap;
    /**
     * Optional intent extra read in onCreate; sharePhoto forwards it to ShareActivity only when it
     * is non-null.
     */
    private String inputPath = null;
    /**
     * Filled from the default display's metrics in onCreate, together with screenWidth.
     */
    int screenHeight = 0;
    int screenWidth = 0;
    /**
     * Set by openTextEditor just before it launches the editor. onActivityResult uses it to decide
     * between updating the last sticker and adding a new one, and clears it on any result for
     * 9082.
     */
    boolean awaitingTextResult = false;
    Button cropButton, orientationButton;
    Button effectsButton, overlaysButton;
    Button framesButton, borderButton, cbssButton;
    Button stickerButton, textButton;
    Button saveButton;
    Button compareButton;
    /**
     * Static, so the values live beyond this instance. baseBitmap is what the preview shows on
     * resume and after a compare press; blendedBitmap is written by the first save phase.
     */
    static Bitmap baseBitmap, blendedBitmap;
    /**
     * Written by the first save worker and read by the second, which starts only after the first
     * dialog is dismissed.
     */
    Bitmap outputBitmap;
    /**
     * Set by the second save phase and read by sharePhoto, so sharing must come after a successful
     * write.
     */
    String savedFilePath, savedFileName;

    /**
     * Returns the smallest sub-bitmap that holds every pixel with non-zero alpha, found by one
     * getPixel pass over all pixels. For example, in a 100x80 bitmap whose visible pixels span x
     * 10..19 and y 5..9, the result is the 10x5 region at (10,5). A fully transparent input, or
     * any Error or Exception during the scan (for example running out of memory), returns the
     * input bitmap unchanged.
     */
    public static Bitmap cropTransparentBounds(Bitmap bitmap) {
        Bitmap resultBitmap = bitmap;
        try {
            int minX = bitmap.getWidth();
            int minY = bitmap.getHeight();
            int maxX = -1;
            int maxY = -1;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    // The top byte of the ARGB int is alpha; any alpha above 0 counts as content.
                    if (((bitmap.getPixel(x, y) >> 24) & 0xFF) > 0) {
                        if (x < minX) minX = x;
                        if (x > maxX) maxX = x;
                        if (y < minY) minY = y;
                        if (y > maxY) maxY = y;
                    }
                }
            }
            // The bounds start inverted (min at size, max at -1), so they stay inverted only when
            // no visible pixel was found.
            if ((maxX < minX) || (maxY < minY)) {
                resultBitmap = bitmap;
            } else {
                // The bounds are inclusive, hence the +1; max 19 and min 10 give a width of 10.
                resultBitmap = Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * Builds two ContentValues entries, the file's absolute path and one fixed value, and inserts
     * them into the external images collection. A failure is only printed, so the save still
     * counts as done.
     */
    private void addToMediaStore(File file) {
        // register the saved file in the media store
        try {
            ContentValues values = new ContentValues();
            values.put(StringHelper.dec(""), file.getAbsolutePath());
            values.put(StringHelper.dec(""), StringHelper.dec(""));
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws bmp1 at the origin and then bmp2 flush with its bottom-right corner, on a new bitmap
     * of bmp1's size and config. If bmp2 is wider it is scaled to bmp1's width with its aspect
     * kept; only when it is not wider but is taller is it scaled to bmp1's height. Example: bmp1
     * 1000x800 with bmp2 1200x400 gives 1000 by (400/1200)*1000 = 333 (truncated), drawn at (0,
     * 467).
     */
    public Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
        // Result bitmap with the size and config of bmp1
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        float bitmap1Width = bmp1.getWidth();
        float bitmap1Height = bmp1.getHeight();
        float bitmap2Width = bmp2.getWidth();
        float bitmap2Height = bmp2.getHeight();
        // Despite their names, both ratios describe bmp2: width over height here, and height over
        // width on the next line.
        float ratioBitmap1 = (float) bitmap2Width / (float) bitmap2Height;
        float ratioBitmap2 = (float) bitmap2Height / (float) bitmap2Width;
        float finalWidth;
        float finalHeight;

        // Shrink bmp2 if it is larger than bmp1
        if (bitmap2Width > bitmap1Width) {
            finalWidth = bitmap1Width;
            finalHeight = ratioBitmap2 * bitmap1Width;
            bmp2 = Bitmap.createScaledBitmap(bmp2, (int) finalWidth, (int) finalHeight, false);
        } else if (bitmap2Height > bitmap1Height) {
            finalHeight = bitmap1Height;
            finalWidth = ratioBitmap1 * bitmap1Height;
            bmp2 = Bitmap.createScaledBitmap(bmp2, (int) finalWidth, (int) finalHeight, false);
        }

        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, 0, 0, null);
        // Offsets of bmp1's size minus bmp2's size place bmp2 in the bottom-right corner; an
        // unscaled 300x100 on 1000x800 lands at (700, 700).
        canvas.drawBitmap(bmp2, bmp1.getWidth() - bmp2.getWidth(), bmp1.getHeight() - bmp2.getHeight(), null);
        return bmOverlay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why these window
        // calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ac);
        // Initialize AdController to load ads; no listeners are needed,
        // so an empty AdListener2 array is passed.
        interstitialAdManager = new AdController(this, StringHelper.dec(""), new AdListener2[0]);
        // Initialize BannerAdManager to load banner ads
        bannerAdLoader = new BannerAdManager((ViewGroup) findViewById(R.id.i9), StringHelper.dec(""), AdPlacement.AdActionSource.DEFAULT, new AdListener2[0]);
        // Default preferences; the save flow and promptRateThenShare read a boolean flag from
        // them, defaulting to false.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        inputPath = getIntent().getStringExtra(StringHelper.dec(""));
        headerLayout = (RelativeLayout) findViewById(R.id.ai);
        pictureArea = (RelativeLayout) findViewById(R.id.eq);
        toolsPanel = (RelativeLayout) findViewById(R.id.ed);
        canvasLayout = (RelativeLayout) findViewById(R.id.lk);
        // The panel is hidden here and shown again further down, where it plays introAnim once the
        // views and animations are loaded.
        toolsPanel.setVisibility(View.INVISIBLE);
        exportLayout = (RelativeLayout) findViewById(R.id.iu);
        bottomBar = (RelativeLayout) findViewById(R.id.ee);
        titleText = (TextView) findViewById(R.id.et);
        cbssButton = (Button) findViewById(R.id.dx);
        cropButton = (Button) findViewById(R.id.co);
        orientationButton = (Button) findViewById(R.id.i3);
        effectsButton = (Button) findViewById(R.id.dt);
        overlaysButton = (Button) findViewById(R.id.i5);
        framesButton = (Button) findViewById(R.id.eh);
        borderButton = (Button) findViewById(R.id.bd);
        stickerButton = (Button) findViewById(R.id.kj);
        textButton = (Button) findViewById(com.google.android.gms.R.id.text);
        saveButton = (Button) findViewById(R.id.d1);
        compareButton = (Button) findViewById(R.id.cj);
        previewImage = (ImageView) findViewById(com.adcolony.adcolonysdk.R.id.image);
        watermarkLayout = (LinearLayout) findViewById(R.id.gj);
        introAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.n);
        outroAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.m);
        toolsPanel.setVisibility(View.VISIBLE);
        toolsPanel.startAnimation(introAnim);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Both fields start as the same bitmap. originalBitmap stays as the reference for the
        // compare button, while the preview follows baseBitmap.
        originalBitmap = MainActivity.screenshotBitmap;
        baseBitmap = MainActivity.screenshotBitmap;
        // Any failure while setting up listeners, including the null check below, shows a short
        // toast and closes the activity.
        try {
            previewImage.setImageBitmap(originalBitmap);
            // Bail out when there is no image to edit
            if (originalBitmap == null)
                throw new NullPointerException(StringHelper.dec(""));

            // Each tool button starts its own activity. The crop, sticker and text buttons also
            // pass the current pixel height of bottomBar as an extra.
            cbssButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PhotoEditor.this, CBSSActivity.class));
                }
            });

            cropButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showCropActivity = new Intent(PhotoEditor.this, CropActivity.class);
                    int containerHeight = bottomBar.getHeight();
                    showCropActivity.putExtra(StringHelper.dec(""), containerHeight);
                    startActivity(showCropActivity);
                }
            });

            orientationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PhotoEditor.this, OrientationActivity.class));
                }
            });

            effectsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PhotoEditor.this, EffectsActivity.class));
                }
            });

            overlaysButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PhotoEditor.this, OverlaysActivity.class));
                }
            });

            framesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PhotoEditor.this, FramesActivity.class));
                }
            });

            borderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PhotoEditor.this, BorderActivity.class));
                }
            });

            stickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showStickerActivity = new Intent(PhotoEditor.this, StickerActivity.class);
                    int containerHeight = bottomBar.getHeight();
                    showStickerActivity.putExtra(StringHelper.dec(""), containerHeight);
                    startActivity(showStickerActivity);
                }
            });

            textButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showTextActivity = new Intent(PhotoEditor.this, TextActivity1.class);
                    int containerHeight = bottomBar.getHeight();
                    showTextActivity.putExtra(StringHelper.dec(""), containerHeight);
                    startActivity(showTextActivity);
                }
            });

            // Saving captures the watermark view, then runs two phases. Dismissing the first
            // progress dialog starts the second phase, and dismissing the second, on success,
            // calls promptRateThenShare.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout is made visible only long enough to render its drawing cache. The
                    // copy is taken before the cache is disabled, because disabling it releases
                    // the cached bitmap.
                    watermarkLayout.setVisibility(View.VISIBLE);
                    watermarkLayout.setDrawingCacheEnabled(true);
                    Bitmap watermarkBitmap = Bitmap.createBitmap(watermarkLayout.getDrawingCache());
                    watermarkLayout.setDrawingCacheEnabled(false);
                    watermarkLayout.setVisibility(View.INVISIBLE);

                    final ProgressDialog progressDialog = ProgressDialog.show(PhotoEditor.this,
                            "", getString(R.string.d9), true);
                    progressDialog.setCancelable(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The trimmed image is drawn over opaque white, so transparent
                                // areas come out white in the JPEG, which has no alpha.
                                Bitmap trimmedBitmap = cropTransparentBounds(baseBitmap);
                                blendedBitmap = Bitmap.createBitmap(trimmedBitmap.getWidth(), trimmedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(blendedBitmap);
                                canvas.drawColor(Color.WHITE);
                                canvas.drawBitmap(trimmedBitmap, 0, 0, null);
                                // When the preference flag is true, no watermark is added. When it
                                // is false, the watermark is added only if Defaults.getValue()
                                // returns null.
                                if (prefs.getBoolean(StringHelper.dec(""), false)) {
                                    outputBitmap = blendedBitmap;
                                } else if (Defaults.getValue() == null) {
                                    outputBitmap = overlayBitmap(blendedBitmap, watermarkBitmap);
                                } else {
                                    outputBitmap = blendedBitmap;
                                }
                                // A fixed one-second pause keeps the dialog on screen for at least
                                // that long.
                                Thread.sleep(1000L);
                            } catch (Error | Exception e) {
                                outputBitmap = blendedBitmap = baseBitmap;
                            }
                            // This dismissal fires the listener set below, which starts the write
                            // phase.
                            progressDialog.dismiss();
                        }
                    }).start();
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            final ProgressDialog progressDialog = ProgressDialog.show(PhotoEditor.this,
                                    "", getString(R.string.d9), true);
                            progressDialog.setCancelable(false);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // One message serves as the IOException text and as the toast
                                    // shown on failure.
                                    String logMessage = StringHelper.dec("");
                                    try {
                                        // Files go into a subfolder of the public DCIM directory.
                                        // It is created if missing; if it can neither be found nor
                                        // made, the error path runs.
                                        File photoBlenderDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), StringHelper.dec(""));
                                        if (photoBlenderDir.exists() || photoBlenderDir.mkdirs()) {
                                            // The current time in milliseconds sits between a
                                            // fixed prefix and suffix, giving each save a new
                                            // name.
                                            savedFileName = StringHelper.dec("") + System.currentTimeMillis() + StringHelper.dec("");
                                            savedFilePath = photoBlenderDir.getPath() + File.separator + savedFileName;
                                            File outputFile = new File(savedFilePath);
                                            try {
                                                if (!outputFile.exists()) {
                                                    outputFile.createNewFile();
                                                }
                                                FileOutputStream outputStream = new FileOutputStream(outputFile);
                                                try {
                                                    // Written as JPEG at quality 100; a false return
                                                    // from compress is turned into an IOException.
                                                    if (!outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                                                        throw new IOException(logMessage);
                                                    }
                                                    outputStream.flush();
                                                } finally {
                                                    outputStream.close();
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                throw ex;
                                            }
                                            Thread.sleep(1000L);
                                            // Dismissing on success fires the listener set below
                                            // and leads to promptRateThenShare.
                                            progressDialog.dismiss();
                                        } else {
                                            Log.d("", logMessage);
                                            throw new IOException(logMessage);
                                        }
                                    } catch (Exception e) {
                                        // nothing was saved: report it and close the dialog without sharing
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), logMessage, Toast.LENGTH_LONG).show();
                                                // The listener is removed before dismissing, so a
                                                // failed save does not go on to share a file that
                                                // was never written.
                                                progressDialog.setOnDismissListener(null);
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            }).start();
                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    promptRateThenShare();
                                }
                            });
                        }
                    });
                }
            });

            // This view leaves the editor: it asks the interstitial controller to launch with no
            // extras and then finishes.
            findViewById(R.id.b2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interstitialAdManager.launchActivityNoExtras(null, false);
                    finish();
                }
            });

            // Press-and-hold comparison: while the finger is down the untouched originalBitmap is
            // shown, and release or cancel switches back to baseBitmap. Returning true keeps the
            // UP event coming after DOWN.
            compareButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            previewImage.setImageBitmap(originalBitmap);
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            previewImage.setImageBitmap(baseBitmap);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return true;
                }
            });
        } catch (Error | Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onTouchDown(View view) {
    }

    @Override
    public void onTouchUp(View view) {
    }

    @Override
    public void onStickerCleared() {
    }

    @Override
    public void onStickerEdited(View view, String text) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The rate prompt is shown only while the preference flag is false; sharing runs in both
     * cases.
     */
    public void promptRateThenShare() {
        if (prefs.getBoolean(StringHelper.dec(""), false) == false) {
            BitmapFitter.showRatePrompt(PhotoEditor.this);
        }
        sharePhoto();
    }

    /**
     * Expects savedFilePath and savedFileName to have been set by a successful write phase. It
     * shows the path, adds the file to the media store and starts ShareActivity with the path and
     * name as extras.
     */
    public void sharePhoto() {
        Toast.makeText(getApplicationContext(), getString(R.string.d_) + " " + savedFilePath, Toast.LENGTH_SHORT).show();
        // Add the file being saved into the media store
        addToMediaStore(new File(savedFilePath));
        // start the share activity
        Intent shareActivity = new Intent(PhotoEditor.this, ShareActivity.class);
        // Pass input path if present
        if (inputPath != null)
            shareActivity.putExtra(StringHelper.dec(""), inputPath);
        shareActivity.putExtra(StringHelper.dec("bDs9"), savedFilePath);
        shareActivity.putExtra(StringHelper.dec(""), savedFileName);
        startActivity(shareActivity);
    }

    @Override
    public void openTextEditor() {
        TextInfo textInfo;
        StickerView stickerView;
        awaitingTextResult = true;
        // Get the last sticker view in canvasLayout
        stickerView = (StickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
        textInfo = stickerView.getTextInfo();
        Intent textEditorActivity = new Intent(PhotoEditor.this, TextActivity.class);
        Bundle textInfoBundle = new Bundle();
        int xTranslation = (int) textInfo.getX();
        textInfoBundle.putInt("", xTranslation);
        int yTranslation = (int) textInfo.getY();
        textInfoBundle.putInt("", yTranslation);
        int width = textInfo.getWidth();
        textInfoBundle.putInt("", width);
        int height = textInfo.getHeight();
        textInfoBundle.putInt("", height);
        String inputText = textInfo.getText();
        textInfoBundle.putString(StringHelper.dec(""), inputText);
        String inputFontFamily = textInfo.getFontFamily();
        textInfoBundle.putString(StringHelper.dec(""), inputFontFamily);
        int inputTextColor = textInfo.getTextColor();
        textInfoBundle.putInt(StringHelper.dec(""), inputTextColor);
        int inputBackgroundColor = textInfo.getBackgroundColor();
        textInfoBundle.putInt(StringHelper.dec(""), inputBackgroundColor);
        int inputStrokeWidth = textInfo.getStrokeWidth();
        textInfoBundle.putInt(StringHelper.dec(""), inputStrokeWidth);
        int inputShadowLevel = textInfo.getShadowLevel();
        textInfoBundle.putInt(StringHelper.dec(""), inputShadowLevel);
        String inputTypeface = textInfo.getTypeface();
        textInfoBundle.putString(StringHelper.dec(""), inputTypeface);
        int inputAlpha = textInfo.getAlpha();
        textInfoBundle.putInt(StringHelper.dec(""), inputAlpha);
        int inputOpacity = textInfo.getOpacity();
        textInfoBundle.putInt(StringHelper.dec(""), inputOpacity);
        float inputSpacing = textInfo.getSpacing();
        textInfoBundle.putFloat(StringHelper.dec(""), inputSpacing);
        textEditorActivity.putExtras(textInfoBundle);
        // 9082: request code for the text editor result
        startActivityForResult(textEditorActivity, 9082);
    }

    /**
     * Turns off the border on every StickerView child; other child views are left as they are.
     */
    public void hideBorders() {
        View view;
        for (int i = 0, stickerViewCount = canvasLayout.getChildCount(); i < stickerViewCount; i++) {
            view = (View) canvasLayout.getChildAt(i);
            if (view instanceof StickerView) {
                ((StickerView) view).setBorderVisibility(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows whatever baseBitmap holds each time the screen returns to the foreground.
        previewImage.setImageBitmap(baseBitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the interstitial controller with true and returns false without
        // calling super; every other key gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                interstitialAdManager.launchActivityNoExtras(null, true);
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int color;
        Bundle textInfoBundle;
        StickerView stickerView;
        TextInfo textInfo;
        super.onActivityResult(requestCode, resultCode, data);
        float x, y, spacing;
        int width, height, alpha, strokeWidth, shadowLevel, opacity;
        String text, fontFamily, typeface;
        if (resultCode == RESULT_OK) {
            if (requestCode == 9082) {
                textInfoBundle = data.getExtras();
                textInfo = new TextInfo();
                x = (float) textInfoBundle.getInt("", 0);
                textInfo.setX(x);
                y = (float) textInfoBundle.getInt("", 0);
                textInfo.setY(y);
                width = textInfoBundle.getInt("", BitmapFitter.dpToPx(this, 200));
                textInfo.setWidth(width);
                height = textInfoBundle.getInt("", BitmapFitter.dpToPx(this, 200));
                textInfo.setHeight(height);
                text = textInfoBundle.getString(StringHelper.dec(""), "");
                textInfo.setText(text);
                fontFamily = textInfoBundle.getString(StringHelper.dec(""), "");
                textInfo.setFontFamily(fontFamily);
                color = Color.parseColor(StringHelper.dec(""));
                color = textInfoBundle.getInt(StringHelper.dec(""), color);
                textInfo.setTextColor(color);
                alpha = textInfoBundle.getInt(StringHelper.dec(""), 100);
                textInfo.setAlpha(alpha);
                color = Color.parseColor(StringHelper.dec(""));
                color = textInfoBundle.getInt(StringHelper.dec(""), color);
                textInfo.setBackgroundColor(color);
                strokeWidth = textInfoBundle.getInt(StringHelper.dec(""), 5);
                textInfo.setStrokeWidth(strokeWidth);
                shadowLevel = textInfoBundle.getInt(StringHelper.dec(""), 0);
                textInfo.setShadowLevel(shadowLevel);
                typeface = textInfoBundle.getString(StringHelper.dec(""), "");
                textInfo.setTypeface(typeface);
                opacity = textInfoBundle.getInt(StringHelper.dec(""), 255);
                textInfo.setOpacity(opacity);
                spacing = textInfoBundle.getFloat(StringHelper.dec(""), 0f);
                textInfo.setSpacing(spacing);
                // If the result answers openTextEditor, the last child is the sticker being edited
                // and gets the new text. Otherwise a new sticker is added.
                if (awaitingTextResult) {
                    stickerView = (StickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
                    stickerView.setTextInfo(textInfo);
                    awaitingTextResult = false;
                } else {
                    // Borders are hidden on the existing stickers before the new one is added on
                    // top, with this activity as its listener.
                    hideBorders();
                    stickerView = new StickerView(PhotoEditor.this);
                    canvasLayout.addView(stickerView);
                    stickerView.setTextInfo(textInfo);
                    stickerView.setStickerListener(PhotoEditor.this);
                }
            }
        } else {
            // A cancelled or failed edit still clears the flag, so the next text result creates a
            // new sticker instead of overwriting the last one.
            if (requestCode == 9082) {
                awaitingTextResult = false;
            }
        }
    }
}
