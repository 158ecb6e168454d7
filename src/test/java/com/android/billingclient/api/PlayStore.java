package com.android.billingclient.api;

/**
 * Test code that puts a purchase into the billing stand-in's history.
 */
public class PlayStore {
    public static void bought(String sku) {
        BillingClient.HISTORY.add(new Purchase(sku));
    }

    public static void reset() {
        BillingClient.HISTORY.clear();
    }
}
