/*
 * A Filter built with the non-adjustable constructor that holds an ordered list of filters; add
 * ignores null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Applies its filters in the order they were added. */
public class FilterChain extends Filter {

    private final List<Filter> filters = new ArrayList<Filter>();

    public void add(Filter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        if (filters.isEmpty()) {
            // An empty chain still returns a new copy, never the input itself.
            return create(pixels(bitmap), bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap current = bitmap;
        for (Filter filter : filters) {
            Bitmap next = filter.apply(current);
            // Recycles each intermediate bitmap once the next one exists. It never recycles the
            // caller's input or a bitmap that a filter handed back unchanged.
            if (current != bitmap && next != current) {
                current.recycle();
            }
            current = next;
        }
        return current;
    }
}
