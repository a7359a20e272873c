/*
 * Runs as a watchdog: if the watched future is still pending, it cancels it with interruption,
 * logs that the async task is taking too long, and then runs hp if one was given.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Future;

final class EhzVHzzwX implements Runnable {
    final Future oRmR;
    final Runnable hp;

    @Override
    public final void run() {
        if (!this.oRmR.isDone() && !this.oRmR.isCancelled()) {
            this.oRmR.cancel(true);
            zza.zzb("BillingClient", "Async task is taking too long, cancel it!");
            Runnable runnable = this.hp;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    EhzVHzzwX(BillingClient jh, Future future2, Runnable runnable) {
        this.oRmR = future2;
        this.hp = runnable;
    }
}
