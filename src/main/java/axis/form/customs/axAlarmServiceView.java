/*
 * Edits the quote-alarm conditions of the most recent item in HistoryManager (code type 8) through
 * a loaded sub-form, and for the Check flow decides which view comes next. The constructor builds
 * a main-thread Handler, reads the Mode property, creates the root layout and posts the
 * create-view message. Server requests go out through requestTRWithKey. Replies come back through
 * setData(byte[], int, int), are routed by TR key to a Handler message, and are parsed on the
 * Handler thread. In Setting mode the chain is: load the form and find its controls, query
 * registration, query the item's saved conditions, fill the controls, then validate and send the
 * save request. Navigation is done by storing a view key and raising event 103, which the owner
 * reads with lu_getChangeMainView. A separate timer loop replays the notification sound and
 * vibration.
 */
package axis.form.customs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.bytes.TextUtils2;
import app.bytes.QuoteCache;
import app.bytes.HistoryManager;
import app.config.SettingStore;
import app.config.StockQuote;
import app.config.AlarmCondition;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.R;

public class axAlarmServiceView extends AxisForm {
	/**
	 * Set once from the Mode property in setProperties. Only Check and Setting are acted on by the
	 * Handler, getObjects and dispatchTR_Rgid; under the other values every message and reply
	 * falls through to a no-op.
	 */
	private enum AlarmMode {
		Check,
		Setting,
		Code,
		Receive,
		Popup,
	}

	/**
	 * Context from subViewSetting; it is used for dialogs, the SoundPool, the vibrator service and
	 * new layouts, so it must be set before any of those run.
	 */
	private Context m_pContext = null;
	/**
	 * Root view returned by getView. getObjects adds the sub-form layout to it and stops early
	 * while it is null.
	 */
	private LinearLayout m_pSubView = null;
	/**
	 * Drawing rectangle given to the constructor; getObjects sizes the sub-form layout to its
	 * width and height at origin 0,0.
	 */
	private Rect m_rectDraw  = null;
	/**
	 * Created in initialize before anything posts to it. Every reply and delayed step goes through
	 * it, so all parsing and UI updates run on the thread that built this view.
	 */
	private Handler m_pHandler = null;
	
	private int m_nTrType = 0;
	
	/**
	 * Stays Check when the properties carry no Mode entry or an unrecognised value.
	 */
	private AlarmMode m_mode = AlarmMode.Check;
	
	/**
	 * Index returned by createView for the sub-form container. getObject needs it to find controls
	 * inside the form attached at that index.
	 */
	private int m_nFormIndex = -1;
	private String m_strLoadForm = null;
	
	/**
	 * The sub-form controls below are found by name in getObjects. Each one stays null outside
	 * Setting mode, or when the form has no object with that name, so nearly every use checks for
	 * null first.
	 */
	private axButton m_btBefore = null;
	
	/**
	 * The current-price and entry-price outputs are filled from m_strCurr and m_strJyga by
	 * lu_setJyga and again by lu_searchComplete.
	 */
	private axOutput m_opCurr = null;
	private axOutput m_opJyga = null;
	
	/**
	 * The entry and exit alarm checkboxes map to the first and third one-character flags after the
	 * item code in lu_requestTR_Add.
	 */
	private axCheck m_ckAlarmStart = null;
	private axCheck m_ckAlarmEnd = null;
	/**
	 * Master hourly-alarm checkbox. Its listener clears the five hour boxes when it is unticked,
	 * and the hour listeners keep it ticked only while at least one hour is ticked.
	 */
	private axCheck m_ckAlarmTime = null;
	/**
	 * Hour checkboxes sent as the five-character hour string in lu_requestTR_Add (10 through 14 in
	 * order). Their text colour follows their checked state.
	 */
	private axCheck m_ckAlarmTime10 = null;
	private axCheck m_ckAlarmTime11 = null;
	private axCheck m_ckAlarmTime12 = null;
	private axCheck m_ckAlarmTime13 = null;
	private axCheck m_ckAlarmTime14 = null;

	/**
	 * The upper-price condition: checkbox, entered price, and an output that shows the entry's
	 * percentage distance from the entry price.
	 */
	private axCheck m_ckCatch1 = null;
	private axEdit m_etCatch1 = null;
	private axOutput m_opCatch1 = null;
	
	/**
	 * The lower-price condition, with the same three parts and the same rate display as the
	 * upper-price group.
	 */
	private axCheck m_ckCatch2 = null;
	private axEdit m_etCatch2 = null;
	private axOutput m_opCatch2 = null;
	
	/**
	 * One volume checkbox and edit shared by both price conditions. lu_requestTR_Add copies them
	 * under whichever price condition is ticked.
	 */
	private axCheck m_ckCatch3 = null;
	private axEdit m_etCatch3 = null;
	
	/**
	 * Checkboxes 4 and 5 are plain on/off conditions with no value field.
	 */
	private axCheck m_ckCatch4 = null;
	private axCheck m_ckCatch5 = null;
	
	/**
	 * The rate-upper and rate-lower conditions, each a checkbox plus an edit sent as a
	 * two-character field.
	 */
	private axCheck m_ckCatch6 = null;
	private axEdit m_etCatch6 = null;
	
	private axCheck m_ckCatch7 = null;
	private axEdit m_etCatch7 = null;
	
	private axButton m_btSave = null;
	
	/**
	 * Saved conditions parsed from the code-search or save reply. lu_searchComplete reads it to
	 * fill the controls and does nothing while it is null.
	 */
	private StockQuote m_pAlarmCodeInfo = null;
	
	/**
	 * Sound id returned by SoundPool.load. The load-complete listener plays it, so it must be
	 * assigned before loading finishes.
	 */
	private int m_nNotificationSoundId = 0;
	/**
	 * Plays done in the current notification loop. It is compared with m_nNotificationMax (5) and
	 * reset to 0 by lu_stopNotificationLoop.
	 */
	private int m_nNotificationCount = 0;
	private int m_nNotificationMax = 5;
	
	/**
	 * The one-shot Timer currently scheduled. The timer task replays only while it is still this
	 * field's value, so replacing or clearing the field cancels stale ticks.
	 */
	private Timer m_pNotificationTimer = null;

	/**
	 * Recreated on every sound play and released in free(); only the newest pool is kept.
	 */
	private SoundPool m_pSoundPool = null;

	/**
	 * View key most recently passed to lu_onChangeEvent. The owner reads it through
	 * lu_getChangeMainView after event 103.
	 */
	private String m_strChangeMainView = "";

	/**
	 * Raw current and entry prices from lu_setJyga. The edit listeners need both to be non-blank
	 * before they compute a rate.
	 */
	private String m_strCurr = "";
	private String m_strJyga = "";
	
	/**
	 * Form name passed to attachForm in Setting mode. The control names below must exist in that
	 * form for getObject to find them.
	 */
	private static final String FORM_NAME_SETTING = "HH330013";

	/**
	 * Object names looked up inside the attached form. They must match the form's object names
	 * exactly, or the matching field stays null.
	 */
	private static final String m_strButtonBefore = "btBefore";
	
	private static final String m_strOutputCurr = "opCurr"; // 현재가
	private static final String m_strOutputJyga = "opJyga"; // 진입가
	
	private static final String m_strCheckAlarmStart = "ckAlarmStart"; // 진입알람
	private static final String m_strCheckAlarmEnd = "ckAlarmEnd"; // 청산알람
	private static final String m_strCheckAlarmTime = "ckAlarmTime"; // 시간알람

	private static final String m_strCheckAlarmTime10 = "ckAlarmTime10"; // 시간알람
	private static final String m_strCheckAlarmTime11 = "ckAlarmTime11";
	private static final String m_strCheckAlarmTime12 = "ckAlarmTime12";
	private static final String m_strCheckAlarmTime13 = "ckAlarmTime13";
	private static final String m_strCheckAlarmTime14 = "ckAlarmTime14";

	private static final String m_strCheckCatch1 = "ckCatch1"; // 가격상한 체크
	private static final String m_strEditCatch1 = "etCatch1"; // 가격상한 에디트
	private static final String m_strOutputCatch1 = "opCatch1"; // 가격상한 출력
	
	private static final String m_strCheckCatch2 = "ckCatch2"; // 가격하한 체크
	private static final String m_strEditCatch2 = "etCatch2"; // 가격하한 에디트
	private static final String m_strOutputCatch2 = "opCatch2"; // 가격하한 출력
	
	private static final String m_strCheckCatch3 = "ckCatch3"; // 거래량 체크
	private static final String m_strEditCatch3 = "etCatch3"; // 거래량 에디트
	
	private static final String m_strCheckCatch4 = "ckCatch4";
	private static final String m_strCheckCatch5 = "ckCatch5";
	
	private static final String m_strCheckCatch6 = "ckCatch6"; // 전일대비등락율상한 체크
	private static final String m_strEditCatch6 = "etCatch6"; // 전일대비등락율상한 에디트
	
	private static final String m_strCheckCatch7 = "ckCatch7"; // 전일대비등락율하한 체크
	private static final String m_strEditCatch7 = "etCatch7"; // 전일대비등락율하한 에디트
	
	private static final String m_strButtonSave = "btSave";
	
	/**
	 * Key recognised in the property string (format "key=value:key=value").
	 */
	private static final String PROP_MODE = "Mode";
	
	/**
	 * The 1-4 keys post the next request. The 5-7 keys and 8 carry reply bytes in msg.obj for
	 * parsing. Key 9 shows the save result.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	private static final int HANDLER_KEY_RGID_SEND = 2;
	private static final int HANDLER_KEY_SET_SEARCH_SEND = 3;
	private static final int HANDLER_KEY_CODE_SEARCH_SEND = 4;
	private static final int HANDLER_KEY_RGID = 5;
	private static final int HANDLER_KEY_SET_SEARCH = 6;
	private static final int HANDLER_KEY_CODE_SEARCH = 7;
	private static final int HANDLER_KEY_ADD = 8;
	private static final int HANDLER_KEY_ADD_COMPLETE = 9;
	
	/**
	 * TR keys sent with each request; the reply comes back through setData with the same value as
	 * its type, which selects the parser.
	 */
	private static final byte TRKEY_RGID = 16;
	private static final byte TRKEY_SET_SEARCH = 17;
	private static final byte TRKEY_CODE_SEARCH = 18;
	private static final byte TRKEY_ADD = 19;
	
	/**
	 * TR codes placed in slot 2 of the request arguments. PIPOPSET serves both the code query
	 * (flag "Q") and the save (flag "W").
	 */
	private static final String TR_PIXORGID = "PIXORGID";
	private static final String TR_PIPOPQRY = "PIPOPQRY";
	private static final String TR_PIPOPSET = "PIPOPSET";
	
	/**
	 * Milliseconds between notification replays in lu_startNotificationLoop.
	 */
	private static final int TIMER_NOTIFICATION = 2000;

	/**
	 * Colour values passed to AxisColor.getARGB for the text of ticked and unticked hour
	 * checkboxes.
	 */
	private static final int CHECK_TEXT_COLOR = 192;
	private static final int UNCHECK_TEXT_COLOR = 232;
	
	/**
	 * The order is required. initialize must create the Handler before anything posts to it.
	 * setProperties must set m_mode before getObjects reads it. subViewSetting must create
	 * m_pSubView and store the context and rect before the create-view message runs. Posting that
	 * message, instead of calling getObjects directly, defers control lookup until after the
	 * constructor returns.
	 */
	public axAlarmServiceView(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
		super(context, properties, rect);
		
		initialize();
		
		setProperties(properties);
		
		subViewSetting(context, properties, rect);
		
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
	}

	@Override
	public void clear() {

	}

	/**
	 * Stops the notification loop first, so no pending timer tick can start a new SoundPool after
	 * the pool is released below. It then drops the references to controls and views.
	 */
	@Override
	public void free() {
		lu_stopNotificationLoop();

		if (m_pSoundPool != null) {
			m_pSoundPool.release();
			m_pSoundPool = null;
		}

		m_pAlarmCodeInfo = null;
		
		m_btBefore = null;
		m_opCurr = null;
		m_opJyga = null;
		m_ckAlarmStart = null;
		m_ckAlarmEnd = null;
		m_ckAlarmTime = null;
		m_ckAlarmTime10 = null;
		m_ckAlarmTime11 = null;
		
		m_ckAlarmTime12 = null;
		m_ckAlarmTime13 = null;
		m_ckAlarmTime14 = null;

		m_ckCatch1 = null;
		m_etCatch1 = null;
		m_opCatch1 = null;
		m_ckCatch2 = null;
		m_etCatch2 = null;
		m_opCatch2  = null;
		m_ckCatch3 = null;
		m_etCatch3 = null;
		m_ckCatch4 = null;
		m_ckCatch5 = null;
		m_ckCatch6 = null;
		m_etCatch6 = null;
		m_ckCatch7 = null;
		m_etCatch7 = null;
		m_btSave = null;
		
		m_pSubView = null;
		
		m_rectDraw = null;		
	}

	/**
	 * This accessor and the ones after it, up to isVisible, return constants (0, null or false)
	 * rather than any state. Only getView returns a real object.
	 */
	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public String getData() {
		return null;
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
	public String getItemData(int col, int row) {
		return null;
	}

	@Override
	public Rect getRect(boolean getRotation) {
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	/**
	 * Returns the root layout that getObjects fills; it is null after free().
	 */
	@Override
	public View getView() {
		return m_pSubView;
	}

	@Override
	public void insert(int index, String itemData) {

	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	/**
	 * The push, setter and layout overrides below have empty bodies, so data given through them
	 * has no effect. Server data enters only through setData(byte[], int, int).
	 */
	@Override
	public void pushData(String fids) {

	}

	@Override
	public void pushItemData(String fids, int row, int col) {

	}

	@Override
	public void pushObject(String str, ArrayList<AxisPush> pushs, AxisPush push) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void reload() {

	}

	@Override
	public void remove(int index) {

	}

	@Override
	public void setAllData(String allData) {

	}

	@Override
	public void setBackColor(long backColor) {

	}

	@Override
	public void setData(String data, boolean pushDomino) {

	}

	/**
	 * Entry point for TR replies. The type is the key passed to requestTRWithKey, compared after
	 * widening the byte constants. Each known key hands the bytes to the Handler, where they are
	 * parsed 100 ms later. Unknown types are ignored.
	 */
	@Override
	public void setData(byte[] data, int size, int type) {
		switch (type) {
		case TRKEY_RGID:
			sendMessageRgid(data);	
			break;
		case TRKEY_SET_SEARCH:
			sendMessageSetSearch(data);
			break;
		case TRKEY_CODE_SEARCH:
			sendMessageCodeSearch(data);
			break;
		case TRKEY_ADD:
			sendMessageAdd(data);
			break;
		default:
			break;
		}
	}

	@Override
	public void setDomino() {

	}

	@Override
	public void setEnable(boolean enable) {

	}

	@Override
	public void setFocus() {

	}

	@Override
	public void setGridHeader(String header) {

	}

	@Override
	public void setItemData(String data, int row, int col, boolean pushDomino) {

	}

	@Override
	public void setLayout(Rect rect, boolean setRotation) {

	}

	@Override
	public void setRect(Rect rect) {

	}

	@Override
	public void setTextColor(long textColor) {

	}

	@Override
	public void setVisible(boolean visible) {

	}

	@Override
	public void timeout(int nIndex) {

	}
	
	/**
	 * Creates the Handler that sequences the whole flow. Each step is posted as a message, and
	 * each case checks m_mode again, so a message that does not fit the current mode is ignored
	 * rather than acted on.
	 */
	private void initialize() {
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Runs getObjects after construction. In modes other than Setting it builds
				// nothing.
				case HANDLER_KEY_CREATE_VIEW:
					// 종목 객체  생성
					getObjects();
					
					break;
				// The registration query is sent with flag "Q" in both Check and Setting mode. Its
				// reply comes back as TRKEY_RGID.
				case HANDLER_KEY_RGID_SEND:
					switch (m_mode) {
					case Check:
					case Setting:
						// 등록 정보 조회
						lu_requestTR_Rgid("Q");
						break;
					default:
						break;
					}
					
					break;
				case HANDLER_KEY_SET_SEARCH_SEND:
					switch (m_mode) {
					// The alarm list is fetched only while QuoteCache is empty. When it already
					// holds entries, the decision between the "already registered" dialog and the
					// popup view is made at once without a request.
					case Check:		
						// 시세알림 리스트 불러오기
						if (QuoteCache.getInstance().size() < 1) {
							lu_requestTR_SetSearch();
						} else {
							if (lu_isAlarmCodeUse()) {
								lu_showAlarmCodeUseDialog();
							} else {
								lu_showAlarmSettingView();
							}
						}
						break;
					}
					
					break;
				case HANDLER_KEY_CODE_SEARCH_SEND:
					switch (m_mode) {
					case Setting:
						lu_requestTR_CodeSearch();
						break;
					default:
						break;
					}
					
					break;
				// In Setting mode the code query is posted after the registration reply is parsed,
				// whatever status byte that reply carried. Check mode stops after dispatch, and
				// the dispatch itself decides the next step.
				case HANDLER_KEY_RGID:
					switch (m_mode) {
					case Check:		
						dispatchTR_Rgid((byte [])msg.obj);
						break;
					case Setting:		
						dispatchTR_Rgid((byte [])msg.obj);
						sendMessageCodeSearchSend();
						break;
					default:
						break;
					}
					
					break;
				// After the list reply is added to QuoteCache, the same decision as the cached
				// path is made: an already-registered code shows the dialog, otherwise the popup
				// view is requested.
				case HANDLER_KEY_SET_SEARCH:
					switch (m_mode) {
					case Check:		
						// 시세알림 리스트 처리
						dispatchTR_SetSearch((byte [])msg.obj);
						if (lu_isAlarmCodeUse()) {
							lu_showAlarmCodeUseDialog();
						} else {
							lu_showAlarmSettingView();
						}
						break;
					default:
						break;
					}
					
					break;
				case HANDLER_KEY_CODE_SEARCH:
					switch (m_mode) {
					case Setting:
						// Parses the saved conditions and fills the controls through
						// lu_searchComplete.
						dispatchTR_CodeSearch((byte [])msg.obj);
						break;
					default:
						break;
					}
					
					break;
				case HANDLER_KEY_ADD:
					switch (m_mode) {
					case Setting:
						// Parses the save reply. dispatchTR_Add then schedules the completion
						// message 1000 ms later.
						dispatchTR_Add((byte [])msg.obj);
						break;
					default:
						break;
					}
					
					break;
				case HANDLER_KEY_ADD_COMPLETE:
					switch (m_mode) {
					case Setting:
						lu_addComplete();
						break;
					default:
						break;
					}
					
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * All three send helpers post with a 100 ms delay, so a request is never issued inside the
	 * callback that triggered it.
	 */
	private void sendMessageRgidSend() {
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_RGID_SEND, 100);
	}
	
	private void sendMessageSetSearchSend() {
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_SET_SEARCH_SEND, 100);
	}
	
	private void sendMessageCodeSearchSend() {
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CODE_SEARCH_SEND, 100);
	}
	
	/**
	 * The reply helpers hand the byte array to the Handler as msg.obj. The array is not copied, so
	 * the caller must not reuse it.
	 */
	private void sendMessageRgid(byte [] data) {
		Message msg = new Message();
		msg.what = HANDLER_KEY_RGID;
		msg.obj = data;
		
		m_pHandler.sendMessageDelayed(msg, 100);
	}
	
	private void sendMessageSetSearch(byte [] data) {
		Message msg = new Message();
		msg.what = HANDLER_KEY_SET_SEARCH;
		msg.obj = data;
		
		m_pHandler.sendMessageDelayed(msg, 100);
	}
	
	private void sendMessageCodeSearch(byte [] data) {
		Message msg = new Message();
		msg.what = HANDLER_KEY_CODE_SEARCH;
		msg.obj = data;
		
		m_pHandler.sendMessageDelayed(msg, 100);
	}
	
	private void sendMessageAdd(byte [] data) {
		Message msg = new Message();
		msg.what = HANDLER_KEY_ADD;
		msg.obj = data;
		
		m_pHandler.sendMessageDelayed(msg, 100);
	}
	
	/**
	 * The one-second delay before the "saved" toast and the view switch to "3300".
	 */
	private void sendMessageAddComplete() {
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_ADD_COMPLETE, 1000);
	}
	
	/**
	 * Parses entries separated by ":" and split on "=". For example, "Mode=Setting:X=1" sets
	 * m_mode to Setting and skips X. The value is trimmed but the key is not, so " Mode=Setting"
	 * does not match. A blank or unknown value leaves m_mode unchanged. A null or empty m_data
	 * does nothing.
	 */
	private void setProperties(fmProperties.foLayoutProperties properties) {
		if (properties.m_data != null && properties.m_data.length() > 0) {
			try {
				String [] arrData = properties.m_data.split(":");
				
				for (int i = 0; i < arrData.length; i++) {
					String [] arrValue = arrData[i].split("=");
					
					if (arrValue.length > 1 && arrValue[0].equals(PROP_MODE)) {
						if (ObjectUtils.isEmpty(arrValue[1]) == false) {
							if (arrValue[1].trim().equals("Check")) {
								m_mode = AlarmMode.Check;
							} else if (arrValue[1].trim().equals("Setting")) {
								m_mode = AlarmMode.Setting;
							} else if (arrValue[1].trim().equals("Code")) {
								m_mode = AlarmMode.Code;
							} else if (arrValue[1].trim().equals("Receive")) {
								m_mode = AlarmMode.Receive;
							} else if (arrValue[1].trim().equals("Popup")) {
								m_mode = AlarmMode.Popup;
							}
						}
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();	
			}
		}
	}
	
	/**
	 * Asks the owner for a control through OnObjectEvent, using message 133 with the name in obj
	 * and the form index in arg1. The owner is expected to replace message.obj with the control.
	 * Anything that is not an AxisForm yields null.
	 */
	private AxisForm getObject(int formIndex, String objName) {
		AxisForm pObj = null;
		
		Message message = new Message();
		message.what = 133;
		message.obj = objName;
		message.arg1 = formIndex;
		
		OnObjectEvent(message, this);
		
		if(message.obj instanceof AxisForm) {
			pObj = (AxisForm) message.obj;
		}
		
		return pObj;
	}
	
	/**
	 * Only Setting mode builds anything. It creates a transparent container the size of
	 * m_rectDraw, gets a form index from createView, attaches FORM_NAME_SETTING into it, and only
	 * then looks up controls, because lookups before attachForm would find nothing. Listeners are
	 * attached as each control is found. At the end the registration query is posted to start
	 * loading data.
	 */
	private void getObjects() {
		if (m_pSubView == null) {
			return;
		}
		
		switch (m_mode) {
		case Setting:		
			Rect rectLoad = new Rect(0, 0, m_rectDraw.width(), m_rectDraw.height());
			
			LinearLayout linearLoad = new LinearLayout(m_pContext);
			linearLoad.setBackgroundColor(Color.TRANSPARENT);
			
			LinearLayout.LayoutParams paramsLoad = new LinearLayout.LayoutParams(rectLoad.width(), rectLoad.height(), Gravity.TOP|Gravity.LEFT);
			paramsLoad.setMargins(0, 0, 0, 0);
			linearLoad.setLayoutParams(paramsLoad);
			
			m_nFormIndex = createView(rectLoad, linearLoad);
			m_strLoadForm = FORM_NAME_SETTING;
			attachForm(m_nFormIndex, FORM_NAME_SETTING);
			
			m_pSubView.addView(linearLoad);
			
			// The listener reacts only to message 101 and runs lu_onBefore, which asks whether to
			// save before leaving. Its other methods are empty stubs required by the interface.
			m_btBefore = (axButton) getObject(m_nFormIndex, m_strButtonBefore);
			
			if (m_btBefore != null) {
				m_btBefore.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 101) {
							// 이전화면
							lu_onBefore();
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});
			}
			
			m_opCurr = (axOutput) getObject(m_nFormIndex, m_strOutputCurr);
			m_opJyga = (axOutput) getObject(m_nFormIndex, m_strOutputJyga);
			
			m_ckAlarmStart = (axCheck) getObject(m_nFormIndex, m_strCheckAlarmStart);
			m_ckAlarmEnd = (axCheck) getObject(m_nFormIndex, m_strCheckAlarmEnd);
			m_ckAlarmTime = (axCheck) getObject(m_nFormIndex, m_strCheckAlarmTime);
			
			// This listener reads the hour checkboxes through their fields when it fires, so the
			// fact that those fields are assigned below does not matter. It acts only when the
			// master box becomes unticked: every hour box is then unticked and given the unchecked
			// text colour. Ticking the master box does not tick any hour.
			if (m_ckAlarmTime != null) {
				m_ckAlarmTime.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 101) {
							// 시간알람 해제 시 각 시간 체크도 해제
							if (m_ckAlarmTime.lu_getchecked() == false) {								
								m_ckAlarmTime10.lu_setchecked(m_ckAlarmTime.lu_getchecked());
								if (m_ckAlarmTime10.lu_getchecked()) {
									m_ckAlarmTime10.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
								} else {
									m_ckAlarmTime10.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
								}
								
								m_ckAlarmTime11.lu_setchecked(m_ckAlarmTime.lu_getchecked());
								if (m_ckAlarmTime11.lu_getchecked()) {
									m_ckAlarmTime11.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
								} else {
									m_ckAlarmTime11.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
								}
								
								m_ckAlarmTime12.lu_setchecked(m_ckAlarmTime.lu_getchecked());
								if (m_ckAlarmTime12.lu_getchecked()) {
									m_ckAlarmTime12.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
								} else {
									m_ckAlarmTime12.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
								}
								
								m_ckAlarmTime13.lu_setchecked(m_ckAlarmTime.lu_getchecked());
								if (m_ckAlarmTime13.lu_getchecked()) {
									m_ckAlarmTime13.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
								} else {
									m_ckAlarmTime13.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
								}
								
								m_ckAlarmTime14.lu_setchecked(m_ckAlarmTime.lu_getchecked());
								if (m_ckAlarmTime14.lu_getchecked()) {
									m_ckAlarmTime14.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
								} else {
									m_ckAlarmTime14.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
								}
							}
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});

			}
			
			// Each hour listener recolours its own box on message 101 and then sets the master box
			// from lu_isTimeCheck. For example, unticking 10 while 12 is still ticked leaves the
			// master ticked, and unticking the last ticked hour unticks it.
			m_ckAlarmTime10 = (axCheck) getObject(m_nFormIndex, m_strCheckAlarmTime10);
			
			if (m_ckAlarmTime10 != null) {
				m_ckAlarmTime10.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 101) {
							if (m_ckAlarmTime10.lu_getchecked()) {
								m_ckAlarmTime10.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
							} else {
								m_ckAlarmTime10.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
							}
							
							m_ckAlarmTime.lu_setchecked(lu_isTimeCheck());
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});
			}
			
			m_ckAlarmTime11 = (axCheck) getObject(m_nFormIndex, m_strCheckAlarmTime11);
			
			if (m_ckAlarmTime11 != null) {
				m_ckAlarmTime11.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 101) {
							if (m_ckAlarmTime11.lu_getchecked()) {
								m_ckAlarmTime11.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
							} else {
								m_ckAlarmTime11.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
							}
							
							m_ckAlarmTime.lu_setchecked(lu_isTimeCheck());
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});
			}
			
			m_ckAlarmTime12 = (axCheck) getObject(m_nFormIndex, m_strCheckAlarmTime12);
			
			if (m_ckAlarmTime12 != null) {
				m_ckAlarmTime12.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 101) {
							if (m_ckAlarmTime12.lu_getchecked()) {
								m_ckAlarmTime12.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
							} else {
								m_ckAlarmTime12.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
							}
							
							m_ckAlarmTime.lu_setchecked(lu_isTimeCheck());
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});
			}
			
			m_ckAlarmTime13 = (axCheck) getObject(m_nFormIndex, m_strCheckAlarmTime13);
			
			if (m_ckAlarmTime13 != null) {
				m_ckAlarmTime13.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 101) {
							if (m_ckAlarmTime13.lu_getchecked()) {
								m_ckAlarmTime13.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
							} else {
								m_ckAlarmTime13.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
							}
							
							m_ckAlarmTime.lu_setchecked(lu_isTimeCheck());
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});
			}
			
			m_ckAlarmTime14 = (axCheck) getObject(m_nFormIndex, m_strCheckAlarmTime14);
			
			if (m_ckAlarmTime14 != null) {
				m_ckAlarmTime14.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 101) {
							if (m_ckAlarmTime14.lu_getchecked()) {
								m_ckAlarmTime14.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
							} else {
								m_ckAlarmTime14.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
							}
							
							m_ckAlarmTime.lu_setchecked(lu_isTimeCheck());
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});
			}
			
			m_ckCatch1 = (axCheck) getObject(m_nFormIndex, m_strCheckCatch1);
			m_etCatch1 = (axEdit) getObject(m_nFormIndex, m_strEditCatch1);
			
			// On message 104 the entry is compared with the entry price as a percentage. For
			// example, an entry of 11000 with m_strJyga "10000" gives (11000-10000)/10000*100 =
			// 10, shown as "+10.00". An entry of 9500 gives "-5.00", and an equal price gives
			// "0.00" with no sign. A non-blank entry with both prices present also ticks the
			// checkbox. Otherwise the box is unticked and the output cleared. Both texts must
			// parse as doubles.
			if (m_etCatch1 != null) {
				m_etCatch1.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 104) {
							String strData = m_etCatch1.lu_getdata();
							String strOutput = "";
							
							if (strData != null && strData.trim().length() > 0) {
								if (m_strCurr != null && m_strCurr.trim().length() > 0) {
									if (m_strJyga != null && m_strJyga.trim().length() > 0) {
										if (m_ckCatch1 != null) {
											m_ckCatch1.lu_setchecked(true);
										}
										
										if (m_opCatch1 == null) {
											return null;
										}
										
										double dbInput = Double.parseDouble(strData.trim());
										m_strCurr.replace("+", "").replace("-", "");
										double dbJyga = Double.parseDouble(m_strJyga.trim());
										
										double dbRate = (dbInput - dbJyga) / dbJyga * 100;
										
										if (dbRate > 0) {
											strOutput = String.format("+%.02f", dbRate);
										} else {
											strOutput = String.format("%.02f", dbRate);
										}
										
										m_opCatch1.lu_setdata(strOutput);
									} else {
										if (m_ckCatch1 != null) {
											m_ckCatch1.lu_setchecked(false);
										}
										
										if (m_opCatch1 == null) {
											return null;
										}
										
										m_opCatch1.lu_setdata("");
									}
								} else {
									if (m_ckCatch1 != null) {
										m_ckCatch1.lu_setchecked(false);
									}
									
									if (m_opCatch1 == null) {
										return null;
									}
									
									m_opCatch1.lu_setdata("");
								}
							} else {
								if (m_ckCatch1 != null) {
									m_ckCatch1.lu_setchecked(false);
								}
								
								if (m_opCatch1 == null) {
									return null;
								}
								
								m_opCatch1.lu_setdata("");
							}
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});
			}
			
			// m_opCatch1 is assigned after the edit listener is registered. The listener reads the
			// field only when it fires, and until then a null output makes it return early.
			m_opCatch1 = (axOutput) getObject(m_nFormIndex, m_strOutputCatch1);
			
			m_ckCatch2 = (axCheck) getObject(m_nFormIndex, m_strCheckCatch2);
			m_etCatch2 = (axEdit) getObject(m_nFormIndex, m_strEditCatch2);
			
			// Same rule as the upper-price edit, applied to the lower price. For example, 9000
			// against an entry price of 10000 gives (9000-10000)/10000*100 = -10, shown as
			// "-10.00".
			if (m_etCatch2 != null) {
				m_etCatch2.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 104) {
							String strData = m_etCatch2.lu_getdata();
							String strOutput = "";
							
							if (strData != null && strData.trim().length() > 0) {
								if (m_strCurr != null && m_strCurr.trim().length() > 0) {
									if (m_strJyga != null && m_strJyga.trim().length() > 0) {
										if (m_ckCatch2 != null) {
											m_ckCatch2.lu_setchecked(true);
										}
										
										if (m_opCatch2 == null) {
											return null;
										}
										
										double dbInput = Double.parseDouble(strData.trim());
										m_strCurr.replace("+", "").replace("-", "");
										double dbJyga = Double.parseDouble(m_strJyga.trim());
										
										double dbRate = (dbInput - dbJyga) / dbJyga * 100;
										
										if (dbRate > 0) {
											strOutput = String.format("+%.02f", dbRate);
										} else {
											strOutput = String.format("%.02f", dbRate);
										}
										
										m_opCatch2.lu_setdata(strOutput);
									} else {
										if (m_ckCatch2 != null) {
											m_ckCatch2.lu_setchecked(false);
										}
										
										if (m_opCatch2 == null) {
											return null;
										}
										
										m_opCatch2.lu_setdata("");
									}
								} else {
									if (m_ckCatch2 != null) {
										m_ckCatch2.lu_setchecked(false);
									}
									
									if (m_opCatch2 == null) {
										return null;
									}
									
									m_opCatch2.lu_setdata("");
								}
							} else {
								if (m_ckCatch2 != null) {
									m_ckCatch2.lu_setchecked(false);
								}
								
								if (m_opCatch2 == null) {
									return null;
								}
								
								m_opCatch2.lu_setdata("");
							}
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});
			}
			
			m_opCatch2 = (axOutput) getObject(m_nFormIndex, m_strOutputCatch2);
			
			m_ckCatch3 = (axCheck) getObject(m_nFormIndex, m_strCheckCatch3);
			m_etCatch3 = (axEdit) getObject(m_nFormIndex, m_strEditCatch3);
			
			m_ckCatch4 = (axCheck) getObject(m_nFormIndex, m_strCheckCatch4);
			m_ckCatch5 = (axCheck) getObject(m_nFormIndex, m_strCheckCatch5);
			
			m_ckCatch6 = (axCheck) getObject(m_nFormIndex, m_strCheckCatch6);
			m_etCatch6 = (axEdit) getObject(m_nFormIndex, m_strEditCatch6);
			
			m_ckCatch7 = (axCheck) getObject(m_nFormIndex, m_strCheckCatch7);
			m_etCatch7 = (axEdit) getObject(m_nFormIndex, m_strEditCatch7);
			
			// Save runs lu_onAdd, which validates the controls and confirms in a dialog before any
			// request is sent.
			m_btSave = (axButton) getObject(m_nFormIndex, m_strButtonSave);
			
			if (m_btSave != null) {
				m_btSave.setOnObjectEventListener(new OnObjectEventListener() {
					
					@Override
					public Message OnObject(Message msg, Object obj) {
						if (msg.what == 101) {
							// 조건 검사 후
							// 이상없으면 변경되었습니다 팝업 출력후 내용 저장
							lu_onAdd();							
						}
						
						return null;
					}
					
					@Override
					public void closeView(int index, ViewGroup layout) {
						
					}
					
					@Override
					public int createView(Rect rect, ViewGroup parentLayout) {
						return 0;
					}
					
					@Override
					public boolean attachForm(int index, String formName) {
						return false;
					}
					
					@Override
					public Object getObject(String objName) {
						return null;
					}
					
					@Override
					public boolean getWait() {
						return false;
					}
				});
			}
			
			// 종목 데이터 셋팅
			sendMessageRgidSend();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Routes the registration reply to the parser for the current mode; other modes ignore it.
	 */
	private void dispatchTR_Rgid(byte[] data) {
		switch (m_mode) {
		case Check:
			dispatchTR_Rgid_Check(data);
			break;
		case Setting:
			dispatchTR_Rgid_Setting(data);	
			break;
		default:
			break;
		}
	}
	
	/**
	 * The first byte is a status. "N" sends the popup view key and stops. "E" shows an error toast
	 * and then also sends the popup view. Any other status goes on to the list query, but only if
	 * the INVEST_ASSISTANT_RECV setting is "Y". Otherwise a dialog is shown whose confirm button
	 * switches to view "8200" and whose cancel button only closes the dialog. Any exception is
	 * printed and stops the method.
	 */
	private void dispatchTR_Rgid_Check(byte[] data) {
		try {
			if (data == null || data.length < 1) {
				return;
			}
			
			int nPos = 0;
			
			String strTemp = TextUtils2.getSubByteToString(data, nPos, 1);
			
			if (strTemp != null && strTemp.trim().equals("N")) {
				// 내용 없음
				lu_onChangeEvent("popup");
				
				return;
			} else if (strTemp != null && strTemp.trim().equals("E")) {
				// 에러
				MainActivity.sharedActivity().showToastMessage("에러가 발생하였습니다.");
				
				lu_onChangeEvent("popup");
				
				return;
			}
			
			if (SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV").equals("Y")) {			
				sendMessageSetSearchSend();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
				builder.setTitle("확인");
				builder.setMessage("좌측 하단 메뉴에서 설정으로 들어가셔서 알림메세지 수신을 ON으로 변경해주세요.");
				builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						lu_onChangeEvent("8200");
					}
				});
				builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();					
						
					}
				});						
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * In Setting mode an "N" or "E" status only returns early, with a toast for "E", and no view
	 * is changed. The code query still follows because the Handler posts it after this returns.
	 * For other statuses the receive-setting dialog is shown when INVEST_ASSISTANT_RECV is not
	 * "Y".
	 */
	private void dispatchTR_Rgid_Setting(byte[] data) {
		try {
			if (data == null || data.length < 1) {
				return;
			}
			
			int nPos = 0;
			
			String strTemp = TextUtils2.getSubByteToString(data, nPos, 1);
			
			if (strTemp != null && strTemp.trim().equals("N")) {
				// 내용 없음				
				return;
			} else if (strTemp != null && strTemp.trim().equals("E")) {
				// 에러
				MainActivity.sharedActivity().showToastMessage("에러가 발생하였습니다.");
				
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV").equals("Y")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
			builder.setTitle("확인");
			builder.setMessage("좌측 하단 메뉴에서 설정으로 들어가셔서 알림메세지 수신을 ON으로 변경해주세요.");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					lu_onChangeEvent("8200");
				}
			});
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();					
					
				}
			});						
			builder.show();
		}
	}
	
	/**
	 * Reply layout: an 80-byte header, a four-character count at offset 80, then count records of
	 * 475 bytes each. For example, a count of "0003" makes QuoteCache read records at offsets 84,
	 * 559 and 1034. A blank count or a count below 1 adds nothing. A count that does not parse is
	 * caught and printed.
	 */
	private void dispatchTR_SetSearch(byte[] data) {
		try {
			if (data == null || data.length < 1) {
				return;
			}
			
			int nPos = 80;
			int nOffset = 0;
			
			String strTemp = TextUtils2.getSubByteToString(data, nPos, 4);
			
			if (strTemp == null || strTemp.trim().length() < 1) {
				return;
			}
			
			int nCount = Integer.parseInt(strTemp.trim());
			
			if (nCount < 1) {
				return;
			}
			
			nOffset += 4;
			
			// PIPOPQRY_oudrecord			
			for (int i = 0; i < nCount; i++) {
				QuoteCache.getInstance().add(data, (nPos + nOffset));
				
				nOffset += 475;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * The saved conditions start at offset 81 of the reply. If parsing throws, m_pAlarmCodeInfo
	 * keeps its earlier value, and lu_searchComplete still fills the controls from it. A null or
	 * empty reply returns before that call, so the controls are left as they are.
	 */
	private void dispatchTR_CodeSearch(byte[] data) {
		try {
			if (data == null || data.length < 1) {
				return;
			}
			
			int nPos = 81;
			
			m_pAlarmCodeInfo = new StockQuote(data, nPos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		lu_searchComplete();
	}
	
	/**
	 * Skips the first byte and an 80-byte field, then parses the conditions at offset 81, the same
	 * position used for the code-search reply. The completion message is scheduled even when
	 * parsing throws, but not for a null or empty reply.
	 */
	private void dispatchTR_Add(byte[] data) {
		try {
			if (data == null || data.length < 1) {
				return;
			}
			
			int nPos = 1;
			
			String strTemp = TextUtils2.getSubByteToString(data, nPos, 80).trim();
			
			if (strTemp != null) {
				strTemp.trim().length();
			}
			
			nPos += 80;
			
			m_pAlarmCodeInfo = new StockQuote(data, nPos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendMessageAddComplete();
	}
	
	/**
	 * Returns true when any of the five hour boxes is ticked. A box that was never found counts as
	 * unticked, so with no hour boxes the result is false.
	 */
	public boolean lu_isTimeCheck() {
		boolean bReturn = false;
		
		if (m_ckAlarmTime10 != null && m_ckAlarmTime10.lu_getchecked()) {
			bReturn = true;
		}
		
		if (m_ckAlarmTime11 != null && m_ckAlarmTime11.lu_getchecked()) {
			bReturn = true;
		}
		
		if (m_ckAlarmTime12 != null && m_ckAlarmTime12.lu_getchecked()) {
			bReturn = true;
		}
		
		if (m_ckAlarmTime13 != null && m_ckAlarmTime13.lu_getchecked()) {
			bReturn = true;
		}
		
		if (m_ckAlarmTime14 != null && m_ckAlarmTime14.lu_getchecked()) {
			bReturn = true;
		}
		
		return bReturn;
	}
	
	/**
	 * Runs from the delayed completion message. It shows the saved toast and then requests view
	 * "3300".
	 */
	public void lu_addComplete() {
		MainActivity.sharedActivity().showToastMessage("저장되었습니다.");
		
		lu_onChangeEvent("3300");
	}
	
	/**
	 * Starts the same registration query that getObjects posts at the end of Setting setup. In
	 * Check mode it is the only entry point shown here, because getObjects builds nothing in that
	 * mode.
	 */
	public void lu_onLoad() {
		// 종목 데이터 셋팅
		sendMessageRgidSend();
	}
	
	/**
	 * Offers save or cancel. Save calls lu_onAdd, which may stop at a validation toast and leave
	 * the view open. Cancel requests "close". There is no positive button, so the only choices are
	 * these two or dismissing the dialog.
	 */
	public void lu_onBefore() {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
		builder.setTitle("알림");
		builder.setMessage("저장하시겠습니까?");
		builder.setNeutralButton("저장", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	lu_onAdd();
            }
        });
		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				lu_onChangeEvent("close");
			}
		});
		builder.show();
	}
	
	/**
	 * The key must be stored before the event is raised, because the handler of event 103 reads it
	 * back through lu_getChangeMainView.
	 */
	public void lu_onChangeEvent(String strView) {
		m_strChangeMainView = strView;
		
		ObjectUtils.eventCall(axAlarmServiceView.this, 103);
	}
	
	public String lu_getChangeMainView() {
		return m_strChangeMainView;
	}
	
	public int lu_getTrType() {
		return m_nTrType;
	}
	
	/**
	 * Builds the request from the flag, user id, push device id, registration id and the constants
	 * "A", "P", "N". The widths passed to convertStringToNString are 1, 62, 48, 256, 1, 1, 1,
	 * which add up to 370. Null or blank values are sent as empty fields of the same width. The
	 * string is turned into bytes with the platform default charset.
	 */
	public void lu_requestTR_Rgid(String strFG) {
		/**
		 *  전문명 PIXORGID
			C.UserId            USER ID(62)
			C.PushID            PushID(48)
			C.RegID             RegistrationID(256)
		 *  
		 */
		StringBuffer spDATA = new StringBuffer();
		
		if (strFG != null && strFG.trim().length() > 0) {
			spDATA.append(ObjectUtils.convertStringToNString(strFG.trim(), 1, true));
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 1, true));
		}
		
		String strId = axLogin.sharedService().m_user;
		
		if (strId != null && strId.trim().length() > 0) {
			spDATA.append(ObjectUtils.convertStringToNString(strId.trim(), 62, true));	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 62, true));	
		}
		
		String strPushId = MainActivity.sharedActivity().getConfigure().getPushDeviceID();
		
		if (strPushId != null && strPushId.trim().length() > 0) {
			spDATA.append(ObjectUtils.convertStringToNString(strPushId.trim(), 48, true));	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 48, true));	
		}
		
		String strRegistrationID = MainActivity.sharedActivity().getExternal().getRegistrationID();
		
		if (strRegistrationID != null && strRegistrationID.trim().length() > 0) {
			spDATA.append(ObjectUtils.convertStringToNString(strRegistrationID.trim(), 256, true));	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 256, true));
		}
		
		spDATA.append(ObjectUtils.convertStringToNString("A", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("P", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("N", 1, true));
		
		byte [] byteData = spDATA.toString().getBytes();
		
		requestTRWithKey(TRKEY_RGID, TR_PIXORGID, byteData, 0);
	}
	
	/**
	 * The list query carries only the user id, with width 62. A missing login id is sent as an
	 * empty field.
	 */
	public void lu_requestTR_SetSearch() {
		
		/**
		 *  전문명 PIPOPQRY
			C.UserId            USER ID(62)
		 *  
		 */
		StringBuffer spDATA = new StringBuffer();				
		
		String strId = axLogin.sharedService().m_user;
		
		if (strId != null && strId.trim().length() > 0) {
			spDATA.append(ObjectUtils.convertStringToNString(strId.trim(), 62, true));	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 62, true));	
		}
		
		byte [] byteData = spDATA.toString().getBytes();
		
		requestTRWithKey(TRKEY_SET_SEARCH, TR_PIPOPQRY, byteData, 0);
	}
	
	/**
	 * Sends flag "Q", the user id, and the item code from HistoryManager type 8 at width 12,
	 * followed by zeroed or blank condition fields. The first eleven of those fields use the same
	 * widths as lu_requestTR_Add (1, 5, 1, 1, 9, 1, 9, 1, 9, 1, 9), and four one-character zeros
	 * follow them.
	 */
	public void lu_requestTR_CodeSearch() {
		
		/**
		 *  전문명 PIPOPSET
			C.UserId            USER ID(62)
		 *  
		 */
		StringBuffer spDATA = new StringBuffer();
		
		String strFG = "Q";
		
		spDATA.append(ObjectUtils.convertStringToNString(strFG.trim(), 1, true));
		
		String strId = axLogin.sharedService().m_user;
		
		if (strId != null && strId.trim().length() > 0) {
			spDATA.append(ObjectUtils.convertStringToNString(strId.trim(), 62, true));
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 62, true));
		}
		
		String strCode = HistoryManager.getInstance().getHistoryLastCodeType(8);
		
		if (strCode != null && strCode.trim().length() > 0) {
			spDATA.append(ObjectUtils.convertStringToNString(strCode.trim(), 12, true));
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 12, true));
		}
		
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("00000", 5, true));
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("", 9, true));
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("", 9, true));
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("", 9, true));
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("", 9, true));
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		
		byte [] byteData = spDATA.toString().getBytes();
		
		requestTRWithKey(TRKEY_CODE_SEARCH, TR_PIPOPSET, byteData, 0);
	}
	
	/**
	 * Sends flag "W" with the user id, item code and every condition field in a fixed order. Each
	 * value field is filled only when its checkbox is ticked and is otherwise blank at the same
	 * width. A missing control counts as unticked, so the field order and widths stay the same
	 * whatever the form contains.
	 */
	public void lu_requestTR_Add() {
		
		/**
		 *  전문명 PIPOPSET
			C.UserId            USER ID(62)
		 *  
		 */
		StringBuffer spDATA = new StringBuffer();
		
		String strFG = "W";
		
		spDATA.append(ObjectUtils.convertStringToNString(strFG.trim(), 1, true));		

		String strId = axLogin.sharedService().m_user;
		
		if (strId != null && strId.trim().length() > 0) {
			spDATA.append(ObjectUtils.convertStringToNString(strId.trim(), 62, true));
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 62, true));
		}
		
		String strCode = HistoryManager.getInstance().getHistoryLastCodeType(8);
		
		if (strCode != null && strCode.trim().length() > 0) {
			spDATA.append(ObjectUtils.convertStringToNString(strCode.trim(), 12, true));
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 12, true));
		}
		
		if (m_ckAlarmStart != null) {
			spDATA.append(ObjectUtils.convertStringToNString(m_ckAlarmStart.lu_getchecked()?"1":"0", 1, true)); // 진입알람
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		StringBuffer sbTime = new StringBuffer();
		
		// The hour string is built from the five boxes only while the master box is ticked. For
		// example, with 10 and 13 ticked it is "10010". An unticked master box sends "00000" even
		// if some hour boxes are ticked.
		if (m_ckAlarmTime != null && m_ckAlarmTime.lu_getchecked()) {
			if (m_ckAlarmTime10 != null) {
				sbTime.append(m_ckAlarmTime10.lu_getchecked()?"1":"0"); // 시간알람 10시
			} else {
				sbTime.append("0"); // 시간알람 10시				
			}
			
			if (m_ckAlarmTime11 != null) {
				sbTime.append(m_ckAlarmTime11.lu_getchecked()?"1":"0"); // 시간알람 11시
			} else {
				sbTime.append("0"); // 시간알람 11시
			}
			
			if (m_ckAlarmTime12 != null) {
				sbTime.append(m_ckAlarmTime12.lu_getchecked()?"1":"0"); // 시간알람 12시
			} else {
				sbTime.append("0"); // 시간알람 12시
			}
			
			if (m_ckAlarmTime13 != null) {
				sbTime.append(m_ckAlarmTime13.lu_getchecked()?"1":"0"); // 시간알람 13시
			} else {
				sbTime.append("0"); // 시간알람 13시
			}
			
			if (m_ckAlarmTime14 != null) {
				sbTime.append(m_ckAlarmTime14.lu_getchecked()?"1":"0"); // 시간알람 14시
			} else {
				sbTime.append("0"); // 시간알람 14시
			}
		} else {
			sbTime.append("00000"); // 시간알람 10 ~ 14시
		}
		
		spDATA.append(ObjectUtils.convertStringToNString(sbTime.toString().trim(), 5, true)); // 시간알람
		
		if (m_ckAlarmEnd != null) {
			spDATA.append(ObjectUtils.convertStringToNString(m_ckAlarmEnd.lu_getchecked()?"1":"0", 1, true)); // 청산알람	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		if (m_ckCatch1 != null) {
			spDATA.append(ObjectUtils.convertStringToNString(m_ckCatch1.lu_getchecked()?"1":"0", 1, true)); // 가격상한 체크
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked()) {
			if (m_etCatch1 != null) {
				String strData = m_etCatch1.lu_getdata();
				
				if (strData != null && strData.trim().length() > 0) {
					spDATA.append(ObjectUtils.convertStringToNString(strData.trim(), 9, true)); // 가격상한			
				} else {
					spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 가격상한
				}
			} else {
				spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 가격상한				
			}
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 가격상한
		}
		
		// The shared volume box is copied under the upper price only while that price is ticked.
		// For example, with the upper price ticked, the lower price unticked and volume 50000
		// ticked, the upper side sends "1" and "50000" and the lower side sends "0" and a blank
		// field.
		if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked()) {
			if (m_ckCatch3 != null) {
				spDATA.append(ObjectUtils.convertStringToNString(m_ckCatch3.lu_getchecked()?"1":"0", 1, true)); // 목표가 거래량 상한 체크	
			} else {
				spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked() && m_ckCatch3 != null && m_ckCatch3.lu_getchecked()) {
			if (m_etCatch3 != null) {
				String strData = m_etCatch3.lu_getdata();
				
				if (strData != null && strData.trim().length() > 0) {
					spDATA.append(ObjectUtils.convertStringToNString(strData.trim(), 9, true)); // 목표가 거래량 상한	
				} else {
					spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 목표가 거래량 상한
				}
			} else {
				spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 목표가 거래량 상한				
			}
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 목표가 거래량 상한
		}
		
		if (m_ckCatch2 != null) {
			spDATA.append(ObjectUtils.convertStringToNString(m_ckCatch2.lu_getchecked()?"1":"0", 1, true)); // 가격하한	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked()) {
			if (m_etCatch2 != null) {
				String strData = m_etCatch2.lu_getdata();
				
				if (strData != null && strData.trim().length() > 0) {
					spDATA.append(ObjectUtils.convertStringToNString(strData.trim(), 9, true)); // 가격하한			
				} else {
					spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 가격하한
				}
			} else {
				spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 가격하한				
			}
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 가격하한
		}
		
		// The same shared volume checkbox and edit are reused for the lower price. If both prices
		// are ticked, both sides get the identical volume value.
		if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked()) {
			if (m_ckCatch3 != null) {
				spDATA.append(ObjectUtils.convertStringToNString(m_ckCatch3.lu_getchecked()?"1":"0", 1, true)); // 손절가 거래량 하한 체크	
			} else {
				spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked() && m_ckCatch3 != null && m_ckCatch3.lu_getchecked()) {
			if (m_etCatch3 != null) {
				String strData = m_etCatch3.lu_getdata();
				
				if (strData != null && strData.trim().length() > 0) {
					spDATA.append(ObjectUtils.convertStringToNString(strData.trim(), 9, true)); // 손절가 거래량 하한	
				} else {
					spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 손절가 거래량 하한
				}
			} else {
				spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 손절가 거래량 하한				
			}
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 9, true)); // 손절가 거래량 하한
		}
		
		if (m_ckCatch4 != null) {
			spDATA.append(ObjectUtils.convertStringToNString(m_ckCatch4.lu_getchecked()?"1":"0", 1, true)); // 고점돌파	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		if (m_ckCatch5 != null) {
			spDATA.append(ObjectUtils.convertStringToNString(m_ckCatch5.lu_getchecked()?"1":"0", 1, true)); // 저점이탈	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		if (m_ckCatch6 != null) {
			spDATA.append(ObjectUtils.convertStringToNString(m_ckCatch6.lu_getchecked()?"1":"0", 1, true)); // 등락율 상한	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		// The rate values are passed with width 2, unlike the 9-wide price and volume values.
		if (m_ckCatch6 != null && m_ckCatch6.lu_getchecked()) {
			if (m_etCatch6 != null) {
				String strData = m_etCatch6.lu_getdata();
				
				if (strData != null && strData.trim().length() > 0) {
					spDATA.append(ObjectUtils.convertStringToNString(strData.trim(), 2, true)); // 등락율 상한			
				} else {
					spDATA.append(ObjectUtils.convertStringToNString("", 2, true)); // 등락율 상한
				}
			} else {
				spDATA.append(ObjectUtils.convertStringToNString("", 2, true)); // 등락율 상한				
			}
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 2, true)); // 등락율 상한
		}
		
		if (m_ckCatch7 != null) {
			spDATA.append(ObjectUtils.convertStringToNString(m_ckCatch7.lu_getchecked()?"1":"0", 1, true)); // 등락율 하한	
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		
		if (m_ckCatch7 != null && m_ckCatch7.lu_getchecked()) {
			if (m_etCatch7 != null) {
				String strData = m_etCatch7.lu_getdata();
				
				if (strData != null && strData.trim().length() > 0) {
					spDATA.append(ObjectUtils.convertStringToNString(strData.trim(), 2, true)); // 등락율 하한			
				} else {
					spDATA.append(ObjectUtils.convertStringToNString("", 2, true)); // 등락율 하한
				}
			} else {
				spDATA.append(ObjectUtils.convertStringToNString("", 2, true)); // 등락율 하한				
			}
		} else {
			spDATA.append(ObjectUtils.convertStringToNString("", 2, true)); // 등락율 하한
		}
		
		byte [] byteData = spDATA.toString().getBytes();
		
		requestTRWithKey(TRKEY_ADD, TR_PIPOPSET, byteData, 0);
	}
	
	/**
	 * Stores the raw strings and shows them trimmed; a null or blank value shows as empty. The
	 * stored values are used by the price-edit rate calculation and are redisplayed by
	 * lu_searchComplete, so calling this before the code-search reply also keeps the outputs
	 * filled afterwards.
	 */
	public void lu_setJyga(String strCurr, String strJyga) {
		m_strCurr = strCurr;
		
		if (m_opCurr != null) {
			if (m_strCurr != null && m_strCurr.trim().length() > 0) {
				m_opCurr.lu_setdata(m_strCurr.trim());
			} else {
				m_opCurr.lu_setdata("");
			}
		}
		
		m_strJyga = strJyga;
		
		if (m_opJyga != null) {
			if (m_strJyga != null && m_strJyga.trim().length() > 0) {
				m_opJyga.lu_setdata(m_strJyga.trim());
			} else {
				m_opJyga.lu_setdata("");
			}
		}
	}
	
	/**
	 * While getWait() is true the request is dropped without a retry or notice. Otherwise the
	 * owner gets message 134 with six argument slots: slot 0 stays null, then the key, TR code,
	 * bytes, byte length and size (every caller passes 0). The same key later arrives as the type
	 * in setData. The data must not be null, since its length is read.
	 */
	private void requestTRWithKey(int keyIn, String strTrCode, byte [] data, int size)  {
		if(getWait()) {
			return;
		}
		
		Message msg = new Message();
		msg.what = 134;

		AxisEvents.evArgs eventDatas = new AxisEvents.evArgs();
		eventDatas.m_countObj = 6;
		eventDatas.m_obj = new Object[eventDatas.m_countObj];
		eventDatas.m_obj[1] = keyIn;
		eventDatas.m_obj[2] = strTrCode;
		eventDatas.m_obj[3] = data;
		eventDatas.m_obj[4] = data.length;
		eventDatas.m_obj[5] = size;
		
		msg.obj = eventDatas;
		OnObjectEvent(msg, axAlarmServiceView.this);
	}
	
	/**
	 * Copies m_pAlarmCodeInfo into the controls: getCurr(5) sets the master hour box and
	 * getCurr(0) through getCurr(4) set hours 10 to 14, each recoloured to match. The price,
	 * volume and rate edits are filled and enabled. It returns without changes when no conditions
	 * have been parsed.
	 */
	public void lu_searchComplete() {
		if (m_pAlarmCodeInfo == null) {
			return;
		}
		
		if (m_opCurr != null) {
			if (m_strCurr != null && m_strCurr.trim().length() > 0) {
				m_opCurr.lu_setdata(m_strCurr.trim());
			} else {
				m_opCurr.lu_setdata("");
			}
		}
		
		if (m_opJyga != null) {
			if (m_strJyga != null && m_strJyga.trim().length() > 0) {
				m_opJyga.lu_setdata(m_strJyga.trim());
			} else {
				m_opJyga.lu_setdata("");
			}
		}
		
		if (m_ckAlarmStart != null) {
			m_ckAlarmStart.lu_setchecked(m_pAlarmCodeInfo.getStart()); // 진입알람
		}		
		
		if (m_ckAlarmEnd != null) {
			m_ckAlarmEnd.lu_setchecked(m_pAlarmCodeInfo.getEnd()); // 청산알람
		}		
		
		if (m_ckAlarmTime != null) {
			m_ckAlarmTime.lu_setchecked(m_pAlarmCodeInfo.getCurr(5)); // 시간알람
		}
		
		if (m_ckAlarmTime10 != null) {
			m_ckAlarmTime10.lu_setchecked(m_pAlarmCodeInfo.getCurr(0)); // 10시
			if (m_ckAlarmTime10.lu_getchecked()) {
				m_ckAlarmTime10.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
			} else {
				m_ckAlarmTime10.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
			}
		}
		
		if (m_ckAlarmTime11 != null) {
			m_ckAlarmTime11.lu_setchecked(m_pAlarmCodeInfo.getCurr(1)); // 11시
			if (m_ckAlarmTime11.lu_getchecked()) {
				m_ckAlarmTime11.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
			} else {
				m_ckAlarmTime11.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
			}
		}
		
		if (m_ckAlarmTime12 != null) {
			m_ckAlarmTime12.lu_setchecked(m_pAlarmCodeInfo.getCurr(2)); // 12시
			if (m_ckAlarmTime12.lu_getchecked()) {
				m_ckAlarmTime12.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
			} else {
				m_ckAlarmTime12.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
			}
		}
		
		if (m_ckAlarmTime13 != null) {
			m_ckAlarmTime13.lu_setchecked(m_pAlarmCodeInfo.getCurr(3)); // 13시
			if (m_ckAlarmTime13.lu_getchecked()) {
				m_ckAlarmTime13.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
			} else {
				m_ckAlarmTime13.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
			}
		}
		
		if (m_ckAlarmTime14 != null) {
			m_ckAlarmTime14.lu_setchecked(m_pAlarmCodeInfo.getCurr(4)); // 14시
			if (m_ckAlarmTime14.lu_getchecked()) {
				m_ckAlarmTime14.lu_settextColor(AxisColor.getARGB(CHECK_TEXT_COLOR));
			} else {
				m_ckAlarmTime14.lu_settextColor(AxisColor.getARGB(UNCHECK_TEXT_COLOR));
			}
		}
		
		if (m_ckCatch1 != null) {
			m_ckCatch1.lu_setchecked(m_pAlarmCodeInfo.getUpGubn());
		}
		
		if (m_etCatch1 != null) {
			m_etCatch1.lu_setdata(m_pAlarmCodeInfo.getUpPrice());
			m_etCatch1.setEnable(true);
		}
		
		if (m_ckCatch1 != null) {
			m_ckCatch1.lu_setchecked(m_pAlarmCodeInfo.getUpGubn());
		}
		
		if (m_pAlarmCodeInfo.getUpGubn()) {
			if (m_opCatch1 != null) {
				m_opCatch1.setVisible(false);
			} else if (m_opCatch1 != null) {
				m_opCatch1.setVisible(true);
			}
		}		
		
		if (m_ckCatch2 != null) {
			m_ckCatch2.lu_setchecked(m_pAlarmCodeInfo.getDownGubn());
		}
		
		if (m_etCatch2 != null) {
			m_etCatch2.lu_setdata(m_pAlarmCodeInfo.getDownPrice());
			m_etCatch2.setEnable(true);
		}
		
		if (m_pAlarmCodeInfo.getDownGubn()) {
			if (m_opCatch2 != null) {
				m_opCatch2.setVisible(false);
			} else if (m_opCatch2 != null) {
				m_opCatch2.setVisible(true);
			}
		}		
		
		// The one volume control shows the upper-side volume when that flag is set, otherwise the
		// lower-side volume, and otherwise it is cleared and unticked. When both flags are set,
		// the lower value is not shown.
		if (m_pAlarmCodeInfo.getUpVolumeGubn()) {
			if (m_ckCatch3 != null) {
				m_ckCatch3.lu_setchecked(m_pAlarmCodeInfo.getUpVolumeGubn());
			}
			
			if (m_etCatch3 != null) {
				m_etCatch3.lu_setdata(m_pAlarmCodeInfo.getUpVolume());
				m_etCatch3.setEnable(true);
			}
		} else if (m_pAlarmCodeInfo.getDownVolumeGubn()) {
			if (m_ckCatch3 != null) {
				m_ckCatch3.lu_setchecked(m_pAlarmCodeInfo.getDownVolumeGubn());
			}
			
			if (m_etCatch3 != null) {
				m_etCatch3.lu_setdata(m_pAlarmCodeInfo.getDownVolume());
				m_etCatch3.setEnable(true);
			}
		} else {
			if (m_ckCatch3 != null) {
				m_ckCatch3.lu_setchecked(false);
			}
			
			if (m_etCatch3 != null) {
				m_etCatch3.lu_setdata("");
				m_etCatch3.setEnable(true);
			}
		}				
		
		if (m_ckCatch4 != null) {
			m_ckCatch4.lu_setchecked(m_pAlarmCodeInfo.getUp());
		}
		
		if (m_ckCatch5 != null) {
			m_ckCatch5.lu_setchecked(m_pAlarmCodeInfo.getDown());
		}
		
		if (m_ckCatch6 != null) {
			m_ckCatch6.lu_setchecked(m_pAlarmCodeInfo.getRateUp());
		}
		
		if (m_etCatch6 != null) {
			m_etCatch6.lu_setdata(m_pAlarmCodeInfo.getRateUpRate());
			m_etCatch6.setEnable(true);
		}
		
		if (m_ckCatch7 != null) {
			m_ckCatch7.lu_setchecked(m_pAlarmCodeInfo.getRateDown());
		}
		
		if (m_etCatch7 != null) {
			m_etCatch7.lu_setdata(m_pAlarmCodeInfo.getRateDownRate());
			m_etCatch7.setEnable(true);
		}
	}
	
	/**
	 * Validates in this order, and the first failure shows a toast and stops. First, the item code
	 * must be non-blank, otherwise the view is closed. Second, at most 20 entries may be cached,
	 * unless this code is already among them, in which case it is an update: 20 cached entries
	 * without this code are refused, while 20 including it are allowed. Third, each ticked price,
	 * volume or rate must be a whole number of at least 1. Last, at least one option must be
	 * ticked.
	 */
	public void lu_onAdd() {
		String strCode = HistoryManager.getInstance().getHistoryLastCodeType(8);
		
		if (strCode == null || strCode.trim().length() < 1) {
			MainActivity.sharedActivity().showToastMessage("종목코드가 유효하지 않습니다.");
			
			lu_onChangeEvent("close");
			
			return;
		}
				
		strCode = strCode.trim();
		
		AlarmCondition pTemp = QuoteCache.getInstance().get(strCode.trim());
		
		if (QuoteCache.getInstance().size() >= 20 && pTemp == null) {		
			MainActivity.sharedActivity().showToastMessage("시세알림은 최대 20개까지 저장이 가능합니다.");
			
			lu_onChangeEvent("close");
			
			return;
		}
		
		// 필수 입력 체크
				
		if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked()) {
			if (m_etCatch1 != null) {
				String strData = m_etCatch1.lu_getdata();
				
				if (strData == null || strData.trim().length() <= 0) {
					MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
					
					return;
				} else if (Integer.parseInt(strData.trim()) < 1) {
					MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
					
					return;
				}
			}
		}
		
		if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked()) {
			if (m_ckCatch3 != null && m_ckCatch3.lu_getchecked()) {
				if (m_etCatch3 != null) {
					String strData = m_etCatch3.lu_getdata();
					
					if (strData == null || strData.trim().length() <= 0) {
						MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
						
						return;
					} else if (Integer.parseInt(strData.trim()) < 1) {
						MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
						
						return;
					}
				}
			}
		}
		
		if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked()) {
			if (m_etCatch2 != null) {
				String strData = m_etCatch2.lu_getdata();
				
				if (strData == null || strData.trim().length() <= 0) {
					MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
					
					return;
				} else if (Integer.parseInt(strData.trim()) < 1) {
					MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
					
					return;
				}
			}
		}
		
		if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked()) {
			if (m_ckCatch3 != null && m_ckCatch3.lu_getchecked()) {
				if (m_etCatch3 != null) {
					String strData = m_etCatch3.lu_getdata();
					
					if (strData == null || strData.trim().length() <= 0) {
						MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
						
						return;
					} else if (Integer.parseInt(strData.trim()) < 1) {
						MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
						
						return;
					}
				}
			}
		}
		
		if (m_ckCatch6 != null && m_ckCatch6.lu_getchecked()) {
			if (m_etCatch6 != null) {
				String strData = m_etCatch6.lu_getdata();
				
				if (strData == null || strData.trim().length() <= 0) {
					MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
					
					return;
				} else if (Integer.parseInt(strData.trim()) < 1) {
					MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
					
					return;
				}
			}
		}
		
		if (m_ckCatch7 != null && m_ckCatch7.lu_getchecked()) {
			if (m_etCatch7 != null) {
				String strData = m_etCatch7.lu_getdata();
				
				if (strData == null || strData.trim().length() <= 0) {
					MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
					
					return;
				} else if (Integer.parseInt(strData.trim()) < 1) {
					MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
					
					return;
				}
			}
		}
		
		// Counts the entry, exit, hour and condition boxes. The master hour box is not counted, so
		// it needs at least one ticked hour to make the count positive.
		int nCheckCount = 0;
		
		if (m_ckAlarmStart != null && m_ckAlarmStart.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckAlarmEnd != null && m_ckAlarmEnd.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckAlarmTime10 != null && m_ckAlarmTime10.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckAlarmTime11 != null && m_ckAlarmTime11.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckAlarmTime12 != null && m_ckAlarmTime12.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckAlarmTime13 != null && m_ckAlarmTime13.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckAlarmTime14 != null && m_ckAlarmTime14.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckCatch3 != null && m_ckCatch3.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckCatch4 != null && m_ckCatch4.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckCatch5 != null && m_ckCatch5.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckCatch6 != null && m_ckCatch6.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (m_ckCatch7 != null && m_ckCatch7.lu_getchecked()) {
			nCheckCount++;
		}
		
		if (nCheckCount <= 0) {
			MainActivity.sharedActivity().showToastMessage("설정한 값이 없습니다.");
			
			return;
		}
		
		// Only the OK button in this dialog sends the save request. Dismissing it any other way
		// sends nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
		builder.setTitle("확인");
		builder.setMessage("설정 내용이 추가/변경되었습니다.\n시세감시를 시작합니다.");
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				lu_requestTR_Add();
			}
		});
		builder.show();
	}
	
	public void lu_showAlarmSettingView() {
		lu_onChangeEvent("popup");
	}
	
	/**
	 * Normalises a null or blank code to "" and returns QuoteCache's getGubn result for that code.
	 */
	public boolean lu_isAlarmCodeUse() {
		String strCode = HistoryManager.getInstance().getHistoryLastCodeType(8);
		
		if (strCode != null && strCode.trim().length() > 0) {
			 strCode = strCode.trim();
		} else {
			strCode = "";
		}
		
		return QuoteCache.getInstance().getGubn(strCode);
	}
	
	/**
	 * The "close" event is raised right after show(), before the user answers. Pressing "예" then
	 * asks MainActivity directly to switch to view "3300", without going through event 103.
	 */
	public void lu_showAlarmCodeUseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
		builder.setTitle("알림");
		builder.setMessage("시세알림에 이미 등록된 종목입니다.");
		builder.setNeutralButton("예", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				MainActivity.sharedActivity().sendChangeMainView("3300");
			}
		});
		builder.show();
		
		lu_onChangeEvent("close");
	}
	
	/**
	 * Stores the context and rect that getObjects and the dialogs use later. It then creates the
	 * root layout with width and height -1 (MATCH_PARENT) and a blue background.
	 */
	public void subViewSetting(Context context, fmProperties.foLayoutProperties property, Rect rect) {
		m_pContext = context;
		m_rectDraw = rect;
		
		
		m_pSubView = new LinearLayout(m_pContext);
		
		LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(-1, -1, Gravity.TOP|Gravity.LEFT);
		m_pSubView.setLayoutParams(paramsMain);
		m_pSubView.setBackgroundColor(Color.BLUE);
	}
	
	/**
	 * Plays only when INVEST_ASSISTANT_SOUND is "1". Each call releases the previous pool and
	 * creates a new one (at most 5 streams on the alarm stream). Playback starts in the
	 * load-complete callback, because a sample cannot play before it has loaded. It plays once at
	 * full volume and normal rate, without looping.
	 */
	public void startNotificationSound() {
		String strNotificationSound = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_SOUND");
		
		if (strNotificationSound != null && strNotificationSound.trim().equals("1")) {
			// 사운드 설정 - ON
			if (m_pSoundPool != null) {
				m_pSoundPool.release();
			}
			SoundPool pSoundPool = new SoundPool(5, AudioManager.STREAM_ALARM, 0);	
			
			m_pSoundPool = pSoundPool;
			
			m_nNotificationSoundId = pSoundPool.load(m_pContext, R.raw.transkey_tock, 1);
			
			pSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool paramSoundPool, int paramInt1, int paramInt2) {
                	paramSoundPool.play(m_nNotificationSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
                }    
            });			
		} else {
			// 무음 설정 - OFF
		}
	}
	
	/**
	 * Vibrates for 1000 ms only when INVEST_ASSISTANT_VIBRATION is "1".
	 */
	public void startNotificationVibration() {
		String strNotificationVibration = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_VIBRATION");
		
		if (strNotificationVibration != null && strNotificationVibration.trim().equals("1")) {
			// 진동 설정 - ON
	        Vibrator pVibrator = (Vibrator) m_pContext.getSystemService(Context.VIBRATOR_SERVICE);
	        pVibrator.vibrate(1000);
		} else {
			// 무진동 설정 - OFF
		}
	}
	
	/**
	 * With INVEST_ASSISTANT_LOOP set to "1", each call plays sound and vibration, increments the
	 * count and schedules the next call 2000 ms later. At count 5 it stops instead. For example,
	 * starting from 0, plays happen at 0, 2, 4, 6 and 8 seconds, and the tick at 10 seconds resets
	 * the loop. Any other setting plays once and then resets. The replays run on the Timer's
	 * thread, not on the UI thread.
	 */
	public synchronized void lu_startNotificationLoop() {
		String strAlarmLoop = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_LOOP");
		
		if (strAlarmLoop != null && strAlarmLoop.trim().equals("1")) {
			if (m_nNotificationCount < m_nNotificationMax) {			
				startNotificationSound();
				startNotificationVibration();
				
				m_nNotificationCount++;

				if (m_pNotificationTimer != null) {
					m_pNotificationTimer.cancel();
				}
				// A new Timer is created each round and the previous one is cancelled, so at most
				// one tick is pending.
				final Timer pTimer = new Timer();
				m_pNotificationTimer = pTimer;
				pTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						// Cancelling inside the task ends this Timer's thread after its single
						// run. The identity check under the same lock drops the tick if stop or a
						// newer start replaced the field in the meantime. Calling the synchronized
						// method here works because the monitor is reentrant.
						pTimer.cancel();
						synchronized (axAlarmServiceView.this) {
							if (m_pNotificationTimer == pTimer) {
								lu_startNotificationLoop();
							}
						}
					}
				}, TIMER_NOTIFICATION);
			} else {
				lu_stopNotificationLoop();
			}
		} else {
			startNotificationSound();
			startNotificationVibration();
			
			lu_stopNotificationLoop();
		}
	}
	
	/**
	 * Resets the count so the next loop plays the full five times again. Clearing the field makes
	 * any tick still pending fail the identity check in the timer task.
	 */
	public synchronized void lu_stopNotificationLoop() {
		m_nNotificationCount = 0;
		
		if(m_pNotificationTimer != null) {
			m_pNotificationTimer.cancel();
			m_pNotificationTimer = null;
		}
	}
}
