/*
 * Wraps an Android ListView in a transparent FrameLayout so a form can host a scrolling list fed
 * by a ListAdapter. The constructor builds the container first and then the list, and adds the
 * list to the container; both are sized to the form's rectangle at the top-left. Callers supply
 * rows through setAdapter and show or hide the whole container through setVisible or
 * lu_setvisible. Most AxisForm methods here are empty or return defaults.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class axListView extends AxisForm {

	private Context m_pContext = null;
	private Rect m_pRect = null;
	private FrameLayout			m_pView = null;
	private ListView			m_pListView = null;

	public axListView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);

		m_pContext = context;
		m_pRect = rect;

		createSubView();
		createListView();
	}

	/**
	 * Creates the list at the container's size with no margins, a transparent background, hidden
	 * scroll bars and zero-height dividers. The transparent cache color hint stops the list from
	 * filling a solid background while it scrolls. If createSubView has not run, the list is built
	 * but never attached.
	 */
	private void createListView(){
		m_pListView = new ListView(m_pContext);
		
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height(), Gravity.LEFT | Gravity.TOP);
		relativeParams.setMargins(0, 0, 0, (int)0);
		m_pListView.setLayoutParams(relativeParams);
		
		m_pListView.setBackgroundColor(Color.TRANSPARENT);
		m_pListView.setHorizontalScrollBarEnabled(false);
		m_pListView.setVerticalScrollBarEnabled(false);
		m_pListView.setCacheColorHint(Color.TRANSPARENT);
		m_pListView.setDividerHeight(0);
		
		if (m_pView != null)
			m_pView.addView(m_pListView);
	}
	
	private void createSubView(){
		m_pView = new FrameLayout(m_pContext);
		
		// Anchored at the top-left of its parent at the form's width and height; the rectangle's
		// left and top are not applied, so the parent decides the position.
		FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height(), Gravity.LEFT | Gravity.TOP);
		relativeParams.setMargins(0, 0, 0, 0);
		m_pView.setLayoutParams(relativeParams);
		
		m_pView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Does nothing; the container, list and adapter stay referenced after free.
	 */
	@Override
	public void free() {

	}

	@Override
	public void setAllData(String strData) {

	}

	@Override
	public View getView(){
		return m_pView;
	}
	
	@Override
	public void pushObject(String strName, ArrayList<AxisPush> stack,AxisPush pushObj) {
	}

	@Override
	public void pushData(String strData) {
	}

	@Override
	public void pushItemData(String strData, int nRow, int nCol) {
	}

	@Override
	public void setData(String strData, boolean bFocusout) {
	}

	@Override
	public void setData(byte[] pData, int nOffset, int nLength) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void timeout(int lSec) {
	}

	@Override
	public void setItemData(String strData, int nRow, int nCol, boolean bupdate) {
	}

	@Override
	public String getItemData(int nRow, int nCol) {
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
	public void setGridHeader(String strHeader) {
	}

	/**
	 * Hiding uses GONE, so the container also gives up its layout space; isVisible still returns
	 * false whatever was set here.
	 */
	@Override
	public void setVisible(boolean bVisible) {
		if (m_pView != null)
			m_pView.setVisibility(bVisible?View.VISIBLE:View.GONE);
	}

	public void lu_setvisible(boolean bVisible){
		setVisible(bVisible);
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
	public void setRect(Rect rect) {
	}

	@Override
	public Rect getRect(boolean bAbsolute) {
		return null;
	}

	@Override
	public void setLayout(Rect rect, boolean bDirect) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setBackColor(long colorValue) {
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setTextColor(long colorValue) {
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

	/**
	 * A null adapter is ignored, so the list keeps its current adapter; clear() is empty, so rows
	 * can only be replaced by passing another adapter.
	 */
	public void setAdapter(ListAdapter adapter){
		if (adapter != null){
			if (m_pListView != null)
				m_pListView.setAdapter(adapter);
		}
	}
}
