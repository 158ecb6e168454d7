/* Stand-in for Google Play Billing (not served here): connects, has an empty purchase history and ends every billing flow without a purchase. */
package com.android.billingclient.api;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
