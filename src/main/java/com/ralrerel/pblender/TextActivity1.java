/*
 * Lets the user place text stickers over the photo held in the static PhotoEditor.baseBitmap, then
 * flattens the result back into that same field. onCreate sizes the canvas to the photo and wires
 * the buttons. The add-text button and openTextEditor both start TextActivity with request code
 * 9082. onActivityResult turns the returned extras into a TextInfo that either updates the newest
 * sticker or adds a new StickerView to stickerContainer. The editingExisting flag picks between
 * the two, and hideBorders hides every sticker's border before capture and whenever a new touch
 * begins.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.hakik.photo.free.blender.pro.R;
import com.msl.textmodule.TextActivity;

import unnamed.AdController;
import unnamed.AdListener2;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.BitmapFitter;
import unnamed.DragTouchListener;
import unnamed.StickerView;
import unnamed.StringHelper;
import unnamed.TextInfo;

public class TextActivity1 extends Activity implements StickerView.StickerListener {

    Animation slideInAnim, slideOutAnim;
    ImageView photoView;
    ImageView overlayView;
    RelativeLayout unusedLayout, stickerContainer, canvasLayout;
    Bitmap photo;
    TextView titleView;
    /**
     * True only from openTextEditor until the matching 9082 result arrives, so that result updates
     * the last sticker instead of adding a new one.
     */
    boolean editingExisting = false;
    RelativeLayout introLayout;
    Button doneButton, addTextButton;
    /**
     * Static, so these values outlive the activity instance; the back and done paths reset them to
     * empty text and black.
     */
    static String textContent = "";
    static int textColor = Color.BLACK;

    private BannerAdManager bannerHelper;
    private AdController adHelper;
    /**
     * Handles only request 9082; each missing extra falls back to a default, such as a 200dp box
     * at 0,0, alpha 100, stroke 5 and opacity 255.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            if (requestCode == 9082) {
                Bundle extras = intent.getExtras();

                TextInfo textInfo = new TextInfo();
                textInfo.setX((float) extras.getInt("", 0));
                textInfo.setY((float) extras.getInt("", 0));
                textInfo.setWidth(extras.getInt("", BitmapFitter.dpToPx(this, 200)));
                textInfo.setHeight(extras.getInt("", BitmapFitter.dpToPx(this, 200)));
                textInfo.setText(extras.getString(StringHelper.plain(""), ""));
                textInfo.setFontFamily(extras.getString(StringHelper.plain(""), ""));
                int defColor = Color.parseColor(StringHelper.plain(""));
                textInfo.setTextColor(extras.getInt(StringHelper.plain(""), defColor));
                textInfo.setAlpha(extras.getInt(StringHelper.plain(""), 100));
                defColor = Color.parseColor(StringHelper.plain(""));
                textInfo.setBackgroundColor(extras.getInt(StringHelper.plain(""), defColor));
                textInfo.setStrokeWidth(extras.getInt(StringHelper.plain(""), 5));
                textInfo.setShadowLevel(extras.getInt(StringHelper.plain(""), 0));
                textInfo.setTypeface(extras.getString(StringHelper.plain(""), ""));
                textInfo.setOpacity(extras.getInt(StringHelper.plain(""), 255));
                textInfo.setSpacing(extras.getFloat(StringHelper.plain(""), 0));
                // The edit case writes to the last child of stickerContainer, the same sticker
                // openTextEditor read its values from, and returns before any new sticker is
                // created.
                if (editingExisting) {
                    ((StickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setTextInfo(textInfo);
                    editingExisting = false;
                    return;
                }
                // Existing borders are hidden and the new sticker is appended as the last child,
                // which is the position later edits read and write.
                hideBorders();
                StickerView sticker = new StickerView(this);
                stickerContainer.addView(sticker);
                sticker.setTextInfo(textInfo);
                // Registering this activity as the listener sends the sticker's callbacks, such as
                // onTouchDown and openTextEditor, back here.
                sticker.setStickerListener(this);
            }
        } else if (requestCode == 9082) {
            editingExisting = false;
        }
    }
    /**
     * Leaving by back also resets the static text and colour.
     */
    public void onBackPressed() {
        super.onBackPressed();
        textContent = "";
        textColor = Color.BLACK;
    }
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ai);
        adHelper = new AdController(this, StringHelper.plain(""), new AdListener2[0]);



        bannerHelper = new BannerAdManager((ViewGroup) findViewById(R.id.ky), StringHelper.plain(""), AdPlacement.AdActionSource.DEFAULT, new AdListener2[0]);

        unusedLayout = (RelativeLayout) findViewById(R.id.eq);
        canvasLayout = (RelativeLayout) findViewById(R.id.iu);
        introLayout = (RelativeLayout) findViewById(R.id.ed);
        stickerContainer = (RelativeLayout) findViewById(R.id.lk);
        introLayout.setVisibility(View.INVISIBLE);
        photoView = (ImageView) findViewById(com.adcolony.adcolonysdk.R.id.image);
        overlayView = (ImageView) findViewById(R.id.l3);
        doneButton = (Button) findViewById(R.id.d1);
        addTextButton = (Button) findViewById(R.id.l2);
        titleView = (TextView) findViewById(R.id.et);
        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.n);
        slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.m);
        introLayout.setVisibility(View.VISIBLE);
        introLayout.startAnimation(slideInAnim);

        try {
            // The photo comes only from the static PhotoEditor.baseBitmap; if it is null, the
            // thrown exception lands in the catch below, which shows a toast and closes the
            // activity.
            photo = PhotoEditor.baseBitmap;
            if (photo == null) {
                throw new NullPointerException(StringHelper.plain(""));
            }

            Intent intent = getIntent();
            intent.getIntExtra(StringHelper.plain(""), 102);
            photoView.setImageBitmap(photo);
            // The canvas is resized to the photo's pixel width and height, so the capture taken on
            // done has the photo's size.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
            params.width = photo.getWidth();
            params.height = photo.getHeight();
            canvasLayout.setLayoutParams(params);
            overlayView.setOnTouchListener(new DragTouchListener());
            // Returning false leaves the touch unconsumed; a press on the photo only clears the
            // sticker borders.
            photoView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideBorders();
                    }
                    return false;
                }
            });
            addTextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(TextActivity1.this, TextActivity.class);
                    Bundle bundle = new Bundle();
                    // Centres a 200dp box on the photo by subtracting 100dp from half of each
                    // side; if dpToPx returns 200 for 100, a 1000x800 photo gives x 300 and y 200.
                    bundle.putInt("", (photo.getWidth() / 2) - BitmapFitter.dpToPx(TextActivity1.this, 100));
                    bundle.putInt("", (photo.getHeight() / 2) - BitmapFitter.dpToPx(TextActivity1.this, 100));
                    bundle.putInt("", BitmapFitter.dpToPx(TextActivity1.this, 200));
                    bundle.putInt("", BitmapFitter.dpToPx(TextActivity1.this, 200));
                    bundle.putString(StringHelper.plain(""), "");
                    bundle.putString(StringHelper.plain(""), "");
                    bundle.putInt(StringHelper.plain(""), -1);
                    bundle.putInt(StringHelper.plain(""), 100);
                    bundle.putInt(StringHelper.plain(""), -16777216);
                    bundle.putInt(StringHelper.plain(""), 5);
                    bundle.putInt(StringHelper.plain(""), 0);
                    bundle.putInt(StringHelper.plain(""), -16777216);
                    bundle.putInt(StringHelper.plain(""), 125);
                    bundle.putFloat(StringHelper.plain(""), (float) 0);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 9082);
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    textContent = "";
                    textColor = Color.BLACK;
                    // Borders are hidden first so they are not rendered into the captured image.
                    hideBorders();
                    // The cache must be enabled for getDrawingCache to return the rendered canvas,
                    // and the bitmap is built from it before caching is switched off again.
                    canvasLayout.setDrawingCacheEnabled(true);
                    PhotoEditor.baseBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                    canvasLayout.setDrawingCacheEnabled(false);
                   // The done and b2 buttons both pass false and finish; the back key below passes
                   // true instead.
                   adHelper.launchActivityNoExtras(null,false);
                    finish();
                }
            });
            // Leaves without capturing, so PhotoEditor.baseBitmap keeps its earlier value and the
            // static text state is not reset.
            findViewById(R.id.b2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adHelper.launchActivityNoExtras(null,false);
                    finish();

                }
            });


        } catch (Error | Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();
            finish();
        }

        }

    @Override
    public void onStickerEdited(View sticker, String text) {

    }

    @Override
    public void onStickerCleared() {

    }

    @Override
    public void onTouchDown(View view) {
        // A touch starting on any sticker first hides all borders.
        hideBorders();
    }

    @Override
    public void onTouchUp(View view) {

    }
    /**
     * Only StickerView children are touched; other children are skipped, and an empty container
     * does nothing.
     */
    public void hideBorders() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View stickerView = stickerContainer.getChildAt(i);
            if (stickerView instanceof StickerView) {
               ((StickerView) stickerView).setBorderVisibility(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void openTextEditor() {
        // Set before launching so the matching result updates this sticker rather than adding one.
        editingExisting = true;
        // The sticker edited is always the last child, which is the most recently added one.
        StickerView sticker = (StickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1);
        TextInfo info = sticker.getTextInfo();
        Intent intent = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        // The editor is given the sticker's current geometry and style, so it opens on the
        // existing values.
        bundle.putInt("", (int) info.getX());
        bundle.putInt("", (int) info.getY());
        bundle.putInt("", info.getWidth());
        bundle.putInt("", info.getHeight());
        bundle.putString(StringHelper.plain(""), info.getText());
        bundle.putString(StringHelper.plain(""), info.getFontFamily());
        bundle.putInt(StringHelper.plain(""), info.getTextColor());
        bundle.putInt(StringHelper.plain(""), info.getBackgroundColor());
        bundle.putInt(StringHelper.plain(""), info.getOpacity());
        bundle.putInt(StringHelper.plain(""), info.getShadowLevel());
        bundle.putString(StringHelper.plain(""), info.getTypeface());
        bundle.putInt(StringHelper.plain(""), info.getAlpha());
        bundle.putInt(StringHelper.plain(""), info.getStrokeWidth());
        bundle.putFloat(StringHelper.plain(""), info.getSpacing());
        intent.putExtras(bundle);
        startActivityForResult(intent, 9082);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back is handled here without calling super: the ad controller is called with true and
        // the event is reported as not handled.
        adHelper.launchActivityNoExtras(null, true);
        return false;
    }

}
