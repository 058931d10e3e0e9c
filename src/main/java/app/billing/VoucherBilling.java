package app.billing;

import android.app.Activity;
import android.widget.Toast;

import app.billing2.IabHelper;
import app.billing2.IabResult;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;

/**
 * The app's purchases of vouchers through Google Play billing: BuyVoucher opens the store's
 * purchase screen (its result returns to the activity with request code 1001), with the developer
 * payload set last; getPurchases lists what the user owns, ConsumePurchaseItem uses one up.
 */
public class VoucherBilling {
	private final Activity activity;
	private IabHelper helper;
	private String developerPayload = "";

	public VoucherBilling(Activity activity) {
		this.activity = activity;
		this.helper = new IabHelper(activity, InAppBillingService.connect(activity));
	}

	public IabHelper getIabHelper() {
		return helper;
	}

	public void setDeveloperPayload(String payload) {
		developerPayload = payload == null ? "" : payload;
	}

	/**
	 * Starts buying sku; when the store refuses, says why.
	 */
	public void BuyVoucher(String sku) {
		if (helper == null)
			return;
		IabResult result = helper.launchPurchaseFlow(activity, sku, developerPayload);
		if (result.isFailure())
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
	}

	public ArrayList<String> getPurchases() {
		return helper == null ? new ArrayList<String>() : helper.queryPurchases();
	}

	public void ConsumePurchaseItem(String purchaseToken) {
		if (helper != null)
			helper.consume(purchaseToken);
	}

	public void DestroyVoucherBilling() {
		if (helper != null)
			helper.dispose();
		helper = null;
	}
}
