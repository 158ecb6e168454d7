/* Stand-in for Google Play Billing (not served here): connects, has an empty purchase history and ends every billing flow without a purchase. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
