/*
 * Callback that receives a billing result and a purchase list that may be null.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface I5bKyrr {
    void oRmR(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
