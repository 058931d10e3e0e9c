/*
 * Collects NoticeMessage items decoded from raw byte records and labels the first item of each run
 * of equal dates with a readable date header. Callers add items in display order, then call
 * updateDateHeader.
 */
package app.bytes;

import app.config.NoticeMessage;

import java.util.ArrayList;
import java.util.Calendar;

public class DateCache {

	private static DateCache instance = null;

	private ArrayList<NoticeMessage> dates;

	public DateCache() {
		dates = new ArrayList<NoticeMessage>();
		reset();
	}

	/**
	 * Parses a yyyyMMdd string. The month drops by one because Calendar months start at zero, and
	 * DAY_OF_WEEK runs from 1 for Sunday, so subtracting one indexes DAYS, which starts at Sunday.
	 */
	private String getDateDay(String strDate) {

		String[] DAYS = {" 일요일", " 월요일", " 화요일", " 수요일", " 목요일", " 금요일", " 토요일"};

		Calendar today = Calendar.getInstance();

		int year = Integer.parseInt(strDate.substring(0, 4));
		int month = Integer.parseInt(strDate.substring(4, 6)) - 1;
		int day = Integer.parseInt(strDate.substring(6, 8));
		today.set(Calendar.YEAR, year);
		today.set(Calendar.MONTH, month);
		today.set(Calendar.DAY_OF_MONTH, day);

		int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
		int dateType = dayOfWeek - 1;

		String strDay = DAYS[ dateType ];

		return strDay;
	}

	private void reset() {
		dates.clear();
	}

	public static DateCache getInstance() {
		if (instance == null) {
			instance = new DateCache();
		}
		return instance;
	}

	public void add(byte[] s, int n) {
		if (s == null || s.length < 1)
			return;
		NoticeMessage item = new NoticeMessage(s, n);
		dates.add(item);
	}

	public void clear() {
		dates.clear();
	}

	/**
	 * Returns null when the list is empty; otherwise an index outside 0 to size()-1 throws
	 * IndexOutOfBoundsException.
	 */
	public NoticeMessage get(int nIndex) {
		if (dates == null || dates.size() <= 0)
			return null;
		return dates.get(nIndex);
	}

	public int size() {
		return dates.size();
	}

	/**
	 * Compares each item only with the last header date, so for dates X, X, Y the first and third
	 * items get headers in the form yyyy/MM/dd plus a weekday name.
	 */
	public void updateDateHeader() {
		String tempDate = "";
		String headerDate;

		for (int idx = 0; idx < dates.size(); idx++) {
			NoticeMessage item = dates.get(idx);

			if( null != item ) {
				if (!item.getDate().equals(tempDate)) {
					tempDate = item.getDate();
					headerDate = String.format("%s/%s/%s", item.getDate().substring(0, 4), item.getDate().substring(4, 6), item.getDate().substring(6, 8));
					headerDate += getDateDay(tempDate);
					item.setDateHeader(headerDate);
				}
			}
		}
	}
}
