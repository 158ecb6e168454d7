/* Stand-in for Google Play Billing (not served here): connects, has an empty purchase history and ends every billing flow without a purchase. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
