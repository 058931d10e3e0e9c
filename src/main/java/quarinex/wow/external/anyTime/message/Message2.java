/*
 * Base type for the received message kinds: each getter returns an empty string and setData does
 * nothing, so a subclass overrides only what it uses. createData picks the subclass from a code
 * string.
 */
package quarinex.wow.external.anyTime.message;

public class Message2 {
	public Message2() {
	}
	
	public static Message2 createData(String code){
		// A null or blank code gives null, as does any code not matched below. Matching uses
		// equals on the untrimmed code, so " 200" also gives null.
		if( code == null || code.trim().length() <= 0 ) return null;
		Message2 msg = null;
		
		if( "100".equals(code) ) {
			msg = new PriceAlertData();
		} else if( "110".equals(code) ) {
			msg = new StockAlertData();
		} else if( "120".equals(code) ) {
			msg = new StockSimpleAlertData();
		} else if( IndexGridData.CODE.equals(code) ) {
			msg = new IndexGridData();
		} else if( NoticeData.CODE.equals(code) ) {
			msg = new NoticeData();
		} else if( LinksData.CODE.equals(code) ) {
			msg = new LinksData();
		} else if( LinkData.CODE.equals(code) ) {
			msg = new LinkData();
		} else if( MessageData.CODE.equals(code) ) {
			msg = new MessageData();
		}
		
		return msg;
	}
	
	/** 코드 */
	public String getCode(){
		return "";
	}
	
	/** 가변형태 */
	public String getFormName(boolean isLand){
		return "";
	}
	
	/** 노티 타이틀 */
	public String getNotificationTitle(){
		return "";
	}
	
	/** 노티 뷰 인덱스 */
	public String getNotificationViewIndex(){
		return "";
	}
	
	/** 텍스트 */
	public String getText(){
		return "";
	}
	
	/** 노티 뷰 데이터 */
	public String getNotificationViewData(String data){
		return "";
	}
	
	/** 전체 데이터 */
	public String getData(){
		return "";
	}
	
	/** 노티 데이터 */
	public String getNotificationData(){
		return "";
	}
	
	/** byte 형태로 1차 파싱 */
	public void setData(byte[] data){
	}
}
