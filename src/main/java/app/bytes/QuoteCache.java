/*
 * Keeps AlarmCondition items decoded from raw byte records in insertion order and finds them by
 * code. A shared instance is available from getInstance.
 */
package app.bytes;

import app.config.AlarmCondition;

import java.util.ArrayList;

public class QuoteCache {
	
	private static QuoteCache instance = null;

	private ArrayList<AlarmCondition> items;
	
	public QuoteCache() {
		items = new ArrayList<AlarmCondition>();
		reset();
	}
	
	private void reset() {
		items.clear();
	}
	
	public static QuoteCache getInstance() {
		if (instance == null) {
			instance = new QuoteCache();
		}
		return instance;
	}
	
	/**
	 * Null or empty byte arrays are ignored, so size() counts only records that were actually
	 * decoded.
	 */
	public void add(byte[] s, int n) {
		if (s == null || s.length < 1)
			return;
		AlarmCondition item = new AlarmCondition(s, n);
		items.add(item);
	}
	
	public void clear() {
		items.clear();
	}
	
	public AlarmCondition get(int n) {
		return items.get(n);
	}
	
	/**
	 * Matching is by substring, so the first item whose code contains strCode wins, and "12"
	 * matches "A123". Null or empty input gives null.
	 */
	public AlarmCondition get(String strCode) {
		if (strCode == null || strCode.length() < 1 || items == null || items.size() < 1)
			return null;
		for (int idx = 0; idx < items.size(); idx++) {
			AlarmCondition item = items.get(idx);
			if (item == null)
				continue;
			if (item.getCode().contains(strCode)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Uses the same first-substring match as get(String). A false result means either no match or
	 * a matching item whose getGubn is false.
	 */
	public boolean getGubn(String strCode) {
		if (strCode == null || strCode.length() < 1 || items == null || items.size() < 1)
			return false;
		for (int idx = 0; idx < items.size(); idx++) {
			AlarmCondition item = items.get(idx);
			if (item == null)
				continue;
			if (item.getCode().contains(strCode)) {
				return item.getGubn();
			}
		}
		return false;
	}
	
	// only looks the item up; nothing is updated
	public void set(String strCode, byte[] s, int n) {
		if (s == null || s.length < 1)
			return;
		get(strCode);
	}
	
	public int size() {
		return items.size();
	}

}
