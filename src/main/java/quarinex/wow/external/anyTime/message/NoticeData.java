/*
 * Parses a notice record from bytes and derives its title and view index from a one-character
 * category field. setData reads the title, count, category and key, then takes the rest of the
 * array as the body. getData exposes the title, count, category and key as tab-ended fields, and
 * getNotificationViewData reads the key back out of that string.
 */
package quarinex.wow.external.anyTime.message;

import app.bytes.TextUtils2;

public class NoticeData extends Message2 {
	public static final String CODE = "300";
	public static final String FORM_NAME = "HH920014";
	public static final String LAND_FORM_NAME = "HH920024";
	public static final String NOTIFICATION_TITLE = "공지사항";
	public static final String NOTIFICATION_VIEW_INDEX = "3400";
	
	public String m_strTitle = "";
	public String m_strCount = "";
	public String m_strGubn = "";
	public String m_strKey = "";
	public String m_strData = "";
	
	public NoticeData() {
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
		// Categories A to D map to 1600, 1400, 1500 and 1700. Any other value, including blank,
		// falls back to 3400.
		if (m_strGubn != null && m_strGubn.trim().equals("A")) {
			return "1600";
		} else if (m_strGubn != null && m_strGubn.trim().equals("B")) {
			return "1400";
		} else if (m_strGubn != null && m_strGubn.trim().equals("C")) {
			return "1500";
		} else if (m_strGubn != null && m_strGubn.trim().equals("D")) {
			return "1700";
		}
		return NOTIFICATION_VIEW_INDEX;
	}
	
	@Override
	public String getText() {
		// Returns the body as stored, with "||" left in place, unlike getNotificationData.
		return m_strData;
	}
	
	@Override
	public String getNotificationViewData(String data) {
		String[] arr = data.split("\t", -1);
		// getData output such as "t\tc\tA\tk\t" splits into five parts, because a limit of -1
		// keeps the trailing empty one. Index 3 is the key.
		return arr[3].trim();
	}
	
	@Override
	public String getData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(m_strTitle+"\t");
		buffer.append(m_strCount+"\t");
		buffer.append(m_strGubn+"\t");
		buffer.append(m_strKey+"\t");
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
			m_strTitle = TextUtils2.GetString(data, start, start+=60, true);
			m_strCount = TextUtils2.GetString(data, start, start+=4, false).trim();
			m_strGubn = TextUtils2.GetString(data, start, start+=1, true).trim();
			m_strKey = TextUtils2.GetString(data, start, start+=14, true).trim();
			// The body begins at offset 60+4+1+14 = 79.
			m_strData = TextUtils2.GetString(data, start, data.length, true).trim();
			
			total = data.length;
			// A title that is blank after trimming is replaced by a fixed text chosen by category,
			// or by the constant title for any other category.
			if (m_strTitle == null || m_strTitle.trim().length() < 1) {
				if (m_strGubn != null && m_strGubn.trim().equals("A")) {
					m_strTitle = "딱한종목";
				} else if (m_strGubn != null && m_strGubn.trim().equals("B")) {
					m_strTitle = "상위 1% 핵심종목";
				} else if (m_strGubn != null && m_strGubn.trim().equals("C")) {
					m_strTitle = "종가배팅주";
				} else if (m_strGubn != null && m_strGubn.trim().equals("D")) {
					m_strTitle = "종목상담Q";
				} else {
					m_strTitle = NOTIFICATION_TITLE;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
