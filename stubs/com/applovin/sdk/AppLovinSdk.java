/* Stand-in for the AppLovin MAX SDK (served only as an AAR): the members the program calls. */
package com.applovin.sdk;

import android.content.Context;

/**
 * The SDK instance of an application; ads are created against it.
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }
}
