package app.billing2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service for one app: buys through the store's purchase
 * screen (its result comes back with REQUEST_CODE), lists and consumes owned purchases.
 */
public class IabHelper {
	public static final int REQUEST_CODE = 1001;
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private final String packageName;
	private InAppBillingService service;

	public IabHelper(Context context, InAppBillingService service) {
		this.packageName = context.getPackageName();
		this.service = service;
	}

	private static IabResult result(Bundle bundle) {
		int code = bundle.getInt(InAppBillingService.RESPONSE_CODE, 6);
		return new IabResult(code, null);
	}

	/**
	 * Opens the store's purchase screen for sku; a failure (the store's answer) comes back at once.
	 */
	public IabResult launchPurchaseFlow(Activity activity, String sku, String developerPayload) {
		if (service == null)
			return new IabResult(3, "billing is closed");
		Bundle bundle = service.getBuyIntent(packageName, sku, ITEM_TYPE_INAPP, developerPayload);
		IabResult result = result(bundle);
		if (result.isFailure())
			return result;
		PendingIntent intent = bundle.getParcelable(InAppBillingService.BUY_INTENT);
		try {
			activity.startIntentSenderForResult(intent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException | RuntimeException e) {
			return new IabResult(6, e.toString());
		}
		return result;
	}

	/**
	 * True when data is the store's answer to a purchase: a result of REQUEST_CODE that carries the
	 * purchase.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null
				&& data.getIntExtra(InAppBillingService.RESPONSE_CODE, 0) == 0 && data.getStringExtra(INAPP_PURCHASE_DATA) != null;
	}

	/**
	 * The owned purchases, as the store's JSON texts; empty when the store does not answer.
	 */
	public ArrayList<String> queryPurchases() {
		ArrayList<String> list = null;
		if (service != null) {
			Bundle bundle = service.getPurchases(packageName, ITEM_TYPE_INAPP);
			if (result(bundle).isSuccess())
				list = bundle.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
		}
		return list == null ? new ArrayList<String>() : list;
	}

	public IabResult consume(String purchaseToken) {
		if (service == null)
			return new IabResult(3, "billing is closed");
		return new IabResult(service.consumePurchase(packageName, purchaseToken), null);
	}

	public void dispose() {
		service = null;
	}
}
