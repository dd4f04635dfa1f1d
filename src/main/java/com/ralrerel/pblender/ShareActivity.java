/*
 * Shows a saved image full screen and lets the user save it again, share it, rate the app or
 * switch between three panels. onCreate reads a file path from the launching intent and decodes it
 * for the zoomable view. It then wires the buttons; if decoding fails, it shows a toast and
 * finishes. Saving compresses editedBitmap on a worker thread behind a progress dialog, and the
 * dialog's dismiss listener then reports the result, adds the file to the media store and reloads
 * the view. editedBitmap comes from PhotoEditor.blendedBitmap, and reloadReceiver can start a save
 * when a broadcast arrives.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hakik.photo.free.blender.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.AdController;
import unnamed.AdListener2;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.Defaults;
import unnamed.StringHelper;

public class ShareActivity extends Activity implements OnClickListener,
        AdListener, InterstitialAdListener {

    /**
     * Zoomable view that shows photoBitmap; after each successful save it is given the bitmap
     * freshly decoded from filePath.
     */
    SubsamplingScaleImageView imageView;
    /**
     * filePath comes from an intent extra and is both the file shown and the file overwritten by
     * saveBitmapToFile; shareImage also parses it as a Uri.
     */
    String filePath, secondaryPath;
    /**
     * photoBitmap is only for display; editedBitmap is what gets written on save, and it stays
     * null when the launch extra equals launchValue.
     */
    Bitmap photoBitmap, editedBitmap;
    RelativeLayout topLayout, bannerLayout;
    /**
     * Three panels, of which showPanel leaves only the one with the requested id visible.
     */
    RelativeLayout[] panelLayouts = new RelativeLayout[3];
    TextView headerText;
    Button homeButton, shareButton, actionButton;
    /**
     * Filled in onCreate in the order f7, f9, f8 and given new backgrounds on each tab click.
     */
    View[] tabViews = new View[3];
    /**
     * Filled in the order lg, lj, li, which differs from the panel order, so selectTab matches by
     * view id rather than by index.
     */
    TextView[] tabLabels = new TextView[3];

    LinearLayout savedMessageLayout, ratePromptLayout;
    /**
     * prefs is a named private file that holds the rated flag; defaultPrefs is the app's default
     * file, read for the flag that hides the banner and gates reloadReceiver.
     */
    SharedPreferences prefs, defaultPrefs;
    /**
     * Editor on the same named file as prefs; onClick commits synchronously, so the rated flag is
     * on disk before the store screen opens.
     */
    SharedPreferences.Editor prefsEditor;
    private BannerAdManager bannerAdManager;
    private AdController adController;
    public String extraValue = null;
    /**
     * Loaded once in onCreate and set to null after it is shown, so it appears at most once per
     * activity instance.
     */
    private InterstitialAd interstitialAd;

    /**
     * Registered in onCreate only when the photo decodes, and unregistered in onDestroy.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Saves only when the preference flag is on and an edited bitmap exists; otherwise the
            // broadcast is ignored.
            if (defaultPrefs.getBoolean(StringHelper.decode(""), false) && editedBitmap != null) {
                saveBitmapToFile(false);
            }
        }
    };

    /**
     * Builds a store address from decoded pieces and URL-encoded string resources, then opens it
     * for result with code 2299, so onActivityResult hides the rate prompt on return.
     */
    private void openStoreListing() {

        final String url = StringHelper.decode("")
                + Uri.encode(getResources().getString(R.string.ae) + "" + StringHelper.decode("") + "") + StringHelper.decode("")
                + Uri.encode(getResources().getString(R.string.bo));

        final Intent intent = new Intent(StringHelper.decode(""));
        intent.setData(Uri.parse(url));

        try {
            this.startActivityForResult(intent, 2299);
        } catch (final ActivityNotFoundException e) {
            // If no installed app can handle the intent, the user gets a short toast instead of a
            // crash.
            Toast.makeText(this, getResources().getString(R.string.bn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false when there is no active network at all, because getActiveNetworkInfo then
     * returns null.
     */
    private boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(StringHelper.decode(""));
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    private void loadInterstitialAd() {
        // This activity is the listener, so load success and failure reach onAdLoaded and onError,
        // which only write to the log.
        interstitialAd = new InterstitialAd(this, StringHelper.decode(""));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

    }

    /**
     * Shows the ad only once it has loaded; clearing the field means a later back press finds null
     * and skips it, and nothing loads a new one.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd = null;
        }
    }

    public void launchMain() {
        adController.launchActivityNoExtras(MainActivity.class, false);
    }

    /**
     * Gives the matching label the highlight color and every other label the plain color; an id
     * that matches no label leaves all three plain.
     */
    public void selectTab(final int labelId) {

        for (int i = 0; i < tabLabels.length; i++) {
            if (tabLabels[i].getId() == labelId) {
                tabLabels[i].setTextColor(ContextCompat.getColor(this, R.color.bb));
            } else {
                tabLabels[i].setTextColor(ContextCompat.getColor(this, R.color.a5));
            }
        }
    }

    /**
     * Written by the save thread and read by the dismiss listener; it is reset to false at the
     * start of each save so an earlier success is not reported again.
     */
    boolean saveSucceeded = false;

    /**
     * Inserts a row for the file's absolute path into the external images table, built from two
     * decoded key/value pairs, so the saved file shows up in gallery apps.
     */
    public void saveToGallery(final File savedFile) {

        final ContentValues values = new ContentValues();

        final String target = savedFile.getAbsolutePath();

        values.put(StringHelper.decode(""), target);
        values.put(StringHelper.decode(""), StringHelper.decode(""));

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Either branch of the outer test gives the same result: a type equal to the decoded share
     * value shares the image, and any other value opens MainActivity.
     */
    public void handleAction(String type) {
        final boolean adsRemoved = defaultPrefs.getBoolean(StringHelper.decode(""), false);
        final String shareType = StringHelper.decode("");
        if (adsRemoved || !isNetworkConnected()) {
            if (type.equals(shareType)) {
                shareImage();
            } else {
                launchMain();
            }
        } else if (type.equals(shareType)) {
            shareImage();
        } else {
            launchMain();
        }
    }

    /**
     * Shows a progress dialog, writes editedBitmap to filePath as a JPEG at quality 100 on a new
     * thread, and lets the dialog's dismiss listener finish the work on the UI thread; fromRotate
     * is accepted but not read here.
     */
    public void saveBitmapToFile(boolean fromRotate) {
        final ProgressDialog progressdialog;
        saveSucceeded = false;
        progressdialog = ProgressDialog.show(this, "", getString(R.string.d9), true);
        // Not cancelable, so the user cannot leave the dialog while the file is still being
        // written.
        progressdialog.setCancelable(false);
        new Thread(new Runnable() {

            public void run() {

                try {

                    File outputFile = new File(filePath);
                    try {
                        if (!outputFile.exists()) {
                            // Creates the file if it is missing; an existing file at filePath is
                            // overwritten in place.
                            outputFile.createNewFile();
                        }

                        FileOutputStream fOut = new FileOutputStream(outputFile);
                        try {
                            // The only place saveSucceeded becomes true; if editedBitmap is null,
                            // the call throws, the inner catch takes it and the failure toast
                            // follows.
                            saveSucceeded = editedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                        } finally {
                            // Closing in finally releases the stream even when compress throws.
                            fOut.close();
                        }

                    } catch (final Error | Exception e) {
                        e.printStackTrace();
                    }

                    // Keeps the dialog up for about a second after the write; an interrupt or any
                    // other exception here is swallowed, and the dialog is still dismissed below.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                // Dismissing fires the listener set below, which is what reports the outcome to
                // the user.
                progressdialog.dismiss();

            }
        }).start();

        progressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (saveSucceeded) {
                    try {

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.d_)
                                        + " " + filePath,
                                Toast.LENGTH_SHORT).show();

                        // The file is added to the gallery and then decoded again, so the view
                        // shows the bytes that were actually written.
                        File savedFile = new File(filePath);
                        saveToGallery(savedFile);

                        photoBitmap = BitmapFactory.decodeFile(filePath);
                        imageView.setImage(ImageSource.bitmap(photoBitmap));

                        // With the flag set, the banner is hidden; otherwise the action button
                        // gets the c1 label and the same handler that onCreate uses.
                        if (defaultPrefs.getBoolean(StringHelper.decode(""), false))
                            bannerLayout.setVisibility(View.GONE);
                        else {
                            actionButton.setText(getResources().getString(R.string.c1));
                            actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adController.launchActivityNoExtras(null, false);
                                    saveBitmapToFile(false);
                                    // Replaces the controller with one built by the three-argument
                                    // constructor, so later clicks use the new instance.
                                    adController = new AdController(ShareActivity.this, StringHelper.decode(""), new AdListener2[0]);
                                }
                            });
                        }
                    } catch (final Error | Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The failure message joins the bs and d9 strings with a space.
                    Toast.makeText(
                            ShareActivity.this.getApplicationContext(),
                            ShareActivity.this.getString(R.string.bs)
                                    + " "
                                    + ShareActivity.this
                                    .getString(R.string.d9), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

    }

    public void shareImage() {

        try {
            // For a plain path such as /storage/a.jpg, Uri.parse yields a Uri whose getPath is
            // that same path, which is then turned into a File.
            final Uri bmpUri = Uri.parse(filePath);

            final Intent shareIntent = new Intent(StringHelper.decode(""));

            File imageFile = new File(bmpUri.getPath());

            shareIntent.setType(StringHelper.decode(""));
            shareIntent.putExtra(StringHelper.decode(""), getResources().getString(R.string.ae));
            String body = getResources().getString(R.string.df) + " " + getResources().getString(R.string.ae) + "" + getResources().getString(R.string.dg) + "\n\n";
            body += StringHelper.decode("") + getPackageName();
            shareIntent.putExtra(StringHelper.decode(""), body);

            Context applicationContext = ShareActivity.this.getApplicationContext();
            String packageName = ShareActivity.this.getApplicationContext().getPackageName();
            StringBuilder sb = new StringBuilder();
            sb.append(packageName);
            // The authority is the package name plus a decoded suffix; getUriForFile throws if no
            // matching FileProvider is declared, and the catch below only logs it.
            sb.append(StringHelper.decode(""));

            Uri contentUri = FileProvider.getUriForFile(applicationContext, sb.toString(), imageFile);
            {
                List<ResolveInfo> handlers = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Each activity that can take the share intent is granted read and write access to
                // the content Uri, since the receiving app cannot open a private file otherwise.
                for (ResolveInfo resolveInfo : handlers) {
                    String handlerPackage = resolveInfo.activityInfo.packageName;
                    grantUriPermission(handlerPackage, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            shareIntent.putExtra(StringHelper.decode(""), contentUri);

            // Wraps the intent in a chooser titled with the dh string, so the user picks the
            // target app each time.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.dh)));

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the panel with the given id and hides the other two; an unknown id hides all three.
     */
    public void showPanel(final int panelId) {

        for (int i = 0; i < panelLayouts.length; i++) {
            if (panelLayouts[i].getId() == panelId) {
                panelLayouts[i].setVisibility(View.VISIBLE);
            } else {
                panelLayouts[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty hook, called in onCreate right after onSessionMissing.
     */
    public void onSessionReady() {

    }

    public void onSessionMissing() {

    }

    /**
     * Code 2299 (the store or rating screen) hides the rate prompt whatever the result; codes 103,
     * 104 and 105 act only on RESULT_OK.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2299) {
            ratePromptLayout.setVisibility(View.GONE);
            findViewById(R.id.go).setVisibility(View.VISIBLE);
        }

        if (resultCode == RESULT_OK) {

            // 103 saves with false and 104 with true; 105 opens a dialog whose OK button only
            // closes it.
            if (requestCode == 103) {
                saveBitmapToFile(false);
            } else if (requestCode == 104) {
                saveBitmapToFile(true);
            } else if (requestCode == 105) {

                final Dialog myDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

                myDialog.setContentView(R.layout.be);

                final View okButton = myDialog.findViewById(R.id.bk);
                myDialog.setCancelable(true);
                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        myDialog.cancel();
                    }
                });

                myDialog.show();
            }

        }
    }

    /**
     * Only logs; ads are shown from onBackPressed.
     */
    public void onAdLoaded(Ad ad) {
        Log.e(StringHelper.decode(""), StringHelper.decode(""));
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The failure is logged with a decoded prefix before the SDK's message.
        String errorMessage = StringHelper.decode("") + error.getErrorMessage();

        Log.e(StringHelper.decode(""), errorMessage);

    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown before super.onBackPressed, which finishes the activity
        // beneath it.
        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {

        // Same decoded key that onCreate reads from prefs to decide whether to show the rate
        // prompt.
        final String ratedKey = StringHelper.decode("");

        switch (v.getId()) {
            // Both rate buttons store the rated flag before opening the store, so the prompt stays
            // hidden on the next launch even if the user backs out.
            case R.id.fj:
            case R.id.fl:
                prefsEditor.putBoolean(ratedKey, true);
                prefsEditor.commit();
                openStoreListing();
                break;

            case R.id.fk:
                prefsEditor.putBoolean(ratedKey, true);
                prefsEditor.commit();
                // Opens a decoded action with a decoded prefix plus the package name, using code
                // 2299 so the prompt is hidden on return.
                final Intent intent = new Intent(StringHelper.decode(""));
                intent.setData(Uri.parse(StringHelper.decode("") + getPackageName()));
                startActivityForResult(intent, 2299);

                break;

            // Each tab has two clickable views; every case hides the saved message, sets the three
            // tab backgrounds, highlights the label and shows the matching panel: fq/fr go to lg
            // and fm, fv/fw to li and fn, fy/fz to lj and fo.
            case R.id.fq:
            case R.id.fr:

                savedMessageLayout.setVisibility(View.GONE);

                tabViews[0].setBackgroundResource(R.drawable.ac);
                tabViews[1].setBackgroundResource(R.drawable.c0);
                tabViews[2].setBackgroundResource(R.drawable.bv);
                selectTab(R.id.lg);
                showPanel(R.id.fm);

                break;

            case R.id.fv:
            case R.id.fw:

                savedMessageLayout.setVisibility(View.GONE);

                tabViews[0].setBackgroundResource(R.drawable.ab);
                tabViews[1].setBackgroundResource(R.drawable.c0);
                tabViews[2].setBackgroundResource(R.drawable.bw);
                selectTab(R.id.li);
                showPanel(R.id.fn);

                break;

            case R.id.fy:
            case R.id.fz:

                savedMessageLayout.setVisibility(View.GONE);

                tabViews[0].setBackgroundResource(R.drawable.ab);
                tabViews[1].setBackgroundResource(R.drawable.c1);
                tabViews[2].setBackgroundResource(R.drawable.bv);
                selectTab(R.id.lj);
                showPanel(R.id.fo);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final String launchKey = StringHelper.decode("");
        final String launchValue = StringHelper.decode("");
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad);

        // Both ad helpers are built before anything else reads the layout; the banner goes into
        // the jw container.
        adController = new AdController(this, StringHelper.decode(""), true, new AdListener2[0]);
        bannerAdManager = new BannerAdManager((ViewGroup) findViewById(R.id.jw), StringHelper.decode(""), AdPlacement.AdActionSource.BANNER, new AdListener2[0]);

        loadInterstitialAd();

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        extraValue = getIntent().getStringExtra(StringHelper.decode(""));

        topLayout = (RelativeLayout) findViewById(R.id.iu);
        bannerLayout = (RelativeLayout) findViewById(R.id.j4);

        imageView = (SubsamplingScaleImageView) findViewById(com.adcolony.adcolonysdk.R.id.image);
        homeButton = (Button) findViewById(com.adcolony.adcolonysdk.R.id.home);
        shareButton = (Button) findViewById(R.id.jv);
        actionButton = (Button) findViewById(R.id.iy);
        headerText = (TextView) findViewById(R.id.et);

        Typeface.createFromAsset(getAssets(), StringHelper.decode("Ug2r"));

        findViewById(R.id.fy).setOnClickListener(this);
        findViewById(R.id.fq).setOnClickListener(this);
        findViewById(R.id.fv).setOnClickListener(this);

        findViewById(R.id.fz).setOnClickListener(this);
        findViewById(R.id.fr).setOnClickListener(this);
        findViewById(R.id.fw).setOnClickListener(this);

        final String prefsName = StringHelper.decode("");
        // The editor and the reader open the same named file, so flags committed in onClick are
        // visible to the check below.
        prefsEditor = getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();
        prefs = getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        tabViews[0] = findViewById(R.id.f7);
        tabViews[1] = findViewById(R.id.f9);
        tabViews[2] = findViewById(R.id.f8);

        tabLabels[0] = (TextView) findViewById(R.id.lg);
        tabLabels[1] = (TextView) findViewById(R.id.lj);
        tabLabels[2] = (TextView) findViewById(R.id.li);

        panelLayouts[0] = (RelativeLayout) findViewById(R.id.fm);
        panelLayouts[1] = (RelativeLayout) findViewById(R.id.fo);
        panelLayouts[2] = (RelativeLayout) findViewById(R.id.fn);

        findViewById(R.id.fj).setOnClickListener(this);
        findViewById(R.id.fl).setOnClickListener(this);
        findViewById(R.id.fk).setOnClickListener(this);

        ratePromptLayout = (LinearLayout) findViewById(R.id.g0);
        savedMessageLayout = (LinearLayout) findViewById(R.id.g1);

        // Once the rated flag is set, the rate prompt is swapped for the go view.
        if (prefs.getBoolean(StringHelper.decode(""), false)) {
            ratePromptLayout.setVisibility(View.GONE);
            findViewById(R.id.go).setVisibility(View.VISIBLE);
        } else {
            ratePromptLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.go).setVisibility(View.GONE);
        }

        try {
            final Intent intent = getIntent();

            filePath = intent
                    .getStringExtra(StringHelper
                            .decode(
                                    "bDs9"));

            secondaryPath = intent
                    .getStringExtra(StringHelper
                            .decode(
                                    ""));

            // decodeFile returns null when the file cannot be decoded, which sends control to the
            // catch below.
            photoBitmap = BitmapFactory.decodeFile(filePath);

            if (photoBitmap != null) {
                imageView.setImage(ImageSource.bitmap(photoBitmap));

                // When the launch extra equals launchValue, editedBitmap stays null and saving has
                // nothing to write.
                if (!launchValue.equals(intent.getStringExtra(launchKey))) {
                    editedBitmap = PhotoEditor.blendedBitmap;
                }

                registerReceiver(reloadReceiver, new IntentFilter(StringHelper.decode("")));

                if (defaultPrefs.getBoolean(StringHelper.decode(""), false))
                    bannerLayout.setVisibility(View.GONE);
                else {
                    // Both branches install the same save handler; they differ only in the button
                    // label and in whether the replacement AdController gets the boolean argument.
                    if (Defaults.getValue() == null && !launchValue.equals(getIntent().getStringExtra(launchKey))) {
                        onSessionMissing();
                        onSessionReady();

                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adController.launchActivityNoExtras(null, false);
                                saveBitmapToFile(false);
                                adController = new AdController(ShareActivity.this, StringHelper.decode(""), new AdListener2[0]);
                            }
                        });
                    } else {
                        actionButton.setText(getResources().getString(R.string.c1));
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adController.launchActivityNoExtras(null, false);
                                saveBitmapToFile(false);
                                adController = new AdController(ShareActivity.this, StringHelper.decode(""), true, new AdListener2[0]);
                            }
                        });
                    }
                }

                // Home runs handleAction with a decoded type and then finishes this screen.
                homeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        handleAction(StringHelper.decode(""));
                        finish();
                    }
                });

                // Goes through the ad controller and then closes this screen.
                findViewById(R.id.b2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adController.launchActivityNoExtras(null, false);
                        finish();
                    }
                });

                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        handleAction(StringHelper.decode(""));
                    }
                });

            } else {
                // Thrown on purpose so that a missing image takes the same toast-and-finish path
                // as any other startup error.
                throw new NullPointerException(StringHelper.decode(""));
            }

        } catch (final Error | Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Throws IllegalArgumentException when the receiver was never registered, as happens
            // after a failed decode; both catches only log.
            unregisterReceiver(reloadReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
