/*
 * Loads stock, futures and index symbol tables once from CodeListLoader, then serves lookups by
 * code along with prebuilt sorted or grouped lists. init runs inside the private constructors, so
 * the maps and lists it fills are ready when getInstance returns. The first getInstance call fixes
 * the Context for the life of the singleton. Lookups that are not told which table to use search
 * stocks, then futures, then indices, so the first table holding a code wins. The numbers 1, 3 and
 * 7 select those three tables in the loader's result and in getCodeInfo, getCodeType and
 * getSortCodeData.
 */
package app.bytes;

import android.content.Context;

import app.config.SymbolInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class CodeTable {
	public class MarketType {
		public static final int TypeStockAll = -1;
		public static final int TypeKOSPI200 = 90;
		public static final int TypeKOSPI50 = 91;
		public static final int TypeKOSPI = 92;
		public static final int TypeKOSDAQ = 93;
	}

	private static CodeTable instance = null;
	private CodeListLoader provider = null;
	private Context context = null;

	/**
	 * These three tables are the maps returned by the loader, assigned here without copying and
	 * keyed by code.
	 */
	private HashMap<String, SymbolInfo> stockCodes;
	private HashMap<String, SymbolInfo> futureCodes;
	/**
	 * Kept as a LinkedHashMap so allIndices follows the loader's insertion order rather than hash
	 * order.
	 */
	private LinkedHashMap<String, SymbolInfo> indexCodes;
	/**
	 * Maps an industry code to its member symbols; read by getIndustryIndexString.
	 */
	private HashMap<Integer, ArrayList<SymbolInfo>> industryIndexMap = null;

	/**
	 * Name-sorted snapshots built once in init, so later changes to the maps do not show up here.
	 */
	private ArrayList<SymbolInfo> sortedStocks = null;
	private ArrayList<SymbolInfo> codeList4 = null;
	private ArrayList<SymbolInfo> codeList5 = null;

	private ArrayList<SymbolInfo> sortedFutures = null;
	private ArrayList<SymbolInfo> codeList2 = null;
	private ArrayList<SymbolInfo> codeList9 = null;

	private ArrayList<SymbolInfo> allIndices = null;
	private ArrayList<SymbolInfo> miscStocks = null;
	private ArrayList<SymbolInfo> dualListedCodes = null;

	private String recentFutureCode;

	private CodeTable() {

		init();
	}


	private CodeTable(Context context) {
		this.context = context;
		init();
	}

	/**
	 * Copies the map's values and sorts them by strCodeName with String.compareTo, so the order is
	 * case-sensitive by UTF-16 code units. Because Collections.sort is stable, equal names keep
	 * the map's iteration order. For names "b" and "a" the result is ["a", "b"].
	 */
	private ArrayList<SymbolInfo> sortedValues(final HashMap<String, SymbolInfo> map) {
		ArrayList<SymbolInfo> sortedList = new ArrayList<SymbolInfo>();
		LinkedList<SymbolInfo> codeList = new LinkedList<SymbolInfo>();

		for (String key : map.keySet()) {
			codeList.add(map.get(key));
		}

		Collections.sort(codeList, new Comparator<SymbolInfo>() {
			@Override
			public int compare(SymbolInfo ci1, SymbolInfo ci2) {
				return ci1.strCodeName.compareTo(ci2.strCodeName);
			}
		});

		for (SymbolInfo ci : codeList) {
			sortedList.add(ci);
		}

		return sortedList;
	}

	private void init() {
		provider = new CodeListLoader(context);
		HashMap<Integer, HashMap<String, SymbolInfo>> codeLists = provider.getCodeList();
		
		stockCodes = codeLists.get(1);
		sortedStocks = sortedValues(stockCodes);

		futureCodes = codeLists.get(3);
		sortedFutures = sortedValues(futureCodes);

		// The cast throws ClassCastException unless the loader's map for key 7 is a LinkedHashMap.
		indexCodes = (LinkedHashMap<String, SymbolInfo>)codeLists.get(7);
		
		industryIndexMap = provider.getCodeListForStockIndex();

		allIndices = new ArrayList<SymbolInfo>();
		for (String key : indexCodes.keySet()) {
			allIndices.add(indexCodes.get(key));
		}
		ArrayList<SymbolInfo> tempList = new ArrayList<SymbolInfo>();
		ArrayList<SymbolInfo> tempList2 = new ArrayList<SymbolInfo>();
		ArrayList<SymbolInfo> tempList3 = new ArrayList<SymbolInfo>();
		dualListedCodes = new ArrayList<SymbolInfo>();
		miscStocks = new ArrayList<SymbolInfo>();

		Comparator<SymbolInfo> comparator = new Comparator<SymbolInfo>() {
			@Override
			public int compare(SymbolInfo ci1, SymbolInfo ci2) {
				return ci1.strCodeName.compareTo(ci2.strCodeName);
			}
		};

		// split the index entries by sub type; entries of type "1" are skipped
		for (SymbolInfo ci : allIndices) {
			if(ci.strGubn.equals("1"))
				continue;
			else if(ci.strSubGubn.equals("8")) {
				// For sub type "8", a name such as "A/B" goes straight to dualListedCodes, while
				// "AB" waits in tempList and is appended after the slash names.
				if (!ci.strCodeName.contains("/"))
					tempList.add(ci);
				else
					dualListedCodes.add(ci);
			}
			else if(ci.strSubGubn.equals("0"))
				miscStocks.add(ci);
			else if (ci.strSubGubn.equals("9"))
				tempList2.add(ci);
			else
				tempList3.add(ci);
		}

		// Only the temporary lists are sorted. miscStocks therefore ends with sub type "0" entries
		// in index order, then other sub types sorted by name, then sub type "9" sorted.
		Collections.sort(tempList2, comparator);
		Collections.sort(tempList3, comparator);

		for (SymbolInfo ci : tempList3)
			miscStocks.add(ci);

		for (SymbolInfo ci : tempList2)
			miscStocks.add(ci);

		// Sorting before tempList is appended keeps two separately sorted runs, slash names first.
		Collections.sort(dualListedCodes, comparator);
		Collections.sort(tempList, comparator);

		for (SymbolInfo ci : tempList)
			dualListedCodes.add(ci);

	}

	public static CodeTable getInstance() {
		if (instance == null) {
			instance = new CodeTable();
		}
		return instance;
	}

	/**
	 * The context is used only when this call creates the instance; once any getInstance has run,
	 * the argument is ignored.
	 */
	public static CodeTable getInstance(Context context) {
		if (instance == null) {
			instance = new CodeTable(context);
		}
		return instance;
	}

	/**
	 * Returns null for a code absent from the chosen table and for any mediaType other than 1, 3
	 * or 7.
	 */
	public SymbolInfo getCodeInfo(int mediaType, String fullCode) {
		if (mediaType == 1) {
			return stockCodes.get(fullCode);
		}
		else if (mediaType == 3) {
			return futureCodes.get(fullCode);
		}
		else if (mediaType == 7) {
			return indexCodes.get(fullCode);
		}

		return null;
	}

	public String getCodeName(String strCode) {
		if (strCode == null)
			return "";

		String code = strCode.trim();

		// Null, blank or unknown codes give an empty string. After trimming, one leading 'A' is
		// dropped, so "A123" is looked up as "123".
		if (code.length() < 1)
			return "";
		else if (code.charAt(0) == 'A')
			code = code.substring(1);

		if (stockCodes.get(code) != null) {
			return stockCodes.get(code).strCodeName;
		} else if (futureCodes.get(code) != null) {
			return futureCodes.get(code).strCodeName;
		} else if (indexCodes.get(code) != null) {
			return indexCodes.get(code).strCodeName;
		} else {
			return "";
		}
	}

	/**
	 * Trims the code but, unlike getCodeName, keeps a leading 'A'. Returns the table number 1, 3
	 * or 7 that holds the code, or -1.
	 */
	public int getCodeType(String strCode) {
		String code = strCode.trim();
		if (stockCodes.get(code) != null) {
			return 1;
		} else if (futureCodes.get(code) != null) {
			return 3;
		} else if (indexCodes.get(code) != null) {
			return 7;
		} else {
			return -1;
		}
	}

	public ArrayList<String> getDomesticMajorCodes() {
		return provider.getDomesticMajorCodes();
	}

	/**
	 * Returns strBaseCode from the first table holding the trimmed code, or an empty string when
	 * none does.
	 */
	public String getFullCode(String strCode) {
		String code = strCode.trim();
		if (stockCodes.get(code) != null) {
			return stockCodes.get(code).strBaseCode;
		} else if (futureCodes.get(code) != null) {
			return futureCodes.get(code).strBaseCode;
		} else if (indexCodes.get(code) != null) {
			return indexCodes.get(code).strBaseCode;
		} else {
			return "";
		}
	}

	/**
	 * Each member's strCode is followed by a tab and a newline, so members "X" and "Y" give
	 * "X\t\nY\t\n"; an empty list gives an empty string.
	 */
	public String getIndustryIndexString(int industryCode) {
		ArrayList<SymbolInfo>  list = industryIndexMap.get(industryCode);
		StringBuilder builder = new StringBuilder();

		for (SymbolInfo ci : list) {
			builder.append(ci.strCode);
			builder.append("\t\n");
		}

		return builder.toString();
	}

	/**
	 * Matches strCode exactly, without trimming, and returns the entry's nMarketGubn, or -1 when
	 * no table holds it.
	 */
	public int getMarketCodeType(String strCode) {
		if (stockCodes.get(strCode) != null) {
			return stockCodes.get(strCode).nMarketGubn;
		} else if (futureCodes.get(strCode) != null) {
			return futureCodes.get(strCode).nMarketGubn;
		} else if (indexCodes.get(strCode) != null) {
			return indexCodes.get(strCode).nMarketGubn;
		} else {
			return -1;
		}
	}

	public String getRecentFutureCode() {
		return recentFutureCode;
	}

	/**
	 * 1 and 3 give the name-sorted stocks and futures, 7 the indices in loader order, and 10 and
	 * 11 the groups built in init. Any index without a branch returns null.
	 */
	public ArrayList<SymbolInfo> getSortCodeData(int index) {
		if( index == 4 ) {
			return codeList4;
		} else if( index == 5 ) {
			return codeList5;
		} else if( index == 1 ) {
			return sortedStocks;
		} else if( index == 2 ) {
			return codeList2;
		} else if( index == 3 ) {
			return sortedFutures;
		} else if( index == 9 ) {
			return codeList9;
		} else if( index == 7 ) {
			return allIndices;
		} else if( index == 10 ) {
			return miscStocks;
		} else if( index == 11 ) {
			return dualListedCodes;
		} else
			return null;
	}
}
