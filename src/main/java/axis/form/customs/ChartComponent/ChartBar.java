/*
 * Turns a list of values into vertical bars inside a rectangle. calculateMaxMin scans a window for
 * its range: m_nGapDividSize values starting at m_nIndex, or the whole list when that size is
 * zero. calculate then maps each value to a Y pixel through getConvertPosition and lays out evenly
 * spaced X centres, and drawChart paints one bar per stored position. dragMove and setStartIndex
 * slide the window and recompute; zoomIn and zoomOut only resize it and leave the recompute to the
 * caller. In reverse mode bars grow from the zero line, otherwise they run down to the rect bottom
 * with shading chosen by comparing each bar with the previous one.
 */
package axis.form.customs.ChartComponent;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import axis.common.AxisColor;
import axis.common.AxisLayout;

import java.util.ArrayList;

public class ChartBar {

	/**
	 * Sentinels written to max and min when the range cannot be found; getConvertPosition returns
	 * CHART_UNUSED1 unchanged instead of scaling it.
	 */
	public static final double CHART_UNUSED1 = -1E20;
	public static final double CHART_UNUSED2 = 1E20;

	//  internal variable	
	public ArrayList<Double> m_pData;

	//  private variable		
	private RectF m_pRect;

	private double m_dMax;
	private double m_dMin;

	/**
	 * Pixel centres and Y coordinates for the bars of the current window only, rebuilt by
	 * calculate; index 0 is the bar at m_nIndex.
	 */
	private ArrayList<Double> m_pXPosition;
	private ArrayList<Double> m_pYPosition;
	/**
	 * Drawn bar width, which is the slot width minus a two-unit gap.
	 */
	private double m_dWidth;

	//  face variable
	private int m_nUpColor;
	private int m_nDownColor;
	private int m_nEqualColor;
	private int m_nShadeUpTColor;
	private int m_nShadeUpBColor;
	private int m_nShadeDownTColor;
	private int m_nShadeDownBColor;

	/**
	 * First data index of the visible window.
	 */
	private int m_nIndex;
	/**
	 * Window length in bars; zero means the whole data list is shown.
	 */
	private int m_nGapDividSize;

	/**
	 * When set, bars grow up or down from the zero line; otherwise they hang from the value to the
	 * rect bottom.
	 */
	private boolean m_bReverse;

	// draw object
	private Paint m_pPaint;
	
	public ChartBar(RectF rect, ArrayList<Double> data, int totalIndex, boolean isReverse) {
		m_nUpColor = (int)AxisColor.getColor(6);
		m_nDownColor = (int)AxisColor.getColor(8);
		m_nEqualColor = (int)AxisColor.getColor(3);
		m_nShadeUpTColor = (int)AxisColor.getColor(6);
		m_nShadeUpBColor = (int)AxisColor.getColor(1);
		m_nShadeDownTColor = (int)AxisColor.getColor(8);
		m_nShadeDownBColor = (int)AxisColor.getColor(1);
		m_nIndex = 0;
		m_nGapDividSize = 0;
		m_bReverse = false;
		
		m_pRect = rect;
		m_nGapDividSize = totalIndex;
		m_bReverse = isReverse;

		// The caller's list is kept by reference, so later changes to it show up on the next
		// calculate.
		m_pData = data;

		m_pPaint = new Paint();
		m_pPaint.setAntiAlias(true);
		m_pPaint.setColor(Color.BLACK);
		m_pPaint.setStyle(Paint.Style.FILL);
		
	}
	public void calculate() {
		// Empty or missing data leaves any earlier positions in place, so the last bars keep
		// drawing.
		if (m_pData == null || m_pData.size() < 1)
			return;

		if (m_pYPosition != null)
			m_pYPosition.clear();
		else
			m_pYPosition = new ArrayList<Double>();

		if (m_pXPosition != null)
			m_pXPosition.clear();
		else
			m_pXPosition = new ArrayList<Double>();

		// A window running past the end leaves both lists empty, so drawChart draws nothing.
		if (m_nIndex + m_nGapDividSize > m_pData.size())
			return;

		int start = m_nIndex;
		int end = m_nIndex + m_nGapDividSize;
		if (m_nGapDividSize == 0) {
			start = 0;
			end = m_pData.size();
		}

		for (int i = start; i < end; i++) {
			double dPos = getConvertPosition(m_pData.get(i));
			m_pYPosition.add(dPos);
		}

		double dUnit;
		// Slot width is the rect width less one converted unit, split over the window length.
		// Example: width 201, one unit of 1 px and a window of 20 give 10 px slots.
		if (m_nGapDividSize != 0)
			dUnit = (m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1)) / m_nGapDividSize;
		else
			dUnit = (m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1)) / m_pYPosition.size();

		double dWidth;
		// Bars keep a two-unit gap when the slot is wide enough, otherwise they are one pixel
		// narrower than the slot. With 10 px slots and 2 px for two units, each bar is 8 px.
		if (dUnit - AxisLayout.sharedLayout().convertToWidth(2) > 0) {
			dWidth = (dUnit - AxisLayout.sharedLayout().convertToWidth(2));
		} else
			dWidth = dUnit - 1;

		m_dWidth = dWidth;

		double dPos = 0;
		
		// each bar is centred in its slot
		for (int i = start; i < end; i++) {
			// In the example the centres fall at 5, 15, 25 and so on, counted from zero rather
			// than from the rect left.
			dPos += dUnit;
			m_pXPosition.add(dPos - (dUnit / 2));
		}
	}

	public void calculateMaxMin() {
		try
		{
			// Starts max and min at the first visible value so the loop only widens them; an empty
			// list throws here and yields the sentinels.
			int first = (m_nGapDividSize == 0) ? 0 : m_nIndex;
			m_dMax = m_pData.get(first);
			m_dMin = m_pData.get(first);

			if (m_nIndex + m_nGapDividSize <= m_pData.size()) {
				int start = m_nIndex;
				int end = m_nIndex + m_nGapDividSize;
				if (m_nGapDividSize == 0) {
					start = 0;
					end = m_pData.size();
				}

				for (int i = start; i < end; i++) {
					m_dMax = Math.max(m_dMax, m_pData.get(i));
					m_dMin = Math.min(m_dMin, m_pData.get(i));
				}
			}
		} catch (java.lang.Exception e) {
			m_dMax = CHART_UNUSED1;
			m_dMin = CHART_UNUSED2;
		}

		// Positions depend on max and min, so they are rebuilt right after.
		calculate();
	}
	public void dragMove(int dragged)
	{
		// Forward moves are allowed only while the window end is short of the data size; backward
		// moves clamp the start at zero.
		if (dragged > 0) {
			if (m_nIndex + m_nGapDividSize < m_pData.size())
				m_nIndex += dragged;
		} else {
			if (m_nIndex > 0)
				m_nIndex = Math.max(0, m_nIndex + dragged);
		}
		calculateMaxMin();
	}
	public void drawChart(Canvas canvas) {
		if (m_pXPosition == null || m_pXPosition.size() < 1)
			return;
		if (m_pYPosition == null || m_pYPosition.size() < 1)
			return;

		int color;

		// reset clears any shader left from the last frame, so the first bar in normal mode draws
		// flat in the equal colour.
		m_pPaint.reset();		
		for (int i = 0; i < m_pXPosition.size(); i++) {
			
			
			color = m_nEqualColor;
			
			if(!m_bReverse) {
				if(i>0){
					
					LinearGradient shader;
					
					// A smaller Y means a larger value. A bar above its predecessor takes the down
					// colour and its shade pair, one below takes the up colour, and the gradient
					// runs from the bar top to the rect bottom.
					if (m_pYPosition.get(i-1) > m_pYPosition.get(i)) {
						color = m_nDownColor;  
						
						shader  = new LinearGradient(0,(int)m_pYPosition.get(i).intValue(),0,m_pRect.bottom,m_nShadeDownTColor,m_nShadeDownBColor,Shader.TileMode.CLAMP);					
						m_pPaint.setShader(shader);
					}
					else if (m_pYPosition.get(i-1) < m_pYPosition.get(i)){
						color = m_nUpColor;
						
						shader = new LinearGradient(0,(int)m_pYPosition.get(i).intValue(),0,m_pRect.bottom,m_nShadeUpTColor,m_nShadeUpBColor,Shader.TileMode.CLAMP);
						m_pPaint.setShader(shader);
					}
					else {
						m_pPaint.setShader(null);
						color = m_nEqualColor;
					}
					
				}
			}
			else
			{
				// In reverse mode the colour comes from the side of the zero line the value lies
				// on, with no gradient.
				if (m_pYPosition.get(i).intValue() < getConvertPosition(0)) 
					color = m_nUpColor;
				else if (m_pYPosition.get(i).intValue() > getConvertPosition(0)) 
					color = m_nDownColor;
				else
					color = m_nEqualColor;
			}
		
			m_pPaint.setColor(color);		
			m_pPaint.setStyle(Paint.Style.FILL);

			if(m_bReverse){
				// Bars above zero span from the value to the zero line and the rest from the zero
				// line to the value, so drawRect always gets top before bottom.
				if(m_pYPosition.get(i).intValue() < getConvertPosition(0)){
					canvas.drawRect(	( float )( m_pXPosition.get( i ) - m_dWidth / 2 ),
							m_pYPosition.get( i ).floatValue(),
							( float )( m_pXPosition.get( i ) + m_dWidth / 2 ),
							( float )getConvertPosition( 0 ), m_pPaint );
				}
				else
				{
					canvas.drawRect(	( float )( m_pXPosition.get( i ) - m_dWidth / 2 ),
							(float)getConvertPosition( 0 ),
							(float)( m_pXPosition.get( i ) + m_dWidth / 2 ),
							m_pYPosition.get( i ).floatValue(), m_pPaint);
				}
				}
			else
				canvas.drawRect(	( float )( m_pXPosition.get( i ) - m_dWidth / 2 ),
						m_pYPosition.get( i ).floatValue(),
						( float )( m_pXPosition.get( i ) + m_dWidth / 2 ),
						( float )( m_pRect.top + m_pRect.height() ), m_pPaint );
		}
	}
	/**
	 * Gives the same slot width that calculate uses; with a window of 0 it needs calculate to have
	 * run so m_pYPosition exists.
	 */
	public float getBongWidth()
	{
		if ( m_nGapDividSize != 0 )
			return  (float)( ( m_pRect.width() - AxisLayout.sharedLayout().convertToHeight( 1 ) ) / m_nGapDividSize );
		else
			return (float)( ( m_pRect.width() - AxisLayout.sharedLayout().convertToHeight( 1 ) ) / m_pYPosition.size() );
	}
	
	/**
	 * Maps a value to a Y pixel, with max at the rect top and min at its bottom. Example: top 0,
	 * height 100, min 10, max 20 and data 15 give 50.
	 */
	public double getConvertPosition(double data)  {
		if ( data == CHART_UNUSED1 )
			return data;
		
		// A flat range has no scale. Zero maps to the rect bottom and anything else to its
		// middle.
		if ( m_dMax == m_dMin )
		{
			if ( m_dMax == 0 )
				return m_pRect.top + m_pRect.height();
			else
				return ( double )( m_pRect.top + m_pRect.height() / 2 );
		}

		return (double)( double )( m_pRect.top + ( double )( m_pRect.height() - ( ( data - m_dMin ) * m_pRect.height() ) / ( m_dMax - m_dMin ) ) );
	}

	public int getCurrentIndex() {
		return m_nIndex;
	}

	public double getMax() {
		return m_dMax;
	}

	public double getMin() {
		return m_dMin;
	}

	public double getXPosition(int index)
	{
		// Asking before calculate has run, or beyond the window, returns 0.
		if (m_pXPosition == null || m_pXPosition.size() <= index)
			return 0;

		return (double)m_pXPosition.get(index);
	}

	public void setChartColor(int nUp, int nDown, int nEqual, int nShadeUpTColor, int nShadeUpBColor, int nShadeDownTColor, int nShadeDownBColor){
		m_nUpColor = (int)AxisColor.getColor(nUp);
		m_nDownColor = (int)AxisColor.getColor(nDown);
		m_nEqualColor = (int)AxisColor.getColor(nEqual);
		m_nShadeUpTColor = (int)AxisColor.getColor(nShadeUpTColor);
		m_nShadeUpBColor = (int)AxisColor.getColor(nShadeUpBColor);
		m_nShadeDownTColor = (int)AxisColor.getColor(nShadeDownTColor);
		m_nShadeDownBColor = (int)AxisColor.getColor(nShadeDownBColor);
	}
	
	/**
	 * Lets a caller impose its own range; a later calculateMaxMin, dragMove or setStartIndex
	 * replaces it.
	 */
	public void setMaxMin(double max, double min) {
		m_dMax = max;
		m_dMin = min;

		calculate();
	}

	public void setStartIndex(int index) {
		m_nIndex = index;
		calculateMaxMin();
	}

	/**
	 * Narrows the window by two while moving the start forward one, which keeps its middle in
	 * place, and stops once the window is 10 bars or fewer. Neither zoom recomputes positions, so
	 * calculateMaxMin must follow.
	 */
	public void zoomIn() {
		if ( m_nGapDividSize > 10 ) {
			m_nIndex++;
			m_nGapDividSize -= 2;
		}
	}

	/**
	 * Widens the window by two around the same middle, but only when there is room both before the
	 * start and after the end.
	 */
	public void zoomOut() {
		if ( m_nIndex > 0 && ( m_nIndex + m_nGapDividSize < m_pData.size() ) ) {
			m_nIndex--;
			m_nGapDividSize += 2;
		}
	}

}
