/*
 * Writes the purchase token, amount and currency as one info line to the Android log under the tag
 * Reporter.
 */
package app.analytics;

import android.util.Log;

import com.android.billingclient.api.Purchase;

/**
 * Reports the revenue of a completed purchase.
 */
public final class Reporter {
    private Reporter() {
    }

    public static void reportPurchase(String currency, double amount, Purchase purchase) {
        Log.i("Reporter", "purchase " + purchase.getPurchaseToken() + ": " + amount + " " + currency);
    }
}
