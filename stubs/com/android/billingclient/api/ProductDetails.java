/* Stand-in for Google Play Billing (served only as an AAR): the members the program calls. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    private final OneTimePurchaseOfferDetails offerDetails;

    /**
     * Only the one-time offer is read from the JSON; product id, title and the rest are not kept.
     */
    public ProductDetails(String json) throws JSONException {
        JSONObject offer = new JSONObject(json).optJSONObject("oneTimePurchaseOfferDetails");
        offerDetails = offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offerDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String currencyCode;
        private final long amountMicros;

        OneTimePurchaseOfferDetails(JSONObject json) {
            currencyCode = json.optString("priceCurrencyCode");
            amountMicros = json.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }

        public long getPriceAmountMicros() {
            return amountMicros;
        }
    }
}
