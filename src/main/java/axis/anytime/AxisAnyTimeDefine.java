/*
 * Holds shared string constants used as JSON field names for cloud and push messages, one-byte
 * type codes for message kinds, and one-letter or word codes that mark push and push-error
 * categories. The class has no behavior; every member is a public static final constant, so values
 * are fixed at compile time and copied into callers.
 */
package axis.anytime;

/**
 * Has no instance state, so it is only read through its static constants.
 */
public class AxisAnyTimeDefine {
    // 클라우드 관련 문자열 키값			// 초기화시.
    public static final String jsonIp = "ip";
    /**
     * Connection and identity keys are grouped with jsonIp above, under the initialization
     * comment.
     */
    public static final String jsonPort = "port";
    public static final String jsonUserID = "userID";
    public static final String jsonUniqueUserID = "uniqueUserID";
    public static final String jsonDeviceID = "deviceID";
    public static final String jsonAutoCloud = "autoCloud";

    /**
     * Device, OS and registration keys sit next to the cloud keys, though the group comment above
     * marks only the first block.
     */
    public static final String jsonDeviceGubn = "deviceGubn";
    public static final String jsonOsGubn = "osGubn";		// 안드로이드 아이폰 구분자
    public static final String jsonRegistrationID = "registrationID";
    public static final String jsonRegistrationInit = "registrationInit";
    public static final String jsonSenderID = "senderID";
    public static final String jsonReceive = "receive";
    public static final String jsonReceiveGubn = "receiveGubn";

    public static final String jsonCloudUse = "cloudUse";

    // 푸시 관련
    public static final String jsonRegistrationInGubn = "registrationInGubn";
    public static final String jsonRegistrationOutGubn = "registrationOutGubn";
    /**
     * These keys begin with a capital letter ("PushData", "QKey", "QTime", and later "FileTotal",
     * "DownFile" and others). JSON lookups and Android intent extras compare keys
     * case-sensitively, so "QKey" does not match a lowercase-first spelling such as "qKey".
     */
    public static final String jsonPushData = "PushData";
    public static final String jsonQKey = "QKey";
    public static final String jsonQTime = "QTime";
    public static final String jsonMsgGubn = "msgGubn";
    public static final String jsonMsgBody = "msgBody";
    public static final String jsonErrorGubn = "errorGubn";
    public static final String jsonCode = "code";
    public static final String jsonCodeGubn = "codeGubn";
    public static final String jsonSearchKey = "searchKey";
    public static final String jsonContinueKey = "continueKey";
    public static final String jsonContent = "content";
    public static final String jsonText = "text";
    // 푸시 관련	// 전체데이터요청 관련
    public static final String jsonCount = "count";				// 전체 카운트
    /**
     * These full-data request keys are plain lowercase field names; only some carry a label in the
     * source.
     */
    public static final String jsonHnam = "hnam";
    public static final String jsonJega = "jega";
    public static final String jsonKoga = "koga";				// 고가
    public static final String jsonSiga = "siga";
    public static final String jsonImageURL = "imageURL";

    /**
     * These three keys share the capitalised "File" prefix, so lookups must match that case
     * exactly.
     */
    public static final String jsonFileTotal = "FileTotal";
    public static final String jsonFileCurr = "FileCurr";
    public static final String jsonFile = "File";

    public static final String jsonDeleteGubn = "deleteGubn";
    public static final String jsonGridNext = "gridNext";
    public static final String jsonGridCount = "gridCount";
    public static final String jsonGridData = "gridData";
    public static final String jsonGridKey = "gridKey";
    public static final String jsonFilter = "filter";

    public static final String jsonContext = "context";
    public static final String jsonGvol = "gvol";
    public static final String jsonRate = "rate";
    public static final String jsonTime = "time";
    public static final String jsonCurr = "curr";

    public static final String jsonDiff = "diff";

    public static final String jsonMsgSkey = "msgSkey";
    public static final String jsonPackageName = "packageName";
    public static final String jsonClassName = "className";


    public static final String jsonDownFile = "DownFile";
    public static final String jsonDownString = "DownString";
    public static final String jsonUpString = "UpString";
    public static final String jsonUpString1 = "UpString1";
    public static final String jsonUpString2 = "UpString2";
    public static final String jsonUpString3 = "UpString3";

    public static final String jsonTitle = "title";
    public static final String jsonNoticeText = "noticeText";
    public static final String jsonButton1Text = "button1Text";
    public static final String jsonButton1Action = "button1Action";
    public static final String jsonButton2Text = "button2Text";
    public static final String jsonButton2Action = "button2Action";
    public static final String jsonLinkUrl = "linkUrl";
    public static final String jsonDate = "date";

    /**
     * These keys use underscores rather than camel case, so they must be matched exactly as
     * written here.
     */
    public static final String jsonTodayYS = "today_ys";
    public static final String jsonFutureYS = "future_ys";
    public static final String jsonFutureDiff = "future_diff";

    public static final String jsonBfMrjg = "bf_mrjg";
    public static final String jsonAfMrjg = "af_mrjg";
    public static final String jsonBfDiff = "bf_diff";
    public static final String jsonAfDiff = "af_diff";

    /**
     * Message kinds are numbered 1 through 9 with no gaps, and each fits in one byte. A new kind
     * needs a value outside this range so that no two kinds share a code.
     */
    public static final byte whatCloudInit		= (byte)1;// 초기화
    public static final byte whatPushInit		= (byte)2;// 푸쉬 초기화
    public static final byte whatPushStart		= (byte)3;// 푸쉬 시작
    public static final byte whatPushList		= (byte)4;// 푸쉬 목록
    public static final byte whatPushDayList	= (byte)5;// 푸쉬 일별 목록
    public static final byte whatPushDetail		= (byte)6;// 푸쉬 상세
    public static final byte whatPushDelete		= (byte)7;// 푸쉬 삭제
    /**
     * This code has no inline label; the string counterparts for this kind are the "LOOP" codes
     * further down.
     */
    public static final byte whatPushLoop		= (byte)8;
    public static final byte whatError		    = (byte)9;// 클라우드 오류 메세지

    /**
     * The error codes reuse the same values as the PUSH_GUBN_ codes below ("R", "L", "D", "LOOP",
     * "S", "l"). Comparing a value against either constant gives the same result, so the value
     * alone does not say which set it came from.
     */
    public static final String PUSH_ERROR_GUBN_START = "R";		// INIT REAL CASE
    public static final String PUSH_ERROR_GUBN_LIST = "L";		// INIT LIST CASE
    public static final String PUSH_ERROR_GUBN_DELETE = "D";
    /**
     * "LOOP" is the only code longer than one character, so it cannot be read as a single char
     * like the others.
     */
    public static final String PUSH_ERROR_GUBN_LOOP = "LOOP";

    public static final String PUSH_ERROR_GUBN_MESSAGE = "S";	// general case (from warning or error)
    /**
     * Lowercase "l" and uppercase "L" are separate codes. Comparisons must stay case-sensitive,
     * because equalsIgnoreCase would merge the daily-list case with the list case.
     */
    public static final String PUSH_ERROR_GUBN_DAY_LIST = "l";	// DAILY ERROR CASE

    /**
     * "Q" appears only in this set; there is no PUSH_ERROR_GUBN_ constant for init.
     */
    public static final String PUSH_GUBN_INIT = "Q";		// INIT
    public static final String PUSH_GUBN_START = "R";		// SAVE REAL CASE
    public static final String PUSH_GUBN_LIST = "L";		// SAVE LIST CASE
    public static final String PUSH_GUBN_DELETE = "D";
    public static final String PUSH_GUBN_LOOP = "LOOP";

    public static final String PUSH_GUBN_MESSAGE = "S";	// general case (from warning or error)
    public static final String PUSH_GUBN_DAY_LIST = "l";	// DAILY LIST CASE

}
