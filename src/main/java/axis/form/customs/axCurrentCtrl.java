/*
 * Shows a three-page flip view (left, center, right) inside a transparent frame and steps through
 * a circular list of codes taken from HistoryManager. The constructor parses the property string,
 * builds the frame and then posts a handler message, so the flip control is created and attached
 * later in getObjects. lu_CURRchangeFlipingCode reloads the list from the history of
 * m_nFlipHistoryType. changeFlipIndex moves the position with wrap-around and sends the
 * neighboring codes to the side pages and to the center page's setLeftCode/setRightCode. When a
 * swipe lands on a side page, event 103 moves the control back to the center page and steps the
 * position by one, so each swipe shows the next or previous code.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import app.bytes.HistoryManager;

import java.util.ArrayList;

public class axCurrentCtrl extends AxisForm {
	
	/**
	 * Keys read from the colon-separated "key=value" pairs in the layout property data.
	 */
	private final static String PROP_START_HISTORY		= "StartHistoryType";
	private final static String PROP_FLIP_HISTORY		= "FlipHistoryType";
	private final static String PROP_ORDER_VIEW			= "OrderView";
	
	/**
	 * Method names run on the center page to tell it the codes on its left and right.
	 */
	private final static String RIGHT_SET_CODE = "setRightCode";
	private final static String LEFT_SET_CODE = "setLeftCode";
	
	/**
	 * Page indices of the flip control; they match the order of MapNames in makeFlipCtrl.
	 */
	private final static int INDEX_FLIP_LEFTVIEW = 0;
	private final static int INDEX_FLIP_CENTERVIEW = 1;
	private final static int INDEX_FLIP_RIGHTVIEW = 2;
	
	private Context 						m_pContext 		= null;	
	private Rect 							m_pRect 		= null;	
	private fmProperties.foLayoutProperties	m_pProp 		= null;
	private FrameLayout 						view 			= null;
	private Handler 						m_pHandler 		= null;
	final private static int HANDLER_KEY_CREATE_VIEW		= 1; 
	private axFlipView					    m_ctFlip;
	
	/**
	 * Position in m_arrFlipCodeList of the code shown on the center page.
	 */
	private int m_nFlipIndex;
	private ArrayList<String> m_arrFlipCodeList;
	
	/**
	 * Starts from StartHistoryType and is then switched to 8 or 7 by changeCurrentIndex;
	 * changeFlipIndex tests codes against it.
	 */
	private int			m_nCurrentType; //현재가 index 타입 저장
	private int 		m_nFlipHistoryType; //플리핑 대상 히스토리 타입
	/**
	 * True only when the OrderView value parses to 1.
	 */
	private boolean 	m_bOrder; //호가뷰 순서결정

	/**
	 * Used by the listener in getObjects to reach this control; free sets it to null.
	 */
	private axCurrentCtrl m_ctCurrentCtrl; //자기자신의 instance 저장 (this)

	public axCurrentCtrl(Context context,
						 fmProperties.foLayoutProperties p, Rect r) {
		super(context, p, r);
		m_pContext = context;
		m_pRect = r;
		m_pProp = p;
		
		m_nFlipIndex = 0;	
		m_arrFlipCodeList = new ArrayList<String>();			
		m_nCurrentType = 0;
		m_nFlipHistoryType = 0;
		m_bOrder = false;
		
		// Handler() binds to the calling thread's looper, so message 1 is handled after the
		// constructor returns. That is when the flip control gets built.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HANDLER_KEY_CREATE_VIEW) {
					getObjects();
				}
			}
		};
		
		// The properties must be parsed first, and makeCurrentView must create the frame before
		// getObjects runs, because getObjects does nothing while view is null.
		setProperties();
		
		makeCurrentView();
		// Until this message is handled, m_ctFlip is null, and lu_CURRchangeFlipingCode returns
		// early.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		
		m_ctCurrentCtrl = this; 		
	}
	
	private void makeCurrentView() {
		view = new FrameLayout(m_pContext);
		// The frame has the rect's size and is placed by margins, so its parent must honor
		// FrameLayout margins.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height());
		param.topMargin = m_pRect.top;
		param.leftMargin = m_pRect.left;
		view.setLayoutParams(param);
		view.setBackgroundColor(Color.TRANSPARENT);
	}
		
	/**
	 * For example, "StartHistoryType=7:FlipHistoryType=3:OrderView=1" gives m_nCurrentType 7,
	 * m_nFlipHistoryType 3 and m_bOrder true. Segments without '=' are skipped. A non-numeric
	 * value throws NumberFormatException, which is caught, so the segments after it are not parsed
	 * but values already set are kept.
	 */
	private void setProperties() {
		try {
			String data[] = m_pProp.m_data.split(":");
			for(int i = 0; i < data.length; i++) {
				String property[] = data[i].split("=");
				if(property.length < 2) continue;
				//"StartHistoryType=Number:FlipHistoryType=Number"
				if(property[0].equals(PROP_START_HISTORY)) {
					if(property[1] != null) {
						m_nCurrentType = Integer.parseInt(property[1].trim());
					}
				}
				
				if(property[0].equals(PROP_FLIP_HISTORY)) {
					if(property[1] != null) {
						m_nFlipHistoryType = Integer.parseInt(property[1].trim());
					}
				}
				
				if(property[0].equals(PROP_ORDER_VIEW)) {
					if(property[1] != null) {
						if(Integer.parseInt(property[1].trim()) == 1)
							m_bOrder= true;
					}
				}					
			}
		} catch(NumberFormatException nfe) {
			nfe.printStackTrace();
		}
	}

	/**
	 * 코드의 히스토리 타입에 따라 현재 타입 변경
	 * @param code
	 */
	private void changeCurrentIndex(String code) {
		// Code types are reduced to two: 8 if HistoryManager puts the code in history type 8,
		// otherwise 7.
		if(HistoryManager.getInstance().checkHistoryType(8, code)) {
			m_nCurrentType = 8;
		} else {
			m_nCurrentType = 7;
		}
	}
	
	private void getObjects() {
		if(view == null){
			return;
		}
		
		// The flip control gets the same rect as the frame that holds it.
		m_ctFlip = makeFlipCtrl(m_pRect);

		m_ctFlip.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {

			@Override
			public Object getObject(String id) {
				return null;
			}

			@Override
			public Message OnObject(Message msg, Object obj) {
				switch(msg.what){
					// Sends a new message that carries only what=101, with this control as the
					// object; the incoming message's fields are dropped.
					case 101:
						Message newMsg = new Message();
						newMsg.what = 101;
						sendOnObject(newMsg, m_ctCurrentCtrl);
						break;

					// Runs when a scroll ends. From the left page it returns to the center and
					// steps back one code; from the right page it returns to the center and steps
					// forward. On the center page it returns null with no change.
					case 103:
						int currentIndex = m_ctFlip.lu_getViewNumber();
									
						if(currentIndex == INDEX_FLIP_LEFTVIEW) {
							m_ctFlip.lu_moveCurrentView(INDEX_FLIP_CENTERVIEW);
							changeFlipIndex(-1);
						} else if (m_ctFlip.lu_getViewNumber() == INDEX_FLIP_RIGHTVIEW) {
							m_ctFlip.lu_moveCurrentView(INDEX_FLIP_CENTERVIEW);
							changeFlipIndex(1);
						} else {
							return null;
						}
						break;

					// Reloads the flip list from history without changing the current type.
					case 132:
						lu_CURRchangeFlipingCode(null);
						break;
					
					// Passed on unchanged, together with the original object, to this form's own
					// listener.
					case 135:
						sendOnObject(msg, obj);
						break;
				}
				return null;
			}

			// View creation, closing and form attachment asked for by the flip control are handled
			// by this control's inherited implementations.
			@Override
			public void closeView(int viewIndex, ViewGroup parent) {
				m_ctCurrentCtrl.closeView(viewIndex, parent);
			}	

			@Override
			public int createView(Rect r, ViewGroup parent) {
				return m_ctCurrentCtrl.createView(r, parent);
			}

			@Override
			public boolean attachForm(int index, String formName) {			
				return m_ctCurrentCtrl.attachForm(index, formName);
			}

			@Override
			public boolean getWait() {
				return false;
			}
		});

		view.addView(m_ctFlip.getView());		
	}
	
	
	@Override
	public View getView() {
		return view;
	}
	
	/**
	 * 타 form에 명령서비스 날릴수 있음.
	 * @param quoteType
	 * @param code
	 * @param price
	 */
	public void sendKeyTrigger(int quoteType, String code, String price){
		
		// Message 135 carries an evArgs whose three slots hold the boxed quote type, the code and
		// the price, in that order. Receivers read these slots by position.
		Message msg = new Message();
		msg.what = 135;
		AxisEvents.evArgs evs = new AxisEvents.evArgs();
		evs.m_countObj = 3;
		evs.m_obj = new Object[3];
		evs.m_obj[0] = (Object)quoteType;
		evs.m_obj[1] = (Object)code;
		evs.m_obj[2] = (Object)price;
		msg.obj = evs;
		OnObjectEvent( msg, this );		
		
		
	}
	
	/**
	 * flip 컨트롤 생성
	 */
	protected axFlipView makeFlipCtrl(Rect r) {

		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_length = 0;
		prop.m_fontName = "나눔바른고딕";
		prop.m_rect = r;
		prop.m_name = "ctFlip";
		// MapNames lists the left, center and right maps in page-index order. CurrentView=1 starts
		// on the center page, and RunMethodName gives one method name per page, in the same order.
		prop.m_data = "MapNames=HHFLIPL,HHFLIPC,HHFLIPR:" +
			    	  "CurrentView=1:" +	
		              "RunMethodName=RunMethod,RunCodeChange,RunMethod:" + 
					  "ScrollStartMethod=setFLIPVisible" +
			      	  ":ScrollEndMethod=setFLIPVisible";
		
		return 	new axFlipView(m_pContext, prop, r);
	}
	
	protected void sendOnObject(Message msg, Object obj) {
		// Raises the event through this form's OnObjectEvent; the listener in getObjects uses it
		// to send flip events upward.
		OnObjectEvent(msg, obj);
	}
	
	
	/**
	 * 플리핑 인덱스를 이동하고 좌우 뷰의 코드를 갱신
	 * @param index
	 */
	protected void changeFlipIndex(int index) {  
		// With a single code, a non-zero step selects that same code again, but only when it does
		// not belong to m_nCurrentType's history type. A step of 0 does nothing here, and an empty
		// list skips both branches.
		if(m_arrFlipCodeList.size() == 1 && index != 0) {
			if(!HistoryManager.getInstance().checkHistoryType(m_nCurrentType, m_arrFlipCodeList.get(0))) {				
				changeCode(m_arrFlipCodeList.get(0));
			}       								
		}
		
		if(m_arrFlipCodeList.size() > 1) {
			// Example: list [A,B,C] at position 2 with step +1 gives 3, which wraps to 0. A goes
			// to the center, the left neighbor index -1 wraps to 2 (C), and the right neighbor is
			// 1 (B). A step of 0 refreshes the neighbors without calling changeCode.
			m_nFlipIndex += index;
            if(m_nFlipIndex < 0) {
            	m_nFlipIndex = m_arrFlipCodeList.size() - 1;
            } else if(m_nFlipIndex >= m_arrFlipCodeList.size()) {
            	m_nFlipIndex = 0;
            }
            
            if(index != 0)
            	changeCode(m_arrFlipCodeList.get(m_nFlipIndex));

            int dLeftIndex = m_nFlipIndex - 1;
            int dRightIndex = m_nFlipIndex + 1;

            if(dLeftIndex < 0)
            	dLeftIndex = m_arrFlipCodeList.size() - 1;
            
            if(dRightIndex >= m_arrFlipCodeList.size())
            	dRightIndex = 0;
            
            String szLeftCode = m_arrFlipCodeList.get(dLeftIndex);
            String szRightCode = m_arrFlipCodeList.get(dRightIndex);
            
			// The side pages are loaded in advance, so the next swipe shows the neighbor code.
			// With two codes, both sides get the same code.
			m_ctFlip.runMethodAndObject(INDEX_FLIP_LEFTVIEW,  szLeftCode);
			m_ctFlip.runMethodAndObject(INDEX_FLIP_RIGHTVIEW,  szRightCode);
			
	  		m_ctFlip.runMethod(INDEX_FLIP_CENTERVIEW, LEFT_SET_CODE, szLeftCode);//좌측 우측 초기화
			m_ctFlip.runMethod(INDEX_FLIP_CENTERVIEW, RIGHT_SET_CODE, szRightCode);//좌측 우측 초기화

		}				
	}
	
	/**
	 * 가운데 플립뷰에 코드 설정
	 * @param code
	 */
	protected void changeCode(String code) {		
		// The code is added to history before the center page is updated, and the current type is
		// then derived from that code.
		HistoryManager.getInstance().addHistory(code);
		m_ctFlip.runMethodAndObject(INDEX_FLIP_CENTERVIEW,  code);	
		changeCurrentIndex(code);
	}
	
	protected boolean getCodeEqualsType(int nCurrentType, String code) {	
		return HistoryManager.getInstance().checkHistoryType(nCurrentType, code);
	}
        
    public void lu_CURRchangeFlipingCode(String code) {//상태 변경 함수
    	// A non-null code first sets the current type to 8 or 7. A null code, as sent by event
    	// 132, keeps the current type.
    	if(code != null) {
    		changeCurrentIndex(code);
    	}
    	
    	// Returns without change after free, or before the handler has built the flip control.
    	if(m_arrFlipCodeList == null) return;
    	if(m_ctFlip == null) return;
    	
       	m_arrFlipCodeList.clear();
    	
    	m_nFlipIndex = 0;
    	
    	// The history is one tab-separated string; each piece becomes one list entry, in order,
    	// and the position resets to the first entry.
    	String sValsStr = HistoryManager.getInstance().getHistroyCodeArray(m_nFlipHistoryType);   
    	String[] sSplitVals = sValsStr.split("\t");              	     

    	if(sSplitVals.length > 0) {
    		for(int i = 0; i < sSplitVals.length; i++) {
    			m_arrFlipCodeList.add(sSplitVals[i]);
    		}
    	}
    	
		// With one code, all three pages and both neighbor setters get that code, and the history
		// is not touched. With more codes, a step of 0 fills the neighbors around the first entry.
		if(m_arrFlipCodeList.size() == 1) {
			m_ctFlip.runMethodAndObject(INDEX_FLIP_LEFTVIEW,  m_arrFlipCodeList.get(0));
			m_ctFlip.runMethodAndObject(INDEX_FLIP_RIGHTVIEW,  m_arrFlipCodeList.get(0));
			m_ctFlip.runMethod(INDEX_FLIP_CENTERVIEW, LEFT_SET_CODE, m_arrFlipCodeList.get(0));//좌측 우측 초기화
			m_ctFlip.runMethod(INDEX_FLIP_CENTERVIEW, RIGHT_SET_CODE, m_arrFlipCodeList.get(0));//좌측 우측 초기화				
		} else {
			changeFlipIndex(0);
		}
    	
    }

    public void lu_CURRsetFlipingInterest(String szCode, String szVal) {
 		// Needs the axCodeForm instance to have been created by its three-argument getInstance
 		// first.
 		int nItemDetailType = axCodeForm.getInstance().getCodeType(szCode);
 		
 		m_nFlipIndex = 0;
 		// Codes of types 1, 2, 3 and 8 are tested against history type 8, and types 4 to 7 against
 		// type 7. Each tab-separated value is appended to the existing list; any other type
 		// appends nothing.
 		String[] splFlipCodeVals = szVal.split("\t");

 		switch(nItemDetailType) {
 			case 1:
 			case 2:
 			case 3:
 			case 8:
 				for(int i = 0;i < splFlipCodeVals.length;i++) {
 					getCodeEqualsType(
 								8,
 								splFlipCodeVals[i]);
 					m_arrFlipCodeList.add(splFlipCodeVals[i]);
 				}	
 				 			
 				break;

 			case 4:
 			case 5:
 			case 6:
 			case 7:
 				for(int i = 0;i < splFlipCodeVals.length;i++) {
 					getCodeEqualsType(
 								7,
 								splFlipCodeVals[i]);
 					m_arrFlipCodeList.add(splFlipCodeVals[i]);
 				}	
 			break;
 		}

 		// For example, szVal "A\tB\tC" with szCode "B" gives position 1, and changeFlipIndex(0)
 		// then puts A on the left and C on the right. With at most one entry the position stays 0.
 		if (m_arrFlipCodeList.size() > 1) {
 			for (int i = 0; i < m_arrFlipCodeList.size(); i++) {
 				if(szCode.equals(m_arrFlipCodeList.get(i))) {                       		
 					m_nFlipIndex = i;
 					break;
 				}
 			}        	    		
 		}
 		changeFlipIndex(0);
    }

	/**
	 * The grid, data and state overrides below have empty bodies or return null, 0 or false; free
	 * is the only one that does any work.
	 */
	@Override
	public void insert(int nAction, String data) {
	}

	@Override
	public void remove(int action) {
		
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void pushObject(String orgData, ArrayList<AxisPush> changedData,
			AxisPush data) {
		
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
	public void setGridHeader(String header) {
		
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void setItemData(String data, int row, int col, boolean flag) {
		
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
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public void pushItemData(String data, int row, int col) {

	}

	@Override
	public void setFocus() {

	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setVisible(boolean flag) {

	}

	@Override
	public Rect getRect(boolean runOnUIThread) {
		return null;
	}

	@Override
	public void setEnable(boolean flag) {

	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setTextColor(long color) {
		
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setBackColor(long color) {
		
	}

	@Override
	public long getBackColor() {
		return 0;
	}
  

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setData(String data, boolean bRedraw) {
		
	}

	@Override
	public void setData(byte[] buffer, int length, int nOffset) {

	}

	@Override
	public void pushData(String data) {

	}

	@Override
	public void setRect(Rect r) {

	}

	@Override
	public void setAllData(String data) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void setLayout(Rect r, boolean request) {
		
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void reload() {
		
	}

	@Override
	public void free() {
		// Releases the references and frees the flip control. After this, getObjects and
		// lu_CURRchangeFlipingCode return early because view and the list are null.
		m_pContext = null;	
		m_pRect = null;	
		m_pProp = null;
		view = null;
		
		if(m_ctFlip!=null){
			m_ctFlip.free();
			m_ctFlip = null;
		}
		
		m_ctCurrentCtrl = null; 
		
		
		if(m_arrFlipCodeList!=null){
			m_arrFlipCodeList.clear();
			m_arrFlipCodeList = null;
		} 
		
	}

	@Override
	public void timeout(int n) {
		
	}
	

}
