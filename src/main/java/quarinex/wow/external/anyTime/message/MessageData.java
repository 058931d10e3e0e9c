/*
 * Holds a free-text message parsed from bytes: a 60-byte title, a 4-byte count, a 256-byte link,
 * then the body up to the end of the array. getText and getNotificationData both turn each "||" in
 * the body into a line break. getData carries only the title, count and link.
 */
package quarinex.wow.external.anyTime.message;

import app.bytes.TextUtils2;

public class MessageData extends Message2 {
	public static final String CODE = "777";
	public static final String FORM_NAME = "HH920017";
	public static final String LAND_FORM_NAME = "HH920027";
	public static final String NOTIFICATION_TITLE = "";
	public static final String NOTIFICATION_VIEW_INDEX = "3400";
	
	public String m_strTitle = "";
	public String m_strLink = "";
	public String m_strCount = "";
	public String m_strData = "";
	
	public MessageData() {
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
		return m_strTitle;
	}
	
	@Override
	public String getNotificationViewIndex() {
		return NOTIFICATION_VIEW_INDEX;
	}
	
	@Override
	public String getText() {
		return m_strData.replace("||", "\n");
	}
	
	@Override
	public String getNotificationViewData(String data) {
		// Takes the third tab field, which is m_strLink in getData output. Empty fields are kept,
		// so an empty link gives an empty result.
		String[] arr = data.split("\t", -1);
		// With fewer than three fields the last one is used; for example, "a\tb" gives "b".
		return arr.length > 2 ? arr[2].trim() : arr[arr.length-1].trim();
	}
	
	@Override
	public String getData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(m_strTitle.trim()+"\t");
		buffer.append(m_strCount+"\t");
		buffer.append(m_strLink+"\t");
		return buffer.toString();
	}
	
	@Override
	public String getNotificationData() {
		return m_strData.replace("||", "\n");
	}
	
	@Override
	public void setData(byte[] data) {
		try {
			int start = 0;
			int total = 0;
			// The title is stored untrimmed, so getNotificationTitle returns it with its padding,
			// while getData trims it.
			m_strTitle = TextUtils2.GetString(data, start, start+=60, true);
			m_strCount = TextUtils2.GetString(data, start, start+=4, false).trim();
			m_strLink = TextUtils2.GetString(data, start, start+=256, true).trim();
			// The body starts at offset 60+4+256 = 320 and runs to data.length, so it has no
			// length field of its own.
			m_strData = TextUtils2.GetString(data, start, data.length, true).trim();
			
			total = data.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
