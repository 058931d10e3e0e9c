/*
 * Shows a two-column grid of index codes and names and records which code the user taps. The
 * constructor builds an inner FrameLayout holding an axGrid. It then reads the Type setting from
 * the layout data and groups the sorted code table into a map keyed by group and then sub-group.
 * The Type picks domestic or foreign and a starting sub-group, and lu_setType later switches the
 * sub-group; both refill the grid from the map and then redraw it. A tap on a row stores that
 * row's code for lu_getCode and pushes a refresh flag and event 101 to the form.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axGrid;
import axis.form.util.ObjectUtils;

import app.bytes.TextUtils2;
import app.bytes.CodeTable;
import app.config.SymbolInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class axJisuCodeList extends AxisForm {
	
	//============================================================================
	// Constants
	//============================================================================
	private final static String COMMON_FONTNAME = "나눔바른고딕";
	private final static String PROP_TYPE 		= "Type";
	
	/**
	 * Values accepted for the Type setting; any other value fills neither list, so the grid stays
	 * empty.
	 */
	private final static int TYPE_DOMESTIC 	= 1;
	private final static int TYPE_FOREIGN 	= 2;
	
	/**
	 * Column positions in the grid, matching the order in which createGrid adds the code column
	 * and then the name column.
	 */
	private final static int INDEX_CODE		= 0;	
	private final static int INDEX_CODENAME	= 1;	
	
	/**
	 * Sub-group keys: 0 is the domestic major list built from the table's major codes, 7 is the
	 * category passed to getSortCodeData, and 1 is the sub-group the foreign type starts on.
	 */
	private final static Integer DOMESTIC_TYPE_MAJOR 	= new Integer(0);
	private final static Integer DOMESTIC_TYPE_FO 	= new Integer(7);
	private final static Integer FOREIGN_TYPE_AMERICA	= new Integer(1);
	
	//============================================================================
	// Variables
	//============================================================================
	private Context m_context = null;
	private Rect m_rect = null;
	private fmProperties.foLayoutProperties m_prop = null;
	private axGrid m_pGrid = null;
	/**
	 * Self reference used inside the grid listener, where this would mean the listener; free sets
	 * it to null, which makes the listener return early.
	 */
	private axJisuCodeList m_pJisuCodeList = null;
	
	/**
	 * Type and sub-group together select the list shown, read as
	 * m_hashCodeList.get(type).get(subType).
	 */
	private int m_nJisuType = TYPE_DOMESTIC;
	private int m_nJisuSubType = DOMESTIC_TYPE_MAJOR;
	/**
	 * Code of the last tapped row; stays null until the first tap.
	 */
	private String m_strSelectedCode = null;
	
	private subView m_pView = null;
	
	/**
	 * Group to sub-group to symbols; filled once in setProperties and read by the two list
	 * fillers.
	 */
	private HashMap<Integer, HashMap<Integer, ArrayList<SymbolInfo>>> m_hashCodeList = null;
	
	/**
	 * 그리드 생성자
	 */
	public axJisuCodeList(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		this.m_context = context;
		this.m_prop = prop;
		this.m_rect = rect;
		this.m_pJisuCodeList = this;
		// m_prop and m_rect must be assigned before this line because creating the sub-view builds
		// the grid from them, and setProperties needs that grid to exist when it fills and
		// refreshes it.
		this.m_pView = new subView(m_context);
		setProperties(prop);
	}
	
	/**
	 * Clears the grid and writes one row per symbol of the current domestic sub-group, code in
	 * column 0 and name in column 1. Cells are written with update false, so the caller has to
	 * refresh afterwards. If the map has no list for the sub-group, the loop throws
	 * NullPointerException after the clear has already run.
	 */
	private void setDomesticList(){
		int nRowIndex = 0;
		m_pGrid.clear();
		for(SymbolInfo si : m_hashCodeList.get(TYPE_DOMESTIC).get(m_nJisuSubType)){
			m_pGrid.setItemData(si.strCode, nRowIndex, INDEX_CODE, false);
			m_pGrid.setItemData(si.strCodeName, nRowIndex, INDEX_CODENAME, false);
			++nRowIndex;
		}
	}
	
	/**
	 * Same as setDomesticList but reads group 2, the foreign group.
	 */
	private void setForeignList(){
		int nRowIndex = 0;
		m_pGrid.clear();
		for(SymbolInfo si : m_hashCodeList.get(TYPE_FOREIGN).get(m_nJisuSubType)){
			m_pGrid.setItemData(si.strCode, nRowIndex, INDEX_CODE, false);
			m_pGrid.setItemData(si.strCodeName, nRowIndex, INDEX_CODENAME, false);
			++nRowIndex;
		}
	}
	
	@SuppressLint("UseSparseArrays")
	private void setProperties(fmProperties.foLayoutProperties prop){
		this.m_prop = null;
		this.m_prop = prop;	
		
		String strData = prop.m_data;
		if(strData != null && strData.length() > 0){
			try{
				// Data is colon-separated key=value pairs; "Type=2:X=5" sets the type to 2. A
				// later Type pair overrides an earlier one, and a non-numeric value ends parsing
				// and keeps the type already held, which defaults to 1.
				String arrPropData[] = prop.m_data.split(":");
				for(int i = 0 ; i < arrPropData.length ; i++){
					String arrType[] = arrPropData[i].split("=");
					if(arrType.length > 1 && arrType[0].equals(PROP_TYPE)){
						m_nJisuType = Integer.parseInt(arrType[1]);
					}
				}	
				
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			
		}
		
		m_hashCodeList = new HashMap<Integer, HashMap<Integer,ArrayList<SymbolInfo>>>();
		// Every symbol comes from one sorted query for category 7; its strGubn and strSubGubn
		// strings are parsed as integers to place it in the map.
		ArrayList<SymbolInfo> arrSymbolInfo = CodeTable.getInstance().getSortCodeData(DOMESTIC_TYPE_FO);
		HashMap<Integer, ArrayList<SymbolInfo>> hashMap = new HashMap<Integer, ArrayList<SymbolInfo>>();
		// The major list is created up front under group 1, sub-group 0, so the loop below can
		// append to it before the grouping pass runs.
		hashMap.put(DOMESTIC_TYPE_MAJOR, new ArrayList<SymbolInfo>());
		m_hashCodeList.put(1, hashMap);
		
		// The outer loop runs over the major codes, so the list follows their order rather than
		// the table's. Both sides are trimmed before comparing, and a code listed twice is added
		// twice.
		for( String strCode : CodeTable.getInstance().getDomesticMajorCodes()){
			for(SymbolInfo si : arrSymbolInfo){
				Integer nGubn = Integer.parseInt(si.strGubn);
				if(si.strCode.trim().equals(strCode.trim())){
					m_hashCodeList.get(nGubn).get(DOMESTIC_TYPE_MAJOR).add(si);
				}
			}
		}
		
		// Groups every symbol by group and sub-group, creating maps and lists on first use. A
		// symbol with group 1 and sub-group 0 is appended to the same list as the major codes,
		// after them.
		for(SymbolInfo si : arrSymbolInfo){
			Integer nGubn = Integer.parseInt(si.strGubn);
			Integer nSubGubn = Integer.parseInt(si.strSubGubn);
			
			if(!m_hashCodeList.containsKey(nGubn)){
				m_hashCodeList.put(nGubn, new HashMap<Integer, ArrayList<SymbolInfo>>());
			}
			
			if(!m_hashCodeList.get(nGubn).containsKey(nSubGubn)){
				m_hashCodeList.get(nGubn).put(nSubGubn, new ArrayList<SymbolInfo>());
			}
			
			m_hashCodeList.get(nGubn).get(nSubGubn).add(si);
		}
		
		// Starts each type on its default sub-group and fills the grid; the refresh below draws
		// the cells that were written without update.
		switch(m_nJisuType){
		case TYPE_DOMESTIC:
			m_nJisuSubType = DOMESTIC_TYPE_MAJOR;
			setDomesticList();
			break;
			
		case TYPE_FOREIGN:
			m_nJisuSubType = FOREIGN_TYPE_AMERICA;
			setForeignList();
			break;
		}
		
		
		
		m_pGrid.refresh();
	}
	
	@Override
	public void free() {
		// Clears references only; the grid view stays inside the sub-view. With m_pJisuCodeList
		// null, the listener's getWait call throws and is caught, so taps after free do nothing.
		m_context = null;
		m_prop = null;
		m_rect = null;
		m_pGrid = null;
		m_pJisuCodeList = null;
	}

	@Override
	public View getView() {
		return m_pView;
	}

	/**
	 * This and the other AxisForm overrides that follow do not act: setters ignore their arguments
	 * and getters return false, null or 0. The selected code is read through lu_getCode instead.
	 */
	@Override
	public void setVisible(boolean bVisible) {		
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setEnable(boolean bEnable) {
	
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setFocus() {
	
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setData(String strData, boolean bFocusout) {
	
	}

	@Override
	public void setItemData(String strData, int nRow, int nCol, boolean bupdate) {
		
	}

	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}

	@Override
	public void setRect(Rect rect) {
		
	}

	@Override
	public Rect getRect(boolean bAbsolute) {
		return null;
	}

	@Override
	public void setLayout(Rect rect, boolean bmove) {
		
	}

	@Override
	public void pushObject(String strName, ArrayList<AxisPush> stack,
			AxisPush pushObj) {
		
	}

	@Override
	public void pushData(String strData) {
			
	}

	@Override
	public void pushItemData(String strData, int nRow, int nCol) {
			
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setBackColor(long backColorValue) {

	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setTextColor(long textColorValue) {

	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void reload() {

	}

	@Override
	public void clear() {

	}

	@Override
	public void insert(int nRow, String strData) {

	}

	@Override
	public void remove(int nRow) {

	}

	@Override
	public void setDomino() {

	}

	@Override
	public void timeout(int lSec) {
		
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String strHeader) {
		
	}

	@Override
	public void setAllData(String strData) {
		
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public void setData(byte[] pData, int nOffset, int nLength) {
		
	}
	
	/**
	 * Container returned by getView; constructing it creates m_pGrid, so it has to exist before
	 * anything touches the grid.
	 */
	private class subView extends FrameLayout{

		public subView(Context context) {
			super(context);
			createGrid();
		}
		
		private void createGrid(){
			fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
			// The grid takes its layout rectangle from the form's properties and is created below
			// at the form's width and height from the origin.
			prop.m_rect = m_prop.m_rect;
			prop.m_properties = 3L;
			prop.m_subAttribute = 160L;
			prop.m_cellHeight = 60;
			prop.m_selectionStyle = 0;
			prop.m_entryCount = 100000;
			prop.m_fontSize = 24;
			prop.m_textColor = 3L;
			prop.m_paintColor = 1L;
			prop.m_hPaintColor = 29L;
			prop.m_sPaintColor = 29L;
			prop.m_fontName = COMMON_FONTNAME;
			
			ArrayList<fmProperties.foLayoutProperties> arrItemProp = new ArrayList<fmProperties.foLayoutProperties>();
			fmProperties.foLayoutProperties item = new fmProperties.foLayoutProperties();
			
			// 종목코드 그리드 설정
			item = new fmProperties.foLayoutProperties();
			item.m_properties = 2L;
			item.m_attribute = 64L;
			item.m_subAttribute = 48L;
			item.m_textColor = 10L;
			item.m_dataAlignment = 0;
			item.m_rect = new Rect(0, 0, 0, 0);
			item.m_fontSize = 21;
			item.m_fontName = COMMON_FONTNAME;
			item.m_length = 12;
			arrItemProp.add(item);
			
			// 종목코드명 그리드 설정
			item = new fmProperties.foLayoutProperties();
			item.m_properties = 2L;
			item.m_attribute = 64L;
			item.m_subAttribute = 48L;
			item.m_textColor = 3L;
			item.m_dataAlignment = 1;
			// Only the name column is given a width of 540; the code column's rectangle is all
			// zeros.
			item.m_rect = new Rect(0, 0, 540, 0);
			item.m_fontSize = 25;
			item.m_fontStyle = 3;
			item.m_fontName = COMMON_FONTNAME;
			item.m_length = 40;
			arrItemProp.add(item);

			// Column order here is what fixes INDEX_CODE at 0 and INDEX_CODENAME at 1.
			prop.m_item = arrItemProp;
			
			m_pGrid = new axGrid(m_context, prop, new Rect(0, 0, m_rect.width(), m_rect.height()));
			m_pGrid.lu_setColumnInsets(2, 0, 15, 0, 0);
			m_pGrid.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {

				@Override
				public int createView(Rect pRect, ViewGroup viewGroup) {return 0;}
				@Override
				public void closeView(int viewID, ViewGroup viewgroup) {}
				@Override
				public boolean getWait() {return false;}

				@Override
				public boolean attachForm(int viewID, String strSection) {return false;}
				@Override
				public Message OnObject(Message msg, Object pObject) {
					try{
						// Events are dropped while the form reports it is waiting; the
						// NullPointerException branch covers calls after free.
						if(m_pJisuCodeList.getWait()){
							return null;
						}
					}catch(NullPointerException e){
						return null;
					}
					
					// On message 101 with hit position 3, the code of the hit row is stored.
					// lu_getrow is reduced by one to index the data rows, so a value of 1 reads
					// row 0.
					if(msg.what == 101){
						if(m_pGrid.lu_gethitPos() == 3){
							m_strSelectedCode = m_pGrid.getItemData((int)m_pGrid.lu_getrow() - 1, INDEX_CODE);
							
							// The refresh flag is pushed before event 101 is raised, so any
							// handler of that event runs after the push.
							TextUtils2.push(m_pJisuCodeList, "SUB_REFRESH", "1");
							ObjectUtils.eventCall(m_pJisuCodeList, 101);
						}
					}
					return null;
				}

				@Override
				public Object getObject(String strName) {
					return null;
				}
			});
			
			addView(m_pGrid.getView());
		}
	}

	/**
	 * Returns the code stored by the last row tap, or null before any tap.
	 */
	public String lu_getCode(){
		return m_strSelectedCode;
	}
	
	/**
	 * Switches the sub-group of the current type and refills the grid; "3" shows group 1,
	 * sub-group 3 when the type is domestic. A null or non-numeric argument is caught before the
	 * sub-type changes. A sub-group missing from the map throws after the sub-type has changed and
	 * the grid was cleared; that exception is also swallowed, so the refresh is skipped.
	 */
	public void lu_setType(String strType){
		try{
			m_nJisuSubType = Integer.parseInt(strType.trim());
			switch(m_nJisuType){
			case TYPE_DOMESTIC:
				setDomesticList();
				break;
				
			case TYPE_FOREIGN:
				setForeignList();
				break;
			}
			// the cells were set without a redraw
			m_pGrid.refresh();
		}catch(NullPointerException e){}
		  catch(NumberFormatException ne) {}
		
	}
}
