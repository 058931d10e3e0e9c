/*
 * Holds one product record, either parsed from a fixed-width byte layout of SIZE bytes or created
 * empty with the no-argument constructor. The attention flag is true after the empty constructor
 * and false after the byte constructor, and setAttention can change it later. Every field is kept
 * as trimmed text, with blanks stored as empty strings, so prices, rates and dates stay strings.
 * getData maps a field name to the matching getter. The name helpers split the product name at a
 * period word.
 */
package app.config;

import app.bytes.TextUtils2;

public class ProductInfo {
	
	public static final int SIZE_CODE          = 11;
	public static final int SIZE_NAME          = 50;
	public static final int SIZE_PRICE         = 9;
	public static final int SIZE_PAYMENT_PRICE = 9;
	public static final int SIZE_DISCOUNT_RATE = 9;
	public static final int SIZE_START_DATE    = 8;
	public static final int SIZE_END_DATE      = 8;
	/**
	 * 11 + 50 + 9 + 9 + 9 + 8 + 8 = 104 bytes, read in this order by set.
	 */
	public static final int SIZE  = SIZE_CODE + SIZE_NAME + SIZE_PRICE + SIZE_PAYMENT_PRICE +
								    SIZE_DISCOUNT_RATE +SIZE_START_DATE + SIZE_END_DATE;
	
	/**
	 * Set only by the constructors and setAttention. set itself never touches it, so reparsing
	 * keeps the current flag.
	 */
	private boolean attention = false;
	private String code = "";
	private String name = "";
	private String price = "";
	private String paymentPrice = "";
	private String discountRate = "";
	private String startDate = "";
	private String endDate = "";
	
	public ProductInfo() {
		this.attention = true;
		
		this.code = "";
		this.name = "";
		this.price = "";
		this.paymentPrice = "";
		this.discountRate = "";
		this.startDate = "";
		this.endDate = "";
	}
	
	public ProductInfo(byte[] b, int offset) {
		this.attention = false;
		set(b, offset);
	}

	public boolean getAttention() {
		return this.attention;
	}
			
	public String getCode() {
		return this.code;
	}

	/**
	 * Compares the trimmed field name case-sensitively against fixed names. A null, blank or
	 * unknown name returns "". "NameRegular" yields the "1" or "0" string from isNameRegular.
	 */
	public String getData(String field) {
		if(field != null && field.trim().length() >= 1) {
			if(field.trim().equals("Code")) {
				return getCode();
			} else if(field.trim().equals("Name")) {
				return getName();
			} else if(field.trim().equals("NameFirst")) {
				return getNameFirst();
			} else if(field.trim().equals("NameLast")) {
				return getNameLast();
			} else if(field.trim().equals("NameRegular")) {
				return isNameRegular();
			} else if(field.trim().equals("Price")) {
				return getPrice();
			} else if(field.trim().equals("PaymentPrice")) {
				return getPaymentPrice();
			} else if(field.trim().equals("DiscountRate")) {
				return getDiscountRate();
			} else if(field.trim().equals("StartDate")) {
				return getStartDate();
			} else if(field.trim().equals("EndDate")) {
				return getEndDate();
			} 
		}
		return "";
	}

	public String getDiscountRate() {
		return this.discountRate;
	}

	public String getEndDate() {
		return this.endDate;
	}
	
	public String getName() {
		return this.name;
	}

	/**
	 * Uses "개월" as the split word when the name contains it, otherwise "일", and returns everything
	 * before that word's first occurrence. For example, "3개월 이용권" gives "3". A name with neither
	 * word gives "".
	 */
	public String getNameFirst() {
		// 상품명에서 기간 표기("개월", 없으면 "일") 앞부분
		if(this.name != null && this.name.trim().length() >= 1) {			
			if(this.name.contains("개월") || this.name.contains("일")) {
				String value = "개월";
				if(!this.name.contains("개월")) value = "일";
				
				String temp = this.name.substring(0, this.name.indexOf(value));
				return temp;
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Uses the same split-word choice as getNameFirst but returns the word and everything after
	 * it, so "3개월 이용권" gives "개월 이용권". Unlike getNameFirst, a name with neither word is returned
	 * whole.
	 */
	public String getNameLast() {
		if(this.name != null && this.name.trim().length() >= 1) {
			if(this.name.contains("개월") || this.name.contains("일")) {
				String value = "개월";
				if(!this.name.contains("개월")) value = "일";
				
				String temp = this.name.substring(this.name.indexOf(value));
				return temp;
			} else {
				return this.name;
			}
		} else {
			return "";
		}		
	}
	
	public String getPaymentPrice() {
		return this.paymentPrice;
	}

	public String getPrice() {
		return this.price;
	}

	public String getStartDate() {
		return this.startDate;
	}
	
	/**
	 * Returns a string rather than a boolean so getData can pass it straight through. It gives "1"
	 * when the name contains "정기결제" and "0" otherwise, including for an empty name.
	 */
	public String isNameRegular() {
		if(this.name != null && this.name.trim().length() >= 1) {
			if(this.name.contains("정기결제"))
				return "1";
			else
				return "0";
		} else {
			return "0";
		}
	}
	
	public void set(byte[] b, int offset) {
		// A null or empty array leaves all fields unchanged. Otherwise name starts at offset + 11,
		// the three price fields at + 61, + 70 and + 79, and the dates at + 88 and + 96.
		if(b != null && b.length >= 1) {
			setCode(TextUtils2.getSubByteToString(b, offset, SIZE_CODE));
			offset += SIZE_CODE;
			
			setName(TextUtils2.getSubByteToString(b, offset, SIZE_NAME));
			offset += SIZE_NAME;
			
			setPrice(TextUtils2.getSubByteToString(b, offset, SIZE_PRICE));
			offset += SIZE_PRICE;
			
			setPaymentPrice(TextUtils2.getSubByteToString(b, offset, SIZE_PAYMENT_PRICE));
			offset += SIZE_PAYMENT_PRICE;
			
			setDiscountRate(TextUtils2.getSubByteToString(b, offset, SIZE_DISCOUNT_RATE));
			offset += SIZE_DISCOUNT_RATE;
			
			setStartDate(TextUtils2.getSubByteToString(b, offset, SIZE_START_DATE));
			offset += SIZE_START_DATE;
			
			setEndDate(TextUtils2.getSubByteToString(b, offset, SIZE_END_DATE));
		}
	}
	
	public void setAttention(boolean attention) {
		this.attention = attention;
	}
	
	/**
	 * Null or whitespace-only input becomes "", and anything else is trimmed. Every string setter
	 * in this class uses the same rule.
	 */
	public void setCode(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1)
			v = value.trim();
		
		this.code = v;
	}
	
	public void setDiscountRate(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1)
			v = value.trim();
		
		this.discountRate = v;
	}

	public void setEndDate(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1)
			v = value.trim();
		
		this.endDate = v;
	}

	public void setName(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1)
			v = value.trim();
		
		this.name = v;
	}
	
	public void setPaymentPrice(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1)
			v = value.trim();
		
		this.paymentPrice = v;
	}
	
	public void setPrice(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1)
			v = value.trim();
		
		this.price = v;
	}
	
	public void setStartDate(String value) {
		String v = "";
		if(value != null && value.trim().length() >= 1)
			v = value.trim();
		
		this.startDate = v;
	}

}
