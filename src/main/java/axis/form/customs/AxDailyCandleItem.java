/*
 * Draws one daily candle inside a grid cell as a custom View. setData parses five tab-separated
 * prices into the outer fields, and the inner DailyCandleSubView reads those fields directly. Its
 * setData turns each price into a percent change against the standard price and then into a y
 * position around a midline at half the cell height, and onDraw paints the body, the high-low wick
 * and that midline. The constructor builds the view while m_bInvalidData is still true, so only
 * the midline and an empty wick appear until a row parses.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.grid.AxCustomGridItem;

public class AxDailyCandleItem extends AxCustomGridItem {
	private final String TAG = AxDailyCandleItem.class.getCanonicalName();

	private final int INITPRICE_INDEX = 0;
	private final int HIGHPRICE_INDEX = 1;
	private final int LOWPRICE_INDEX = 2;
	private final int CURRPRICE_INDEX = 3;
	private final int STANDARDPRICE_INDEX = 4;
	
	// 필드 순서
	// 초가 지점,고가 지점,저가 지점,종가 지점,기준가 지점
	private final float DAILYCHART_PRICE_MARK = 30f;			// 30개 구간으로 분할한다.
	
	private static int EQUAL_COLOR = (int) AxisColor.getColor(2);
	private static int UP_COLOR = (int) AxisColor.getColor(107);
	private static int DOWN_COLOR = (int) AxisColor.getColor(108);

	private float	m_fWidth			= 0;
	private float	m_fHeight			= 0;
	/**
	 * Stays true until a row parses; while it is set, setData prepares no body and onDraw draws
	 * none.
	 */
	private boolean m_bInvalidData		= true;
	
	private Rect	m_rectDraw			= null;
	/**
	 * Inset of the body and the midline from the left and right edges; the extra 1 px added in
	 * both places gives a 4 px margin.
	 */
	private int     m_nPadding			= 3;						// 상, 하, 좌, 우 패딩여백
	
	private float   m_fHighPrice        = 0;    					// 고가
	private float   m_fLowPrice         = 0;    					// 저가
	private float   m_fCurrPrice        = 0;    					// 현재가
	private float   m_fInitPrice        = 0;    					// 초가
	private float   m_fStandardPrice    = 0;  						// 기준가
	
	private boolean m_bVisible			= true;  
	
	private DailyCandleSubView	m_pView	 = null;						// 객체를 구성하는 뷰
	
	/**
	 * 생성자
	 */
	public AxDailyCandleItem(Context context, fmProperties.foLayoutProperties pynLayout, Rect rectMax) {
		super(context, pynLayout, rectMax);
		//==============================================================
		// #0 변수 초기화
		//==============================================================
		m_rectDraw = rectMax;
		
		m_fWidth = rectMax.width();
		m_fHeight = rectMax.height();
		//==============================================================
		// #1 DailyCandle 생성
		//==============================================================
		m_pView = new DailyCandleSubView(context);
		
		// The view is placed by margins at rectMax's left and top, and onMeasure reports the same
		// width and height.
		FrameLayout.LayoutParams laParams = new FrameLayout.LayoutParams((int)m_fWidth, (int)m_fHeight, Gravity.TOP|Gravity.LEFT);
		laParams.setMargins(m_rectDraw.left, m_rectDraw.top, 0, 0);
		m_pView.setLayoutParams(laParams);
		
		// Builds the paints and the background while m_bInvalidData is still true, so no body or
		// wick is prepared.
		m_pView.setData();
	}

//<---------------------------------------------------------------------------->
// 기본적인 FORM 기능
//<---------------------------------------------------------------------------->
	/**
	 * 자원의 해제작업 호출
	 */
	@Override
	public void free() {
		if (m_pView != null) {
			m_pView.free();
			m_pView = null;
		}
	}
	
	@Override
	public Rect getRect(boolean rect) {
		return null;
	}
	
	@Override
	public View getView() {
		return m_pView;
	}
	
	@Override
	public void setRect(Rect rect) {
		
	}
	
	
//<---------------------------------------------------------------------------->
// 설정처리
//<---------------------------------------------------------------------------->
	@Override
	public void setData(String szData, boolean bUpdate) {
		// szData must not be null. Blank data rebuilds the view with no body and no wick.
		if (szData.trim().length() < 1) {
			m_bInvalidData = true;
			m_pView.setData();
			return;
		}
		
		// Plus and minus signs are blanked before splitting, so every price is read as its
		// absolute value. At least five tab-separated numeric fields are needed; otherwise
		// parseFloat or the array index throws out of this method.
		String[] arData = szData.replace('+',' ').replace('-', ' ').split("\t");
		
		m_fInitPrice 		= Float.parseFloat(arData[INITPRICE_INDEX].trim());
		m_fHighPrice 		= Float.parseFloat(arData[HIGHPRICE_INDEX].trim());
		m_fLowPrice 		= Float.parseFloat(arData[LOWPRICE_INDEX].trim());
		m_fCurrPrice 		= Float.parseFloat(arData[CURRPRICE_INDEX].trim());
		m_fStandardPrice 	= Float.parseFloat(arData[STANDARDPRICE_INDEX].trim());
		
		m_pView.setRowIndex(this.m_nRow);
		// Cleared only after all five prices parse, so a parse failure leaves the flag as it was.
		m_bInvalidData 		= false;
		
		m_pView.setData();
	}
	
	@Override
	public String getData() {
		return null;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	
	private class DailyCandleSubView extends View {
		private Paint m_paintBack    = null;
		private Paint m_paintBong    = null;
		private Paint m_paintLine    = null;
		
		private Rect  m_rectBack     = null;
		private Rect  m_rectBong     = null;

		private int m_nRowIndex      = -1;	
		
		private float m_fChartLineTop    = 0f;
		private float m_fChartLineBottom = 0f;
		
		public DailyCandleSubView(Context context) {
			super(context);
		}
		
		public void free() {
			m_paintBack = null;
			m_paintBong = null;
			m_paintLine = null;
			
			m_rectBack = null;
			m_rectBong = null;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (m_bVisible == false) {
				return;
			}
			
			if(m_rectBack != null && m_paintBack != null){
				// drawOutLine leaves this paint black for the midline, so its color is reset here
				// before each background fill.
				m_paintBack.setColor(Color.TRANSPARENT);
				canvas.drawRect(m_rectBack, m_paintBack);
			}
			
			// When high equals low, or is below it, no body is drawn even for valid data; the wick
			// and midline are still drawn.
			if(m_bInvalidData == false && m_fHighPrice > m_fLowPrice){
				if(m_rectBong != null && m_paintBong != null){
					canvas.drawRect(m_rectBong, m_paintBong);
				}
			}
			
			drawOutLine(canvas);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension((int)m_fWidth, (int)m_fHeight);
		}
		
		public void setData(){
			if (m_paintBack == null) {
				m_paintBack = new Paint();
			}
			m_paintBack.setColor(Color.TRANSPARENT);
			m_paintBack.setAntiAlias(true);

			if (m_paintBong == null) {
				m_paintBong = new Paint();
			}
			m_paintBong.setStrokeWidth(2f);
			m_paintBong.setAntiAlias(true);
			
			if (m_paintLine == null) {
				m_paintLine = new Paint();
			}
			m_paintLine.setStrokeWidth(5f);
			m_paintLine.setColor(Color.BLACK);
			m_paintLine.setAntiAlias(true);
			
			m_rectBack = new Rect(0, 0, (int)m_fWidth, (int)m_fHeight);
			
			// Reset on every call, so invalid data leaves no body and a zero-length wick at y 0.
			m_rectBong = null;				// 빈봉으로 표현(시가, 종가)
			m_fChartLineTop = 0f;
			m_fChartLineBottom = 0f;
			
			if (m_bInvalidData == false) {
				// Close above open uses UP_COLOR, close below open uses DOWN_COLOR, and equal uses
				// EQUAL_COLOR; the body and the wick share the color.
				if(m_fCurrPrice > m_fInitPrice){
					m_paintBong.setColor(UP_COLOR);
					m_paintLine.setColor(UP_COLOR);
				} else if(m_fCurrPrice < m_fInitPrice) {
					m_paintBong.setColor(DOWN_COLOR);
					m_paintLine.setColor(DOWN_COLOR);
				} else {
					m_paintBong.setColor(EQUAL_COLOR);
					m_paintLine.setColor(EQUAL_COLOR);
				}
				
				
				float nCurrResult = getGraphResult(m_fCurrPrice);
				float nInitResult = getGraphResult(m_fInitPrice);
				float nHighResult = getGraphResult(m_fHighPrice);
				float nLowResult = getGraphResult(m_fLowPrice);
				
				// Half the cell height, using integer division, is the y of the standard price.
				// Both branches below equal fHeightPixel minus (fHeightPixel / 30) times the
				// result, so rises move up. With height 60 (1 px per unit), a close of 1050
				// against 1000 gives result 8.75 and y 21.25, truncated to 21.
				float fHeightPixel = m_rectDraw.height() / 2;
				
				int nCurrResultPixel = 0;  //종가
				int nInitResultPixel = 0;  //시가
				
				if(nCurrResult >= 0){
					nCurrResultPixel = (int)(fHeightPixel - (fHeightPixel / DAILYCHART_PRICE_MARK) * nCurrResult);
				} else {
					nCurrResultPixel = (int)(fHeightPixel + (fHeightPixel / DAILYCHART_PRICE_MARK) * Math.abs(nCurrResult));
				}
				
				if(nInitResult >= 0){
					nInitResultPixel = (int)(fHeightPixel - (fHeightPixel / DAILYCHART_PRICE_MARK) * nInitResult);
				} else {
					nInitResultPixel = (int)(fHeightPixel + (fHeightPixel / DAILYCHART_PRICE_MARK) * Math.abs(nInitResult));
				}
				
				if(nLowResult >= 0){
					m_fChartLineBottom    = fHeightPixel - (fHeightPixel / DAILYCHART_PRICE_MARK) * nLowResult;
				} else {
					m_fChartLineBottom    = fHeightPixel + (fHeightPixel / DAILYCHART_PRICE_MARK) * Math.abs(nLowResult);
				}
				
				if(nHighResult >= 0){
					m_fChartLineTop    = fHeightPixel - (fHeightPixel / DAILYCHART_PRICE_MARK) * nHighResult;
				} else {
					m_fChartLineTop    = fHeightPixel + (fHeightPixel / DAILYCHART_PRICE_MARK) * Math.abs(nHighResult);
				}
				
				// Top and bottom are ordered by pixel value, so the Rect is upright whichever of
				// open and close is higher.
				int top = (nCurrResultPixel > nInitResultPixel) ? nInitResultPixel : nCurrResultPixel; 
				int bottom = (nCurrResultPixel > nInitResultPixel) ? nCurrResultPixel : nInitResultPixel;
				
				// Horizontally inset by padding plus 1 on both sides; a 40 px cell gives a body
				// from x 4 to x 36.
				m_rectBong = new Rect(m_nPadding + 1, top, (int)(m_fWidth - m_nPadding - 1), bottom);
			} 
			
			invalidate();
		}
		
		private void drawOutLine(Canvas canvas) {
			if (m_paintBack == null) {
				return;
			}
			m_paintBack.setColor(Color.BLACK);

			int fHeigthPixel         = m_rectDraw.height() / 2;
			
			// The wick sits at the horizontal centre of the cell, and the midline spans the same
			// inset as the body at the standard-price y.
			float x = m_rectDraw.width() / 2;
			float y = fHeigthPixel;
			
			canvas.drawLine(x, m_fChartLineTop, x, m_fChartLineBottom, m_paintLine);
			canvas.drawLine(m_nPadding + 1, y, m_fWidth - m_nPadding - 1, y, m_paintBack);
		}
		
		// 기준가 대비 등락률(소수점 2자리)을 구한 뒤 구간 비율로 보정한다
		private float getGraphResult(float nPrice){
			float nReturn = 0;
			// Percent change from the standard price, rounded to two decimals; for example, 1050
			// against 1000 gives 5.00.
			nReturn = (float) (Math.round(((nPrice - m_fStandardPrice) / m_fStandardPrice * 100f) * 100f) / 100.0);
			// Stretches small moves: 5.00 becomes 5 × (1 + 25 × 0.03) = 8.75, while 30 stays 30.
			// Past 30 the factor drops below 1, so 40 becomes 28.
			nReturn = nReturn * ( 1f + ((DAILYCHART_PRICE_MARK - Math.abs(nReturn)) * 0.03f) );
			return nReturn;
		}
		
		
		
		public void setRowIndex(int rowIndex){
			m_nRowIndex = rowIndex;
		}
	}
	
}
