/*
 * Lets the user place stickers from a horizontal list over the photo held in
 * PhotoEditor.baseBitmap, select one to change its alpha with a seek bar, and delete the most
 * recently counted one. Saving renders the canvas layout back into PhotoEditor.baseBitmap. The
 * activity is the TouchEventListener for every StickerView it creates, so a touch-down on a
 * sticker selects it and shows the control panel. selectedSticker is shared state between
 * addSticker, the seek bar listener and the touch callbacks, and stickerIndex counts the stickers
 * as one less than their number. Leaving by save, by the back button or by the hardware back key
 * all go through the interstitial controller.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hakik.photo.free.blender.pro.R;

import unnamed.AdListener2;
import unnamed.AdPlacement;
import unnamed.AdController;
import unnamed.BannerAdManager;
import unnamed.BitmapFitter;
import unnamed.StickerAdapter;
import unnamed.StickerInfo;
import unnamed.StickerView;
import unnamed.StringHelper;

public class StickerActivity extends Activity implements StickerView.TouchEventListener {
    Animation enterAnim;
    Animation exitAnim;

    RelativeLayout containerLayout;
    RelativeLayout canvasLayout;
    RelativeLayout introLayout;
    RelativeLayout stickerLayer;
    ImageView photoView;
    Button saveButton;
    Button deleteButton;
    TextView titleText;
    Bitmap sourceBitmap;
    public LinearLayout controlPanel;
    private SeekBar alphaSeekBar;

    /**
     * The sticker the alpha seek bar edits. It stays null until the first add or touch.
     */
    public View selectedSticker = null;
    /**
     * A value of -1 means no stickers. It rises after each add and falls on delete and onDismiss,
     * and the delete button uses it as a child index into stickerLayer. For example, after three
     * adds it is 2, so delete removes child 2.
     */
    int stickerIndex = -1;

    private BannerAdManager bannerAdManager;
    private AdController interstitial;

    /**
     * These three drawables are the only choices the adapter offers.
     */
    private int[] stickerIds = {R.drawable.g0, R.drawable.g1, R.drawable.g2};

    /**
     * Called through the StickerView listener. It hides the panel and lowers the counter so it
     * keeps matching the number of stickers still present.
     */
    @Override
    public void onDismiss() {
        controlPanel.setVisibility(View.GONE);
        stickerIndex--;
    }

    public void addSticker(int resId){
        // Clears every existing border first, so the previous selection is no longer highlighted
        // when the new sticker becomes the selected one.
        clearSelection();

        StickerInfo info = new StickerInfo();
        // Centers a 140 dp square on the bitmap, using integer halving of its size. With a
        // 1000×800 bitmap and 70 dp converting to 200 px, the top-left corner is (300, 200) and
        // the sticker is 400 px on each side.
        info.setX((float) (sourceBitmap.getWidth() / 2 - BitmapFitter.dpToPx(this, 70)));
        info.setY((float) (sourceBitmap.getHeight() / 2 - BitmapFitter.dpToPx(this, 70)));
        info.setWidth(BitmapFitter.dpToPx(this, 140));
        info.setHeight(BitmapFitter.dpToPx(this, 140));
        info.setRotation(0.0F);
        info.setResId(resId);
        info.setType(StringHelper.decode(""));

        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(info);
        stickerLayer.addView(stickerView);
        stickerView.setListener(this);
        // Selected before setProgress so that any seek bar callback writes the sticker's own alpha
        // back to that same sticker.
        selectedSticker = stickerView;
        deleteButton.setVisibility(View.VISIBLE);
        alphaSeekBar.setProgress(((StickerView) selectedSticker).getAlphaProg());
    }

    @Override
    public void onChanged(View view, String value) {}

    public void clearSelection() {
        // Only StickerView children have their borders hidden. R.id.ki is the stickerLayer found
        // in onCreate, so its background is reset as well.
        int childCount = stickerLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = stickerLayer.getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(false);
            }
        }
        findViewById(R.id.ki).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.af);

        // The interstitial is created here, and the save, back-button and back-key handlers depend
        // on it.
        AdListener2[] listeners = new AdListener2[0];
        String key = StringHelper.decode("");
        interstitial = new AdController(this, key, listeners);

        ViewGroup container = (ViewGroup) findViewById(R.id.kg);
        AdPlacement.AdActionSource source = AdPlacement.AdActionSource.EDITOR;
        AdListener2[] bannerListeners = new AdListener2[0];
        String unit = StringHelper.decode("");
        bannerAdManager = new BannerAdManager(container, unit, source, bannerListeners);

        containerLayout = (RelativeLayout) findViewById(R.id.eq);
        canvasLayout = (RelativeLayout) findViewById(R.id.iu);
        introLayout = (RelativeLayout) findViewById(R.id.ed);
        // The intro panel starts invisible and is shown again further down with the enter
        // animation.
        introLayout.setVisibility(View.INVISIBLE);
        stickerLayer = (RelativeLayout) findViewById(R.id.ki);
        photoView = (ImageView) findViewById(com.adcolony.adcolonysdk.R.id.image);
        saveButton = (Button) findViewById(R.id.d1);
        deleteButton = (Button) findViewById(R.id.ix);
        titleText = (TextView) findViewById(R.id.et);
        controlPanel = (LinearLayout) findViewById(R.id.jr);

        alphaSeekBar = (SeekBar) findViewById(R.id.aj);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedSticker instanceof StickerView) {
                    ((StickerView) selectedSticker).setAlphaProg(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //do nothing
            }
        });

        RecyclerView stickerListView = (RecyclerView) findViewById(R.id.b9);
        stickerListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerListView.setLayoutManager(layoutManager);


        StickerAdapter stickerAdapter = new StickerAdapter(this, this.stickerIds, false);
        stickerListView.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int resId) {
                addSticker(resId);
                // The counter rises only after addSticker has put the view into stickerLayer.
                stickerIndex++;
            }
        });


        enterAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.n);
        exitAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.m);

        introLayout.setVisibility(View.VISIBLE);
        introLayout.startAnimation(enterAnim);

        try {
            sourceBitmap = PhotoEditor.baseBitmap;
            // A missing base photo is turned into an exception so that the outer catch shows the
            // error toast and closes the screen.
            if (sourceBitmap == null) {
                String err = StringHelper.decode("");
                throw new NullPointerException(err);
            }

            getIntent().getIntExtra(StringHelper.decode(""), 102);
            photoView.setImageBitmap(sourceBitmap);
            // The canvas is sized to the bitmap's pixel dimensions, so sticker positions computed
            // from the bitmap size in addSticker and the saved capture both line up with the
            // photo.
            RelativeLayout.LayoutParams canvasParams = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
            canvasParams.width = sourceBitmap.getWidth();
            canvasParams.height = sourceBitmap.getHeight();
            canvasLayout.setLayoutParams(canvasParams);

            photoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Pressing the bare photo clears the selection and hides the panel. Returning
                    // false leaves the event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        clearSelection();
                        controlPanel.setVisibility(View.GONE);
                    }

                    return false;
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Removes the child at stickerIndex and lowers the counter. At 0 it also
                        // hides the delete button because no counted sticker remains, and below 0
                        // it does nothing. Any exception from removal is printed and ignored.
                        if (stickerIndex > 0) {
                            stickerLayer.removeViewAt(stickerIndex);
                            stickerIndex--;
                        } else if (stickerIndex == 0) {
                            stickerLayer.removeViewAt(stickerIndex);
                            deleteButton.setVisibility(View.INVISIBLE);
                            stickerIndex--;
                        } else {
                            return;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Borders and the panel are cleared before capture so they are not drawn
                        // into the saved image.
                        clearSelection();
                        controlPanel.setVisibility(View.GONE);
                        canvasLayout.setDrawingCacheEnabled(true);
                        // createBitmap copies the cache before it is disabled, because disabling
                        // the drawing cache releases the cached bitmap.
                        PhotoEditor.baseBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                        canvasLayout.setDrawingCacheEnabled(false);
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    interstitial.launchActivityNoExtras(null, false);
                    finish();
                }
            });

            // This button leaves through the controller without writing the canvas back to
            // PhotoEditor.baseBitmap.
            findViewById(R.id.b2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interstitial.launchActivityNoExtras(null, false);
                    finish();
                }
            });
        } catch (Error | Exception e) {
            // Any failure while setting up the screen shows the same error toast and closes the
            // activity.
            e.printStackTrace();
            Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(R.string.al),
                    Toast.LENGTH_SHORT
            ).show();

            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is passed to the controller with true instead of false, and the
                // method returns false without calling finish here.
                interstitial.launchActivityNoExtras(null, true);
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTouchDown(View view) {
        // Every touch-down clears the borders. Switching to a different view re-points
        // selectedSticker and syncs the slider to that sticker's alpha, and the panel is shown
        // only when the touched view is a StickerView.
        clearSelection();

        if (view != selectedSticker) {
            clearSelection();
            selectedSticker = view;
            if (selectedSticker instanceof StickerView) {
                alphaSeekBar.setProgress(((StickerView) selectedSticker).getAlphaProg());
            } else {
                controlPanel.setVisibility(View.GONE);
            }
        }

        if (selectedSticker instanceof StickerView) {
            controlPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouchUp(View view) {
        //Do nothing
    }
}
