/*
 * Holds one notice record parsed from a fixed-width byte layout of SIZE bytes: date, time, text,
 * device id and key. Each of these is trimmed, and a blank one becomes an empty string. Two
 * further fields, dateHeader and check, do not come from the bytes. set resets them to "" and
 * false, and they change only through their own setters.
 */
package app.config;

import app.bytes.TextUtils2;

public class NoticeMessage {
	
	public static final int SIZE_DATE  = 8;
	public static final int SIZE_TIME  = 9;
	public static final int SIZE_TEXT  = 64;
	public static final int SIZE_DEVICEID  = 48;
	public static final int SIZE_KEY       = 36;
	/**
	 * 8 + 9 + 64 + 48 + 36 = 165 bytes. Time starts at offset + 8, text at + 17, device id at + 81
	 * and key at + 129.
	 */
	public static final int SIZE  = SIZE_DATE + SIZE_TIME + SIZE_TEXT + SIZE_DEVICEID + SIZE_KEY;
	
	private String date       = "";
	private String time       = "";
	private String text         = "";
	private String deviceID = "";
	private String key            = "";
	/**
	 * Not read from the record. set clears it, and only setDateHeader gives it a value.
	 */
	private String dateHeader    = "";
	private boolean check         = false;
	
	public NoticeMessage(byte[] b, int offset) {
		set(b, offset);
	}

	public boolean getCheck() {
		return this.check;
	}

	public String getDate() {
		return this.date;
	}

	public String getDateHeader() {
		return this.dateHeader;
	}

	public String getDeviceID() {
		return this.deviceID;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public String getText() {
		return this.text;
	}

	public String getTime() {
		return this.time;
	}

	public void set(byte[] b, int offset) {
		// A null or empty array leaves all fields unchanged, including dateHeader and check.
		if(b != null && b.length >= 1) {
			setDate(TextUtils2.getSubByteToString(b, offset, SIZE_DATE).trim());
			offset += SIZE_DATE;
			
			setTime(TextUtils2.getSubByteToString(b, offset, SIZE_TIME));
			offset += SIZE_TIME;
			
			setText(TextUtils2.getSubByteToString(b, offset, SIZE_TEXT));
			offset += SIZE_TEXT;
			
			setDeviceID(TextUtils2.getSubByteToString(b, offset, SIZE_DEVICEID));
			offset += SIZE_DEVICEID;
			
			setKey(TextUtils2.getSubByteToString(b, offset, SIZE_KEY));
			
			// Parsing a record clears any header text or check state left on this object from
			// earlier use.
			setDateHeader("");
			setCheck(false);			
		}
	}
	
	public void setCheck(boolean value) {
		this.check = value;
	}

	/**
	 * Null or whitespace-only input is stored as "", and anything else is trimmed. Every setter in
	 * this class except setCheck follows the same rule.
	 */
	public void setDate(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.date = v;
	}
	
	public void setDateHeader(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.dateHeader = v;
	}

	public void setDeviceID(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.deviceID = v;
	}
	
	public void setKey(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.key = v;
	}
	
	public void setText(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.text = v;
	}
	
	public void setTime(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.time = v;
	}
}
