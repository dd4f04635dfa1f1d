/*
 * Runs the main blending editor: a background picture, colour or drawable fills canvasLayout, and
 * each added photo becomes a layer in layersContainer. Each layer's BlurBrushView holds an
 * edge-faded copy that can be erased, faded, re-blurred, flipped or rotated. Images go out through
 * startActivityForResult and come back to onActivityResult, where the request code decides whether
 * they pass through CropActivity1 and whether they become the background or a new layer;
 * ImageLoadTask does the same for picker results off the UI thread. The static views,
 * activeBrushLayer and the maskFlag pair are shared by every handler, and an int in default
 * preferences walks a tutorial from step 0 to 5, enabling and disabling buttons at each step.
 * Temporary image files on external storage are deleted before imports, on back and on destroy,
 * and the screen also drives banner and interstitial ads and a consent prompt.
 */
package com.ralrerel.pblender;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.demo.view.TabHost;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.hakik.photo.free.blender.pro.R;
import com.ralrerel.pblender.cmpconsenttool.CMPConsentToolActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdController;
import unnamed.AdListener2;
import unnamed.AdPlacement;
import unnamed.AppUtils;
import unnamed.BannerAdManager;
import unnamed.BitmapFitter;
import unnamed.BlurBrushView;
import unnamed.ColorPickerDialog;
import unnamed.ConsentCallback;
import unnamed.ConsentConfig;
import unnamed.ConsentPrefs;
import unnamed.ConsentStatus;
import unnamed.DialogPresenter;
import unnamed.FontSettings;
import unnamed.OverlayTouchListener;
import unnamed.PanelController;
import unnamed.StickerAdapter;
import unnamed.StringHelper;

/**
 * Extends DialogPresenter, whose showDialog and dismissDialog back ImageLoadTask's loading dialog.
 * The two ad listener interfaces exist because createInterstitial and showInterstitial register
 * this activity as the listener of every interstitial they create.
 */
public class MainActivity extends DialogPresenter implements AdListener, InterstitialAdListener {

    /**
     * The layer view that the tool buttons act on, or null when none is selected. Being static,
     * one value is shared by every instance in the process. The menu, clear and new-project paths
     * reset it to null, and the erase, mask and slider handlers either check it for null or catch
     * the failure.
     */
    public static BlurBrushView activeBrushLayer;

    /**
     * drawPanel is toggled by brushButton and blendPanel by maskButton; opening either one hides
     * the other, and many reset paths close both.
     */
    public static RelativeLayout drawPanel, blendPanel;
    static RelativeLayout toolsPanel;
    static RelativeLayout hintLayer, doneHintLayer;
    public static RelativeLayout overlayPanel;
    RelativeLayout workArea, topBar;
    /**
     * Handed to each new layer through setBrushView; the size, opacity and hardness sliders switch
     * its drawing on while being dragged and off on release.
     */
    public static BrushView brushView;
    /**
     * sizeSeekBar runs 0 to 60 from 15 and alphaSeekBar 0 to 255 from 125; radiusSeekBar starts at
     * 0 to 300, but addLayer rescales its range to each new layer's size.
     */
    public static SeekBar sizeSeekBar, opacitySeekBar, hardnessSeekBar, radiusSeekBar, alphaSeekBar;
    static Button newProjectButton, cropButton, rotateButton, flipButton;
    public static Button clearButton;
    RelativeLayout canvasLayout;
    LinearLayout splashLayout;
    RelativeLayout emptyPanel;

    public static Button maskButton;
    public static TextView hintText1;
    /**
     * These hint views are static, like the buttons, because the static advanceTutorialAfterErase
     * reaches them only through these fields. That method is therefore safe to call only after
     * onCreate has filled them.
     */
    static TextView hintText2, hintText3, hintText4, hintText5, hintText8, hintText9, hintText10, hintText11;
    public static TextView hintText6, hintText7;
    ImageView imageView;
    /**
     * The radius slider re-blurs this bitmap for the active layer; this class only reads it.
     */
    public static Bitmap sourceBitmap;
    /**
     * Snapshot of the whole canvas taken by the crop button just before PhotoEditor starts; being
     * static, it stays alive after the click handler returns.
     */
    static Bitmap screenshotBitmap;
    /**
     * Toggle state for the two panels. maskFlag true means blendPanel is hidden and maskButton
     * shows its closed icon; maskFlagDefault true means drawPanel is hidden and brushButton shows
     * its closed icon. Every reset block in this class sets panel visibility, flag and icon
     * together, and any new path that hides a panel must do the same, or the next tap will toggle
     * the wrong way.
     */
    public static Boolean maskFlag = true, maskFlagDefault = true;
    public static Button eraseButton, brushButton;
    static Button addLayerButton;
    /**
     * cropBitmap holds the latest bitmap added as a layer, and currentBitmap the latest background
     * after scaleToScreen.
     */
    Bitmap cropBitmap, currentBitmap;
    /**
     * Default preferences holding the tutorial step as an int under the key built from "vQe8".
     * Being static is what lets advanceTutorialAfterErase read it.
     */
    public static SharedPreferences appPrefs;
    /**
     * defaultPrefs, defaultPrefs2 and prefs4 all resolve to the default preferences. prefs3 is a
     * named private file whose boolean flag decides, in onBackPressed and the new-project dialog,
     * whether control passes to adController.
     */
    SharedPreferences defaultPrefs,defaultPrefs2, prefs4, prefs3;
    RelativeLayout layersContainer;
    Animation fadeInAnim, fadeOutAnim;
    RecyclerView toolRecycler, menuRecycler;
    int bgColor = Color.WHITE;
    private TabHost tabHost;
    Button menuButton, backButton;
    Uri imageUri;
    /**
     * Rebuilt on every onResume. Index 0 is a fixed label from resources; the rest are names of
     * entries in one DCIM subfolder.
     */
    ArrayList<String> folderNames;
    String selectedFolder;
    PanelController layersDrawer;
    FrameLayout drawerFrame;
    TextView titleText;

    private InterstitialAd interstitialAd;
    private BannerAdManager bannerAdManager;
    private AdController adController;

    /**
     * Drawables listed by the adapter in toolRecycler. Tap positions 0, 1 and 2 are handled as
     * colour, camera and gallery actions; any other position loads the tapped drawable.
     */
    private int[] icons = {R.drawable.e3, R.drawable.e4, R.drawable.e5};

    // File name endings counted as images
    String[] folderFilters = {

            StringHelper.decode(""),
            StringHelper.decode(""),
            StringHelper.decode(""),
            StringHelper.decode(""),
            StringHelper.decode("")
    };

    /**
     * Where the camera app is asked to write. It is set right before each camera intent and read
     * back by cropFromCamera, so it must still hold the same file when the result arrives.
     */
    public File cameraFile = null;

    int scale = 1;

    /**
     * Path taken from the launching intent and forwarded to PhotoEditor by the crop button. Every
     * path that installs a new background resets it to null, so an old path never follows a new
     * image. The one exception is ImageLoadTask with keepSourcePath set.
     */
    public String pendingPath = null;

    /**
     * Current blur radius in pixels. It starts equal to radiusSeekBar's initial progress and is
     * recomputed for each layer by addLayer.
     */
    int brushRadius = 150;

    /**
     * Keeps the radius listener so addLayer can detach it while resetting the slider and attach it
     * again afterwards.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Display size in pixels, recorded in onCreate. The longer of the two is the size limit both
     * crop helpers pass to the resizer.
     */
    int screenWidth = 0, screenHeight = 0;

    /**
     * Request codes route every result. Codes 1 and 2 (gallery and camera for a layer) go through
     * the crop screen as code 5; codes 3 and 4 (for a background) go through it as code 6. Codes 5
     * and 6 then read the bitmap CropActivity1 left in its static croppedImage. Codes 7 and 8
     * carry a picked photo address that is loaded off the UI thread. Results other than RESULT_OK
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            String photoUriKey = StringHelper.decode("");
            String tutorialKey = StringHelper.decode("vQe8");
            if ((requestCode == 7 || requestCode == 8) && resultCode == RESULT_OK) {
                String photoUri = intent.getStringExtra(photoUriKey);
                // Code 7 puts the picture on the canvas (showInEditor true); code 8 adds it as a
                // layer. Both pass keepSourcePath false, so a failed load shows an error without
                // closing the activity, and a shown background clears pendingPath.
                if (requestCode == 7) {
                    new ImageLoadTask(true, false).execute(new String[]{photoUri});
                } else if (requestCode == 8) {
                    new ImageLoadTask(false, false).execute(new String[]{photoUri});
                }

            } else {
                if (requestCode == 1) {
                    cropFromGallery(resultCode, intent, 5);
                } else if (requestCode == 2) {
                    cropFromCamera(resultCode, intent, 5);
                } else if (requestCode == 3) {
                    cropFromGallery(resultCode, intent, 6);
                } else if (requestCode == 4) {
                    cropFromCamera(resultCode, intent, 6);
                } else if (requestCode == 5) {
                    try {
                        // A null croppedImage means the crop produced nothing; the user gets a
                        // toast and nothing else changes.
                        cropBitmap = CropActivity1.croppedImage;
                        if (cropBitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            addLayer(cropBitmap);
                            // Tutorial step 1 to 2: with a layer now present, only the mask and
                            // erase buttons stay usable, and hint 1 points at them.
                            if (appPrefs.getInt(tutorialKey, 0) == 1) {
                                hintText2.setVisibility(View.GONE);
                                hintText10.setVisibility(View.GONE);
                                hintText1.setVisibility(View.VISIBLE);
                                brushButton.setEnabled(false);
                                addLayerButton.setEnabled(false);
                                maskButton.setEnabled(true);
                                eraseButton.setEnabled(true);
                                newProjectButton.setEnabled(false);
                                clearButton.setEnabled(false);
                                cropButton.setEnabled(false);
                                SharedPreferences.Editor edit = appPrefs.edit();
                                edit.putInt(tutorialKey, 2);
                                edit.commit();
                            }
                        }
                    } catch (Error e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == 6) {
                    try {
                        currentBitmap = CropActivity1.croppedImage;
                        if (currentBitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            // The crop result is scaled to fit the screen, then canvasLayout is
                            // sized to exactly that bitmap, and repositionLayers shifts any layer
                            // larger than the new canvas.
                            currentBitmap = scaleToScreen(currentBitmap);
                            bannerAdManager.refresh();
                            imageView.setImageBitmap(currentBitmap);
                            canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                            canvasLayout.setLayoutParams(new LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
                            repositionLayers(currentBitmap.getWidth(), currentBitmap.getHeight());
                            // Closing both panels and resetting both flags and icons keeps
                            // maskFlag and maskFlagDefault in step with what is on screen.
                            blendPanel.setVisibility(View.GONE);
                            maskFlag = true;
                            maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                            drawPanel.setVisibility(View.GONE);
                            maskFlagDefault = true;
                            brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);
                            pendingPath = null;
                            // Tutorial step 0 to 1: with a background now present, only add-layer
                            // stays usable and hint 10 is shown.
                            if (appPrefs.getInt(tutorialKey, 0) == 0) {
                                drawPanel.setVisibility(View.GONE);
                                maskFlagDefault = true;
                                brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);
                                hintText2.setVisibility(View.GONE);
                                hintText10.setVisibility(View.VISIBLE);
                                brushButton.setEnabled(false);
                                addLayerButton.setEnabled(true);
                                maskButton.setEnabled(false);
                                newProjectButton.setEnabled(false);
                                clearButton.setEnabled(false);
                                cropButton.setEnabled(false);
                                SharedPreferences.Editor edit = appPrefs.edit();
                                edit.putInt(tutorialKey, 1);
                                edit.commit();
                            }
                        }
                    } catch (Exception|Error e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Turns a picked image into a file the crop screen can open. The source path is resolved from
     * the URI and resized, with the longer screen side as the limit (1920 on a 1080x1920 display),
     * into a fixed temp path. CropActivity1 is then started with that path under requestCode,
     * which must be 5 or 6 so onActivityResult knows where the crop goes.
     */
    private void cropFromGallery(int resultCode, Intent intent, int requestCode) {

        try {
            imageUri = intent.getData();
            String resizedPath = Environment.getExternalStorageDirectory() + StringHelper.decode("/xNa3");
            // A failed resize is only logged; the crop screen still opens with the same temp path.
            try {
                BitmapFitter.resizeImageFile(resolveUriPath(imageUri), resizedPath, screenHeight > screenWidth ? screenHeight : screenWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent cropIntent = new Intent(this, CropActivity1.class);
            cropIntent.putExtra(StringHelper.decode(""), resizedPath);
            startActivityForResult(cropIntent, requestCode);
        } catch (Error | Exception e) {

            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same as cropFromGallery, except the source is cameraFile, the file the camera intent was
     * told to write, rather than the intent's data.
     */
    private void cropFromCamera(int resultCode, Intent intent, int requestCode) {
        try {
            imageUri = Uri.fromFile(cameraFile);
            String resizedPath = Environment.getExternalStorageDirectory() + StringHelper.decode("/xNa3");

            try {
                BitmapFitter.resizeImageFile(resolveUriPath(imageUri), resizedPath, screenHeight > screenWidth ? screenHeight : screenWidth);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent cropIntent = new Intent(this, CropActivity1.class);
            cropIntent.putExtra(StringHelper.decode(""), resizedPath);
            startActivityForResult(cropIntent, requestCode);
        } catch (Error | Exception e) {

            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces whatever fragment sits in the drawer frame and commits at once; onCreate uses it
     * once, for the layers drawer.
     */
    private void showFragment(Fragment fragment) {

        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fu, fragment, StringHelper.decode(""));
        beginTransaction.commit();
    }

    /**
     * True only when the named entry under DCIM is a directory with at least one entry; onResume
     * uses this to skip empty or non-folder entries when building tabs.
     */
    private boolean hasDcimFolder(String str) {

        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(externalStoragePublicDirectory.toString(), StringHelper.decode("") + str);
        return file.isDirectory() && file.listFiles().length > 0;
    }

    /**
     * Tutorial step 4 to 5: shows the final set of hints, disables the main buttons and waits for
     * a tap on hintLayer. That tap re-enables everything, hides the hints and hintLayer, and shows
     * doneHintLayer, which hides itself on its own next tap.
     */
    public static void advanceTutorialAfterErase() {

        String key = StringHelper.decode("vQe8");
        if (appPrefs.getInt(key, 0) == 4) {

            hintText2.setVisibility(View.GONE);
            hintText10.setVisibility(View.GONE);
            hintText1.setVisibility(View.GONE);
            hintText6.setVisibility(View.GONE);
            hintText7.setVisibility(View.GONE);
            hintText4.setVisibility(View.GONE);
            hintText9.setVisibility(View.GONE);
            hintText8.setVisibility(View.VISIBLE);
            hintText5.setVisibility(View.VISIBLE);
            hintText3.setVisibility(View.VISIBLE);
            brushButton.setEnabled(false);
            addLayerButton.setEnabled(false);
            maskButton.setEnabled(false);
            newProjectButton.setEnabled(false);
            clearButton.setEnabled(false);
            cropButton.setEnabled(false);
            // Both touch listeners return true, so each tap is consumed and never reaches the
            // views below.
            hintLayer.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    brushButton.setEnabled(true);
                    addLayerButton.setEnabled(true);
                    maskButton.setEnabled(true);
                    eraseButton.setEnabled(true);
                    newProjectButton.setEnabled(true);
                    clearButton.setEnabled(true);
                    cropButton.setEnabled(true);
                    hintText2.setVisibility(View.GONE);
                    hintText10.setVisibility(View.GONE);
                    hintText1.setVisibility(View.GONE);
                    hintText6.setVisibility(View.GONE);
                    hintText8.setVisibility(View.GONE);
                    hintText5.setVisibility(View.GONE);
                    hintText3.setVisibility(View.GONE);
                    hintText7.setVisibility(View.GONE);
                    hintText9.setVisibility(View.GONE);
                    hintLayer.setVisibility(View.GONE);
                    doneHintLayer.setVisibility(View.VISIBLE);
                    hintText11.setVisibility(View.VISIBLE);
                    doneHintLayer.setOnTouchListener(new OnTouchListener() {

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {

                            doneHintLayer.setVisibility(View.GONE);
                            return true;
                        }
                    });
                    return true;
                }
            });

            // Step 5 is stored at once rather than after the taps, so any later call finds step 5
            // and does nothing.
            SharedPreferences.Editor edit = appPrefs.edit();
            edit.putInt(key, 5);
            edit.commit();
        }
    }

    /**
     * Builds the whole screen in one pass. It binds views, sets slider ranges, restores the
     * tutorial state, wires every control, and finally handles a shared image and the consent
     * prompt. The static view fields must all be assigned before any listener or tutorial code
     * runs against them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a_);

        // Ads are set up first. The banner fills the R.id.gk slot and is refreshed each time a new
        // background is shown.
        adController = new AdController(this, StringHelper.decode(""), true, new AdListener2[0]);
        ViewGroup bannerSlot = (ViewGroup) findViewById(R.id.gk);
        bannerAdManager = new BannerAdManager(bannerSlot, StringHelper.decode(""), AdPlacement.AdActionSource.BANNER, new AdListener2[0]);
        createInterstitial();

        prefs3 = getSharedPreferences(StringHelper.decode(""), MODE_PRIVATE);
        defaultPrefs2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        titleText = (TextView) findViewById(R.id.ay);
        imageView = (ImageView) findViewById(com.adcolony.adcolonysdk.R.id.image);
        brushView = (BrushView) findViewById(R.id.bi);
        addLayerButton = (Button) findViewById(R.id.bq);
        brushButton = (Button) findViewById(R.id.b6);
        maskButton = (Button) findViewById(R.id.i2);
        cropButton = (Button) findViewById(R.id.d1);
        clearButton = (Button) findViewById(R.id.cz);
        newProjectButton = (Button) findViewById(R.id.kd);
        flipButton = (Button) findViewById(R.id.lm);
        rotateButton = (Button) findViewById(R.id.it);
        drawPanel = (RelativeLayout) findViewById(R.id.ks);
        emptyPanel = (RelativeLayout) findViewById(R.id.kf);
        backButton = (Button) findViewById(R.id.bj);
        tabHost = (TabHost) findViewById(R.id.kr);

        setupRecyclers();

        sizeSeekBar = (SeekBar) findViewById(R.id.bz);
        opacitySeekBar = (SeekBar) findViewById(R.id.bb);
        hardnessSeekBar = (SeekBar) findViewById(R.id.i0);

        // Size runs from 0 to 60 and starts at 15; together with opacity and hardness, this is
        // what setBrushParams receives for each new layer.
        sizeSeekBar.setMax(60);
        sizeSeekBar.setProgress(15);

        workArea = (RelativeLayout) findViewById(R.id.ee);
        topBar = (RelativeLayout) findViewById(R.id.eq);
        splashLayout = (LinearLayout) findViewById(R.id.ed);
        splashLayout.setVisibility(View.INVISIBLE);
        alphaSeekBar = (SeekBar) findViewById(R.id.jm);
        // The alpha slider is inverted in its listener, so a progress of 125 out of 255 means an
        // image alpha of 130.
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(125);


        // This radius range lasts only until the first layer is added; addLayer then sets the
        // range from the layer's size.
        radiusSeekBar = (SeekBar) findViewById(R.id.k3);
        radiusSeekBar.setMax(300);
        radiusSeekBar.setProgress(brushRadius);
        
        

        canvasLayout = (RelativeLayout) findViewById(R.id.iu);
        layersContainer = (RelativeLayout) findViewById(R.id.iv);
        toolsPanel = (RelativeLayout) findViewById(R.id.b7);
        blendPanel = (RelativeLayout) findViewById(R.id.jq);
        eraseButton = (Button) findViewById(R.id.bl);
        hintLayer = (RelativeLayout) findViewById(R.id.ld);
        doneHintLayer = (RelativeLayout) findViewById(R.id.le);
        overlayPanel = (RelativeLayout) findViewById(R.id.by);

        hintText2 = (TextView) findViewById(R.id.c2);
        hintText10 = (TextView) findViewById(R.id.c7);
        hintText11 = (TextView) findViewById(R.id.c8);
        hintText1 = (TextView) findViewById(R.id.c1);
        hintText4 = (TextView) findViewById(R.id.c3);
        hintText9 = (TextView) findViewById(R.id.lc);
        hintText8 = (TextView) findViewById(R.id.c_);
        hintText3 = (TextView) findViewById(R.id.c4);
        hintText5 = (TextView) findViewById(R.id.c5);
        hintText6 = (TextView) findViewById(R.id.c6);
        hintText7 = (TextView) findViewById(R.id.c9);
        drawerFrame = (FrameLayout) findViewById(R.id.fu);
        menuButton = (Button) findViewById(R.id.bm);
        // The fade-in plays on splashLayout, which was made invisible above and becomes visible
        // just before the animation starts.
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.n);
        fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.m);
        splashLayout.setVisibility(View.VISIBLE);
        splashLayout.startAnimation(fadeInAnim);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);


        prefs4 = PreferenceManager.getDefaultSharedPreferences(this);

        // From Android 6 on, missing any one of the three runtime permissions brings up the
        // permission dialog; older versions grant them at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            if (checkSelfPermission(StringHelper.decode("")) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(StringHelper.decode("")) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(StringHelper.decode("")) != PackageManager.PERMISSION_GRANTED)
                showPermissionDialog();
        }

        appPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String firstRunKey = StringHelper.decode("");
        // On a launch with fresh preferences, an int of 10 is stored under a separate key and the
        // first-run flag is cleared, so this block runs only once.
        if (appPrefs.getBoolean(firstRunKey, true)) {
            SharedPreferences.Editor edit = appPrefs.edit();
            edit.putInt(StringHelper.decode(""), 10);
            edit.putBoolean(firstRunKey, false);
            edit.commit();
        }

        String tutorialKey = StringHelper.decode("vQe8");
        // Restores the tutorial gate. Step 0 allows the brush button but not add-layer, step 1 the
        // reverse, and both steps disable mask, erase, new, clear and crop.
        if (appPrefs.getInt(tutorialKey, 0) == 0) {

            hintText2.setVisibility(View.VISIBLE);
            brushButton.setEnabled(true);
            addLayerButton.setEnabled(false);
        } else if (appPrefs.getInt(tutorialKey, 0) == 1) {
            hintText10.setVisibility(View.VISIBLE);
            brushButton.setEnabled(false);
            addLayerButton.setEnabled(true);
        }

        if (appPrefs.getInt(tutorialKey, 0) == 0 || appPrefs.getInt(tutorialKey, 0) == 1) {

            maskButton.setEnabled(false);
            eraseButton.setEnabled(false);
            newProjectButton.setEnabled(false);
            clearButton.setEnabled(false);
            cropButton.setEnabled(false);
        }

        // Screen size in pixels, used later as the resize limit in the crop helpers.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The menu button slides the layers drawer in or out. Opening first drops the active
        // layer, leaving erase mode and closing its blend panel, so no selected layer stays live
        // under the drawer.
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (drawerFrame.getVisibility() == View.GONE) {

                    if (activeBrushLayer != null) {

                        setDrawLayerVisible(false);
                        activeBrushLayer.setBitmap(null);
                        activeBrushLayer = null;
                        clearButton.setVisibility(View.INVISIBLE);
                        blendPanel.setVisibility(View.GONE);
                        maskFlag = true;
                        maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                    }

                    layersDrawer.setOpen(true);
                    drawerFrame.setVisibility(View.VISIBLE);
                    menuButton.setVisibility(View.GONE);
                    // Animates the frame in over 200 ms with a decelerating curve.
                    drawerFrame.animate().translationX(drawerFrame.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator()).start();
                } else
                    {

                    // Moving left by getRight puts the frame's right edge at x 0, just off the
                    // left of the screen.
                    drawerFrame.animate().translationX(-drawerFrame.getRight())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator()).start();


                    // The 200 ms delay matches the animation, so the frame is hidden and the menu
                    // button returns only after the slide has finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            drawerFrame.setVisibility(View.GONE);
                            menuButton.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
            }
        });
        // The controller is created after the menu listener because that listener reads
        // layersDrawer only on click. attach gives the controller the layers container, the menu
        // button and the frame it is shown in.
        layersDrawer = new PanelController();
        layersDrawer.attach(layersContainer, menuButton, drawerFrame);
        showFragment(layersDrawer);

        // Tab 0 shows the tools panel. Tab 1 opens the photo picker with request 7, so the picked
        // image becomes the background. Tab 1 exists only when onResume finds at least one
        // non-empty DCIM entry.
        tabHost.setOnTabClickListener(new TabHost.OnTabClickListener() {

            @Override
            public void onTabClick(int position, String id) {

                if (position == 0) {

                    emptyPanel.setVisibility(View.GONE);
                    toolsPanel.setVisibility(View.VISIBLE);
                } else if (position == 1) {

                    launchPhotoPicker(7);
                }
            }
        });

        // Erase toggles touch input on the active layer through setDrawLayerVisible. Turning it on
        // also hides the blend panel (INVISIBLE here, GONE elsewhere) and closes the draw panel.
        // At tutorial step 4 the button disables itself and swaps hint 4 for hint 9.
        eraseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if (activeBrushLayer == null) {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.dd).toString(), Toast.LENGTH_SHORT).show();
                } else
                    {

                    if (activeBrushLayer.isTouchEnabled()) setDrawLayerVisible(false);
                    else {

                        setDrawLayerVisible(true);
                        blendPanel.setVisibility(View.INVISIBLE);
                        maskFlag = true;
                        maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                        drawPanel.setVisibility(View.GONE);
                        maskFlagDefault = true;
                        brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);

                        if (appPrefs.getInt(StringHelper.decode("vQe8"), 0) == 4) {

                            eraseButton.setEnabled(false);
                            hintText4.setVisibility(View.INVISIBLE);
                            hintText9.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Any exception from onBackPressed is only logged, so a tap here cannot end the activity.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Adding a layer first closes every panel and leaves erase mode. It then deletes the temp
        // image files and their media store rows from earlier imports, and offers camera or
        // gallery in a dialog. Camera results come back as request 2 and gallery results as 1;
        // both head for the crop screen as a layer.
        addLayerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                setDrawLayerVisible(false);
                blendPanel.setVisibility(View.GONE);
                maskFlag = true;
                maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                drawPanel.setVisibility(View.GONE);
                maskFlagDefault = true;
                brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);

                try {
                    // Each temp file gets up to three tries: the plain path, then the canonical
                    // path, then the app's private file of the same name. deleteMediaEntry then
                    // drops its media store row. An IOException from getCanonicalFile skips the
                    // remaining files.
                    File file = new File(Uri.parse(Environment.getExternalStorageDirectory() + StringHelper.decode("/xNa3")).getPath());
                    file.delete();
                    if (file.exists()) {
                        file.getCanonicalFile().delete();
                        if (file.exists()) {
                            getApplicationContext().deleteFile(file.getName());
                        }
                    }
                    deleteMediaEntry(file);

                    File file2 = new File(Uri.parse(Environment.getExternalStorageDirectory() + StringHelper.decode("/mLc5")).getPath());
                    file2.delete();
                    if (file2.exists()) {
                        file2.getCanonicalFile().delete();
                        if (file2.exists()) {
                            getApplicationContext().deleteFile(file2.getName());
                        }
                    }
                    deleteMediaEntry(file2);
                    File file3 = new File(Uri.parse(StringHelper.decode("")).getPath());
                    file3.delete();
                    if (file3.exists()) {
                        file3.getCanonicalFile().delete();
                        if (file3.exists()) {
                            getApplicationContext().deleteFile(file3.getName());
                        }
                    }
                    deleteMediaEntry(file3);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                dialog.setContentView(R.layout.al);
                Button cameraButton = (Button) dialog.findViewById(R.id.bp);

                cameraButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The camera writes into cameraFile through a FileProvider URI. Every app
                        // that can handle the intent is granted read and write on that URI before
                        // launch, and the flags on the intent cover the app actually chosen.
                        Intent cameraIntent = new Intent(StringHelper.decode(""));
                        cameraFile = new File(Environment.getExternalStorageDirectory(), StringHelper.decode("mLc5"));

                        Uri uri = FileProvider.getUriForFile(MainActivity.this.getApplicationContext(), MainActivity.this.getApplicationContext().getPackageName() + StringHelper.decode(""), cameraFile);
                        List<ResolveInfo> resInfoList = MainActivity.this.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            MainActivity.this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        cameraIntent.putExtra(StringHelper.decode(""), uri);
                        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(cameraIntent, 2);

                        dialog.dismiss();
                    }
                });
                Button galleryButton = (Button) dialog.findViewById(R.id.ek);
                galleryButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The gallery chooser opens only when the storage state matches; the
                        // dialog is dismissed whether or not it opened.
                        if (Environment.getExternalStorageState().equals(StringHelper.decode(""))) {
                            Intent intent = new Intent();
                            intent.setType(StringHelper.decode(""));
                            intent.setAction(StringHelper.decode(""));
                            startActivityForResult(Intent.createChooser(intent, getApplicationContext().getString(R.string.dc)), 1);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // brushButton toggles drawPanel. Opening it also closes the blend panel and resets
        // maskFlag, since only one panel is open at a time; closing leaves blendPanel alone.
        // Either way, erase mode is left and hint 2 is hidden.
        brushButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                setDrawLayerVisible(false);

                if (maskFlagDefault == true) {

                    drawPanel.setVisibility(View.VISIBLE);
                    maskFlagDefault = false;
                    brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hf, 0, 0);
                    blendPanel.setVisibility(View.GONE);
                    maskFlag = true;
                    maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                } else {

                    drawPanel.setVisibility(View.GONE);
                    maskFlagDefault = true;
                    brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);
                }

                hintText2.setVisibility(View.INVISIBLE);
            }
        });

        // maskButton needs a selected layer; otherwise it only shows a toast. It toggles
        // blendPanel and, when opening, closes drawPanel. At tutorial step 2, hint 6 appears on
        // every tap, whether or not a layer is selected.
        maskButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                setDrawLayerVisible(false);

                if (activeBrushLayer == null) {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.dd).toString(), Toast.LENGTH_SHORT).show();
                } else {

                    if (maskFlag == true) {

                        blendPanel.setVisibility(View.VISIBLE);
                        maskFlag = false;
                        maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gj, 0, 0);
                        drawPanel.setVisibility(View.GONE);
                        maskFlagDefault = true;
                        brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);
                    } else {

                        blendPanel.setVisibility(View.GONE);
                        maskFlag = true;
                        maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                    }
                }

                if (appPrefs.getInt(StringHelper.decode("vQe8"), 0) == 2)
                    hintText6.setVisibility(View.VISIBLE);
            }
        });

        // Image alpha is the slider's max minus its progress, so 0 is fully opaque and 255 fully
        // transparent; for example, progress 200 gives alpha 55. Android 4.1 and older use
        // setAlpha, newer versions setImageAlpha. With no active layer the call throws and is only
        // logged.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

                String key = StringHelper.decode("vQe8");
                if (appPrefs.getInt(key, 0) == 3) {

                    hintText2.setVisibility(View.GONE);
                    hintText10.setVisibility(View.GONE);
                    hintText1.setVisibility(View.GONE);
                    hintText6.setVisibility(View.GONE);
                    hintText7.setVisibility(View.GONE);
                    hintText4.setVisibility(View.VISIBLE);
                    brushButton.setEnabled(false);
                    addLayerButton.setEnabled(false);
                    maskButton.setEnabled(false);
                    newProjectButton.setEnabled(false);
                    clearButton.setEnabled(false);
                    cropButton.setEnabled(false);
                    eraseButton.setEnabled(true);
                    SharedPreferences.Editor editors = appPrefs.edit();
                    editors.putInt(key, 4);
                    editors.commit();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    int value = alphaSeekBar.getMax() - progress;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                        activeBrushLayer.setAlpha(value);
                    } else {
                        (activeBrushLayer).setImageAlpha(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Moving the radius slider rebuilds the active layer's blurred image from sourceBitmap.
        // Progress 0 is treated as radius 1 because BlurMaskFilter needs a radius above 0. The
        // radius is also written as text into the layer's content description, left empty in that
        // case.
        radiusSeekBar.setOnSeekBarChangeListener(seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

                String key = StringHelper.decode("vQe8");
                if (appPrefs.getInt(key, 0) == 3) {

                    hintText2.setVisibility(View.GONE);
                    hintText10.setVisibility(View.GONE);
                    hintText1.setVisibility(View.GONE);
                    hintText6.setVisibility(View.GONE);
                    hintText7.setVisibility(View.GONE);
                    hintText4.setVisibility(View.VISIBLE);
                    brushButton.setEnabled(false);
                    addLayerButton.setEnabled(false);
                    maskButton.setEnabled(false);
                    newProjectButton.setEnabled(false);
                    clearButton.setEnabled(false);
                    cropButton.setEnabled(false);
                    eraseButton.setEnabled(true);
                    SharedPreferences.Editor editors = appPrefs.edit();
                    editors.putInt(key, 4);
                    editors.commit();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if (progress == 0) {
                        activeBrushLayer.setBitmap(blurFrame(sourceBitmap, 1));
                        activeBrushLayer.setContentDescription("");
                        brushRadius = 1;
                    } else {
                        activeBrushLayer.setBitmap(blurFrame(sourceBitmap, progress));
                        activeBrushLayer.setContentDescription("" + progress);
                        brushRadius = progress;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Shared by the size, opacity and hardness sliders: dragging switches brushView's drawing
        // on, and releasing switches it off. Only user changes with a selected layer push the
        // three current values into that layer, so setProgress calls from code change nothing.
        SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

                brushView.setDrawingEnable(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                brushView.setDrawingEnable(true);
            }

			@Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser && activeBrushLayer != null) {
                    int h = seekBar.getMax() / 2;

                    if (progress >= (h + 15) && progress <= (h - 15))
                        seekBar.setProgress(h);

                    activeBrushLayer.setBrushParams(sizeSeekBar.getProgress(),
                            opacitySeekBar.getProgress(),
                            hardnessSeekBar.getProgress()
                    );
                }
            }
        };

        sizeSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        hardnessSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // Flip and rotate act on the selected layer directly and require activeBrushLayer to be
        // set when tapped.
        flipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                activeBrushLayer.flip();
            }
        });

        rotateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                activeBrushLayer.rotate();
            }
        });

        // New project asks for confirmation. Confirming closes every panel, leaves erase mode,
        // removes all layers, clears the image, makes the canvas transparent, forgets the
        // selection and pendingPath, and then hands off to adController. Declining hands off only
        // when the prefs3 flag is set and no consent is required.
        newProjectButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View bt) {

                final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                dialog.setContentView(R.layout.ao);
                dialog.setCancelable(true);

                TextView title = (TextView) dialog.findViewById(R.id.es);
                title.setText(getResources().getString(2131558563));
                TextView message = (TextView) dialog.findViewById(R.id.gp);
                message.setText(getResources().getString(R.string.dp));
                dialog.findViewById(R.id.ly).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        blendPanel.setVisibility(View.GONE);
                        maskFlag = true;
                        maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                        drawPanel.setVisibility(View.GONE);
                        maskFlagDefault = true;
                        brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);
                        setDrawLayerVisible(false);
                        clearButton.setVisibility(View.INVISIBLE);

                        layersContainer.removeAllViews();
                        imageView.setImageBitmap(null);
                        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                        activeBrushLayer = null;
                        pendingPath = null;

                        dialog.dismiss();
                        adController.launchActivityNoExtras((Class) null, false);
                    }
                });

                dialog.findViewById(R.id.h0).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                        if (prefs3.getBoolean(StringHelper.decode(""), false) && !AppUtils.requiresConsent())
                            adController.launchActivityNoExtras((Class) null, false);
                    }
                });

                dialog.show();
            }
        });

        // Clear removes the selected layer entirely. Its bitmap is dropped, and the wrapper
        // RelativeLayout that addLayer created loses its children and touch listener and is taken
        // out of layersContainer. The parent cast relies on the layer still sitting in such a
        // wrapper.
        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (activeBrushLayer != null) {

                    activeBrushLayer.setBitmap(null);
                    RelativeLayout p = (RelativeLayout) activeBrushLayer.getParent();
                    p.removeAllViews();
                    p.setOnTouchListener(null);
                    layersContainer.removeView(p);
                    activeBrushLayer = null;
                    clearButton.setVisibility(View.INVISIBLE);
                    blendPanel.setVisibility(View.GONE);
                    maskFlag = true;
                    maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                    setDrawLayerVisible(false);
                }
            }
        });

        // Crop snapshots the canvas, with background and layers as drawn, and opens PhotoEditor.
        // The drawing cache belongs to the view and is destroyed when caching is turned off, so it
        // is copied with createBitmap first. Any failure, including running out of memory, ends in
        // a toast.
        cropButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View bt) {

                blendPanel.setVisibility(View.GONE);
                maskFlag = true;
                maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                drawPanel.setVisibility(View.GONE);
                maskFlagDefault = true;
                brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);
                setDrawLayerVisible(false);

                try {
                    canvasLayout.setDrawingCacheEnabled(true);
                    screenshotBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                    canvasLayout.setDrawingCacheEnabled(false);
                    screenshotBitmap = scaleToScreen(screenshotBitmap);

                    Intent cropIntent = new Intent(MainActivity.this, PhotoEditor.class);
                    cropIntent.setAction(StringHelper.decode(""));

                    if (pendingPath != null)
                        cropIntent.putExtra(StringHelper.decode(""), pendingPath);

                    startActivity(cropIntent);

                } catch (Error|Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.bs).toString() + " " +
                            getString(R.string.d9).toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // overlayPanel consumes every touch, so while it is shown in erase mode, taps cannot reach
        // the views behind it.
        findViewById(R.id.by).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        // This dialog offers two view intents and a consent entry; the consent entry marks the
        // user as subject to GDPR and reopens the consent tool.
        findViewById(R.id.gi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final Dialog d = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                d.setContentView(R.layout.bf);
                d.setCancelable(true);

                d.findViewById(R.id.ia).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StringHelper.decode(""));
                        intent.setData(Uri.parse(StringHelper.decode("")));
                        startActivity(intent);
                    }
                });

                d.findViewById(R.id.kw).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StringHelper.decode(""));
                        intent.setData(Uri.parse(StringHelper.decode("")));
                        startActivity(intent);

                    }
                });

                d.findViewById(R.id.el).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ConsentPrefs.setSubjectToGdpr(MainActivity.this, true);
                        CMPConsentToolActivity.openConsentTool(new ConsentConfig(ConsentStatus.CMPGDPREnabled, StringHelper.decode(""), null), MainActivity.this, new ConsentCallback() {
                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                });

                d.show();
            }
        });

        // pendingPath comes from the launching intent. If the action matches, the stream URI is
        // loaded as a background the same way loadBitmapResource does. A failure shows an error
        // dialog that closes the activity.
        pendingPath = getIntent().getStringExtra(StringHelper.decode(""));
        Intent intent = getIntent();
        String action = intent.getAction();
        if (StringHelper.decode("").equals(action)) {
            Uri uri = (Uri) intent.getParcelableExtra(StringHelper.decode(""));
            if (uri != null) {
                try {
                    currentBitmap = Media.getBitmap(getContentResolver(), uri);
                    currentBitmap = scaleToScreen(currentBitmap);
                    bannerAdManager.refresh();
                    imageView.setImageBitmap(currentBitmap);
                    canvasLayout.setLayoutParams(new LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
                    repositionLayers(currentBitmap.getWidth(), currentBitmap.getHeight());
                    canvasLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    advanceTutorialAfterBackground();
                } catch (Error|Exception e) {
                    e.printStackTrace();
                    showErrorDialog(true, getResources().getString(R.string.al));
                }
            }
        }

        // The consent tool opens at launch when consent is required and the stored status is not
        // yet enabled; the subject flag is set just before.
        if (AppUtils.requiresConsent() && ConsentPrefs.getSubjectToGdpr(this) != ConsentStatus.CMPGDPREnabled) {

            ConsentPrefs.setSubjectToGdpr(this, true);
            CMPConsentToolActivity.openConsentTool(new ConsentConfig(ConsentStatus.CMPGDPREnabled, StringHelper.decode(""), null), this, new ConsentCallback() {

                @Override
                public void onComplete() {


                }
            });
        }
    }

    /**
     * A layout manager can serve only one RecyclerView, so each call builds a fresh horizontal
     * one.
     */
    private LinearLayoutManager createHorizontalLayoutManager() {

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(MainActivity.this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return horizontalLayoutManager;
    }

    /**
     * Appends to folderNames, which onResume has just replaced: first the fixed label, then the
     * name of each entry in one DCIM subfolder. Any exception is logged and leaves the list as far
     * as it got.
     */
    private void loadFolderNames() {
        try {

            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), StringHelper.decode(""));
            folderNames.add(getResources().getString(R.string.bi));
            if (folder.exists()) {
                File[] files = folder.listFiles();

                for (int i = 0; i < files.length; i++) {

                    File file = files[i];
                    folderNames.add(file.getName());
                }
            }


        } catch (Resources.NotFoundException ne) {
            ne.printStackTrace();

        } catch (NullPointerException ne) {

            ne.printStackTrace();
        } catch (Exception ne) {

            ne.printStackTrace();
        }
    }

    /**
     * menuRecycler only gets its layout manager here. toolRecycler gets the icon adapter, whose
     * taps pick the background: 0 opens the colour picker, 1 the camera (request 4), 2 the gallery
     * (request 3), and any other position loads that item's drawable.
     */
    private void setupRecyclers() {
        menuRecycler = (RecyclerView) findViewById(R.id.kh);
        menuRecycler.setHasFixedSize(true);
        menuRecycler.setLayoutManager(createHorizontalLayoutManager());

        toolRecycler = (RecyclerView) findViewById(R.id.b9);
        toolRecycler.setHasFixedSize(true);
        toolRecycler.setLayoutManager(createHorizontalLayoutManager());
        StickerAdapter gridViewAdapter = new StickerAdapter(this, icons, true);
        toolRecycler.setAdapter(gridViewAdapter);
        gridViewAdapter.setOnItemClickListener(new StickerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, int icon) {

                if (position == 0) {

                    // A picked colour replaces the picture. The canvas fills its parent, layers
                    // are repositioned against the screen minus 2 dp of width and 102 dp of height
                    // (the same area scaleToScreen uses), and the image view is cleared. The
                    // colour also becomes the starting colour of the next picker.
                    final ColorPickerDialog dialog = new ColorPickerDialog(MainActivity.this, bgColor, new ColorPickerDialog.ColorPickListener() {

                        @Override
                        public void onColorSelected(ColorPickerDialog dialog, int color) {

                            canvasLayout.setBackgroundColor(color);
                            bgColor = color;
                            canvasLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            repositionLayers(displayMetrics.widthPixels - BitmapFitter.dpToPx(getApplicationContext(), 2), displayMetrics.heightPixels - BitmapFitter.dpToPx(getApplicationContext(), 102));
                            imageView.setImageBitmap(null);
                            blendPanel.setVisibility(View.GONE);
                            maskFlag = true;
                            maskButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gi, 0, 0);
                            drawPanel.setVisibility(View.GONE);
                            maskFlagDefault = true;
                            brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);
                            String key = StringHelper.decode("vQe8");
                            // The same step 0 to 1 as advanceTutorialAfterBackground, apart from
                            // the brush icon reset done just above.
                            if (appPrefs.getInt(key, 0) == 0) {
                                drawPanel.setVisibility(View.GONE);
                                maskFlagDefault = true;
                                hintText2.setVisibility(View.GONE);
                                hintText10.setVisibility(View.VISIBLE);
                                brushButton.setEnabled(false);
                                addLayerButton.setEnabled(true);
                                maskButton.setEnabled(false);
                                eraseButton.setEnabled(false);
                                newProjectButton.setEnabled(false);
                                clearButton.setEnabled(false);
                                cropButton.setEnabled(false);
                                SharedPreferences.Editor edit2 = appPrefs.edit();
                                edit2.putInt(key, 1);
                                edit2.commit();
                            }
                            pendingPath = null;
                        }

                        @Override
                        public void onCancel(ColorPickerDialog dialog) {

                            // Do nothing now
                        }
                    });

                    dialog.show();

                } else if (position == 1) {


                    Intent intent = new Intent(StringHelper.decode(""));
                    cameraFile = new File(Environment.getExternalStorageDirectory(), StringHelper.decode("mLc5"));
                    Uri uri = FileProvider.getUriForFile(MainActivity.this.getApplicationContext(), MainActivity.this.getApplicationContext().getPackageName() + StringHelper.decode(""), cameraFile);

                    List<ResolveInfo> resInfoList = MainActivity.this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        MainActivity.this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    intent.putExtra(StringHelper.decode(""), uri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, 4);

                } else if (position == 2) {

                    // The same temp-file cleanup as the add-layer button, so the gallery import
                    // starts without old files.
                    try {

                        File file = new File(Uri.parse(Environment.getExternalStorageDirectory() + StringHelper.decode("/xNa3")).getPath());
                        file.delete();
                        if (file.exists()) {
                            file.getCanonicalFile().delete();
                            if (file.exists()) {
                                getApplicationContext().deleteFile(file.getName());
                            }
                        }
                        deleteMediaEntry(file);

                        File file2 = new File(Uri.parse(Environment.getExternalStorageDirectory() + StringHelper.decode("/mLc5")).getPath());
                        file2.delete();
                        if (file2.exists()) {
                            file2.getCanonicalFile().delete();
                            if (file2.exists()) {
                                getApplicationContext().deleteFile(file2.getName());
                            }
                        }
                        deleteMediaEntry(file2);

                        File file3 = new File(Uri.parse(StringHelper.decode("")).getPath());
                        file3.delete();
                        if (file3.exists()) {
                            file3.getCanonicalFile().delete();
                            if (file3.exists()) {
                                getApplicationContext().deleteFile(file3.getName());
                            }
                        }
                        deleteMediaEntry(file3);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (Environment.getExternalStorageState()
                            .equals(StringHelper.decode(""))) {
                        Intent intent = new Intent();
                        intent.setType(StringHelper.decode(""));
                        intent.setAction(StringHelper.decode(""));
                        startActivityForResult(Intent.createChooser(intent, getApplicationContext().getString(R.string.dc)), 3);
                    }

                } else loadBitmapResource(icon);
            }


        });
    }

    /**
     * Called on every resume. A loaded ad is shown and released, and a new load starts whenever no
     * ad is held. An ad still loading is kept so that a later resume can show it.
     */
    private void showInterstitial(){

        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd = null;
        }
        if (interstitialAd == null) {

            interstitialAd = new InterstitialAd(this, StringHelper.decode(""));
            interstitialAd.setAdListener(this);
            interstitialAd.loadAd();
        }
    }

    /**
     * Starts loading the first interstitial from onCreate, with this activity as its listener.
     */
    private void createInterstitial(){

        interstitialAd = new InterstitialAd(this, StringHelper.decode(""));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

    }

    /**
     * Builds a copy of source whose edges fade out. A rectangle inset by radius on each side is
     * drawn through a blur mask, giving an opaque centre with soft edges, and SRC_IN then keeps
     * each source pixel only as far as that mask is opaque. A 400x300 bitmap with radius 50 stays
     * sharp around (50,50) to (350,250) and fades toward the borders. Any failure, including
     * BlurMaskFilter rejecting a radius of 0, returns source unchanged.
     */
    public Bitmap blurFrame(Bitmap source, int radius) {

        try {
            Bitmap maskBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
            Canvas canvas = new Canvas(maskBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));

            Path path = new Path();
            path.moveTo(radius, radius);
            path.lineTo(canvas.getWidth() - radius, radius);
            path.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius);
            path.lineTo(radius, canvas.getHeight() - radius);
            path.lineTo(radius, radius);
            path.close();

            canvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);
            return maskBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return source;
        } catch (Error e) {
            e.printStackTrace();
            return source;
        }
    }

    /**
     * Turns a URI into a file path for the resizer. If the resolver returns no cursor, the URI's
     * own path is used; otherwise the first row's value in the column named by the key is
     * returned. Any exception gives null.
     */
    public String resolveUriPath(Uri uri) {

        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return uri.getPath();
            } else {
                try {
                    cursor.moveToFirst();
                    String cursorString = cursor.getString(cursor.getColumnIndex(StringHelper.decode("")));
                    return cursorString;
                } finally {
                    try {
                        cursor.close();
                    } catch (Exception localException) {

                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shifts each layer larger than the canvas by a negative margin equal to its overflow. For
     * example, an 800-wide layer on a 600-wide canvas gets a left margin of -200. Smaller layers
     * keep their margins. Every child must be a RelativeLayout with RelativeLayout.LayoutParams,
     * as addLayer creates.
     */
    public void repositionLayers(int canvasWidth, int canvasHeight) {

        int childNum = layersContainer.getChildCount();
        for (int i = 0; i < childNum; i++) {
            RelativeLayout rl = ((RelativeLayout) layersContainer.getChildAt(i));
            int cw = rl.getLayoutParams().width;
            int ch = rl.getLayoutParams().height;
            if (cw > canvasWidth) {
                ((RelativeLayout.LayoutParams) rl.getLayoutParams()).leftMargin = -(cw - canvasWidth);
            }

            if (ch > canvasHeight) {
                ((RelativeLayout.LayoutParams) rl.getLayoutParams()).topMargin = -(ch - canvasHeight);
            }
        }
    }

    /**
     * Creates one layer: a wrapper sized to the fitted bitmap and centred in the container. It
     * holds first an invisible BlurBrushView with the plain bitmap, then a visible one with the
     * edge-faded copy. The radius is half of a third of the shorter side: a 600x400 bitmap gives a
     * slider range of 133, with progress and radius 66.
     */
    public void addLayer(Bitmap bitmap) {

        bitmap = fitToCanvas(bitmap);
        RelativeLayout layerLayout = new RelativeLayout(getApplicationContext());
        LayoutParams params = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layerLayout.setLayoutParams(params);
        layerLayout.setContentDescription(StringHelper.decode(""));

        BlurBrushView blurLayer = new BlurBrushView(getApplicationContext());
        blurLayer.setBitmap(bitmap);
        blurLayer.setVisibility(View.INVISIBLE);
        layerLayout.addView(blurLayer);
        blurLayer = new BlurBrushView(getApplicationContext());
        // Detached because the setProgress calls below would otherwise fire the listener and
        // overwrite the image of whichever layer is currently active.
        radiusSeekBar.setOnSeekBarChangeListener(null);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        if (bitmapHeight < bitmapWidth) {

            int maxProgress = bitmapHeight / 3;
            radiusSeekBar.setMax(maxProgress);
            radiusSeekBar.setProgress(maxProgress / 2);
            brushRadius = maxProgress / 2;
        } else {

            int maxProgress = bitmapWidth / 3;
            radiusSeekBar.setMax(maxProgress);
            radiusSeekBar.setProgress(maxProgress / 2);
            brushRadius = maxProgress / 2;
        }
        
        // The edge blur uses the radius just chosen, and the content description records it as
        // text, as the radius slider does.
        blurLayer.setBitmap(blurFrame(bitmap, brushRadius));
        blurLayer.setContentDescription("" + brushRadius);
        // Each layer starts at alpha 125 of 255; the older setAlpha(int) serves Android 4.1 and
        // below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            blurLayer.setAlpha(125);
        } else {
            blurLayer.setImageAlpha(125);
        }

        blurLayer.setBrushView(brushView);
        layerLayout.addView(blurLayer);
        blurLayer.setBrushParams(sizeSeekBar.getProgress(), opacitySeekBar.getProgress(), hardnessSeekBar.getProgress());
        radiusSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // OverlayTouchListener handles touches on the wrapper. Added last, the new layer is drawn
        // above earlier ones.
        layerLayout.setOnTouchListener(new OverlayTouchListener());
        layersContainer.addView(layerLayout);
    }

    /**
     * Deletes rows from the external images table whose where clause is the key prefix followed by
     * the file path. Errors are only logged, so a missing row is harmless.
     */
    public void deleteMediaEntry(File file) {

        try {
            getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, StringHelper.decode("") + file.getPath() + "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters or leaves erase mode. True swaps in the active erase icon, shows overlayPanel and
     * lets the active layer take touches; false does the reverse. With no active layer, only the
     * icon and the overlay change.
     */
    public void setDrawLayerVisible(boolean flag) {

        if (flag) {
            eraseButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jg, 0, 0);
            overlayPanel.setVisibility(View.VISIBLE);
            if (activeBrushLayer != null) activeBrushLayer.setTouchEnabled(true);
        } else {
            eraseButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jf, 0, 0);
            overlayPanel.setVisibility(View.INVISIBLE);
            if (activeBrushLayer != null) activeBrushLayer.setTouchEnabled(false);
        }
    }

    /**
     * A single-button message dialog: the ly button is hidden, and the remaining button dismisses
     * the dialog and, when gotoHome is true, finishes the activity.
     */
    public void showErrorDialog(final boolean gotoHome, String string) {
        final Dialog d = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        d.setContentView(R.layout.ay);
        d.setCancelable(true);
        TextView yesBtn = (TextView) d.findViewById(R.id.h0);
        Resources resources = getResources();
        TextView title = (TextView) d.findViewById(R.id.es);
        title.setText(resources.getString(R.string.ce));
        TextView message = (TextView) d.findViewById(R.id.gp);
        message.setText(string);
        yesBtn.setText(resources.getString(R.string.cg));

        d.findViewById(R.id.ly).setVisibility(View.GONE);
        yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                d.dismiss();
                if (gotoHome) finish();
            }
        });
        d.show();
    }

    /**
     * Counts files, not subfolders, in the named DCIM entry whose absolute path ends with one of
     * folderFilters; a file matching two endings counts twice. A name that is not a directory
     * gives 0.
     */
    public int countImages(String selectedFolder) {
        File dcimFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File subFolder = new File(dcimFolder.toString(), StringHelper.decode("") + selectedFolder);
        if (subFolder.isDirectory()) {
            File[] listFiles = subFolder.listFiles();
            int imagesCount = 0;
            for (int i = 0; i < listFiles.length; i++) {
                File folderItem = listFiles[i];
                if (!folderItem.isDirectory()) {
                    for (String fileType : folderFilters) {
                        if (folderItem.getAbsolutePath().endsWith(fileType)) {
                            imagesCount++;
                        }
                    }
                }
            }
            return imagesCount;
        } else
            return 0;
    }

    // Fits the bitmap into the screen area below the toolbars, keeping its aspect ratio
    public Bitmap scaleToScreen(Bitmap bitmap) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // 2 dp of width and 102 dp of height are held back, the same margins used when a
            // colour background is set.
            float maxWidth = displayMetrics.widthPixels - BitmapFitter.dpToPx(getApplicationContext(), 2);
            float maxHeight = displayMetrics.heightPixels - BitmapFitter.dpToPx(getApplicationContext(), 102);
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            float heightForWidth = maxWidth / ratio;
            float widthForHeight = ratio * maxHeight;
            // When the height needed at full width fits, the width is kept: with 1076x1600 px
            // available, a 2000x1000 image (ratio 2) becomes 1076x538. Otherwise the height is
            // kept: a 1000x2000 image (ratio 0.5) would need 2152 px at full width, so it becomes
            // 800x1600. Smaller images are scaled up the same way.
            if (maxWidth <= maxWidth && heightForWidth <= maxHeight) {
                maxHeight = heightForWidth;
            } else if (!(widthForHeight > maxWidth) && !(maxHeight > maxHeight)) {
                maxWidth = widthForHeight;
            } else {
                maxHeight = 0.0F;
                maxWidth = 0.0F;
            }
            // Any failure, including a failed scale, returns the input bitmap unscaled.
            return Bitmap.createScaledBitmap(bitmap, (int) maxWidth, (int) maxHeight, true);
        } catch (Error | Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Sets a drawable as the background in this order: decode, scale to the screen, refresh the
     * banner, size the canvas to the bitmap, reposition layers, and make the colour transparent.
     * It then advances the tutorial and drops pendingPath. A failure shows a toast and leaves the
     * canvas as far as it got.
     */
    public void loadBitmapResource(int resId) {
        try {
            currentBitmap = BitmapFactory.decodeResource(getResources(), resId);
            currentBitmap = scaleToScreen(currentBitmap);
            bannerAdManager.refresh();
            imageView.setImageBitmap(currentBitmap);
            canvasLayout.setLayoutParams(new LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
            repositionLayers(currentBitmap.getWidth(), currentBitmap.getHeight());
            canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            advanceTutorialAfterBackground();
            pendingPath = null;
        } catch (Error | Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.ag), Toast.LENGTH_SHORT).show();
        }
    }

    // First tutorial step: once a background is chosen, point the user to the next tool
    public void advanceTutorialAfterBackground() {
        String key = StringHelper.decode("vQe8");
        if (appPrefs.getInt(key, 0) == 0) {
            drawPanel.setVisibility(View.GONE);
            maskFlagDefault = true;
            brushButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.he, 0, 0);
            hintText2.setVisibility(View.GONE);
            hintText10.setVisibility(View.VISIBLE);
            brushButton.setEnabled(false);
            addLayerButton.setEnabled(true);
            maskButton.setEnabled(false);
            eraseButton.setEnabled(false);
            newProjectButton.setEnabled(false);
            clearButton.setEnabled(false);
            cropButton.setEnabled(false);
            SharedPreferences.Editor edit = appPrefs.edit();
            edit.putInt(key, 1);
            edit.commit();
        }
    }

    /**
     * Each resume shows or requests an interstitial and rebuilds the folder tabs from scratch. Tab
     * 0 is always the fixed label, and each DCIM entry that passes hasDcimFolder gets a tab with
     * its name and image count. Tab 0 is then selected and the tools panel shown.
     */
    @Override
    public void onResume() {


        super.onResume();
        showInterstitial();
        folderNames = new ArrayList<String>();

        tabHost.clearTabs();
        loadFolderNames();
        // loadFolderNames adds the label first, so index 0 exists as long as that resource lookup
        // succeeded.
        tabHost.addTab(folderNames.get(0).toString());
        for (int i = 1; i < folderNames.size(); i++) {
            if (hasDcimFolder(folderNames.get(i).toString())) {
                int imagesCount = countImages(folderNames.get(i).toString());
                tabHost.addTab(folderNames.get(i).toString() + "" + imagesCount + "");
            }
        }

        tabHost.setTabSelected(0);
        if (!folderNames.isEmpty()) {

            selectedFolder = folderNames.get(0).toString();
            emptyPanel.setVisibility(View.GONE);
            toolsPanel.setVisibility(View.VISIBLE);
        }
    }

    // AD INTERSTITIAL //
    @Override
    public void onError(Ad ad, AdError adError) {

        // Load failures are only logged, with the ad's error message appended.
        String message = StringHelper.decode("") + adError.getErrorMessage();
        Log.e(StringHelper.decode(""), message);
    }

    @Override
    public void onAdLoaded(Ad ad) { // interstitial

        // The interstitial callbacks only log or do nothing; when an ad is shown is decided by
        // showInterstitial, not by onAdLoaded.
        Log.e(StringHelper.decode(""), StringHelper.decode(""));
    }

    @Override
    public void onAdClicked(Ad ad) { // interstitial
    }

    @Override
    public void onLoggingImpression(Ad ad) { // interstitial

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) { } // interstitial

    @Override
    public void onInterstitialDismissed(Ad ad) { } // interstitial

    /**
     * Back does not simply finish. With the prefs3 flag set and no consent needed, adController
     * opens FulfilmentConfirmActivity; otherwise the temp files are cleared and the exit dialog
     * asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        try {
            if (prefs3.getBoolean(StringHelper.decode(""), false) && !AppUtils.requiresConsent()) {

                adController.launchActivityNoExtras(FulfilmentConfirmActivity.class, true);
            } else {

                clearTempFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is routed to onBackPressed and reported as not handled; all other keys get
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {


        // Runs the same temp-file cleanup as clearTempFiles, without the exit dialog, after the
        // superclass has finished.
        super.onDestroy();

        try {
            File file = new File(Uri.parse(Environment.getExternalStorageDirectory() + StringHelper.decode("/xNa3")).getPath());
            file.delete();
            if (file.exists()) {
                file.getCanonicalFile().delete();
                if (file.exists()) {
                    getApplicationContext().deleteFile(file.getName());
                }
            }
            deleteMediaEntry(file);

            File file2 = new File(Uri.parse(Environment.getExternalStorageDirectory() + StringHelper.decode("/mLc5")).getPath());
            file2.delete();
            if (file2.exists()) {
                file2.getCanonicalFile().delete();
                if (file2.exists()) {
                    getApplicationContext().deleteFile(file2.getName());
                }
            }
            deleteMediaEntry(file2);

            File file3 = new File(Uri.parse(StringHelper.decode("")).getPath());
            file3.delete();
            if (file3.exists()) {
                file3.getCanonicalFile().delete();
                if (file3.exists()) {
                    getApplicationContext().deleteFile(file3.getName());
                }
            }
            deleteMediaEntry(file3);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cannot be cancelled, so its button is the only way out. The button requests the three
     * permissions with request code 100, which onRequestPermissionsResult handles.
     */
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.bd);
        dialog.setTitle(getResources().getString(R.string.cj).toString());
        dialog.setCancelable(false);

        Button button = (Button) dialog.findViewById(R.id.i1);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] strArr = {StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode("")};
                MainActivity.this.requestPermissions(strArr, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirming (ly) finishes the activity; the other button only cancels, leaving the editor as
     * it was.
     */
    public void showExitDialog() {
        final Dialog d = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        d.setContentView(R.layout.ao);
        d.setCancelable(true);

        TextView title = (TextView) d.findViewById(R.id.es);
        title.setText(getResources().getString(R.string.e_));
        TextView message = (TextView) d.findViewById(R.id.gp);
        message.setText(getResources().getString(R.string.ea));
        d.findViewById(R.id.ly).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                d.dismiss();
                MainActivity.this.finish();
            }
        });
        d.findViewById(R.id.h0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        d.show();
    }

    /**
     * Deletes the two temp images and a third path in the same way as the other cleanups, then
     * shows the exit dialog; onBackPressed calls it when not handing off to adController.
     */
    public void clearTempFiles() {
        try {
            File file = new File(Uri.parse(Environment.getExternalStorageDirectory() + StringHelper.decode("/xNa3")).getPath());
            file.delete();
            if (file.exists()) {
                file.getCanonicalFile().delete();
                if (file.exists()) {
                    getApplicationContext().deleteFile(file.getName());
                }
            }
            deleteMediaEntry(file);

            File file2 = new File(Uri.parse(Environment.getExternalStorageDirectory() + StringHelper.decode("/mLc5")).getPath());
            file2.delete();
            if (file2.exists()) {
                file2.getCanonicalFile().delete();
                if (file2.exists()) {
                    getApplicationContext().deleteFile(file2.getName());
                }
            }
            deleteMediaEntry(file2);

            File file3 = new File(Uri.parse(StringHelper.decode("")).getPath());
            file3.delete();
            if (file3.exists()) {
                file3.getCanonicalFile().delete();
                if (file3.exists()) {
                    getApplicationContext().deleteFile(file3.getName());
                }
            }
            deleteMediaEntry(file3);

        } catch (IOException e) {
            e.printStackTrace();
        }

        showExitDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request 100 is handled. Whether or not the first result was a grant, the dialog
        // returns only when the system still allows a rationale for one of the three permissions
        // and at least one is still missing.
        switch (requestCode) {
            case 100:
                String readPermissionString = StringHelper.decode("");
                String manefistStoragePermission = StringHelper.decode("");
                String writePermissionString = StringHelper.decode("");
                // a permission denied for good is refused at once: asking again would bring the dialog straight back
                boolean askAgain = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (shouldShowRequestPermissionRationale(writePermissionString) || shouldShowRequestPermissionRationale(manefistStoragePermission) || shouldShowRequestPermissionRationale(readPermissionString));

                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (askAgain && (checkSelfPermission(writePermissionString) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(manefistStoragePermission) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(readPermissionString) != PackageManager.PERMISSION_GRANTED)) {
                            showPermissionDialog();
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (askAgain && (checkSelfPermission(writePermissionString) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(manefistStoragePermission) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(readPermissionString) != PackageManager.PERMISSION_GRANTED)) {
                        showPermissionDialog();
                    }
                }

                break;
        }
    }

    /**
     * Turns off custom fonts, then hands requestCode to FontSettings.applyFont. onActivityResult
     * treats 7 as a background and 8 as a layer.
     */
    public void launchPhotoPicker(int requestCode) {

        String bodyFont = StringHelper.decode("");
        String titleFont = StringHelper.decode("");
        FontSettings.setBodyFont(bodyFont);
        FontSettings.setTitleFont(titleFont);
        FontSettings.setFontEnabled(false);
        FontSettings.applyFont(this, getPackageName(), requestCode);
    }

    /**
     * Fits a new layer to layersContainer's current size through BitmapFitter. The container must
     * already be laid out, since its width and height are 0 before layout.
     */
    public Bitmap fitToCanvas(Bitmap bitmap) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return BitmapFitter.fitBitmap(
                MainActivity.this,
                bitmap,
                layersContainer.getWidth(),
                layersContainer.getHeight()
        );
    }

    /**
     * Loads a picked image off the UI thread. A loading dialog opens first, doInBackground decodes
     * the address and scales it to the screen, and onPostExecute closes the dialog and installs
     * the result, as the background when showInEditor is set or as a new layer otherwise.
     */
    class ImageLoadTask  extends AsyncTask {

        private boolean showInEditor = false, keepSourcePath = false;

        public ImageLoadTask(boolean inEditor, boolean keepPath) {

            showInEditor = inEditor;
            keepSourcePath = keepPath;
        }

        /**
         * Opens only strings[0] as a URL and closes the stream afterwards. An undecodable stream
         * or any exception gives null, which onImageLoaded reports to the user.
         */
        public Bitmap decodeFromUrl(String... strings) {
            try (InputStream stream = new URL(strings[0]).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                if (bitmap != null) {
                    return scaleToScreen(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread. A null result shows the error dialog, which closes the activity
         * only when keepSourcePath is true. A background is installed like the other background
         * paths. A layer goes through addLayer and moves tutorial step 1 to 2.
         */
        public void onImageLoaded(Bitmap bitmap) {
            String key = StringHelper.decode("vQe8");
            super.onPostExecute(bitmap);
            dismissDialog();
            if (bitmap == null) {
                showErrorDialog(keepSourcePath, getResources().getString(R.string.am));
            } else if (showInEditor) {
                try {
                    imageView.setImageBitmap(bitmap);
                    canvasLayout.setLayoutParams(new LayoutParams(bitmap.getWidth(), bitmap.getHeight()));

                    repositionLayers(bitmap.getWidth(), bitmap.getHeight());
                    canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                    advanceTutorialAfterBackground();
                    if (!keepSourcePath) pendingPath = null;
                } catch (Error e) {
                    e.printStackTrace();
                    showErrorDialog(keepSourcePath, getResources().getString(R.string.am));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    showErrorDialog(keepSourcePath, getResources().getString(R.string.am));
                }
            } else {
                try {
                    cropBitmap = bitmap;
                    if (cropBitmap == null) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        addLayer(cropBitmap);
                        if (appPrefs.getInt(key, 0) == 1) {
                            hintText2.setVisibility(View.GONE);
                            hintText10.setVisibility(View.GONE);
                            hintText1.setVisibility(View.VISIBLE);
                            brushButton.setEnabled(false);
                            addLayerButton.setEnabled(false);
                            maskButton.setEnabled(true);
                            eraseButton.setEnabled(true);
                            newProjectButton.setEnabled(false);
                            clearButton.setEnabled(false);
                            cropButton.setEnabled(false);
                            SharedPreferences.Editor edit = appPrefs.edit();
                            edit.putInt(key, 2);
                            edit.commit();
                        }
                    }
                } catch (Error e3) {
                    e3.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e4) {
                    e4.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.al).toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Runs on a worker thread; scaleToScreen only reads display metrics and creates bitmaps
         * there, touching no views.
         */
        @Override
        public Object doInBackground(Object[] objArr) {
            return decodeFromUrl((String[]) objArr);
        }

        @Override
        public void onPostExecute(Object obj) {
            onImageLoaded((Bitmap) obj);
        }

        /**
         * The loading dialog comes from the inherited showDialog; onImageLoaded closes it with
         * dismissDialog before handling the result.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showDialog(getResources().getString(R.string.cx));
        }
    }
}
