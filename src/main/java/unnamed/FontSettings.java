/*
 * Keeps font names and an enabled flag in static fields shared across the process and changed
 * through setters. applyFont starts PhotoPickerActivity for a result, which returns to the given
 * activity under the given request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class FontSettings {
    private static String titleFont = "Cronus Round.otf";
    private static String bodyFont = "Quotable.otf";
    private static boolean fontEnabled = true;
    private static int maxLines = 4;
    private static int minLines = 2;

    public static void applyFont(Activity activity, String packageName, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class), requestCode);
    }

    public static void setTitleFont(String font) {
        titleFont = font;
    }

    public static void setFontEnabled(boolean enabled) {
        fontEnabled = enabled;
    }

    public static void setBodyFont(String font) {
        bodyFont = font;
    }

}
