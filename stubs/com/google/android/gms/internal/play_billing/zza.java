/* Stand-in for the Play Billing library's internal logger (served only as an AAR). */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zza {
    private zza() {
    }

    public static void zzb(String tag, String message) {
        Log.w(tag, message);
    }
}
