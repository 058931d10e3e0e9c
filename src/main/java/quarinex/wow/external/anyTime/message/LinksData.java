/*
 * Reads a record holding a title, three link/text pairs and a length-prefixed data field from
 * fixed-width bytes. setData must fill the fields before getData or getNotificationData is called.
 * Both return the nine values in read order, each ended by a tab.
 */
package quarinex.wow.external.anyTime.message;

import app.bytes.TextUtils2;

public class LinksData extends Message2 {
	public static final String CODE = "310";
	public static final String FORM_NAME = "HH920015";
	public static final String LAND_FORM_NAME = "HH920025";
	public static final String NOTIFICATION_TITLE = "";
	public static final String NOTIFICATION_VIEW_INDEX = "";
	
	public String m_strTitle = "";
	public String m_strLink1 = "";
	public String m_strLink1Text = "";
	public String m_strLink2 = "";
	public String m_strLink2Text = "";
	public String m_strLink3 = "";
	public String m_strLink3Text = "";
	public String m_strCount = "";
	public String m_strData = "";
	
	public LinksData() {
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
		// Empty fields still get their tab, so the output always has nine tab-ended fields.
		StringBuffer buffer = new StringBuffer();
		buffer.append(m_strTitle+"\t");
		buffer.append(m_strLink1+"\t");
		buffer.append(m_strLink1Text+"\t");
		buffer.append(m_strLink2+"\t");
		buffer.append(m_strLink2Text+"\t");
		buffer.append(m_strLink3+"\t");
		buffer.append(m_strLink3Text+"\t");
		buffer.append(m_strCount+"\t");
		buffer.append(m_strData+"\t");
		
		return buffer.toString();
	}
	
	@Override
	public String getNotificationData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(m_strTitle+"\t");
		buffer.append(m_strLink1+"\t");
		buffer.append(m_strLink1Text+"\t");
		buffer.append(m_strLink2+"\t");
		buffer.append(m_strLink2Text+"\t");
		buffer.append(m_strLink3+"\t");
		buffer.append(m_strLink3Text+"\t");
		buffer.append(m_strCount+"\t");
		buffer.append(m_strData+"\t");
		
		return buffer.toString();
	}
	
	@Override
	public void setData(byte[] data) {
		try {
			int start = 0;
			int cnt = 0;
			int total = 0;
			
			// The header is 60 bytes, then three 128-byte links, each followed by 40 bytes of
			// text. So the pairs start at 60, 228 and 396, and the count field sits at 564-568.
			m_strTitle = TextUtils2.GetString(data, start, start+=60, true).trim();
			m_strLink1 = TextUtils2.GetString(data, start, start+=128, true).trim();
			m_strLink1Text = TextUtils2.GetString(data, start, start+=40, true).trim();
			m_strLink2 = TextUtils2.GetString(data, start, start+=128, true).trim();
			m_strLink2Text = TextUtils2.GetString(data, start, start+=40, true).trim();
			m_strLink3 = TextUtils2.GetString(data, start, start+=128, true).trim();
			m_strLink3Text = TextUtils2.GetString(data, start, start+=40, true).trim();
			m_strCount = TextUtils2.GetString(data, start, start+=4, false).trim();
			// The count is the byte length of the data field: a count of 10 reads bytes 568 to
			// 578. A blank or non-numeric count throws, is caught and printed, and leaves
			// m_strData unchanged.
			cnt = Integer.parseInt(m_strCount);
			
			m_strData = TextUtils2.GetString(data, start, start+=cnt, true).trim();
			total = start;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
