/*
 * Shows a full-screen splash screen, sets up an interstitial controller and a splash banner,
 * stores any app-link value, and then opens MainActivity. Two timers run side by side: a Handler
 * runnable after 3 seconds and a 5-second CountDownTimer. The runnable normally fires first and
 * cancels the timer. The permission path runs from showPermissionDialog to requestPermissions with
 * code 100, and then to onRequestPermissionsResult, which moves on only when all three permissions
 * are granted or the API level is below 23. Otherwise it shows the dialog again. Every exit goes
 * through the interstitial controller when it is non-null, or through goToMain, and onDestroy
 * releases both ad objects.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.applinks.AppLinkData;
import com.hakik.photo.free.blender.pro.R;

import unnamed.AdListener2;
import unnamed.AdPlacement;
import unnamed.AdController;
import unnamed.AppUtils;
import unnamed.BannerAdManager;
import unnamed.CommonUtils;
import unnamed.LaunchGate;
import unnamed.StringHelper;

public class SplashActivity extends Activity {
    public static final String PREF_KEY = CommonUtils.convert(StringHelper.decode(""));
    /**
     * Kept as a field so the delayed runnable and the logo listener can cancel it before it
     * reaches its own permission check.
     */
    CountDownTimer permissionTimer;

    SharedPreferences prefs;
    ImageView logoView;
    String label = StringHelper.decode("");

    private BannerAdManager bannerView;
    /**
     * Stays null until setupAds runs and is null again after onDestroy, so every navigation point
     * checks it and falls back to goToMain.
     */
    public AdController interstitial = null;

    /**
     * The guard matters because timer, handler and permission callbacks can arrive after the
     * screen is closing, and starting an activity from a finishing one would open MainActivity
     * twice or too late. finish removes the splash from the back stack.
     */
    private void goToMain() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Must run after setContentView, because the banner container is looked up by id in the
     * inflated layout.
     */
    public void setupAds() {
        AdListener2[] listeners = new AdListener2[0];
        String key = StringHelper.decode("");
        interstitial = new AdController(this, key, listeners);

        ViewGroup container = (ViewGroup) findViewById(R.id.kc);
        AdPlacement.AdActionSource source = AdPlacement.AdActionSource.SPLASH;
        AdListener2[] bannerListeners = new AdListener2[0];
        String unit = StringHelper.decode("");
        bannerView = new BannerAdManager(container, unit, source, bannerListeners);
    }

    public void showPermissionDialog() {
        // The dialog is not cancelable, so the allow button is the only way to close it.
        final Dialog dialog = new Dialog(SplashActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.bd);
        dialog.setTitle(getResources().getString(R.string.cj));
        dialog.setCancelable(false);
        Button allowButton = dialog.findViewById(R.id.i1);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Request code 100 is the value onRequestPermissionsResult switches on. Any
                    // exception here is swallowed, and the dialog closes either way.
                    requestPermissions(
                            new String[]{
                                    StringHelper.decode(""),
                                    StringHelper.decode(""),
                                    StringHelper.decode("")
                            },
                            100
                    );
                } catch (Throwable t) {
                    // request failures are ignored
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        //Do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.ae);

        // Called before the runnable is posted so that interstitial is already assigned when the
        // runnable checks it.
        setupAds();

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                LaunchGate.setEnabled(false);
                // Stops the 5-second timer so its onFinish cannot run a second permission check
                // and launch MainActivity again.
                permissionTimer.cancel();
                if (interstitial != null) {
                    interstitial.launchActivityNoExtras(MainActivity.class, true);
                } else {
                    goToMain();
                }
            }
        }, 3000);

        AppUtils.setFlag(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextView appName = (TextView) findViewById(R.id.ay);
        logoView = (ImageView) findViewById(R.id.k5);

        // Runs for 5 seconds in 1-second ticks. The ticks are ignored, and only onFinish acts.
        permissionTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //Do nothing
            }

            @Override
            public void onFinish() {
                // Runtime permission checks apply only from API 23 (M). On older devices
                // permissions are granted at install, so the code goes straight to navigation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (SplashActivity.this.checkSelfPermission(StringHelper.decode("")) != PackageManager.PERMISSION_GRANTED ||
                            SplashActivity.this.checkSelfPermission(StringHelper.decode("")) != PackageManager.PERMISSION_GRANTED ||
                            SplashActivity.this.checkSelfPermission(StringHelper.decode("")) != PackageManager.PERMISSION_GRANTED) {
                        // A Dialog cannot be shown on an activity that is finishing or destroyed,
                        // so the code bails out instead.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        showPermissionDialog();
                        return;
                    }
                }

                if (interstitial != null) {
                    interstitial.launchActivityNoExtras(MainActivity.class, true);
                } else {
                    goToMain();
                }
            }
        };
        permissionTimer.start();

        // On API 23 and above, tapping the logo with any of the three permissions missing cancels
        // the timer and opens the dialog early. With all of them granted, the tap does nothing.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }

                if (SplashActivity.this.checkSelfPermission(StringHelper.decode("")) != PackageManager.PERMISSION_GRANTED ||
                        SplashActivity.this.checkSelfPermission(StringHelper.decode("")) != PackageManager.PERMISSION_GRANTED ||
                        SplashActivity.this.checkSelfPermission(StringHelper.decode("")) != PackageManager.PERMISSION_GRANTED) {
                    permissionTimer.cancel();
                    showPermissionDialog();
                }
            }
        });

        // The deferred fetch completes asynchronously and passes null when there is no link. Both
        // this callback and the direct lookup below call AppUtils.setDeepLinkValue, so the one
        // that runs last decides the stored value.
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if (appLinkData != null) {
                    Bundle deepLinkData = appLinkData.getArgumentBundle();
                    if (deepLinkData != null) {
                        String ref = deepLinkData.getString(StringHelper.decode(""));
                        AppUtils.setDeepLinkValue(ref);
                    }
                }
            }
        });

        // Reads an app link carried by the launching intent. It returns null when the activity was
        // not opened from one.
        AppLinkData data = AppLinkData.createFromActivity(this);
        if (data != null) {
            Bundle deepLinkData = data.getArgumentBundle();
            if (deepLinkData != null) {
                String ref = deepLinkData.getString(StringHelper.decode(""));
                AppUtils.setDeepLinkValue(ref);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroying the ad objects and nulling the fields means later callbacks use goToMain,
        // whose guard then stops them.
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }

        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                String firstPermission = StringHelper.decode("");
                String secondPermission = StringHelper.decode("");
                String thirdPermission = StringHelper.decode("");

                // Both branches apply the same all-three check, so grantResults[0] only picks a
                // branch and checkSelfPermission decides the outcome. For example, if the first
                // permission is granted but the third is denied, neither check passes and the code
                // falls through to the dialog.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(thirdPermission) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(secondPermission) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(firstPermission) == PackageManager.PERMISSION_GRANTED)) {
                        if (interstitial != null) {
                            interstitial.launchActivityNoExtras(MainActivity.class, true);
                        } else {
                            goToMain();
                        }
                        return;
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(thirdPermission) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(secondPermission) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(firstPermission) == PackageManager.PERMISSION_GRANTED)) {
                        if (interstitial != null) {
                            interstitial.launchActivityNoExtras(MainActivity.class, true);
                        } else {
                            goToMain();
                        }

                        return;
                    }
                }

                // Reached on API 23 and above whenever any of the three permissions is still
                // missing, so the dialog keeps coming back until all are granted.
                showPermissionDialog();
                break;
            }
        }

    }
}
