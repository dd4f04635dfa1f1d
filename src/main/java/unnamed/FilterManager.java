/*
 * Holds one filter, set through setFilter, and passes bitmaps through it; with no filter yet, or a
 * null bitmap, process hands back its input unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Applies the current filter to bitmaps. */
public class FilterManager {

    private Filter filter;

    public FilterManager(Context context) {
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Bitmap process(Bitmap bitmap) {
        if (filter == null || bitmap == null) {
            return bitmap;
        }
        return filter.apply(bitmap);
    }
}
