/*
 * Reads one link record from fixed-width bytes: a title, a code, a link and its text, then a byte
 * count that sets the length of the trailing data field. After setData fills the fields, getData
 * and getNotificationData both return the six values, each followed by a tab.
 */
package quarinex.wow.external.anyTime.message;

import app.bytes.TextUtils2;

public class LinkData extends Message2 {
	public static final String CODE = "311";
	public static final String FORM_NAME = "HH920016";
	public static final String LAND_FORM_NAME = "HH920026";
	public static final String NOTIFICATION_TITLE = "";
	public static final String NOTIFICATION_VIEW_INDEX = "";
	
	public String m_strTitle = "";
	public String m_strCode = "";
	public String m_strLink = "";
	public String m_strLinkText = "";
	public String m_strCount = "";
	public String m_strData = "";

	public LinkData() {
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
		buffer.append(m_strTitle+"\t");
		buffer.append(m_strCode+"\t");
		buffer.append(m_strLink+"\t");
		buffer.append(m_strLinkText+"\t");
		buffer.append(m_strCount+"\t");
		buffer.append(m_strData+"\t");
		
		return buffer.toString();
	}
	
	@Override
	public String getNotificationData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(m_strTitle+"\t");
		buffer.append(m_strCode+"\t");
		buffer.append(m_strLink+"\t");
		buffer.append(m_strLinkText+"\t");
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
			
			// Fields sit at offsets 0-60 title, 60-66 code, 66-194 link and 194-234 link text. The
			// cursor advances by each width because the end argument updates start.
			m_strTitle = TextUtils2.GetString(data, start, start+=60, true).trim();
			m_strCode = TextUtils2.GetString(data, start, start+=6, true).trim();
			m_strLink = TextUtils2.GetString(data, start, start+=128, true).trim();
			m_strLinkText = TextUtils2.GetString(data, start, start+=40, true).trim();
			m_strCount = TextUtils2.GetString(data, start, start+=4, true).trim();
			// A count of "  25" trims to 25, so the data field covers bytes 238 to 263. A
			// non-numeric count throws, and the fields set before it keep their new values.
			cnt = Integer.parseInt(m_strCount);
			
			m_strData = TextUtils2.GetString(data, start, start+=cnt, true).trim();
			total = start;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
