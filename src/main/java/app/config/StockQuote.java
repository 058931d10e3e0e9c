/*
 * Parses one fixed-width record of SIZE bytes into seventeen text fields: single-character flags,
 * a five-character flag string, and price, volume and rate values. set reads the fields strictly
 * in the order of the SIZE constants and advances the offset by each width. Every setter trims its
 * input and turns null or blank into "". The boolean getters compare a trimmed flag with "1", or
 * with "2" for the two alarm variants. Price, volume and rate values are returned as the stored
 * strings.
 */
package app.config;

import app.bytes.TextUtils2;

public class StockQuote {
	
	public static final int SIZE_START = 1;
	public static final int SIZE_CURR  = 5;
	public static final int SIZE_END   = 1;
	public static final int SIZE_UP_GUBN   = 1;
	public static final int SIZE_UP_PRICE  = 9;
	public static final int SIZE_UP_VOLUME_GUBN  = 1;
	public static final int SIZE_UP_VOLUME       = 9;
	public static final int SIZE_DOWN_GUBN       = 1;
	public static final int SIZE_DOWN_PRICE      = 9;
	public static final int SIZE_DOWN_VOLUME_GUBN   = 1;
	public static final int SIZE_DOWN_VOLUME        = 9;
	public static final int SIZE_UP                 = 1;
	public static final int SIZE_DOWN               = 1;
	public static final int SIZE_RATE_UP            = 1;	
	public static final int SIZE_RATE_UP_RATE       = 2;
	public static final int SIZE_RATE_DOWN          = 1;
	public static final int SIZE_RATE_DOWN_RATE     = 2;	
	
	/**
	 * 1 + 5 + 1 + 1 + 9 + 1 + 9 + 1 + 9 + 1 + 9 + 1 + 1 + 1 + 2 + 1 + 2 = 55 bytes. Changing any
	 * width shifts every later field that set reads.
	 */
	public static final int SIZE  = SIZE_START + SIZE_CURR + SIZE_END + SIZE_UP_GUBN + SIZE_UP_PRICE +
			SIZE_UP_VOLUME_GUBN + SIZE_UP_VOLUME + SIZE_DOWN_GUBN + SIZE_DOWN_PRICE + 
			SIZE_DOWN_VOLUME_GUBN + SIZE_DOWN_VOLUME + SIZE_UP + SIZE_DOWN + SIZE_RATE_UP + 
			SIZE_RATE_UP_RATE + SIZE_RATE_DOWN + SIZE_RATE_DOWN_RATE;
	
	private String start  = "";
	/**
	 * Five characters, one flag per position, read by getCurr.
	 */
	private String curr   = "";
	private String end    = "";
	private String upGubn  = "";
	private String upPrice = "";
	private String upVolumeGubn = "";	
	private String upVolume   = "";
	private String downGubn   = "";
	private String downPrice  = "";
	private String downVolumeGubn = "";	
	private String downVolume     = "";
	private String up   = "";
	private String down = "";
	private String rateUp      = "";
	private String rateUpRate  = "";
	private String rateDown    = "";
	private String rateDownRate    = "";	
	
	public StockQuote(byte[] b, int offset) {
		set(b, offset);
	}

	/**
	 * Fields 0 to 4 test one position for '1', field 5 is true if any of the five positions is
	 * '1', and any other field returns false. For example, curr "00100" gives true for 2 and 5 but
	 * false for 0. If fewer than 5 characters remain after trimming, every call returns false.
	 */
	public boolean getCurr(int field) {
		if(this.curr != null && this.curr.trim().length() >= 5) {
			if(field >= 0 && field < 5) {
				if(this.curr.charAt(field) == '1') 
					return true;
			} else if(field == 5) {
				for(int i=0; i<5; i++) {
					if(this.curr.charAt(i) == '1')
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only for a trimmed value of exactly "1", and blank or any other code gives false. The
	 * other single-flag getters use the same test.
	 */
	public boolean getDown() {
		if(this.down != null && this.down.trim().equals("1"))
			return true;
		else
			return false;
	}
	
	/**
	 * The same downGubn field answers two tests: "1" makes this true and "2" makes
	 * getDownGubnAlarm true, so at most one of them holds.
	 */
	public boolean getDownGubn() {
		if(this.downGubn != null && this.downGubn.trim().equals("1"))
			return true;
		else
			return false;
	}

	public boolean getDownGubnAlarm() {
		if(this.downGubn != null && this.downGubn.trim().equals("2"))
			return true;
		else
			return false;
	}
	
	/**
	 * Returned as stored text with no numeric check, either trimmed or "" when the slice was
	 * blank. The same goes for the other price, volume and rate getters.
	 */
	public String getDownPrice() {
		return this.downPrice;
	}

	public String getDownVolume() {
		return this.downVolume;
	}

	public boolean getDownVolumeGubn() {
		if(this.downVolumeGubn != null && this.downVolumeGubn.trim().equals("1"))
			return true;
		else
			return false;
	}

	public boolean getEnd() {
		if(this.end != null && this.end.trim().equals("1"))
			return true;
		else
			return false;
	}

	public boolean getRateDown() {
		if(this.rateDown != null && this.rateDown.trim().equals("1"))
			return true;
		else
			return false;
	}

	public String getRateDownRate() {
		return this.rateDownRate;
	}

	public boolean getRateUp() {
		if(this.rateUp != null && this.rateUp.trim().equals("1"))
			return true;
		else
			return false;
	}

	public String getRateUpRate() {
		return this.rateUpRate;
	}

	public boolean getStart() {
		if(this.start != null && this.start.trim().equals("1"))
			return true;
		else
			return false;
	}

	public boolean getUp() {
		if(this.up != null && this.up.trim().equals("1"))
			return true;
		else
			return false;
	}

	/**
	 * Shares upGubn with getUpGubnAlarm, which tests for "2" where this tests for "1". A blank or
	 * any other value makes both false.
	 */
	public boolean getUpGubn() {
		if(this.upGubn != null && this.upGubn.trim().equals("1"))
			return true;
		else
			return false;
	}
	
	public boolean getUpGubnAlarm() {
		if(this.upGubn != null && this.upGubn.trim().equals("2"))
			return true;
		else
			return false;
	}

	public String getUpPrice() {
		return this.upPrice;
	}

	public String getUpVolume() {
		return this.upVolume;
	}

	public boolean getUpVolumeGubn() {
		if(this.upVolumeGubn != null && this.upVolumeGubn.trim().equals("1"))
			return true;
		else
			return false;
	}

	public void set(byte[] b, int offset) {
		// A null or empty array leaves every field as it was. In a full record the fields start at
		// offsets 0, 1, 6, 7, 8, 17, 18, 27, 28, 37, 38, 47, 48, 49, 50, 52 and 53 from the given
		// offset.
		if(b != null && b.length >= 1) {
			setStart(TextUtils2.getSubByteToString(b, offset, SIZE_START));
			offset += SIZE_START;
			
			setCurr(TextUtils2.getSubByteToString(b, offset, SIZE_CURR));
			offset += SIZE_CURR;
			
			setEnd(TextUtils2.getSubByteToString(b, offset, SIZE_END));
			offset += SIZE_END;
				
			setUpGubn(TextUtils2.getSubByteToString(b, offset, SIZE_UP_GUBN));
			offset += SIZE_UP_GUBN;
			
			setUpPrice(TextUtils2.getSubByteToString(b, offset, SIZE_UP_PRICE));
			offset += SIZE_UP_PRICE;
				
			setUpVolumeGubn(TextUtils2.getSubByteToString(b, offset, SIZE_UP_VOLUME_GUBN));
			offset += SIZE_UP_VOLUME_GUBN;
			
			setUpVolume(TextUtils2.getSubByteToString(b, offset, SIZE_UP_VOLUME));
			offset += SIZE_UP_VOLUME;
				
			setDownGubn(TextUtils2.getSubByteToString(b, offset, SIZE_DOWN_GUBN));
			offset += SIZE_DOWN_GUBN;
							
			setDownPrice(TextUtils2.getSubByteToString(b, offset, SIZE_DOWN_PRICE));
			offset += SIZE_DOWN_PRICE;
				
			setDownVolumeGubn(TextUtils2.getSubByteToString(b, offset, SIZE_DOWN_VOLUME_GUBN));
			offset += SIZE_DOWN_VOLUME_GUBN;
									
			setDownVolume(TextUtils2.getSubByteToString(b, offset, SIZE_DOWN_VOLUME));
			offset += SIZE_DOWN_VOLUME;
				
			setUp(TextUtils2.getSubByteToString(b, offset, SIZE_UP));
			offset += SIZE_UP;

			setDown(TextUtils2.getSubByteToString(b, offset, SIZE_DOWN));
			offset += SIZE_DOWN;

			setRateUp(TextUtils2.getSubByteToString(b, offset, SIZE_RATE_UP));
			offset += SIZE_RATE_UP;
				
			// The two rate values are 2 bytes wide, unlike the 1-byte flags on either side, so the
			// offset steps by 2 here.
			setRateUpRate(TextUtils2.getSubByteToString(b, offset, SIZE_RATE_UP_RATE));
			offset += SIZE_RATE_UP_RATE;
			
			setRateDown(TextUtils2.getSubByteToString(b, offset, SIZE_RATE_DOWN));
			offset += SIZE_RATE_DOWN;
			
			setRateDownRate(TextUtils2.getSubByteToString(b, offset, SIZE_RATE_DOWN_RATE));			
		}
	}

	/**
	 * Trimming removes only leading and trailing spaces, so getCurr's 5-character check counts
	 * everything from the first to the last non-space character.
	 */
	public void setCurr(String curr) {
		String c = "";
		if(curr != null && curr.trim().length() >= 1) {
			c = curr.trim();
		}
		this.curr = c;
	}
	
	/**
	 * Null or whitespace-only input becomes "", and anything else is trimmed. Every setter in this
	 * class follows this rule.
	 */
	public void setDown(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.down = v;
	}
	
	public void setDownGubn(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.downGubn = v;		
	}

	public void setDownPrice(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.downPrice = v;	
	}

	public void setDownVolume(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.downVolume = v;
	}

	public void setDownVolumeGubn(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.downVolumeGubn = v;				
	}

	public void setEnd(String curr) {
		String c = "";
		if(curr != null && curr.trim().length() >= 1) {
			c = curr.trim();
		}
		this.end = c;		
	}

	public void setRateDown(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.rateDown = v;				
	}

	public void setRateDownRate(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.rateDownRate = v;					
	}

	public void setRateUp(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.rateUp = v;
	}

	public void setRateUpRate(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.rateUpRate = v;
	}

	public void setStart(String curr) {
		String c = "";
		if(curr != null && curr.trim().length() >= 1) {
			c = curr.trim();
		}
		this.start = c;
	}

	public void setUp(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.up = v;		
	}

	public void setUpGubn(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.upGubn = v;				
	}

	public void setUpPrice(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.upPrice = v;		
	}

	public void setUpVolume(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.upVolume = v;				
	}

	public void setUpVolumeGubn(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1) {
			v = value.trim();
		}
		this.upVolumeGubn = v;								
	}
}
