/*
 * Stand-in for Google Play's in-app billing service, which can't be had here. It answers as the
 * store does for a user who has bought nothing: no purchases owned, a purchase that does not
 * happen (the user cancelled), nothing to consume.
 */
package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class InAppBillingService {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private InAppBillingService() {
    }

    public static InAppBillingService connect(Context context) {
        return new InAppBillingService();
    }

    /** The purchases the user owns: none. */
    public Bundle getPurchases(String packageName, String type) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, RESULT_OK);
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>());
        return bundle;
    }

    /** The purchase flow of sku: the user cancels, so there is no buy intent. */
    public Bundle getBuyIntent(String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, RESULT_USER_CANCELED);
        return bundle;
    }

    /** Consuming a purchase: the user owns none. */
    public int consumePurchase(String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}
