/*
 * Draws a two-series line chart inside an Axis form, with an outline, value labels with horizontal
 * grid lines, and date labels along the bottom. lu_setChartData splits a text payload into
 * date/value/value records and passes them to the inner SupplyChartView. setChartData reverses
 * their order, builds one ChartLine_Point per series and gives both series the same min and max,
 * so they share one vertical scale. The view's rectangles are built by calculateRect in its
 * constructor, and setChartData reads m_pChartRect from that step, so the view must exist before
 * data arrives. drawTick writes m_isJisuType, which getPriceTickText reads through getFormat to
 * choose how many decimals to show.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.ChartComponent.ChartLine_Point;
import axis.form.customs.ChartComponent.CustomChartView;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxSupplyStrengthChart2 extends AxisForm {

    /**
     * Layout properties kept from construction; the fields below hold the view geometry and the
     * state shared between the inner view and the tick-text formatting.
     */
    private fmProperties.foLayoutProperties m_prop;

    private Context m_pContxt = null;
    private RectF m_pRect = null;

    /**
     * Plot area handed to each ChartLine_Point; written by the inner view's calculateRect and read
     * by setChartData, so it is null until the view has been constructed.
     */
    private RectF m_pChartRect = null;

    private SupplyChartView m_pChartView = null;
    /**
     * Set by drawTick on each call; true selects two-decimal tick text in getFormat, false selects
     * whole numbers.
     */
    protected boolean m_isJisuType = false;
    /**
     * When true, getPriceTickText shortens large values with a K or M suffix.
     */
    protected boolean m_bAbstractTick = false;

    public AxSupplyStrengthChart2(Context context,fmProperties.foLayoutProperties prop,Rect rect) {
        super(context,prop,rect);

        m_prop = prop;
        // Insets the form rect by half a one-unit height on every side and moves it to the origin;
        // e.g. rect (100,50,500,350) with a unit height of 2 gives (1,1,399,299).
        m_pRect = new RectF(AxisLayout.sharedLayout().convertToHeight(1.0f)/2, AxisLayout.sharedLayout().convertToHeight(1.0f)/2, rect.right - AxisLayout.sharedLayout().convertToHeight(1.0f)/2 - rect.left, rect.bottom - AxisLayout.sharedLayout().convertToHeight(1.0f)/2 - rect.top);

        m_pChartView = new SupplyChartView(context,prop,m_pRect);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams((int) m_pRect.width(),
                (int) m_pRect.height(), android.view.Gravity.TOP | android.view.Gravity.LEFT);

        // The margins place the view at the inset offset, because m_pRect itself starts near 0
        // rather than at the form's position.
        flParams.setMargins((int) m_pRect.left,(int) m_pRect.top, 0, 0);
        m_pChartView.setLayoutParams(flParams);
    }




	/**
	 * One parsed input record: a date label and one value for each of the two series.
	 */
	private class SupplyData {
		public String strDate;
		public Double dCurrent1, dCurrent2;
	}

	private class SupplyChartView extends CustomChartView {
		private String m_strDate;
		/**
		 * Holds the first series' value from the first input record, which ends up last after
		 * setChartData reverses the order.
		 */
		private Double m_dCurrent;

		/**
		 * Color indexes passed to setChartColor for the first and second series.
		 */
		private final int CHART_CURR_COLOR = 6;
		private final int CHART_SUPPLY_COLOR = 146;

		public SupplyChartView(Context context,fmProperties.foLayoutProperties prop,RectF rect) {
			super(context);


            // Insets the received rect by another half unit; the outer (1,1,399,299) becomes
            // (1,1,397,297) here, and calculateRect divides this area up.
            m_rectTotal= new RectF(AxisLayout.sharedLayout().convertToHeight(1.0f)/2, AxisLayout.sharedLayout().convertToHeight(1.0f)/2, rect.right - AxisLayout.sharedLayout().convertToHeight(1.0f)/2 - rect.left, rect.bottom - AxisLayout.sharedLayout().convertToHeight(1.0f)/2 - rect.top);
			initPaint();
			calculateRect();
		}
		/**
		 * Draws one grid line across the plot at height y, solid for the first series and dashed
		 * when isKiAmt is true.
		 */
		private void drawInnerLine(Canvas canvas, float y, Boolean isKiAmt) {

			// Draw Inner-Horizontal Line
			if (m_paintInnerLine != null) {
				m_paintInnerLine.setStyle(Paint.Style.STROKE);
				// The paint is shared, so the dash effect is cleared first; otherwise one dashed
				// line would make every later line dashed.
				m_paintInnerLine.setPathEffect(null);
				m_paintInnerLine.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1.0f));
				m_paintInnerLine.setColor(AxisColor.getARGB(55));

				if(isKiAmt){
					m_paintInnerLine.setPathEffect(new DashPathEffect(new float[]{2,2},1));
				}

				canvas.drawLine(m_rectChart.left, y, m_rectChart.right, y, m_paintInnerLine);
			}
		}

		private void drawRightTick(Canvas pCanvas) {
			drawTick(pCanvas, false);
		}

		private void drawLeftTick(Canvas pCanvas) {
			drawTick(pCanvas, true);
		}

		/**
		 * Draws value labels and grid lines for one series: isKiAmt selects the second series with
		 * labels right of the plot, otherwise the first series with labels in the left column.
		 */
		private void drawTick(Canvas canvas, Boolean isKiAmt) {
			float fTickGap = 14.0f;

			m_paintRightTick.setColor(AxisColor.getARGB(232));
            // Records the series kind so getFormat, called through getPriceTickText below, picks
            // the matching number format.
            m_isJisuType = isKiAmt;
			ArrayList<ChartLine_Point> targetChartLinesP = (isKiAmt)? m_arrChartLinesP2 : m_arrChartLinesP;
			if(targetChartLinesP != null && targetChartLinesP.size() > 0){

				double dMin = targetChartLinesP.get(0).getMin();
				double dMax = targetChartLinesP.get(0).getMax();

				// Chart가 처음 표시 될때 dMin,dMax의 값이 비어있는데 해당값을Tick에 반영하지않는다.
				if(dMin == 1e20 || dMax == -1e20) return;

                // A flat series has no range to divide, so one label is drawn at that value and
                // the method ends.
                if(dMin == dMax){
                    final double convPos = targetChartLinesP.get(0).getConvertPosition(dMax);

                    if (isKiAmt) {
                        canvas.drawText(String.format("%.1f", dMax), m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(48.0f), (float) convPos + fTickGap / 2, m_paintRightTick);
                    } else {
                        String minPriceText = String.format("%.1f", dMax);
                        canvas.drawText(minPriceText, m_rectLeftTick.left + 5 * m_rectLeftTick.width() / 6, (float) convPos + fTickGap / 2, m_paintRightTick);
                    }

                    return;
                }

				// Picks a step from the value range; e.g. range 300 falls under 500 and gives a
				// step of 50, and a range of 10,000 up to 20,000 keeps 2000.
				double dUnit = 2000;
				if (dMax - dMin < 5) {
					dUnit = 1;
				} else if (dMax - dMin < 50) {
					dUnit = 5;
				} else if (dMax - dMin < 100) {
					dUnit = 10;
				} else if (dMax - dMin < 200) {
					dUnit = 20;
				} else if (dMax - dMin < 500) {
					dUnit = 50;
				} else if (dMax - dMin < 1000) {
					dUnit = 100;
				} else if (dMax - dMin < 2000) {
					dUnit = 200;
				} else if (dMax - dMin < 5000) {
					dUnit = 500;
				} else if (dMax - dMin < 10000) {
					dUnit = 1000;
				} else if (dMax - dMin < 20000) {
					// keeps the default unit of 2000
				} else if (dMax - dMin < 50000) {
					dUnit = 5000;
				} else if (dMax - dMin < 100000) {
					dUnit = 10000;
				} else if (dMax - dMin < 200000) {
					dUnit = 20000;
				} else if (dMax - dMin < 500000) {
					dUnit = 50000;
				} else if (dMax - dMin < 1000000) {
					dUnit = 100000;
				} else if (dMax - dMin < 2000000) {
					dUnit = 200000;
				} else if (dMax - dMin < 5000000) {
					dUnit = 500000;
				} else if (dMax - dMin < 10000000) {
					dUnit = 1000000;
				} else if (dMax - dMin < 20000000) {
					dUnit = 2000000;
				} else if (dMax - dMin < 50000000) {
					dUnit = 5000000;
				} else if (dMax - dMin < 100000000) {
					dUnit = 10000000;
				} else if (dMax - dMin < 200000000) {
					dUnit = 20000000;
				} else if (dMax - dMin < 500000000) {
					dUnit = 50000000;
				} else if (dMax - dMin < 1000000000) {
					dUnit = 100000000;
				} else if (dMax - dMin < 2000000000) {
					dUnit = 200000000;
				} else {
					dUnit = 500000000;
				}
				// Raises the step to a floor set by the size of dMin; e.g. dMin 3000 with a step
				// of 1 gives 5.
				if (dMin < 1000) {
					dUnit = Math.max(1, dUnit);
				} else if (dMin < 5000) {
					dUnit = Math.max(5, dUnit);
				} else if (dMin < 10000) {
					dUnit = Math.max(10, dUnit);
				} else if (dMin < 50000) {
					dUnit = Math.max(50, dUnit);
				} else if (dMin < 100000) {
					dUnit = Math.max(100, dUnit);
				} else if (dMin < 500000) {
					dUnit = Math.max(500, dUnit);
				} else {
					dUnit = Math.max(1000, dUnit);
				}
                // The second series always steps by 0.05, whatever was chosen above.
                if (isKiAmt) {
                    dUnit = 0.05;
                }

				// E.g. range 300 with step 50 gives 6 ticks; a range no larger than one step
				// counts as 1.
				int nTickCount = (int)Math.ceil(Math.abs(dMax - dMin) / dUnit);

				if (Math.abs(dMax - dMin) <= dUnit) nTickCount = 1;

				int ih = (int) Math.ceil(m_paintRightTick.ascent()); // Ascent is negative
				int fh = (int) Math.ceil(m_paintRightTick.descent()); // 폰트Tick높이.
				int f_2h = fh - ih;
				// Caps the tick count by how many labels fit in half the height at 1.3 line
				// heights each; e.g. height 400 with 20-pixel text gives round(7.69) = 8.
				final int nMaxCount = (int) Math.round(1.0f * m_rectTotal.height() / 2 / (1.3 * f_2h));
				if (nTickCount > nMaxCount) { // tickcount 재가산.
					// True when dUnit/5 stays in the same power of ten as dUnit; e.g. 50 gives
					// true (log10 10 and log10 50 both truncate to 1), 10 gives false (0 versus
					// 1).
					boolean isTen = (int) Math.log10(dUnit / 5) == (int) Math.log10(dUnit);
					int nFindIdx = -1;
					if (isTen) {
						int[] nArrayTickCnt = { 1, 2, 10, 20, 100, 200, 1000,
								2000, 10000, 20000, 100000, 200000, 1000000, 2000000,
								10000000, 20000000, 100000000, 200000000 };
						for (int i = 0; i < nArrayTickCnt.length; i++) {
							// Takes the first multiplier m for which (nTickCount - nMaxCount*m)/m,
							// in integer division, is at most 1; e.g. 30 ticks with a cap of 8 and
							// step 50 fails at 1 (22) and 2 (7) and succeeds at 10 (-5), giving
							// step 500.
							if (Math.round((nTickCount - nMaxCount * nArrayTickCnt[i]) / nArrayTickCnt[i]) <= 1) {
								nFindIdx = i;
								dUnit = dUnit * nArrayTickCnt[i];
								break;
							}
						}
						if (nFindIdx == -1) dUnit = dUnit * 1000000000;
					} else {
						int[] nArrayTickCnt = { 1, 2, 5, 10, 20, 50, 100, 200,
								500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000,
								500000, 1000000, 2000000, 5000000, 10000000, 20000000,
								50000000, 100000000, 200000000, 500000000 };
						for (int i = 0; i < nArrayTickCnt.length; i++) {
							// Same search with steps of 1, 2 and 5; e.g. 30 ticks with a cap of 8
							// stops at 5, since (30-40)/5 = -2.
							if (Math.round((nTickCount - nMaxCount * nArrayTickCnt[i]) / nArrayTickCnt[i]) <= 1) {
								nFindIdx = i;
								dUnit = dUnit * nArrayTickCnt[i];
								break;
							}
						}
						// No listed multiplier fitted, so the step is scaled by a large fixed
						// factor.
						if (nFindIdx == -1) dUnit = dUnit * 5000000000L;
					}
				}

				// find first tick boundary
				double n = (int) ((dMin + dUnit / 2) / dUnit);

				boolean bFirst = true;

				double d = (int) Math.floor(n * dUnit);

				// skip ticks at or below the minimum
				while (d <= dMin) {
					d += dUnit;
					if (bFirst) {
						bFirst = false;
					}
					continue;
				}

				// Draw Tick and Line
				int nCount = 0;
				// Labels stop before dMax, so the top value itself is never labelled.
				while (d < dMax) {
					// y position of the tick
					final double convPos = targetChartLinesP.get(0).getConvertPosition(d);

					// 텍스트가 하단 Tick 영역을 넘는 경우
					if (Math.ceil(m_paintRightTick.descent()) + convPos > m_rectBottomTick.top) {
					}
					// 범위 벗어난 경우
					else if (convPos + Math.ceil(m_paintRightTick.ascent()) < m_rectTotal.top) {
					} else {
						nCount++;

						final String priceText = getPriceTickText(d);
						String minPriceText = priceText;

						if (isKiAmt) {
                            canvas.drawText(minPriceText, m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(48.0f), (float) convPos + fTickGap / 2, m_paintRightTick);
						} else {

                            canvas.drawText(minPriceText, m_rectLeftTick.left + 5 * m_rectLeftTick.width() / 6, (float) convPos + fTickGap / 2, m_paintRightTick);
						}
						// inner line 표시.
						drawInnerLine(canvas, (float) convPos, isKiAmt);

					}

					d += dUnit;
				}

				// When every tick was skipped, a single label and grid line at the midpoint of the
				// range are drawn so the axis is never left empty.
				if (nCount == 0) {
					final double dMidPrice = (dMax + dMin) / 2;
					final String priceText = getPriceTickText(dMidPrice);
					final double convPos = targetChartLinesP.get(0).getConvertPosition(dMidPrice);
					if (isKiAmt) {
                        canvas.drawText(priceText, m_rectRightTick.right + AxisLayout.sharedLayout().convertToWidth(48.0f), (float) convPos + fTickGap / 2, m_paintRightTick);
                    } else {
                        canvas.drawText(priceText, m_rectLeftTick.left + 5 * m_rectLeftTick.width() / 6, (float) convPos + fTickGap / 2, m_paintRightTick);
                    }


					drawInnerLine(canvas, (float) convPos, isKiAmt);
				}
			}


		}

		/**
		 * Draws each date centred under its x position, taken from the first series, with a
		 * vertical guide line from the top border to just below the plot.
		 */
		private void drawBottomTick(Canvas pCanvas) {

			float fTop = AxisLayout.sharedLayout().convertToHeight(15);
			float m_fBottomTickGap = AxisLayout.sharedLayout().convertToHeight(5);

			// Draw Tick Line
			float fBottom = m_rectBottomTick.top + m_fBottomTickGap;
			// Draw Text
			int ih = (int) Math.ceil(m_paintBottomTick.ascent()); // Ascent is negative
			int fh = (int) Math.ceil(m_paintBottomTick.descent()); // 폰트Tick높이.
			int f_2h = fh - ih;

			for (int i = 0; i < m_arrDate.size(); i++) {

				// The color is set again each pass because the same paint draws the grey guide
				// line after the text.
				m_paintBottomTick.setColor(AxisColor.getARGB(232));
				m_paintBottomTick.setTextAlign(Paint.Align.CENTER);

				float fDrawPos = (float) m_arrChartLinesP.get(0).getXPosition(i);
				pCanvas.drawText(m_arrDate.get(i), fDrawPos, fBottom + f_2h, m_paintBottomTick);
				m_paintBottomTick.setColor(AxisColor.getARGB(55));
				pCanvas.drawLine(fDrawPos, fTop, fDrawPos, fBottom, m_paintBottomTick);
			}
		}

		/**
		 * Draws the plot border between the same top (15 units) and bottom (bottom-tick top plus 5
		 * units) that drawBottomTick uses for its guide lines, so the two meet.
		 */
		private void drawOutLine(Canvas pCanvas) {
			float fTop = AxisLayout.sharedLayout().convertToHeight(15);
			float m_fBottomTickGap = AxisLayout.sharedLayout().convertToHeight(5);

			// Draw Tick Line
			float fBottom = m_rectBottomTick.top + m_fBottomTickGap;

			if (m_paintOutLine != null) {
				m_paintOutLine.setColor(AxisColor.getARGB(55));

				// upper
				pCanvas.drawLine(m_rectChart.left, fTop, m_rectChart.right, fTop, m_paintOutLine);

				// right
				pCanvas.drawLine(m_rectChart.right, fTop, m_rectChart.right, fBottom, m_paintOutLine);

				// left
				pCanvas.drawLine(m_rectChart.left, fTop, m_rectChart.left, fBottom, m_paintOutLine);

				// bottom
				pCanvas.drawLine(m_rectChart.left, fBottom, m_rectChart.right, fBottom, m_paintOutLine);
			}
		}

		@Override
		public void initPaint() {
			super.initPaint();
		}

		/**
		 * Replaces all chart data; prepending each record reverses the input order, so records
		 * given as A,B,C are drawn C,B,A from left to right.
		 */
		public void setChartData(ArrayList<SupplyData> arrData) {

			if (m_arrDate == null) {
				m_arrDate = new ArrayList<String>();
			} else {
				m_arrDate.clear();
			}
			m_arrChartLinesP = new ArrayList<ChartLine_Point>();
			m_arrChartLinesP2 = new ArrayList<ChartLine_Point> ();

			ArrayList<Double> arrCurrent1 = new ArrayList<Double>(), arrCurrent2 = new ArrayList<Double>();

			for (int i = 0; i < arrData.size(); i++) {

				if (i == 0) {
					m_dCurrent = arrData.get(i).dCurrent1;
				}

				arrCurrent1.add(0, arrData.get(i).dCurrent1);
				arrCurrent2.add(0, arrData.get(i).dCurrent2);
				m_arrDate.add(0, arrData.get(i).strDate);
			}

			// Both series use m_pChartRect, so calculateRect must have run; it does in the
			// constructor.
			ChartLine_Point chartLine = new ChartLine_Point(m_pChartRect, arrCurrent1,false,false ,8, 0,false, 1);
			chartLine.setChartColor(CHART_CURR_COLOR, CHART_CURR_COLOR, CHART_CURR_COLOR, 0, 0, 0, 0);
			chartLine.calculateMaxMin();
			m_arrChartLinesP.add(chartLine);

			ChartLine_Point chartLine2 = new ChartLine_Point(m_pChartRect, arrCurrent2,false,false ,8, 0,false, 1);
			chartLine2.setChartColor(CHART_SUPPLY_COLOR, CHART_SUPPLY_COLOR, CHART_SUPPLY_COLOR, 0, 0, 0, 0);
			chartLine2.calculateMaxMin();
			m_arrChartLinesP2.add(chartLine2);

			// MINMAX 계산
			double dMax = -1e20;
			double dMin = 1e20;
			// Each list holds one line, so index i pairs the first series with the second and both
			// feed one shared range.
			for (int i = 0; i < m_arrChartLinesP.size(); i++) {
				dMax = Math.max(dMax, m_arrChartLinesP.get(i).getMax());
				dMin = Math.min(dMin, m_arrChartLinesP.get(i).getMin());
				dMax = Math.max(dMax, m_arrChartLinesP2.get(i).getMax());
				dMin = Math.min(dMin, m_arrChartLinesP2.get(i).getMin());
			}

			for (int i = 0; i < m_arrChartLinesP.size(); i++) {
				m_arrChartLinesP.get(i).setMaxMin(dMax, dMin);
			}

			for (int i = 0; i < m_arrChartLinesP2.size(); i++) {
				m_arrChartLinesP2.get(i).setMaxMin(dMax, dMin);
			}

			// postInvalidate lets this method be called from a thread other than the UI thread.
			postInvalidate(); // 현재의 쓰레드에서 UI 쓰레드에게 부탁하는 방식

		}

		@Override
		public void calculateRect() {
			float fTotalWidth = m_rectTotal.right - m_rectTotal.left;
			float fTotalHeight = m_rectTotal.bottom - m_rectTotal.top;

			float fLeftWidth = fTotalWidth / 6;
			float fRightWidth = fTotalWidth / 20;
			float fHeight = AxisLayout.sharedLayout().convertToHeight(30);
			float fBottomHeight = AxisLayout.sharedLayout().convertToHeight(30);

			m_rectChart = new RectF(fLeftWidth, fHeight, fTotalWidth - fRightWidth, fTotalHeight - fBottomHeight);

			// Zero width: it only marks the plot's right edge, where second-series labels are
			// offset from.
			m_rectRightTick = new RectF(m_rectChart.right, m_rectChart.top, m_rectChart.right, m_rectChart.bottom);

			m_rectLeftTick = new RectF(0, m_rectChart.top, fLeftWidth, m_rectChart.bottom);


			m_rectBottomTick = new RectF(m_rectChart.left, m_rectTotal.bottom - fBottomHeight, m_rectChart.right, m_rectTotal.bottom);

			// Same as m_rectChart except the bottom is measured from m_rectTotal.bottom rather
			// than the height, which differs when m_rectTotal.top is not 0.
			m_pChartRect = new RectF(fLeftWidth, fHeight, m_rectChart.right, m_rectTotal.bottom - fBottomHeight);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			//Draw Rect
			if (m_paintBound != null) {
				canvas.drawRect(m_rectTotal, m_paintBound);
			}

			// 테두리를 그림.
			drawOutLine(canvas);

			if (m_rectRightTick != null) {
				drawRightTick(canvas);
			}

			if (m_rectBottomTick != null && m_arrDate != null) {
				drawBottomTick(canvas);
			}

			if (m_arrChartLinesP != null) {
				for (int i = 0; i < m_arrChartLinesP.size(); i++) {
					m_arrChartLinesP.get(i).drawChart(canvas);
				}
			}

			if (m_arrChartLinesP2 != null) {
				for (int i = 0; i < m_arrChartLinesP2.size(); i++) {
					m_arrChartLinesP2.get(i).drawChart(canvas);
				}
			}

		}

	}

    /**
     * Two decimals with grouping while m_isJisuType is set, otherwise whole numbers with grouping.
     */
    public String getFormat(){
        return (m_isJisuType)? "%,.2f" :"%,.0f";
    }
    public String getPriceTickBarFormat(){
        return getFormat();
    }
    /**
     * E.g. 250000 formats as "250,000", or "250K" when m_bAbstractTick is set; 3,000,000,000
     * becomes "3,000M".
     */
    protected String getPriceTickText(double price){
        String result = String.format(getPriceTickBarFormat(), price);

        if(!m_bAbstractTick)
            return result;

        if(Math.abs(price) >= 100000 && Math.abs(price) < 1000000000)
            result = String.format("%,.0fK", price / 1000);
        else if(Math.abs(price) >= 1000000000)
            result = String.format("%,.0fM", price / 1000000);

        return result;
    }



    /**
     * This form holds no readable grid data, so the data and grid overrides below return null, 0
     * or false and the setters do nothing.
     */
    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setFocus() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void setDomino() {

    }

    @Override
    public void setBackColor(long lColor) {

    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public void setEnable(boolean isEnable) {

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
    public int getRowCount() {
        return 0;
    }

    @Override
    public Rect getRect(boolean isclient) {
        return null;
    }

    @Override
    public void setRect(Rect rect) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void setTextColor(long lColor) {

    }

    @Override
    public long getBackColor() {
        return 0;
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
    public void free() {

    }

    @Override
    public void setData(byte[] gidData, int datLen, int objIndex) {

    }

    /**
     * The only view this form supplies is the chart view, which the host adds to its layout.
     */
    @Override
    public View getView() {

        return m_pChartView;
    }

    @Override
    public void reload() {

    }

    @Override
    public void setGridHeader(String szHead) {


    }

    @Override
    public void setLayout(Rect rect, boolean isReposition) {


    }

    @Override
    public void pushData(String input) {

    }


    /**
     * Expects records separated by ";" with tab-separated date, first value and second value; e.g.
     * "0101\t10\t20;0102\t12\t18" gives two records.
     */
    public void lu_setChartData(String sData)
    {
        ArrayList<SupplyData> arrData = new ArrayList<SupplyData>();

        SupplyData data;

        if (sData == null || sData.equals("")) return;

        // split drops trailing empty strings, so a closing ";" adds no record.
        String[] sDatas = sData.split(";");

        for (int i=0; i<sDatas.length;i++)
        {
            data = new SupplyData();

            // A record with fewer than three fields throws ArrayIndexOutOfBoundsException, and a
            // non-numeric value throws NumberFormatException, before any data reaches the view.
            String[] chartData = sDatas[i].split("\t");
            data.strDate     = chartData[0];
            data.dCurrent1    = Double.parseDouble(chartData[1]);
            data.dCurrent2    = Double.parseDouble(chartData[2]);

            arrData.add(data);
        }

        if (arrData.size() == 0) return;

        m_pChartView.setChartData(arrData);
    }





    /**
     * Bulk, push and row updates are not handled here; chart data arrives only through
     * lu_setChartData.
     */
    @Override
    public void setAllData(String gidData) {

    }

    @Override
    public void setData(String input, boolean display) {

    }


    @Override
    public void insert(int index, String input) {

    }

    @Override
    public void remove(int index) {

    }

    @Override
    public void pushObject(String szCellName, ArrayList<AxisPush> pushs, AxisPush rePush) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void timeout(int reqid) {

    }

    @Override
    public void setItemData(String input, int row, int col, boolean display) {

    }

    @Override
    public void pushItemData(String strInput, int row, int col) {

    }

}
