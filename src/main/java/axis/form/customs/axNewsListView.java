/*
 * Shows a list of news headlines or notices in one of four modes, which subView reads from the
 * layout's "Mode" property. For the news modes the grid is built in code; for Notice a handler
 * message makes getObjects attach a form, find two grids and two buttons by name, and send the
 * first request. Replies come back through setData, which parses the fixed-width bytes into the
 * grids by TR key and clears m_bWait. The event listener drops taps while a request is pending.
 * Otherwise it asks for the next page or records the tapped row and signals the owner with event
 * 101. lu_showNewsContents stores a pending key that the handler later matches to a row, and
 * lu_getList turns the selection and all rows into text for the caller.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.grid.AxGridEx;
import axis.form.util.ObjectUtils;

import app.bytes.TextUtils2;
import app.grid.GridRequest;
import app.grid.GridResponse;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

/**
 * m_pView, m_Rect and m_pSelf are not declared here and come from axBaseObject; the constructors
 * fill m_pView with the subView that holds the grids.
 */
public class axNewsListView extends axBaseObject {

//  화면모드
	private enum NewsMode {News, Interest, Home, Notice}

//  속성정보
	private static final String PROP_MODE     = "Mode";

//	공통
	private static final int TRKEY_NEWS = 144;
	/**
	 * setData picks the parser by these keys, so the two values must stay distinct.
	 */
	private static final int TRKEY_NOTICE = 145;
	/**
	 * TR codes sent with each request; the news code serves the News, Home and Interest modes
	 * alike.
	 */
	private static final String TRCODE_NEWS = "PITOTITL";
	private static final String TRCODE_NOTICE = "PIBOGLST";
	private static final String COMMON_FONTNAME = "나눔바른고딕";

//  뉴스 공통
	private static final int BASE_GRID_ROW_COUNT = 1000;
	private static final int HOME_GRID_ROW_COUNT  = 10;
	
	/**
	 * News grid columns, in the order createNewsGrid adds them, with byte widths 9, 1, 12, 150, 8
	 * and 6 in the reply.
	 */
	private static final int NEWS_COLUMNINDEX_SKEY = 0;
	private static final int NEWS_COLUMNINDEX_GBCD = 1;
	private static final int NEWS_COLUMNINDEX_CODE = 2;
	private static final int NEWS_COLUMNINDEX_TITL = 3;
	private static final int NEWS_COLUMNINDEX_DATE = 4;
	private static final int NEWS_COLUMNINDEX_TIME = 5;
	
	/**
	 * Interest and Home grid columns, in the order createInterestNewsGrid adds them; CODENAME is
	 * filled by a local lookup rather than from the reply, so TITL sits after DATE and TIME here.
	 */
	private static final int INTEREST_COLUMNINDEX_SKEY 		= 0;
	private static final int INTEREST_COLUMNINDEX_GBCD 		= 1;
	private static final int INTEREST_COLUMNINDEX_CODE 		= 2;
	private static final int INTEREST_COLUMNINDEX_CODENAME 	= 3;
	private static final int INTEREST_COLUMNINDEX_DATE 		= 4;
	private static final int INTEREST_COLUMNINDEX_TIME 		= 5;
	private static final int INTEREST_COLUMNINDEX_TITL 		= 6;
	
	/**
	 * The bottom line uses the full row height and the top-line cells use 4 less, so a row of 42
	 * has 38-unit code, date and time cells over a 42-unit title.
	 */
	private static final int INTEREST_GRID_ROW_HEIGHT		= 42;
	private static final int INTEREST_GRID_BOTTOMLINE_HEIGHT = INTEREST_GRID_ROW_HEIGHT;
	private static final int INTEREST_GRID_TOPLINE_HEIGHT	= INTEREST_GRID_ROW_HEIGHT-4;
	/**
	 * The two row colors go into textColor and sTextColor of both grids, and the line color into
	 * hPaintColor.
	 */
	private static final int INTEREST_GRID_LINECOLOR		= 0xffDDDDDD;
	private static final int INTEREST_GRID_ROWCOLOR1		= 0xfff5f5f5;
	private static final int INTEREST_GRID_ROWCOLOR2		= 0xffffffff;

	/**
	 * Code name cell width and margins, in form units, for the Interest grid.
	 */
	private static final int INTEREST_GRID_CODENAME_WIDTH		= 102;
	private static final int INTEREST_GRID_CODENAME_FONTSIZE	= 19;
	private static final int INTEREST_GRID_CODENAME_FONTCOLOR	= 0xff357ee7;
	private static final int INTEREST_GRID_CODENAME_TOPMARGIN	= 10;
	private static final int INTEREST_GRID_CODENAME_LEFTMARGIN	= 10;
	private static final String INTEREST_GRID_CODENAME_BACKIMAGE = "output_01.9.png";
	
	private static final int INTEREST_GRID_DATETIME_FONTCOLOR	= 0xff888886;
	private static final int INTEREST_GRID_DATETIME_FONTSIZE	= 21;
	
	/**
	 * Date cell width for the Interest grid; the News grid instead sizes its date cell from the
	 * view width.
	 */
	private static final int INTEREST_GRID_DATE_WIDTH			= 370;
	private static final int INTEREST_GRID_DATE_TOPMARGIN		= 10;
	
	/**
	 * Time cell width, used by both grids; the News date cell subtracts this same 68 from the full
	 * width.
	 */
	private static final int INTEREST_GRID_TIME_WIDTH			= 68;
	private static final int INTEREST_GRID_TIME_RIGHTMARGIN		= 10;
	
	/**
	 * Title cell width and colors for the Interest grid; the News grid sizes its title from the
	 * view width.
	 */
	private static final int INTEREST_GRID_TITL_WIDTH			= 540;
	private static final int INTEREST_GRID_TITL_FONTSIZE		= 28;
	private static final int INTEREST_GRID_TITL_FONTCOLOR 		= 0xff423e3e;
	private static final int INTEREST_GRID_TITL_LEFTMARGIN		= 10;
	private static final int INTEREST_GRID_TITL_RIGHTMARGIN		= 10;
	private static final int INTEREST_GRID_TITL_BOTTOMMARGIN	= 5;
	
	
	
	/**
	 * Set only by the second constructor; when present, requests go out through this parent view
	 * instead of this object's own form.
	 */
	private axInterestView m_pInterestView = null;
	/**
	 * Request header reused across notice pages; lu_requestTR resets it for page one and the
	 * listener loads it from m_pGridHOut for later pages.
	 */
	private GridRequest 		m_pGridHIn 	= null;
	/**
	 * Header of the last notice reply; its page, save and stat fields drive the next-page request.
	 */
	private GridResponse	m_pGridHOut = null;

	
	/**
	 * Pending selection: the Notice mode uses the key (date plus time as one string), the news
	 * modes use date and time apart; all three go back to "" once a row matches.
	 */
	private String m_strSelectKey = "";
	private String m_strSelectDate  = "";
	private String m_strSelectTime  = "";
	
	/**
	 * Stays News when the layout data carries no valid Mode entry.
	 */
	private NewsMode m_mode = NewsMode.News;


//  오브젝트 정보
	private axGridEx m_gridExImportant = null;
	/**
	 * In the news modes this grid is built by subView; in Notice it is looked up in the attached
	 * form under NOTICE_GRID_LIST.
	 */
	private axGridEx m_gridExList = null;
	
	
	/**
	 * Tells lu_getList and the owner whether m_nSelectedIndex counts rows of the important grid or
	 * of the list grid.
	 */
	private boolean m_bImportant	= false;
	/**
	 * Codes sent in a news request, padded to 500 characters; while empty no news request is sent.
	 */
	private String m_strCodes 	= null;
	/**
	 * First byte of the last news reply; "N" stops further page requests, and clearGrid resets it
	 * to "".
	 */
	private String m_strGubn 	= null;
	/**
	 * Empty before the first news reply, which makes dispatchNewsTR write from row 0; afterwards
	 * it holds the next page number to ask for.
	 */
	private String m_strPage 	= null;
	/**
	 * Zero-based row in the grid named by m_bImportant; -1 until a row is tapped or matched.
	 */
	private int m_nSelectedIndex 	= -1;
	
	/**
	 * Index returned by createView in getObjects, kept so free can close that view.
	 */
	private int m_nFormIndex	= 0;
	/**
	 * Set only after an Interest or Home reply; callers read it with isDataReceived and clear it
	 * with setDataReceived.
	 */
	private boolean m_bDataReceived = false;
	/**
	 * True from requestTR until setData returns, while the listener ignores grid and button
	 * events.
	 */
	private boolean  m_bWait = false;

	/**
	 * Created in initialize before subView, because subView's constructor may already post to it
	 * in Notice mode.
	 */
	private Handler m_pHandler = null;
	
//	본문 관련 처리
	private static final String NOTICE_FORM_NAME 	= "HH310011";
	
	private static final String NOTICE_GRID_LIST 	= "gxList";
	private static final String NOTICE_GRID_IMPORTANT 	= "gxImportant";
	private static final String NOTICE_BTN_USE 	= "btUse";
	private static final String NOTICE_BTN_PRIVACY = "btPrivacy";

	/**
	 * Notice grid columns; date and time (3 and 4), joined, form the key matched against
	 * m_strSelectKey and sent by lu_getList.
	 */
	private static final int NOTICE_COLUMNINDEX_GUBN = 1;
	private static final int NOTICE_COLUMNINDEX_DATE = 3;
	private static final int NOTICE_COLUMNINDEX_TIME = 4;
	private static final int NOTICE_COLUMNINDEX_TITLE = 2;
	
	/**
	 * Message codes handled in initialize; each one moves its work onto the handler's queue
	 * instead of running it inline.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	private static final int HANDLER_KEY_SHOW_NEWS_CONTENTS = 2;
	private static final int HANDLER_KEY_DISPATCH_NOTICE_TR = 3;
	private static final int HANDLER_KEY_REQUEST_TR = 4;

	private axButton m_btnUse = null;
	private axButton m_btnPrivacy = null;

	public axNewsListView(Context context, foLayoutProperties pLP, Rect pRc) {
		// The handler is created before the subView, since building the subView in Notice mode
		// posts HANDLER_KEY_CREATE_VIEW.
		super(context, pLP, pRc);
		initialize();
		// m_pView is assigned only after the subView constructor returns, so work that needs it is
		// deferred through the handler.
		m_pView = new subView(context, pLP, pRc);
	}
	
	public axNewsListView(axInterestView pParent, Context context, foLayoutProperties pLP, Rect pRc) {
		super(context, pLP, pRc);
		// The parent receives the news requests in requestNewsTR and the notice requests in
		// requestNoticeTR.
		m_pInterestView = pParent;
		initialize();
		m_pView = new subView(context, pLP, pRc);
		
	}
	
	private void clearGrid() {
		if(m_gridExList!=null) 
			m_gridExList.clear();
		
		if(m_gridExImportant!=null) 
			m_gridExImportant.clear();
		
		// Both headers are dropped here, so lu_requestTR has to create a new GridRequest before a
		// notice request.
		m_pGridHIn = null;
		m_pGridHOut = null;
		// An empty status lets the next-page check pass until a reply sets it again.
		m_strGubn = "";
	}
	
	/**
	 * News reply: byte 0 is the status, bytes 1 to 4 the page, bytes 5 to 8 the row count, then
	 * 186-byte records (9+1+12+150+8+6) from offset 9, so record k starts at 9 + 186k, e.g. the
	 * third at 381.
	 */
	private void dispatchNewsTR(byte[] pBuff, int nLen) {
		
		try {
			// A non-empty page means an earlier reply exists, so the new rows are appended after
			// the rows already in the list.
			boolean bPage = !(ObjectUtils.isEmpty(m_strPage));
			
			m_strGubn = TextUtils2.getSubByteToString(pBuff, 0, 1).trim();
			
			String strPage = TextUtils2.getSubByteToString(pBuff, 1, 4);
			if((ObjectUtils.isFloat(strPage))) {
				// A numeric page is advanced for the next request, e.g. "0003" becomes "0004";
				// other text is kept as received.
				m_strPage = String.format("%04d", (Integer.parseInt(strPage) + 1));
			} else {
				m_strPage = strPage;
			}
			
			String strRowCount = TextUtils2.getSubByteToString(pBuff, 5, 4).trim();
			// Text that is not a whole number throws here and sends control to the catch block,
			// which empties the list.
			int nRowCount = Integer.parseInt(strRowCount);
			
			int nBuff = 9;
			int nGridRow = bPage ? m_gridExList.getValidRowCount() : 0;
			String strCodeName = "";
			String strCode = "";			
			// Rows are written from nGridRow on, so page two lands right after the rows of page
			// one.
			for (int i = nGridRow; i < (nGridRow + nRowCount); i++) {
				switch(m_mode) {
					case News:
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 9), i, NEWS_COLUMNINDEX_SKEY, false);	nBuff += 9;
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 1), i, NEWS_COLUMNINDEX_GBCD, false);	nBuff += 1;
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 12), i, NEWS_COLUMNINDEX_CODE, false);	nBuff += 12;
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 150), i, NEWS_COLUMNINDEX_TITL, false);	nBuff += 150;
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 8), i, NEWS_COLUMNINDEX_DATE, false);	nBuff += 8;
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 6), i, NEWS_COLUMNINDEX_TIME, false);	nBuff += 6;
						break;
					case Interest:
					case Home:
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 9), i, INTEREST_COLUMNINDEX_SKEY, false);	nBuff += 9;
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 1), i, INTEREST_COLUMNINDEX_GBCD, false);	nBuff += 1;
						// Only the first 6 characters of the 12-byte code field are kept, and they
						// are used to look up the name shown in the code name column.
						strCode = TextUtils2.getSubByteToString(pBuff, nBuff, 12).substring(0, 6);
						strCodeName = axCodeForm.getInstance().getCodeName(strCode);
						m_gridExList.setItemData(strCode, i, INTEREST_COLUMNINDEX_CODE, false); nBuff += 12;
						m_gridExList.setItemData(strCodeName, i, INTEREST_COLUMNINDEX_CODENAME, false);
						
						// 셀 표시 여부는 1부터 시작하는 행/열 번호 사용
						if(ObjectUtils.isStringExist(strCodeName)) {
							m_gridExList.lu_setCellVisible((i + 1), (INTEREST_COLUMNINDEX_CODENAME + 1), true);
						} else {
							m_gridExList.lu_setCellVisible((i + 1), (INTEREST_COLUMNINDEX_CODENAME + 1), false);
						}
						
						// The reply order is the same as in the News branch; only the target
						// columns differ, with the title going to column 6.
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 150), i, INTEREST_COLUMNINDEX_TITL, false);		nBuff += 150;
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 8), i, INTEREST_COLUMNINDEX_DATE, false);		nBuff += 8;
						m_gridExList.setItemData(TextUtils2.getSubByteToString(pBuff, nBuff, 6), i, INTEREST_COLUMNINDEX_TIME, false);		nBuff += 6;
						break;
					default : break;
				}
			}
			
			// Cells are set with false during the loop and the grid is refreshed once when every
			// row is in.
			m_gridExList.refresh();
			
			switch(m_mode) {
				case Interest:
				case Home:
					// The Interest and Home modes flag arrival and raise event 101 to the owner;
					// the case then falls into the empty default.
					m_bDataReceived = true;
					ObjectUtils.eventCall(m_pSelf, 101);
				default : break;
			}

		} catch (Exception e) {
			// A parse failure leaves no partial rows, and the Interest and Home modes still raise
			// the arrival signal so the owner is not left waiting.
			m_gridExList.clear();
			
			switch(m_mode) {
				case Interest:
				case Home:
					m_bDataReceived = true;
					ObjectUtils.eventCall(m_pSelf, 101);
				default : break;
			}
		}
		
	}

	/**
	 * Notice reply: a GridResponse.LENGTH-byte header, then a 4-byte row count, then 95-byte
	 * records (1 flag, 8 date, 6 time, 80 title) read in sequence.
	 */
	private void dispatchNoticeTR(byte[] pBuff, int nLen) {
		
		try {
			if ((pBuff!=null) && (pBuff.length >= GridResponse.LENGTH)) {
				boolean bPage = !(ObjectUtils.isEmpty(m_strPage));
				byte[] pTmpHeader = TextUtils2.AllocMemCopy(pBuff,0,GridResponse.LENGTH);	/* Grid HEADER */
				m_pGridHOut = new GridResponse(pTmpHeader);
				
				byte[] pTmp = TextUtils2.AllocMemCopy(pBuff, GridResponse.LENGTH, pBuff.length);
				if (pTmp!=null && pTmp.length >= 1) {
					String	gsValue;
					int nRowCount = Integer.parseInt(TextUtils2.getSubByteToString(pTmp, 0, 4).trim());
					int  nBuffer = 4;
					
					// nMaxGridRow only sets how many times the loop runs; rows are placed by the
					// separate counters for each grid.
					int nMaxGridRow = (bPage) ? m_gridExList.getValidRowCount() : 0;
					int nListCount = m_gridExList.getValidRowCount();
					int nProCount = m_gridExImportant.getValidRowCount();

					int nListRow = nListCount;
					int nProRow = nProCount;

					for(int i = nMaxGridRow; i < nMaxGridRow + nRowCount; i++) {
						switch(m_mode) {
							case Notice:
								gsValue = TextUtils2.getSubByteToString(pTmp, nBuffer, 1);		//  중요구분
								// A flag of "1" sends the record to the important grid, any other
								// value to the list; e.g. with 2 important and 5 list rows, a "1"
								// lands on row 2 of the important grid and the next "0" on row 5
								// of the list.
								axGridEx gxTarget = (gsValue.equals("1")) ? m_gridExImportant : m_gridExList;
								int nRow = (gsValue.equals("1")) ? nProRow : nListRow;
								
								gxTarget.setItemData(gsValue, nRow, NOTICE_COLUMNINDEX_GUBN, false);		nBuffer += 1;	// 중요구분
								gxTarget.setItemData(TextUtils2.getSubByteToString(pTmp, nBuffer, 8 ), nRow, NOTICE_COLUMNINDEX_DATE, false); nBuffer += 8;	// 일자
								gxTarget.setItemData(TextUtils2.getSubByteToString(pTmp, nBuffer, 6), nRow, NOTICE_COLUMNINDEX_TIME, false);		nBuffer += 6;	// 시간
								gxTarget.setItemData(TextUtils2.getSubByteToString(pTmp, nBuffer, 80), nRow, NOTICE_COLUMNINDEX_TITLE, false);		nBuffer += 80;	// 제목
								
								if(gsValue.equals("1")) {
									nProRow++;
								} else {
									nListRow++;
								}
								
								break;
							case News:
							case Home : 
							case Interest : 
							default : break;
						}
					}
					
					// Resizing the two grids is queued on the handler, so it runs after this parse
					// has filled both.
					m_pHandler.sendEmptyMessage(HANDLER_KEY_DISPATCH_NOTICE_TR);
					
					if((m_strSelectKey != null) && (m_strSelectKey.trim().length() > 0)) {
						// The pending selection is matched 100 ms later, after the resize message
						// queued just before it.
						m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_SHOW_NEWS_CONTENTS, 100);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void getObjects() {
		
		try {
			// The form view takes this object's size but starts at 0,0, inside the subView.
			Rect pRc = new Rect(0,0,m_Rect.width(), m_Rect.height());
	        m_nFormIndex = m_pSelf.createView(pRc, (subView)m_pView);
	        // Grids and buttons are looked up by name after the form is attached, and each gets
	        // the shared listener.
	        m_pSelf.attachForm(m_nFormIndex, NOTICE_FORM_NAME);

	        m_gridExList = (axGridEx)TextUtils2.getObjectForm(m_pSelf, m_nFormIndex, NOTICE_GRID_LIST);
	        if (m_gridExList != null) m_gridExList.setOnObjectEventListener(m_objectEventListener);
	        m_gridExImportant = (axGridEx)TextUtils2.getObjectForm(m_pSelf, m_nFormIndex, NOTICE_GRID_IMPORTANT);
	        if (m_gridExImportant != null) m_gridExImportant.setOnObjectEventListener(m_objectEventListener);
	        
	        // The terms and privacy buttons are shown and wired only in Notice mode.
	        if(m_mode == NewsMode.Notice) {
				m_btnUse = (axButton)TextUtils2.getObjectForm(m_pSelf, m_nFormIndex, NOTICE_BTN_USE);
				m_btnPrivacy = (axButton)TextUtils2.getObjectForm(m_pSelf, m_nFormIndex, NOTICE_BTN_PRIVACY);
	        	
	        	
				m_btnUse.setVisible(true);
				m_btnPrivacy.setVisible(true);
				
				m_btnUse.setOnObjectEventListener(m_objectEventListener);
				m_btnPrivacy.setOnObjectEventListener(m_objectEventListener);
	        }
	        
	        // The first notice page is requested once the grids exist to take the reply.
	        lu_requestTR();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	private void initialize() {
		
			m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HANDLER_KEY_CREATE_VIEW:
					// Posted by initializeView in Notice mode, so the form is attached once the
					// constructors have set m_pView.
					getObjects();
					break;
				case HANDLER_KEY_SHOW_NEWS_CONTENTS:
					// The important grid is searched first, so a key present in both grids selects
					// the important row; with no match the pending values stay set.
					switch(m_mode) {
						case Notice:
							if(m_gridExImportant!=null) {
								for(int i = 0 ; i < m_gridExImportant.getValidRowCount(); i++) {
									// Notice rows match on date and time joined, e.g. an
									// 8-character date plus a 6-character time compared with the
									// trimmed stored key.
									String key = m_gridExImportant.getItemData(i, 3) + m_gridExImportant.getItemData(i, 4);
									if(key!=null && key.trim().equals(m_strSelectKey.trim())) {
										m_nSelectedIndex = i;
										m_bImportant = true;
										ObjectUtils.eventCall(m_pSelf, 101);
										// Clearing the pending values keeps a later message from
										// selecting the same row again.
										m_strSelectKey = "";
										m_strSelectDate = "";
										m_strSelectTime = "";
										return;
									}
								}
							}
							
							if(m_gridExList!=null) {
								for(int i = 0 ; i < m_gridExList.getValidRowCount(); i++) {
									String key = m_gridExList.getItemData(i, 3) + m_gridExList.getItemData(i, 4);
									if(key!=null && key.trim().equals(m_strSelectKey.trim())) {
										m_nSelectedIndex = i;
										m_bImportant = false;
										ObjectUtils.eventCall(m_pSelf, 101);
										m_strSelectKey = "";
										m_strSelectDate = "";
										m_strSelectTime = "";
										return;
									}
								}
							}
							break;
						case Home:
						case Interest:
						case News:
							if(m_gridExImportant!=null) {
								for(int i = 0 ; i < m_gridExImportant.getValidRowCount(); i++) {
									// The news modes compare date and time apart, each trimmed,
									// with columns 3 and 4 of the row.
									String strCurDate = m_gridExImportant.getItemData(i, 3);
									String strCurTime = m_gridExImportant.getItemData(i, 4);
									if(strCurDate!=null && strCurDate.trim().equals(m_strSelectDate.trim()) && strCurTime!=null && strCurTime.trim().equals(m_strSelectTime.trim())) {
										m_nSelectedIndex = i;
										m_bImportant = true;
										ObjectUtils.eventCall(m_pSelf, 101);
										m_strSelectKey = "";
										m_strSelectDate = "";
										m_strSelectTime = "";
										return;
									}
								}
							}
							
							if(m_gridExList!=null) {
								for(int i = 0 ; i < m_gridExList.getValidRowCount(); i++) {
									String strCurDate = m_gridExList.getItemData(i, 3);
									String strCurTime = m_gridExList.getItemData(i, 4);
									if(strCurDate!=null && strCurDate.trim().equals(m_strSelectDate.trim()) && strCurTime!=null && strCurTime.trim().equals(m_strSelectTime.trim())) {
										m_nSelectedIndex = i;
										m_bImportant = false;
										ObjectUtils.eventCall(m_pSelf, 101);
										m_strSelectKey = "";
										m_strSelectDate = "";
										m_strSelectTime = "";
										return;
									}
								}
							}
							
							break;
							
						default : break;
					}
					
					break;
				case HANDLER_KEY_DISPATCH_NOTICE_TR:
					
					// Positions are form units converted by AxisLayout, and Rect takes left, top,
					// right, bottom. Each important row takes 60 units after a 50-unit top, and
					// the list starts 3 units before the end of that block. Example: 3 important
					// rows give an important bottom of 50 + 180 = 230 and a list top of 177 + 50 = 227.
					m_gridExImportant.setRect(new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(50), 
															(int)AxisLayout.sharedLayout().convertToWidth(540), 
															(int)AxisLayout.sharedLayout().convertToHeight(50 + (m_gridExImportant.getValidRowCount() * 60))));
					
					// The list keeps a fixed bottom of 799 units, so with 3 important rows it
					// spans 227 to 799, or 572 units.
					m_gridExList.setRect(new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight((m_gridExImportant.getValidRowCount() * 60) - 3) + (int)AxisLayout.sharedLayout().convertToHeight(50), 
															(int)AxisLayout.sharedLayout().convertToWidth(540), 
															(int)AxisLayout.sharedLayout().convertToHeight(799)));
					
					m_gridExList.refresh();
					m_gridExImportant.refresh();
					break;
					
				case HANDLER_KEY_REQUEST_TR:
					// Posted by requestNewsTR when the form could not send; lu_requestTR clears
					// the grids and starts again at page one.
					lu_requestTR();
					break;
					default : break;
				}
			}
		};
	}
	
	/**
	 * Payload is the page padded to 4 characters followed by the codes padded to 500, e.g. "0001"
	 * plus 500 characters of codes.
	 */
	private void requestNewsTR(String strPage) {
			
		if(ObjectUtils.isEmpty(m_strCodes)) {
			return;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(strPage, 4, true)) ;
		sb.append(ObjectUtils.convertStringToNString(m_strCodes, 500, true));		
		if(m_pInterestView != null) {
			m_pInterestView.requestTRWithKey(TRKEY_NEWS, TRCODE_NEWS, sb.toString().getBytes(), 0);
		} else {
			// A failed send posts a new request through the handler, so it repeats until a send
			// succeeds; the parent route does not check the result.
			if(!TextUtils2.requestTRforForm(m_pSelf, TRKEY_NEWS, TRCODE_NEWS, sb.toString().getBytes(), 0)) {
				m_pHandler.sendEmptyMessage(HANDLER_KEY_REQUEST_TR);
			}
		}	
		
	}

	/**
	 * m_pGridHIn must be set first, as lu_requestTR does; the page goes in that header, after a
	 * leading "0" and with direction "2".
	 */
	private void requestNoticeTR(String strPage) {
		StringBuffer		sb 		= new StringBuffer();
		
		sb.append("0");
		/* Make Grid Protocol's HEADER */
		m_pGridHIn.dir = "2";
		sb.append(m_pGridHIn.getGridHi());
		
		if (m_pInterestView != null) {
			TextUtils2.requestTRforForm(m_pInterestView, TRKEY_NOTICE, TRCODE_NOTICE, sb.toString().getBytes(), 0);
		} else {
			TextUtils2.requestTRforForm(m_pSelf, TRKEY_NOTICE, TRCODE_NOTICE, sb.toString().getBytes(), 0);
		}
	}
	
	private void requestTR(String strPage) {

		// Set before sending, so taps that arrive before the reply cannot start a second request.
		m_bWait = true;
		switch (m_mode) {
			case News:
			case Home:
			case Interest:
				requestNewsTR(strPage);
				break;
				
			case Notice:
				requestNoticeTR(strPage);
				break;
				
			default: break;
		}
	}
	
	@Override
	public void setData(byte[] pBuff, int nLen, int nTrKey) {
		// A reply with an unknown key is ignored, but it still clears the wait flag.
		switch(nTrKey) {
		case TRKEY_NEWS:
			dispatchNewsTR(pBuff, nLen);
			break;
		case TRKEY_NOTICE:
			dispatchNoticeTR(pBuff, nLen);
			break;
			default: break;
		}
		
		m_bWait = false;
	}

	@Override
	public void free() {
		// Closes the form view opened in getObjects before the base class frees itself.
		closeView(m_nFormIndex, (subView)m_pView);
		super.free();
	}

	@Override
	public void clear() {
		if(m_gridExImportant!=null) {
			m_gridExImportant.clear();
		}
		
		m_gridExList.clear();
	}
	
	// 공지사항 내용 관련 처리
	public void lu_showNewsContents(String strKey) {

		// A blank key leaves the pending selection as it was.
		if ((strKey == null) || (strKey.trim().length() < 1)) {
			return ;
		}
		
		switch(m_mode) {
			case Home:
			case News:
			case Interest:
				// Only the value is stored here; the HANDLER_KEY_SHOW_NEWS_CONTENTS step does the
				// matching after the next notice reply.
				m_strSelectKey = "";
				
				// A key of 14 or more characters yields the date from characters 0 to 7 and the
				// time from 8 to 13; a shorter key leaves the missing part as it was.
				if(strKey.trim().length() >= 8) {
					m_strSelectDate = strKey.substring(0, 8).trim();
				}
				
				if(strKey.trim().length() >= 14) {
					m_strSelectTime = strKey.substring(8, 14).trim();
				}
				
				break;
			case Notice:
				m_strSelectKey = strKey.trim();
				m_strSelectDate = "";
				m_strSelectTime = "";
				break;
				
			default:
				break;
		}
		
	}

	// 리스트 정보 리턴
	public String lu_getList() {
		// The result is the selected index, the selected row and then every row, joined by "," and
		// "\t" in the layouts below.
		StringBuilder gsBuff 	= new StringBuilder();
		
		int nFieldGbcd = 0;
		int nFieldCode = 0;
		int nFieldDate = 0;
		
		AxGridEx gxTarget = null;
		
		switch(m_mode) {
			// Home reuses the News column indexes even though its grid is built like the Interest
			// grid.
			case Home:
			case News:
				nFieldGbcd = NEWS_COLUMNINDEX_GBCD;
				nFieldCode = NEWS_COLUMNINDEX_CODE;
				nFieldDate = NEWS_COLUMNINDEX_DATE;
				break;
				
			case Interest :
				nFieldGbcd = INTEREST_COLUMNINDEX_GBCD;
				nFieldCode = INTEREST_COLUMNINDEX_CODE;
				nFieldDate = INTEREST_COLUMNINDEX_DATE;
				break;
				
			case Notice:
				gxTarget = m_bImportant ? m_gridExImportant : m_gridExList;
				// The list index is offset by the important row count, so it counts across both
				// grids; e.g. 3 important rows and list row 2 selected give "5".
				gsBuff.append((m_bImportant) ? "" + m_nSelectedIndex : "" + (m_gridExImportant.getValidRowCount() + m_nSelectedIndex));
				gsBuff.append(",");
				gsBuff.append(gxTarget.getItemData(m_nSelectedIndex, 3) + gxTarget.getItemData(m_nSelectedIndex, 4));
				gsBuff.append(",");
				
				// All important keys come first, then all list keys, each followed by a tab,
				// matching the offset used for the index.
				for (int i = 0; i < m_gridExImportant.getValidRowCount(); i++) {
					gsBuff.append(m_gridExImportant.getItemData(i, 3) + m_gridExImportant.getItemData(i, 4));
					gsBuff.append("\t");
				}

				for (int i = 0; i < m_gridExList.getValidRowCount(); i++) {
					gsBuff.append(m_gridExList.getItemData(i, 3) + m_gridExList.getItemData(i, 4));
					gsBuff.append("\t");
				}
				
				return gsBuff.toString();
				
			default: return gsBuff.toString();
		}

		if(m_mode == NewsMode.News) {
			nFieldGbcd = NEWS_COLUMNINDEX_GBCD;
			nFieldCode = NEWS_COLUMNINDEX_CODE;
			nFieldDate = NEWS_COLUMNINDEX_DATE;
		}
		
		// The news-mode layout is "index,gbcd:key:code:date," followed by "gbcd:key:code:date\t"
		// for each row; column 0 holds the key in both grid types.
		gsBuff.append("" + m_nSelectedIndex);
		gsBuff.append(",");
		gsBuff.append(m_gridExList.getItemData(m_nSelectedIndex, nFieldGbcd));
		gsBuff.append(":");
		gsBuff.append(m_gridExList.getItemData(m_nSelectedIndex, 0));
		gsBuff.append(":");
		gsBuff.append(m_gridExList.getItemData(m_nSelectedIndex, nFieldCode));
		gsBuff.append(":");
		gsBuff.append(m_gridExList.getItemData(m_nSelectedIndex, nFieldDate));
		gsBuff.append(",");

		for (int i = 0; i < m_gridExList.getValidRowCount(); i++) {
			gsBuff.append(m_gridExList.getItemData(i, nFieldGbcd));
			gsBuff.append(":");
			gsBuff.append(m_gridExList.getItemData(i, 0));
			gsBuff.append(":");
			gsBuff.append(m_gridExList.getItemData(i, nFieldCode));
			gsBuff.append(":");
			gsBuff.append(m_gridExList.getItemData(i, nFieldDate));
			gsBuff.append("\t");
			
		}
		return gsBuff.toString();
	}

	// 화면모드별 TR 요청
	public void lu_requestTR() {

		// Each call starts from an empty grid, so a refresh never mixes old rows with new ones.
		clearGrid();
		
		String strPage = "";
		
		switch (m_mode) {
		case Home:
		case News:
		case Interest:
			// The news modes always start at page "0001"; later pages come from m_strPage through
			// the listener.
			strPage = "0001";
			break;
		case Notice:
			if(m_pGridHIn == null) {
				m_pGridHIn  = new GridRequest();
			}
			
			if (m_pGridHIn != null) {
				// Key "0" with the first page and a blank save area form the header of a first-page
				// notice request; the listener replaces them with "2" and the values of the last
				// response when paging.
				m_pGridHIn.key = "0";
				m_pGridHIn.page = "0000";
				m_pGridHIn.save = TextUtils2.ConvertStringToNString(" ", 80);
			}
			
			break;
				
		default:
			// Any other mode returns before the wait flag is set, so no request is sent.
			return;
		}

		requestTR(strPage);
	}
	
	/**
	 * Must be called with non-empty codes before a news request, or requestNewsTR returns without
	 * sending.
	 */
	public void lu_setCode(String strCodes) {
		m_strCodes = strCodes;
	}
	

	// tr 수신 여부
	public boolean isDataReceived() {
		return m_bDataReceived;
	}
	
	public void setDataReceived(boolean bVal) {
		m_bDataReceived = bVal;
	}
	
	/**
	 * Only OnObject does work; the other overrides return fixed values.
	 */
	private AxisForm.OnObjectEventListener m_objectEventListener = new AxisForm.OnObjectEventListener() {
		
		@Override
		public boolean getWait() {
			return false;
		}
		
		@Override
		public Message OnObject(Message msg, Object object) {
			
			// Events are dropped while a reply is pending.
			if (m_bWait) {
				return null;
			}
		
			if(msg.what == 101) {
				if(object instanceof axButton) {
					// The two buttons exist only in Notice mode and open the terms and privacy
					// pages through the main activity.
					if(object==m_btnUse) {
						onBodyUp();
					}else if(object==m_btnPrivacy) {
						onBodyDn();
					}
				}
				else if(object instanceof axGridEx) {
					axGridEx gxSender = (axGridEx)object;
					
					// The hit position tells what part of the grid was touched: 2 asks for the
					// next page, 3 opens a row, anything else is ignored.
					int nPos = (int)gxSender.lu_gethitPos();
					
					switch(nPos) {
					case 2: // 다음 페이지 요청

						switch(m_mode) {
						case Home:
						case News:
						case Interest:
							// A news status of "N" means no further page, so the request is
							// skipped.
							if(m_strGubn!=null && m_strGubn.trim().equals("N")) {
								return null;
							}

							break;

						case Notice:
							if(m_pGridHIn != null &&  m_pGridHOut != null) {
								// A notice reply marked statEND ends paging; otherwise key "2" and
								// the page and save values of the last reply make up the next
								// header.
								if(m_pGridHOut.stat == GridResponse.statEND) {
									return null;
								}
									
								m_pGridHIn.key = "2";
								m_pGridHIn.page = TextUtils2.getSubByteToString(m_pGridHOut.page, 0, m_pGridHOut.page.length);
								m_pGridHIn.save = TextUtils2.getSubByteToString(m_pGridHOut.save, 0, m_pGridHOut.save.length);
							}
								
							break;

						default: return null;
							
						}

						// For the news modes m_strPage already holds the page after the last one
						// received.
						requestTR(m_strPage);
						break;
						
					case 3: // 본문
						
						// lu_getrow counts from 1, so subtracting 1 gives the zero-based index
						// that lu_getList and the matching code use.
						m_nSelectedIndex = (int)gxSender.lu_getrow()-1;
						
						if(gxSender == m_gridExImportant) {
							m_bImportant	= true;
						} else {
							m_bImportant	= false;
						}
						
						// The owner learns of the selection through event 101 and can then read it
						// with lu_getList.
						ObjectUtils.eventCall(m_pSelf, 101);
						break;
					default:
						return null;
					}
					
				}
			}

			return null;			
			
		}
		
		@Override
		public int createView(Rect rect, ViewGroup pViewGroup) {
			return 0;
		}

		@Override
		public boolean attachForm(int nIndex, String strFormPath) {
			return false;
		}

		@Override
		public void closeView(int nIndex, ViewGroup pViewGroup) {
			
		}

		@Override
		public Object getObject(String objCode) {
			return null;
		}
	};
	
	/**
	 * Loads a fixed terms page in the main activity; onBodyDn does the same for the privacy page.
	 */
	public void onBodyUp() {
		MainActivity.sharedActivity().loadUrl("http://www.company.example/Policy/TermsOfService.html");
	}

	public void onBodyDn() {
		MainActivity.sharedActivity().loadUrl("http://www.company.example/Policy/PrivacyPolicy.html");
	}
	

	/**
	 * Returns the smaller of the view height and the rows' height; each row counts 83 converted
	 * units and 8 is taken off the total, e.g. 4 rows at a factor of 1 give 324, and 0 rows give
	 * 0.
	 */
	public int getHeight() {
		int nRetVal = m_Rect.height();
		int nHeight = m_gridExList.getValidRowCount();

		if(nHeight > 0) {
			nHeight = (int)(nHeight*(AxisLayout.sharedLayout().convertToHeight(83))) - 8;
		}else {
			nHeight = 0;
		}

		return nRetVal > nHeight 
				? nHeight : nRetVal;
	}
	

	/**
	 * Container added as m_pView; its constructor reads the mode and builds the grids.
	 */
	private class subView extends axBaseLayout {
		public subView(Context context, foLayoutProperties pLP, Rect pRc) {
			super(context, pLP, pRc);
			setProperties(pLP);
			
			// Background is color 116 from the shared color table.
			setBackgroundColor((int)AxisColor.getColor(116));
			
		}
		
		private axGridEx createNewsGrid() {
			foLayoutProperties pLP = new foLayoutProperties();
			pLP.m_rect = axNewsListView.this.m_Rect;
			// The columns are listed in the same order as NEWS_COLUMNINDEX_*, and their lengths
			// match the reply's byte widths.
			pLP.m_properties = 3;
			pLP.m_subAttribute = 225;
			pLP.m_cellHeight = INTEREST_GRID_ROW_HEIGHT;
			// Room for 1000 rows, so several appended pages fit in the one grid.
			pLP.m_entryCount = BASE_GRID_ROW_COUNT;
			pLP.m_selIndex = 1;
			pLP.m_textColor = INTEREST_GRID_ROWCOLOR1;
			pLP.m_sTextColor = INTEREST_GRID_ROWCOLOR2;
			pLP.m_paintColor = 1;
			pLP.m_hPaintColor = INTEREST_GRID_LINECOLOR;
			pLP.m_fontName = COMMON_FONTNAME;
			
			
			
			ArrayList<foLayoutProperties> pLPList = new ArrayList<foLayoutProperties>();
			foLayoutProperties pSub = new foLayoutProperties();
			
			/* KeyInfo */
			pSub = new foLayoutProperties();
			pSub.m_cellHeight = INTEREST_GRID_ROW_HEIGHT;
			// The key, type and code columns have zero-size rects and hold data without taking
			// space.
			pSub.m_rect = new Rect(0, 0, 0, 0);
			pSub.m_length = 9;
			pLPList.add(pSub);
			
			/* gbcd*/
			pSub = new foLayoutProperties();
			pSub.m_cellHeight = INTEREST_GRID_ROW_HEIGHT;
			pSub.m_rect = new Rect(0, 0, 0, 0);
			pSub.m_length = 1;
			pLPList.add(pSub);
			
			/* code*/
			pSub = new foLayoutProperties();
			pSub.m_cellHeight = INTEREST_GRID_ROW_HEIGHT;
			pSub.m_rect = new Rect(0, 0, 0, 0);
			pSub.m_length = 12;
			pLPList.add(pSub);
			
			/* title */
			pSub = new foLayoutProperties();
			pSub.m_properties = 2;
			pSub.m_attribute = 16;
			pSub.m_textColor = INTEREST_GRID_TITL_FONTCOLOR;
			pSub.m_fontSize = INTEREST_GRID_TITL_FONTSIZE;
			pSub.m_dataAlignment = 1;
			// The title takes the full view width, converted to form units.
			pSub.m_rect = new Rect(0, 0, (int)AxisLayout.sharedLayout().convertToFormWidth(axNewsListView.this.m_Rect.width()), 0);
			pSub.m_cellHeight = INTEREST_GRID_ROW_HEIGHT;
			pSub.m_Margin = ""+INTEREST_GRID_TITL_LEFTMARGIN+",10,0,10";
			pSub.m_fontName = COMMON_FONTNAME;
			pSub.m_length = 150;
			pLPList.add(pSub);
			
			/* date */
			pSub = new foLayoutProperties();
			pSub.m_properties = 2050;
			pSub.m_editFormat = "9999.99.99";
			pSub.m_textColor = INTEREST_GRID_DATETIME_FONTCOLOR;
			pSub.m_fontSize = INTEREST_GRID_DATETIME_FONTSIZE;
			pSub.m_dataAlignment = 2;
			// The date cell takes the full width minus the 68-unit time cell.
			pSub.m_rect = new Rect(0, 0, (int)(AxisLayout.sharedLayout().convertToFormWidth(axNewsListView.this.m_Rect.width())-68), 0);
			pSub.m_cellHeight = INTEREST_GRID_ROW_HEIGHT-4;
			pSub.m_Margin = ""+"0,0,5,15";
			pSub.m_fontName = COMMON_FONTNAME;
			pSub.m_length = 8;
			pLPList.add(pSub);
			
			/* time */
			pSub = new foLayoutProperties();
			pSub.m_properties = 2050;
			pSub.m_editFormat = "99:99";
			pSub.m_textColor = INTEREST_GRID_DATETIME_FONTCOLOR;
			pSub.m_fontSize = INTEREST_GRID_DATETIME_FONTSIZE;
			pSub.m_dataAlignment = 2;
			pSub.m_rect = new Rect(0, 0, INTEREST_GRID_TIME_WIDTH, 0);
			pSub.m_cellHeight = INTEREST_GRID_ROW_HEIGHT-4;
			pSub.m_Margin = ""+"0,0,5,10";
			pSub.m_fontName = COMMON_FONTNAME;
			pSub.m_length = 6;
			pLPList.add(pSub);
			
			pLP.m_item = pLPList;
			
			return new axGridEx(this.getContext(), pLP, pLP.m_rect);
		}

		private axGridEx createInterestNewsGrid(int nRowCount) {
			foLayoutProperties pLP = new foLayoutProperties();
			pLP.m_rect = axNewsListView.this.m_Rect;
			pLP.m_properties = 3;
			pLP.m_subAttribute = 225;
			pLP.m_cellHeight = INTEREST_GRID_ROW_HEIGHT;
			// Row capacity comes from the caller; initializeView passes BASE_GRID_ROW_COUNT.
			pLP.m_entryCount = nRowCount;
			pLP.m_selIndex = 1;
			pLP.m_textColor = INTEREST_GRID_ROWCOLOR1;
			pLP.m_sTextColor = INTEREST_GRID_ROWCOLOR2;
			pLP.m_paintColor = 116;
			pLP.m_hPaintColor = INTEREST_GRID_LINECOLOR;
			pLP.m_fontName = COMMON_FONTNAME;
			
			
			
			ArrayList<foLayoutProperties> pLPList = new ArrayList<foLayoutProperties>();
			foLayoutProperties pSub = new foLayoutProperties();
			
			/* KeyInfo */
			pSub = new foLayoutProperties();
			pSub.m_cellHeight = INTEREST_GRID_TOPLINE_HEIGHT;
			pSub.m_rect = new Rect(0, 0, 0, 0);
			pSub.m_length = 9;
			pLPList.add(pSub);
			
			/* gbcd*/
			pSub = new foLayoutProperties();
			pSub.m_cellHeight = INTEREST_GRID_TOPLINE_HEIGHT;
			pSub.m_rect = new Rect(0, 0, 0, 0);
			pSub.m_length = 1;
			pLPList.add(pSub);
			
			/* code*/
			pSub = new foLayoutProperties();
			pSub.m_cellHeight = INTEREST_GRID_TOPLINE_HEIGHT;
			pSub.m_rect = new Rect(0, 0, 0, 0);
			pSub.m_length = 12;
			pLPList.add(pSub);
			
			/* codeName */
			pSub = new foLayoutProperties();
			pSub.m_properties = 2;
			pSub.m_textColor = INTEREST_GRID_CODENAME_FONTCOLOR;
			pSub.m_fontSize = INTEREST_GRID_CODENAME_FONTSIZE;
			pSub.m_dataAlignment = 0;
			pSub.m_cellHeight = INTEREST_GRID_TOPLINE_HEIGHT;
			pSub.m_rect = new Rect(0, 0, INTEREST_GRID_CODENAME_WIDTH, 0);
			pSub.m_Margin = ""+INTEREST_GRID_CODENAME_LEFTMARGIN+","+INTEREST_GRID_CODENAME_TOPMARGIN+","+"0,0";
			pSub.m_backImage = INTEREST_GRID_CODENAME_BACKIMAGE;
			pSub.m_fontName = COMMON_FONTNAME;
			// The length is 40 because this column holds the name looked up locally, not a field
			// of the reply.
			pSub.m_length = 40;
			pLPList.add(pSub);
			
			/* date */
			pSub = new foLayoutProperties();
			pSub.m_properties = 2050;
			pSub.m_editFormat = "9999.99.99   ";
			pSub.m_textColor = INTEREST_GRID_DATETIME_FONTCOLOR;
			pSub.m_fontSize = INTEREST_GRID_DATETIME_FONTSIZE;
			pSub.m_dataAlignment = 2;
			pSub.m_rect = new Rect(0, 0, INTEREST_GRID_DATE_WIDTH, 0);
			pSub.m_cellHeight = INTEREST_GRID_TOPLINE_HEIGHT;
			pSub.m_Margin = ""+"15,0,0,"+INTEREST_GRID_DATE_TOPMARGIN;
			pSub.m_fontName = COMMON_FONTNAME;
			pSub.m_length = 8;
			pLPList.add(pSub);
			
			/* time */
			pSub = new foLayoutProperties();
			pSub.m_properties = 2050;
			pSub.m_attribute = 16;
			pSub.m_editFormat = "99:99";
			pSub.m_textColor = INTEREST_GRID_DATETIME_FONTCOLOR;
			pSub.m_fontSize = INTEREST_GRID_DATETIME_FONTSIZE;
			pSub.m_dataAlignment = 2;
			pSub.m_rect = new Rect(0, 0, INTEREST_GRID_TIME_WIDTH, 0);
			pSub.m_cellHeight = INTEREST_GRID_TOPLINE_HEIGHT;
			pSub.m_Margin = ""+"15,0,0,"+INTEREST_GRID_DATE_TOPMARGIN;
			pSub.m_fontName = COMMON_FONTNAME;
			pSub.m_length = 6;
			pLPList.add(pSub);
			
			/* title */
			pSub = new foLayoutProperties();
			pSub.m_properties = 2;
			
			pSub.m_textColor = INTEREST_GRID_TITL_FONTCOLOR;
			pSub.m_fontSize = INTEREST_GRID_TITL_FONTSIZE;
			pSub.m_dataAlignment = 1;
			pSub.m_rect = new Rect(0, 0, INTEREST_GRID_TITL_WIDTH, 0);
			pSub.m_cellHeight = INTEREST_GRID_BOTTOMLINE_HEIGHT;
			pSub.m_Margin = "0,10,5,10";
			pSub.m_fontName = COMMON_FONTNAME;
			pSub.m_length = 150;
			pLPList.add(pSub);
			
			
			pLP.m_item = pLPList;
			
			return new axGridEx(this.getContext(), pLP, pLP.m_rect);
		}
		
		private void initializeView() {
			switch (m_mode) {
				case News:
				case Home:
				case Interest:
					// News gets the six-column grid, while Home and Interest get the seven-column
					// grid with the code name.
					if(m_mode == NewsMode.News) {
						m_gridExList = createNewsGrid();
					} else if(m_mode == NewsMode.Interest || m_mode == NewsMode.Home) {
						m_gridExList = createInterestNewsGrid(BASE_GRID_ROW_COUNT);	
					}
					
					// The news-mode grid is added straight to this container, with no form.
					addView(m_gridExList.getView());
					m_gridExList.setOnObjectEventListener(m_objectEventListener);
					break;
					
				case Notice:
					// Notice setup is deferred: (subView)m_pView would still be null here, since
					// the outer constructor assigns it only after this constructor returns.
					m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
					break;
				default: break;
			}
		}
		
		@Override
		public void setProperties(foLayoutProperties pLP) {
			try {
				// Layout data has the form "Key=Value:Key=Value", e.g. "Mode=Interest" selects
				// Interest; an unknown mode value is skipped and the mode stays as it was.
				String strProps[] = pLP.m_data.split(":");

				for(int i = 0; i < strProps.length; i++) {
					String strProp[] = strProps[i].split("=");

					if(strProp[0].equals(PROP_MODE) && !ObjectUtils.isEmpty(strProp[1])) {
						if(strProp[1].trim().equals("News")) {
							m_mode = NewsMode.News;
						}else if(strProp[1].trim().equals("Home")) {
							m_mode = NewsMode.Home;
						}else if(strProp[1].trim().equals("Interest")) {
							m_mode = NewsMode.Interest;
						}else if(strProp[1].trim().equals("Notice")) {
							m_mode = NewsMode.Notice;
						}else {
							continue;
						}
					}
					
				}
				
				// The grids are built only after the mode is known, since the mode decides which
				// grid to make.
				initializeView();

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Runs even when parsing threw, so the view always gets its layout parameters.
			setRect(axNewsListView.this.m_Rect);
		}

		@Override
		public void setRect(Rect pRc) {
			// Stores the rect on the outer object, which later grid builds and getHeight read.
			axNewsListView.this.m_Rect = null;
			axNewsListView.this.m_Rect = pRc;
			
			// The width follows the rect, while the height is fixed at 3000 pixels; position comes
			// from the left and top margins.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(axNewsListView.this.m_Rect.width(), 3000, Gravity.TOP|Gravity.LEFT);
			lp.setMargins(axNewsListView.this.m_Rect.left, axNewsListView.this.m_Rect.top,0,0);
			setLayoutParams(lp);
			
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		}
	}
}
