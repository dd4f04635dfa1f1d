/*
 * Wraps one com.facebook.ads InterstitialAd that the editor screens use on their way out. The
 * constructor starts loading at once unless RequestThrottle holds back global requests.
 * launchActivityNoExtras shows the ad if it has loaded, then starts the next screen and finishes
 * as asked, and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.InterstitialAd;

/** The interstitial side of the ad layer: every screen's back and done buttons go through it. */
public class AdController {
    private Activity activity;
    private InterstitialAd interstitial;
    private final boolean reloadAfterShow;

    public AdController(Activity activity, String unit, AdListener2... listeners) {
        this(activity, unit, false, listeners);
    }

    public AdController(Activity activity, String unit, boolean reloadAfterShow, AdListener2[] listeners) {
        this.activity = activity;
        this.reloadAfterShow = reloadAfterShow;
        interstitial = new InterstitialAd(activity, unit);
        load();
    }

    private void load() {
        // A throttled request is simply skipped; in this class only a reload after a show asks
        // again.
        if (!RequestThrottle.shouldThrottle(RequestThrottle.TYPE_GLOBAL, null)) {
            interstitial.loadAd();
        }
    }

    /** Shows an interstitial when one is loaded, then starts cls (when given) and finishes the caller when asked. */
    public void launchActivityNoExtras(Class cls, boolean finish) {
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
            // The varargs constructor turns reloadAfterShow off, so a shown ad is not replaced and
            // later calls only navigate.
            if (reloadAfterShow) {
                load();
            }
        }
        if (cls != null) {
            activity.startActivity(new Intent(activity, cls));
        }
        if (finish) {
            activity.finish();
        }
    }

    public void destroy() {
        if (interstitial != null) {
            // Setting the field to null makes later launch calls skip the ad but still navigate
            // and finish.
            interstitial.destroy();
            interstitial = null;
        }
    }
}
