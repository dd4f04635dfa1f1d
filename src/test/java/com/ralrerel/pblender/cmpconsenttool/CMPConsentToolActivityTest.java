/*
 * Tests the consent screen. openConsentTool starts CMPConsentToolActivity from a host, and its
 * WebView loads the configured page with the publisher id at the end of the query. A redirect from
 * the page or a back press ends the screen, with the callback run exactly once. MainActivity opens
 * the tool when AppUtils' flag is set, so the flag is cleared after each test.
 */
package com.ralrerel.pblender.cmpconsenttool;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralrerel.pblender.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AppUtils;
import unnamed.ConsentConfig;
import unnamed.ConsentPrefs;
import unnamed.ConsentStatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CMPConsentToolActivityTest {
    @After
    public void noConsentNeeded() {
        AppUtils.setFlag(false);
    }

    @Test
    public void pageResultIsStoredAndCalledBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count its calls.
        final int[] calls = {0};
        CMPConsentToolActivity.openConsentTool(
                new ConsentConfig(ConsentStatus.CMPGDPREnabled, "https://consent.test/page", "pub7"),
                host, () -> calls[0]++);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CMPConsentToolActivity tool = Robolectric.buildActivity(CMPConsentToolActivity.class, intent).setup().get();

        ViewGroup content = tool.findViewById(android.R.id.content);
        // The WebView is the first child of the content view's first child.
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        // The page URL gains a query, and the id pub7 comes last in it.
        assertTrue(shadow.getLastLoadedUrl().startsWith("https://consent.test/page?"));
        assertTrue(shadow.getLastLoadedUrl().endsWith("pub7"));

        String redirect = "cmp://consent/ABC";
        // The same redirect is offered twice so that the single callback can be checked.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        // a part of the page's answer is stored, and the caller hears of it once
        String stored = ConsentPrefs.getPublisherId(tool);
        // Only part of the redirect is stored, so the test checks that the stored value is
        // non-empty and appears in the redirect, not an exact value.
        assertTrue(stored != null && !stored.isEmpty() && redirect.contains(stored));
        assertEquals(1, calls[0]);
        assertTrue(tool.isFinishing());
    }

    @Test
    public void backOutOfTheToolStillCallsBackOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] calls = {0};
        CMPConsentToolActivity.openConsentTool(
                new ConsentConfig(ConsentStatus.CMPGDPREnabled, "https://consent.test/page", null),
                host, () -> calls[0]++);
        ActivityController<CMPConsentToolActivity> tool = Robolectric.buildActivity(CMPConsentToolActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The back press and the full teardown can each end the tool; the count shows that only
        // one of them calls back.
        tool.get().onBackPressed();
        tool.pause().stop().destroy();
        assertEquals(1, calls[0]);
    }

    @Test
    public void mainOpensTheToolOnceAndAnEmptyUrlClearsTheStore() {
        // An old id is stored first so that its clearing can be seen.
        ConsentPrefs.savePublisherId(Robolectric.buildActivity(Activity.class).get(), "old");
        AppUtils.setFlag(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CMPConsentToolActivity.class.getName(), intent.getComponent().getClassName());
        // Main records the GDPR status before starting the tool.
        assertEquals(ConsentStatus.CMPGDPREnabled, ConsentPrefs.getSubjectToGdpr(main));

        CMPConsentToolActivity tool = Robolectric.buildActivity(CMPConsentToolActivity.class, intent).setup().get();
        // The tool finishes at once and the stored id is gone.
        assertTrue(tool.isFinishing());
        assertNull(ConsentPrefs.getPublisherId(tool));

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second Main starts nothing, so the tool opens only once.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
