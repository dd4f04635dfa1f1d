/*
 * Holds convert, a static mapping from one key string to another.
 */
package unnamed;

public class CommonUtils {
    /** Turns a hidden key into the form the preferences store it under (unchanged here). */
    public static String convert(String key) {
        return key;
    }
}
