/*
 * Reads and writes consent values in the app's default SharedPreferences, one key per value, as
 * strings plus one boolean.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** What the consent tool stores, in the default preferences. */
public class ConsentPrefs {
    static final String PUBLISHER_ID = "consent_publisher_id";
    static final String CONSENT_DATA = "consent_data";
    static final String VENDOR_LIST = "consent_vendor_list";
    static final String CONSENT_STATUS = "consent_status";
    static final String SUBJECT_TO_GDPR = "consent_subject_to_gdpr";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void save(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getPublisherId(Context context) {
        // Returns null until a publisher id has been saved.
        return prefs(context).getString(PUBLISHER_ID, null);
    }

    public static void savePublisherId(Context context, String publisherId) {
        save(context, PUBLISHER_ID, publisherId);
    }

    public static void saveConsentData(Context context, String consentData) {
        save(context, CONSENT_DATA, consentData);
    }

    public static void saveVendorList(Context context, String vendorList) {
        save(context, VENDOR_LIST, vendorList);
    }

    public static void saveConsentStatus(Context context, ConsentStatus status) {
        // Stores the enum constant's name; a null status throws NullPointerException.
        save(context, CONSENT_STATUS, status.name());
    }

    public static void setSubjectToGdpr(Context context, boolean subject) {
        prefs(context).edit().putBoolean(SUBJECT_TO_GDPR, subject).apply();
    }

    public static ConsentStatus getSubjectToGdpr(Context context) {
        // The contains check adds a third state: a flag that was never set reads as CMPGDPRUnknown
        // instead of the false default.
        if (!prefs(context).contains(SUBJECT_TO_GDPR)) {
            return ConsentStatus.CMPGDPRUnknown;
        }
        return prefs(context).getBoolean(SUBJECT_TO_GDPR, false) ? ConsentStatus.CMPGDPREnabled : ConsentStatus.CMPGDPRDisabled;
    }
}
