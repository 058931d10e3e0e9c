/*
 * Defines the string names used as groups and keys for stored app values: user info, access terms,
 * help screens, home tiles and charts, settings, the invest assistant and login data. Each GROUP_
 * constant is followed by the keys that belong to it. SAVE_KEY_FILE_NAME names a file rather than
 * a group or a key. A stored value is found only when the code writing it and the code reading it
 * pass the same constants, so callers should use these fields instead of retyping the literals.
 */
package app.config;

public class AppKeys {
    public static final String GROUP_USER_INFO = "USER_INFO";
    public static final String KEY_USER_PHONE = "KEY_USER_PHONE";

    public static final String GROUP_ACCESS_TERMS = "ACCESS_TERMS";
    /**
     * Holds the same text as GROUP_ACCESS_TERMS, so the two constants differ only in the role the
     * caller gives them.
     */
    public static final String KEY_ACCESS_TERMS = "ACCESS_TERMS";

    /**
     * One key per help screen or popup under GROUP_HELP; the four event popup keys differ only by
     * their trailing number.
     */
    public static final String GROUP_HELP = "HELP";
    public static final String KEY_HELP_HOME = "HELP_HOME";
    public static final String KEY_HELP_TOP = "HELP_TOP";
    public static final String KEY_HELP_THEMA = "HELP_THEMA";
    public static final String KEY_HELP_SCORE = "HELP_SCORE";
    public static final String KEY_HELP_HAND = "HELP_HAND";
    public static final String KEY_HELP_EVENT_POPUP1 = "HELP_EVENT_POPUP1";
    public static final String KEY_HELP_EVENT_POPUP2 = "HELP_EVENT_POPUP2";
    public static final String KEY_HELP_EVENT_POPUP3 = "HELP_EVENT_POPUP3";
    public static final String KEY_HELP_EVENT_POPUP4 = "HELP_EVENT_POPUP4";
    public static final String KEY_HELP_NOTICE_POPUP = "HELP_NOTICE_POPUP";

    public static final String GROUP_HOME = "HOME";
    public static final String KEY_HOME_MARKET_JISU_TILE = "HOME_MARKET_JISU_TILE";
    public static final String KEY_HOME_KOREA_JISU_TILE = "HOME_KOREA_JISU_TILE";
    public static final String KEY_HOME_KOREA_JISU_CHART = "HOME_KOREA_JISU_CHART";
    public static final String KEY_HOME_GLOBAL_JISU_TILE = "HOME_GLOBAL_JISU_TILE";
    public static final String KEY_HOME_GLOBAL_JISU_CHART = "HOME_GLOBAL_JISU_CHART";

    public static final String GROUP_SETTING = "SETTING";
    public static final String KEY_SETTING_ALWAYS_ON = "SETTING_ALWAYS_ON";
    /**
     * The stored text does not always follow the constant's name: this value keeps the KEY_
     * prefix, and KEY_SETTING_RTS is just "RTS". Go through the constant rather than building a
     * key from a name.
     */
    public static final String KEY_SETTING_MENU = "KEY_SETTING_MENU";
    public static final String KEY_SETTING_RTS = "RTS";
    public static final String KEY_SETTING_CHART = "SETTING_CHART";
    public static final String KEY_SETTING_MARKET_JISU_TILE_CHECK = "SETTING_MARKET_JISU_TILE_CHECK";
    public static final String KEY_SETTING_GLOBAL_JISU_TILE_CHECK = "SETTING_GLOBAL_JISU_TILE_CHECK";
    public static final String KEY_SETTING_KOREA_JISU_TILE_CHECK = "SETTING_KOREA_JISU_TILE_CHECK";
    public static final String KEY_SETTING_KOREA_JISU_CHART_CHECK = "SETTING_KOREA_JISU_CHART_CHECK";

    public static final String GROUP_INVEST_ASSISTANT = "INVEST_ASSISTANT";
    public static final String KEY_INVEST_ASSISTANT_RECV="INVEST_ASSISTANT_RECV";
    public static final String KEY_INVEST_ASSISTANT_SOUND="INVEST_ASSISTANT_SOUND";
    public static final String KEY_INVEST_ASSISTANT_VIBRATION="INVEST_ASSISTANT_VIBRATION";
    public static final String KEY_INVEST_ASSISTANT_LOOP="INVEST_ASSISTANT_LOOP";
    public static final String KEY_INVEST_ASSISTANT_COUNT="INVEST_ASSISTANT_COUNT";

    /**
     * A file name, not a key; ConfigManager.getConfigSavekeyFileName returns its own literal
     * instead of this value.
     */
    public static final String SAVE_KEY_FILE_NAME = "SAVE_KEY";

    public static final String GROUP_LOGIN = "LOGIN";
    /**
     * Each login key stores text identical to its constant's name, including the lowercase key
     * prefix.
     */
    public static final String keyUserLoginID = "keyUserLoginID";
    public static final String keyLoginID = "keyLoginID";
    public static final String keyLoginSnsName = "keyLoginSnsName";
    public static final String keyLoginSnsType = "keyLoginSnsType";
    public static final String keyLoginPrevSnsType = "keyLoginPrevSnsType";
    public static final String keyPrevLoginSnsName = "keyPrevLoginSnsName";
    public static final String keyLoginName = "keyLoginName";
    public static final String keyPrevLoginID = "keyPrevLoginID";
    public static final String keyLoginPaidAdmission = "keyLoginPaidAdmission";
    public static final String keyLoginPaidDate = "keyLoginPaidDate";
    public static final String keyOptionSAVEID = "keyOptionSAVEID";
    public static final String keyOptionSISEONLY = "keyOptionSISEONLY";
    public static final String keyOptionREALTIME = "keyOptionREALTIME";
    public static final String keyOptionLOGINLEVEL = "keyOptionLOGINLEVEL";
}
