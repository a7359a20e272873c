/*
 * Robolectric tests of the analytics tracker on a host started through ModuleHost, checked through
 * captured logs and shared preferences. Host events show up under the FA and RevenueReporter tags.
 * Paid ad revenue is summed in the TaichiTroasCache preferences until it passes one cent.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.store.ModuleHost;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.jalvivan.ads.FullscreenAdActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private FullscreenAdActivity host;

    @Before
    public void setUp() throws Exception {
        // Each test gets a newly started host with the default config lines.
        host = ModuleHost.start(ModuleHost.lines(), "coins=sku.coins\n");
    }

    /**
     * Message texts of every log line captured under the given tag.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Stub ad whose only varying value is its revenue.
     */
    private static MaxAd ad(final double revenue) {
        return new MaxAd() {
            public double getRevenue() {
                return revenue;
            }

            public String getAdUnitId() {
                return "unit";
            }

            public String getNetworkName() {
                return "net";
            }

            public MaxAdFormat getFormat() {
                return MaxAdFormat.INTERSTITIAL;
            }
        };
    }

    @Test
    public void hostEventsReachAnalyticsAndRevenueReporter() {
        host.logDefault("level_up", "level", 3, "mode", "hard");
        // A key with no value yields an event with empty params, as asserted below.
        host.logDefault("odd", "level");

        // Param map order is not fixed, so either order of the two pairs passes.
        assertTrue(logs("FA").contains("Logging event: name=level_up, params={level=3, mode=hard}")
                || logs("FA").contains("Logging event: name=level_up, params={mode=hard, level=3}"));
        assertTrue(logs("FA").contains("Logging event: name=odd, params={}"));
        assertTrue(logs("RevenueReporter").contains("event level_up"));
    }

    @Test
    public void adRevenueAccumulatesAndTheTotalIsLoggedOncePastOneCent() {
        AnalyticsTracker tracker = (AnalyticsTracker) host.getTracker();
        SharedPreferences prefs = host.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);

        tracker.onAdRevenuePaid(ad(0.004));
        tracker.onAdRevenuePaid(ad(0.003));
        // 0.004 + 0.003 = 0.007 is stored and still below one cent, so no total event is logged
        // yet.
        assertEquals(0.007f, prefs.getFloat("TaichiTroasCache", -1f), 1e-6f);
        assertTrue(logs("FA").stream().noneMatch(m -> m.contains("Total_Ads_Revenue_001")));

        tracker.onAdRevenuePaid(ad(0.005));
        // 0.007 + 0.005 = 0.012 passes one cent: one total event is logged and the stored sum goes
        // back to 0, while each ad logs one AppLovin revenue line, three in all.
        assertEquals(0f, prefs.getFloat("TaichiTroasCache", -1f), 0f);
        assertEquals(1, logs("FA").stream().filter(m -> m.contains("name=Total_Ads_Revenue_001")).count());
        assertEquals(3, logs("RevenueReporter").stream().filter(m -> m.startsWith("adRevenue AppLovin")).count());
    }
}
