/*
 * Lets the user lay one of 30 bundled overlay images over the photo held in the static
 * PhotoEditor.baseBitmap, adjust its opacity, and write the result back. onCreate reads that
 * bitmap, starts OverlayBuilderTask to render a 200x200 bordered preview of each overlay for the
 * button backgrounds, and attaches the listeners. Each button click decodes its overlay at full
 * size and blends it over sourceBitmap at overlayAlpha. The slider changes overlayAlpha and blends
 * again with the same selectedOverlay. Done stores overlayBitmap back into PhotoEditor.baseBitmap
 * before finishing, while the on-screen back button finishes without storing anything.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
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

import unnamed.AdListener2;
import unnamed.AdController;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.StringHelper;

public class OverlaysActivity
  extends Activity
{
  /**
   * Current full-size edited image. It is shown in the preview, restored when the compare button
   * is released, and written to PhotoEditor.baseBitmap by Done. It starts as the same object as
   * sourceBitmap, so it holds a usable image before any overlay is picked.
   */
  Bitmap overlayBitmap;
  Animation fadeOutAnimation;
  /**
   * Unedited full-size photo taken from PhotoEditor.baseBitmap. Every blend starts from this
   * bitmap rather than from overlayBitmap, so picking a second overlay replaces the first instead
   * of stacking on it.
   */
  Bitmap sourceBitmap;
  Animation fadeInAnimation;
  /**
   * Press-and-hold control that swaps the preview between the original and the edited image; its
   * touch handling is set up in setCompareButtonListener.
   */
  Button compareButton;
  Button doneButton;
  /**
   * Panel that onCreate hides and then reveals with the fade-in animation.
   */
  RelativeLayout panelLayout;
  TextView titleText;
  RelativeLayout toolbarLayout;
  ImageView previewImage;
  /**
   * One of 30 overlay buttons, numbered 01 to 30. The fields are declared out of order, but button
   * N always gets the thumbnail overlayResultN and, on click, the same drawable that thumbnail N
   * was built from.
   */
  Button overlayButton01;
  Button overlayButton14;
  Button overlayButton11;
  Button overlayButton10;
  Button overlayButton12;
  Button overlayButton13;
  Button overlayButton16;
  Button overlayButton15;
  Button overlayButton17;
  Button overlayButton18;
  Button overlayButton02;
  Button overlayButton19;
  Button overlayButton20;
  Button overlayButton21;
  Button overlayButton24;
  Button overlayButton25;
  Button overlayButton26;
  Button overlayButton29;
  Button overlayButton28;
  Button overlayButton03;
  Button overlayButton30;
  Button overlayButton06;
  Button overlayButton04;
  Button overlayButton05;
  Button overlayButton07;
  Button overlayButton09;
  Button overlayButton08;
  /**
   * Full-resolution overlay decoded for the last button clicked. The slider listener reuses it to
   * blend again at a new opacity without decoding again. It stays null until a button is clicked.
   */
  Bitmap selectedOverlay;
  RelativeLayout imageLayout;
  /**
   * Opacity slider. onCreate gives it a range of 0 to 255, the same range that Drawable.setAlpha
   * accepts, so its progress value is passed on unchanged as the alpha.
   */
  SeekBar alphaSeekBar;
  /**
   * Default shared preferences, fetched in onCreate and read in onResume.
   */
  SharedPreferences prefs;
  /**
   * Banner ad manager that onCreate attaches to the container view with id i6.
   */
  private BannerAdManager bannerAds;
  /**
   * Ad controller used by the hardware back key, the back button and Done before or instead of
   * finishing.
   */
  private AdController interstitialAds;
  Button overlayButton27;
  Button overlayButton22;
  Button overlayButton23;
  /**
   * Overlay opacity on a 0 to 255 scale. The initial 80 is about 31 percent (80/255) and matches
   * the slider progress set in onCreate. The thumbnail task and every click read this value.
   */
  int overlayAlpha = 80;
  
  /**
   * Returns a new bitmap of (width + 2*borderWidth) by (height + 2*borderWidth) in the source's
   * config. The whole canvas is filled with borderColor, then the source is drawn inset by
   * borderWidth, so only a ring of that width keeps the color. Example: a 200x200 source with
   * borderWidth 3 gives 206x206, with the source at (3,3) to (203,203). The source bitmap itself
   * is not modified.
   */
  public Bitmap addBorder(Bitmap source, int borderWidth, int borderColor) {
      Bitmap bordered = Bitmap.createBitmap(borderWidth * 2 + source.getWidth(), borderWidth * 2 + source.getHeight(), source.getConfig());
      
      Canvas canvas = new Canvas(bordered);
      // The color fills everything first; the source drawn next covers all of it except the border
      // ring.
      canvas.drawColor(borderColor);

      // A null Paint draws the source unscaled and fully opaque at the offset.
      canvas.drawBitmap(source, borderWidth, borderWidth, null);

      return bordered;
    }
  
  /**
   * Draws base and then overlay into a new ARGB_8888 bitmap the size of base, with only the
   * overlay faded by alpha (0 to 255). An alpha of 0 returns a copy of base; 255 lets opaque
   * overlay pixels cover the base completely. Whatever the overlay's size, it is stretched to
   * cover the base exactly, because both layers share bounds equal to the canvas. Neither input
   * bitmap is modified.
   */
  public Bitmap blendOverlay(Bitmap base, Bitmap overlay, int alpha) {
	    // ARGB_8888 is used whatever the base's config, so the result keeps an alpha channel and
	    // full color depth.
	    Bitmap blended = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
	    
	    Drawable[] layers = new Drawable[2];

	    // Layer 0 is drawn first, so the base sits underneath.
	    layers[0] = new BitmapDrawable(base);

	    layers[1] = new BitmapDrawable(overlay);

	    // Alpha is set only on the top layer, so the base always stays fully opaque beneath it.
	    layers[1].setAlpha(alpha);
	    
	    LayerDrawable layerDrawable = new LayerDrawable(layers);
	    
	    Canvas canvas = new Canvas(blended);

	    // Both layers get the canvas bounds, and a BitmapDrawable scales its bitmap to fill its
	    // bounds. For example, a 1000x1000 overlay over a 3000x2000 base is stretched to
	    // 3000x2000, and its aspect ratio is not kept.
	    layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

	    // The LayerDrawable draws its layers in array order onto the canvas, which writes the
	    // blend into the new bitmap.
	    layerDrawable.draw(canvas);

	    return blended;
	  }
  
  /**
   * Builds the screen, reads the shared photo, starts building the thumbnails and wires up the
   * listeners. Everything after the view lookups runs inside a try. If the shared bitmap is
   * missing or any step throws, including an Error, the user sees a toast and the activity closes.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView, so this line and the fullscreen
    // flag come first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    setContentView(R.layout.ab);
    
    // Interstitial-style ad controller, later used by the back key, the back button and Done.
    this.interstitialAds = new AdController(this, StringHelper.decode(""), new AdListener2[0]);

    // Banner ads are placed inside the layout's container i6, so this has to follow
    // setContentView.
    this.bannerAds = new BannerAdManager((ViewGroup)findViewById(R.id.i6), StringHelper.decode(""), AdPlacement.AdActionSource.DEFAULT, new AdListener2[0]);
    
    this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    

    this.toolbarLayout = ((RelativeLayout)findViewById(R.id.eq));
    
    this.imageLayout = ((RelativeLayout)findViewById(R.id.iu));

    this.panelLayout = ((RelativeLayout)findViewById(R.id.ed));

    // The panel is hidden here and made visible again below, just before its fade-in starts.
    this.panelLayout.setVisibility(View.INVISIBLE);
    
    // The preview ImageView is looked up with an id from a library's R class rather than the app's
    // own R.
    this.previewImage = ((ImageView)findViewById(com.adcolony.adcolonysdk.R.id.image));

    this.doneButton = ((Button)findViewById(R.id.d1));

    this.alphaSeekBar = ((SeekBar)findViewById(R.id.jm));

    this.titleText = ((TextView)findViewById(R.id.et));

    this.compareButton = ((Button)findViewById(R.id.cj));
    
    this.overlayButton01 = ((Button)findViewById(R.id.h7));
    
    this.overlayButton02 = ((Button)findViewById(R.id.hh));
    
    this.overlayButton03 = ((Button)findViewById(R.id.hs));
    
    this.overlayButton04 = ((Button)findViewById(R.id.hu));
    
    this.overlayButton05 = ((Button)findViewById(R.id.hv));
    
    this.overlayButton06 = ((Button)findViewById(R.id.hw));
    
    this.overlayButton07 = ((Button)findViewById(R.id.hx));
    
    this.overlayButton08 = ((Button)findViewById(R.id.hy));
    
    this.overlayButton09 = ((Button)findViewById(R.id.hz));
    
    this.overlayButton10 = ((Button)findViewById(R.id.h8));
    
    this.overlayButton11 = ((Button)findViewById(R.id.h9));
    
    this.overlayButton12 = ((Button)findViewById(R.id.h_));
    
    this.overlayButton13 = ((Button)findViewById(R.id.ha));
    
    this.overlayButton14 = ((Button)findViewById(R.id.hb));
    
    this.overlayButton15 = ((Button)findViewById(R.id.hc));
    
    this.overlayButton16 = ((Button)findViewById(R.id.hd));
    
    this.overlayButton17 = ((Button)findViewById(R.id.he));
    
    this.overlayButton18 = ((Button)findViewById(R.id.hf));
    
    this.overlayButton19 = ((Button)findViewById(R.id.hg));
    
    this.overlayButton20 = ((Button)findViewById(R.id.hi));
    
    this.overlayButton21 = ((Button)findViewById(R.id.hj));
    
    this.overlayButton22 = ((Button)findViewById(R.id.hk));
    
    this.overlayButton23 = ((Button)findViewById(R.id.hl));
    
    this.overlayButton24 = ((Button)findViewById(R.id.hm));
    
    this.overlayButton25 = ((Button)findViewById(R.id.hn));
    
    this.overlayButton26 = ((Button)findViewById(R.id.ho));
    
    this.overlayButton27 = ((Button)findViewById(R.id.hp));
    
    this.overlayButton28 = ((Button)findViewById(R.id.hq));
    
    this.overlayButton29 = ((Button)findViewById(R.id.hr));
    
    this.overlayButton30 = ((Button)findViewById(R.id.ht));

    // The fade-in and fade-out animations are loaded from the app's anim resources; only the
    // fade-in is started in this method.
    this.fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.n);

    this.fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.m);

    this.panelLayout.setVisibility(View.VISIBLE);

    // Starting the fade-in right after making the panel visible animates it from its first frame
    // on screen.
    this.panelLayout.startAnimation(this.fadeInAnimation);
    
    // The try covers reading the shared bitmap, starting the task and registering the listeners,
    // so a failure in any of them reaches the catch below.
    try{
    	// Input arrives through the static PhotoEditor.baseBitmap rather than through Intent
    	// extras. That field must be set before this activity starts.
    	this.sourceBitmap = PhotoEditor.baseBitmap;

	    String message = StringHelper.decode("");
	    
	    // Turns a missing input bitmap into an exception, so the catch block shows the toast and
	    // finishes instead of leaving a broken screen.
	    if (this.sourceBitmap == null)
	      throw new NullPointerException(message);
	    
	    // overlayBitmap begins as the same object as sourceBitmap. Compare and Done then work even
	    // if no overlay is ever chosen; Done just stores the original back.
	    this.overlayBitmap = PhotoEditor.baseBitmap;
	
	    if (this.overlayBitmap == null)
	      throw new NullPointerException(message);
	
	    // The preview first shows the untouched photo.
	    this.previewImage.setImageBitmap(this.sourceBitmap);
	
	    this.alphaSeekBar.setMax(255);
	
	    // The initial progress of 80 matches overlayAlpha. It is set before the slider listener is
	    // attached, so this call does not trigger a blend.
	    this.alphaSeekBar.setProgress(80);

	    // The task runs asynchronously, so the overlay buttons get their thumbnails some time
	    // after onCreate returns. Clicks do not depend on the task, because each listener decodes
	    // its own full-size overlay.
	    new OverlayBuilderTask().execute(new Void[0]);

	    //Overlays
	    
	    setOverlayButtonListeners01To11();
	    
	    setOverlayButtonListeners12To30();
	    
	    setAlphaSeekBarListener();
	    
	    setDoneButtonListener();
	    
	    setBackButtonListener();
	    
	    setCompareButtonListener();
	    
    } catch (Error | Exception e) {
      // Reached for any Exception or Error in the block above, including the null checks. The
      // stack trace is logged, a short toast is shown and the activity closes.
      e.printStackTrace();

      Toast.makeText(getApplicationContext(), getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();

      finish();
    }
  }

  /**
   * The hardware back key is handled here only for KEYCODE_BACK; every other key goes to the
   * superclass. For back, super is skipped and the event goes to interstitialAds with the flag
   * true, unlike the on-screen buttons, which pass false and then finish themselves. Nothing is
   * written to PhotoEditor.baseBitmap on this path.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }

    // No finish call follows here, so closing the screen is left to the ad controller call.
    this.interstitialAds.launchActivityNoExtras(null, true);

    return false;
  }

  @Override
public void onResume() {
    super.onResume();

    // Reads a boolean preference under a key from StringHelper.decode, with false as the default.
    this.prefs.getBoolean(StringHelper.decode(""), false);
  }
  
  /**
   * Builds the 30 thumbnail images for the overlay buttons. onPreExecute runs on the UI thread and
   * makes a 200x200 copy of sourceBitmap. doInBackground runs on a worker thread: for each overlay
   * it decodes the drawable, scales it to 200x200, blends it over that copy at overlayAlpha and
   * adds a 3-pixel white border. onPostExecute runs on the UI thread again and sets each result as
   * the matching button's background. The fields are written by one phase and read by the next,
   * and AsyncTask runs those phases in that order.
   */
  class OverlayBuilderTask extends AsyncTask<Void, Void, Void>
  {
    /**
     * 200x200 copy of sourceBitmap, made in onPreExecute and shared as the base of all 30
     * thumbnail blends.
     */
    Bitmap baseThumb;
    /**
     * The overlayResultNN fields hold the finished 206x206 bordered thumbnails that onPostExecute
     * gives to overlayButtonNN.
     */
    Bitmap overlayResult01;
    Bitmap overlayResult11;
    Bitmap overlayResult10;
    Bitmap overlayResult12;
    Bitmap overlayResult13;
    Bitmap overlayResult14;
    Bitmap overlayResult15;
    Bitmap overlayResult17;
    Bitmap overlayResult16;
    Bitmap overlayResult18;
    Bitmap overlayResult19;
    Bitmap overlayResult23;
    Bitmap overlayResult20;
    Bitmap overlayResult02;
    Bitmap overlayResult21;
    Bitmap overlayResult22;
    Bitmap overlayResult25;
    Bitmap overlayResult24;
    Bitmap overlayResult26;
    Bitmap overlayResult27;
    Bitmap overlayResult29;
    Bitmap overlayResult28;
    Bitmap overlayResult03;
    Bitmap overlayResult30;
    Bitmap overlayResult06;
    Bitmap overlayResult07;
    Bitmap overlayResult08;
    /**
     * The overlayThumbNN fields hold each overlay drawable scaled to 200x200, so that it matches
     * baseThumb before blending.
     */
    Bitmap overlayThumb10;
    Bitmap overlayThumb01;
    Bitmap overlayThumb11;
    Bitmap overlayThumb12;
    Bitmap overlayThumb15;
    Bitmap overlayThumb13;
    Bitmap overlayThumb14;
    Bitmap overlayThumb16;
    Bitmap overlayThumb18;
    Bitmap overlayThumb17;
    Bitmap overlayThumb19;
    Bitmap overlayThumb02;
    Bitmap overlayThumb21;
    Bitmap overlayThumb20;
    Bitmap overlayThumb22;
    Bitmap overlayThumb23;
    Bitmap overlayThumb26;
    Bitmap overlayThumb24;
    Bitmap overlayThumb27;
    Bitmap overlayThumb28;
    Bitmap overlayThumb03;
    Bitmap overlayThumb29;
    Bitmap overlayThumb30;
    Bitmap overlayThumb04;
    Bitmap overlayThumb09;
    Bitmap overlayThumb06;
    Bitmap overlayThumb05;
    Bitmap overlayThumb07;
    Bitmap overlayThumb08;
    Bitmap overlayThumb25;
    Bitmap overlayResult09;
    Bitmap overlayResult04;
    Bitmap overlayResult05;

    public OverlayBuilderTask() {}

    /**
     * Runs on the UI thread after doInBackground has returned, so the views can be touched safely
     * here. Each button's background becomes a BitmapDrawable of its thumbnail, built with the
     * activity's Resources so that the image is scaled for the screen density.
     */
    public void onPostExecute(Void result)
    {
      super.onPostExecute(result);

      // View.setBackground only exists from API 16 (JELLY_BEAN), so older devices use
      // setBackgroundDrawable, which does the same thing.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        OverlaysActivity.this.overlayButton01.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult01));
         OverlaysActivity.this.overlayButton02.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult02));
          OverlaysActivity.this.overlayButton03.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult03));
           OverlaysActivity.this.overlayButton04.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult04));
            OverlaysActivity.this.overlayButton05.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult05));
             OverlaysActivity.this.overlayButton06.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult06));
              OverlaysActivity.this.overlayButton07.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult07));
               OverlaysActivity.this.overlayButton08.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult08));
                OverlaysActivity.this.overlayButton09.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult09));
                 OverlaysActivity.this.overlayButton10.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult10));
                  OverlaysActivity.this.overlayButton11.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult11));
                   OverlaysActivity.this.overlayButton12.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult12));
                    OverlaysActivity.this.overlayButton13.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult13));
                     OverlaysActivity.this.overlayButton14.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult14));
                      OverlaysActivity.this.overlayButton15.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult15));
                       OverlaysActivity.this.overlayButton16.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult16));
                        OverlaysActivity.this.overlayButton17.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult17));
                         OverlaysActivity.this.overlayButton18.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult18));
                          OverlaysActivity.this.overlayButton19.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult19));
                           OverlaysActivity.this.overlayButton20.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult20));
                            OverlaysActivity.this.overlayButton21.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult21));
                             OverlaysActivity.this.overlayButton22.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult22));
                              OverlaysActivity.this.overlayButton23.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult23));
                               OverlaysActivity.this.overlayButton24.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult24));
                                OverlaysActivity.this.overlayButton25.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult25));
                                 OverlaysActivity.this.overlayButton26.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult26));
                                  OverlaysActivity.this.overlayButton27.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult27));
                                   OverlaysActivity.this.overlayButton28.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult28));
                                    OverlaysActivity.this.overlayButton29.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult29));
                                     OverlaysActivity.this.overlayButton30.setBackgroundDrawable(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult30));
        
        // Returning here means only one of the two sets of calls runs on a given device.
        return;
      }

      // API 16 and later: the same 30 assignments in the same order, using setBackground.
      OverlaysActivity.this.overlayButton01.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult01));

       OverlaysActivity.this.overlayButton02.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult02));

        OverlaysActivity.this.overlayButton03.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult03));

         OverlaysActivity.this.overlayButton04.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult04));

          OverlaysActivity.this.overlayButton05.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult05));

           OverlaysActivity.this.overlayButton06.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult06));

            OverlaysActivity.this.overlayButton07.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult07));

             OverlaysActivity.this.overlayButton08.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult08));

              OverlaysActivity.this.overlayButton09.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult09));

               OverlaysActivity.this.overlayButton10.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult10));

                OverlaysActivity.this.overlayButton11.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult11));

                 OverlaysActivity.this.overlayButton12.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult12));

                  OverlaysActivity.this.overlayButton13.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult13));

                   OverlaysActivity.this.overlayButton14.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult14));

                    OverlaysActivity.this.overlayButton15.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult15));

                     OverlaysActivity.this.overlayButton16.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult16));

                      OverlaysActivity.this.overlayButton17.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult17));

                       OverlaysActivity.this.overlayButton18.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult18));

                        OverlaysActivity.this.overlayButton19.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult19));

                         OverlaysActivity.this.overlayButton20.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult20));

                          OverlaysActivity.this.overlayButton21.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult21));

                           OverlaysActivity.this.overlayButton22.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult22));

                            OverlaysActivity.this.overlayButton23.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult23));

                              OverlaysActivity.this.overlayButton24.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult24));

                               OverlaysActivity.this.overlayButton25.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult25));

                                OverlaysActivity.this.overlayButton26.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult26));

                                 OverlaysActivity.this.overlayButton27.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult27));

                                  OverlaysActivity.this.overlayButton28.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult28));

                                   OverlaysActivity.this.overlayButton29.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult29));

                                    OverlaysActivity.this.overlayButton30.setBackground(new BitmapDrawable(OverlaysActivity.this.getResources(), this.overlayResult30));
    }

    /**
     * Runs on the UI thread before doInBackground, so the background work always finds baseThumb
     * ready. The scale ignores the aspect ratio; a 4000x3000 photo becomes 200x200. Passing false
     * turns off filtering, which is faster but rougher.
     */
    public void onPreExecute()
    {
      super.onPreExecute();

      this.baseThumb = Bitmap.createScaledBitmap(OverlaysActivity.this.sourceBitmap, 200, 200, false);
    }

    /**
     * Runs on a worker thread and touches no views. The results are kept in fields for
     * onPostExecute, and it returns null because the result type is Void. Each thumbnail costs one
     * full decode of its drawable, followed by a 200x200 rescale.
     */
    public Void doInBackground(Void[] params){
	      // The decoded full-size bitmap is replaced by its 200x200 copy on the next line, so only
	      // the small copy stays referenced by the field.
	      this.overlayThumb01 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jl);
	      // Every overlay is forced to exactly 200x200, the size of baseThumb, so the blend lines
	      // up pixel for pixel without relying on the stretch in blendOverlay.
	      this.overlayThumb01 = Bitmap.createScaledBitmap(this.overlayThumb01, 200, 200, false);
	      
	      this.overlayThumb02 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jw);
	      this.overlayThumb02 = Bitmap.createScaledBitmap(this.overlayThumb02, 200, 200, false);
	
	      this.overlayThumb03 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k7);
	      this.overlayThumb03 = Bitmap.createScaledBitmap(this.overlayThumb03, 200, 200, false);
	
	      this.overlayThumb04 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k9);
	      this.overlayThumb04 = Bitmap.createScaledBitmap(this.overlayThumb04, 200, 200, false);
	
	      this.overlayThumb05 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k_);
	      this.overlayThumb05 = Bitmap.createScaledBitmap(this.overlayThumb05, 200, 200, false);
	
	      this.overlayThumb06 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.ka);
	      this.overlayThumb06 = Bitmap.createScaledBitmap(this.overlayThumb06, 200, 200, false);
	
	      this.overlayThumb07 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.kb);
	      this.overlayThumb07 = Bitmap.createScaledBitmap(this.overlayThumb07, 200, 200, false);
	
	      this.overlayThumb08 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.kc);
	      this.overlayThumb08 = Bitmap.createScaledBitmap(this.overlayThumb08, 200, 200, false);
	
	      this.overlayThumb09 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.kd);
	      this.overlayThumb09 = Bitmap.createScaledBitmap(this.overlayThumb09, 200, 200, false);
	
	      // Thumbnail 10 uses drawable jm; the click listener for button 10 decodes the same
	      // resource, so the preview matches what the button shows.
	      this.overlayThumb10 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jm);
	      this.overlayThumb10 = Bitmap.createScaledBitmap(this.overlayThumb10, 200, 200, false);
	      
	      this.overlayThumb11 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jn);
	      this.overlayThumb11 = Bitmap.createScaledBitmap(this.overlayThumb11, 200, 200, false);
	
	      this.overlayThumb12 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jo);
	      this.overlayThumb12 = Bitmap.createScaledBitmap(this.overlayThumb12, 200, 200, false);
	
	      this.overlayThumb13 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jp);
	      this.overlayThumb13 = Bitmap.createScaledBitmap(this.overlayThumb13, 200, 200, false);
	
	      this.overlayThumb14 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jq);
	      this.overlayThumb14 = Bitmap.createScaledBitmap(this.overlayThumb14, 200, 200, false);
	
	      this.overlayThumb15 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jr);
	      this.overlayThumb15 = Bitmap.createScaledBitmap(this.overlayThumb15, 200, 200, false);
	
	      this.overlayThumb16 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.js);
	      this.overlayThumb16 = Bitmap.createScaledBitmap(this.overlayThumb16, 200, 200, false);
	
	      this.overlayThumb17 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jt);
	      this.overlayThumb17 = Bitmap.createScaledBitmap(this.overlayThumb17, 200, 200, false);
	
	      this.overlayThumb18 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.ju);
	      this.overlayThumb18 = Bitmap.createScaledBitmap(this.overlayThumb18, 200, 200, false);
	
	      this.overlayThumb19 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jv);
	      this.overlayThumb19 = Bitmap.createScaledBitmap(this.overlayThumb19, 200, 200, false);
	
	      // Number 20 uses jx, not the next name after jv; jw belongs to thumbnail 02. The button
	      // 20 listener uses jx as well.
	      this.overlayThumb20 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jx);
	      this.overlayThumb20 = Bitmap.createScaledBitmap(this.overlayThumb20, 200, 200, false);
	
	      this.overlayThumb21 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jy);
	      this.overlayThumb21 = Bitmap.createScaledBitmap(this.overlayThumb21, 200, 200, false);
	
	      this.overlayThumb22 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jz);
	      this.overlayThumb22 = Bitmap.createScaledBitmap(this.overlayThumb22, 200, 200, false);
	      
	      this.overlayThumb23 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k0);
	      this.overlayThumb23 = Bitmap.createScaledBitmap(this.overlayThumb23, 200, 200, false);
	
	      this.overlayThumb24 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k1);
	      this.overlayThumb24 = Bitmap.createScaledBitmap(this.overlayThumb24, 200, 200, false);
	
	      this.overlayThumb25 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k2);
	      this.overlayThumb25 = Bitmap.createScaledBitmap(this.overlayThumb25, 200, 200, false);
	
	      this.overlayThumb26 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k3);
	      this.overlayThumb26 = Bitmap.createScaledBitmap(this.overlayThumb26, 200, 200, false);
	
	      this.overlayThumb27 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k4);
	      this.overlayThumb27 = Bitmap.createScaledBitmap(this.overlayThumb27, 200, 200, false);
	
	      this.overlayThumb28 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k5);
	      this.overlayThumb28 = Bitmap.createScaledBitmap(this.overlayThumb28, 200, 200, false);
	
	      this.overlayThumb29 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k6);
	      this.overlayThumb29 = Bitmap.createScaledBitmap(this.overlayThumb29, 200, 200, false);
	
	      // Thumbnail 30 uses k8, while k7 and k9 belong to 03 and 04; the click listeners repeat
	      // the same pairing.
	      this.overlayThumb30 = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k8);
	      this.overlayThumb30 = Bitmap.createScaledBitmap(this.overlayThumb30, 200, 200, false);

	      //Overlays
	      
	      this.overlayResult01 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb01, OverlaysActivity.this.overlayAlpha);
	      // Borders the 200x200 blend with 3 pixels on each side, giving 206x206. -1 as an ARGB
	      // int is 0xFFFFFFFF, which is opaque white. The blend on the line above reads
	      // overlayAlpha when it runs, usually the initial 80.
	      this.overlayResult01 = OverlaysActivity.this.addBorder(this.overlayResult01, 3, -1);
	      this.overlayResult02 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb02, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult02 = OverlaysActivity.this.addBorder(this.overlayResult02, 3, -1);
	      this.overlayResult03 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb03, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult03 = OverlaysActivity.this.addBorder(this.overlayResult03, 3, -1);
	      this.overlayResult04 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb04, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult04 = OverlaysActivity.this.addBorder(this.overlayResult04, 3, -1);
	      this.overlayResult05 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb05, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult05 = OverlaysActivity.this.addBorder(this.overlayResult05, 3, -1);
	      this.overlayResult06 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb06, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult06 = OverlaysActivity.this.addBorder(this.overlayResult06, 3, -1);
	      this.overlayResult07 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb07, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult07 = OverlaysActivity.this.addBorder(this.overlayResult07, 3, -1);
	      this.overlayResult08 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb08, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult08 = OverlaysActivity.this.addBorder(this.overlayResult08, 3, -1);
	      this.overlayResult09 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb09, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult09 = OverlaysActivity.this.addBorder(this.overlayResult09, 3, -1);
	      this.overlayResult10 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb10, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult10 = OverlaysActivity.this.addBorder(this.overlayResult10, 3, -1);
	      this.overlayResult11 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb11, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult11 = OverlaysActivity.this.addBorder(this.overlayResult11, 3, -1);
	      this.overlayResult12 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb12, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult12 = OverlaysActivity.this.addBorder(this.overlayResult12, 3, -1);
	      this.overlayResult13 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb13, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult13 = OverlaysActivity.this.addBorder(this.overlayResult13, 3, -1);
	      this.overlayResult14 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb14, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult14 = OverlaysActivity.this.addBorder(this.overlayResult14, 3, -1);
	      this.overlayResult15 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb15, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult15 = OverlaysActivity.this.addBorder(this.overlayResult15, 3, -1);
	      this.overlayResult16 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb16, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult16 = OverlaysActivity.this.addBorder(this.overlayResult16, 3, -1);
	      this.overlayResult17 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb17, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult17 = OverlaysActivity.this.addBorder(this.overlayResult17, 3, -1);
	      this.overlayResult18 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb18, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult18 = OverlaysActivity.this.addBorder(this.overlayResult18, 3, -1);
	      this.overlayResult19 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb19, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult19 = OverlaysActivity.this.addBorder(this.overlayResult19, 3, -1);
	      this.overlayResult20 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb20, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult20 = OverlaysActivity.this.addBorder(this.overlayResult20, 3, -1);
	      this.overlayResult21 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb21, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult21 = OverlaysActivity.this.addBorder(this.overlayResult21, 3, -1);
	      this.overlayResult22 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb22, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult22 = OverlaysActivity.this.addBorder(this.overlayResult22, 3, -1);
	      this.overlayResult23 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb23, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult23 = OverlaysActivity.this.addBorder(this.overlayResult23, 3, -1);
	      this.overlayResult24 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb24, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult24 = OverlaysActivity.this.addBorder(this.overlayResult24, 3, -1);
	      this.overlayResult25 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb25, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult25 = OverlaysActivity.this.addBorder(this.overlayResult25, 3, -1);
	      this.overlayResult26 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb26, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult26 = OverlaysActivity.this.addBorder(this.overlayResult26, 3, -1);
	      this.overlayResult27 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb27, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult27 = OverlaysActivity.this.addBorder(this.overlayResult27, 3, -1);
	      this.overlayResult28 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb28, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult28 = OverlaysActivity.this.addBorder(this.overlayResult28, 3, -1);
	      this.overlayResult29 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb29, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult29 = OverlaysActivity.this.addBorder(this.overlayResult29, 3, -1);
	      this.overlayResult30 = OverlaysActivity.this.blendOverlay(this.baseThumb, this.overlayThumb30, OverlaysActivity.this.overlayAlpha);
	      this.overlayResult30 = OverlaysActivity.this.addBorder(this.overlayResult30, 3, -1);

	      // AsyncTask<Void, Void, Void> requires a return value, and null is the only Void value;
	      // onPostExecute ignores it.
	      return null;
	    }
  }
  
  /**
   * Attaches the click handlers for buttons 01 to 11. Each handler decodes its overlay drawable at
   * full resolution on the UI thread, blends it over the full-size sourceBitmap at the current
   * overlayAlpha, shows the result and reveals the slider. The decoded overlay is kept in
   * selectedOverlay, so later slider moves can blend it again.
   */
  protected void setOverlayButtonListeners01To11(){
	  this.overlayButton01.setOnClickListener(new View.OnClickListener(){
	      public void onClick(View paramAnonymousView){
	    	// Decodes at full resolution instead of reusing the 200x200 thumbnail, so the preview
	    	// and the saved result use the overlay's full detail.
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jl);
	        // Always blends over sourceBitmap, not over the previous overlayBitmap, so clicking a
	        // second button swaps the overlay rather than adding a second layer.
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);
	        // 0 is View.VISIBLE, so the slider is shown once an overlay is chosen, and showing it
	        // again on later clicks has no effect.
	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  // Button 02 uses drawable jw, the same resource as thumbnail 02.
	  this.overlayButton02.setOnClickListener(new View.OnClickListener(){
	      public void onClick(View paramAnonymousView){
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jw);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);

	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  // Button 03 decodes k7, matching thumbnail 03.
	  this.overlayButton03.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k7);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);

	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton04.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k9);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  // Button 05 decodes k_, matching thumbnail 05.
	  this.overlayButton05.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k_);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton06.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.ka);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton07.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.kb);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap, selectedOverlay, overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton08.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.kc);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  // Button 09 decodes kd, matching thumbnail 09.
	  this.overlayButton09.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.kd);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton10.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jm);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  // Button 11, the last one registered by this method; buttons 12 onward are registered by
	  // setOverlayButtonListeners12To30.
	  this.overlayButton11.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jn);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });
  }
  
  /**
   * Attaches click handlers for buttons 12 to 30, in the same pattern as
   * setOverlayButtonListeners01To11. onCreate calls both, so all 30 buttons respond.
   */
  protected void setOverlayButtonListeners12To30(){
	  this.overlayButton12.setOnClickListener(new View.OnClickListener()
	  {
	    public void onClick(View paramAnonymousView) {
	      OverlaysActivity.this.selectedOverlay = BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jo);
	      // The fully qualified OverlaysActivity.this form here reads the same fields as the short
	      // names in the other handlers.
	      OverlaysActivity.this.overlayBitmap = OverlaysActivity.this.blendOverlay(OverlaysActivity.this.sourceBitmap, OverlaysActivity.this.selectedOverlay, OverlaysActivity.this.overlayAlpha);
	      OverlaysActivity.this.previewImage.setImageBitmap(OverlaysActivity.this.overlayBitmap);
	      OverlaysActivity.this.alphaSeekBar.setVisibility(0);
	    }
	  });

	  this.overlayButton13.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jp);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  // Button 14 decodes jq, matching thumbnail 14.
	  this.overlayButton14.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jq);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);

	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton15.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jr);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton16.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.js);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton17.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jt);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton18.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.ju);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap, selectedOverlay, overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  // Button 19 decodes jv, matching thumbnail 19.
	  this.overlayButton19.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jv);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton20.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jx);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton21.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jy);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton22.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.jz);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap, selectedOverlay, overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });
	  
	  // Button 23 decodes k0, matching thumbnail 23.
	  this.overlayButton23.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k0);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton24.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k1);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);

	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton25.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k2);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton26.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k3);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton27.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k4);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton28.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k5);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  this.overlayButton29.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k6);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });

	  // Button 30 decodes k8, matching thumbnail 30.
	  this.overlayButton30.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	    	OverlaysActivity.this.selectedOverlay=BitmapFactory.decodeResource(OverlaysActivity.this.getResources(), R.drawable.k8);
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);

	        alphaSeekBar.setVisibility(0);
	      }
	    });
  }
  
  /**
   * Keeps the overlay opacity in step with the slider. Each progress change stores the value in
   * overlayAlpha and blends selectedOverlay over the untouched sourceBitmap again at that alpha.
   * This happens on every step of a drag, whether the change came from the user or from code.
   */
  protected void setAlphaSeekBarListener(){
	  this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
	    	// Storing the progress in the shared field means the next button click also uses this
	    	// opacity, not just the current overlay.
	    	OverlaysActivity.this.overlayAlpha=progress;
	        // Blends from sourceBitmap each time, so opacity does not build up. Going from 80 to
	        // 200 gives exactly a 200/255 overlay, not 200 applied on top of 80.
	        OverlaysActivity.this.overlayBitmap=OverlaysActivity.this.blendOverlay(sourceBitmap,selectedOverlay,overlayAlpha);
	        previewImage.setImageBitmap(overlayBitmap);
	      }

	      // Nothing to do when a drag starts; updates happen in onProgressChanged.
	      public void onStartTrackingTouch(SeekBar seekBar)
	      {
	      }

	      // Nothing to do when a drag ends, because the last onProgressChanged has already updated
	      // the preview.
	      public void onStopTrackingTouch(SeekBar seekBar)
	      {
	      }
	    });
  }
  
  /**
   * Done stores the current overlayBitmap in the static PhotoEditor.baseBitmap, calls
   * interstitialAds with the flag false and closes the screen. The store happens before finish, so
   * the shared field holds the result by the time this activity goes away.
   */
  protected void setDoneButtonListener(){
	  this.doneButton.setOnClickListener(new View.OnClickListener()
	  {
	    public void onClick(View paramAnonymousView) {
	      // If no overlay was chosen, overlayBitmap is still the original sourceBitmap, so the
	      // shared field gets back the same image it held on entry.
	      PhotoEditor.baseBitmap = OverlaysActivity.this.overlayBitmap;

	      OverlaysActivity.this.interstitialAds.launchActivityNoExtras(null, false);

	      OverlaysActivity.this.finish();
	    }
	  });
  }
  
  /**
   * The on-screen back control, view b2, closes the screen without touching
   * PhotoEditor.baseBitmap, so any overlay choice is discarded. It calls interstitialAds with
   * false, the same as Done.
   */
  protected void setBackButtonListener(){
	  findViewById(R.id.b2).setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View paramAnonymousView) {
	        OverlaysActivity.this.interstitialAds.launchActivityNoExtras(null, false);

	        OverlaysActivity.this.finish();
	      }
	    });
  }
  
  // Shows the original image while the button is pressed and the edited one on release.
  protected void setCompareButtonListener(){
	  this.compareButton.setOnTouchListener(new View.OnTouchListener()
	  {
	    public boolean onTouch(View v, MotionEvent event)
	    {
	      // getAction is compared without masking, which is enough to recognise single-pointer
	      // down, up and cancel events.
	      switch (event.getAction()) {
	      case MotionEvent.ACTION_DOWN:
	        // While the button is held, the untouched photo is shown.
	        OverlaysActivity.this.previewImage.setImageBitmap(OverlaysActivity.this.sourceBitmap);

	        break;
	      case MotionEvent.ACTION_UP:
	      // CANCEL is handled like UP, so an interrupted gesture still restores the edited image
	      // instead of leaving the original on screen.
	      case MotionEvent.ACTION_CANCEL:
	        OverlaysActivity.this.previewImage.setImageBitmap(OverlaysActivity.this.overlayBitmap);

	        break;
	      }

	      // Returning true consumes the whole gesture, which is what makes the view go on
	      // delivering the UP or CANCEL event after the DOWN.
	      return true;
	    }
	  });
  }
  
}
