/*
 * Shows a searchable stock list in a three-column grid (checkbox, code, name) filled from the
 * sorted symbol data of CodeTable, and reports taps to the form through event 101. The constructor
 * reads the mode from the properties, builds the grid with mode-dependent column widths, then
 * fills it with every item. lu_selectMarket and lu_codeSearch refill it through SearchCode, which
 * first clears the grid and the checked rows. In Interest mode taps toggle rows in
 * m_arrCheckedList, which stays sorted, and lu_getCode joins their codes; in Sise mode a tap
 * stores one value that lu_getCode returns.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;

import app.bytes.CodeTable;
import app.config.SymbolInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class axStockCodeList extends AxisForm {

	private static final String COMMON_FONTNAME = "나눔바른고딕";
	private static final String PROP_TYPE = "Type";

	/**
	 * Grid columns written by SearchCode; column 0 is the checkbox column that createGrid adds
	 * first.
	 */
	private static final int INDEX_CODE = 1;
	private static final int INDEX_CODENAME = 2;

	private Context m_context = null;
	private Rect m_rect = null;
	private foLayoutProperties m_prop = null;

	private axGridEx m_pGrid = null;
	private axStockCodeList m_pInterestCodeList = null;

	//모드
	private enum CodeMode {
		Interest,
		Sise
	}

	/**
	 * Market filter passed to SearchCode. Its start value 0 lets every item of the looked-up type
	 * through.
	 */
	private int m_nMarketType = 0;

	/**
	 * Divider value that SearchCode compares with each item's strEtc; an empty value turns that
	 * test off.
	 */
	private String m_strGubnValue = "";

	private ArrayList<Integer> m_arrCheckedList = null; // 검색 리스트 중 체크된 index 리스트
	private String m_strSelectedCode = null; // 종목조회의 선택된 종목.

	private CodeMode m_mode = CodeMode.Interest; // Default : 관심종목모드

	/**
	 * Row of the last tap in either mode, returned by lu_getSelectedRow; 0 until the first tap.
	 */
	private long m_lGridRow = 0;

	/********************************************************************
	 * 생성자
	 * @param context
	 * @param prop
	 * @param rect
	 ********************************************************************/
	public axStockCodeList(Context context, foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);

		this.m_context = context;
		this.m_prop = prop;
		this.m_rect = rect;
		// Kept as the target of ObjectUtils.eventCall in the grid listener, because inside the
		// anonymous listener "this" would be the listener itself.
		this.m_pInterestCodeList = this;

		m_arrCheckedList = new ArrayList<Integer>();

		// Order matters: setProperties decides m_mode, which createGrid reads for the column
		// widths, and initCodeList needs both the grid and m_arrCheckedList to exist.
		setProperties(m_prop);
		createGrid();
		initCodeList();
	}

	/**
	 * Rebuilds the grid from scratch. Each item of the sorted list that passes the divider, market
	 * and keyword tests goes into the next free row j, so rows stay contiguous from 0 in list
	 * order. Checked rows are dropped as well, because their indices no longer match the new rows.
	 */
	private void SearchCode(int marketType, String keyword, String gubnVal)
	{
		m_pGrid.clear(); // 찾기전에 초기화.
		m_arrCheckedList.clear();

		// Spaces are removed and letters uppercased before matching, so " a b" becomes "AB". An
		// empty keyword skips the keyword test entirely.
		keyword = keyword.replace(" ", "").toUpperCase();

		boolean isNumber = isNumber(keyword); // 숫자로만 된 Code
		boolean isInitial = isInitial(keyword); // 초성포함 Codename
		boolean useGubn = (gubnVal != null && gubnVal.length() > 0) ? true : false;

		// CodeTable에서 정렬된 종목 데이터를 가져온다.
		ArrayList<SymbolInfo> list = CodeTable.getInstance().getSortCodeData(convertHistoryTypeFromMarketType(marketType));

		int j = 0;
		for (int i = 0; i < list.size(); i++) {
			SymbolInfo stockData = list.get(i);

			// canInsertGrid only takes effect inside the market check below; an item that fails
			// that check is never added, whatever this flag holds.
			boolean canInsertGrid = true; // grid에 넣을지 판단.
			// gubnEmpty is true when the item has a non-empty strEtc, so an item with an empty
			// strEtc passes the divider test whatever gubnVal is.
			boolean gubnEmpty = (stockData.strEtc.length() > 0) ? true : false;

			// 1. 저장된 구분자와 같다면 넣는다.
			if (useGubn && gubnEmpty && !stockData.strEtc.equals(gubnVal))
				canInsertGrid = false;

			// 2. 현재 필터된 마켓타입과 가져온 해당 아이템의 마켓타입이 같은 경우에만 집어넣는다.
			if (marketType == 0
					|| marketType == stockData.nMarketGubn
					|| marketType == 7
					|| marketType == 10
					|| marketType == 11) {

				// 3. 검색조건과 맞지 않다면 집어넣으면 안된다.
				if (keyword.length() > 0) {
					// An all-digit keyword is matched as a code prefix. For keyword "123", code
					// "123456" is cut to "123" and kept, while code "12" stays "12" and is
					// dropped; Math.min keeps substring from running past a short code.
					if (isNumber) {
						// 숫자로만 된 Code 검색일 경우
						String code = stockData.strCode;
						code = code.substring(0, Math.min(code.length(), keyword.length()));
						if (!code.equalsIgnoreCase(keyword)) {
							canInsertGrid = false;
						}
					} else {
						// Both initial-search branches apply the same contains test on strInitial,
						// so the kind of the first character does not change the outcome. A
						// non-initial keyword must instead appear in strCodeName or
						// strCodeNameVocie.
						if (isInitial) {
							// 초성 검색일 경우
							if (isAlphabat(keyword.charAt(0))) {
								if (!stockData.strInitial.contains(keyword))
									canInsertGrid = false;
							} else {
								if (!stockData.strInitial.contains(keyword))
									canInsertGrid = false;
							}
						} else {
							// 일반 종목명 검색일 경우
							if (!stockData.strCodeName.contains(keyword) && !stockData.strCodeNameVocie.contains(keyword))
								canInsertGrid = false;
						}
					}
				}

				// 4. Grid에 넣어야 한다면...
				if (canInsertGrid) {
					// Both cells are written with false, and the grid is redrawn once by refresh
					// after the loop instead of per row.
					m_pGrid.setItemData(stockData.strCode, j, INDEX_CODE, false);
					m_pGrid.setItemData(stockData.strCodeName, j, INDEX_CODENAME, false);

					j++;
				}
			}
		}
		m_pGrid.refresh();
	}

	/**
	 * Maps the market filter to the type that getSortCodeData takes: 0, 1, 2 and 4 give 1, and 12
	 * or 13 give 5. Any value not listed, such as 5 or 8, gives -1.
	 */
	private int convertHistoryTypeFromMarketType(int marketType) {
		int historyType = -1;
		if (marketType == 0
				|| marketType == 1
				|| marketType == 2
				|| marketType == 4)
			historyType = 1;
		else if (marketType == 6)
			historyType = 3;
		else if (marketType == 9)
			historyType = 2;
		else if (marketType == 12
				|| marketType == 13)
			historyType = 5;
		else if (marketType == 3)
			historyType = 9;
		else if (marketType == 7)
			historyType = 7;
		else if (marketType == 10)
			historyType = 10;
		else if (marketType == 11)
			historyType = 11;

		return historyType;
	}

	/********************************************************************
	 * 그리드를 생성한다.
	 ********************************************************************/
	private void createGrid() {

		foLayoutProperties layout = new foLayoutProperties();
		layout.m_rect = m_prop.m_rect;
		layout.m_properties = 3;
		layout.m_subAttribute = 160;
		layout.m_cellHeight = 60;
		layout.m_isEdit = 1;
		layout.m_entryCount = 100000;
		layout.m_fontSize = 18;
		layout.m_textColor = 3;
		layout.m_paintColor = 1L;
		layout.m_hPaintColor = 29;

		layout.m_fontName = COMMON_FONTNAME;

		ArrayList<foLayoutProperties> grid_item = new ArrayList<foLayoutProperties>();

		// 그리드에 붙일 행 데이터 생성하여 저장
		{
			// 체크박스 Property
			foLayoutProperties alignButton = new foLayoutProperties();
			alignButton.m_cellKind = 1;
			switch (m_mode) {
				case Interest:
					alignButton.m_properties = 2;
					break;
				case Sise:
					alignButton.m_properties = 128;
					break;
			}
			alignButton.m_dataAlignment = 0;
			alignButton.m_backImage = "checkbox.png";

			alignButton.m_rect = new Rect(0, 0, 72, 0);
			grid_item.add(alignButton);
		}

		{
			// 코드 Property
			foLayoutProperties property = new foLayoutProperties();
			property.m_properties = 2;// 0x00000002
			property.m_attribute = 64;
			property.m_subAttribute = 48;
			property.m_textColor = 0;
			property.m_dataAlignment = 0;

			switch (m_mode) {
				case Interest:
					property.m_rect = new Rect(0, 0, 0, 0);
					break;
				case Sise:
					property.m_rect = new Rect(0, 0, 7, 0);
					break;
			}

			property.m_fontSize = 21;
			property.m_fontName = COMMON_FONTNAME;
			property.m_length = 12;

			grid_item.add(property);
		}

		{
			// 종목명 Property
			foLayoutProperties property = new foLayoutProperties();
			property.m_properties = 2;// 0x00000002
			property.m_attribute = 64;
			property.m_subAttribute = 48;
			property.m_textColor = 3;
			property.m_dataAlignment = 1;
			property.m_fontName = COMMON_FONTNAME;
			property.m_length = 40;

			switch (m_mode) {
				case Interest:
					property.m_rect = new Rect(0, 0, 468, 0);
					break;
				case Sise:
					property.m_rect = new Rect(0, 0, 530, 0);
					break;
			}

			property.m_fontSize = 25;

			grid_item.add(property);
		}

		layout.m_item = grid_item;
		// The grid's rect starts at the origin and has this form's size, so the grid covers the
		// whole form.
		m_pGrid = new axGridEx(this.m_context, layout, new Rect(0, 0, m_rect.width(), m_rect.height()));

		m_pGrid.setOnObjectEventListener(new OnObjectEventListener() {
			@Override
			public boolean attachForm(int xpos, String args) {
				return false;
			}

			@Override
			public void closeView(int screen, ViewGroup rootlayout) {

			}

			// Only message 101 with hit position 3 is acted on; every other message returns null
			// untouched. An exception is printed and swallowed, so a failing tap keeps whatever
			// state was reached before it.
			@Override
			public Message OnObject(Message msg, Object o) {
				try {
					switch (msg.what) {
						case 101:
							if (m_pGrid.lu_gethitPos() == 3) {
								switch (m_mode) {
									case Interest:
										m_lGridRow = m_pGrid.lu_getrow();

										long gridcolumn = m_pGrid.lu_getcolumn();

										// A tap on column 3 toggles the check. The list below is
										// then synced to the row's current check state for a tap
										// on any column.
										if (gridcolumn == 3) {//체크박스 누른경우.
											m_pGrid.lu_setCellChecked(m_pGrid.lu_getrow(), 1, !m_pGrid.lu_isCellChecked(m_pGrid.lu_getrow(), 1));
										}

										if (m_pGrid.lu_isCellChecked(m_pGrid.lu_getrow(), 1)) {//체크인경우.
											m_arrCheckedList.add((int) m_pGrid.lu_getrow());
										} else {//언체크인경우.
											// Passing an Integer selects remove(Object), which
											// removes that row value; remove(int) would remove by
											// position instead.
											m_arrCheckedList.remove(Integer.valueOf((int) m_pGrid.lu_getrow()));
										}

										//오름차순
										Comparator<Integer> comp = new Comparator<Integer>() {
											public int compare(Integer a, Integer b) {

												return a.compareTo(b);

											}
										};

										Integer[] a = new Integer[m_arrCheckedList.size()];
										for (int i = 0; i < m_arrCheckedList.size(); i++)
											a[i] = m_arrCheckedList.get(i);

										Arrays.sort(a, comp);

										for (int i = 0; i < a.length; i++)
											m_arrCheckedList.set(i, a[i]);

										// The event is raised only after the list is updated and
										// sorted, so the state read by a listener is final.
										ObjectUtils.eventCall(m_pInterestCodeList, 101);
										break;
									case Sise:
										m_lGridRow = m_pGrid.lu_getrow();
										// Stores the value at column INDEX_CODENAME of the tapped
										// row; in this mode lu_getCode and lu_getSelectedCode
										// return it.
										String code = m_pGrid.lu_getGridData(m_pGrid.lu_getrow(), INDEX_CODENAME);
										m_strSelectedCode = code;
										ObjectUtils.eventCall(m_pInterestCodeList, 101);

										break;
								}
							}
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;

			}

			@Override
			public Object getObject(String name) {
				return null;
			}

			@Override
			public boolean getWait() {
				return false;
			}

			@Override
			public int createView(Rect rect, ViewGroup parent) {
				return 0;
			}
		});

		// 컬럼 여백 설정
		m_pGrid.lu_setColumnInsets(1, 9, 15, 9, 15);
		m_pGrid.lu_setColumnInsets(3, 0, 5, 0, 0);
	}

	/********************************************************************
	 * 전체 종목 목록을 그리드에 채운다.
	 ********************************************************************/
	private void initCodeList() {
		// With m_nMarketType still 0 and an empty divider, every item of the type mapped from 0 is
		// listed.
		SearchCode(m_nMarketType, "", ""); // 전체종목 조회
	}

	/********************************************************************
	 * 알파벳인지 아닌지 판단
	 ********************************************************************/
	public boolean isAlphabat(char alphabat) {
		return (('A' <= alphabat && 'Z' >= alphabat) || ('a' <= alphabat && 'z' >= alphabat));
	}

	/********************************************************************
	 * 초성인지 아닌지 판단
	 ********************************************************************/
	private boolean isInitial(String search) {
		// Characters below 0xAC00, such as digits and Latin letters, are not checked, so an empty
		// or Latin-only keyword returns true. A character at or above 0xAC00 has its offset split
		// by 28 and 21 into a leading index, as in Unicode Hangul composition. An index of 19 or
		// more returns false; otherwise the character is compared with the table entry at that
		// index. For example, 0xAC00 gives offset 0 and index 0.
		int chars[] = {0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142,
				0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e};

		for (int i = 0; i < search.length(); i++) {
			char temp = search.charAt(i);
			if (temp >= 0xAC00) {
				int uniVal = temp - 0xAC00;
				int jary = (uniVal - uniVal % 28) / 28 / 21;

				if (jary >= 19) return false;
				if (temp != (char) chars[jary]) return false;
			}
		}

		return true;
	}

	/********************************************************************
	 * 숫자인지 아닌지 판단
	 ********************************************************************/
	public boolean isNumber(String number) {
		// An empty string returns true. Only ASCII '0' to '9' count, so full-width digits return
		// false.
		for (int i = 0; i < number.length(); i++) {
			if ('0' > number.charAt(i) || '9' < number.charAt(i))
				return false;
		}

		return true;
	}

	/********************************************************************
	 * 입력된 검색어를 기준으로 검색을 실행한다.
	 * @param number
	 *            : 검색대상
	 ********************************************************************/
	public void lu_codeSearch(String number) {
		// Keeps the current market and divider; the argument can be any keyword, not only digits.
		SearchCode(m_nMarketType, number, m_strGubnValue);
	}

	/********************************************************************
	 * 선택한 종목 코드를 반환한다.
	 ********************************************************************/
	public String lu_getCode() {
		// In Interest mode, joins the column 1 data of grid row row - 1 for each checked row, with
		// a tab after each, in list order. Checked rows 2 and 5 give the first code, a tab, the
		// second code, a tab; no checked rows give an empty string. In Sise mode, returns the
		// stored value, which is null before any tap.
		switch (m_mode) {
			case Interest:
				StringBuffer sb = new StringBuffer();

				for (int row : m_arrCheckedList)
					sb.append(m_pGrid.getItemData(row - 1, 1) + "\t");

				return sb.toString();
			case Sise:
				return m_strSelectedCode;
		}

		return "";
	}

	/********************************************************************
	 * 가장 최근에 선택한 종목 코드를 반환한다.
	 ********************************************************************/
	public String lu_getSelectedCode() {
		String code = "";
		try  {
			switch (m_mode) {
				case Interest:
					// Takes the last list entry. After a tap this is the highest checked row,
					// because the list is sorted then, while lu_setChecked appends without
					// sorting. An empty list makes get(-1) throw, and the catch returns null.
					code = m_pGrid.getItemData(m_arrCheckedList.get(m_arrCheckedList.size() - 1) - 1, 1);
					break;
				case Sise:
					code = lu_getCode();
					break;
			}
		} catch (Exception e) {
			return null;
		}


		return code;
	}

	/********************************************************************
	 * 시세에서 선택한 ROW값 반환.
	 ********************************************************************/
	public long lu_getSelectedRow() {
		return m_lGridRow;
	}

	/********************************************************************
	 * 관심종목에서 선택한 전체종목수 반환.
	 ********************************************************************/
	public int lu_getSelectedRowCount() {
		return m_arrCheckedList.size();
	}

	/********************************************************************
	 * 선택한 마켓타입을 설정한다.
	 * @param marketType
	 ********************************************************************/
	public void lu_selectMarket(int marketType) {
		// Refilling with an empty keyword drops any earlier keyword and clears all checks.
		m_nMarketType = marketType;

		SearchCode(m_nMarketType, "", m_strGubnValue);
	}

	/********************************************************************
	 * 관심종목 체크박스 설정.
	 * @param number
	 * @param flag
	 ********************************************************************/
	public void lu_setChecked(long number, boolean flag) {
		// Acts on the given row and mirrors its state in m_arrCheckedList. Unlike the tap
		// handler, it leaves the list unsorted.
		m_pGrid.lu_setCellChecked(number, 1, flag); // 상태의 값 설정

		// The state is read back from the grid rather than taken from flag, and contains keeps a
		// row from being listed twice.
		if (m_pGrid.lu_isCellChecked(number, 1)) {//체크인경우.
			if (!m_arrCheckedList.contains(Integer.valueOf((int) number)))
				m_arrCheckedList.add((int) number);
		} else {//언체크인경우.
			m_arrCheckedList.remove(Integer.valueOf((int) number));
		}
	}

	// ==============================================================================================================================================================================================
	// ==============================================================================================================================================================================================
	// ====================================================================================오버라이드
	// 함수======================================================================
	// ==============================================================================================================================================================================================
	// ==============================================================================================================================================================================================
	@Override
	public void clear() {

	}

	/**
	 * Drops every reference. After free, SearchCode, lu_getCode, getView and the tap handler would
	 * dereference null fields, so nothing may call into the form once it has been freed.
	 */
	@Override
	public void free() {
		m_strGubnValue = null;
		m_context = null;
		m_prop = null;
		m_rect = null;

		m_arrCheckedList = null;

		m_pGrid = null;
		m_pInterestCodeList = null;

	}

	/**
	 * This override and the others below it return 0, null or false, or do nothing; getView is the
	 * only exception.
	 */
	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public Rect getRect(boolean field) {
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	/**
	 * Hands out the grid's view as this form's view, which needs m_pGrid to be non-null.
	 */
	@Override
	public View getView() {
		return m_pGrid.getView();
	}

	@Override
	public void insert(int numZero, String disposeId) {

	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void pushData(String disposeId) {

	}

	@Override
	public void pushItemData(String disposeId, int numZero, int errcode) {

	}

	@Override
	public void pushObject(String name, ArrayList<AxisPush> objpush, AxisPush zone) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void reload() {

	}

	@Override
	public void remove(int numZero) {

	}

	@Override
	public void setAllData(String disposeId) {

	}

	@Override
	public void setBackColor(long backColor) {

	}

	@Override
	public void setData(String data, boolean refresh) {

	}

	@Override
	public void setData(byte[] data, int kind, int channelId) {

	}

	@Override
	public void setDomino() {

	}

	@Override
	public void setEnable(boolean flag) {

	}

	@Override
	public void setFocus() {

	}

	@Override
	public void setGridHeader(String caption) {

	}

	@Override
	public void setItemData(String disposeId, int numZero, int errcode, boolean flag) {

	}

	@Override
	public void setLayout(Rect rect, boolean scale) {

	}

	@Override
	public void setRect(Rect rect) {

	}

	@Override
	public void setTextColor(long textColor) {

	}

	@Override
	public void setVisible(boolean flag) {

	}

	@Override
	public void timeout(int num) {

	}

	/********************************************************************
	 * 폼 속성 데이터 Parsing
	 * @param prop
	 ********************************************************************/
	private void setProperties(foLayoutProperties prop) {
		// Reads "Key=value" pairs split on ':'. Only the key Type is used: 1 selects Sise and any
		// other integer selects Interest, so "Type=1" gives Sise. Pairs without '=' are skipped,
		// and a non-numeric value is printed and leaves m_mode as it was.
		if (ObjectUtils.isStringExist(prop.m_data)) {
			try {
				// 데이터 ex : "KeyName(문자열)=값(데이터타입):KeyName2(문자열)=값(데이터타입)"
				String[] keys = prop.m_data.split(":");

				for (int i = 0; i < keys.length; i++) {
					String[] key = keys[i].split("=");

					if (key.length > 1) {
						if (key[0].equals(PROP_TYPE))
							m_mode = (Integer.parseInt(key[1]) == 1) ? CodeMode.Sise : CodeMode.Interest;
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
