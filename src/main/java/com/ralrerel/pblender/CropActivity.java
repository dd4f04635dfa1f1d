/*
 * Lets the user crop the shared PhotoEditor.baseBitmap in a CropImageView, either freely or locked
 * to a fixed aspect ratio chosen by a button. Before cropping, fitBitmapToScreen scales the photo
 * to the display width and the display height minus a bottom bar height taken from the launching
 * intent. Confirming writes the cropped bitmap back to PhotoEditor.baseBitmap, then calls
 * adController and finishes; the other exit button leaves baseBitmap unchanged. If no base bitmap
 * exists or setup throws, an error toast is shown and the activity finishes.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.hakik.photo.free.blender.pro.R;

import unnamed.AdController;
import unnamed.AdPlacement;
import unnamed.BitmapFitter;
import unnamed.BannerAdManager;
import unnamed.StringHelper;

public class CropActivity extends Activity {
    
    CropImageView cropView;
    /**
     * There is one button per preset. Each listener locks the crop box and passes width units
     * first and height units second, so ratio16x9Button gives a box 16 units wide for every 9
     * high.
     */
    Button confirmButton,
            freeAspectButton,
            squareButton,
            ratio2x1Button, ratio1x2Button,
            ratio4x7Button, ratio4x5Button,
            ratio5x7Button, ratio5x6Button,
            ratio3x4Button, ratio3x5Button,
            ratio16x9Button, ratio9x16Button,
            ratio2x3Button, ratio3x2Button,
            ratio5x3Button, ratio5x4Button,
            ratio4x3Button;
    TextView titleLabel;
    RelativeLayout headerLayout, rootLayout, cropPanel;
    /**
     * Starts as the shared base bitmap and is replaced by its screen-fitted copy. On confirm it is
     * replaced again by the cropped result.
     */
    Bitmap photo;
    private AdController adController;
    private BannerAdManager bannerAdManager;
    SharedPreferences preferences;
    Animation enterAnimation, exitAnimation;


    /**
     * A function for resizing the image to fit the screen while cropping.
     * @param photoBitmap  The input Bitmap image whose size is to be adjusted.
     * @param bottomBarHeight  The height (in pixels) subtracted from the screen height.
     * @return The output Bitmap, fit for the device screen, or the input on failure.
     */
    public Bitmap fitBitmapToScreen( Bitmap photoBitmap, int bottomBarHeight ) {
        // The target box is the full display width by the display height minus bottomBarHeight.
        // For example, a 1080x1920 display with the default of 102 gives a 1080x1818 box, and
        // those sizes are passed to BitmapFitter.fit.
        try {
            Bitmap photoTemp;
            photoTemp = photoBitmap;

            // Setting display metrics parameters
            DisplayMetrics metrics = new DisplayMetrics();
            // The size is read from the default display rather than from a view. This works in
            // onCreate, before any layout has happened.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float width = metrics.widthPixels;
            // A float minus an int. If bottomBarHeight exceeds the screen height, the result is
            // negative and is passed to BitmapFitter as is.
            float height = ( float )metrics.heightPixels - bottomBarHeight;

            // Resizing the input photo to fit on the screen
            photoTemp = BitmapFitter.fit( this, photoTemp, ( int )width, ( int )height );

            // Returning the resized photo for screen
            return ( photoTemp );

        } catch ( Exception e ) {
            // On any exception the trace is logged and the input bitmap is returned below. A
            // failed resize still leaves the caller with something to display.
            e.printStackTrace();
        }

        return ( photoBitmap );
    }


    /**
     * Window features are requested before setContentView, as the platform requires. The ad
     * helpers, view lookups and panel animation run outside the try, so they happen even when no
     * photo is available.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView( R.layout.a4 );

        adController = new AdController( this, StringHelper.resolve( "" ) );
        bannerAdManager = new BannerAdManager((ViewGroup) findViewById( R.id.cq ), StringHelper.resolve( "" ), AdPlacement.AdActionSource.DEFAULT);

        preferences = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );

        headerLayout = ( RelativeLayout )findViewById( R.id.eq );
        rootLayout = ( RelativeLayout )findViewById( R.id.iu );
        cropPanel = ( RelativeLayout )findViewById( R.id.ed );
        // The panel is hidden here and made visible again just before its enter animation starts
        // below.
        cropPanel.setVisibility( View.INVISIBLE );

        cropView = ( CropImageView )findViewById( R.id.cr );
        confirmButton = ( Button )findViewById( R.id.d1 );
        freeAspectButton = ( Button )findViewById( R.id.cu );
        squareButton = ( Button )findViewById( R.id.k7 );
        ratio1x2Button = ( Button )findViewById( R.id.ie );
        ratio2x1Button = ( Button )findViewById( R.id.il );
        ratio2x3Button = ( Button )findViewById( R.id.im );
        ratio3x2Button = ( Button )findViewById( R.id.in );
        ratio3x4Button = ( Button )findViewById( R.id.io );
        ratio3x5Button = ( Button )findViewById( R.id.ip );
        ratio4x3Button = ( Button )findViewById( R.id.iq );
        ratio4x5Button = ( Button )findViewById( R.id.ir );
        ratio4x7Button = ( Button )findViewById( R.id.is );
        ratio5x3Button = ( Button )findViewById( 2131231049 );
        ratio5x4Button = ( Button )findViewById( R.id.ig );
        ratio5x6Button = ( Button )findViewById( R.id.ih );
        ratio5x7Button = ( Button )findViewById( R.id.ii );
        ratio9x16Button = ( Button )findViewById( R.id.ij );
        ratio16x9Button = ( Button )findViewById( R.id.ik );
        titleLabel = ( TextView )findViewById( R.id.et );

        // Both animations use the application context. Only the enter animation is started, and it
        // plays on cropPanel.
        enterAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.n );
        exitAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.m );
        cropPanel.setVisibility( View.VISIBLE );
        cropPanel.startAnimation( enterAnimation );

        // Only photo loading and listener setup sit inside this try. A missing bitmap, or any
        // Exception or Error during them, ends in the toast and finish below.
        try {
            photo = PhotoEditor.baseBitmap;
            if( photo == null ) {
                //In case of error, this will elicit a NullPointerException and direct the flow to the catch
                throw new NullPointerException( StringHelper.resolve( "" ) );
            }

            // The bar height comes from an intent extra and falls back to 102 pixels when the
            // extra is absent. The fitted copy replaces photo, so the crop is taken from the
            // screen-sized image, not the full-resolution one.
            photo = fitBitmapToScreen( photo, getIntent().getIntExtra( StringHelper.resolve( "" ), 102 ) );
            cropView.setImageBitmap( photo );

            confirmButton.setOnClickListener( new View.OnClickListener() {
                public void onClick( View v ) {
                    // getCroppedImage returns the area inside the current crop box of the bitmap
                    // given to the view, which is the fitted copy. That result becomes the new
                    // shared base bitmap.
                    photo = cropView.getCroppedImage();
                    PhotoEditor.baseBitmap = photo;

                    adController.launchActivityNoExtras( null, false );
                    finish();
                }
            } );

            // This exit leaves baseBitmap untouched and otherwise leaves the activity the same way
            // as confirming.
            findViewById( R.id.b2 ).setOnClickListener( new View.OnClickListener() {
                public void onClick( View v ) {
                    adController.launchActivityNoExtras( null, false );
                    finish();
                }
            } );

            freeAspectButton.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Unlocks the crop box so it can take any shape.
                    cropView.setFixedAspectRatio(false);
                }
            } );

            squareButton.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // A 1:1 ratio makes the locked crop box a square.
                    cropView.setFixedAspectRatio( true );
                    cropView.setAspectRatio( 1, 1 );
                }
            } );

            ratio1x2Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Width comes first, so this box is twice as tall as it is wide. The 2x1
                    // preset below is twice as wide as it is tall.
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(1, 2);
                }
            } );
            
            ratio2x1Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio( true );
                    cropView.setAspectRatio(2, 1);
                }
            } );
            
            ratio2x3Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio( true );
                    cropView.setAspectRatio(2, 3);
                }
            } );
            
            ratio3x2Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio( true );
                    cropView.setAspectRatio(3, 2);
                }
            } );
            
            ratio3x4Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    // Portrait preset: a box 300 pixels wide is 400 tall.
                    cropView.setAspectRatio(3, 4);
                }
            } );
            
            ratio3x5Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(3, 5);
                }
            } );

            ratio4x3Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    // Landscape counterpart of the 3x4 preset: a box 400 pixels wide is 300 tall.
                    cropView.setAspectRatio(4, 3);
                }
            } );

            ratio4x5Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(4, 5);
                }
            } );
            
            ratio4x7Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(4, 7);
                }
            } );
            
            ratio5x3Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(5, 3);
                }
            } );
            
            ratio5x4Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(5, 4);
                }
            } );
            
            ratio5x6Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(5, 6);
                }
            } );
            
            ratio5x7Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(5, 7);
                }
            } );
            
            ratio9x16Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    // Portrait counterpart of 16:9: a box 900 pixels wide is 1600 tall.
                    cropView.setAspectRatio(9, 16);
                }
            } );
            
            ratio16x9Button.setOnClickListener( new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    cropView.setFixedAspectRatio(true);
                    // Landscape preset: a box 1600 pixels wide is 900 tall.
                    cropView.setAspectRatio(16, 9);
                }
            } );


        } catch ( Error | Exception e ) {

            // Reached when baseBitmap is null or setup throws. Catching Error as well covers
            // failures such as OutOfMemoryError during resizing.
            e.printStackTrace();
            Toast.makeText( getApplicationContext(), getResources().getString( R.string.al ), Toast.LENGTH_SHORT ).show();
            finish();
        }
    }


    /**
     * Back is intercepted. It calls adController with true, unlike the false used by the buttons,
     * and returns false without passing the key to super.onKeyDown. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            adController.launchActivityNoExtras( null, true );
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume(); // Always call the superclass method first
        preferences.getBoolean( StringHelper.resolve( "" ), false );
    }

}
