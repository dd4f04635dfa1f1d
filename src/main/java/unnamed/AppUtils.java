/*
 * Keeps process-wide static settings: a consent flag that starts false and a stored deep link
 * value.
 */
package unnamed;

public class AppUtils {
    private static boolean consentRequired = false;
    private static String deepLinkValue;

    public static void setFlag(boolean required) {
        consentRequired = required;
    }

    public static boolean requiresConsent() {
        return consentRequired;
    }

    public static void setDeepLinkValue(String value) {
        deepLinkValue = value;
    }
}
