/*
 * Shows one news article or notice as HTML in a WebView and requests it from the server by TR
 * code. The mode read from the layout property picks which of three TRs lu_requestTR sends. A
 * reply comes in through setData and is posted to a Handler, whose dispatch method parses
 * fixed-offset fields into the title, date and contents fields; a second Handler then rebuilds the
 * page through warpData. Callers hand over the navigation list with lu_setNewsTRInfo, after which
 * the left and right button methods move an index through it and the getters expose the current
 * entry. Tapped links go to the app's main activity, after device and login values are filled into
 * selected query parameters.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axRepository;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import lib.text.codec.bytes.strings.StringDecoder;

import app.bytes.TextUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

/**
 * 뉴스 컨텐츠 View
 */
public class axNewsContents extends AxisForm {
	/** Property Name - View Mode */
	private final static String PROP_MODE = "Mode";

	/** Handler Key - 통합 뉴스 */
	private final static int HANDLER_KEY_JNWS = 990;
	/** Handler Key - 경제 뉴스 */
	private final static int HANDLER_KEY_GNWS = 980;
	/** Handler Key - 공지사항 */
	private final static int HANDLER_KEY_GTXT = 970;

	/** Trkey */
	private final static byte TRKEY_JNWS = 16;
	/** Trkey */
	private final static byte TRKEY_GNWS = 17;
	/** Trkey */
	private final static byte TRKEY_GTXT = 18;

	/** TR - [PITOJNWS] [통합 뉴스 상세 조회] */
	private final static String TR_JNWS = "PITOJNWS";
	/** TR - [PITOGNWS] [경제 뉴스 상세 조회] */
	private final static String TR_GNWS = "PITOGNWS";
	/** TR - [PIBOGTXT] [공지사항 상세 조회] */
	private final static String TR_GTXT = "PIBOGTXT";

	/**
	 * Only Notice is handled differently; News, Home and Interest share every branch in this
	 * class.
	 */
	private enum NewsMode {
		/** 뉴스 */
		News,
		/** 관심 */
		Interest,
		/** 홈 */
		Home,
		/** 공지 */
		Notice
	};

	/**
	 * Ordered from smallest to largest and indexed by m_nTextSizeIndex, which starts at 5 / 2 = 2,
	 * NORMAL.
	 */
	private final static WebSettings.TextSize TEXT_SIZE[] = new WebSettings.TextSize[] { WebSettings.TextSize.SMALLEST,
			WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST };

	/**
	 * Set by setProperties; decides which TR lu_requestTR sends and how the navigation list
	 * entries are split.
	 */
	private NewsMode m_mode = NewsMode.News;
	/** 문자열 사이즈 */
	private int m_nTextSizeIndex = TEXT_SIZE.length / 2;
	/** 타이틀 */
	private String m_strTitle = "";
	/** 날짜 */
	private String m_strDate = "";
	/** 컨텐츠 */
	private String m_strContents = "";
	/** 뉴스 리스트 웹 뷰 */
	private WebView m_pWebView;
	/**
	 * Receives reply arrays from setData and runs the matching dispatch method; created with no
	 * Looper argument in the constructor, so it is bound to the constructing thread's Looper.
	 */
	private Handler m_pHandler = null;
	/**
	 * Kept to read the package name when building intents for in-app links.
	 */
	private Context m_pContext = null;
	/**
	 * Comma split of the string given to lu_setNewsTRInfo: element 0 is the current list index as
	 * decimal text, rewritten by the button methods, element 1 the current entry and element 2 the
	 * tab-separated list.
	 */
	private String[] trInfo = null;
	/**
	 * Current entry: colon-split parts in News, Home and Interest modes, one whole element in
	 * Notice mode.
	 */
	private String[] presentContent = null;
	/**
	 * Entries of trInfo[2] split on tabs, indexed by the number held in trInfo[0].
	 */
	private String[] contentsList = null;

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public axNewsContents(Context context, fmProperties.foLayoutProperties pProperty, Rect pLayout) {
		super(context, pProperty, pLayout);

		m_pContext = context;
		m_pWebView = new WebView(context);
		// The WebView takes the size of pLayout and is placed at its top-left corner through
		// margins inside a FrameLayout parent.
		FrameLayout.LayoutParams m_personal_news_webViewParams = new FrameLayout.LayoutParams(pLayout.width(), pLayout.height(),
				Gravity.TOP | Gravity.LEFT);

		m_personal_news_webViewParams.topMargin = pLayout.top;
		m_personal_news_webViewParams.leftMargin = pLayout.left;

		m_pWebView.setLayoutParams(m_personal_news_webViewParams);
		m_pWebView.setBackgroundColor(Color.WHITE);
		// The default font size is the 14-pixel size converted to points by AxisFont.
		m_pWebView.getSettings().setDefaultFontSize(AxisFont.getInstance().getFontSizePointsFromPixels(14));
		m_pWebView.getSettings().setBuiltInZoomControls(false);
		m_pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		m_pWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		m_pWebView.getSettings().setJavaScriptEnabled(true);
		m_pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		m_pWebView.getSettings().setGeolocationEnabled(false);
		m_pWebView.getSettings().setDomStorageEnabled(true);
		// Link taps in the content are routed through AxWebViewClient.
		m_pWebView.setWebViewClient(new AxWebViewClient());
		// Loads a page once while m_strContents is still empty, so the view shows a page before
		// any reply arrives.
		warpData();

		setProperties(pProperty);

		// Maps each handler key to its parser; messages with other codes are ignored.
		m_pHandler = new Handler() {
			public void handleMessage(Message pMsg) {
				super.handleMessage(pMsg);
				switch(pMsg.what){
					case HANDLER_KEY_JNWS:
						dispatchTR_Jnws((byte[])pMsg.obj);
						break;
					case HANDLER_KEY_GNWS:
						dispatchTR_Gnws((byte[])pMsg.obj);
						break;
					case HANDLER_KEY_GTXT:
						dispatchTR_GTXT((byte[])pMsg.obj);
						break;
				}
			}
		};
	}

	/**
	 * Intercepts link taps in the loaded content; page-finished only defers to the default
	 * behavior.
	 */
	class AxWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * Url Loading 전에 호출 받아서 메뉴를 실행한다. (이용가이드)
		 * 
		 * @return true:실행 False:실행 안함
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// This fixed shortcut is rewritten to an in-app link carrying screen, tab and etc
			// query values, so it falls into the second branch below.
			if (url.equals("move://join")) {
				url = "stockwin://com.quarinex.stockwindow?scrno=1200&tabno=1&etc=2";
			}

			// Tested with contains, not startsWith, so any URL with "http" anywhere, even inside
			// its query, is rewritten by onUrlLoading and opened by MainActivity.loadUrl, and the
			// WebView does not load it.
			if (url.contains("http")) {
				MainActivity.sharedActivity().loadUrl(onUrlLoading(url));
				return true;
			} else if (url.startsWith("stockwin://com.quarinex.stockwindow")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				String strPackageName = m_pContext.getPackageName();
				// The intent targets the package's ".main.MainActivity" class explicitly.
				intent.setClassName(strPackageName, strPackageName + ".main.MainActivity");

				// Only the text after the first '?' is kept, and only when '?' is neither first
				// nor last; for the rewritten shortcut this gives scrno=1200&tabno=1&etc=2.
				String strStr = "";
				int nPos = url.indexOf("?");
				if (nPos > 0) {
					if (nPos + 1 < url.length()) {
						strStr = url.substring(nPos + 1);
					}
				}

				// The data URI is the activity class name, '?', and the copied query, so the
				// link's parameters reach the activity.
				intent.setData(Uri.parse(strPackageName + ".main.MainActivity?" + strStr));

				MainActivity.sharedActivity().ActivityStart(intent);
				return true;
			} else {
				// Returning false lets the WebView load any other scheme itself.
				return false;
			}
		}
	};

	/**
	 * URL 변환 함.(이용가이드)
	 */
	public static String onUrlLoading(String strUrl) {
		// Fills four empty query parameters with app values: devk= gets the configured UUID, nick=
		// the login ID saved in the repository, phno= the phone number and ver= the value from
		// axLogin's lu_getidNo. Only a parameter written exactly as its key and '=' with no value
		// is filled; all others are copied unchanged. Example: x=1&nick= becomes x=1&nick=
		// followed by the saved login ID.
		if (strUrl.contains("http")) {
			String strCmd = "";
			String strValue = "";

			int iPos = strUrl.indexOf("?");
			// iPos > 0 skips a URL that starts with '?', and the next test skips one that ends
			// with it; both come back only trimmed.
			if (iPos > 0) {
				// ?로 끝나면 오류남.
				if (iPos + 1 < strUrl.length()) {
					// strCmd keeps the '?', so the first parameter is appended without '&' and
					// each later one gets one, restoring the original separators.
					strCmd = strUrl.substring(0, iPos + 1);
					strValue = strUrl.substring(iPos + 1);

					String strPrevValue = "";
					String[] strFind = strValue.split("&");

					if (strFind.length > 0) {
						for (int i = 0; i < strFind.length; i++) {
							// 파라메터 변환
							if (strFind[i].equals("devk=")) {
								strPrevValue = MainActivity.sharedActivity().getConfigure().getUUID();
								if (i != 0) {
									strCmd += "&";
								}
								strCmd += strFind[i] + strPrevValue;
							} else if (strFind[i].equals("nick=")) {
								strPrevValue = axRepository.getInstance("ThreeTempo").getValue("SAVE_KEY", "LOGIN", "keyLoginID");
								if (i != 0) {
									strCmd += "&";
								}
								strCmd += strFind[i] + strPrevValue;
							} else if (strFind[i].equals("phno=")) {
								strPrevValue = MainActivity.sharedActivity().getConfigure().getMyPhoneNumber();
								if (i != 0) {
									strCmd += "&";
								}
								strCmd += strFind[i] + strPrevValue;
							} else if (strFind[i].equals("ver=")) {
								strPrevValue = axLogin.sharedService().lu_getidNo();
								if (i != 0) {
									strCmd += "&";
								}
								strCmd += strFind[i] + strPrevValue;
							} else {
								if (i != 0) {
									strCmd += "&";
								}
								strCmd += strFind[i];
							}
						}

						strUrl = strCmd;
					}
				}
			}

			return strUrl.trim();
		}

		return strUrl.trim();
	}

	/**
	 * TR Request
	 */
	private void requestTR(int pHandle, String strTRKey, byte[] pDataArray) {
		// Packs the request into an evArgs with six slots, slot 0 left null: 1 the key value that
		// setData later switches on, 2 the TR code, 3 the bytes, 4 their length and 5 zero; it
		// goes to OnObjectEvent under message code 134 with this form as source.
		Message pMessage = new Message();
		pMessage.what = 134;
		AxisEvents.evArgs pEvtArgs = new AxisEvents.evArgs();
		pEvtArgs.m_countObj = 6;
		pEvtArgs.m_obj = new Object[pEvtArgs.m_countObj];
		pEvtArgs.m_obj[1] = pHandle;
		pEvtArgs.m_obj[2] = strTRKey;
		pEvtArgs.m_obj[3] = pDataArray;
		pEvtArgs.m_obj[4] = pDataArray.length;
		pEvtArgs.m_obj[5] = 0;
		pMessage.obj = pEvtArgs;
		OnObjectEvent(pMessage, this);
	}

	/**
	 * Property 함.
	 */
	private void setProperties(fmProperties.foLayoutProperties pProperty) {
		// m_data is a colon-separated list of key=value pairs such as Mode=Notice, and only the
		// Mode key is read. An empty or unknown value leaves m_mode as it was, a repeated Mode key
		// lets the last known value win, and without property data the mode stays News.
		if (pProperty.m_data != null && pProperty.m_data.length() > 0) {
			String propertyArray[] = pProperty.m_data.split(":");
			NewsMode nMode = NewsMode.News;
			for (int i = 0; i < propertyArray.length; i++) {
				String propertyValueArray[] = propertyArray[i].split("=");
				if (propertyValueArray[0].equals(PROP_MODE)) {
					if (ObjectUtils.isEmpty(propertyValueArray[1])) {
						continue;
					}

					if (propertyValueArray[1].trim().equals("News")) {
						nMode = NewsMode.News;
					} else if (propertyValueArray[1].trim().equals("Home")) {
						nMode = NewsMode.Home;
					} else if (propertyValueArray[1].trim().equals("Interest")) {
						nMode = NewsMode.Interest;
					} else if (propertyValueArray[1].trim().equals("Notice")) {
						nMode = NewsMode.Notice;
					} else {
						continue;
					}
					m_mode = nMode;
				}
			}
		}
	}

	/**
	 * 웹뷰에 압력
	 */
	private void warpData() {
		try {
			// Builds the page from m_strContents alone; the title and date are not rendered and
			// are exposed only through lu_getTitle and lu_getDate.
			String strHtmlSrc = "%s<html><head>%s%s</head>%s</html>";

			String strBody = "<body>%s</body>";
			String strMetaContent = "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />";
			String strBodyVal = null;

			// 이미지 가로 사이즈 자동조정
			String strParam = "<style>\nbody{margin:0 !important;}\nbody img {width:100%% !important; height:auto !important;}\nbody a img {width:100%% !important; height:auto !important;}\nbody iframe {width:100%% !important;}\n</style>";
			// Each '%%' in the style becomes a single '%' after String.format, giving width 100%
			// so images and iframes fit the view width.
			strBodyVal = String.format(strHtmlSrc, "", strMetaContent, strParam, String.format(strBody, m_strContents));

			// Loaded with CP949 as the encoding and a fixed base URL, against which relative links
			// and images in the content resolve.
			m_pWebView.loadDataWithBaseURL("http://www.news.example", strBodyVal, "text/html", "CP949", null);
		} catch (Exception e) {
			// If building or loading throws, a fixed no-content page is loaded in UTF-8 instead;
			// this string skips String.format, so its '%' is written singly.
			m_pWebView.loadDataWithBaseURL("http://www.news.example", "<html><head>" +
					"<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />" +

					"<style>\n" +
					"body{margin:0 !important;}\n" +
					"body img {width:100% !important; height:auto !important;}\n" +
					"body a img {width:100% !important; height:auto !important;}\n" +
					"body iframe {width:100% !important;}\n" +
					"</style>" +

					"</head>" + "<body>" + "내용이없습니다." + "</body></html>", "text/html", "UTF-8", null);
		}
	}

	/**
	 * Null 문자열 처리 함. / 0x00 => &lt;br /&gt; 1개, 0xB4D9 뒤의 0x2E => '.' 뒤에 &lt;br /&gt; 2개
	 * 
	 * @param pArray 원본 바이트
	 * @param nEndIndex 끝에서 제외할 바이트 수
	 */
	private String convertNull(byte[] pArray, int nEndIndex) {
		// The buffer is six times the input size because a NUL grows most, into the six-byte
		// marker; the two-byte pair followed by a period turns three input bytes into 15 output
		// bytes, still below 18.
		byte[] nTmpTarget = new byte[pArray.length * 6];
		int j = 0;
		// The last nEndIndex bytes are skipped: 24 for both news replies and 0 for notices.
		for (int i = 0; i < pArray.length - nEndIndex; i++) {
			if (pArray[i] == 0) {
				nTmpTarget[j++] = (byte) 0x3C;
				nTmpTarget[j++] = (byte) 0x62;
				nTmpTarget[j++] = (byte) 0x72;
				nTmpTarget[j++] = (byte) 0x20;
				nTmpTarget[j++] = (byte) 0x2F;
				nTmpTarget[j++] = (byte) 0x3E;
			} else if (pArray[i] == (byte) 0x2E) {
				// i >= 2 keeps the lookback inside the array; the pair was already copied as
				// ordinary bytes, so only the period and two markers are written here.
				if (i >= 2 && pArray[i - 2] == (byte) 0xB4 && pArray[i - 1] == (byte) 0xD9) {
					nTmpTarget[j++] = (byte) 0x2E;

					nTmpTarget[j++] = (byte) 0x3C;
					nTmpTarget[j++] = (byte) 0x62;
					nTmpTarget[j++] = (byte) 0x72;
					nTmpTarget[j++] = (byte) 0x20;
					nTmpTarget[j++] = (byte) 0x2F;
					nTmpTarget[j++] = (byte) 0x3E;
					nTmpTarget[j++] = (byte) 0x3C;
					nTmpTarget[j++] = (byte) 0x62;
					nTmpTarget[j++] = (byte) 0x72;
					nTmpTarget[j++] = (byte) 0x20;
					nTmpTarget[j++] = (byte) 0x2F;
					nTmpTarget[j++] = (byte) 0x3E;
				} else {
					nTmpTarget[j++] = pArray[i];
				}
			} else {
				nTmpTarget[j++] = pArray[i];
			}
		}

		// The whole buffer is decoded, including the zero bytes past j that were never written,
		// then trimmed; on an encoding error an empty string is returned.
		try {
			return (StringDecoder.GetString(nTmpTarget, 0, nTmpTarget.length, true)).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * [통합 뉴스 상세 조회] [TR:PITOJNWS]
	 */
	private void dispatchTR_Jnws(byte[] pArray) {
		// A null or empty reply leaves the page and every field as they were.
		if (pArray == null || pArray.length < 1) {
			return;
		}

		try {
			String strData = StringDecoder.GetString(pArray, 0, pArray.length, true);
			strData = strData.trim();
			// An all-blank reply only shows a toast; parsing still runs and the page is still
			// rebuilt.
			if (strData == null || strData.length() < 1) {
				MainActivity.sharedActivity().showToastMessage("조회할 데이터가 없습니다.");
			}

			m_strTitle = "";
			// Fields sit at fixed offsets: a 150-byte title, an 8-byte date from 150, a 6-byte
			// time from 158 and the contents from 164; each is read only when the reply is long
			// enough to hold it.
			if (pArray != null && pArray.length >= 150) {
				m_strTitle = StringDecoder.GetString(pArray, 0, 150, true);
				m_strTitle = m_strTitle.trim();
			}
			String strDate = "";
			if (pArray != null && pArray.length >= 158) {
				strDate = StringDecoder.GetString(pArray, 150, 158, true);
				strDate = strDate.trim();
			}
			String strTime = "";
			if (pArray != null && pArray.length >= 164) {
				strTime = StringDecoder.GetString(pArray, 158, 164, true);
				strTime = strTime.trim();
			}

			// An 8-digit yyyyMMdd date and a 6-digit HHmmss time give yyyy.MM.dd HH:mm, dropping
			// seconds; with only one part present, only that part is formatted, and with neither
			// m_strDate keeps its earlier value.
			if (strDate != null && strDate.length() > 0 && strTime != null && strTime.length() > 0) {
				m_strDate = String.format("%s.%s.%s %s:%s", strDate.substring(0, 4), strDate.substring(4, 6), strDate.substring(6, 8),
						strTime.substring(0, 2), strTime.substring(2, 4));
			} else if (strDate != null && strDate.length() > 0) {
				m_strDate = String.format("%s.%s.%s", strDate.substring(0, 4), strDate.substring(4, 6), strDate.substring(6, 8));
			} else if (strTime != null && strTime.length() > 0) {
				m_strDate = String.format("%s:%s", strTime.substring(0, 2), strTime.substring(2, 4));
			}

			m_strContents = "";
			if (pArray != null && pArray.length >= 165) {
				m_strContents = StringDecoder.GetString(pArray, 164, pArray.length, true);
				m_strContents = m_strContents.trim();
				// Contents are decoded, trimmed, re-encoded as KSC5601 and passed to convertNull,
				// which drops the last 24 bytes and replaces NUL bytes with line breaks.
				byte[] m_strImageArray = m_strContents.getBytes("KSC5601");
				m_strContents = convertNull(m_strImageArray, 24);
				m_strContents = m_strContents.trim();
			}
			// The page is rebuilt by warpData when m_dataHandler handles this message, after this
			// method returns.
			m_dataHandler.sendEmptyMessage(0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Called even when decoding threw.
		TextUtils2.changeEventWithForm(this);
	}

	/**
	 * Created with the form, so bound to the constructing thread's Looper; any message, whatever
	 * its code, rebuilds the page from the current m_strContents.
	 */
	private Handler m_dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			warpData();

			super.handleMessage(msg);
		}
	};

	/**
	 * [경제 뉴스 상세 조회] [TR:PITOGNWS]
	 */
	private void dispatchTR_Gnws(byte[] pArray) {
		// Same layout as the integrated news reply without a time field: the date is 8 bytes from
		// offset 150 and the contents start at 158.
		if (pArray == null || pArray.length < 1) {
			return;
		}

		try {
			String strData = StringDecoder.GetString(pArray, 0, pArray.length, true);
			strData = strData.trim();
			if (strData == null || strData.length() < 1) {
				MainActivity.sharedActivity().showToastMessage("조회할 데이터가 없습니다.");
			}

			m_strTitle = "";
			if (pArray != null && pArray.length >= 150) {
				m_strTitle = StringDecoder.GetString(pArray, 0, 150, true);
				m_strTitle = m_strTitle.trim();
			}
			String strDate = "";
			if (pArray != null && pArray.length >= 158) {
				strDate = StringDecoder.GetString(pArray, 150, 158, true);
				strDate = strDate.trim();
			}
			// Formatted as yyyy.MM.dd only when a date was read; otherwise m_strDate keeps its
			// earlier value.
			if (strDate != null && strDate.length() > 0) {
				m_strDate = String.format("%s.%s.%s", strDate.substring(0, 4), strDate.substring(4, 6), strDate.substring(6, 8));
			}

			m_strContents = "";
			if (pArray != null && pArray.length >= 159) {
				m_strContents = StringDecoder.GetString(pArray, 158, pArray.length, true);
				m_strContents = m_strContents.trim();
				byte[] m_strImageArray = m_strContents.getBytes("KSC5601");
				m_strContents = convertNull(m_strImageArray, 24);
				m_strContents = m_strContents.trim();
			}
			m_dataHandler.sendEmptyMessage(0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TextUtils2.changeEventWithForm(this);
	}

	/**
	 * [공지사항 상세 조회] [TR:PIBOGTXT]
	 */
	private void dispatchTR_GTXT(byte[] pArray) {
		// Notices use a shorter layout: an 80-byte title, a 14-byte date-time from offset 80 and
		// contents from 94, with no trailing bytes dropped in convertNull.
		if (pArray == null || pArray.length < 1) {
			return;
		}

		try {
			String strData = StringDecoder.GetString(pArray, 0, pArray.length, true);
			strData = strData.trim();
			if (strData == null || strData.length() < 1) {
				MainActivity.sharedActivity().showToastMessage("조회할 데이터가 없습니다.");
			}

			m_strTitle = "";
			if (pArray != null && pArray.length >= 80) {
				m_strTitle = StringDecoder.GetString(pArray, 0, 80, true);
				m_strTitle = m_strTitle.trim();
			}
			m_strDate = "";
			if (pArray != null && pArray.length >= 94) {
				m_strDate = StringDecoder.GetString(pArray, 80, 94, true);
				m_strDate = m_strDate.trim();
			}

			// Fourteen characters yyyyMMddHHmmss become yyyy.MM.dd HH:mm:ss; shorter values are
			// kept as read.
			if (m_strDate != null && m_strDate.length() >= 14) {
				m_strDate = String.format("%s.%s.%s %s:%s:%s", m_strDate.substring(0, 4), m_strDate.substring(4, 6), m_strDate.substring(6, 8),
						m_strDate.substring(8, 10), m_strDate.substring(10, 12), m_strDate.substring(12));
			}

			m_strContents = "";
			if (pArray != null && pArray.length >= 95) {
				m_strContents = StringDecoder.GetString(pArray, 94, pArray.length, true);
				m_strContents = m_strContents.trim();
				byte[] m_strImageArray = m_strContents.getBytes("KSC5601");
				m_strContents = convertNull(m_strImageArray, 0);
				m_strContents = m_strContents.trim();
			}
			m_dataHandler.sendEmptyMessage(0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TextUtils2.changeEventWithForm(this);
	}

	public String lu_clickLeftButton() {
		// Steps back one entry and returns "1", or returns "0" without change when no list was set
		// or the index is already 0. Example: with trInfo[0] at "2" it becomes "1" and
		// presentContent comes from contentsList[1], kept whole in Notice mode and split on ':' in
		// the other modes.
		String result = "0";
		if (trInfo == null || trInfo[0] == null) {
			return result;
		}
		int idx = Integer.parseInt(trInfo[0]);

		if (idx == 0) {
			return result;
		}

		switch (m_mode) {
		case Notice:
			idx -= 1;
			trInfo[0] = Integer.toString(idx);
			presentContent = new String[1];
			presentContent[0] = contentsList[idx];
			result = "1";
			break;
		case News:
		case Interest:
		case Home:
			idx -= 1;
			trInfo[0] = Integer.toString(idx);
			presentContent = contentsList[idx].split(":");
			result = "1";
			break;
		default:
			break;
		}

		return result;
	}

	public String lu_clickRightButton() {
		// Mirrors the left button but stops at the last index, contentsList.length - 1: with three
		// entries and index 1, the index becomes 2 and the next call returns "0".
		String result = "0";
		if (trInfo == null || trInfo[0] == null) {
			return result;
		}
		int contentListLength = contentsList.length - 1; // 마지막 인덱스
		int idx = Integer.parseInt(trInfo[0]);

		if (idx == contentListLength) { // 마지막 list
			return result;
		}

		switch (m_mode) {
		case Notice:
			idx += 1;
			trInfo[0] = Integer.toString(idx);
			presentContent = new String[1];
			presentContent[0] = contentsList[idx];
			result = "1";
			break;
		case News:
		case Interest:
		case Home:
			idx += 1;
			trInfo[0] = Integer.toString(idx);
			presentContent = contentsList[idx].split(":");
			result = "1";
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * This and lu_getCurrentNewsNumber both return the first part of the current entry;
	 * lu_getCurrentNewsTime returns the second, which exists only for colon-split entries in News,
	 * Home and Interest modes.
	 */
	public String lu_getCurrentNewsDate() {
		return presentContent[0];
	}

	/**
	 * Current list index as decimal text, as kept by lu_setNewsTRInfo and the button methods.
	 */
	public String lu_getCurrentNewsNum() {
		return trInfo[0];
	}

	public String lu_getCurrentNewsNumber() {
		return presentContent[0];
	}

	public String lu_getCurrentNewsTime() {
		return presentContent[1];
	}

	public String lu_getTitle() {
		return m_strTitle;
	}

	public String lu_getDate() {
		return m_strDate;
	}

	/**
	 * 데이터를 조회한다.
	 */
	public void lu_requestTR(String strWorkMode, String userID, String listRecId, String pCode, String seqNo) {
		// Title, date and contents are cleared before sending, so the getters return empty strings
		// until the reply is parsed.
		m_strTitle = "";
		m_strDate = "";
		m_strContents = "";

		StringBuffer strCurData = new StringBuffer();

		switch (m_mode) {
		case News:
		case Home:
		case Interest:
			// In news modes the work mode picks the TR: "1" or "3" sends the integrated news TR
			// with only the user ID at width 9, "5" sends the economic news TR with user ID, list
			// record ID and pCode at widths 9, 12 and 8, and any other value sends nothing.
			if(strWorkMode.equals("1") || strWorkMode.equals("3")) {
				strCurData.append(ObjectUtils.convertStringToNString(userID.trim(), 9, true));
				requestTR(TRKEY_JNWS, TR_JNWS, strCurData.toString().getBytes());
			} else if(strWorkMode.equals("5")) {
				strCurData.append(ObjectUtils.convertStringToNString(userID.trim(), 9, true));
				strCurData.append(ObjectUtils.convertStringToNString(listRecId.trim(), 12, true));
				strCurData.append(ObjectUtils.convertStringToNString(pCode.trim(), 8/* 일자 */, true));
				requestTR(TRKEY_GNWS, TR_GNWS, strCurData.toString().getBytes());
			}
			break;
		case Notice:
			// Notices send only the user ID argument at width 14, whatever the work mode.
			strCurData.append(ObjectUtils.convertStringToNString(userID.trim(), 14, true));
			requestTR(TRKEY_GTXT, TR_GTXT, strCurData.toString().getBytes());
			break;
		default:
			break;
		}
	}

	/**
	 * 뉴스 조회 통합.
	 */
	public void lu_requestTRData(String strWorkMode, String userID, String p4609_id_inf, String pCodeSeq) {
		// In news modes pCodeSeq needs at least 14 characters: the first 8 become the pCode
		// argument and characters 8 to 13 the seqNo argument. Notice mode passes pCodeSeq as both.
		switch (m_mode) {
		// case News, Home, Interest
		case News:
		case Home:
		case Interest:
			String strDate = pCodeSeq.substring(0, 8);
			String strTime = pCodeSeq.substring(8, 14);
			lu_requestTR(strWorkMode, userID, p4609_id_inf, strDate, strTime);
			break;
		case Notice:
			lu_requestTR(strWorkMode, userID, p4609_id_inf, pCodeSeq, pCodeSeq);
			break;
		default:
			break;
		}
	}

	public void lu_setNewsTRInfo(String newsData) {
		// Expects at least three comma-separated parts, for example 2, a:b, and entries x, y and z
		// joined by tabs: the index becomes "2", presentContent becomes a and b in news modes, and
		// contentsList holds x, y and z. Notice mode keeps the current entry whole.
		switch (m_mode) {
		// case News, Home, Interest
		case News:
		case Home:
		case Interest:
			trInfo = newsData.split(",");
			presentContent = trInfo[1].split(":");
			contentsList = trInfo[2].split("\t");
			break;
		case Notice:
			trInfo = newsData.split(",");
			presentContent = new String[1];
			presentContent[0] = trInfo[1];
			contentsList = trInfo[2].split("\t");
			break;
		default:
			break;
		}
	}

	public void lu_zoomIn() {
		// The index is clamped to the range 0 to 4, and the size is reapplied even when already at
		// the limit.
		if (m_nTextSizeIndex < TEXT_SIZE.length - 1) {
			m_nTextSizeIndex++;
		}
		m_pWebView.getSettings().setTextSize(TEXT_SIZE[m_nTextSizeIndex]);
	}

	public void lu_zoomOut() {
		if (m_nTextSizeIndex > 0) {
			m_nTextSizeIndex--;
		}
		m_pWebView.getSettings().setTextSize(TEXT_SIZE[m_nTextSizeIndex]);
	}

	/**
	 * The grid and layout members inherited from AxisForm have no use in this single-page view:
	 * getters return null, zero or false, and setters ignore their input.
	 */
	@Override
	public Rect getRect(boolean absolute) {
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public void setRect(Rect pRect) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean mode) {
	}

	@Override
	public void setLayout(Rect rect, boolean visible) {
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	/**
	 * The WebView is the only view this form supplies.
	 */
	@Override
	public View getView() {
		return m_pWebView;
	}

	@Override
	public void free() {
	}

	@Override
	public void reload() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void timeout(int times) {
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setData(byte[] pArray, int size, int trKey) {
		Message pHandlerMessage = null;
		// Turns a reply into a handler message by its TR key; keys other than the three used in
		// lu_requestTR are dropped.
		switch (trKey) {
		case TRKEY_JNWS:
			pHandlerMessage = new Message();
			pHandlerMessage.what = HANDLER_KEY_JNWS;
			pHandlerMessage.obj = pArray;
			break;
		case TRKEY_GNWS:
			pHandlerMessage = new Message();
			pHandlerMessage.what = HANDLER_KEY_GNWS;
			pHandlerMessage.obj = pArray;
			break;
		case TRKEY_GTXT:
			pHandlerMessage = new Message();
			pHandlerMessage.what = HANDLER_KEY_GTXT;
			pHandlerMessage.obj = pArray;
			break;
		default:
			return;
		}
		// Parsing then runs on m_pHandler's thread, which need not be the caller's.
		m_pHandler.sendMessage(pHandlerMessage);
	}

	@Override
	public void insert(int row, String strData) {
	}

	@Override
	public void clear() {
	}

	@Override
	public void remove(int row) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void pushItemData(String strData, int row, int col) {
	}

	@Override
	public void setAllData(String strData) {
	}

	@Override
	public void setItemData(String strData, int row, int col, boolean focus) {
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void pushObject(String strData, ArrayList<AxisPush> list, AxisPush currentList) {
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public void setGridHeader(String strData) {
	}

	@Override
	public void setData(String strData, boolean reset) {
	}

	@Override
	public void pushData(String strData) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void setBackColor(long color) {
	}

	@Override
	public void setTextColor(long color) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}
}
