/* Stand-in for the AppLovin MAX SDK (served only as an AAR): the members the program calls. */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

/**
 * The ad a stand-in unit holds once loaded. No ad network serves this build, so it earns nothing.
 */
final class LoadedAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    LoadedAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "none";
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }
}
