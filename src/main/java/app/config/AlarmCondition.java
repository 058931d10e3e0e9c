/*
 * Holds one alarm-condition record parsed from a fixed-width byte layout of SIZE bytes. set reads
 * the fields in declaration order. For each field it takes a slice with
 * TextUtils2.getSubByteToString, advances the offset by that field's width and passes the text to
 * a setter. Each setter turns null or blank input into an empty string. The getters turn the
 * stored text into a flag, a count, a code or a three-part condition string.
 */
package app.config;

import app.bytes.TextUtils2;

public class AlarmCondition {
	
	public static final int SIZE_GUBN  = 1;
	public static final int SIZE_CODE  = 12;
	public static final int SIZE_NAME  = 40;
	public static final int SIZE_ALARM_COUNT  = 2;
	public static final int SIZE_CONDITION1  = 140;
	public static final int SIZE_CONDITION2  = 140;
	public static final int SIZE_CONDITION3  = 140;
	/**
	 * Total record width is 1 + 12 + 40 + 2 + 3 × 140 = 475 bytes, the sum of the slices that set
	 * reads one after another.
	 */
	public static final int SIZE  = SIZE_GUBN + SIZE_CODE + SIZE_NAME +
			SIZE_ALARM_COUNT + SIZE_CONDITION1 + SIZE_CONDITION2 + SIZE_CONDITION3;

	private String gubn  = "";
	private String code  = "";
	private String name  = "";
	private String alarmCount  = "";
	private String condition1 = "";
	private String condition2 = "";
	private String condition3 = "";
	
	public AlarmCondition() {
	}
	
	public AlarmCondition(byte[] b, int offset) {
		set(b, offset);		
	}
	
	/**
	 * A null, empty or blank count yields 0. Otherwise Integer.parseInt runs on the trimmed text,
	 * so " 3" gives 3 and non-numeric text throws NumberFormatException.
	 */
	public int getAlarmCount() {
		if(this.alarmCount != null && this.alarmCount.trim().length() > 0)
			return Integer.parseInt(this.alarmCount.trim());
		else 
			return 0;
	}

	public String getCode() {
		return this.code;
	}
	
	/**
	 * Builds one segment per condition and uses a newline in place of any blank one. All-blank
	 * conditions give "\n\n\n", and condition1 "A" with the others blank gives "A\n\n". Condition
	 * text keeps its padding because the condition setters do not trim.
	 */
	public String getCondition() {
		String c = "\n";
		if(this.condition1 != null && this.condition1.trim().length() > 0) {
			c = this.condition1;
		} 
		if(this.condition2 != null && this.condition2.trim().length() > 0) {
			c += this.condition2;
		} else
			c += "\n";

		if(this.condition3 != null && this.condition3.trim().length() > 0) {
			c += this.condition3;
		} else
			c += "\n";		
		return c;
	}

	/**
	 * True only when gubn is exactly "1". The setter trims it, so padding in the record does not
	 * matter.
	 */
	public boolean getGubn() {
		if(this.gubn != null && this.gubn.equals("1")) {
			return true;
		} else
			return false;
	}

	public String getName() {
		return this.name;
	}

	public void set(byte[] b, int offset) {
		// A null or empty array leaves every field as it was. In a full record, code starts at
		// offset + 1, name at + 13, the count at + 53 and the three conditions at + 55, + 195 and
		// + 335.
		if(b != null && b.length >= 1) {
			setGubn(TextUtils2.getSubByteToString(b, offset, SIZE_GUBN));
			offset += SIZE_GUBN;
			
			setCode(TextUtils2.getSubByteToString(b, offset, SIZE_CODE));
			offset += SIZE_CODE;
			
			setName(TextUtils2.getSubByteToString(b, offset, SIZE_NAME));
			offset += SIZE_NAME;
			
			setAlarmCount(TextUtils2.getSubByteToString(b, offset, SIZE_ALARM_COUNT));
			offset += SIZE_ALARM_COUNT;
			
			setCondition1(TextUtils2.getSubByteToString(b, offset, SIZE_CONDITION1));
			offset += SIZE_CONDITION1;
			
			setCondition2(TextUtils2.getSubByteToString(b, offset, SIZE_CONDITION2));
			offset += SIZE_CONDITION2;
			
			setCondition3(TextUtils2.getSubByteToString(b, offset, SIZE_CONDITION3));
		}
	}

	public void setAlarmCount(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.alarmCount = v;
	}

	/**
	 * A trimmed code longer than 6 characters loses its first character, so "X123456" becomes
	 * "123456". Shorter codes are only trimmed.
	 */
	public void setCode(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			if(value.trim().length() > 6)
				v = value.trim().substring(1);
			else 
				v = value;
			
			v = v.trim();
		}
		this.code = v;
	}
	
	/**
	 * Unlike the other setters, a non-blank condition is stored untrimmed, with its padding
	 * intact. The same holds for setCondition2 and setCondition3.
	 */
	public void setCondition1(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value;
		}
		this.condition1 = v;
	}
	
	public void setCondition2(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value;
		}
		this.condition2 = v;
	}

	public void setCondition3(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value;
		}
		this.condition3 = v;
	}

	public void setGubn(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.gubn = v;
	}

	public void setName(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.name = v;
	}
}
