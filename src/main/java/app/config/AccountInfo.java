/*
 * Defines account product codes, account type codes and numeric classifications, together with
 * tables listing which account codes belong to each classification, plus a plain holder for one
 * account's display name, number, nicknames, product and password. The holder has no behavior;
 * every field starts as an empty string, so no field is null right after construction.
 */
package app.config;

public class AccountInfo {
	/**
	 * Account product codes are strings; ACCOUNT_6X is a single character and appears in none of
	 * the tables below.
	 */
	public static final String ACCOUNT_05 = "05";
	public static final String ACCOUNT_6X = "6";
	
	public static final String ACCOUNT_11 = "11";
	public static final String ACCOUNT_19 = "19";
	public static final String ACCOUNT_31 = "31";
	public static final String ACCOUNT_32 = "32";
	
	public static final String TYPE_ALL = "AA00";
	public static final String TYPE_AJ  = "AJ";    // 위탁형
	public static final String TYPE_AN  = "AN";    // 금현물형
	public static final String TYPE_AA  = "AA";    // 수익자형
	public static final String TYPE_AT  = "AT";    // 수탁형
	public static final String TYPE_AK  = "AK";    // 금F.O형
	
	public static final int GOODS_CLASSIFY_SYNTHESIZE				= 0;	//종합
	public static final int GOODS_CLASSIFY_BENEFICIARY				= 5;	//수익자 
	public static final int GOODS_CLASSIFY_ENTRUSTMENT				= 11;	//위탁
	public static final int GOODS_CLASSIFY_KOSPIFO_KOFEXFO			= 30;	//선옵
	public static final int GOODS_CLASSIFY_KOSPIFO					= 31;	//코스피
	public static final int GOODS_CLASSIFY_KOFEXFO					= 32;	//코프
	public static final int GOODS_CLASSIFY_DEPOSIT					= 60;	//기본예수금 
	public static final int GOODS_CLASSIFY_ALRAM					= 70;	//알람
	
	public static final int GOODS_CLASSIFY_COUNT					= 9;	//계좌종류개수
	
	/**
	 * Combined classifications use numbers apart from the single-kind ones, and their tables are
	 * the union of the matching single-kind tables below.
	 */
	public static final int GOODS_CLASSIFY_ENTRUSTMENT_KOSPIFO		= 13;	//위탁/코스피
	public static final int GOODS_CLASSIFY_ENTRUSTMENT_DEPOSIT      = 16;   //위탁/예수금
	
   /**
    * Each array lists the account codes grouped under the classification of the same name; for
    * example, ENTRUSTMENT_KOSPIFO joins the entrustment codes 11 and 19 with the KOSPI code 31,
    * and the deposit table is empty, so no account code falls under it.
    */
   public static final String[] GOODS_CLASSIFY_SYNTHESIZE_TYPE             = { ACCOUNT_05, ACCOUNT_11, ACCOUNT_19, ACCOUNT_31, ACCOUNT_32 };
   public static final String[] GOODS_CLASSIFY_BENEFICIARY_TYPE            = { ACCOUNT_05 };
   public static final String[] GOODS_CLASSIFY_ENTRUSTMENT_TYPE            = { ACCOUNT_11, ACCOUNT_19 };
   public static final String[] GOODS_CLASSIFY_ENTRUSTMENT_KOSPIFO_TYPE    = { ACCOUNT_11, ACCOUNT_19, ACCOUNT_31 };
   public static final String[] GOODS_CLASSIFY_ENTRUSTMENT_DEPOSIT_TYPE    = { ACCOUNT_11, ACCOUNT_19 };
   public static final String[] GOODS_CLASSIFY_KOSPIFO_KOFEXFO_TYPE        = { ACCOUNT_31, ACCOUNT_32 };
   public static final String[] GOODS_CLASSIFY_KOSPIFO_TYPE                = { ACCOUNT_31 };
   public static final String[] GOODS_CLASSIFY_KOFEXFO_TYPE                = { ACCOUNT_32 };
   public static final String[] GOODS_CLASSIFY_DEPOSIT_TYPE                = { };
   public static final String[] GOODS_CLASSIFY_ALRAM_TYPE                  = { ACCOUNT_11, ACCOUNT_19, ACCOUNT_31, ACCOUNT_32 };
	
	
	public String m_strAccountDisplayName;	//계좌명
	public String m_strAccountNumber;		//계좌번호
	public String m_strAccountName;			//계좌별명
	public String m_strAccountNicName;		//계좌약칭
	public String m_strAccountType;			//계좌상품
	public String m_strAccountPswd;			//계좌비밀번호
		
	public AccountInfo() {
		m_strAccountDisplayName = "";
		m_strAccountNumber = "";
		m_strAccountName = "";
		m_strAccountNicName = "";
		m_strAccountType = "";
		m_strAccountPswd = "";
	}
}
