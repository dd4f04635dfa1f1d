/*
 * Shows the bitmap held in PhotoEditor.baseBitmap in a GPUImageView, lets the user pick one of a
 * strip of GPU filters, tune its strength with a seek bar, and write the rendered result back to
 * PhotoEditor.baseBitmap. onCreate binds the views, starts a FilterThumbnailTask that renders
 * every filter onto a 200x200 copy of the image off the UI thread, and then sets each button's
 * background to its own preview. Every filter button goes through applyFilter, which changes the
 * filter only when its class differs from the current one and builds the FilterAdjuster that the
 * seek bar drives. Save, the exit button and Back all hand control to
 * AdController.launchActivityNoExtras; Save and the exit button then close this screen.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hakik.photo.free.blender.pro.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.AdController;
import unnamed.AdListener2;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.Filter;
import unnamed.FilterFactory;
import unnamed.FilterManager;
import unnamed.StringHelper;

public class EffectsActivity extends Activity {
    /**
     * Filter currently set on gpuImage. It stays null until the first filter button is tapped, and
     * applyFilter compares its class with each new filter to decide whether to switch.
     */
    private Filter mFilter;
    /**
     * Strength control for the current filter. It starts at 50, and applyFilter puts it back to 50
     * on every filter change.
     */
    SeekBar sbAmount;
    /**
     * Live, GPU-rendered view of the image with the current filter; Save reads the final bitmap
     * from it with capture().
     */
    GPUImageView gpuImage;
    Button btnSave;
    TextView txtTitle;
    /**
     * Only panelLayout is used in the shown code: it is made visible and slid in when the screen
     * opens.
     */
    RelativeLayout  panelLayout, toolbarLayout, imageLayout;
    /**
     * Wraps mFilter and turns seek bar progress into a filter setting. It is replaced on each
     * filter change and is null until the first one, so the seek bar listener checks it before
     * use.
     */
    public FilterFactory.FilterAdjuster filterAdjuster;
    /**
     * Holds the unfiltered original on top of the filtered view. It stays hidden except while the
     * preview button is held down.
     */
    ImageView imgPreview;
    Button btnPreview;
    /**
     * One button per filter. Each is both the filter's trigger and, once FilterThumbnailTask ends,
     * the place its thumbnail is shown as the background.
     */
    Button btnGamma,btnPosterize,btnEmboss,btnHighlightShadow,btnRGB,btnSepia,btnSwirl,btnColorBalance,btnLevels, btnFalseColor,btnBulgeDistortion, btnExposure, btnToon, btnRGBDilation, btnKuwahara,btnDilation, btnGaussianBlur,btnLookup,btnToneCurve,btnVignette,btnWhiteBalance, btnMonochrome,btnPixelation,btnHue, btnGrayscale;
    /**
     * Slide animations for the filter panel; slide_in is played once in onCreate.
     */
    Animation anim_slide_in, anim_slide_out;

    /**
     * Renders thumbnails in FilterThumbnailTask. It is created in onPreExecute on the UI thread
     * and then used only in doInBackground.
     */
    FilterManager filterManager;

    private BannerAdManager bannerAdManager;
    /**
     * Runs the hand-off when the user leaves this screen, through Save, the exit button or Back.
     */
    private AdController adController;
    /**
     * Default shared preferences, set in onCreate and read in onResume.
     */
    SharedPreferences preferences;


    /**
     * The bitmap taken from PhotoEditor.baseBitmap in onCreate. It is the source for gpuImage, the
     * unfiltered preview and the 200x200 thumbnail copy.
     */
    Bitmap image;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws, so the
        // title bar removal and the full-screen flags come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a6);
        // Both ad objects are built with empty listener arrays, so no callbacks are registered
        // here.
        adController = new AdController(this, StringHelper.decode(""), new AdListener2[0]);

        bannerAdManager = new BannerAdManager((ViewGroup) findViewById(R.id.du), StringHelper.decode(""), AdPlacement.AdActionSource.DEFAULT, new AdListener2[0]);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        toolbarLayout = (RelativeLayout) findViewById(R.id.eq);
        imageLayout = (RelativeLayout) findViewById(R.id.iu);
        panelLayout = (RelativeLayout) findViewById(R.id.ed);
        // The panel is hidden here and made visible again just before its slide-in animation
        // starts below, so it appears through the animation.
        panelLayout.setVisibility(View.INVISIBLE);
        gpuImage = (GPUImageView) findViewById(R.id.em);
        btnSave = (Button) findViewById(R.id.d1);
        sbAmount = (SeekBar) findViewById(R.id.jm);
        // 50 is the same midpoint that applyFilter resets to, so the bar reads the same before and
        // after the first filter pick.
        sbAmount.setProgress(50);

        txtTitle = (TextView) findViewById(R.id.et);
        btnPreview = (Button) findViewById(R.id.cj);
        imgPreview = (ImageView) findViewById(R.id.f4);

        btnSepia=(Button)findViewById(R.id.d4);
        btnHue=(Button)findViewById(R.id.de);
        btnPixelation=(Button)findViewById(R.id.dl);
        btnGrayscale=(Button)findViewById(R.id.dm);
        btnGamma =(Button)findViewById(R.id.dn);
        // raw id: the resource name cannot be referenced from Java
        btnPosterize =(Button)findViewById(2131230882);
        btnEmboss =(Button)findViewById(R.id.dp);
        btnHighlightShadow =(Button)findViewById(R.id.dq);
        btnRGB =(Button)findViewById(R.id.dr);


        btnMonochrome = (Button)findViewById(R.id.d5);
        btnWhiteBalance = (Button)findViewById(R.id.d6);
        btnVignette = (Button)findViewById(R.id.d7);
        btnToneCurve = (Button)findViewById(R.id.d8);
        btnLookup = (Button)findViewById(R.id.d9);
        btnGaussianBlur = (Button)findViewById(R.id.d_);
        btnDilation = (Button)findViewById(R.id.da);
        btnKuwahara = (Button)findViewById(R.id.db);
        btnRGBDilation = (Button)findViewById(R.id.dc);
        btnToon = (Button)findViewById(R.id.dd);
        btnBulgeDistortion = (Button)findViewById(R.id.df);
        btnExposure = (Button)findViewById(R.id.dg);
        btnSwirl = (Button)findViewById(R.id.dh);
        btnFalseColor = (Button)findViewById(R.id.di);
        btnColorBalance = (Button)findViewById(R.id.dj);
        btnLevels = (Button)findViewById(R.id.dk);

        anim_slide_in = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.n);

        anim_slide_out = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.m);
        // Starting the animation right after making the panel visible makes it slide into place on
        // screen instead of popping in.
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.startAnimation(anim_slide_in);
        // Everything that needs the image is inside this try. Any Error or Exception, including
        // the one thrown when no base bitmap exists, ends in the toast and finish at the bottom,
        // so the screen never stays open in a half-built state.
        try {
            image = PhotoEditor.baseBitmap;
            // A missing base bitmap is turned into an exception on purpose, so it leaves through
            // the same catch path as any other setup failure.
            if (image == null)
                throw new NullPointerException(StringHelper.decode(""));
            // The float cast keeps the fraction. A 1200x800 image gives 1.5, where integer
            // division would give 1 and distort the view.
            gpuImage.setRatio((float)image.getWidth() / image.getHeight());
            gpuImage.setImage(image);
            imgPreview.setImageBitmap(image);
            // The original is loaded now but kept hidden. Holding the preview button shows it over
            // the filtered view for comparison.
            imgPreview.setVisibility(View.INVISIBLE);
            try{
                // Thumbnails are rendered in the background so onCreate isn't held up. If the task
                // can't start, the error is logged and the buttons keep their layout backgrounds
                // while filtering still works.
                new FilterThumbnailTask().execute();
            } catch(Exception e){
                e.printStackTrace();
            }

            // Each filter button follows this pattern: build a new filter of its type, pass it to
            // applyFilter, then ask for a redraw. If the filter is the same class as the current
            // one, applyFilter drops the new instance, so tapping the active filter again keeps
            // the slider setting.
            btnSepia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.SEPIA));
                    gpuImage.requestRender();
                }
            });
            btnHue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.HUE));
                    gpuImage.requestRender();
                }
            });
            btnPixelation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.PIXELATION));
                    gpuImage.requestRender();
                }
            });
            btnGrayscale.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.GRAYSCALE));
                    gpuImage.requestRender();
                }
            });
            btnGamma.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.GAMMA));
                    gpuImage.requestRender();
                }
            });
            btnPosterize.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.POSTERIZE));
                    gpuImage.requestRender();
                }
            });
            btnEmboss.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.EMBOSS));
                    gpuImage.requestRender();
                }
            });
            btnHighlightShadow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.HIGHLIGHT_SHADOW));
                    gpuImage.requestRender();
                }
            });
            btnRGB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.RGB));
                    gpuImage.requestRender();
                }
            });


            btnMonochrome.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.MONOCHROME));
                    gpuImage.requestRender();
                }
            });
            btnWhiteBalance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.WHITE_BALANCE));
                    gpuImage.requestRender();
                }
            });
            btnVignette.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.VIGNETTE));
                    gpuImage.requestRender();
                }
            });
            btnToneCurve.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.TONE_CURVE));
                    gpuImage.requestRender();
                }
            });
            btnLookup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This button uses the LOOKUP_AMATORKA type, the same type doInBackground uses
                    // for its thumbnail.
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.LOOKUP_AMATORKA));
                    gpuImage.requestRender();
                }
            });

            btnGaussianBlur.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.GAUSSIAN_BLUR));
                    gpuImage.requestRender();
                }
            });
            btnDilation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.DILATION));
                    gpuImage.requestRender();
                }
            });
            btnKuwahara.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.KUWAHARA));
                    gpuImage.requestRender();
                }
            });
            btnRGBDilation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.RGB_DILATION));
                    gpuImage.requestRender();
                }
            });
            btnToon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.TOON));
                    gpuImage.requestRender();
                }
            });

            btnBulgeDistortion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.BULGE_DISTORTION));
                    gpuImage.requestRender();
                }
            });
            btnExposure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.EXPOSURE));
                    gpuImage.requestRender();
                }
            });
            btnSwirl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.SWIRL));
                    gpuImage.requestRender();
                }
            });
            btnFalseColor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.FALSE_COLOR));
                    gpuImage.requestRender();
                }
            });
            btnColorBalance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.COLOR_BALANCE));
                    gpuImage.requestRender();
                }
            });
            btnLevels.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The Levels button maps to LEVELS_FILTER_MIN, the same type used to render
                    // its thumbnail.
                    applyFilter(FilterFactory.createFilter(
                            EffectsActivity.this, FilterFactory.FilterType.LEVELS_FILTER_MIN));
                    gpuImage.requestRender();
                }
            });

            // Only onProgressChanged does work. The start and stop tracking callbacks are empty,
            // so the image updates continuously while dragging and not only on release.
            sbAmount
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                            // Before any filter is picked the adjuster is null. Moving the bar
                            // then changes nothing but still asks for a redraw.
                            if (filterAdjuster != null) {
                                // The raw progress (0 to the bar's max, 100 by default) is passed
                                // straight on. FilterAdjuster turns it into the actual filter
                                // parameter.
                                filterAdjuster.setIntensity(progress);

                            }
                            gpuImage.requestRender();

                        }
                    });
            btnSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // capture() gives a bitmap of what gpuImage renders, filter included, and
                        // can be interrupted. If it throws, the assignment, the hand-off and
                        // finish are all skipped, so baseBitmap keeps its old image and the screen
                        // stays open.
                        PhotoEditor.baseBitmap = gpuImage.capture();
                        adController.launchActivityNoExtras(null, false);
                        finish();
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }

                }
            });
            // The exit button hands off and finishes without capturing, so PhotoEditor.baseBitmap
            // still holds the image as it was when this screen opened.
            findViewById(R.id.b2)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            adController.launchActivityNoExtras(null, false);
                            finish();
                        }
                    });

            // Press-and-hold compare: the original shows on ACTION_DOWN and hides on ACTION_UP or
            // ACTION_CANCEL, and CANCEL hides it if the touch is taken away mid-press. Returning
            // true uses up every event, so the button's own touch handling doesn't run.
            btnPreview.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgPreview.setVisibility(View.VISIBLE);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            imgPreview.setVisibility(View.INVISIBLE);
                            break;
                    }
                    return true;
                }
            });
        } catch (Error | Exception e) {
            // Setup failures are logged and the user sees a short message before the screen
            // closes.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.al),
                    Toast.LENGTH_SHORT).show();
            // Closing here returns the user to the previous screen instead of leaving an editor
            // with no image or half-wired buttons.
            finish();


        }

    }
    /**
     * Returns a new bitmap that is border pixels larger on every side, filled with color, with the
     * source drawn at offset (border, border). A 200x200 thumbnail with border 3 becomes 206x206
     * with a 3-pixel white frame. The source bitmap isn't changed, and the new one keeps the
     * source's pixel config.
     */
    public Bitmap addBorder(Bitmap resource,int border,int color) {

        Bitmap bmOut = Bitmap.createBitmap(resource.getWidth() + (border*2),
                resource.getHeight() + (border*2),
                resource.getConfig());
        Canvas canvas = new Canvas(bmOut);
        canvas.drawColor(color);
        canvas.drawBitmap(resource, border, border, null);

        return bmOut;

    }
    /**
     * Renders one preview per filter button. onPreExecute prepares the shared 200x200 copy and the
     * FilterManager on the UI thread, doInBackground filters a thumbnail for each button off the
     * UI thread, and onPostExecute puts the results on the buttons back on the UI thread.
     */
    class FilterThumbnailTask  extends AsyncTask<Void, Void, Void> {

        /**
         * One field per filter button. All start as the same default bitmap, and each is replaced
         * by its filtered, bordered copy when that step succeeds.
         */
        Bitmap sepiaThumbnail, hueThumbnail,
                pixelationThumbnail,toneCurveThumbnail,lookupThumbnail,
                gaussianBlurThumbnail,dilationThumbnail,kuwaharaThumbnail,rgbdilationThumbnail,
                toonThumbnail, bulgeThumbnail,exposureThumbnail,swirlThumbnail,falsethumbnail,
                colorbalancethumbnail, levelsThumbnail,grayscaleThumbnail;
                Bitmap gammaThumbnail,posterizeThumbnail,embossThumbnail,highlightshadowThumbnail,rgbThumbnail;
                Bitmap monochromeThumbnail, whiteBalanceThumbnail,vignetteThumbnail;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The image is squeezed to exactly 200x200 whatever its aspect ratio, and filter=false
            // means no smoothing is applied when scaling. This runs on the UI thread before
            // doInBackground, so the fields are set before the background work reads them.
            Bitmap defaultThumbnail = Bitmap.createScaledBitmap(image, 200, 200, false);

            sepiaThumbnail = defaultThumbnail;
            hueThumbnail = defaultThumbnail;
            pixelationThumbnail = defaultThumbnail;

            grayscaleThumbnail = defaultThumbnail;
            gammaThumbnail =defaultThumbnail;
            posterizeThumbnail=defaultThumbnail;
            embossThumbnail=defaultThumbnail;
            highlightshadowThumbnail=defaultThumbnail;
            rgbThumbnail=defaultThumbnail;
            monochromeThumbnail = defaultThumbnail;
            whiteBalanceThumbnail = defaultThumbnail;
            vignetteThumbnail = defaultThumbnail;
            toneCurveThumbnail = defaultThumbnail;
            lookupThumbnail = defaultThumbnail;
            gaussianBlurThumbnail = defaultThumbnail;
            dilationThumbnail = defaultThumbnail;
            kuwaharaThumbnail=defaultThumbnail;
            rgbdilationThumbnail=defaultThumbnail;
            toonThumbnail=defaultThumbnail;
            bulgeThumbnail=defaultThumbnail;
            exposureThumbnail=defaultThumbnail;
            swirlThumbnail=defaultThumbnail;
            falsethumbnail=defaultThumbnail;
            colorbalancethumbnail=defaultThumbnail;
            levelsThumbnail=defaultThumbnail;



            // Built here so it exists before doInBackground starts using it.
            filterManager = new FilterManager(
                    getApplicationContext());

        }




        /**
         * filterManager holds one filter at a time, so each setFilter must come right before the
         * filterBitmap call for the same type; swapping the order of a pair would give a button
         * another filter's preview. The filters are created on this background thread with the
         * activity as context.
         */
        @Override
        public Void doInBackground(Void... params) {
            // generate thumbnails on background thread

            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.SEPIA));
            sepiaThumbnail = filterBitmap(sepiaThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.HUE));
            hueThumbnail = filterBitmap(hueThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.PIXELATION));
            pixelationThumbnail = filterBitmap(pixelationThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.GRAYSCALE));
            grayscaleThumbnail = filterBitmap(grayscaleThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.GAMMA));
            gammaThumbnail = filterBitmap(gammaThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.POSTERIZE));
            posterizeThumbnail = filterBitmap(posterizeThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.EMBOSS));
            embossThumbnail = filterBitmap(embossThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.HIGHLIGHT_SHADOW));
            highlightshadowThumbnail = filterBitmap(highlightshadowThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.RGB));
            rgbThumbnail = filterBitmap(rgbThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.MONOCHROME));
            monochromeThumbnail = filterBitmap(monochromeThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.WHITE_BALANCE));
            whiteBalanceThumbnail = filterBitmap(whiteBalanceThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.VIGNETTE));
            vignetteThumbnail = filterBitmap(vignetteThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.TONE_CURVE));
            toneCurveThumbnail = filterBitmap(toneCurveThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.LOOKUP_AMATORKA));
            lookupThumbnail = filterBitmap(lookupThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.GAUSSIAN_BLUR));
            gaussianBlurThumbnail = filterBitmap(gaussianBlurThumbnail);

            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.DILATION));
            dilationThumbnail = filterBitmap(dilationThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.KUWAHARA));
            kuwaharaThumbnail = filterBitmap(kuwaharaThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.RGB_DILATION));
            rgbdilationThumbnail = filterBitmap(rgbdilationThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.TOON));
            toonThumbnail = filterBitmap(toonThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.BULGE_DISTORTION));
            bulgeThumbnail = filterBitmap(bulgeThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.EXPOSURE));
            exposureThumbnail = filterBitmap(exposureThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.SWIRL));
            swirlThumbnail = filterBitmap(swirlThumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.FALSE_COLOR));
            falsethumbnail = filterBitmap(falsethumbnail);

            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.COLOR_BALANCE));
            colorbalancethumbnail = filterBitmap(colorbalancethumbnail);
            filterManager.setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.LEVELS_FILTER_MIN));
            levelsThumbnail = filterBitmap(levelsThumbnail);
            return null;
        }

        /**
         * Filters and frames one thumbnail and never throws. If process fails, the input is
         * returned as it was with no border. If only addBorder fails, the filtered bitmap is
         * returned without a frame. Both failures are only logged.
         */
        private Bitmap filterBitmap(Bitmap bitmap){
            try{
                bitmap = filterManager.process(bitmap);
                try {
                    // A 3-pixel white frame is added around each filtered thumbnail, so a 200x200
                    // preview ends up 206x206.
                    bitmap=addBorder(bitmap,3, Color.WHITE);

                } catch (Error | Exception e) {
                    e.printStackTrace();
                }
            } catch(Error | Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }


        /**
         * Runs on the UI thread once every thumbnail is done. The suppression covers
         * setBackgroundDrawable, which the older-version branch still needs.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // View.setBackground only exists from JELLY_BEAN (API 16). Older devices use
            // setBackgroundDrawable, and both branches set the same bitmap on the same button.
            if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN){
                btnSepia.setBackgroundDrawable(new BitmapDrawable(getResources(), sepiaThumbnail));
                btnHue.setBackgroundDrawable(new BitmapDrawable(getResources(), hueThumbnail));
                btnPixelation.setBackgroundDrawable(new BitmapDrawable(getResources(), pixelationThumbnail));
                btnGrayscale.setBackgroundDrawable(new BitmapDrawable(getResources(), grayscaleThumbnail));
                btnGamma.setBackgroundDrawable(new BitmapDrawable(getResources(), gammaThumbnail));
                btnPosterize.setBackgroundDrawable(new BitmapDrawable(getResources(), posterizeThumbnail));
                btnEmboss.setBackgroundDrawable(new BitmapDrawable(getResources(), embossThumbnail));
                btnHighlightShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), highlightshadowThumbnail));
                btnRGB.setBackgroundDrawable(new BitmapDrawable(getResources(), rgbThumbnail));
                btnMonochrome.setBackgroundDrawable(new BitmapDrawable(getResources(), monochromeThumbnail));
                btnWhiteBalance.setBackgroundDrawable(new BitmapDrawable(getResources(), whiteBalanceThumbnail));
                btnVignette.setBackgroundDrawable(new BitmapDrawable(getResources(), vignetteThumbnail));
                btnToneCurve.setBackgroundDrawable(new BitmapDrawable(getResources(), toneCurveThumbnail));
                btnLookup.setBackgroundDrawable(new BitmapDrawable(getResources(), lookupThumbnail));
                btnGaussianBlur.setBackgroundDrawable(new BitmapDrawable(getResources(), gaussianBlurThumbnail));
                btnDilation.setBackgroundDrawable(new BitmapDrawable(getResources(), dilationThumbnail));
                btnKuwahara.setBackgroundDrawable(new BitmapDrawable(getResources(), kuwaharaThumbnail));
                btnRGBDilation.setBackgroundDrawable(new BitmapDrawable(getResources(), rgbdilationThumbnail));
                btnToon.setBackgroundDrawable(new BitmapDrawable(getResources(), toonThumbnail));
                btnBulgeDistortion.setBackgroundDrawable(new BitmapDrawable(getResources(), bulgeThumbnail));
                btnExposure.setBackgroundDrawable(new BitmapDrawable(getResources(), exposureThumbnail));
                btnSwirl.setBackgroundDrawable(new BitmapDrawable(getResources(), swirlThumbnail));
                btnFalseColor.setBackgroundDrawable(new BitmapDrawable(getResources(), falsethumbnail));
                btnColorBalance.setBackgroundDrawable(new BitmapDrawable(getResources(), colorbalancethumbnail));
                btnLevels.setBackgroundDrawable(new BitmapDrawable(getResources(), levelsThumbnail));
            } else {
                btnSepia.setBackground(new BitmapDrawable(getResources(), sepiaThumbnail));
                btnHue.setBackground(new BitmapDrawable(getResources(), hueThumbnail));
                btnPixelation.setBackground(new BitmapDrawable(getResources(), pixelationThumbnail));
                btnGrayscale.setBackground(new BitmapDrawable(getResources(), grayscaleThumbnail));
                btnGamma.setBackground(new BitmapDrawable(getResources(), gammaThumbnail));
                btnPosterize.setBackground(new BitmapDrawable(getResources(), posterizeThumbnail));
                btnEmboss.setBackground(new BitmapDrawable(getResources(), embossThumbnail));
                btnHighlightShadow.setBackground(new BitmapDrawable(getResources(), highlightshadowThumbnail));
                btnRGB.setBackground(new BitmapDrawable(getResources(), rgbThumbnail));

                btnMonochrome.setBackground(new BitmapDrawable(getResources(), monochromeThumbnail));
                btnWhiteBalance.setBackground(new BitmapDrawable(getResources(), whiteBalanceThumbnail));
                btnVignette.setBackground(new BitmapDrawable(getResources(), vignetteThumbnail));
                btnToneCurve.setBackground(new BitmapDrawable(getResources(), toneCurveThumbnail));
                btnLookup.setBackground(new BitmapDrawable(getResources(), lookupThumbnail));
                btnGaussianBlur.setBackground(new BitmapDrawable(getResources(), gaussianBlurThumbnail));
                btnDilation.setBackground(new BitmapDrawable(getResources(), dilationThumbnail));
                btnKuwahara.setBackground(new BitmapDrawable(getResources(), kuwaharaThumbnail));
                btnRGBDilation.setBackground(new BitmapDrawable(getResources(), rgbdilationThumbnail));
                btnToon.setBackground(new BitmapDrawable(getResources(), toonThumbnail));
                btnBulgeDistortion.setBackground(new BitmapDrawable(getResources(), bulgeThumbnail));
                btnExposure.setBackground(new BitmapDrawable(getResources(), exposureThumbnail));
                btnSwirl.setBackground(new BitmapDrawable(getResources(), swirlThumbnail));
                btnFalseColor.setBackground(new BitmapDrawable(getResources(), falsethumbnail));
                btnColorBalance.setBackground(new BitmapDrawable(getResources(), colorbalancethumbnail));
                btnLevels.setBackground(new BitmapDrawable(getResources(), levelsThumbnail));
            }

        }

    }



    /**
     * Changes the filter only when there is none yet, or when the new filter is non-null and of a
     * different class. Tap Sepia, drag the bar to 80, then tap Sepia again: nothing changes and 80
     * stays. Tap Hue next: Hue replaces Sepia, a new adjuster is built and the bar goes back to
     * 50.
     */
    public void applyFilter(Filter filter){
        try{
            if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
                mFilter = filter;
                gpuImage.setFilter(mFilter);
                filterAdjuster = new FilterFactory.FilterAdjuster(mFilter);
                // For filters the adjuster can't tune, GONE hides the bar and frees its space in
                // the layout. It comes back when an adjustable filter is picked.
                sbAmount.setVisibility(filterAdjuster.isAdjustable() ? View.VISIBLE : View.GONE);

                // When the bar is already at 50, setProgress doesn't call the listener. The
                // explicit setIntensity on the next line makes the new adjuster get the starting
                // value either way.
                sbAmount.setProgress(50);
                filterAdjuster.setIntensity(sbAmount.getProgress());
                gpuImage.requestRender();
            }
        }
        catch(Exception e){
            // Any failure while switching is only logged, and the screen stays open with whatever
            // filter state was reached.
            e.printStackTrace();
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                adController.launchActivityNoExtras(null, true);
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();



        // A boolean preference is read with false as the default. preferences is never null here,
        // because onCreate, which sets it, always runs before onResume.
        preferences.getBoolean(StringHelper.decode(""), false);

    }






}
