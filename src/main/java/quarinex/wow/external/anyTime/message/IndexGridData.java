/*
 * Parses a fixed-width byte record into a title, a count and a list of grid rows, and renders them
 * back as delimited text. setData must run first to fill the fields. getData and
 * getNotificationData then build the same string: title and count each end with ';', and each
 * row's six values end with '*', with a tab after each row.
 */
package quarinex.wow.external.anyTime.message;

import java.util.ArrayList;

import app.bytes.TextUtils2;

public class IndexGridData extends Message2 {
	public static final String CODE = "200";
	public static final String FORM_NAME = "HH920013";
	public static final String LAND_FORM_NAME = "HH920023";
	public static final String NOTIFICATION_TITLE = "";
	public static final String NOTIFICATION_VIEW_INDEX = "";
	
	public String m_strTitle = "";
	public String m_strCount = "";
	
	/**
	 * Filled only by setData, one entry per row in record order.
	 */
	public ArrayList<GridItem> m_arrGridItems = new ArrayList<IndexGridData.GridItem>();
	public IndexGridData() {
	}
	
	@Override
	public String getCode() {
		return CODE;
	}
	
	@Override
	public String getFormName(boolean isLand) {
		return isLand ? LAND_FORM_NAME : FORM_NAME;
	}
	
	@Override
	public String getNotificationTitle() {
		return NOTIFICATION_TITLE;
	}
	
	@Override
	public String getNotificationViewIndex() {
		return NOTIFICATION_VIEW_INDEX;
	}
	
	@Override
	public String getText() {
		return "";
	}
	
	@Override
	public String getNotificationViewData(String data) {
		return "";
	}
	
	@Override
	public String getData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(m_strTitle+";");
		buffer.append(m_strCount+";");
		// With title T and one row, the output is "T;1;" followed by
		// "name*index*sign*diff*rate*time*" and a tab.
		for (int i = 0; i < m_arrGridItems.size(); i++) {
			buffer.append(m_arrGridItems.get(i).m_strName+"*");
			buffer.append(m_arrGridItems.get(i).m_strIndex+"*");
			buffer.append(m_arrGridItems.get(i).m_strDiffSign+"*");
			buffer.append(m_arrGridItems.get(i).m_strDiff+"*");
			buffer.append(m_arrGridItems.get(i).m_strRate+"*");
			buffer.append(m_arrGridItems.get(i).m_strTime+"*\t");
		}
		return buffer.toString();
	}
	
	@Override
	public String getNotificationData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(m_strTitle+";");
		buffer.append(m_strCount+";");
		for (int i = 0; i < m_arrGridItems.size(); i++) {
			buffer.append(m_arrGridItems.get(i).m_strName+"*");
			buffer.append(m_arrGridItems.get(i).m_strIndex+"*");
			buffer.append(m_arrGridItems.get(i).m_strDiffSign+"*");
			buffer.append(m_arrGridItems.get(i).m_strDiff+"*");
			buffer.append(m_arrGridItems.get(i).m_strRate+"*");
			buffer.append(m_arrGridItems.get(i).m_strTime+"*\t");
		}
		return buffer.toString();
	}
	
	@Override
	public void setData(byte[] data) {
		try {
			int start = 0;
			int cnt;
			// Java evaluates arguments left to right, so each call gets the old start as its begin
			// offset and the advanced start as its end. This moves the cursor forward by the field
			// width.
			m_strTitle = TextUtils2.GetString(data, start, start+=60, true).trim();
			m_strCount = TextUtils2.GetString(data, start, start+=1, false).trim();
			// The count field is one byte wide, so it holds at most nine rows. A blank or
			// non-numeric value throws, is caught below, and no rows are added.
			cnt = Integer.parseInt(m_strCount);
			
			// Each row takes 40+9+1+7+6+8 = 71 bytes after the 61-byte header, so row i starts at
			// 61 + 71*i; for example, row 2 starts at 203.
			for (int i = 0; i < cnt; i++) {
				GridItem item = new GridItem();
				
				item.m_strName = TextUtils2.GetString(data, start, start+=40, true).trim();
				item.m_strIndex = TextUtils2.GetString(data, start, start+=9, false).trim();
				item.m_strDiffSign = TextUtils2.GetString(data, start, start+=1, false).trim();
				item.m_strDiff = TextUtils2.GetString(data, start, start+=7, false).trim();
				item.m_strRate = TextUtils2.GetString(data, start, start+=6, false).trim();
				item.m_strTime = TextUtils2.GetString(data, start, start+=8, false).trim();
				// Rows are appended to the existing list, so a second setData call adds to the
				// rows of the first.
				m_arrGridItems.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 그리드별 데이터
	 */
	public class GridItem {
		public String m_strName = "";
		public String m_strIndex = "";
		public String m_strDiffSign = "";
		public String m_strDiff = "";
		public String m_strRate = "";
		public String m_strTime = "";
		
		public GridItem() {
		}
	}
}
