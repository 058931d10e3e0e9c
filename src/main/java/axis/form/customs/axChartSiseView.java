/*
 * Shows a stock's name, current price and change in a small custom view, filled first by one query
 * and then by real-time pushes. lu_requestTR builds a 13-character request and sends it through
 * OnObjectEvent; a reply given to setData(byte[],...) is cut at fixed byte offsets, and refresh
 * makes the inner view reformat the text, choose colors and repaint. While a query is pending,
 * m_bSend makes pushes get ignored; after the reply, pushes carrying the reply's code replace the
 * price and the change. Both classes share the string fields, m_dataSign and m_bInvalidData, and
 * the inner view's formatting writes m_dataSign before its paints read it.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import app.bytes.TextUtils2;

import java.util.ArrayList;

public class axChartSiseView extends AxisForm {

	private static final String	TR_SISE    = "PIBOCURR";
	/**
	 * Serves both as the request key and as the size setData(byte[],...) must see before it parses
	 * a reply, so a call with any other size is dropped.
	 */
	private static final int	TRKEY_SISE = 153 ;    // 종목 현재가

	/**
	 * Chosen from the first character of the change string; UPPER and UP share one color, and
	 * LOWER and DOWN share another.
	 */
	private enum DataSign { EQUAL, UP, DOWN, UPPER, LOWER }

	private final int FONTSIZE_NAME = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private final int FONTSIZE_CURR = AxisFont.getInstance().getFontSizePixelsFromPoints(30);
	private final int FONTSIZE_DEFF = AxisFont.getInstance().getFontSizePixelsFromPoints(23);

	/**
	 * Design units are scaled to the screen once per instance; the name band fills the top 47
	 * units, and the price and change share a 34-unit band starting at 65.
	 */
	private final int	NAME_WIDTH  = (int)AxisLayout.sharedLayout().convertToWidth(270);
	private final int	NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(47);

	private final int	CURR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(15);
	private final int	CURR_TOP  = (int)AxisLayout.sharedLayout().convertToHeight(65);
	private final int	CURR_HEIGHT  = (int)AxisLayout.sharedLayout().convertToHeight(34);

	private final int	DIFF_RIGHT  = (int)AxisLayout.sharedLayout().convertToWidth(255);
	private final int	DIFF_TOP  = (int)AxisLayout.sharedLayout().convertToHeight(65);
	private final int	DIFF_HEIGHT  = (int)AxisLayout.sharedLayout().convertToHeight(34);
	
	private final int COLOR_NAME_BACK = (int)AxisColor.getColor(0x00000073);
	private final int COLOR_NAME_TEXT = (int)AxisColor.getColor(0x00000074);

	private final int TEXTCOLOR_NORM  = (int)AxisColor.getColor(0x000000e8);
	private final int TEXTCOLOR_UP    = (int)AxisColor.getColor(0x0000006b);
	private final int TEXTCOLOR_DOWN  = (int)AxisColor.getColor(0x0000006c);

	private axChartSiseSubView m_pView = null;
	
	private boolean	m_bSend        = false ;
	/**
	 * Starts true, so onDraw draws nothing until a reply or a push sets it false; clear sets it
	 * back to true.
	 */
	private boolean	m_bInvalidData = true ;   // 잘못된 데이터 유/무
	private boolean m_bVisible     = true ;
	
	private String	m_strCode     = "" ;		// 입력코드
	/**
	 * Taken from the first 12 bytes of the reply; pushObject drops every push whose trimmed code
	 * differs from it, so before any reply only a code that trims to "" matches.
	 */
	private String	m_strRtsCode  = "" ;		// 실시간 등록용 코드

	private String	m_strNameData = "" ;		// 종목명
	private String	m_strNameText = "" ;
	private String	m_strCurrData = "" ;		// 현재가
	private String	m_strCurrText = "" ;
	private String	m_strDiffData = "" ;		// 대비
	private String	m_strDiffText = "" ;
	
	private DataSign m_dataSign = DataSign.EQUAL ;	// 대비 부호

	public axChartSiseView(Context context, fmProperties.foLayoutProperties layout, Rect aRect) {
		super(context, layout, aRect);

		// getView hands this inner view out, and all drawing happens in it.
		m_pView = new axChartSiseSubView(context);
		m_pView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void clear() {
		
		// Leaves the codes and m_bSend alone and does not repaint; reload follows it with refresh,
		// which then draws nothing because the data is marked invalid.
		m_bInvalidData = true ;
		m_strNameData = "" ;
		m_strNameText = "" ;
		m_strCurrData = "" ;
		m_strCurrText = "" ;
		m_strDiffData = "" ;
		m_strDiffText = "" ;
		
		m_dataSign = DataSign.EQUAL ;
	}

	@Override
	public void free() {
		
		// Drops the inner view after releasing its paints, so getView returns null and refresh
		// does nothing from then on.
		if(m_pView != null) {
			m_pView.free() ;
			m_pView = null ;
		}

		m_strCode     = null ;
		m_strRtsCode  = null ;

		m_strNameData = null ;
		m_strNameText = null ;
		m_strCurrData = null ;
		m_strCurrText = null ;
		m_strDiffData = null ;
		m_strDiffText = null ;
	}

	@Override
	public long getBackColor() {
		return 0 ;
	}
	
	@Override
	public int getColCount() {
		return 0 ;
	}
	
	@Override
	public String getData() {
		return null ;
	}
	
	@Override
	public String getGridHeader() {
		return null ;
	}

	@Override
	public int getGridHeaderLength() {
		return 0 ;
	}

	@Override
	public String getItemData(int index, int col) {
		return null ;
	}
	
	@Override
	public Rect getRect(boolean layout) {
		return null ;
	}
	
	@Override
	public int getRowCount() {
		return 0 ;
	}
	
	@Override
	public long getTextColor() {
		return 0 ;
	}
	
	@Override
	public int getValidRowCount() {
		return 0 ;
	}

	@Override
	public View getView() {
		return m_pView ;
	}
	
	@Override
	public void insert(int index, String data) {
		
	}
	
	@Override
	public boolean isEnable() {
		return false ;
	}
	
	@Override
	public boolean isVisible() {
		return false ;
	}
	
	/**
	 * 외부에서 현재가 조회 요청을 외부에서 요청 처리
	 */
	public void lu_requestTR(String data) {
		
		// 조회 응답 전까지 실시간 데이터 무시
		m_bSend = true ;
		
		// 종목 코드 저장
		if (data != null && data.trim().length() > 0)
			m_strCode = data.trim();
		
		// 7자리 코드의 'J' / 'A' 접두어 제거
		if (m_strCode != null && m_strCode.length() == 7
				&& (m_strCode.charAt(0) == 'J' || m_strCode.charAt(0) == 'A'))
			m_strCode = m_strCode.substring(1);

        // Sends even when data was blank and reuses the last code; for example "J123456" is 7
        // characters starting with 'J', so "123456" is padded and sent.
        requestTR();
	}
	
	@Override
	public void pushData(String data) {
		
	}
	
	@Override
	public void pushItemData(String name, int index, int col) {
		
	}
	
	@Override
	public void pushObject(String code, ArrayList<AxisPush> aPushs, AxisPush aPush) {
		
		// Only the first element of a non-empty list is used; the single push is used only when
		// the list is null or empty.
		if(aPushs != null && aPushs.size() > 0)
			pushObject(code, aPushs.get(0)) ;
		else
			pushObject(code, aPush) ;
	}

	@Override
	public void refresh() {
		
		// The null check is needed because free sets m_pView to null.
		if(m_pView != null)
			m_pView.setData() ;
	}

	@Override
	public void reload() {
		
		clear() ;
		refresh() ;
	}

	@Override
	public void remove(int index) {
		
	}
	
	@Override
	public void setAllData(String data) {
		
	}
	
	@Override
	public void setBackColor(long color) {
		
	}
	
	@Override
	public void setData(String key, boolean debug) {
		
	}
	
	@Override
	public void setData(byte[] data, int offset, int size) {
		
		// m_bSend is cleared after dispatchTR even when that method returns early on empty data,
		// so pushes resume either way.
		if(size == TRKEY_SISE) {
			dispatchTR(data) ;
			m_bSend = false ;
		}
	}
	
	@Override
	public void setDomino() {
		
	}
	
	@Override
	public void setEnable(boolean flag) {
		
	}
	
	@Override
	public void setFocus() {
		
	}
	
	@Override
	public void setGridHeader(String data) {
		
	}
	
	@Override
	public void setItemData(String name, int index, int col, boolean flag) {
		
	}

	@Override
	public void setLayout(Rect rect, boolean force) {
		
	}
	
	@Override
	public void setRect(Rect rect) {
		
	}
	
	@Override
	public void setTextColor(long color) {
		
	}
	
	@Override
	public void setVisible(boolean visible) {
		
	}

	@Override
	public void timeout(int gno) {
		
	}
	
	
	
	private	void dispatchTR(byte[] pData)
	{
		// Layout of the reply: code in bytes 0–11, name in 13–52, current price in 53–61 and
		// change in 62–70; byte 12 is skipped.
		if(pData == null || pData.length < 1) return ;
		
		m_strRtsCode = TextUtils2.getSubByteToString(pData, 0, 12).trim();	// 코드
		m_strNameData = TextUtils2.getSubByteToString(pData, 13, 40).trim();	// 종목명
		m_strCurrData = TextUtils2.getSubByteToString(pData, 53, 9).trim();	// 현재가
		m_strDiffData = TextUtils2.getSubByteToString(pData, 62, 9).trim();	// 대비
		
		m_bInvalidData = false ;
		refresh() ;
	}	
	
	private void pushObject(String code, AxisPush pObj) {
		
		// The name is never updated here. Price and change are replaced together, and only when
		// fields 23 and 24 both hold non-blank text, so a push that carries only one of them
		// changes nothing.
		if(pObj == null) return ;
		if(m_bSend)      return ;
		if(code == null)                 return ;
		if(!m_strRtsCode.equals(code.trim())) 	 return ;
		
		String strCurr = pObj.getData(23) ;
		if(strCurr == null || strCurr.trim().length() < 1) return ;
		strCurr = strCurr.trim();

		String strDiff = pObj.getData(24) ;
		if(strDiff == null || strDiff.trim().length() < 1) return ;
		strDiff = strDiff.trim();

		m_strCurrData = strCurr ;
		m_strDiffData = strDiff ;
		
		m_bInvalidData = false ;
		refresh() ;
	}
	
	private void requestTR() {
		
		// The body is the code padded to 12 characters followed by "0" in one character, 13
		// characters in all, encoded with the platform default charset.
		StringBuffer sb = new StringBuffer() ;
		sb.append(ObjectUtils.convertStringToNString(m_strCode, 12, true)) ;
		sb.append(ObjectUtils.convertStringToNString("0", 1, true)) ;
		
		byte[] aStrData = sb.toString().getBytes() ;
		requestTR(TRKEY_SISE, TR_SISE, aStrData) ;
	}
	
	private void requestTR(int key, String szTRCode, byte[] data)
	{			
		Message msg = new Message();
		msg.what = 134;	// TR 전송 요청
		
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		// Slot 0 stays null; slots 1–5 carry the key, the TR name, the body, its length and 0, and
		// m_countObj matches the array length of 6.
		ev . m_countObj = 6 ;
		ev . m_obj = new Object[6] ;
		ev . m_obj[1] = key ;
		ev . m_obj[2] = szTRCode ;
		ev . m_obj[3] = data ;
		ev . m_obj[4] = data.length ;
		ev . m_obj[5] = 0 ;
		
		msg.obj = ev;
		OnObjectEvent(msg, this);
	}
	
	/**
	 * Turns the shared raw strings into display text and draws them; it is built once in the outer
	 * constructor.
	 */
	public class axChartSiseSubView extends View {

		private Paint	m_paintBack = null ;
		private Paint	m_paintName = null ;
		private Paint	m_paintCurr = null ;
		private Paint	m_paintDiff = null ;
		private Rect m_rectName = null ;
		
		private float	m_fNameHeight = 0 ;
		private float	m_fCurrHeight = 0 ;
		private float	m_fDiffHeight = 0 ;
		
		public axChartSiseSubView(Context context) {
			super(context);
		}

		private	int getPaintColor() {
			
			int color ;
			switch(m_dataSign) {
			case UPPER:		color = TEXTCOLOR_UP ; break ;
			case UP:		color = TEXTCOLOR_UP ; break ;
			case LOWER:		color = TEXTCOLOR_DOWN ; break ;
			case DOWN:		color = TEXTCOLOR_DOWN ; break ;
			case EQUAL:
			default:		color = TEXTCOLOR_NORM ; break ;
			}
			
			return color ;
		}


		/**
		 * The text is formatted first because setDiffOutput sets m_dataSign, and the price and
		 * change paints take their colors from it below.
		 */
		private void setData() {

			m_strNameText = setNameOutput(m_strNameData) ;
			m_strCurrText = setPriceOutput(m_strCurrData) ;
			m_strDiffText = setDiffOutput(m_strDiffData) ;

			// Canvas Object 설정
			if(m_paintBack == null) {
				m_paintBack = new Paint() ;
				m_paintBack.setAntiAlias(true) ;
				m_paintBack.setColor(COLOR_NAME_BACK) ;
			}
			
			// Each paint is created only once; the name color is fixed at creation, while the
			// price and change colors are set again on every call.
			if(m_paintName == null) {
				m_paintName = new Paint() ;
				m_paintName.setAntiAlias(true) ;
				m_paintName.setColor(COLOR_NAME_TEXT) ;
				Typeface face = AxisFont.getInstance().getFont("", Typeface.NORMAL, 0);
				m_paintName.setTypeface(face);
				m_paintName.setTextSize(FONTSIZE_NAME) ;
				m_paintName.setTextAlign(Align.CENTER) ;
			}
			m_paintName.measureText(m_strNameText) ;

			if(m_paintCurr == null) {
				m_paintCurr = new Paint() ;
				m_paintCurr.setAntiAlias(true) ;
				Typeface face = AxisFont.getInstance().getFont("", Typeface.BOLD_ITALIC, 0);
				m_paintCurr.setTypeface(face);
				m_paintCurr.setTextSize(FONTSIZE_CURR) ;
				m_paintCurr.setTextAlign(Align.LEFT) ;
			}
			m_paintCurr.setColor(getPaintColor()) ;
			m_paintCurr.measureText(m_strCurrText) ;

			if(m_paintDiff == null) {
				m_paintDiff = new Paint() ;
				m_paintDiff.setAntiAlias(true) ;
				Typeface face = AxisFont.getInstance().getFont("", Typeface.NORMAL, 0);
				m_paintDiff.setTypeface(face);
				m_paintDiff.setTextSize(FONTSIZE_DEFF) ;
				m_paintDiff.setTextAlign(Align.RIGHT) ;
			}
			m_paintDiff.setColor(getPaintColor()) ;
			m_paintDiff.measureText(m_strDiffText) ;

			if(m_rectName == null) {
				m_rectName  = new Rect(0, 0, NAME_WIDTH, NAME_HEIGHT) ;
			}

			// Each baseline is the band's vertical center plus the paint's descent; at a scale
			// where the conversion returns its input unchanged, the price baseline is 65 + 34/2 =
			// 82 plus descent.
			m_fNameHeight = NAME_HEIGHT/2 + m_paintName.descent(); // 별도 다시 계산
			m_fCurrHeight = CURR_TOP + CURR_HEIGHT/2 + m_paintCurr.descent(); // 별도 다시 계산
			m_fDiffHeight = DIFF_TOP + DIFF_HEIGHT/2 + m_paintDiff.descent(); // 별도 다시 계산
			
			// postInvalidate lets this run off the UI thread as well; onDraw then uses the texts
			// and heights stored above.
			postInvalidate();
		}

		// 대비
		private String setDiffOutput(String data) {
			
			// Blank input returns "" without touching m_dataSign, so the previous sign and color
			// stay in effect.
			if(data == null || data.trim().length() < 1) return "" ;
			data = data.trim() ;
			
			String outputData = "" ;
			// The first character picks the sign and the arrow, and the rest is formatted; "-300"
			// gives DOWN and "▼ " plus setVolumeOutput("300"), while an unsigned "1500" falls to
			// default as EQUAL with the whole string formatted.
			switch(data.charAt(0)) {
			case '1' : // 상한
				m_dataSign = DataSign.UPPER ;
				outputData = "↑ "+setVolumeOutput(data.substring(1).trim());
				break;

			case '2' : // 상승
			case '+' :
				m_dataSign = DataSign.UP ;
				outputData = "▲ "+setVolumeOutput(data.substring(1).trim());
				break;

			case '0' : // 보합
				m_dataSign = DataSign.EQUAL ;
				outputData = setVolumeOutput(data.substring(1).trim());
				break;

			case '4' : // 하한
				m_dataSign = DataSign.LOWER ;
				outputData = "↓ "+setVolumeOutput(data.substring(1).trim());
				break;

			case '5' : // 하락
			case '-' :
				m_dataSign = DataSign.DOWN ;
				outputData = "▼ "+setVolumeOutput(data.substring(1).trim());
				break;

			default:
				m_dataSign = DataSign.EQUAL ;
				outputData = setVolumeOutput(data.trim());
				break;
			}

			return outputData ;
		}

		// 상품명
		private	String setNameOutput(String data) {
			
			if(data == null || data.trim().length() < 1) return "" ;
			data = data.trim() ;
			return data ;
		}

		// 현재가
		private	String setPriceOutput(String data) {
			
			if(data == null || data.trim().length() < 1) return "" ;
			data = data.trim() ;
			// Only one leading sign is removed, so the price shows unsigned and its direction
			// comes only from the color set by the change.
			if (data.charAt(0) == '+' || data.charAt(0) == '-')
				data = data.substring(1) ;
			
			return setVolumeOutput(data) ;
		}

		// 데이터 포맷
		private	String setVolumeOutput(String data) {

			if(data == null || data.trim().length() < 1) return "" ;
			data = data.trim() ;
			// Text that fails isFloat shows as "" instead of reaching the number parsing below.
			if(!isFloat(data)) return "" ;

			String outputData = "" ;
			// Any zero value such as "000" or "0.00" shows as "0"; all other values go to
			// makeCommaFormat.
			if(Float.parseFloat(data) == 0)
				outputData = "0";
			else
				outputData = ObjectUtils.makeCommaFormat(data);

			return outputData ;
		}

		public void free() {
			
			// Paints and the rectangle are rebuilt by the next setData; until then the null checks
			// in onDraw skip each item.
			m_paintBack = null ;
			m_paintName = null ;
			m_paintCurr = null ;
			m_paintDiff = null ;
			m_rectName = null ;
		}

		@Override
		protected void onDraw(Canvas canvas) {

			if(!m_bVisible) return ;
			// The background is drawn at the top-left; the name is centered at NAME_WIDTH/2
			// because its paint is center-aligned, the price starts at CURR_LEFT, and the change
			// ends at DIFF_RIGHT because its paint is right-aligned.
			if(m_bInvalidData) return ;

			if(m_rectName != null && m_paintBack != null)
				canvas.drawRect(m_rectName, m_paintBack) ;

			if(m_strNameText != null && m_paintName != null)
				canvas.drawText(m_strNameText, NAME_WIDTH/2, m_fNameHeight, m_paintName) ;

			if(m_strCurrText != null && m_paintCurr != null)
				canvas.drawText(m_strCurrText, CURR_LEFT, m_fCurrHeight, m_paintCurr) ;

			if(m_strDiffText != null && m_paintDiff != null)
				canvas.drawText(m_strDiffText, DIFF_RIGHT, m_fDiffHeight, m_paintDiff) ;
			
		}

		// 숫자 문자열 여부 확인 (숫자, '.', '-' 만 허용)
		public boolean isFloat(String src) {
			
			// Only the character set is checked, not the positions, so "-" alone or "1.2.3" return
			// true while "1,000" returns false.
			if(src == null || src.length() == 0) return false ;
			
			int i;
			for(i = 0 ; i < src.length() ; i ++) {
				if (src.charAt(i) >= '0'
						&& src.charAt(i) <= '9')
					continue;
				else if (src.charAt(i) == '.')
					continue;
				else if (src.charAt(i) == '-')
					continue;
				else
					return false;
			}
			
			return true;
        }
	}
}
