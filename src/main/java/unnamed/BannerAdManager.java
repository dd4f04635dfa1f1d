/*
 * Manages one banner slot. The constructor stores the unit under zone_id for the throttle check
 * and refreshes once. destroy drops the container, so a later refresh does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/** The banner side of the ad layer: asks for a banner for its slot. */
public class BannerAdManager {
    private ViewGroup container;
    private final Bundle extras = new Bundle();

    public BannerAdManager(ViewGroup container, String unit, AdPlacement.AdActionSource source, AdListener2... listeners) {
        this.container = container;
        extras.putString("zone_id", unit);
        refresh();
    }

    /** Requests a banner; the ad network never fills, so the slot is collapsed. */
    public void refresh() {
        if (container != null && !RequestThrottle.shouldThrottle(RequestThrottle.TYPE_ZONE, extras)) {
            container.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        container = null;
    }
}
