/*
 * Lets the user adjust contrast, brightness, saturation and sharpening of the shared
 * PhotoEditor.baseBitmap with four seek bars, and shows the result live in a GPUImageView. Every
 * bar's change listener rebuilds the same four-filter chain from the current positions of all four
 * bars, so the preview reflects the combined settings whichever bar moved. Holding the compare
 * button makes an ImageView with the unfiltered photo visible, and releasing it hides it again.
 * Saving captures the rendered preview back into PhotoEditor.baseBitmap, then calls adController
 * and finishes. If no base bitmap exists or setup throws, onCreate shows an error toast and
 * finishes.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hakik.photo.free.blender.pro.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.AdController;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.Filter;
import unnamed.FilterChain;
import unnamed.FilterFactory;
import unnamed.FilterFactory.FilterAdjuster;
import unnamed.FilterFactory.FilterType;
import unnamed.StringHelper;

public class CBSSActivity extends Activity {
    TextView contrastLabel, brightnessLabel, saturationLabel, titleLabel, sharpenLabel;
    /**
     * Read once from PhotoEditor.baseBitmap in onCreate; it feeds both the GPU preview and the
     * compare view, and is never changed by the sliders, which only affect what the GPU view
     * renders.
     */
    Bitmap photo;
    Button saveButton, compareButton;
    /**
     * Holds the untouched photo; it stays invisible except while the compare button is held down.
     */
    ImageView originalView;
    /**
     * Its filter chain is replaced on every slider change, and its rendered output is what the
     * save button captures.
     */
    GPUImageView filterView;
    /**
     * The listeners read all four bars on each change, so the bars together form the whole filter
     * state; no separate copy of the settings is kept.
     */
    SeekBar contrastBar, brightnessBar, saturationBar, sharpenBar;
    SharedPreferences preferences;
    RelativeLayout imageLayout;
    private AdController adController;
    private BannerAdManager bannerAdManager;

    Boolean compareEnabled, contrastEnabled, brightnessEnabled, saturationEnabled;


    public CBSSActivity() {
        compareEnabled = contrastEnabled = brightnessEnabled = saturationEnabled =  true;
    }


    /**
     * requestWindowFeature must run before setContentView, so the no-title request and fullscreen
     * flags come before the layout is inflated. The views are then looked up and the bars centred,
     * and listeners are attached only after a base bitmap is known to exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a3);

        // Both ad helpers are created before the try block, so adController is already set when
        // onKeyDown runs, even if loading the photo fails and the activity finishes.
        adController = new AdController(this, StringHelper.resolve(""));
        bannerAdManager = new BannerAdManager((ViewGroup) findViewById(R.id.bs), StringHelper.resolve(""), AdPlacement.AdActionSource.DEFAULT);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        filterView = (GPUImageView) findViewById(R.id.em);

        imageLayout = (RelativeLayout) findViewById(R.id.iu);
        contrastBar = (SeekBar) findViewById(R.id.cm);
        brightnessBar = (SeekBar) findViewById(R.id.bg);
        saturationBar = (SeekBar) findViewById(R.id.j7);
        sharpenBar = (SeekBar) findViewById( R.id.k1 );
        saveButton = (Button) findViewById(R.id.d1);
        compareButton = (Button) findViewById(R.id.cj);
        originalView = (ImageView) findViewById(R.id.f4);

        // Each bar starts at 50, the midpoint if the layout keeps SeekBar's default max of 100. No
        // listener is attached yet, so these calls do not trigger a render.
        contrastBar.setProgress( 50 );
        brightnessBar.setProgress( 50 );
        saturationBar.setProgress( 50 );
        sharpenBar.setProgress( 50 );

        titleLabel = (TextView) findViewById(R.id.et);
        contrastLabel = (TextView) findViewById(R.id.cn);
        brightnessLabel = (TextView) findViewById(R.id.bh);
        saturationLabel = (TextView) findViewById(R.id.j8);
        sharpenLabel = (TextView) findViewById( R.id.k2 );

        // Everything that depends on the photo sits inside this try. Any Exception or Error,
        // including the deliberate NullPointerException below, reaches the catch that shows a
        // toast and finishes.
        try {

            photo = PhotoEditor.baseBitmap;
            if (photo == null) {
                //In case of error, this will elicit a NullPointerException and direct the flow to the catch
                throw new NullPointerException(StringHelper.resolve(""));
            }

            // Width and height are cast to float before dividing so the ratio keeps its fraction.
            // For example, a 1200x800 photo gives 1.5, where integer division would give 1 and
            // distort the preview.
            filterView.setRatio( ( float )photo.getWidth() / ( float )photo.getHeight() );
            filterView.setImage(photo);

            originalView.setImageBitmap(photo);
            originalView.setVisibility(View.INVISIBLE);
            
            // Like the other three listeners, this one ignores its progress argument and reads
            // every bar directly. The chain is therefore the same whichever bar fired.
            contrastBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch( SeekBar seekBar ) {}


                public void onStartTrackingTouch( SeekBar seekBar ) {}

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {

                        // A fresh filter of each type is created on every progress change rather
                        // than reused. Each receives the activity as context.
                        Filter contrastFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.CONTRAST);
                        Filter brightnessFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.BRIGHTNESS);
                        Filter saturationFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.SATURATION);
                        Filter sharpenFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.SHARPEN);

                        // Each adjuster gets the raw bar position. How that integer becomes a
                        // filter parameter is decided inside FilterAdjuster, not here.
                        new FilterAdjuster(contrastFilter).setAmount( contrastBar.getProgress() );
                        new FilterAdjuster(brightnessFilter).setAmount( brightnessBar.getProgress() );
                        new FilterAdjuster(saturationFilter).setAmount( saturationBar.getProgress() );
                        new FilterAdjuster(sharpenFilter).setAmount( sharpenBar.getProgress() );

                        // All four listeners add the filters in the same order: contrast,
                        // brightness, saturation, sharpen. This keeps the pipeline identical
                        // whichever bar is moved.
                        FilterChain chain = new FilterChain();
                        chain.add(contrastFilter);
                        chain.add(brightnessFilter);
                        chain.add(saturationFilter);
                        chain.add(sharpenFilter);

                        // setFilter replaces the view's previous chain, and requestRender asks the
                        // view to draw again with the new one.
                        filterView.setFilter( chain );
                        filterView.requestRender();

                    } catch ( Exception e ) {
                        // A failure while building or applying filters is only logged. The preview
                        // keeps whatever it last rendered.
                        e.printStackTrace();
                    }
                }
            } );

            // Same body as the contrast listener. Any change to the filter pipeline has to be made
            // in all four listeners, or the preview will jump depending on which bar was moved
            // last.
            brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {

                        Filter contrastFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.CONTRAST);
                        Filter brightnessFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.BRIGHTNESS);
                        Filter saturationFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.SATURATION);
                        Filter sharpenFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.SHARPEN);

                        new FilterAdjuster(contrastFilter).setAmount( contrastBar.getProgress() );
                        new FilterAdjuster(brightnessFilter).setAmount( brightnessBar.getProgress() );
                        new FilterAdjuster(saturationFilter).setAmount( saturationBar.getProgress() );
                        new FilterAdjuster(sharpenFilter).setAmount( sharpenBar.getProgress() );

                        FilterChain chain = new FilterChain();
                        chain.add(contrastFilter);
                        chain.add(brightnessFilter);
                        chain.add(saturationFilter);
                        chain.add(sharpenFilter);

                        filterView.setFilter(chain);
                        filterView.requestRender();
                        
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }


                public void onStartTrackingTouch( SeekBar seekBar ) {
                }


                public void onStopTrackingTouch( SeekBar seekBar ) {
                }
            } );

            // Same rebuild as the other listeners, triggered by the saturation bar.
            saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {

                        Filter contrastFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.CONTRAST);
                        Filter brightnessFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.BRIGHTNESS);
                        Filter saturationFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.SATURATION);
                        Filter sharpenFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.SHARPEN);

                        new FilterAdjuster(contrastFilter).setAmount( contrastBar.getProgress() );
                        new FilterAdjuster(brightnessFilter).setAmount( brightnessBar.getProgress() );
                        new FilterAdjuster(saturationFilter).setAmount( saturationBar.getProgress() );
                        new FilterAdjuster(sharpenFilter).setAmount( sharpenBar.getProgress() );

                        FilterChain chain = new FilterChain();
                        chain.add(contrastFilter);
                        chain.add(brightnessFilter);
                        chain.add(saturationFilter);
                        chain.add(sharpenFilter);

                        filterView.setFilter(chain);
                        filterView.requestRender();
                        
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }


                public void onStartTrackingTouch( SeekBar seekBar ) {
                }


                public void onStopTrackingTouch( SeekBar seekBar ) {
                }
            } );

            // Same rebuild as the other listeners, triggered by the sharpen bar.
            sharpenBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {

                        Filter contrastFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.CONTRAST);
                        Filter brightnessFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.BRIGHTNESS);
                        Filter saturationFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.SATURATION);
                        Filter sharpenFilter = FilterFactory.createFilter(CBSSActivity.this, FilterType.SHARPEN);

                        new FilterAdjuster(contrastFilter).setAmount( contrastBar.getProgress() );
                        new FilterAdjuster(brightnessFilter).setAmount( brightnessBar.getProgress() );
                        new FilterAdjuster(saturationFilter).setAmount( saturationBar.getProgress() );
                        new FilterAdjuster(sharpenFilter).setAmount( sharpenBar.getProgress() );

                        FilterChain chain = new FilterChain();
                        chain.add(contrastFilter);
                        chain.add(brightnessFilter);
                        chain.add(saturationFilter);
                        chain.add(sharpenFilter);

                        filterView.setFilter(chain);
                        filterView.requestRender();

                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }


                public void onStartTrackingTouch( SeekBar seekBar ) {
                }


                public void onStopTrackingTouch( SeekBar seekBar ) { }
            } );
            
            saveButton.setOnClickListener(new View.OnClickListener() {

                public void onClick( View v ) {

                    try {
                        // capture() reads back the filtered image as rendered by the GPU view and
                        // can throw InterruptedException. Its result replaces the shared base
                        // bitmap, so later readers of PhotoEditor.baseBitmap get the adjusted
                        // image.
                        PhotoEditor.baseBitmap = filterView.capture();

                        adController.launchActivityNoExtras(null, false);
                        finish();

                    } catch (InterruptedException e) {
                        // If capture is interrupted, baseBitmap is left unchanged, adController is
                        // not called and the activity stays open.
                        e.printStackTrace();
                    }
                }
            } );

            // This exit does not capture anything. baseBitmap keeps the photo as it was before
            // this screen, and the activity then proceeds exactly as after saving.
            findViewById(R.id.b2).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    adController.launchActivityNoExtras(null, false);
                    finish();
                }
            });
            
            // A touch listener is used instead of a click listener so the original shows only
            // while the finger is down.
            compareButton.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        originalView.setVisibility(View.VISIBLE);
                        break;
                    }

                    // ACTION_CANCEL is handled like ACTION_UP. The original is then hidden again
                    // even when the gesture ends without a normal release.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        originalView.setVisibility(View.INVISIBLE);
                        break;
                    }

                    }
                    // Returning true for every event, including ACTION_DOWN, keeps the button
                    // receiving the rest of the gesture, so the matching UP or CANCEL arrives
                    // here.
                    return true;
                }
            });


        } catch ( Error | Exception e ) {

            // Reached when baseBitmap is null or any setup step throws. Catching Error as well
            // covers failures such as OutOfMemoryError while preparing the image.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    
    /**
     * The back key is intercepted. It calls adController with true instead of the false used by
     * the buttons, and returns false without passing the key to super.onKeyDown. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            adController.launchActivityNoExtras(null, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume(); // Always call the superclass method first
        preferences.getBoolean(StringHelper.resolve(""), false);
    }

}
