/*
 * Builds a FrameLayout holding one TextView at the position and size of rectMax, and shows a
 * single string in which the number in front of a period unit is drawn larger and in a second
 * color. The constructor creates both views and ends in setProperties, which places the frame by
 * margins. After that, lu_settext stores the trimmed text and styles it with spans, and lu_gettext
 * returns the stored plain text. Most AxisForm callbacks are empty or return fixed values, so the
 * styled text is the only state a caller changes after construction.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxColorTextView extends AxisForm {
	/**
	 * The typeface is looked up once per instance through AxisFont.getInstance() and applied to
	 * the TextView in the constructor.
	 */
	private final Typeface FONT_CODE = AxisFont.getInstance().getFont("나눔바른고딕", 0, 0);
	
	/**
	 * Both sizes are converted from points to pixels here because AbsoluteSizeSpan, as built in
	 * lu_settext, takes a pixel size; the number part gets the larger 36-point value.
	 */
	private final int FONTSIZE_BASIC = AxisFont.getInstance().getFontSizePixelsFromPoints(30);					//기본글씨 폰트크기(px)
	private final int FONTSIZE_NUMBER = AxisFont.getInstance().getFontSizePixelsFromPoints(36);					//숫자부분 폰트크기(px)
	
	/**
	 * COLOR_BASIC colors the whole text and COLOR_NUMBER the leading number part; both are ARGB
	 * values taken from AxisColor.getARGB.
	 */
	private final int COLOR_BASIC = AxisColor.getARGB(142);
	private final int COLOR_NUMBER = AxisColor.getARGB(114);
	
	private Rect		m_rectSelf			= null;									//객체 자체 사각영역(layout)
	private Rect		m_rectDraw			= null;									//부모객체에서 지정한 그릴 수 있는 사각영역
	
	/**
	 * Copied from rectMax in the constructor; setProperties turns left and top into the frame's
	 * margins and width and height into its size.
	 */
	private float		m_nLeft				= 0;
	private float		m_nTop				= 0;
	private float		m_nWidth			= 0;
	private float		m_nHeight			= 0;

	private FrameLayout m_pView				= null;									//객체를 구성하는 뷰
	private TextView	m_pText				= null;
	
	/**
	 * Last text passed to lu_settext after trimming; it is empty until then and also after null or
	 * blank input.
	 */
	private String		m_strText			= "";
	
	//##########################################################################
	// 생성자(클래스 내부함수)
	//##########################################################################
	public AxColorTextView(Context context, fmProperties.foLayoutProperties pynLayout, Rect rectMax){
		super(context, pynLayout, rectMax);
		
		//==============================================================
		// #0 변수 초기화
		//==============================================================
		m_rectDraw = rectMax;
		m_rectSelf = pynLayout.m_rect;
		
		m_nLeft = rectMax.left;
		m_nTop = rectMax.top;
		m_nWidth = rectMax.width();
		m_nHeight = rectMax.height();
		
		//==============================================================
		// #1 프레임 정보
		//==============================================================
		m_pView = new FrameLayout(context);
		// Provisional params with no margins: setProperties, called last in the constructor,
		// replaces them with params of the same size plus left and top margins from rectMax, so
		// the final position comes from there.
		FrameLayout.LayoutParams laParams = new FrameLayout.LayoutParams(rectMax.width(), rectMax.height(), Gravity.TOP|Gravity.LEFT);
		laParams.setMargins(0, 0, 0, 0);
		m_pView.setLayoutParams(laParams);
		
		//==============================================================
		// #2 Text 생성
		//==============================================================
		m_pText = new TextView(context);
		
		// The TextView fills the frame, so the text area is exactly rectMax's size.
		laParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		laParams.setMargins(0, 0, 0, 0);
		m_pText.setLayoutParams(laParams);
		
		// Zero padding and left gravity put the first character at the frame's corner, and
		// background color 0 is fully transparent, so the parent shows through.
		m_pText.setPadding(0,0,0,0);
		m_pText.setGravity(Gravity.LEFT);
		m_pText.setTypeface(FONT_CODE);
		m_pText.setBackgroundColor(0);
		
		m_pView.addView(m_pText);		//자식 개체 넣기
	
		//==============================================================
		// #3 Properties Parsing
		//==============================================================
		setProperties(pynLayout);
	}
	
	
	//---------------------------------------------------------------------------------
	// 속성값 변경
	//---------------------------------------------------------------------------------
	private void setProperties(fmProperties.foLayoutProperties pynLayout){
		// The layout data is only split when it is present and non-empty; the
		// NumberFormatException handler just prints the trace, so construction still reaches the
		// layout step below.
		if (pynLayout.m_data != null && pynLayout.m_data.length()>0) {
			try {
				String[] arParam = pynLayout.m_data.split(":");
				for (int i=0 ; i<arParam.length ; i++) {
					String[] arSub = arParam[i].split("=");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		// Positions the frame inside its parent by margins. For example, rectMax (10, 20, 110, 60)
		// gives a 100x40 frame with leftMargin 10 and topMargin 20.
		if (m_pView != null) {
			FrameLayout.LayoutParams lpLayout = new FrameLayout.LayoutParams((int)m_nWidth, (int)m_nHeight, Gravity.LEFT | Gravity.TOP);
			lpLayout.leftMargin = (int)m_nLeft;
			lpLayout.topMargin = (int)m_nTop;
			m_pView.setLayoutParams(lpLayout);
		}
	}
	
	//##########################################################################
	// 객체를 가지고 있는 View를 반환한다
	//##########################################################################
	@Override
	public View getView() {
		// Returns the frame, not the TextView; this is null after free().
		return m_pView;
	}
	
	//##########################################################################
	// 자원 부분 해제
	//##########################################################################
	@Override
	public void free() {
		// Only the frame reference is dropped. m_pText and m_strText stay, so lu_settext still
		// updates the now detached TextView.
		m_pView = null;
	}
	
	//##########################################################################
	// 초기화
	//##########################################################################
	@Override
	public void clear() {
		
	}
	
	//##########################################################################
	// Layout 변경
	//##########################################################################
	@Override
	public void setLayout(Rect rectClient, boolean isLand) {
		
	}
	
	//##########################################################################
	// 화면 Refresh
	//##########################################################################
	@Override
	public void refresh() {
		
	}
	
	//##########################################################################
	// 화면 Reload
	//##########################################################################
	@Override
	public void reload() {
		
	}
	
//<---------------------------------------------------------------------------->
// 
// 기본적인 FORM 기능
// 
//<---------------------------------------------------------------------------->
	//##########################################################################
	// Timeout......
	//##########################################################################
	@Override
	public void timeout(int nTimerID) {
		
	}
	
	//##########################################################################
	// 화면 정보를 가지고 있다면.
	//##########################################################################
	@Override
	public void setAllData(String szData) {
		
	}
	
	//##########################################################################
	// 주어진 인덱스의 데이터를 삭제한다.(양식별 처리가 틀린다.)
	//##########################################################################
	@Override
	public void remove(int nIndex) {
		
	}
	
	//##########################################################################
	// 주어진 인덱스에 데이터를 삽입한다.(양식별 처리가 틀린다.)
	//##########################################################################
	@Override
	public void insert(int nIndex, String szData) {
		
	}
	
	//##########################################################################
	// 객체가 Enable 상태를 가지고 있다면.
	//##########################################################################
	@Override
	public void setEnable(boolean bEnable) {
		
	}
	
	//##########################################################################
	// 객체가 Enable 상태를 가지고 있다면.
	//##########################################################################
	@Override
	public boolean isEnable() {
		// Fixed false: this form keeps no enabled state, and setEnable ignores its argument.
		return false;
	}
	
	//##########################################################################
	// 객체가 Visible 상태를 가지고 있어야 한다면
	//##########################################################################
	@Override
	public void setVisible(boolean bVisible) {
		
	}
	
	//##########################################################################
	// 객체가 Visible 상태를 가지고 있다면.
	//##########################################################################
	@Override
	public boolean isVisible() {
		// Fixed false whatever was passed to setVisible, which does nothing here.
		return false;
	}
	
//<---------------------------------------------------------------------------->
// 
// 데이터 설정하는 곳
// 
//<---------------------------------------------------------------------------->
	//##########################################################################
	// 주어진 Data를 삭제후 추가한다.
	//##########################################################################
	@Override
	public void setData(String szData, boolean bUpdate) {
		
	}
	
	//##########################################################################
	// 추가하기..
	//##########################################################################
	@Override
	public void pushData(String szFormat) {
		
	}
	
	//##########################################################################
	// 연계에서 이용되는 으로 format을 가지고 있다가...
	//##########################################################################
	@Override
	public void pushObject(String szGuid, ArrayList<AxisPush> arTrData, AxisPush formatPush) {

	}
	
	//##########################################################################
	// 설정된 Data... 처리...(Format필요)
	//##########################################################################
	@Override
	public void setDomino() {

	}
	
//<---------------------------------------------------------------------------->
// 
// 데이터 받기
// 
//<---------------------------------------------------------------------------->

	//##########################################################################
	// 화면의 Data를 반환한다...
	//##########################################################################
	@Override
	public String getData() {
		// Returns null rather than m_strText; the text set by lu_settext is read through
		// lu_gettext instead.
		return null;
	}
	
	//##########################################################################
	// 바이너리 데이터 처리...
	//##########################################################################
	@Override
	public void setData(byte[] pDomino, int offset, int length) {
		
	}
	
//<---------------------------------------------------------------------------->
// 
// 공통사항
// 
//<---------------------------------------------------------------------------->
	//##########################################################################
	// 해당 Data의 영역을 얻는다.
	//##########################################################################
	@Override
	public Rect getRect(boolean bScroll) {
		// No rect is tracked for this form, so the result is always null.
		return null;
	}
	
	//##########################################################################
	// 객체의 영역을 설정
	//##########################################################################
	@Override
	public void setRect(Rect rect) {
		
	}
	
	//##########################################################################
	// 현재 Focus를 적용한다.
	//##########################################################################
	@Override
	public void setFocus() {

	}
	
	//##########################################################################
	// 배경 색 반환
	//##########################################################################
	@Override
	public long getBackColor() {
		return 0;
	}
	
	//##########################################################################
	// 배경 색을 변경한다.
	//##########################################################################
	@Override
	public void setBackColor(long nColor) {
		
	}
	
	//##########################################################################
	// 글자색 반환
	//##########################################################################
	@Override
	public long getTextColor() {
		return 0;
	}
	
	//##########################################################################
	// 글자색을 변경한다.
	//##########################################################################
	@Override
	public void setTextColor(long nColor) {
		
	}
	
//<---------------------------------------------------------------------------->
// 
// 화면내부 데이터 처리
// 
//<---------------------------------------------------------------------------->
	//##########################################################################
	// 현재 화면의 Row개수.
	//##########################################################################
	@Override
	public int getRowCount() {
		return 0;
	}
	
	//##########################################################################
	// 실제 Row개수.
	//##########################################################################
	@Override
	public int getValidRowCount() {
		return 0;
	}
	
	//##########################################################################
	// 전체 열의 수
	//##########################################################################
	@Override
	public int getColCount() {
		return 0;
	}
	
	//##########################################################################
	// 선택된 Row에 모든 item을 설정한다. (리스트 계열)
	//##########################################################################
	@Override
	public void pushItemData(String szData, int nRow, int nCol) {

	}
	
	//##########################################################################
	// 해당 Row의 항목을 설정한다. (리스트계열)
	//##########################################################################
	@Override
	public void setItemData(String szData, int nRow, int nCol, boolean bUpdate) {
		
	}
	
	//##########################################################################
	// 해당 Row의 항목을 반환한다. (리스트계열)
	//##########################################################################
	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}
	
	//##########################################################################
	// Grid 헤더정보 반환....
	//##########################################################################
	@Override
	public String getGridHeader() {
		return null;
	}
	
	//##########################################################################
	// Grid 헤더정보 Set....(폭개수)
	//##########################################################################
	@Override
	public void setGridHeader(String szHead) {
		
	}
	
	//##########################################################################
	// Grid 헤더정보 개수....
	//##########################################################################
	@Override
	public int getGridHeaderLength() {
		return 0;
	}
	
	public String lu_gettext() {
		// Returns the trimmed plain text, not the spanned string on screen, so the styling is not
		// part of the result.
		return m_strText;
	}
	
	// 단위("개월", "일", "년") 앞의 숫자부분을 크게, 다른 색으로 표시한다
	public void lu_settext(String _txt) {
		// Null, empty and whitespace-only input all become an empty string, which then yields
		// zero-length spans and clears the view.
		m_strText = (_txt==null || _txt.trim().length()<=0) ? "" : _txt.trim();
		
		int iStart = 0;
		// iEnd is where the first unit found begins, checked in the order 개월, 일, 년, and it stays 0
		// when none is present. For "12개월" iEnd is 2, so "12" is the number part. For "3년 2개월", 개월
		// wins at index 4, so "3년 2" becomes the number part.
		int iEnd = m_strText.contains("개월") ? m_strText.indexOf("개월") : (m_strText.contains("일") ? m_strText.indexOf("일") : (m_strText.contains("년") ? m_strText.indexOf("년") : 0));
		
		SpannableString textResult=new SpannableString(m_strText);
		// The basic spans cover the whole text and the number spans are added afterwards over
		// 0..iEnd, so in that range the later size and color are the ones applied. With iEnd 0 the
		// number spans are empty and every character uses the basic style.
		textResult.setSpan(new AbsoluteSizeSpan(FONTSIZE_BASIC), iStart, m_strText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textResult.setSpan(new AbsoluteSizeSpan(FONTSIZE_NUMBER), iStart, iEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textResult.setSpan(new ForegroundColorSpan(COLOR_BASIC), iStart, m_strText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textResult.setSpan(new ForegroundColorSpan(COLOR_NUMBER), iStart, iEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// Replaces any earlier content; the TextView shows the spans while m_strText keeps the
		// plain text.
		m_pText.setText(textResult);
	}
}
