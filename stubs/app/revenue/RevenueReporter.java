/* Stand-in for the ad revenue reporter SDK (not served): the members the program calls. */
package app.revenue;

import android.util.Log;

/**
 * Logs each event and ad revenue under the tag "RevenueReporter".
 */
public final class RevenueReporter {
    private RevenueReporter() {
    }

    public static void trackEvent(String name) {
        Log.i("RevenueReporter", "event " + name);
    }

    public static void trackAdRevenue(AdRevenue revenue) {
        Log.i("RevenueReporter", "adRevenue " + revenue);
    }
}
