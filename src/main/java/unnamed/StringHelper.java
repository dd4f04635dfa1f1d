/*
 * Four static pass-throughs; whichever one is called, the caller gets back the very reference it
 * passed, null included.
 */
package unnamed;

/**
 * The code hides its own strings behind these calls; none is decoded here:
 * each method hands back the text it is given.
 */
public class StringHelper {
    public static String decode(String text) {
        return text;
    }

    public static String dec(String text) {
        return text;
    }

    public static String resolve(String text) {
        return text;
    }

    public static String plain(String text) {
        return text;
    }
}
