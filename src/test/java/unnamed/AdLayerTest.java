/*
 * Tests the ad layer's request throttle and AdController's launching. RequestThrottle keeps its
 * state in static fields, which the test reads and sets by reflection: lastGlobalTime in whole
 * seconds, plus per-zone window starts and counts keyed by zone_id. reset clears them before each
 * test. shouldThrottle both answers and records: an allowed request moves the global time or adds
 * to the zone's count, and the sequences below rely on that.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.RequestThrottle.*;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private static Object field(String name) throws Exception {
        Field f = RequestThrottle.class.getDeclaredField(name);
        f.setAccessible(true);
        // The fields are static, so get and set take null as the instance.
        return f.get(null);
    }

    private static void setLastGlobal(int seconds) throws Exception {
        Field f = RequestThrottle.class.getDeclaredField("lastGlobalTime");
        f.setAccessible(true);
        f.setInt(null, seconds);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> windowStarts() throws Exception {
        return (Map<String, Integer>) field("zoneWindowStarts");
    }

    private static Bundle zone(String id) {
        Bundle b = new Bundle();
        b.putString("zone_id", id);
        return b;
    }

    /** The current second, with at least 200 ms of it left for the calls that follow. */
    private static int now() throws InterruptedException {
        // Waits out the last 200 ms of a second so that the seconds used for setting and checking
        // the throttle agree: at 12.850 s this sleeps until the next second begins.
        while (System.currentTimeMillis() % 1000 > 800) {
            Thread.sleep(10);
        }
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Before
    public void reset() throws Exception {
        // Zero as the last global time lets the first global request through.
        setLastGlobal(0);
        windowStarts().clear();
        ((Map<?, ?>) field("zoneCounts")).clear();
    }

    @Test
    public void launchStartsAndFinishesAsAsked() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AdController ads = new AdController(screen, "");
        // A null class starts nothing, and finish true finishes the calling activity whether or
        // not anything starts.
        ads.launchActivityNoExtras(null, false);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        ads.launchActivityNoExtras(Activity.class, false);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertFalse(screen.isFinishing());
        ads.launchActivityNoExtras(null, true);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adRequestsPassTheThrottle() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(screen);
        // now is called only for its wait, so the controller's request and the check below fall in
        // one second.
        now();
        new AdController(screen, "");
        // Creating the controller has already made a global request, so another in the same second
        // is throttled.
        assertTrue(shouldThrottle(TYPE_GLOBAL, null));

        BannerAdManager banner = new BannerAdManager(slot, "u1", AdPlacement.AdActionSource.BANNER);
        assertEquals(View.GONE, slot.getVisibility());
        banner.refresh();
        banner.refresh();
        slot.setVisibility(View.VISIBLE);
        banner.refresh();
        assertEquals(View.VISIBLE, slot.getVisibility());
        // Zone u1 is now at its limit for the window. With three allowed, all three refreshes must
        // have counted, including the two made while the slot was hidden.
        assertTrue(shouldThrottle(TYPE_ZONE, zone("u1")));
    }

    @Test
    public void globalAllowsOneRequestPerInterval() throws Exception {
        assertFalse(shouldThrottle(TYPE_GLOBAL, null));
        int now = now();
        // One second short of the interval is still throttled. Exactly the interval is allowed,
        // and that request sets the time to now, so the next one is throttled again.
        setLastGlobal(now - GLOBAL_INTERVAL_SECONDS + 1);
        assertTrue(shouldThrottle(TYPE_GLOBAL, null));
        setLastGlobal(now - GLOBAL_INTERVAL_SECONDS);
        assertFalse(shouldThrottle(TYPE_GLOBAL, null));
        assertTrue(shouldThrottle(TYPE_GLOBAL, null));
    }

    @Test
    public void zoneAllowsThreeRequestsPerWindow() throws Exception {
        Bundle a = zone("a");
        Bundle b = zone("b");
        int now = now();
        for (int i = 0; i < MAX_PER_WINDOW; i++) {
            // Each allowed call counts, so after the first MAX_PER_WINDOW the next calls are
            // refused; zone b keeps its own count and a null bundle is not throttled.
            assertFalse(shouldThrottle(TYPE_ZONE, a));
        }
        assertTrue(shouldThrottle(TYPE_ZONE, a));
        assertTrue(shouldThrottle(TYPE_ZONE, a));
        assertFalse(shouldThrottle(TYPE_ZONE, b));
        assertFalse(shouldThrottle(TYPE_ZONE, null));

        // a window begun one window length ago is over: the count starts again
        windowStarts().put("a", now - ZONE_WINDOW_SECONDS);
        // With the start moved back exactly ZONE_WINDOW_SECONDS, the next call opens a fresh
        // window, and a again gets MAX_PER_WINDOW passes before being refused.
        for (int i = 0; i < MAX_PER_WINDOW; i++) {
            assertFalse(shouldThrottle(TYPE_ZONE, a));
        }
        assertTrue(shouldThrottle(TYPE_ZONE, a));
    }
}
