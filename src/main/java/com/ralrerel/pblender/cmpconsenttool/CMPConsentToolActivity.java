/*
 * Shows a consent page in a full-screen WebView and records the outcome in ConsentPrefs.
 * openConsentTool passes the ConsentConfig through the intent and keeps the caller's callback in a
 * static field. onCreate reads the config, saves its status, builds the final URL with a publisher
 * ID taken from the config or from preferences, and loads it. The first navigation the page
 * attempts ends the activity: its URL is split, and a second part is saved as the publisher ID and
 * opened, otherwise the stored consent data is cleared. The callback fires once, there or in
 * onDestroy, and is then cleared.
 */
package com.ralrerel.pblender.cmpconsenttool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import unnamed.ConsentCallback;
import unnamed.ConsentConfig;
import unnamed.ConsentLinkOpener;
import unnamed.ConsentPrefs;
import unnamed.ConsentStatus;
import unnamed.StringHelper;

public class CMPConsentToolActivity extends Activity {

    /**
     * Static so it carries over from openConsentTool into the new activity; only one pending
     * caller is held, and a second call replaces the first.
     */
    private static ConsentCallback callback;
    private ConsentConfig config;
    private WebView webView;

    public static void openConsentTool(ConsentConfig config, Context ctx, ConsentCallback callback) {
        Intent intent = new Intent(ctx, CMPConsentToolActivity.class);
        intent.putExtra(StringHelper.plain(""), config);
        CMPConsentToolActivity.callback = callback;
        ctx.startActivity(intent);
    }

    private void setupWebView() {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        webView.setLayoutParams(params);
        layout.addView(webView);
        setContentView(layout, params);
    }

    private ConsentConfig readConfig() {
        Intent intent = getIntent();
        return (ConsentConfig) intent.getSerializableExtra(StringHelper.plain(""));
    }

    /**
     * The config's own publisher ID takes precedence; otherwise a stored one is appended and also
     * copied into the config, and if neither exists the final URL is left as the config supplied
     * it.
     */
    private void appendPublisherParams() {
        // get publisherId from config and append it to the url
        if (!TextUtils.isEmpty(config.getPublisherId())) {
            Uri toLoad = Uri.parse(config.getUrl()).buildUpon().appendQueryParameter(StringHelper.plain(""), config.getPublisherId()).build();
            config.setFinalUrl(toLoad.toString());
        } else {
            // get publisherId from preferences and append it to the url
            String publisherId = ConsentPrefs.getPublisherId(this);
            if (!TextUtils.isEmpty(publisherId)) {
                Uri toLoad = Uri.parse(config.getUrl()).buildUpon().appendQueryParameter(StringHelper.plain(""), publisherId).build();
                config.setFinalUrl(toLoad.toString());
                config.setPublisherId(publisherId);
            }
        }
    }

    private void setupClient() {
        class ConsentWebViewClient extends WebViewClient {
            /**
             * Every navigation is intercepted and returns true, so the WebView never loads a
             * second page; the URL serves only as the result.
             */
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                finishWithResult(String.valueOf(request.getUrl()));
                return true;
            }

            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                finishWithResult(url);
                return true;
            }

            private void finishWithResult(String url) {
                handleRedirect(url);
                // The null check together with the reset makes onComplete run at most once,
                // whether it is reached from here or from onDestroy.
                if (callback != null) {
                    callback.onComplete();
                    callback = null;
                }
                finish();
            }

            private void handleRedirect(String url) {

                // A null URL leaves the array empty, which takes the clearing branch.
                String[] split = new String[0];
                if (url != null) {
                    split = url.split(StringHelper.plain(""));
                }
                // Only the part after the first separator is used; a URL with no separator clears
                // the publisher ID, consent data and vendor list.
                if (split.length > 1) {
                    ConsentPrefs.savePublisherId(CMPConsentToolActivity.this, split[1]);
                    new ConsentLinkOpener(CMPConsentToolActivity.this).open(split[1]);
                } else {
                    clearConsentPrefs();
                }
            }
        }

        webView.setWebViewClient(new ConsentWebViewClient());
    }

    private void clearConsentPrefs() {
        ConsentPrefs.savePublisherId(this, null);
        ConsentPrefs.saveConsentData(this, null);
        ConsentPrefs.saveVendorList(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        config = readConfig();

        // Without a config the status is recorded as unknown and the stored data is cleared before
        // closing.
        if (config == null) {
            ConsentPrefs.saveConsentStatus(this, ConsentStatus.CMPGDPRUnknown);
            clearConsentPrefs();
            finish();
            return;
        }

        // The status is saved even when an empty URL closes the activity on the next step.
        ConsentPrefs.saveConsentStatus(this, config.getStatus());

        if (TextUtils.isEmpty(config.getUrl())) {
            clearConsentPrefs();
            finish();
            return;
        }

        setupWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        appendPublisherParams();
        webView.loadUrl(config.getFinalUrl());
        setupClient();
    }

    /**
     * isFinishing is false when the activity is recreated for a configuration change, so the
     * callback is kept for the new instance then.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closed without an answer from the page (back, or nothing to load): the caller still hears the tool is done
        if (isFinishing() && callback != null) {
            callback.onComplete();
            callback = null;
        }
    }

}
