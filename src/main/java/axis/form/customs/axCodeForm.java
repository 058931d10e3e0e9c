/*
 * Exposes code lookups and history edits through the piAxisCode interface. Code lookups are
 * forwarded to the CodeTable singleton and history calls to the HistoryManager singleton, so this
 * form holds no code or history data of its own. One shared instance is created by the
 * three-argument getInstance, and the no-argument getInstance returns that same instance. The form
 * and grid methods inherited from AxisForm do nothing here, or return null, 0 or false.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.define.piAxisCode;

import app.bytes.CodeTable;
import app.bytes.HistoryManager;

import java.util.ArrayList;

/**
 * 종목 코드 조회 및 히스토리 관리를 위한 싱글톤 폼
 */
public class axCodeForm  extends AxisForm implements piAxisCode {
	/**
	 * Shared instance; stays null until the three-argument getInstance runs, and other classes
	 * reach it through the no-argument getInstance.
	 */
	private static axCodeForm singleton;
	

	/**
	 * Returns null if the three-argument getInstance has not been called yet, so callers such as
	 * axCurrentCtrl depend on that earlier call.
	 */
	public static axCodeForm getInstance() {
		return singleton;
	}

	/**
	 * Only the first call builds the form; later calls ignore their context, properties and rect
	 * and return the existing instance.
	 */
	public static axCodeForm getInstance(Context context,fmProperties.foLayoutProperties p, Rect r ) {
		if(singleton==null)
			singleton = new axCodeForm(context, p, r );

		return singleton;

	}
	/**
	 * Calling the constructor directly does not set the shared instance, so getInstance() still
	 * returns whatever was stored before.
	 */
	public axCodeForm(Context context, fmProperties.foLayoutProperties p, Rect r) {
		super(context, p, r);
	}

	@Override
	public String getFullCode(String s) {

		return CodeTable.getInstance().getFullCode(s);
	}

	/**
	 * Not part of the interface; it forwards to CodeTable's getMarketCodeType, whose name differs
	 * from this method's.
	 */
	public int getCodeMarketType(String s) {
		return CodeTable.getInstance().getMarketCodeType(s);
	}

	@Override
	public int getCodeType(String s) {
		return CodeTable.getInstance().getCodeType(s);
		
	}

	@Override
	public String getCodeName(String s) {
		return CodeTable.getInstance().getCodeName(s);
	}

	@Override
	public void addHistory(String s) {
		HistoryManager.getInstance().addHistory(s);
	}

	/**
	 * Passes both integers and the string to HistoryManager's three-argument addHistory, in the
	 * same order.
	 */
	@Override
	public void addHistoryWithType(int i, String s, int j) {
		HistoryManager.getInstance().addHistory(i, s, j);
	}

	@Override
	public void delHistory(int i, String s) {
		HistoryManager.getInstance().delHistory(i, s);
	}

	@Override
	public String getHistory(int i, boolean b) {
		return HistoryManager.getInstance().getHistory(i,b);
	}

	@Override
	public void clearHistory(int i) {
		HistoryManager.getInstance().clearHistory(i);
	}

	/**
	 * From here on every override has an empty body or returns null, 0, 0L or false, so the form
	 * has no view, grid or data of its own.
	 */
	@Override
	public void insert(int i, String s) {
	
	}

	@Override
	public void remove(int i) {
	
	}

	@Override
	public void clear() {
	
	}

	@Override
	public void pushObject(String s, ArrayList<AxisPush> arraylist,
			AxisPush axispush) {
	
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
	public void setGridHeader(String s) {
	
	}

	@Override
	public String getItemData(int i, int j) {
		return null;
	}

	@Override
	public void setItemData(String s, int i, int j, boolean flag) {
	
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
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public void pushItemData(String s, int i, int j) {

	}

	@Override
	public void setFocus() {

	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setVisible(boolean flag) {

	}

	@Override
	public Rect getRect(boolean flag) {
		return null;
	}

	@Override
	public void setEnable(boolean flag) {

	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setTextColor(long l) {

	}

	@Override
	public long getTextColor() {
		return 0L;
	}

	@Override
	public void setBackColor(long l) {

	}

	@Override
	public long getBackColor() {
		return 0L;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setData(String s, boolean flag) {

	}

	@Override
	public void setData(byte[] abyte0, int i, int j) {

	}

	@Override
	public void pushData(String s) {

	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public void setRect(Rect rect) {

	}

	@Override
	public void setAllData(String s) {
	
	}

	@Override
	public void refresh() {
	
	}

	@Override
	public void setLayout(Rect rect, boolean flag) {

	}

	@Override
	public void setDomino() {
	
	}

	@Override
	public void reload() {
	
	}

	@Override
	public void free() {
	
	}

	@Override
	public void timeout(int i) {
		
	}

}
