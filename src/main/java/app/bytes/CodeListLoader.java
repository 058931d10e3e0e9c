/*
 * Reads tab-separated code files through TextUtils2.readFile and builds per-market maps keyed by
 * code, ordered stock lists, and a list of major index codes. loadAll runs the loaders in a fixed
 * order. Stock codes go under key 1 and lists 90 to 93, ETF codes under key 3, and sector codes
 * under key 7. US codes are then appended to key 7, and voice names last overwrite names on items
 * already loaded. Each loader returns early when its reader is null, so its key is simply absent.
 * The getters hand out the loader's own containers, so callers see and share the same objects.
 */
package app.bytes;

import android.annotation.SuppressLint;
import android.content.Context;

import app.config.SymbolInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CodeListLoader{
	//로컬 파일들을 읽어서  파싱후 입력코드를 편하게 쓰기위해서 만든 클래스

	private HashMap<Integer, HashMap<String, SymbolInfo>> codeMapByMarket; //마켓별로 정렬된 코드
	/**
	 * Lists keyed 90 to 93, filled only by loadStockCodes; a flagged item can appear in several
	 * lists and is the same object stored in the key 1 map.
	 */
	private HashMap<Integer, ArrayList<SymbolInfo>> stockIndexMap;
	private Context	context;
	/**
	 * Set from the first row read by loadUpjCodes, or by loadUsCodes when the sector file gave
	 * nothing, and not changed afterwards.
	 */
	private String firstCode;

	/**
	 * The folder and charset are passed to every readFile call in this class, so all five files
	 * must share them.
	 */
	private String folder 		= "tab";
	private String charset 		= "MS949";
	private String stockFileName = "stkcode.cod";
	private String etfFileName = "etfcode.cod";
	private String upjFileName = "upjcode.cod";
	private String usFileName = "uscode.cod";
	private String voiceFileName = "stkcode_voice.cod";
	
	/**
	 * Filled by loadUpjCodes with the code of every row whose first column is "0", in file order
	 * and including repeated codes.
	 */
	private ArrayList<String> domesticMajorCodes;	// 주요지수코드 
	
	@SuppressLint("UseSparseArrays")
	public CodeListLoader() {
		codeMapByMarket = new HashMap<Integer, HashMap<String,SymbolInfo>>();
		loadAll();
	}

	@SuppressLint("UseSparseArrays")
	public CodeListLoader(Context context) {
		// Every container is created before loadAll because the loaders write into them directly.
		this.context = context;
		this.codeMapByMarket = new HashMap<Integer, HashMap<String,SymbolInfo>>();
		this.stockIndexMap = new HashMap<Integer, ArrayList<SymbolInfo>>();
		this.domesticMajorCodes = new ArrayList<String>();
		loadAll();
	}

	// 한글 음절을 초성으로 바꾼다
	private String extractInitials(String input) {
		String result = "";
		// Entry i is the compatibility jamo for the i-th initial consonant in Unicode syllable
		// order, so a syllable's initial index selects it directly.
		int[] arr = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141,
				0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a,
				0x314b, 0x314c, 0x314d, 0x314e };

		if (input != null && input.length() > 0) {
			char[] data = new char[input.length()];
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < input.length(); i++) {
				data[i] = input.charAt(i);
				// Hangul syllables (44032 to 55203) become their initial consonant; anything
				// else is copied unchanged. Example: '나' is 45208,
				// 45208-44032=1176, 1176%28=0, 1176/28=42, 42/21=2, so arr[2] is 'ㄴ'.
				if (data[i] >= 44032 && data[i] <= 55203) {
					char code = (char) (data[i] - 44032);
					// Removing the final-consonant remainder makes code a multiple of 28; dividing
					// by 21 then drops the vowel index and leaves the initial index 0 to 18.
					code -= code % 28;
					buffer.append((char) (arr[(code / 28) / 21]));
				} else {
					buffer.append((char) data[i]);
				}
			}
			result = buffer.toString();
		}

		return result;
	}
	
    // etf코드 읽기 
	private void loadEtfCodes() {

		HashMap<String, SymbolInfo> codeList = new HashMap<String, SymbolInfo>();
		
		BufferedReader reader = TextUtils2.readFile(context, "ThreeTempo", folder, etfFileName, charset);
		
		if (reader==null)
			return ;
		
		try {

			String line;
			while ((line = reader.readLine()) != null) {
				String[] dataArr = line.split("\t");
				if(dataArr.length<2)
					continue;

				SymbolInfo items 	= new SymbolInfo();
				// The leading 'A' is dropped only from codes longer than six characters, so
				// "A123456" becomes "123456" while a six-character code is kept as is.
				items.strCode     	= dataArr[0].length()>6 && dataArr[0].charAt(0) == 'A'? dataArr[0].substring(1) : dataArr[0];
				items.strCodeName   	= dataArr[1];
				items.strBaseCode 	= "";
				// Items carry market value 6 even though the map is stored under key 3.
				items.nMarketGubn 	= 6 ;
				items.strInitial    	= extractInitials(items.strCodeName.replace(" ", ""));
				items.strEtc 		= "";
				items.bImage          = false;

				// A later row with the same code replaces the earlier item.
				codeList.put(items.strCode, items);
			}

			// The map is stored only after the whole file is read, so an IOException mid-file
			// leaves key 3 absent.
			codeMapByMarket.put(3, codeList);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadUsCodes() {

		// Adds to the map loadUpjCodes stored under key 7, so it must run after it (without
		// that map it starts one). The insertion order of the LinkedHashMap is kept.
		LinkedHashMap<String, SymbolInfo> codeList = (LinkedHashMap<String, SymbolInfo>)codeMapByMarket.get(7);
		BufferedReader reader = TextUtils2.readFile(context, "ThreeTempo", folder, usFileName, charset);
		
		if (reader==null)
			return ;
		if (codeList==null)
			codeMapByMarket.put(7, codeList = new LinkedHashMap<String, SymbolInfo>());
		
		try {
			String line;
			while ((line = reader.readLine()) != null) {

				String[] dataArr = line.split("\t");
				// Rows need a non-empty third column, which becomes the subgroup used for the
				// group name below.
				if(dataArr.length<=2 || dataArr[2]==null || dataArr[2].length()<=0)
					continue;
					
				SymbolInfo items 	= new SymbolInfo();
				items.strCode     	= dataArr[0];
				items.strCodeName   	= dataArr[1];
				items.nMarketGubn 	= 20 ;
				items.strBaseCode = dataArr[0];
				items.strEtc 		= dataArr[1];

				items.strBaseCode = dataArr[0];

				items.strGubn = "2";
				items.strSubGubn = dataArr[2];
				
				// When the sector file already gave this code, the new item is dropped, so the
				// group name set below only reaches the map for codes that are new.
				if(!codeList.containsKey(items.strCode)) {
					codeList.put(items.strCode, items);	
				}
				
				// 초기 아이템정보를 셋팅한다. 
				if(firstCode==null || firstCode.trim().length()==0)
					firstCode = items.strCode;					

				// Only subgroups 1, 2, 3, 8 and 9 get a group name; any other value leaves
				// strGubnName unset.
				if(items.strSubGubn.equals("1"))
					items.strGubnName = "아메리카";
				else if(items.strSubGubn.equals("2"))
					items.strGubnName = "아시아";
				else if(items.strSubGubn.equals("3"))
					items.strGubnName = "유럽";
				else if(items.strSubGubn.equals("8"))
					items.strGubnName = "환율/기타";
				else if(items.strSubGubn.equals("9"))
					items.strGubnName = "미 증시 주요종목";
				
				items.bImage          = false;
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Starts a fresh LinkedHashMap so sector codes keep file order; loadUsCodes later appends to
	 * this same map.
	 */
	private void loadUpjCodes() {
		
		LinkedHashMap<String, SymbolInfo> codeList = new LinkedHashMap<String, SymbolInfo>();
		BufferedReader reader = TextUtils2.readFile(context, "ThreeTempo", folder, upjFileName, charset);
		
		if (reader==null)
			return ;
		
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] dataArr = line.split("\t");
				
				// Rows need at least four columns: group, group name, code and name.
				if(dataArr.length<=3) {
					continue;
				}
				
				// 주요 지수코드 
				if(dataArr[0]!=null && dataArr[0].trim().equals("0")) {
					domesticMajorCodes.add(dataArr[2].trim());
				}
					
				SymbolInfo items 	= new SymbolInfo();
				items.strCode     	= dataArr[2].trim();
				items.strCodeName   	= dataArr[3].trim();
				items.nMarketGubn 	= 20 ;
				items.strBaseCode = dataArr[2].trim();

				items.strEtc 		= dataArr[1].trim();
				
				// The first row for a code wins; later duplicates are ignored.
				if(!codeList.containsKey(items.strCode)) {
					codeList.put(items.strCode, items);	
				}
				
				// 초기 아이템정보를 셋팅한다. 
				if(firstCode==null || firstCode.trim().length()==0)
					firstCode = items.strCode.trim();						

				items.strBaseCode = dataArr[2].trim();

				items.strGubn = "1";
				items.strSubGubn = dataArr[0].trim();
				
				items.strGubnName = dataArr[1].trim();
				items.bImage          = false;
			}

			// If the reader was null this put never happens, and loadUsCodes then creates key 7
			// itself.
			codeMapByMarket.put(7, codeList);		
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 종목코드 읽기 
	private void loadStockCodes() {
		
		HashMap<String, SymbolInfo> codeList = new HashMap<String, SymbolInfo>();
		
		BufferedReader reader = TextUtils2.readFile(context, "ThreeTempo", folder, stockFileName, charset);
		
		ArrayList<SymbolInfo> list1 = new ArrayList<SymbolInfo>();
		ArrayList<SymbolInfo> list2 = new ArrayList<SymbolInfo>();
		ArrayList<SymbolInfo> list3 = new ArrayList<SymbolInfo>();
		ArrayList<SymbolInfo> list4 = new ArrayList<SymbolInfo>();
		
		// Returning here leaves key 1 and lists 90 to 93 absent, not empty.
		if (reader==null)
			return ;
		
		try {

			String line;
			while ((line = reader.readLine()) != null) {
				String[] dataArr = line.split("\t");
				if(dataArr.length<3)
					continue;


				SymbolInfo items = new SymbolInfo();
				// Nine-character codes are skipped before any field is filled.
				if(dataArr[0].length()==9)
					continue;
				items.strCode = (dataArr[0].length()>6 && dataArr[0].charAt(0)=='A')? dataArr[0].substring(1) : dataArr[0];
				items.strCodeName = dataArr[1];
				// A row whose market column is not a number is skipped.
				try {
					items.nMarketGubn = Integer.parseInt(dataArr[2]);
				} catch (NumberFormatException e) {
					continue;
				}

				items.strInitial = extractInitials(items.strCodeName.replace(" ", ""));
				items.strBaseCode = dataArr[0];

				String strType = dataArr.length > 3 ? dataArr[3] : "";
				// Column 3 is a flag string. '1' in position 0 puts the item in list 90, and '1'
				// in position 1 puts it in list 91; a missing flag is not '1'.
				if (strType.length() > 0 && strType.charAt(0) =='1') {
					list1.add(items);
				}
				if (strType.length() > 1 && strType.charAt(1) == '1') {
					list2.add(items);
				}
				
				// Market 1 goes to list 92 and market 2 to list 93; other market values join
				// neither.
				if(items.nMarketGubn==1) {
					list3.add(items);
				}
				else if(items.nMarketGubn==2) {
					list4.add(items);
				}
					
					// Only a trimmed column 4 equal to "1" sets the image flag; shorter rows get
					// false.
					if(dataArr.length > 4 && dataArr[4].trim().equals("1"))
						items.bImage = true;
					else
						items.bImage = false;
						
					codeList.put(items.strCode, items);
				
			}
			codeMapByMarket.put(1, codeList);
						
			// The lists keep file order, while the key 1 map keeps only the last item per code.
			stockIndexMap.put(90, list1);
			stockIndexMap.put(91, list2);
			stockIndexMap.put(92, list3);
			stockIndexMap.put(93, list4);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites names on items already loaded; a code in a map that was not loaded is passed over.
	 */
	private void loadVoiceNames() {
		// Each line is code, display name, voice name; it updates matching items in place and adds
		// nothing new.
		try {
			BufferedReader reader = TextUtils2.readFile(context, "ThreeTempo", folder, voiceFileName, charset);
			
			if (reader==null)
				return ;
			
			String line;
			HashMap<String, SymbolInfo> codes1 = codeMapByMarket.get(1);
			HashMap<String, SymbolInfo> codes3 = codeMapByMarket.get(3);
			HashMap<String, SymbolInfo> codes7 = codeMapByMarket.get(7);
			while ((line = reader.readLine()) != null) {

				String[] dataArr = line.split("\t");
				if(dataArr.length<3) {
					continue;
				}
				String code = dataArr[0];
				SymbolInfo item = null;
				
				// The guard keeps charAt from running on an empty code; unlike the loaders, any
				// leading 'A' is dropped whatever the length.
				if(code != null && code.trim().length() > 0) {
					code = code.charAt(0)=='A'? code.substring(1) : code;		
				}
				
				// Lookup tries key 1, then 3, then 7, and only the first hit is updated.
				item = codes1 != null ? codes1.get(code) : null;
				if(item != null) {
					item.strCodeName = dataArr[1].trim();
					item.strCodeNameVocie = dataArr[2].trim();
				}
				else {
					item = codes3 != null ? codes3.get(code) : null;
					if(item != null) {
						item.strCodeName = dataArr[1].trim();
						item.strCodeNameVocie = dataArr[2].trim();
					}
					else {
						item = codes7 != null ? codes7.get(code) : null;
						if(item != null) {
							item.strCodeName = dataArr[1].trim();
							item.strCodeNameVocie = dataArr[2].trim();
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * loadUpjCodes must run before loadUsCodes, which appends to its map, and loadVoiceNames must
	 * run last so every map it patches exists.
	 */
	private void loadAll() {
		loadStockCodes();
		loadEtfCodes();
		loadUpjCodes();
		loadUsCodes();
		loadVoiceNames();
	}

	/**
	 * Returns the loader's own map, not a copy.
	 */
	public HashMap<Integer, HashMap<String, SymbolInfo>> getCodeList() {
		return this.codeMapByMarket;
	}

	public HashMap<Integer, ArrayList<SymbolInfo>> getCodeListForStockIndex() {
		return this.stockIndexMap;
	}
	
	public ArrayList<String> getDomesticMajorCodes() {
		return this.domesticMajorCodes;
	}
}
