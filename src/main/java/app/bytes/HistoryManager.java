/*
 * Keeps an ordered list of recently used codes, with the newest at index 0, and persists it in
 * axStorage under HistoryKeyAll. getInstance builds the singleton, which loads the stored string
 * or, when none is stored, a default set whose types come from CodeTable. Add, delete and clear
 * calls change the list, save it, and ask MainActivity to refresh its ticker bar. Readers filter
 * items through checkHistoryType, which asks axCodeForm for each code's market type.
 */
package app.bytes;

import axis.common.util.axStorage;
import axis.form.customs.axCodeForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import app.config.CodeItem;
import quarinex.wow.threetempo.MainActivity;

public class HistoryManager {
	/**
	 * Stays 0, so a position of 0 or -1 in addHistory inserts at the front.
	 */
	private int appendIndex = 0;
	public static final String HistoryKeyAll = "HistoryKeyAll";
	public static final String minorSEP = "\t";
	public static final String majorSEP = "\n";

	private ArrayList<CodeItem> historyItems = null;
	private static HistoryManager instance=null;

	private HistoryManager() {
		historyItems = new ArrayList<CodeItem>();

		loadHistory();
	}

	private void loadHistory() {
		String _history  = (String)axStorage.getValue(HistoryKeyAll, "");

		if(_history.length()>0) {
			// Stored entries are split on majorSEP, and each entry's code and type on minorSEP.
			String[] arr = _history.split(majorSEP);
			for(int i=0; i<arr.length; i++) {
				CodeItem code = new CodeItem();
				String[] infoString = arr[i].split(minorSEP);
				// An entry with fewer than two fields is skipped.
				if(infoString.length<2)
					continue;

				code.strCode = infoString[0].trim();
				code.strType = infoString[1];
				historyItems.add(code);
			}
		}
		// 이전에 저장된 데이터가 없을때 기본값을 넣어준다.
		else {
			// These defaults are not saved until the next change calls saveHistory.
			String strDefaultCodes = "001,201,005930,000660,005380";
			String[] arrDefaultCodes = strDefaultCodes.split(",");
			for(int i=0; i<arrDefaultCodes.length; i++) {
				String strCode = arrDefaultCodes[i];
				if(strCode == null || strCode.length()<=0)
					continue;

				CodeItem code = new CodeItem();
				code.strCode = strCode.trim();
				code.strType = String.valueOf(CodeTable.getInstance().getCodeType(code.strCode));
				historyItems.add(code);
			}
		}
	}

	/**
	 * Removes only the first entry with the same trimmed code, ignoring type, and saves even when
	 * nothing matched.
	 */
	private void removeHistory(int type, String code) {
		String _code = code.trim();

		for(int i=0; i<historyItems.size(); i++) {
			String curCode = historyItems.get(i).strCode;
			if(_code.equals(curCode)) {
				historyItems.remove(i);
				break;
			}
		}

		saveHistory();
	}

	private void insertHistory(CodeItem codeData, int type, int position) {
		if(position==-1) {
			historyItems.add(codeData);
		}
		else {
			// A position past the list size makes ArrayList.add throw IndexOutOfBoundsException.
			historyItems.add(position, codeData);
		}
	}

	private void saveHistory() {
		StringBuffer buffer = new StringBuffer();

		for(int i=0; i<historyItems.size(); i++) {
			buffer.append(historyItems.get(i).getInfoString(false));
		}

		axStorage.setValue(HistoryKeyAll, buffer.toString(), false);

		axStorage.saveStorage();
	}

	public static HistoryManager getInstance() {
		if(instance == null)
			instance = new HistoryManager();
		return instance;
	}

	public void addHistory(int type, String code, int position) {
		if(code == null || code.trim().length()<1)
			return ;

		String curCode = code.trim();

		// Types -1, 6 and 8 are replaced by CodeTable's type for the code; an unknown code returns
		// without changing the history.
		if(type==-1 || type==6 || type==8) {
			type = CodeTable.getInstance().getCodeType(curCode);

			if(type==-1)
				return ;
		}

		// A leading 'A' is dropped unless the type is 7, so "A005930" is stored as "005930".
		if(type==7 || curCode.charAt(0)!='A')
			;
		else 		
			curCode = curCode.substring(1);

		// 종목이 이미 존재하는 경우 삭제한다
		removeHistory(type, curCode);

		CodeItem curCodeData = new CodeItem(curCode, ""+type);

		// 맨 앞에 추가하는 경우
		if(position==appendIndex || position==-1) {
			historyItems.add(0, curCodeData);
		}
		else {
			// The position counts over the whole list, not only filtered items, and the insert
			// happens only if at least one stored item matches the type.
			for(int i=0; i<historyItems.size(); i++) {
				CodeItem loop = historyItems.get(i);

				if(checkHistoryType(type, loop.strCode)==false)
					continue;

				insertHistory(curCodeData, type, position);
				break;
			}
		}

		saveHistory();
		MainActivity.sharedActivity().refreshTickerBarView();
		
	}

	public void addHistory(String code) {
		if(code == null || code.trim().length()<1)
			return ;

		// Resolves the type through CodeTable and inserts at the front.
		addHistory(-1, code.trim(), appendIndex);
	}

	// filterType에 해당하는 시장구분의 코드인지 검사한다
	public boolean checkHistoryType(int filterType, String strCode) {

		int codeMarketType = axCodeForm.getInstance().getCodeMarketType(strCode.trim());

		switch(filterType) {
		case 0 : // 전체
			return true;
		case 1 :
			if(codeMarketType==1 || codeMarketType==2 || codeMarketType==4) {
				return true;
			}
			break;
		case 2 :
			if(codeMarketType==9) {
				return true;
			}
			break;
		case 3 :
			if(codeMarketType==6) {
				return true;
			}
			break;
		case 4 :
			if(codeMarketType==11) {
				return true;
			}
			break;
		case 5 :
			if(codeMarketType==12 || codeMarketType==13) {
				return true;
			}
			break;
		case 6 :
			if(codeMarketType==11 || codeMarketType==12 || codeMarketType==13) {
				return true;
			}
			break;
		case 7 :
			if(codeMarketType==20) {
				return true;
			}
			break;
		case 8 :
			if(codeMarketType==1 || codeMarketType==2 || codeMarketType==4 || codeMarketType==9 || codeMarketType==6) {
				return true;
			}
			break;
		case 9 :
			if(codeMarketType==3) {
				return true;
			}
			break;
		default:
			break;
		}

		return false;
	}

	// 0이면 전체 삭제, 그 외에는 해당 타입의 항목을 하나만 남긴다
	public void clearHistory(int type) {
		if(type==0) {
			historyItems.clear();
		}
		else {
			int count = 0;
			for(int i=0; i<historyItems.size(); i++) {
				if(checkHistoryType(type, historyItems.get(i).strCode)==false)
					continue;
				count++;
			}

			for(int i=historyItems.size()-1; i>0; i--) {
				if(count<=1)
					break;

				if(checkHistoryType(type, historyItems.get(i).strCode)==false)
					continue;

				historyItems.remove(i);
				count--;
			}
		}

		saveHistory();
		MainActivity.sharedActivity().refreshTickerBarView();

	}

	public void delHistory(int type, String strCode) {
		removeHistory(type, strCode);
		MainActivity.sharedActivity().refreshTickerBarView();
	}

	public String getHistory(int type, boolean bOneStock) {
		return getHistory(type, bOneStock, true);
	}

	/**
	 * Types of 90 and above bypass the history and come from CodeTable's industry index string.
	 */
	public String getHistory(int type, boolean bOneStock, boolean bMult) {
		String strTmp = "";

		if(type>=90) {
			strTmp = CodeTable.getInstance().getIndustryIndexString(type);
			return strTmp;
		}

		if(historyItems == null || historyItems.size()==0)
			return "";

		StringBuffer curHistoryStringBuf = new StringBuffer();

		// In single mode it returns the first matching item's string, or "" when none match.
		if(bOneStock == true) { // first
			for(int i=0; i<historyItems.size(); i++) {
				if(checkHistoryType(type, historyItems.get(i).strCode)==false)
					continue;

				CodeItem codeValue = historyItems.get(i);
				strTmp = codeValue.getInfoString(bMult);
				return strTmp;
			}

		}
		else { // all
			for(int i=0; i<historyItems.size(); i++) {
				if(checkHistoryType(type, historyItems.get(i).strCode)==false)
					continue;
				
				CodeItem codeValue = historyItems.get(i);
				
				strTmp = codeValue.getInfoString(bMult);
				curHistoryStringBuf.append(strTmp);
			}

			return curHistoryStringBuf.toString();
		}

		return curHistoryStringBuf.toString();
	}

	public String getHistoryLastCodeType(int type) {
		for(int i=0; i<historyItems.size(); i++) {
			CodeItem curData = historyItems.get(i);

			if(checkHistoryType(type, curData.strCode)==false)
				continue;

			// Returns the most recent matching code, passed through convertStringToNString with
			// length 12.
			return ObjectUtils.convertStringToNString(curData.strCode.trim(), 12, true);
		}

		return "";
	}

	public int getHistoryLastType(int type) {
		for(int i=0; i<historyItems.size(); i++) {
			CodeItem curData = historyItems.get(i);

			if(checkHistoryType(type, curData.strCode)==false)
				continue;

			// Returns -1 when no item matches, and parseInt fails if the stored type is not a
			// number.
			return Integer.parseInt(curData.strType);
		}

		return -1;
	}

	public String getHistroyCodeArray(int type) {
		if(historyItems == null || historyItems.size()==0)
			return "";

		StringBuffer curHistoryStringBuf = new StringBuffer();

		for(int i=0; i<historyItems.size(); i++) {
			CodeItem curData = historyItems.get(i);

			if(checkHistoryType(type, curData.strCode)==false)
				continue;

			// Each matching code is followed by a tab, including the last.
			curHistoryStringBuf.append(String.format("%s\t", ObjectUtils.convertStringToNString(curData.strCode.trim(), 12, true)));
		}

		return curHistoryStringBuf.toString();
	}

	public ArrayList<CodeItem> getHistroyList(int type) {
		ArrayList<CodeItem> histroy = new ArrayList<CodeItem>();
		
		if(historyItems != null) {
			for(int i=0; i<historyItems.size(); i++) {
				CodeItem curData = historyItems.get(i);
	
				if(checkHistoryType(type, curData.strCode)==false)
					continue;
	
				// Copies each item, so callers cannot change the stored history through the
				// returned list.
				histroy.add(new CodeItem(curData.strCode, curData.strType));
			}
		}
		
		return histroy;
	}

}
