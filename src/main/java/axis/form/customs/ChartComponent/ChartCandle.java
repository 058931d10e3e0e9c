/*
 * Lays out and paints a scrolling window of candlesticks inside a Rect. The window is
 * m_nGapDividSize entries of m_pCandleData starting at m_nIndex. calculateMaxMin or setMaxMin
 * fixes the price range, then calculate writes pixel Y, x and width into each CandleData in the
 * window. drawChart only reads those stored values. setStartIndex, dragMove and the zoom methods
 * just move the window, so one of the range methods must run again before drawChart.
 */
package axis.form.customs.ChartComponent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisColor;
import axis.common.AxisLayout;

import java.util.ArrayList;

public class ChartCandle {
	/**
	 * Marker that getConvertPosition returns unchanged. calculateMaxMin also stores it in m_dMax,
	 * with CHART_UNUSED2 in m_dMin, when the range cannot be read.
	 */
	public static final double CHART_UNUSED1 = -1.0E20D;
	public static final double CHART_UNUSED2 = 1.0E20D;
	
	
	private Rect m_pRect;
	private Paint m_pPaint;
	
	private int m_nGapDividSize; // 시현 갯수
	/**
	 * A value of 2 packs the slots edge to edge with one pixel trimmed from each side. Any other
	 * value is taken off both sides of each slot, and the space left over becomes gaps.
	 */
	private int m_nSideMargin = 0;
	
	public ArrayList<CandleData> m_pCandleData; // 전체 데이터
	private double m_dMax;
	private double m_dMin;
	
	/**
	 * Defaults only; the constructor replaces all three colors.
	 */
	private int m_nUpColor = (int)AxisColor.getColor(3L);
	private int m_nDownColor = (int)AxisColor.getColor(4L);
	private int m_nEqualColor = (int)AxisColor.getColor(1L);
	private int m_nIndex = 0;
	
	
	public ChartCandle(Rect pRect, ArrayList<CandleData> pCandleData, int nGapDividSize, int nSideMargin, int nUp, int nDown, int nEqual){
		m_pRect = pRect;
		m_pCandleData = pCandleData;
		m_nGapDividSize = nGapDividSize;
		m_nSideMargin = nSideMargin;
		
		m_pPaint = new Paint();
		m_pPaint.setAntiAlias(true);
		m_pPaint.setColor(0xFF000000);
		
		m_nUpColor = (int)AxisColor.getColor(nUp);
		m_nDownColor = (int)AxisColor.getColor(nDown);
		m_nEqualColor = (int)AxisColor.getColor(nEqual);
		
	}
	
	
	
	/**
	 * Draws the wick from high to low. If open and close map to the same Y it then draws a flat
	 * line at the close; otherwise it fills the body between them with the smaller Y as top. The
	 * caller's paint is left at width 2, and in FILL style after a body.
	 */
	public static void drawCandle(Canvas canvas, CandleData pData, Paint p){
		p.setStrokeWidth(2);
		p.setStyle(Paint.Style.STROKE);
		
		canvas.drawLine((float)pData.x, (float)pData.highPointY, (float)pData.x, (float)pData.lowPointY, p);
		
		if(pData.openPointY == pData.closePointY)
		{
			canvas.drawLine((float)pData.x - (float)pData.width/2, (float)pData.closePointY, (float)pData.x + (float)pData.width/2, (float)pData.closePointY, p);
		}
		else
		{
			p.setStyle(Paint.Style.FILL);
			
			if(pData.openPointY < pData.closePointY)
			{
				canvas.drawRect((float)pData.x - (float)pData.width/2, (float)pData.openPointY, (float)pData.x + (float)pData.width/2, (float)pData.closePointY, p);
			}
			else
			{
				canvas.drawRect((float)pData.x - (float)pData.width/2, (float)pData.closePointY, (float)pData.width/2 + (float)pData.x, (float)pData.openPointY, p);
			}
		}
	}
	
	public void drawChart(Canvas canvas){	

		int nColor = 0;
		
		
		
		if(m_nIndex + m_nGapDividSize > m_pCandleData.size())
			return;
		
		for(int i = m_nIndex; i <m_nIndex + m_nGapDividSize; i++)
		{
		
			if(m_pCandleData.get(i).openData > m_pCandleData.get(i).closeData)	// 하락
			{
				nColor = m_nDownColor;
			}
			else if(m_pCandleData.get(i).openData < m_pCandleData.get(i).closeData)	// 상승
			{
				nColor = m_nUpColor;
			}
			else // 동일
			{
				// A flat candle is colored by comparing its open with the previous entry's close.
				// That entry may lie before m_nIndex; only list index 0 has no previous entry, so
				// it gets the equal color.
				if(i != 0)
				{
					if(m_pCandleData.get(i).openData > m_pCandleData.get(i-1).closeData) // 상승
						nColor = m_nUpColor;
					else if(m_pCandleData.get(i).openData < m_pCandleData.get(i-1).closeData) // 하락
						nColor = m_nDownColor;
					else
						nColor = m_nEqualColor;
				}
				else
					nColor = m_nEqualColor;
			}
			
			m_pPaint.setColor(nColor);
		
			drawCandle(canvas, m_pCandleData.get(i), m_pPaint);
		}
	}
	
	
	/**
	 * Maps a price to Y, with m_dMax at top+5 and m_dMin at top+height-5. Example: top 0, height
	 * 110, min 100, max 200 gives 110-100-5=5 for 200 and 105 for 100. With a flat range the
	 * result is the height or half of it, without adding top.
	 */
	public double getConvertPosition(double dData){		
		double dPos = 0.0D;
		
		if(dData == -1.0E20D)
			return -1.0E20D;
		
		if(m_dMax == m_dMin){
			if(m_dMax == 0 ) dPos = m_pRect.height();
			else dPos = m_pRect.height()/2;
		}else{	
			dPos = (double)m_pRect.top + (m_pRect.height()-(dData - m_dMin)*(m_pRect.height()-10)/(m_dMax - m_dMin)-5);
		}
		
		return dPos;
	}
	
	
	public void calculate(){		
		if( m_pCandleData == null || m_pCandleData.size() < 1 || m_nIndex + m_nGapDividSize  > m_pCandleData.size())
			return;
		
		for(int i = m_nIndex; i < m_nIndex + m_nGapDividSize; i++)
		{
			m_pCandleData.get(i).highPointY = getConvertPosition( m_pCandleData.get(i).highData );
			m_pCandleData.get(i).lowPointY = getConvertPosition( m_pCandleData.get(i).lowData );
			m_pCandleData.get(i).openPointY = getConvertPosition( m_pCandleData.get(i).openData );
			m_pCandleData.get(i).closePointY = getConvertPosition( m_pCandleData.get(i).closeData );
		}
		
		double dTotalPx = 0.0D;
		double dAvgPx;
		// Slot width per candle; a zero window size falls back to the whole list as divisor.
		if(m_nGapDividSize != 0)
			dAvgPx = (m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1)) / m_nGapDividSize;
		else
			dAvgPx = (m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1)) / m_pCandleData.size();

		if( m_nSideMargin == 2 )
		{
			for( int i = m_nIndex; i < m_nIndex + m_nGapDividSize; i++)
			{
				dTotalPx += dAvgPx;
				// A null entry stops the loop, leaving it and later entries with their old x and
				// width.
				if(m_pCandleData.get(i) == null)
					return;
				
				// x is the slot centre counted from zero, not from the rect's left; with 10-pixel
				// slots the first centre is 5 and the width is 8.
				m_pCandleData.get(i).x = dTotalPx - dAvgPx/2;
				m_pCandleData.get(i).width = dAvgPx - 2;		// 양쪽 1픽셀씩 여백을 준다.
			}
		}
		else // 간격 있을 경우
		{
			// Space left after all bodies, shared among the n-1 gaps. Example: rect width 100, a
			// 10-pixel slot, margin 1 and 10 candles give body 8 and gap (100-80)/9≈2.22, so
			// centres fall at 4, 14.22, 24.44.
			double gap = (double) (m_pRect.width()-(dAvgPx-m_nSideMargin-m_nSideMargin)*m_nGapDividSize) / (m_nGapDividSize-1);
			for( int i = m_nIndex; i < m_nIndex + m_nGapDividSize; i++){
				if(m_pCandleData.get(i) == null)
					return;				
				
				m_pCandleData.get(i).width = dAvgPx-m_nSideMargin-m_nSideMargin;
				m_pCandleData.get(i).x = (dAvgPx-m_nSideMargin-m_nSideMargin)/2.0D + (dAvgPx-m_nSideMargin-m_nSideMargin+gap)*((double)i-(double)m_nIndex );
			}			
		}			
	}
	
	public void calculateMaxMin(){

		try
		{
			
			// Seeded from entry 0 even when the window starts later, so that entry always counts.
			// If the window overruns the list, the range is entry 0 alone.
			m_dMin = m_pCandleData.get(0).lowData;
			m_dMax = m_pCandleData.get(0).highData;
			
			if(m_nIndex + m_nGapDividSize <= m_pCandleData.size())
			{
				for(int i = m_nIndex; i < m_nIndex + m_nGapDividSize; i++)
				{
					m_dMax = Math.max(m_dMax, m_pCandleData.get(i).highData);
					m_dMin = Math.min(m_dMin, m_pCandleData.get(i).lowData);			
				}
			}
		}			
		catch(Exception e)
		{
			// Any exception, such as an empty list, leaves an inverted range with max below min.
			m_dMax = CHART_UNUSED1;
			m_dMin = CHART_UNUSED2;
		
		}
		
		calculate();	
	}
	
	public double getMax(){
		return m_dMax;
	}
	
	public double getMin(){
		return m_dMin;
	}
	
	/**
	 * The four price fields are input; the four PointY fields plus x and width are pixel values
	 * written by calculate.
	 */
	public static class CandleData{
		public double closeData;
		public double openData;
		public double highData;
		public double lowData;
	
		public double openPointY;
		public double highPointY;
		public double lowPointY;
		public double closePointY;
		
		public double x;
		public double width;
	}	
	
	/**
	 * Replaces the computed range and recomputes positions at once.
	 */
	public void setMaxMin(double dMax, double dMin){
		m_dMax = dMax;
		m_dMin = dMin;
		calculate();
	}
	
	public void setStartIndex(int nIndex){
		m_nIndex = nIndex;
	}
	
	public void setChartColor(int nUp, int nDown, int nEqual){
		m_nUpColor = (int)AxisColor.getColor(nUp);
		m_nDownColor = (int)AxisColor.getColor(nDown);
		m_nEqualColor = (int)AxisColor.getColor(nEqual);
	}
	
	/**
	 * Only the current index is tested, so the new index is clamped only at zero. drawChart and calculate
	 * skip work when the window no longer fits.
	 */
	public void dragMove(int nOffset){
		int nTempIndex = m_nIndex;
		
		if(nOffset > 0)
		{
			if(m_nIndex + m_nGapDividSize <= m_pCandleData.size())
				nTempIndex = m_nIndex + nOffset;
			else
				return;
		}
		else
		{
			if(m_nIndex > 0)
				nTempIndex = Math.max(0, m_nIndex + nOffset);
			else
				return;
		}
		
		m_nIndex = nTempIndex;
	}
	
	public void zoomOut(){
		// Widens by one entry at each end and needs room on both. Example: index 5, size 20, list
		// 30 becomes index 4, size 22, ending before 26.
		if(m_nIndex > 0 && m_nIndex + m_nGapDividSize < m_pCandleData.size()){
			m_nIndex--;
			m_nGapDividSize += 2;
		}
	}
	
	public void zoomIn(){
		// Narrows by one entry at each end: a window of 11 becomes 9, and 10 or fewer is left
		// unchanged.
		if(m_nGapDividSize > 10){
			m_nIndex++;
			m_nGapDividSize -= 2;
		}
	}
	
	
}
