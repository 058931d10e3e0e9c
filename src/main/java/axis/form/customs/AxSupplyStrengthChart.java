/*
 * Parses a list of date and value pairs and draws them as a single line chart inside an Android
 * form, with value labels and horizontal grid lines, date labels with vertical tick lines, and an
 * outline box. The outer form turns the text into records and hands them to the inner
 * SupplyChartView. The view reverses their order, builds ChartLine objects that share one vertical
 * scale, and in onDraw paints the border, outline, value ticks and date ticks before the lines.
 * Two fields are shared between the classes. m_pChartRect is computed by the view's calculateRect
 * and read by setChartData, so the view must be constructed before data arrives. m_isJisuType is
 * written by drawTick and read by getFormat, which sets how many decimals the labels show.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.ChartComponent.ChartLine;
import axis.form.customs.ChartComponent.CustomChartView;
import axis.form.define.AxisForm;

import java.util.ArrayList;

/**
 * Form wrapper that owns one SupplyChartView and exposes it through getView; the chart is filled
 * only through lu_setChartData.
 */
public class AxSupplyStrengthChart extends AxisForm 
{
    /**
     * Overwritten on every drawTick call and read by getFormat, so label decimals follow whichever
     * tick mode was drawn last.
     */
    protected boolean                       m_isJisuType = false;
    /**
     * Starts false; when true, getPriceTickText abbreviates large values with K or M suffixes.
     */
    protected boolean                       m_bAbstractTick=false;
	private Context                         m_pContxt;
	/**
	 * m_pChartRect is the plot area filled in by SupplyChartView.calculateRect and passed to every
	 * ChartLine; m_pRect is the view's frame in the form's local coordinates.
	 */
	private RectF 							m_pChartRect, m_pRect;
	private SupplyChartView 				m_pChartView;
    private fmProperties.foLayoutProperties m_prop;
	
	/**
	 * One parsed entry: the date text and its numeric value.
	 */
	private class SupplyData
	{
		public Double		dCurrent;
		public String       strDate;		
	};

	public AxSupplyStrengthChart(Context context, fmProperties.foLayoutProperties prop, Rect rect)
    {
        super(context, prop, rect);
		m_prop = prop;
		
		// (수급도 차트)
		m_pRect = new RectF(AxisLayout.sharedLayout().convertToHeight(1) / 2, AxisLayout.sharedLayout().convertToHeight(1) / 2, rect.right -  AxisLayout.sharedLayout().convertToHeight(1) / 2 - rect.left, rect.bottom  -  AxisLayout.sharedLayout().convertToHeight(1) / 2 - rect.top);
		// m_pRect moves the form rect to a local origin and insets it by half of
		// convertToHeight(1) on each side; e.g. a 0,0–400,300 form with a unit of 2 gives
		// 1,1–399,299.
		m_pChartView = new SupplyChartView(context,prop,m_pRect);
		// outer size나 실제 item 위치
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)m_pRect.width(),(int)m_pRect.height(), Gravity.TOP | Gravity.LEFT);	
		// Margins place the view at m_pRect's top-left corner inside a FrameLayout parent,
		// matching the size set just above.
		lp.setMargins((int)m_pRect.left, (int)m_pRect.top, 0, 0);
		m_pChartView.setLayoutParams(lp);
    }
	
	/**	
	* @brief    <pre>
		1. 함 수 명	: lu_setChartData()
		2. 설     명	: ex) 20101223	5.18
		3. 입     력	: 
						 1) String szData	: 일자\t값;일자\t값;...		
		4. 출     력	: 없음(void)
		</pre>
	*/		
	public void lu_setChartData(String szData)
	{
		SupplyData data;
		ArrayList <SupplyData> arrSupplyData = new ArrayList<SupplyData>();
		
		// Null or empty input returns without touching the view, so any chart already shown stays.
		if(szData==null || szData.equals("")) 
			return;
		
		// split drops trailing empty strings, so "d\t1;" yields one entry and ";" alone yields
		// none.
		String [] arrData = szData.split(";");
		for(int i=0; i<arrData.length; i++)
		{
			data = new SupplyData();
			// Each segment must hold a date, a tab, then a number; otherwise the index or the
			// parse throws, and nothing reaches the view. Fields after the second are ignored.
			String [] arr = arrData[i].split("\t"); // 수급 일자에 따라 라인

			data.strDate      = arr[0];
			data.dCurrent     = Double.parseDouble(arr[1]); 
								
			arrSupplyData.add(data);						
		}
        // Covers input such as ";" that splits into no segments.
        if(arrSupplyData.size()==0)  return ;
        m_pChartView.setChartData(arrSupplyData);


	}

	/**
	 * Custom-drawn view that turns SupplyData records into ChartLines and paints axes, labels and
	 * lines around them.
	 */
	private class SupplyChartView extends CustomChartView
	{				
		/**
		 * After setChartData, holds the value of the first entry in input order.
		 */
		private Double          m_dCurrent;				 // 전일
		private String          m_strDate;				 // 전일	

		public SupplyChartView(Context context,fmProperties.foLayoutProperties prop,RectF pRect)
		{
		    super(context);

			// Insets again by half a unit inside the frame, so the drawn border sits within the
			// view's bounds.
			m_rectTotal = new RectF(AxisLayout.sharedLayout().convertToHeight(1) / 2, AxisLayout.sharedLayout().convertToHeight(1) / 2, pRect.right -  AxisLayout.sharedLayout().convertToHeight(1) / 2 - pRect.left, pRect.bottom  -  AxisLayout.sharedLayout().convertToHeight(1) / 2 - pRect.top);
	
			// calculateRect must run here because setChartData builds its lines from m_pChartRect.
			initPaint();			
			calculateRect();
		}

		/**
		 * Color codes passed to ChartLine; the supply line's stroke uses the CURR code and the
		 * second line uses the SUPPLY code.
		 */
		private final int CHART_CURR_COLOR			= 6;
		private final int CHART_SUPPLY_COLOR		= 8;

		@Override
		public void initPaint () 
		{
			super.initPaint();	
		}

		@Override
		public void calculateRect()
		{
			// Example: width 600 and height 400 with convertToHeight(30)=30 give a chart rect of
			// 100,30 to 570,370: a sixth of the width for left labels, a twentieth kept free on
			// the right.
			float width = m_rectTotal.right - m_rectTotal.left;
			float height = m_rectTotal.bottom - m_rectTotal.top;
			
			// 왼쪽에 티켓 자리값
			float leftTickSpace = width / 6;
			float topTickSpace = AxisLayout.sharedLayout().convertToHeight(30);
			float bottomTickSpace = AxisLayout.sharedLayout().convertToHeight(30);
			m_rectChart = new RectF(leftTickSpace , topTickSpace, width - width/20, height - bottomTickSpace);
			
			//Right Tick Rect를 구한다.(우측 티켓 자리값)
			m_rectRightTick = new RectF(m_rectChart.right, m_rectChart.top, m_rectChart.right, m_rectChart.bottom);
			
			// Left Tick Rect를 구한다.(좌측 티켓 자리값)			
			m_rectLeftTick = new RectF(0, m_rectChart.top, leftTickSpace - 0, m_rectChart.bottom);			 
			
			//Bottom Tick Rect를 구한다.(하단 티켓 자리값)
			m_rectBottomTick = new RectF(m_rectChart.left, m_rectTotal.bottom - bottomTickSpace, m_rectChart.right, m_rectTotal.bottom);		
			
			/**	
			* @brief  수급도 차트 실제 위치 	 
			*/ 
			m_pChartRect  = new RectF(leftTickSpace, topTickSpace,m_rectChart.right, m_rectTotal.bottom-bottomTickSpace);
		}	

		@Override
		protected void onDraw(Canvas canvas) 
		{
			//차트 바운드
            if (m_paintBound != null) {
                canvas.drawRect(m_rectTotal, m_paintBound);
            }

			drawOutLine(canvas);
			
			// 우측 티켓 그리기
			if(m_rectRightTick!=null)
			{
    			drawRightTick(canvas);
			}
			
			// 하단 티켓 시간 그리기
			if(m_rectBottomTick!=null && m_arrDate != null)
			{
    			drawBottomTick(canvas);
			}

			// 그래프 그려주기..
            if (m_arrChartLines != null) {
				for(int i = 0; i < m_arrChartLines.size();i++)
				{
					m_arrChartLines.get(i).drawChart(canvas);
				}
            }
		}
		
		// 하단 일자 티켓 그리기
		private void drawBottomTick(Canvas canvas)
		{
			// Same top and bottom y values as drawOutLine, so each vertical tick line spans the
			// full outline box.
			float rectBounds 		  = AxisLayout.sharedLayout().convertToHeight(15); 			    //  상단 선 위치	  
			float nBottomTickLine 	  = AxisLayout.sharedLayout().convertToHeight(5) + m_rectBottomTick.top;		                // 티켓 시작 위치 (bottom)				
			int nBaseLine 			  = (int)Math.ceil(m_paintBottomTick.ascent());
			// Full text height (descent minus the negative ascent); adding it to nBottomTickLine
			// puts the label baseline one text height below the box.
			int nBottomHeight 		  = (int)Math.ceil(m_paintBottomTick.descent()) - nBaseLine;
		    int nDateCount 			  = 0 ;
		    
			// 일자 8개당 1씩 건너뛸 간격을 늘린다
			for(int i = 0 ; i*8 < m_arrDate.size() ; i ++)
			{
				nDateCount++;
			}

			int nSkipCount = 0;
			// A label is drawn at index nDateCount and then after every nDateCount skipped dates;
			// 20 dates with a count of 3 label indices 3, 7, 11, 15 and 19.
			for(int i = 0 ; i < m_arrDate.size(); i++ ) 
			{
				if(nSkipCount == nDateCount)
				{
					m_paintBottomTick.setColor(AxisColor.getARGB(232));
					m_paintBottomTick.setTextAlign(Paint.Align.CENTER);									
					// <1> Current 아래 텍스트 표시
					
					float xPos = (float)m_arrChartLines.get(0).getXPosition(i); 

					canvas.drawText(m_arrDate.get(i), xPos, nBottomHeight + nBottomTickLine, m_paintBottomTick);

					// <2> 티켓선 표시
					m_paintBottomTick.setColor(AxisColor.getARGB(55));
					// The paint is shared by text and tick line, so its color is set again before
					// each of them.
					canvas.drawLine(xPos, rectBounds, xPos, nBottomTickLine, m_paintBottomTick);	
					nSkipCount = 0;					
				}
				else 
				{
					nSkipCount ++;
				}
			}
		}

		// 우측티켓 그리기 
		private void drawRightTick(Canvas canvas)
		{
			// Passes false: labels come from m_arrChartLines, use whole-number format and sit in
			// the left label area.
			drawTick(canvas,false);
		}		

		// 좌측티켓 그리기 
		private void drawLeftTick(Canvas canvas)
		{
			// Passes true: labels come from m_arrChartLines2, use a 0.05 step and two decimals,
			// sit right of the chart and get dashed grid lines.
			drawTick(canvas,true);
		}
				
		// 가격 그리기
        private void drawTick(Canvas canvas,Boolean isJisuType) 
        {
			ArrayList <axis.form.customs.ChartComponent.ChartLine> arrCharts; 			
			double dMaxPrice, dMinPrice;
			String szText;
			int nDivideCount = 0;
			int nWordBaseLine, nWordBottomHeight;     // 글자 단위 길이에 대한 base line
			double yPos;
			m_paintRightTick.setColor(AxisColor.getARGB(232));
			// Stored so getFormat, called through getPriceTickText below, picks the decimal count
			// for this mode.
			m_isJisuType = isJisuType;	
				
			// 우측 진행시	
			if(isJisuType==true)
                arrCharts = m_arrChartLines2;
            else 
                arrCharts = m_arrChartLines; 
			
			if(arrCharts==null || arrCharts.size()<=0) return;
            if(!arrCharts.isEmpty())
            {
                dMinPrice = arrCharts.get(0).getMin();
                dMaxPrice = arrCharts.get(0).getMax();	
                
                // These are the starting values setChartData uses when it searches for max and
                // min; if either is still there, no range exists and nothing is drawn.
                if(dMinPrice == 1E20 || dMaxPrice == -1E20) 
                    return ;
                // A flat series gets a single one-decimal label at its value and no grid lines.
                if(dMinPrice==dMaxPrice)
                {
                    yPos = arrCharts.get(0).getConvertPosition(dMaxPrice);
                    if(isJisuType)
                        canvas.drawText(String.format("%.1f", dMaxPrice), m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(48), (float)yPos + 7.0f, m_paintRightTick);
                    else {
                        szText = String.format("%.1f", dMaxPrice);
                        canvas.drawText(szText, m_rectLeftTick.left + m_rectLeftTick.width() * 5.0f/6.0f, (float)yPos + 7.0f, m_paintRightTick);
                    }
                    return ;
                }
                // Steps through a 1-5-10-20-50 ladder keyed on the value range; e.g. a range of
                // 3,500 falls under 5,000 and gives a step of 500.
                double dTickTemp = (dMaxPrice-dMinPrice);
                if(dTickTemp<5)
                    dTickTemp	=	1;	
                else if(dTickTemp<50)			
                    dTickTemp	=	5;
                else if(dTickTemp<100)			
                    dTickTemp	=	10;
                else if(dTickTemp<200)			
                    dTickTemp	=	20;
                else if(dTickTemp<500)			
                    dTickTemp	=	50;
                else if(dTickTemp<1000)
                    dTickTemp	=	100;
                else if(dTickTemp<2000)			 
                    dTickTemp	=	200;
                else if(dTickTemp<5000)
                    dTickTemp	=	500;	
                else if(dTickTemp<10000)
                    dTickTemp	=	1000;
                else if(dTickTemp<20000)		
                    dTickTemp	=	2000;
                else if(dTickTemp<50000)		
                    dTickTemp	=	5000;	
                else if(dTickTemp<100000)		
                    dTickTemp	=	10000;
                else if(dTickTemp<200000)		
                    dTickTemp	=	20000;
                else if(dTickTemp<500000)		
                    dTickTemp	=	50000;	
                else if(dTickTemp<1000000)		
                    dTickTemp	=	100000;
                else if(dTickTemp<2000000)		
                    dTickTemp	=	200000;
                else if(dTickTemp<5000000)		
                    dTickTemp	=	500000;	
                else if(dTickTemp<10000000)		
                    dTickTemp	=	1000000;
                else if(dTickTemp<20000000)		
                    dTickTemp	=	2000000;
                else if(dTickTemp<50000000)		
                    dTickTemp	=	5000000;	
                else if(dTickTemp<100000000)	
                    dTickTemp	=	10000000;
                else if(dTickTemp<200000000)	
                    dTickTemp	=	20000000;	
                else if(dTickTemp<500000000)	
                    dTickTemp	=	50000000;	
                else if(dTickTemp<1000000000)	
                    dTickTemp	=	100000000;
                else if(dTickTemp<2000000000)	
                    dTickTemp	=	200000000;
                else 	
                    dTickTemp	=	500000000;
                
                // Gives a floor for the step based on the minimum's size; e.g. a minimum of 60,000
                // gives 100, which replaces a ladder step of 1 for a range of 3.
                double dTickMin = 0;
                if(dMinPrice<1000)					
                    dTickMin	=	1;
                else if(dMinPrice<5000)					
                    dTickMin	=	5;
                else if(dMinPrice<10000)					
                    dTickMin	=	10;
                else if(dMinPrice<50000)					
                    dTickMin	=	50;
                else if(dMinPrice<100000)					
                    dTickMin	=	100;
                else if(dMinPrice<500000)					
                    dTickMin	=	500;
                else 				
                    dTickMin	=	1000;
                
                //-- 범위와 최소값으로 구한 단위 중 큰 값을 눈금 단위로 사용한다
                if(dTickMin>dTickTemp)
                    dTickTemp = dTickMin;
                // Index mode ignores both ladders and always starts from a 0.05 step.
                if(isJisuType)
                    dTickTemp = 0.05;
                
                // Number of steps across the range, rounded up; e.g. 3,500 / 500 = 7.
                int   nGap	 =  (int)Math.ceil(Math.abs(dMaxPrice-dMinPrice) /  dTickTemp);

                // 값이 1 이면 자리수가 1임		  
                if(Math.abs(dMaxPrice-dMinPrice) <= dTickTemp)
                {
                    nGap = 1;
                }
                
                // 글자 높이 구하기
                nWordBaseLine = (int)Math.ceil(m_paintRightTick.ascent());             // < 가장 큰 부분의 위쪽 base를 가져옴 >
                nWordBottomHeight = (int)Math.ceil(m_paintRightTick.descent()) - nWordBaseLine;    // < 가장 큰 부분의 아래쪽 base를 가져옴 >

                // 차트 절반 높이에 글자 높이의 1.3배 간격으로 들어갈 수 있는 눈금 수
                int nCellSize   	= (int)Math.round((m_rectTotal.height() / 2.0f) / (1.3 * nWordBottomHeight));
                
                int m10[] = {1, 2, 10, 20, 100,200,1000,2000,10000,20000,100000,200000,1000000,2000000,10000000,20000000,100000000,200000000};
                int m25[] = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000,5000000, 10000000, 20000000, 50000000, 100000000, 200000000, 500000000};
                // 눈금 수가 너무 많으면 눈금 단위에 배수를 곱해 간격을 넓힌다
                if (nGap > nCellSize) 
                {
                        // True when the step and a fifth of it have the same whole log10; e.g. a
                        // step of 500 gives 2 and 2 and picks m10, while 100 gives 1 and 2 and
                        // picks m25.
                        boolean bSameDigit = (int)Math.log10(dTickTemp / 5.0) == (int)Math.log10(dTickTemp);
                        int m[] = bSameDigit ? m10 : m25;
                        boolean bFound = false;
                        for(int i = 0; i < m.length; i++ )
                        {
                            // Takes the first multiplier that brings the leftover steps per
                            // multiplier down to at most one (integer division); e.g. nGap 7,
                            // nCellSize 5, m10: 1 gives 2, 2 gives -1, so a step of 500 becomes
                            // 1,000.
                            if(Math.round((nGap - m[i] * nCellSize)/m[i]) <= 1)
                            {
                                dTickTemp *= m[i];
                                bFound = true;
                                break;
                            }
                        }
                        // 못찾았으면 10억(또는 50억) 배로 넓힌다
                        if(!bFound)
                            dTickTemp *= bSameDigit ? 1000000000.0 : 5000000000.0;
                }

                // 최소값 근처의 눈금 시작값
                double dTemp3  = (int)((dMinPrice+(dTickTemp/2))/dTickTemp);	
                double dTickBase = (int)Math.floor(dTemp3 * dTickTemp);

                // Labels stay strictly between min and max; e.g. 12,000 is passed over because it
                // is not above the minimum, so the first label is 13,000.
                while (dTickBase<dMaxPrice)
                {	
                    if(dTickBase<=dMinPrice)
                    {
                        dTickBase += dTickTemp;
                        continue;
                    }

                    yPos = arrCharts.get(0).getConvertPosition(dTickBase);


                    // Text 출력이 차트 영역을 벗어나면 건너뛴다
                    if(Math.ceil(m_paintRightTick.descent())+yPos>m_rectBottomTick.top ||(Math.ceil(m_paintRightTick.ascent())+yPos<m_rectTotal.top))
                    {
                        dTickBase += dTickTemp;
                        continue;
                    }

                    nDivideCount++;
                    // The text depends on m_isJisuType, set at the top of this method.
                    szText = getPriceTickText(dTickBase);
                    yPos = arrCharts.get(0).getConvertPosition(dTickBase);
                    if(isJisuType) 
                    {
                        canvas.drawText(szText, m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(48), (float)yPos + 7.0f, m_paintRightTick);
                    }
                    else 
                    {
                        canvas.drawText(szText, m_rectLeftTick.left + m_rectLeftTick.width() * 5.0f/6.0f, (float)yPos + 7.0f, m_paintRightTick);
                    }

                    // Index mode draws a dashed grid line; the other mode draws a solid one.
                    drawInnerLine(canvas, (float)yPos,isJisuType);	
                    dTickBase += dTickTemp;

                    }

                // 다 그리고 나서 만일 그려진게 없으면 1개 그리고 종료
                if(nDivideCount == 0)
                {
                    szText = getPriceTickText(dMinPrice+(dMaxPrice-dMinPrice)*2/3);
                    // Commas are removed and the text parsed again so the label sits at the
                    // rounded value it shows, not at the exact two-thirds point.
                    double dMaxPriceYPos = Double.parseDouble(szText.replace(",", ""));
                    double yPos2 = arrCharts.get(0).getConvertPosition(dMaxPriceYPos);
                    if(isJisuType)			
                    {
                        canvas.drawText(szText, m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(48), (float)yPos2 + 7.0f, m_paintRightTick);
                    }
                    else 				
                    {
                        canvas.drawText(szText, m_rectLeftTick.left + m_rectLeftTick.width() * 5.0f/6.0f, (float)yPos2 + 7.0f, m_paintRightTick);
                    }
                    drawInnerLine(canvas,(float)yPos2,isJisuType);
                }
            }
		}		
			
		// 라인(중간선) 그리기
		private void drawInnerLine(Canvas canvas, float y, Boolean isJisu)
		{
			// The paint may be null and is then skipped, since it is not created in this class.
			if(m_paintInnerLine == null) return;
			
			// The paint is shared, so style, effect, width and color are all reset here so the
			// previous call's dash does not carry over.
			m_paintInnerLine.setStyle(Paint.Style.STROKE);
			m_paintInnerLine.setPathEffect(null);
			m_paintInnerLine.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
			m_paintInnerLine.setColor(AxisColor.getARGB(55));			

            if (isJisu)
            {
                // Pattern of 2 on and 2 off with a phase of 1.
                m_paintInnerLine.setPathEffect(new DashPathEffect(new float[] {2,2},1));;
            }
            canvas.drawLine(m_rectChart.left,y,m_rectChart.right,y,m_paintInnerLine);

		}

		// 외곽선 그리기
		private void drawOutLine(Canvas canvas)
		{
			// Box from 15 units below the top to 5 units below the date area's top, across the
			// chart's width.
			float rectBounds = AxisLayout.sharedLayout().convertToHeight(15);         // 상단 선 위치
			float bottomTickLine = AxisLayout.sharedLayout().convertToHeight(5) + m_rectBottomTick.top;
			
            if (m_paintOutLine != null) 
            {
                    m_paintOutLine.setColor(AxisColor.getARGB(55));
                    
                    // 상단 선 그리기
                    canvas.drawLine(m_rectChart.left, rectBounds, m_rectChart.right, rectBounds, m_paintOutLine); 

                    // 우측 선 그리기
                    canvas.drawLine(m_rectChart.right, rectBounds, m_rectChart.right, bottomTickLine, m_paintOutLine);

                    // 좌측 선 그리기
                    canvas.drawLine(m_rectChart.left, rectBounds, m_rectChart.left, bottomTickLine, m_paintOutLine); 			

                    // 하단 선 그리기
                    canvas.drawLine(m_rectChart.left, bottomTickLine, m_rectChart.right, bottomTickLine, m_paintOutLine);
            }
		}			
		
		public void setChartData(ArrayList<SupplyData> arrCoreData)
		{
			// The date list is reused and cleared, while both line lists are replaced, so each
			// call fully replaces the previous chart.
			if(m_arrDate ==null) m_arrDate = new ArrayList<String>();
			else m_arrDate.clear();
				
			m_arrChartLines  = new ArrayList<ChartLine>();
			m_arrChartLines2 = new ArrayList<ChartLine>();

            ArrayList<Double> arrSupplyData = new ArrayList<Double>();
			ArrayList<Double> arrJisuPointCurData = new ArrayList<Double>();	

            ChartLine line, line1;

            // 수급도 라인을 그려준다.
			for(int i =0 ; i < arrCoreData.size();i++)
            {
				if(i==0) m_dCurrent     = arrCoreData.get(i).dCurrent;

				// Inserting at index 0 reverses the order, e.g. input A, B, C becomes C, B, A.
				// Dates are reversed the same way, so index i matches for both.
				arrSupplyData.add(0,arrCoreData.get(i).dCurrent);
				m_arrDate.add(0,arrCoreData.get(i).strDate);
            }

			// Plots the values into m_pChartRect, the plot area that calculateRect filled in when
			// the view was constructed.
			line  = new ChartLine(m_pChartRect,arrSupplyData,false,false, CHART_SUPPLY_COLOR, 0, false,1);
			line.setChartColor(CHART_CURR_COLOR, CHART_CURR_COLOR, CHART_CURR_COLOR, 0x00, 0x00, 0x00, 0x00);				
			line.calculateMaxMin();		
			m_arrChartLines.add(line);
					
			// Built from a list this method leaves empty.
			line1  = new ChartLine(m_pChartRect,arrJisuPointCurData,false,false, CHART_SUPPLY_COLOR, 0, false,1);
			line1.setChartColor(CHART_SUPPLY_COLOR, CHART_SUPPLY_COLOR, CHART_SUPPLY_COLOR, 0x00, 0x00, 0x00, 0x00);		// Chart 색상		
			line1.calculateMaxMin();					
			m_arrChartLines2.add(line1);

			// Starts max and min at extremes so the first real value replaces them; drawTick
			// checks for these same values.
			double dMaxPrice1 = -1E20, dMinPrice1 = 1E20,dMaxPrice2 = -1E20, dMinPrice2 = 1E20 ;	
			// Maximum Minimum 구하기
            for(int i = 0; i < m_arrChartLines.size(); i++)
            {
              dMaxPrice1 = Math.max(dMaxPrice1,m_arrChartLines.get(i).getMax());
              dMinPrice1 = Math.min(dMinPrice1,m_arrChartLines.get(i).getMin());
            }
            for(int i = 0; i < m_arrChartLines2.size(); i++)
            {
             dMaxPrice2 = Math.max(dMaxPrice2,m_arrChartLines2.get(i).getMax());
             dMinPrice2 = Math.min(dMinPrice2,m_arrChartLines2.get(i).getMin());
            }

			// set Maximum minumum
            for(int i = 0; i < m_arrChartLines.size(); i++)
            {
                // Gives every line in a set the same max and min, so they share one vertical
                // scale.
                m_arrChartLines.get(i).setMaxMin(dMaxPrice1, dMinPrice1);
            }
            for(int i = 0; i < m_arrChartLines2.size(); i++)
            {
                m_arrChartLines2.get(i).setMaxMin(dMaxPrice2,dMinPrice2);
            }

            // 다시 그려준다.
            postInvalidate();
		}
	}

	@Override
	public View getView()
	{
		// The host adds this view; its size and position were set in the constructor.
		return m_pChartView;			
	}	
		

	protected String getPriceTickText(double price )
	{
		// Example with abbreviation on: 250,000 becomes "250K" and 1,500,000,000 becomes "1,500M";
		// values under 100,000 use the normal format.
		if (m_bAbstractTick) {
			return (Math.abs(price) >= 100000 && Math.abs(price) < 1000000000) ? String.format( "%,.0fK", price/1000.0) : (Math.abs(price) >= 1000000000) ? String.format( "%,.0fM", price/1000000.0) : String.format(getPriceTickBarFormat(), price);
		} else {
			return String.format(getPriceTickBarFormat(), price);
		}
	}
	public String getPriceTickBarFormat()
	{
		// Lets subclasses change the label format by overriding getFormat.
		return getFormat();
	}
	public String getFormat()
	{
		// Index mode shows two decimals; otherwise whole numbers with grouping, e.g. 12000 becomes
		// "12,000".
		if(m_isJisuType)		
			return "%,.2f";	
		else 	
			return "%,.0f";		
	}
 
	/**
	 * These AxisForm overrides keep no state and either do nothing or return a fixed 0, false or
	 * null.
	 */
	@Override
	public void setDomino()
	{
	}
	@Override
	public void reload()
	{
	}
	@Override
	public void clear()
	{
	}
	@Override
	public long getBackColor()
	{
		return 0;
	}
	@Override
	public Rect getRect(boolean getInitialValue)
	{
		// Returns null rather than a rect; the view's frame is kept in m_pRect.
		return null;
	}
	@Override
	public int getRowCount()
	{
		return 0;
	}
	@Override
	public int getValidRowCount()
	{
		return 0;
	}
	@Override
	public int getColCount()
	{
		return 0;
	}

	@Override
	public String getItemData(int iRow, int iCol)
	{
		return null;
	}
	
	@Override
	public void free()
	{
	}
	/**
	 * Text passed here is not drawn; chart data goes through lu_setChartData.
	 */
	@Override
	public void setData(String sData, boolean bPush)
	{
	}
	@Override
	public void setData(byte[] data, int iDataStart, int iDataLen)
	{
	}
	@Override
	public void pushData(String sData)
	{
	}
	@Override
	public void setAllData(String value)
	{
	}
	@Override
	public void setItemData( String sData, int iRow, int iCol,boolean bRepaint  )
	{
	}
	@Override
	public void pushItemData( String sData, int iRow, int iCol )
	{
	}
	@Override
	public String getData()
	{
		return null;
	}
	@Override
	public void insert(int index, String sData)
	{
	}
	@Override
	public void remove(int index)
	{
	}
	@Override
	public void setFocus()
	{
	}
	@Override
	public String getGridHeader()
	{
		return null;
	}
	@Override
	public int getGridHeaderLength()
	{
		return 0;
	}
	@Override
	public void setGridHeader(String str)
	{
	}
	@Override
	public void setRect(Rect rect)
	{
	}
	@Override
	public void setLayout(Rect rect, boolean bInitialValue)
	{
	}
	@Override
	public boolean isEnable()
	{
		return false;
	}
	@Override
	public void setEnable(boolean bEnable)
	{
	}
	@Override
	public boolean isVisible()
	{
		return false;
	}
	@Override
	public void setVisible(boolean bVisible)
	{
	}
	@Override
	public void setBackColor(long color)
	{
	}
	@Override
	public long getTextColor()
	{
		return 0;
	}
	@Override
	public void setTextColor(long color)
	{
	}
	/**
	 * Push updates are ignored; the chart changes only when lu_setChartData is called again.
	 */
	@Override
	public void pushObject( String fid, ArrayList<AxisPush> pushList, AxisPush selfPush )
	{
	}
	@Override
	public void timeout(int timeOutType)
	{
	}
	@Override
	public void refresh()
	{
	}
}
