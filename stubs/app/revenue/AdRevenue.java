/* Stand-in for the ad revenue reporter SDK (not served): the members the program calls. */
package app.revenue;

/**
 * One ad impression's revenue.
 */
public class AdRevenue {
    final String source;
    final String currency;
    final double revenue;
    String adUnitId;
    String networkName;
    String adFormat;

    public AdRevenue(String source, String currency, double revenue) {
        this.source = source;
        this.currency = currency;
        this.revenue = revenue;
    }

    public AdRevenue setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public AdRevenue setNetworkName(String networkName) {
        this.networkName = networkName;
        return this;
    }

    public AdRevenue setAdFormat(String adFormat) {
        this.adFormat = adFormat;
        return this;
    }

    @Override
    public String toString() {
        return source + " " + revenue + " " + currency + " unit=" + adUnitId + " network=" + networkName + " format=" + adFormat;
    }
}
