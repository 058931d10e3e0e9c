/*
 * Runs a payment-gateway checkout inside a WebView and turns the gateway's result page into
 * app-side results and follow-up TRs. lu_setPurchaseItemInfo picks the gateway code, name, mall ID
 * and purchase type, then sends the order TR. Its reply reaches setData, and dispatchOrderData
 * builds the request URL for the WebView to load. When the page reaches the return URL, injected
 * script sends the page HTML to processHTML, which scrapes label/value rows into m_hashResult. The
 * handler then sets the purchase result, fires an event and, for bank results, sends the account
 * or auto-pay TR. Callback parameters from the bank-pay hand-off are kept in static fields.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseViewInterface;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.bytes.TextUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;

import quarinex.wow.threetempo.MainActivity;

//-----------------------------------------------------------------------------------------------------
// PayOne Q Web View
//-----------------------------------------------------------------------------------------------------
public class axPayOneQWebView extends axBaseObject {

	/**
	 * Message codes for m_pHandler; each one moves work from a TR reply or the JavaScript bridge
	 * onto the handler's thread.
	 */
	private final static int HANDLER_KEY_TRKEY_ACCOUNT	= 1;		// 계좌이체 결제
	private final static int HANDLER_KEY_LOAD_URL		= 2;		// WebView에서 요청 URL 호출
	private final static int HANDLER_KEY_LOAD_LISTENER	= 3;		// WebView에서 Page Load 완료 시 이벤트 처리
	private final static int HANDLER_KEY_TRKEY_APAY		= 4;		// 자동결제 결제
	
	/**
	 * Values of m_nPurchaseResult; RESULT_NONE stays until a return page has been parsed.
	 */
	private final static int RESULT_NONE	= 0;		// 결제 미진행
	private final static int RESULT_OK		= 1;		// 결제 성공
	private final static int RESULT_CANCEL	= 2;		// 결제 취소
	private final static int RESULT_ERROR	= 3;		// 결제 오류 
		
	/**
	 * TR keys passed to requestTRforForm and matched again in setData to tell which reply arrived.
	 */
	private final static int TRKEY_JUNO		= 1;		// 전표코드, 서비스명
	private final static int TRKEY_ACCOUNT	= 2;		// 계좌이체 결제
	private final static int TRKEY_APAY		= 3;		// 자동결제 결제
	
	private final static String TRCODE_JUNO		= "PIBOJUNO";
	private final static String TRCODE_ACCOUNT	= "PIBOACCN";
	private final static String TRCODE_APAY		= "PIBOAPAY";
		
	private final static String TITLE_PGNAME 	= "pgname";				// PG 명			(결제대행 서비스 별)
	
	private final static String TITLE_MALLID 	= "mallid";				// 상점아이디	(에스크로 서비스 별)
	/**
	 * TITLE_USERID, TITLE_AMT and TITLE_TID are also used by requestAutoPayTR as keys into
	 * m_hashResult.
	 */
	private final static String TITLE_AMT	 	= "amt";				// 결제금액 (원)
	private final static String TITLE_USERID 	= "userid";				// 사용자 ID
	private final static String TITLE_CLIENTID 	= "clientid";			// 가맹점 사용자 ID (가맹점에서 자체 부여한 고객ID)
	private final static String TITLE_SVCNM		= "svcnm";				// 서비스명
	private final static String TITLE_ORDNO		= "ordno";				// 주문번호		(가맹점 주문번호) - 유니크한 주문번호
	private final static String TITLE_ORDNM		= "ordnm";				// 주문명		(가맹점 주문명)
	private final static String TITLE_PNAME		= "pname";				// 결제 상품명	(가맹점 상품명)
	private final static String TITLE_TID		= "tid";				// 터미널 ID	(터미널 아이디 : 자동결제 승인시 터미널ID를 넘겨줄 경우 추가)
	
	// 결제 결과 TR TITLE
	private final static String TITLE_MEANINFO	= "결제수단정보";			// 20
	/**
	 * Labels exactly as processHTML reads them from a result row's first cell; a lookup only hits
	 * when the text matches. The trailing numbers match the byte widths these fields get in
	 * requestAccountTR.
	 */
	private final static String TITLE_ORDERNO	= "주문번호";
	private final static String TITLE_GOODSNAME	= "결제서비스명/결제상품명";
	private final static String TITLE_ORIGINNO	= "결제고유번호";
	private final static String TITLE_MEANNO	= "결제수단승인번호";
	private final static String TITLE_CARDNO	= "카드승인번호";		// 8
	private final static String TITLE_COST		= "결제금액";			// 12
	private final static String TITLE_DATETIME	= "결제일자 / 결제시간";	// 14
	private final static String TITLE_ERRCODE	= "에러코드";
	private final static String TITLE_ERRMESSAGE= "에러메세지";
	private final static String TITLE_DUEDATE	= "유효기간";			// 8	(가상계좌 결제 정보에만 사용)
	private final static String TITLE_BANKNAME	= "은행명";			// 32	(가상계좌 결제 정보에만 사용)
	private final static String TITLE_ACCOUNTNO	= "계좌번호";			// 16	(가상계좌 결제 정보에만 사용)
	private final static String TITLE_ACCOUNTNAME="계좌주명";			// 20	(가상계좌 결제 정보에만 사용)
	private final static String TITLE_SENDAMOUNT= "송금액";			// 12
	/**
	 * requestAutoPayTR reads TITLE_BILLKEY1 for SmartPhone_Auto and TITLE_BILLKEY2 for the other
	 * auto type, into a 128-byte field.
	 */
	private final static String TITLE_BILLKEY1	= "billkey";		// 128	(스마트폰 자동결제 승인에서 빌키발급 시 추가 정보)
	private final static String TITLE_BILLKEY2	= "cardno";			// 128	(카드 자동결제 승인에서 빌키발급 시 추가 정보)
	private final static String TITLE_ETCPARAMS	= "고객사 기타 설정 값";	// 128

	/**
	 * Set by lu_setPurchaseItemInfo. After the result page, Account leads to the account TR and
	 * the two _Auto types to the auto-pay TR, both only when a bank name was scraped; Credit and
	 * SmartPhone send neither.
	 */
	private enum PurchaseType {
		Account, Credit, SmartPhone, Credit_Auto, SmartPhone_Auto
	}
	
	/**
	 * Read through lu_getPurchaseResult; written only by the LOAD_LISTENER case of the handler.
	 */
	private int m_nPurchaseResult = RESULT_NONE;		// 결제 결과 ( 결제 성공/실패/취소/오류 )
	
	private Handler m_pHandler = null;
	
	//------------------------------------------------
	// 결제 수단 정보
	//------------------------------------------------
	private PurchaseType m_purchaseType = PurchaseType.Credit;
	/**
	 * Built by dispatchOrderData and loaded by the LOAD_URL handler case.
	 */
	private String m_strRequestURL = null;
	/**
	 * Replaced by field 9 of the order reply; onPageStarted and onPageFinished compare page URLs
	 * to it for exact equality.
	 */
	private String m_strReturnURL = null;
	/**
	 * Chosen by lu_setPurchaseItemInfo and read by dispatchOrderData and requestAutoPayTR, so that
	 * call has to come first.
	 */
	private String m_strPgName = null;
	private String m_strPgCode = null;
	private String m_strMallId = null;

	/**
	 * Created at the end of the constructor, cleared and refilled by each processHTML call, then
	 * read by the handler and both TR builders.
	 */
	private HashMap<String, String> m_hashResult = null; 


	/**
	 * The WebView placed in m_pView; it carries the gateway pages and meets the form's view
	 * interface with mostly fixed answers.
	 */
	private class subView extends WebView implements axBaseViewInterface {

		/**
		 * Mirrors the last setVisible call; onPageStarted hides the view without touching this
		 * flag.
		 */
		private boolean m_bVisible = true;


		@SuppressLint("SetJavaScriptEnabled")
		public subView(Context context, foLayoutProperties foProperties, Rect rect) {
			super(context);
			
			setWebViewClient(new DraftWebViewClient());
			setWebChromeClient(new MyChromClient());

			// Pages that declare no charset are decoded as MS949, the same charset
			// requestAutoPayTR uses for its log.
			getSettings().setDefaultTextEncodingName("MS949");
			getSettings().setJavaScriptEnabled(true);
			getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// HTMLOUT is the name the script injected in onPageFinished calls, so both places must
			// change together.
			addJavascriptInterface(new LoadListener(), "HTMLOUT");
			getSettings().setSupportMultipleWindows(false);
			getSettings().setLoadWithOverviewMode(true);
			getSettings().setUseWideViewPort(true);
			
			// Applies visibility bit 2 and lays out at m_Rect; the rect argument is not used here.
			this.setProperties( foProperties);
		}

		/**
		 * Passes alerts to the default handling unchanged.
		 */
		private class MyChromClient extends WebChromeClient {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			};
		}
		
		/**
		 * Bridge object exposed to page script as window.HTMLOUT.
		 */
		class LoadListener {
			/**
			 * Page script calls this on a WebView background thread, so the outcome is handed to
			 * m_pHandler instead of being acted on here.
			 */
			@android.webkit.JavascriptInterface
			public void processHTML(final String html) {
				// Clearing first keeps labels from an earlier return page out of this result.
				m_hashResult.clear();
				
				// The fixed childNode path fits one page layout. Any other layout throws
				// IndexOutOfBoundsException, which is caught, so the message below still goes out
				// with whatever was collected; an empty map ends as RESULT_CANCEL.
				try {
					// 전체 데이터 트리
					Document document = Jsoup.parse(html);
					// 거래내용이 있는 트리
					Node root = document.body().childNode(1).childNode(1).childNode(0).childNode(1).childNode(3).childNode(1);
					// 거래내용 삽입
					for(int i=0;i<root.childNodeSize();i=i+2) {
						
						// Only rows with exactly five child nodes count; children 1 and 3 are then
						// the label cell and the value cell.
						if(root.childNode(i).childNodeSize()==5) {
							
							// A cell with more than one child gives its second child, otherwise
							// its first.
							Node node1 = (root.childNode(i).childNode(1).childNodeSize()>1)?root.childNode(i).childNode(1).childNode(1):root.childNode(i).childNode(1).childNode(0);
							Node node2 = (root.childNode(i).childNode(3).childNodeSize()>1)?root.childNode(i).childNode(3).childNode(1):root.childNode(i).childNode(3).childNode(0);
							
							// node1 안에 엔티티가 하나 더 있을 경우 처리 (현재 PG에서 만들어준 웹페이지에는 결제 서비스명/결제 상품명인 node1 적용)
							if(node1.childNodeSize()>0) node1 = node1.childNode(0);
							
							// 결과 내용 안에 엔티티가 하나 더 있을 경우 처리 (송금액 항목)
							if(node2.childNodeSize()>0) node2 = node2.childNode(0);
							
							// The value is the trimmed markup of the chosen node; the label is cut
							// out of the node's markup below.
							String strNode1 = node1.toString();
							String strResult = node2.toString().trim();
							
							// Takes the text between the first '>' and the next '<'. For example,
							// <b>은행명</b> gives 은행명. A node with no tag makes substring throw,
							// which ends the scan through the catch below.
							strNode1 = strNode1.substring(strNode1.indexOf(">")+1, strNode1.indexOf("<", strNode1.indexOf(">")+1));
							
							// A repeated label overwrites the value from an earlier row.
							m_hashResult.put(strNode1, strResult);
						};
					}
				}catch(IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				
				// Sent even after a caught exception, so every parse leads to a result decision.
				m_pHandler.sendEmptyMessage(HANDLER_KEY_LOAD_LISTENER);
			}
		}
		
		/**
		 * Routes app-launch and download URLs out of the WebView and watches for the return URL.
		 */
		private class DraftWebViewClient extends WebViewClient {

			@TargetApi(4)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// A URL holding any of these fragments goes to another app instead of loading
				// here; others get the default handling. Because .apk and market are plain
				// substrings, they match anywhere in the URL.
				if(url.contains("DroidXAntivirus.apk") ||
				   url.contains("droidxantivirus") ||
 				   url.contains("vguardstart") ||       
				   url.contains("vguardcheck") ||     
				   url.contains("vguardend") ||
				   url.contains("ahnlabv3mobileplus") ||
				   url.contains("smshinhanansimclick") ||
				   url.contains("smhyundaiansimclick") ||
				   url.contains("hdcardappcardansimclick") ||
				   url.contains("http://m.ahnlab.com/kr/site/download") || 
				   url.contains(".apk") ||
				   url.contains("shinhan-sr-ansimclick") ||
				   url.contains("lottesmartpay") ||
				   url.contains("mpocket.online.ansimclick") ||
				   url.contains("ansimclickscard") ||
				   url.contains("ispmobile") ||
				   url.contains("market") ||
				   url.contains("mvaccinestart") ||
				   url.contains("kftc-bankpay") ||
				   url.contains("cloudpay") ||
				   url.contains("hanaansim")) {

					try {
						
						Intent intent;
						
						try {
							// A URL that cannot be parsed returns false, so the WebView loads it
							// itself.
							intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						}catch (URISyntaxException ex) { 
							return false;  
						}
						
						// intent: URLs are resolved through the package manager; other schemes are
						// viewed directly below.
						if(url.startsWith("intent")) {
							// When no activity handles the intent and it names a package, a market
							// search for that package opens instead.
							if (MainActivity.sharedActivity().getPackageManager().resolveActivity(intent,0) == null) {
								String packageName = intent.getPackage();
								if (packageName != null) {
									Uri uri = Uri.parse("market://search?q=pname:" + packageName);

									Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
									MainActivity.sharedActivity().startActivity(intent2);
									return true;
								}
							}
							
							String dataString = null;
							
							// Bank-pay hand-off: drops the first 106 characters of the data
							// string, appends '&', URL-decodes the rest, stores its callback
							// values, then starts the bank-pay activity with the string as
							// requestInfo.
							if(url.contains("kftc-bankpay")) {
								dataString = intent.getDataString();
								dataString = dataString.substring(106);
								dataString = dataString + "&";
								
								try {
									// On an encoding failure the undecoded string is used as is.
									dataString = URLDecoder.decode(dataString, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								
								// Runs before the app starts, so getCallBackParameters already has
								// these values.
								subView.this.getCallbackparam(dataString);
								
								Intent intent3 = new Intent(Intent.ACTION_MAIN);
								intent3.setComponent(new ComponentName("com.kftc.bankpay.android"
																		, "com.kftc.bankpay.android.activity.MainActivity"));
								intent3.putExtra("requestInfo", dataString);
								
								// The result comes back to MainActivity's onActivityResult under
								// request code 34.
								MainActivity.sharedActivity().startActivityForResult(intent3, 34);
								return true;
								
							}
							else {
								// Only the intent's data string is viewed; its package and extras
								// are not used on this path.
								dataString = intent.getDataString();
								Uri uri = Uri.parse(dataString);

								Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
								MainActivity.sharedActivity().startActivity(intent2);
								return true;
							}
							
							
						}else {
							Uri uri = Uri.parse(url);
							
							Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
							MainActivity.sharedActivity().startActivity(intent2);
							return true;
						}
						
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

					return false;
				}
				
				// URLs without a listed fragment load in the WebView as usual.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				
				// Once the return page has loaded, the script sends the whole html markup to
				// processHTML.
				if(url.equals(m_strReturnURL)) {
					subView.this.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");	
				}
				
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
				// Hides the view as soon as the return page starts, so its raw content is not
				// shown; m_bVisible stays as it was.
				if(url.equals(m_strReturnURL)) {
					view.setVisibility(View.INVISIBLE);	
				}
				
				super.onPageStarted(view, url, favicon);
			}
			
			
		}
		
		/**
		 * Splits on '&' and keeps the text after each 15-character prefix. For example,
		 * x=1&callbackparam2=ab sets mCallbackparam2 to ab and leaves the other two alone.
		 */
		private void getCallbackparam(String sdata) {
			String[] params = sdata.split("&");
			
			// 전달된 항목만 갱신하고, 없는 항목은 이전 값을 유지한다.
			for(int i=0;i<params.length;i++) {
				if(params[i].startsWith("callbackparam1=")) {
					mCallbackparam1 = params[i].substring(15);
				}
				else if(params[i].startsWith("callbackparam2=")) {
					mCallbackparam2 = params[i].substring(15);
				}
				else if(params[i].startsWith("callbackparam3=")) {
					mCallbackparam3 = params[i].substring(15);
				}
			}
		}
		
		//------------------------------------------------
		// Y축 확대 계수
		//------------------------------------------------
		@Override
		public float getYRatio() {
			return 1.f;
		}

		//------------------------------------------------
		// X축 확대 계수
		//------------------------------------------------
		@Override
		public float getXRatio() {
			return 1.f;
		}

		//------------------------------------------------
		// Margin 여부값
		//------------------------------------------------
		@Override
		public boolean isMargin() {
			return false;
		}

		//------------------------------------------------
		// Background 색상 값 (ARGB)
		//------------------------------------------------
		@Override
		public int getBackARGB() {
			return 0;
		}

		//------------------------------------------------
		// 사용 가능 여부
		//------------------------------------------------
		@Override
		public boolean isEnable() {
			// Always reports disabled, since setEnable below ignores its argument.
			return false;
		}
		@Override
		public void setEnable(boolean bEnable) {}

		//------------------------------------------------
		// Background Color값
		//------------------------------------------------
		@Override
		public long getBackColor() {
			// Fixed at 0; the white background set in the outer constructor is not reflected here.
			return 0;
		}
		@Override
		public void setBackColor(long nColor) {}

		//------------------------------------------------
		// 표시 여부
		//------------------------------------------------
		@Override
		public boolean isVisible() {
			return m_bVisible;
		}
		@Override
		public void setVisible(boolean bVisible) {
			m_bVisible = bVisible;
			// INVISIBLE keeps the view's layout space, unlike GONE.
			setVisibility((bVisible)?View.VISIBLE:View.INVISIBLE);
		}

		//------------------------------------------------
		// Property Copy  
		//------------------------------------------------
		@Override
		public void setProperties(foLayoutProperties foProperties) {
			// Bit 2 of m_properties means visible. For example, 3 & 2 = 2 shows the view, and 1 &
			// 2 = 0 hides it.
			setVisible((foProperties.m_properties & 2L)==2L);
			setRect( m_Rect);
		}

		//------------------------------------------------
		// Rect 크기 및 위치를 설정한다.
		//------------------------------------------------
		@Override
		public void setRect(Rect rect) {
			m_Rect = null;
			m_Rect = rect;

			// Places the view in a FrameLayout by its top-left margins. For example, rect
			// (10,20,110,220) gives a 100x200 view at margins 10,20. rect must not be null.
			FrameLayout.LayoutParams foLayout = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), android.view.Gravity.LEFT | android.view.Gravity.TOP);
			foLayout.setMargins(m_Rect.left, m_Rect.top, 0, 0);
			setLayoutParams(foLayout);
		}

		//------------------------------------------------
		// 비율 설정 (사용하지 않음)
		//------------------------------------------------
		@Override
		public void setRatio(foLayoutProperties foProperties, Rect rect) {}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Check if the key event was the Back button and if there's history
		    if ((keyCode == KeyEvent.KEYCODE_BACK) && this.canGoBack()) {
		        this.goBack();
		        return true;
		    }
		    // If it wasn't the Back key or there's no web page history, bubble up to the default
		    // system behavior (probably exit the activity)
		    return super.onKeyDown(keyCode, event);
		}
	}

	
	/**
	 * Static, so they are shared by every instance and outlive it; each stays null until
	 * getCallbackparam sets it.
	 */
	private static String mCallbackparam1;
	private static String mCallbackparam2;
	private static String mCallbackparam3;
	
	/**
	 * A new array on each call; any entry may be null.
	 */
	public static String[] getCallBackParameters() {
		return (new String[] { mCallbackparam1, mCallbackparam2, mCallbackparam3 });
	}
		
	/**
	 * Builds the WebView, then the handler, then the result map; processHTML only runs after a
	 * page has loaded, by which time the map exists.
	 */
	public axPayOneQWebView(Context context, foLayoutProperties foProperties, Rect rect) {
		super(context, foProperties, rect);
		
		m_pView = new subView(context, foProperties, rect);
		((View) m_pView).setBackgroundColor(Color.WHITE);
		
		// new Handler() binds to the looper of the thread running the constructor, so every case
		// below runs there, where the WebView calls have to happen.
		m_pHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_KEY_LOAD_URL:
					subView view = (subView) m_pView;
					// Loads the URL built by dispatchOrderData.
					if(view!=null) view.loadUrl(m_strRequestURL);
					break;
				case HANDLER_KEY_TRKEY_ACCOUNT:
					// Opens the popup screen and sends it a deposit message built from the scraped
					// bank name, account number and amount.
					int popupId = makePopup("HH320004");
					TextUtils2.triggerToFormObject( m_pSelf, popupId, "setMessage", m_hashResult.get(TITLE_BANKNAME)+" "+m_hashResult.get(TITLE_ACCOUNTNO)+"에\\\n"+m_hashResult.get(TITLE_SENDAMOUNT)+"원 입금바랍니다.");
					break;
					
				case HANDLER_KEY_TRKEY_APAY:
					// An auto-pay TR reply needs no further step.
					break;
					
				case HANDLER_KEY_LOAD_LISTENER:
					// An error code wins over a payment number; a bank name counts as success only
					// for Account. For example, a map holding both 에러코드 and 결제고유번호 gives
					// RESULT_ERROR.
					if(m_hashResult.containsKey(TITLE_ERRCODE)) 
						m_nPurchaseResult = RESULT_ERROR;
					else if(m_hashResult.containsKey(TITLE_ORIGINNO)) 
						m_nPurchaseResult = RESULT_OK;
					else if(m_hashResult.containsKey(TITLE_BANKNAME) && m_purchaseType == PurchaseType.Account) 
						m_nPurchaseResult = RESULT_OK;
					else 
						m_nPurchaseResult = RESULT_CANCEL;
					
					// Fires object event 101 after the result has been stored.
					ObjectUtils.eventCall(m_pSelf, 101);
					
					// Follow-up TRs are sent only when a bank name was scraped; otherwise nothing
					// more happens.
					if(m_hashResult.containsKey(TITLE_BANKNAME)) {
						if(m_purchaseType == PurchaseType.Account) {
							requestAccountTR();
							break;
						}
						else if(m_purchaseType == PurchaseType.Credit_Auto || m_purchaseType == PurchaseType.SmartPhone_Auto) {
							requestAutoPayTR();
							break;
						}
					}
					
					break;
				}
			}
			
		};
		
		m_hashResult = new HashMap<String, String>(); 
		
	}

	/**
	 * Parses the tab-separated order reply by field position into the gateway request URL. Fields
	 * 7, 11 and 20 onward are ignored, and missing fields stay empty or keep their current values.
	 */
	private void dispatchOrderData(byte[] sData, int nSize) {
		//------------------------------------------------
		// 결제에 필요한 값들이 있는 Data 인지 판단한다. 그렇지 
		//  않을 경우 return 처리
		//------------------------------------------------
		if(sData==null || sData.length<1)
			return;
				
		// Decodes the first nSize bytes of the reply.
		String sValue = TextUtils2.getSubByteToString(sData, 0, nSize);
		if(sValue==null || sValue.trim().length()<1)
			return;
				
		// String.split drops trailing empty fields, so they keep their defaults; two tabs in a row
		// give an empty field.
		String[] sArray = sValue.split("\t");
		
		String pgname = "";			// PG 요청 URL
		String KeyID = "";			// Key ID
		String KMSHost = "";		// KMS Host
		String EncKey = "";			// Encryption Key
		String KeyVer = "";			// Key Version
		String userid = "";			// User ID
		String clientid = "";		// Client Id
		// The mall ID comes from lu_setPurchaseItemInfo, not from the reply.
		String mallid = m_strMallId;
		String amt = "";			// 결제금액
		// Keeps the current return URL when the reply has fewer than 10 fields.
		String returnurl = m_strReturnURL;	// 결제결과 수신 URL
		String svcnm = "";			// 서비스 명
		String backurl = "";		// 결제 취소 URL
		String ordno = "";			// 주문번호
		String ordnm = "";			// 주문명
		String pname = "";			// 상품명
		String etcparam = "";		// 추가 파라미터
		String emailstate = "";		// 이메일 노출 여부
		String email = "";			// 이메일 주소
		String notiyn="";			// 노티 URL 사용 유무
		String notiurl="";			// 노티 URL

		for(int i=0;i<sArray.length;i++) {
			switch(i) {
				// URL 은 &, = 등으로 이루어져 있으므로, tab 으로 분리가 가능 하다.
				case 0: pgname = sArray[i]; break;
				case 1: KeyID = sArray[i]; break;
				case 2: KMSHost = sArray[i]; break;
				case 3: EncKey = sArray[i]; break;
				case 4: KeyVer = sArray[i]; break;
				case 5: userid = sArray[i]; break;
				case 6: clientid = sArray[i]; break;
				case 8: amt = sArray[i]; break;
				// Field 9 sets the URL watched by the WebView client, the return URL and the back
				// URL all at once.
				case 9: m_strReturnURL = sArray[i]; returnurl = sArray[i]; backurl = sArray[i]; break;
				case 10: svcnm = sArray[i]; break;
				case 12: ordno = sArray[i]; break;
				case 13: ordnm = sArray[i]; break;
				case 14: pname = sArray[i]; break;
				case 15: etcparam = sArray[i]; break;
				case 16: emailstate = sArray[i]; break;
				case 17: email = sArray[i]; break;
				case 18: notiyn = sArray[i]; break;
				case 19: notiurl = sArray[i]; break;
				case 7:
				case 11:
				case 20: 
				case 21:
				case 22:
				default:
					break;
					
			}
				
		}
		
		// Field 0 is used as the prefix with pgname= appended directly, so it must already end in
		// ? or &. The values are joined in as they are.
		m_strRequestURL = pgname + "pgname=" + m_strPgName + "&pgcode=" + m_strPgCode + "&KeyID=" + KeyID + "&KMSHost=" + KMSHost + "&EncKey=" + EncKey + "&KeyVer=" + KeyVer + 
				"&userid=" + userid + "&clientid=" + clientid + "&mallid=" + mallid + "&amt=" + amt + "&returnurl=" + returnurl + "&svcnm=" + svcnm + "&backurl=" + backurl + 
				"&ordno=" + ordno + "&ordnm=" + ordnm + "&pname=" + pname + "&etcparam=" + etcparam + "&emailstate=" + emailstate + "&email=" + email + "&notiyn=" + notiyn + "&notiurl=" + notiurl +
				"&certifypgsvc=" + m_strPgName + "&certifymallid=" + m_strMallId + "&paypgsvc=" + m_strPgName + "&paymallid=" + m_strMallId + "&autoyn=Y";
		
		// Loading goes through the handler, so the WebView is touched only on the handler's
		// thread.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_LOAD_URL);
	}
	//------------------------------------------------
	// PopUp 화면을 기동한다. 
	//------------------------------------------------
	private int makePopup(String sPopvp) {
		// Message 132 carries eight popup arguments to OnObjectEvent. The returned ID is msg.arg1
		// as left by that call; a new Message starts with arg1 = 0.
		Message msg = new Message();
		msg.what = 132;
		
		AxisEvents.evArgs fo = new AxisEvents.evArgs();
		fo.m_countObj = 8;
		fo.m_obj = new Object[fo.m_countObj];
		fo.m_obj[0] = sPopvp;		// 화면 ID
		fo.m_obj[1] = 1;			// 탭모드 사용 -  현재 화면을 제거하고 새로운 화면을 팝업 시킨다.
		fo.m_obj[2] = -1;			// 참조 ID
		fo.m_obj[3] = 1;			// P Parameter
		fo.m_obj[4] = 0;			// Start 모드. . . (Define Start Mode)
		fo.m_obj[5] = 0;			// parameter byte Data 1
		fo.m_obj[6] = 0;			// parameter byte Data 2
		fo.m_obj[7] = 0;			// parameter int Data
		msg.obj = fo;

		// Popup 기동시킨다.
		OnObjectEvent( msg, m_pSelf);
		return msg.arg1;
	}

	/**
	 * 계좌이체 거래
	 */
	private void requestAccountTR() {
		
		// Used here only to read the login ID.
		AxScriptUtil m_pLogin = new AxScriptUtil(getView().getContext(), new foLayoutProperties(), new Rect(0, 0, 0, 0));
		
		// Field widths 20+16+21+40+128+28+6+8+12+14+20+16+20+12+8+32 sum to 401, and the closing
		// flag byte at 401 makes 402.
		byte[] sData = new byte[102+300];
		int nOffset = 0;
		int nLength = 0;
		
		// LOGIN ID (0)
		sData = TextUtils2.SetTRByte(sData, m_pLogin.lu_getLoginId(), nOffset, nLength=20, false);
		nOffset += nLength;
		
		// USER ID (20)
		sData = TextUtils2.SetTRByte(sData, axLogin.sharedService().m_user, nOffset, nLength=16, false);
		nOffset += nLength;
		
		// 주문번호 (36)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_ORDERNO)==null)?"":m_hashResult.get(TITLE_ORDERNO), nOffset, nLength=21, false);
		nOffset += nLength;
		
		// 결제서비스명/결제상품명 (57)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_GOODSNAME)==null)?"":m_hashResult.get(TITLE_GOODSNAME), nOffset, nLength=40, true);
		nOffset += nLength;
		
		// 고객사 기타 설정 값 (97)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_ETCPARAMS)==null)?"":m_hashResult.get(TITLE_ETCPARAMS), nOffset, nLength=128, false);
		nOffset += nLength;

		// 결제고유번호 (225)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_ORIGINNO)==null)?"":m_hashResult.get(TITLE_ORIGINNO), nOffset, nLength=28, false);
		nOffset += nLength;

		// 결제수단승인번호 (253)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_MEANNO)==null)?"":m_hashResult.get(TITLE_MEANNO), nOffset, nLength=6, false);
		nOffset += nLength;

		// 카드승인번호 (259)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_CARDNO)==null)?"":m_hashResult.get(TITLE_CARDNO), nOffset, nLength=8, false);
		nOffset += nLength;

		// 결제금액 (267)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_COST)==null)?"":m_hashResult.get(TITLE_COST), nOffset, nLength=12, false);
		nOffset += nLength;

		// 결제일자 / 결제시간 (279)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_DATETIME)==null)?"":m_hashResult.get(TITLE_DATETIME), nOffset, nLength=14, false);
		nOffset += nLength;
		
		// 결제수단정보 (293)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_MEANINFO)==null)?"":m_hashResult.get(TITLE_MEANINFO), nOffset, nLength=20, false);
		nOffset += nLength;
		
		// 계좌번호 (313)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_ACCOUNTNO)==null)?"":m_hashResult.get(TITLE_ACCOUNTNO), nOffset, nLength=16, false);
		nOffset += nLength;
		
		// 계좌주명 (329)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_ACCOUNTNAME)==null)?"":m_hashResult.get(TITLE_ACCOUNTNAME), nOffset, nLength=20, true);
		nOffset += nLength;
		
		// 송금액 (349)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_SENDAMOUNT)==null)?"":m_hashResult.get(TITLE_SENDAMOUNT), nOffset, nLength=12, false);
		nOffset += nLength;

		// 유효기간 (361)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_DUEDATE)==null)?"":m_hashResult.get(TITLE_DUEDATE), nOffset, nLength=8, false);
		nOffset += nLength;
		
		// 은행명 (369)
		sData = TextUtils2.SetTRByte(sData, (m_hashResult.get(TITLE_BANKNAME)==null)?"":m_hashResult.get(TITLE_BANKNAME), nOffset, nLength=32, true);
		nOffset += nLength;
		
		// The closing flag fills the last byte (401) without moving nOffset.
		sData = TextUtils2.SetTRByte(sData, "0", nOffset, 1, false);
		// The reply comes back through setData under TRKEY_ACCOUNT.
		TextUtils2.requestTRforForm( m_pSelf, TRKEY_ACCOUNT, TRCODE_ACCOUNT, sData, 0);
		
	}
	
	/**
	 * 자동결제 결제
	 */
	private void requestAutoPayTR() {
		
		int nOffset = 0;
		int nLength = 0;
		
		// Field widths 16+1+40+9+128+40+32+9+9 sum to 284.
		byte[] bData = new byte[283+1];
		bData = TextUtils2.SetTRByte(bData, (m_hashResult.get(TITLE_USERID)==null)?"":m_hashResult.get(TITLE_USERID), nOffset, nLength=16, false);
		nOffset += nLength;
		
		// "0" for Credit_Auto and "1" for any other type, in practice SmartPhone_Auto, since only
		// the two auto types reach this method.
		bData = TextUtils2.SetTRByte(bData, (m_purchaseType==PurchaseType.Credit_Auto)?"0":"1", nOffset, nLength=1, false);
		nOffset += nLength;
		
		bData = TextUtils2.SetTRByte(bData, "tmap1030", nOffset, nLength=40, true);
		nOffset += nLength;
		
		bData = TextUtils2.SetTRByte(bData, (m_hashResult.get(TITLE_AMT)==null)?"":m_hashResult.get(TITLE_AMT), nOffset, nLength=9, false);
		nOffset += nLength;
		
		String strBillKey = null;
		// The bill key label differs by purchase type; a missing one is sent as an empty field.
		if(m_purchaseType==PurchaseType.SmartPhone_Auto)
			strBillKey = (m_hashResult.get(TITLE_BILLKEY1)==null)?"":m_hashResult.get(TITLE_BILLKEY1);
		else
			strBillKey = (m_hashResult.get(TITLE_BILLKEY2)==null)?"":m_hashResult.get(TITLE_BILLKEY2);
		
		bData = TextUtils2.SetTRByte(bData, strBillKey, nOffset, nLength=128, false);
		nOffset += nLength;
		
		bData = TextUtils2.SetTRByte(bData, (m_hashResult.get(TITLE_TID)==null)?"":m_hashResult.get(TITLE_TID), nOffset, nLength=40, false);
		nOffset += nLength;
		
		bData = TextUtils2.SetTRByte(bData, m_strMallId, nOffset, nLength=32, false);
		nOffset += nLength;
		
		bData = TextUtils2.SetTRByte(bData, "0", nOffset, nLength=9, false);
		nOffset += nLength;
		
		bData = TextUtils2.SetTRByte(bData, "1", nOffset, nLength=9, false);
		nOffset += nLength;
		
		
		// Logs the buffer decoded as MS949 before it is sent.
		ObjectUtils.Log( m_pSelf, "requestAutoPay ["+ (new String(bData, Charset.forName("MS949"))) +"]");
		// The reply comes back through setData under TRKEY_APAY and ends in the handler's no-op
		// case.
		TextUtils2.requestTRforForm( m_pSelf, TRKEY_APAY, TRCODE_APAY, bData, 0);
		
	}
	
	/**
	 * 결제 결과 (RESULT_NONE/RESULT_OK/RESULT_CANCEL/RESULT_ERROR)
	 */
	public int lu_getPurchaseResult() {
		// RESULT_NONE until a return page has been processed.
		return m_nPurchaseResult;
	}
	
	/**
	 * Pay sticker 에서 선택된 정보를 활용하여 페이원큐에서 표시할 정보를 결정한다.
	 * @param sId	pay sticker에서 선택된 서비스의 ID
	 * @param sType	1: 후불카드, 2: 휴대폰, 3: 계좌이체
	 */
	public void lu_setPurchaseItemInfo(String sType, String sId) {
		
		// 후불카드 결제
		if(sType.equals("1")) {
			
			// An sId containing 1030 picks the auto-pay variant; otherwise the one-time variant is
			// used.
			if(sId.contains("1030")) {
				m_strPgCode = "27";
				m_strPgName = "DACOMCARD";
				m_strMallId = "YOUR_MALL_ID_1";
				m_purchaseType = PurchaseType.Credit_Auto;
			}
			else {
				m_strPgCode = "26";
				m_strPgName = "ALLTHEGATE";
				m_strMallId = "YOUR_MALL_ID_2";
				m_purchaseType = PurchaseType.Credit;
			}
			
		}
		// 휴대폰 결제
		else if(sType.equals("2")) {
			
			if(sId.contains("1030")) {
				m_strPgCode = "21";
				m_strPgName = "wowcoin";
				m_strMallId = "YOUR_MALL_ID_3";
				m_purchaseType = PurchaseType.SmartPhone_Auto;
			}
			else {
				m_strPgCode = "28";
				m_strPgName = "wowcoin";
				m_strMallId = "YOUR_MALL_ID_3";
				m_purchaseType = PurchaseType.SmartPhone;
			}
			
		}
		// 계좌이체
		else if(sType.equals("3")) {
			
			// Type 3 always uses the same gateway values and the Account type, whatever sId is.
			m_strPgCode = "39";
			m_strPgName = "DACOMVACCT";
			m_strMallId = "YOUR_MALL_ID_4";
			m_purchaseType = PurchaseType.Account;
			
		}
		
		// Any other sType leaves the earlier gateway settings in place, but the order TR is still
		// sent.
		StringBuffer sBuf = new StringBuffer();
		// Request body: sId converted at width 8, a literal 1, then sType at width 1.
		sBuf.append(ObjectUtils.convertStringToNString(sId, 8, true))
			.append("1")
			.append(ObjectUtils.convertStringToNString(sType, 1, true));
		
		// getBytes uses the platform default charset; the reply goes to setData under TRKEY_JUNO.
		TextUtils2.requestTRforForm( m_pSelf, TRKEY_JUNO, TRCODE_JUNO, sBuf.toString().getBytes(), 0);
		
	}

	@Override
	public void setData(byte[] sData, int nSize, int nTrKey) {
		// Only the order reply's data is read. The account and auto-pay replies just trigger a
		// handler message, and their bytes are ignored.
		switch(nTrKey ) {
		case TRKEY_JUNO: 
			dispatchOrderData(sData, nSize);
			break;
			
		case TRKEY_ACCOUNT: 
			
			m_pHandler.sendEmptyMessage(HANDLER_KEY_TRKEY_ACCOUNT);
			
			break;
			
		case TRKEY_APAY: 
						
			m_pHandler.sendEmptyMessage(HANDLER_KEY_TRKEY_APAY);
			
			break;
			
		default:
			break;
		};
	}
}
