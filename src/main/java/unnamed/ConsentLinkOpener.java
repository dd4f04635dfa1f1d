/*
 * Keeps an activity only as the Context through which ConsentPrefs writes.
 */
package unnamed;

import android.app.Activity;

/** Takes the consent string that the consent page's redirect hands back and stores it. */
public class ConsentLinkOpener {
    private final Activity activity;

    public ConsentLinkOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(String consentString) {
        ConsentPrefs.saveConsentData(activity, consentString);
    }
}
