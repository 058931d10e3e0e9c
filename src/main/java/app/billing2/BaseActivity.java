/*
 * Looks up the text for a billing response code by its position in one fixed table.
 */
package app.billing2;

/**
 * The texts of the billing service's response codes.
 */
public class BaseActivity {
	private static final String[] DESCRIPTIONS = { "0:OK", "1:User Canceled", "2:Service Unavailable",
			"3:Billing Unavailable", "4:Item unavailable", "5:Developer Error", "6:Error", "7:Item Already Owned",
			"8:Item not owned" };

	public static String getResponseDesc(int code) {
		// A code past the table, such as 9 or -1, gives "9:Unknown" or "-1:Unknown".
		return code >= 0 && code < DESCRIPTIONS.length ? DESCRIPTIONS[code] : code + ":Unknown";
	}
}
