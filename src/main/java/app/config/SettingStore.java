/*
 * Reads and writes app settings as strings in one named repository instance, under the "SAVE_KEY"
 * group and addressed by section and key. The static helpers wrap that store. The boolean helpers
 * map a stored string to true or false by comparing it with a caller-supplied string for true.
 * initSettingKey writes a set of defaults and overwrites current values. loadSettingKey writes a
 * larger set of defaults but only where the stored value is null or blank, so values already
 * stored are kept.
 */
package app.config;

import axis.common.util.axRepository;

public class SettingStore {
	
	public static String LOGIN_OPTION_CERT_ONLY = "0"; //인증서로그인
	public static String LOGIN_OPTION_SISE_ONLY = "1"; //간편시세 로그인
	
	/**
	 * Writes the default only when the current value is null or whitespace. An empty default is
	 * therefore written again on every call but changes nothing.
	 */
	private void setValueIfEmpty(String section, String key, String value) {
		String v = getValue(section, key);
		if(v == null || v.trim().length() < 1) {
			setValue(section, key, value);
		}
	}
	
	/**
	 * True when the trimmed stored value equals the trimmed value argument, and a null or blank
	 * argument compares as "". For example, stored "Y" with value " Y " gives true, while nothing
	 * stored (null) gives false.
	 */
	public static boolean getBooleanValue(String section, String key, String value) {
		String v1 = ""; 
		if(value != null && value.trim().length() > 0 ) v1 = value.trim();

		String v2 = getValue(section, key);
		if(v2 != null && v2.trim().equals(v1)) 
			return true;
		else
			return false;		
	}
	
	/**
	 * Returns trimmed value1 when the stored value matches it. Otherwise, including when nothing
	 * is stored, it returns trimmed value2, or "" if value2 is blank.
	 */
	public static String getBooleanValueToString(String section, String key, String value1, String value2) {
		String v1 = ""; 
		if(value1 != null && value1.trim().length() > 0 ) v1 = value1.trim();
		
		String v2 = ""; 
		if(value2 != null && value2.trim().length() > 0 ) v2 = value2.trim();

		String v3 = getValue(section, key);
		if(v3 != null && v3.trim().equals(v1)) 
			return v1;
		else
			return v2;		
	}	

	public static String getValue(String section, String key) {
		return axRepository.getInstance("ThreeTempo").getValue("SAVE_KEY", section, key);
	}
	
	/**
	 * Stores trimmed value1 for true and trimmed value2 for false. Reading back with
	 * getBooleanValue(section, key, value1) returns the same boolean as long as the two strings
	 * differ after trimming.
	 */
	public static void setBooleanValue(String section, String key, boolean value, String value1, String value2) {

		String v1 = "";
		if(value1 != null && value1.trim().length() > 0 ) v1 = value1.trim();

		if(value)
			axRepository.getInstance("ThreeTempo").setValue("SAVE_KEY", section, key, v1);
		else {
			String v2 = "";
			if(value2 != null && value2.trim().length() > 0 ) v2 = value2.trim();
			axRepository.getInstance("ThreeTempo").setValue("SAVE_KEY", section, key, v2);
		}
	}
	
	public static void setValue(String section, String key, String value) {
		axRepository.getInstance("ThreeTempo").setValue("SAVE_KEY", section, key, value);
	}
	
	/**
	 * Overwrites these keys unconditionally, so calling it resets them to defaults. It writes
	 * fewer keys than loadSettingKey and leaves the ACCESS_TERMS, HELP and INVEST_ASSISTANT_COUNT
	 * entries as they are.
	 */
	public void initSettingKey() {

		setValue("SETTING", "SETTING_ALWAYS_ON", "Y");

		setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV", "Y");			// 투자정보
		setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_SOUND", "0");			// 알림음
		setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_VIBRATION", "1");	// 진동
		setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_LOOP", "0");
		
		// 기본설정
		setValue("HOME", "HOME_KOREA_JISU_CHART", "001,201");				// 국내지수차트
		setValue("HOME", "HOME_KOREA_JISU_TILE", "NII@NI225,SHS@000001,HSI@HSCI");				// 국내지수테일
		setValue("HOME", "HOME_GLOBAL_JISU_CHART", "DJI@DJI,NAS@IXIC");		// 해외지수차트
		setValue("HOME", "HOME_GLOBAL_JISU_TILE", "CME@ES,CME@NQ,USI@SOXX");			// 해외지수테일
		setValue("HOME", "HOME_MARKET_JISU_TILE", "WTI,DU,GC,USDKRW,EURKRW,JPYKRW");	//마켓지표

		// 홈설정
		setValue("SETTING", "SETTING_KOREA_JISU_CHART_CHECK", "1,1,0,0,0,0,0");		// 국내지수차트 설정
		setValue("SETTING", "SETTING_KOREA_JISU_TILE_CHECK", "0,0,0,0,1,1,1,0,0,0");	// 국내지수테일 설정
		setValue("SETTING", "SETTING_GLOBAL_JISU_TILE_CHECK", "0,0,1,1,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");	// 해외지수테일 설정
		setValue("SETTING", "SETTING_MARKET_JISU_TILE_CHECK", "1,1,0,1,0,0,0,0,1,1,1,0");	//마켓지표 설정

		// RTS
		setValue("SETTING", "RTS", "1");	//rts설정
	}
	
	/**
	 * Fills only keys that are missing or blank, so repeated calls keep any value already stored.
	 */
	public void loadSettingKey() {
		
		setValueIfEmpty("SETTING", "SETTING_ALWAYS_ON", "Y");
		
		setValueIfEmpty("ACCESS_TERMS", "ACCESS_TERMS", "0");

		setValueIfEmpty("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV", "Y");			// 투자정보		
		setValueIfEmpty("INVEST_ASSISTANT", "INVEST_ASSISTANT_SOUND", "0");			// 알림음
		setValueIfEmpty("INVEST_ASSISTANT", "INVEST_ASSISTANT_VIBRATION", "1");		// 진동
		setValueIfEmpty("INVEST_ASSISTANT", "INVEST_ASSISTANT_LOOP", "0");
		setValueIfEmpty("INVEST_ASSISTANT", "INVEST_ASSISTANT_COUNT", "0");

		setValueIfEmpty("HELP", "HELP_HOME", "0");			// 기능별 도움말
		setValueIfEmpty("HELP", "HELP_SCORE", "0");
		setValueIfEmpty("HELP", "HELP_THEMA", "0");
		setValueIfEmpty("HELP", "HELP_HAND", "0");
		setValueIfEmpty("HELP", "HELP_TOP", "0");

		setValueIfEmpty("HELP", "HELP_EVENT_POPUP1", "1");			// 홈 팝업
		setValueIfEmpty("HELP", "HELP_EVENT_POPUP2", "1");
		setValueIfEmpty("HELP", "HELP_EVENT_POPUP3", "1");
		setValueIfEmpty("HELP", "HELP_EVENT_POPUP4", "1");
		
		// The empty default means this key stays blank until something else writes to it.
		setValueIfEmpty("HELP", "HELP_NOTICE_POPUP", "");	// 공지사항팝업
		
		// 기본설정
		setValueIfEmpty("HOME", "HOME_KOREA_JISU_CHART", "001,201");				// 국내지수차트 기본 설정
		setValueIfEmpty("HOME", "HOME_KOREA_JISU_TILE", "NII@NI225,SHS@000001,HSI@HSCI");				// 국내지수테일 기본 설정
		setValueIfEmpty("HOME", "HOME_GLOBAL_JISU_CHART", "DJI@DJI,NAS@IXIC");			// 해외지수차트 기본 설정
		setValueIfEmpty("HOME", "HOME_GLOBAL_JISU_TILE", "CME@ES,CME@NQ,USI@SOXX");				// 해외지수테일 기본 설정
		setValueIfEmpty("HOME", "HOME_MARKET_JISU_TILE", "WTI,DU,GC,USDKRW,EURKRW,JPYKRW");	// 마켓지표 기본 설정

		// 홈설정
		setValueIfEmpty("SETTING", "SETTING_KOREA_JISU_CHART_CHECK", "1,1,0,0,0,0,0");	// 국내지수차트 설정데이터
		setValueIfEmpty("SETTING", "SETTING_KOREA_JISU_TILE_CHECK", "0,0,0,0,1,1,1,0,0,0");	// 국내지수테일 설정데이터
		setValueIfEmpty("SETTING", "SETTING_GLOBAL_JISU_TILE_CHECK", "0,0,1,1,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");	// 해외지수테일 설정데이터
		setValueIfEmpty("SETTING", "SETTING_MARKET_JISU_TILE_CHECK", "1,1,0,1,0,0,0,0,1,1,1,0");	// 마켓지표 설정데이터

		// RTS
		setValueIfEmpty("SETTING", "RTS", "1");	//rts설정
	}
}
