/*
 * Saved values go through the static get and set helpers to SettingStore, which turn null into an
 * empty string both ways, so the saved getters never return null. Boolean options are saved as "1"
 * or "0", and the paid date is saved as decimal text that reads back as 0 when it does not parse.
 * setAccountNumber rebuilds the account list from tab-and-newline text, and the lookups by number,
 * type and market index work on that in-memory list. The device helpers read the Android ID, the
 * device accounts, the network interfaces and the Wi-Fi info, and return an empty string when
 * nothing is found.
 */
package app.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The user's and device's details. What identifies the user (ids, names, UUID, options, paid
 * state) is kept in the SAVE_KEY repository under the LOGIN and USER_INFO groups, so a new
 * instance, such as the one a boot receiver makes, reads what the app saved. Passwords, login
 * levels and accounts live only as long as this instance.
 */
public class UserInfoStore {
	/**
	 * The UUID's key lives in the USER_INFO group, and unlike the other keys it is defined here
	 * rather than in AppKeys.
	 */
	private static final String KEY_USER_UUID = "KEY_USER_UUID";

	/**
	 * Only the device helpers use the context, for the account manager, the content resolver and
	 * the Wi-Fi service.
	 */
	private final Context context;
	private String pwd = "";
	private String certifyPwd = "";
	private String dn = "";
	private boolean emergency = false;
	private boolean initRgidId = false;
	private int loginLevel = 0;
	private int requestLoginLevel = 0;
	/**
	 * setAccountNumber replaces the contents of this list, and getAccountList hands out the same
	 * list, so changes a caller makes show up here.
	 */
	private final ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();
	/**
	 * Holds the selected account index per market; a market that was never set reads as 0.
	 */
	private final HashMap<String, Integer> selectAccountIndex = new HashMap<String, Integer>();

	public UserInfoStore(Context context) {
		this.context = context;
	}

	/**
	 * A missing repository value becomes "", so a value that was never saved and one that was
	 * cleared read the same.
	 */
	private static String get(String group, String key) {
		String value = SettingStore.getValue(group, key);
		return value == null ? "" : value;
	}

	/**
	 * A null value is stored as "", the same value clearAllData writes.
	 */
	private static void set(String group, String key, String value) {
		SettingStore.setValue(group, key, value == null ? "" : value);
	}

	/**
	 * Trims a LOGIN value before parsing it; "" (never set or cleared), non-numeric text and
	 * numbers too large for an int all give 0, while " 42 " gives 42.
	 */
	private static int getInt(String key) {
		try {
			return Integer.parseInt(get(AppKeys.GROUP_LOGIN, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Forgets the user: the LOGIN group's values and everything held in memory.
	 */
	public void clearAllData() {
		// Only these LOGIN keys are blanked; the UUID and phone number in USER_INFO are left, so
		// they survive this call.
		String[] keys = { AppKeys.keyUserLoginID, AppKeys.keyLoginID, AppKeys.keyLoginSnsName, AppKeys.keyLoginSnsType,
				AppKeys.keyLoginPrevSnsType, AppKeys.keyPrevLoginSnsName, AppKeys.keyLoginName, AppKeys.keyPrevLoginID,
				AppKeys.keyLoginPaidAdmission, AppKeys.keyLoginPaidDate, AppKeys.keyOptionSISEONLY, AppKeys.keyOptionREALTIME };
		for (String key : keys)
			set(AppKeys.GROUP_LOGIN, key, "");
		pwd = certifyPwd = dn = "";
		emergency = initRgidId = false;
		loginLevel = requestLoginLevel = 0;
		// After this, getAccountList is empty and every getSelectAccountIndex returns 0.
		accounts.clear();
		selectAccountIndex.clear();
	}

	public String getUserName() { return get(AppKeys.GROUP_LOGIN, AppKeys.keyLoginName); }
	public void setUserName(String value) { set(AppKeys.GROUP_LOGIN, AppKeys.keyLoginName, value); }
	public String getUUID() { return get(AppKeys.GROUP_USER_INFO, KEY_USER_UUID); }
	public void setUUID(String value) { set(AppKeys.GROUP_USER_INFO, KEY_USER_UUID, value); }
	public String getId() { return get(AppKeys.GROUP_LOGIN, AppKeys.keyLoginID); }
	public void setId(String value) { set(AppKeys.GROUP_LOGIN, AppKeys.keyLoginID, value); }
	public String getSnsType() { return get(AppKeys.GROUP_LOGIN, AppKeys.keyLoginSnsType); }
	public void setSnsType(String value) { set(AppKeys.GROUP_LOGIN, AppKeys.keyLoginSnsType, value); }
	public String getSnsName() { return get(AppKeys.GROUP_LOGIN, AppKeys.keyLoginSnsName); }
	public void setSnsName(String value) { set(AppKeys.GROUP_LOGIN, AppKeys.keyLoginSnsName, value); }
	public String getPrevSnsName() { return get(AppKeys.GROUP_LOGIN, AppKeys.keyPrevLoginSnsName); }
	public void setPrevSnsName(String value) { set(AppKeys.GROUP_LOGIN, AppKeys.keyPrevLoginSnsName, value); }
	public String getPrevSnsType() { return get(AppKeys.GROUP_LOGIN, AppKeys.keyLoginPrevSnsType); }
	public void setPrevSnsType(String value) { set(AppKeys.GROUP_LOGIN, AppKeys.keyLoginPrevSnsType, value); }
	public String getUserId() { return get(AppKeys.GROUP_LOGIN, AppKeys.keyUserLoginID); }
	public void setUserId(String value) { set(AppKeys.GROUP_LOGIN, AppKeys.keyUserLoginID, value); }
	public String getPrevId() { return get(AppKeys.GROUP_LOGIN, AppKeys.keyPrevLoginID); }
	public void setPrevId(String value) { set(AppKeys.GROUP_LOGIN, AppKeys.keyPrevLoginID, value); }
	/**
	 * Only the exact text "1" counts as true, so the "" left by clearAllData reads as false.
	 */
	public boolean getSiseOnly() { return "1".equals(get(AppKeys.GROUP_LOGIN, AppKeys.keyOptionSISEONLY)); }
	public void setSiseOnly(boolean b) { set(AppKeys.GROUP_LOGIN, AppKeys.keyOptionSISEONLY, b ? "1" : "0"); }
	public boolean getRealTime() { return "1".equals(get(AppKeys.GROUP_LOGIN, AppKeys.keyOptionREALTIME)); }
	public void setRealTime(boolean b) { set(AppKeys.GROUP_LOGIN, AppKeys.keyOptionREALTIME, b ? "1" : "0"); }
	public boolean getPaidAdmission() { return "1".equals(get(AppKeys.GROUP_LOGIN, AppKeys.keyLoginPaidAdmission)); }
	public void setPaidAdmission(boolean b) { set(AppKeys.GROUP_LOGIN, AppKeys.keyLoginPaidAdmission, b ? "1" : "0"); }
	/**
	 * Returns 0 when the date was never saved or has been cleared.
	 */
	public int getPaidDate() { return getInt(AppKeys.keyLoginPaidDate); }
	public void setPaidDate(int date) { set(AppKeys.GROUP_LOGIN, AppKeys.keyLoginPaidDate, Integer.toString(date)); }

	/**
	 * These values are held in memory only; a new instance starts with them empty, false or zero.
	 */
	public String getPwd() { return pwd; }
	public void setPwd(String value) { pwd = value; }
	public String getCertifyPwd() { return certifyPwd; }
	public void setCertifyPwd(String value) { certifyPwd = value; }
	public String getDn() { return dn; }
	public void setDn(String value) { dn = value; }
	public boolean getEmergency() { return emergency; }
	public void setEmergency(boolean b) { emergency = b; }
	public boolean getInitRgidId() { return initRgidId; }
	public void setInitRgidId(boolean b) { initRgidId = b; }
	public int getLoginLevel() { return loginLevel; }
	public void setLoginLevel(int level) { loginLevel = level; }
	public int getRequestLoginLevel() { return requestLoginLevel; }
	public void setRequestLoginLevel(int level) { requestLoginLevel = level; }

	/**
	 * Takes the account list as one account a line, its fields tab-separated in the order
	 * number, name, nickname, type; a line without a number is skipped.
	 */
	public void setAccountNumber(String list) {
		// The list is cleared before the null check, so passing null leaves no accounts.
		accounts.clear();
		if (list == null)
			return;
		// An empty text splits to one blank line, which is skipped; a trailing "\r" on a line is
		// removed later by trim.
		for (String line : list.split("\n")) {
			// The -1 limit keeps trailing empty fields, so "123\tMain\t\t" gives four fields with
			// an empty nickname and type rather than two.
			String[] fields = line.split("\t", -1);
			// A line whose first field is blank, such as "\tMain", is skipped.
			if (fields[0].trim().length() < 1)
				continue;
			AccountInfo info = new AccountInfo();
			info.m_strAccountNumber = fields[0].trim();
			info.m_strAccountName = fields.length > 1 ? fields[1].trim() : "";
			info.m_strAccountNicName = fields.length > 2 ? fields[2].trim() : "";
			info.m_strAccountType = fields.length > 3 ? fields[3].trim() : "";
			// Example: for "123\tMain\t\tA" the nickname is empty, so the display name is "Main".
			info.m_strAccountDisplayName = info.m_strAccountNicName.length() > 0 ? info.m_strAccountNicName : info.m_strAccountName;
			accounts.add(info);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<AccountInfo> getAccountList() {
		return accounts;
	}

	/**
	 * Returns null when no account has this number.
	 */
	public AccountInfo getAccountInfo(String accountNumber) {
		// The first exact match wins, so a number that appears twice in the text only ever finds
		// its first account.
		for (AccountInfo info : accounts)
			if (info.m_strAccountNumber.equals(accountNumber))
				return info;
		return null;
	}

	/**
	 * TYPE_ALL gives every account; otherwise the accounts whose type starts with the given one.
	 */
	public ArrayList<AccountInfo> getAccountListWithType(String type) {
		ArrayList<AccountInfo> list = new ArrayList<AccountInfo>();
		// The match is by prefix, so type "1" takes types "10" and "12", and an empty type takes
		// every account.
		for (AccountInfo info : accounts)
			if (AccountInfo.TYPE_ALL.equals(type) || info.m_strAccountType.startsWith(type))
				list.add(info);
		return list;
	}

	public String getAccountPswd(String account) {
		AccountInfo info = getAccountInfo(account);
		return info == null ? "" : info.m_strAccountPswd;
	}

	/**
	 * An unknown account is ignored; the password lives in the in-memory AccountInfo and is lost
	 * when setAccountNumber rebuilds the list.
	 */
	public void setAccountPswd(String account, String pswd) {
		AccountInfo info = getAccountInfo(account);
		if (info != null)
			info.m_strAccountPswd = pswd;
	}

	/**
	 * A market with no saved choice gives 0, the first account.
	 */
	public int getSelectAccountIndex(String market) {
		Integer index = selectAccountIndex.get(market);
		return index == null ? 0 : index;
	}

	public void setSelectAccountIndex(String market, int index) {
		selectAccountIndex.put(market, index);
	}

	/**
	 * The first account's name on the device, or "" without one or without the permission.
	 */
	public String getMyEmail() {
		try {
			// Only names containing "@" count, taken in the order the account manager returns
			// them.
			for (Account account : AccountManager.get(context).getAccounts())
				if (account.name.contains("@"))
					return account.name;
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The phone number the user gave on the terms screen.
	 */
	public String getMyPhoneNumber() {
		// Read from the USER_INFO group; gives "" when no number was saved.
		return get(AppKeys.GROUP_USER_INFO, AppKeys.KEY_USER_PHONE);
	}

	public String getMyDeviceId() {
		// A null Android ID becomes "".
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The first IPv4 address that is not a loopback one, or "".
	 */
	public String getMyIpAddress() {
		try {
			// The first match in interface order wins and IPv6 addresses are passed over; any
			// exception, including a null interface list reaching Collections.list, leads to "".
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(intf.getInetAddresses()))
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getMyMacAddress() {
		// The Wi-Fi service is taken from the application context.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Gives null, and so "", when the manager or its connection info is missing.
		String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}
}
