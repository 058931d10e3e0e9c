/*
 * Plots each bar as a dot whose x comes from its fifth data field on a linear horizontal value
 * scale and whose y comes from its close, with a colour chosen per bar. calculate passes the
 * chart's bars straight into indicatorData, then computeDirections picks one of four colour
 * indices for each bar from its open, its close and the previous close. calculateMaxMin sets the
 * vertical range from high and low, and computeRange sets the horizontal range
 * m_dblMinPrice..m_dblMaxPrice. getXFromValue, drawChart and drawValueGrid all read that
 * horizontal range, so they depend on calculateMaxMin having run. drawTick adds vertical grid
 * lines labelled with horizontal-axis values.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

import app.chart.indicator.AbstractIndicator;
import app.lib.chart.engine.graph.data.ChartTitle;
import app.lib.chart.engine.graph.data.UnitData;
import app.lib.chart.engine.shape.ChartFont;
import app.lib.chart.engine.shape.ChartLine;
import app.lib.chart.engine.shape.ChartPoint;
import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.config.ChartConverter;
import app.lib.chart.engine.config.ConfigManager;
import app.lib.chart.engine.util.CanvasUtil;
import app.lib.chart.engine.util.ColorUtils;

/**
 * @brief Scatter Indicator Class.
 */
public class ScatterIndicator extends AbstractIndicator {
    /**
     * Horizontal-axis range from computeRange, after margins; it stays at the -1E20 sentinel when
     * no bar lies in the visible index range.
     */
    private double m_dblMaxPrice;
    private double m_dblMinPrice;
    /**
     * Per-bar index 0..3 into colors, filled by computeDirections.
     */
    private int[] arr_Trend;

    /**
     * @brief constructor
     */
    public ScatterIndicator(ChartContext chartContext, Paint paint, int resID, int indicator_count) {
        super(chartContext, paint, resID, indicator_count);

        // The config key is 700 - 0 = 700. Only DataText is loaded, because a single title is
        // used.
        dataLabels = (ArrayList<String>) ConfigManager.getInstance().getChildNode(infoBoardHash, new String[]{String.valueOf(getIndicatorID() - (getIndicatorID() % 10)), "DataText"});
        arr_Trend = null;
        refreshParams();
    }

    @Override
    protected void refreshParams() {
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> arrTitles = new ArrayList<ChartTitle>();

        ChartTitle title1 = new ChartTitle();
        title1.label = dataLabels.get(0);
        arrTitles.add(title1);

        indicatorData.setTitle(arrTitles);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void calculate() {
        // The bars are passed on unchanged, so field positions in indicatorData match the chart's
        // own data.
        UnitData[] arrUnitData = chartData.getChartDataFormat().getUnitData();
        indicatorData.setUnitData(null);
        if (arrUnitData == null) {
            return;
        }
        int cnt = chartData.getChartDataFormat().getUnitData().length;
        if (cnt == 0) {
            return;
        }
        indicatorData.setUnitData(arrUnitData);
        editListener.onSetBaseSIndexwithEIndexwithCount(0, cnt, cnt);
        // This must follow setUnitData, because computeDirections reads the bars back from
        // indicatorData.
        computeDirections();
    }

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();
        double r1, r2;
        double[][] rawdata = indicatorData.getMultiRawData();

        // Only bars from startIndex to endIndex count, with fields 1 and 2 as high and low.
        for (int i = startIndex; i < endIndex; ++i) {
            r1 = rawdata[i][1]; //high
            r2 = rawdata[i][2]; //low
            maxValue = Math.max(maxValue, r1);
            minValue = Math.min(minValue, r2);
        }
        // Recomputes the horizontal range for the same index window, so the x scale follows the
        // visible bars.
        computeRange();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void drawChart(Canvas g) {
        super.drawChart(g);
        if (indicatorData.getMultiRawData() == null)
            return;
        // Checks the first bar for fields before any is read.
        if (indicatorData.getMultiRawData()[0].length < 1)
        	return;
        int tickCount = indicatorData.getDataCount();
        if (tickCount == 0)
            return;

        paint.setColor(ColorUtils.colorFromString(colors.get(0)));
        paint.setStyle(Paint.Style.FILL);
        double xval, yval;

        for (int i = 0; i < tickCount; ++i) {
            xval = getXFromValue(indicatorData.getMultiRawData()[i][4]);
            yval = getConvertPosition(indicatorData.getMultiRawData()[i][3]);

            ChartPoint pt=new ChartPoint(xval,yval);
            // Relies on computeDirections having filled arr_Trend with one index per bar; that
            // index picks the colour string from colors.
            int d=arr_Trend[i];
            paint.setColor(ColorUtils.colorFromString(colors.get(d)));
            paint.setStyle(Paint.Style.FILL);
            CanvasUtil.drawCircle(g,chartRect,pt,3.0,path,paint);
        }
    }

    @Override
    public void drawTick(Canvas g, int value, boolean flag) {
        super.drawTick(g, value, flag);
        // The value grid is drawn with the ticks, so it is redrawn whenever the ticks are.
        drawValueGrid(g);
    }

    private void drawValueGrid(Canvas g) {
        // With no bar in the visible range, computeRange left the sentinel, so no grid is drawn.
        if (m_dblMaxPrice == (-1.0E+20))
            return;

        // Font and line styles come from the attributes of the context three parent levels up.
        HashMap<String, Object> hashData = (HashMap<String, Object>) context.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_bottom_tick_font");
        ChartFont indicator_tick_font = ChartConverter.getInstance().convertHashtoChartFont(hashData);
        hashData = (HashMap<String, Object>) context.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_time_grid_line");
        ChartLine indicator_time_grid_line = ChartConverter.getInstance().convertHashtoChartLine(hashData);

        // The width of this sample sets the spacing between labels, and the edge checks until the
        // first label's own width replaces it.
        String strSample = "9,999,999";
        float fWidth = paint.measureText(strSample);
        int nWidth = (int) Math.ceil(fWidth);


        double dblGridSize = 1.0;
        // With a zero-width range, getXFromValue puts every value at the centre, so one label and
        // one line are drawn there.
        if (m_dblMaxPrice == m_dblMinPrice) {
            if (m_dblMaxPrice == (-1.0E+20))
                return;

            String strLabel = formatValue(m_dblMinPrice);

            double dblCenterX = chartRect.left + chartRect.width / 2.0;
            if (indicator_tick_font != null) {
                int nLabelWidth = (int) Math.ceil(paint.measureText(strLabel));

                paint.setColor(indicator_tick_font.fontColor);
                indicator_tick_font.setPaint(paint);
                float fHeight = paint.getFontSpacing();
                CanvasUtil.drawText(g, strLabel, (float) dblCenterX, (float) chartRect.bottom + fHeight, paint, Paint.Align.CENTER);

                indicator_time_grid_line.setPaint(paint);
                g.drawLine((float) dblCenterX, (float) chartRect.top, (float) dblCenterX, (float) chartRect.bottom, paint);
                indicator_time_grid_line.restore(paint);
            }

            return;
        }

        double dblDifPrice = m_dblMaxPrice - m_dblMinPrice;
        // jisuType always uses a 0.1 grid, and skips both band tables below.
        if (jisuType) {
            dblGridSize = 0.1;
        } else {
            if (dblDifPrice < 5)
                dblGridSize = 1;
            else if (dblDifPrice < 50)
                dblGridSize = 5;
            else if (dblDifPrice < 200)
                dblGridSize = 10;
            else if (dblDifPrice < 500)
                dblGridSize = 50;
            else if (dblDifPrice < 2000)
                dblGridSize = 100;
            else if (dblDifPrice < 5000)
                dblGridSize = 500;
            else if (dblDifPrice < 20000)
                dblGridSize = 1000;
            else if (dblDifPrice < 50000)
                dblGridSize = 5000;
            else if (dblDifPrice < 200000)
                dblGridSize = 10000;
            else if (dblDifPrice < 500000)
                dblGridSize = 50000;
            else if (dblDifPrice < 2000000)
                dblGridSize = 100000;
            else if (dblDifPrice < 5000000)
                dblGridSize = 500000;
            else if (dblDifPrice < 20000000)
                dblGridSize = 1000000;
            else if (dblDifPrice < 50000000)
                dblGridSize = 5000000;
            else if (dblDifPrice < 200000000)
                dblGridSize = 10000000;
            else if (dblDifPrice < 500000000)
                dblGridSize = 50000000;
            else if (dblDifPrice < 2000000000)
                dblGridSize = 100000000;
            else
                dblGridSize = 500000000;

            {
                // This second table sets a floor by the size of the minimum value. For example,
                // range 120 gives 10 and minimum 3000 gives 5, so the grid stays 10.
                double dblTempTickGap = 1.0;
                if (m_dblMinPrice < 1000)
                    dblTempTickGap = 1;
                else if (m_dblMinPrice < 5000)
                    dblTempTickGap = 5;
                else if (m_dblMinPrice < 10000)
                    dblTempTickGap = 10;
                else if (m_dblMinPrice < 50000)
                    dblTempTickGap = 50;
                else if (m_dblMinPrice < 100000)
                    dblTempTickGap = 100;
                else if (m_dblMinPrice < 500000)
                    dblTempTickGap = 500;
                else if (m_dblMinPrice < 1000000)
                    dblTempTickGap = 1000;
                else if (m_dblMinPrice < 5000000)
                    dblTempTickGap = 5000;
                else if (m_dblMinPrice < 10000000)
                    dblTempTickGap = 10000;
                else if (m_dblMinPrice < 50000000)
                    dblTempTickGap = 50000;
                else if (m_dblMinPrice < 100000000)
                    dblTempTickGap = 100000;
                else if (m_dblMinPrice < 500000000)
                    dblTempTickGap = 500000;
                else
                    dblTempTickGap = 1000000;

                dblGridSize = Math.max(dblGridSize, dblTempTickGap);
            }
        }

        // For example, range 95 with grid 10 gives 10 lines. A range no wider than one grid step
        // counts as one line.
        int nLineCount = (int) Math.ceil(Math.abs(m_dblMaxPrice - m_dblMinPrice) / dblGridSize);
        if (m_dblMaxPrice - m_dblMinPrice <= dblGridSize)
            nLineCount = 1;

        // This is how many labels of sample width fit across the chart at the configured spacing;
        // it is never less than one.
        int nSampleLineCount = (int) (this.chartRect.width / (nWidth * tickSpacingFactor));
        if (nSampleLineCount < 1)
            nSampleLineCount = 1;

        if (nLineCount > nSampleLineCount * tickSpacingFactor) {
            double nMultiplyFactor = 1;
            if (fixedTickSteps) {
                // The two logs are equal when the grid starts with 5, such as 50 (both logs give
                // 1). They differ when it starts with 1, such as 10 (0 and 1). This keeps the
                // scaled grid on a 1-2-5 pattern.
                int nLog1 = (int) Math.log10(dblGridSize / 5);
                int nLog2 = (int) Math.log10(dblGridSize);
                if (nLog1 == nLog2) {
                    int multiplys[] = new int[]{2, 10, 20, 100, 200, 1000, 2000, 10000, 20000, 100000, 200000, 1000000, 2000000, 10000000, 20000000};
                    int i = 0;
                    for (; i < multiplys.length; i++) {
                        // Takes the first multiplier m where (nLineCount - m*nSampleLineCount)/m,
                        // using integer division, is at most 1. For example, 30 lines and 5 slots
                        // give 5 for m=2 and 1 for m=5, so m=5.
                        if (Math.round((nLineCount - multiplys[i] * nSampleLineCount) / multiplys[i]) <= 1) {
                            nMultiplyFactor = multiplys[i];
                            break;
                        }
                    }

                    if (i == multiplys.length)
                        nMultiplyFactor = 1000000000;
                } else {
                    int multiplys[] = new int[]{5, 10, 50, 100, 500, 1000, 5000, 10000, 50000, 100000, 500000, 1000000, 5000000, 10000000, 50000000, 100000000, 500000000};
                    int i = 0;
                    for (; i < multiplys.length; i++) {
                        if (Math.round((nLineCount - multiplys[i] * nSampleLineCount) / multiplys[i]) <= 1) {
                            nMultiplyFactor = multiplys[i];
                            break;
                        }
                    }
                    if (i == multiplys.length)
                        nMultiplyFactor = 5000000000L;
                }
            } else {
                int nFactor = 1;
                if (nSampleLineCount != 0) {
                    nFactor = nLineCount / nSampleLineCount;
                }
                // Keeps only the leading digit of the line-to-slot ratio times its power of ten;
                // for example, a ratio of 37 gives 30.
                nMultiplyFactor = (int) (Math.pow(10, (int) Math.log10(nFactor)) * ((int) (nFactor / Math.pow(10, (int) Math.log10(nFactor)))));
            }
            dblGridSize *= nMultiplyFactor;
        }

        // Rounds min + grid/2 down to a grid multiple. For example, min 123 and grid 10 give 128,
        // then 12, then 120.
        double dblCenterVal = m_dblMinPrice + dblGridSize / 2;
        dblCenterVal = ((int) (dblCenterVal / dblGridSize));
        dblCenterVal *= dblGridSize;
        double dblStartVal = (int) Math.floor(dblCenterVal);

        int nDrawLineCount = 0;
        // Steps forward to the first grid value strictly above the minimum, which turns 120 into
        // 130 in the example above.
        for (; dblStartVal <= m_dblMinPrice; dblStartVal += dblGridSize)
            ;

        for (dblCenterVal = dblStartVal; dblCenterVal <= m_dblMaxPrice; dblCenterVal += dblGridSize) {
            if (dblCenterVal >= m_dblMaxPrice)
                break;
            double y = getXFromValue(dblCenterVal);
            // x only grows as the value grows, so the first line at or past the right edge ends
            // the loop.
            if (y >= chartRect.right) // the value that first encounter out of
                // index must be discarded.
                break;

            // skip labels whose drawing width does not fit within the rect.
            if (y + nWidth / 2 > chartRect.right || y - nWidth / 2 < chartRect.left)
                continue;

            String sLabel = formatValue(dblCenterVal);

            if (indicator_tick_font != null) {
                // After a label is drawn, the fit check for later labels uses that label's
                // measured width instead of the sample width.
                nWidth = (int) Math.ceil(paint.measureText(sLabel));
                paint.setColor(indicator_tick_font.fontColor);
                indicator_tick_font.setPaint(paint);
                float fHeight = paint.getFontSpacing();

                CanvasUtil.drawText(g, sLabel, (float) y, (float) chartRect.bottom + fHeight, paint, Paint.Align.CENTER);

                indicator_time_grid_line.setPaint(paint);
                g.drawLine((float) y, (float) chartRect.top, (float) y, (float) chartRect.bottom, paint);
                indicator_time_grid_line.restore(paint);
            }

            nDrawLineCount++;
        }

        // When no grid value fits, two labelled lines are drawn at one third and two thirds of the
        // range instead.
        if (nDrawLineCount == 0) {
            String sLabel = formatValue(m_dblMinPrice + (m_dblMaxPrice - m_dblMinPrice) * 2.0 / 3.0);
            double y = getXFromValue(m_dblMinPrice + (m_dblMaxPrice - m_dblMinPrice) * 2.0 / 3.0);
            if (indicator_tick_font != null) {
                int nLabelWidth = (int) Math.ceil(paint.measureText(sLabel));
                paint.setColor(indicator_tick_font.fontColor);
                indicator_tick_font.setPaint(paint);
                float fHeight = paint.getFontSpacing();

                CanvasUtil.drawText(g, sLabel, (float) y, (float) chartRect.bottom + fHeight, paint, Paint.Align.CENTER);

                indicator_time_grid_line.setPaint(paint);
                g.drawLine((float) y, (float) chartRect.top, (float) y, (float) chartRect.bottom, paint);
                indicator_time_grid_line.restore(paint);
            }
            sLabel = formatValue(m_dblMinPrice + (m_dblMaxPrice - m_dblMinPrice) / 3.0);
            y = getXFromValue(m_dblMinPrice + (m_dblMaxPrice - m_dblMinPrice) / 3.0);
            if (indicator_tick_font != null) {
                int nLabelWidth = (int) Math.ceil(paint.measureText(sLabel));
                paint.setColor(indicator_tick_font.fontColor);
                indicator_tick_font.setPaint(paint);
                float fHeight = paint.getFontSpacing();

                CanvasUtil.drawText(g, sLabel, (float) y, (float) chartRect.bottom + fHeight, paint, Paint.Align.CENTER);

                indicator_time_grid_line.setPaint(paint);
                g.drawLine((float) y, (float) chartRect.top, (float) y, (float) chartRect.bottom, paint);
                indicator_time_grid_line.restore(paint);
            }
        }
    }

    /**
     * Gives up bars (open below close) index 0 or 1, down bars index 2 or 3, and bars with open
     * equal to close index 0 or 3. The result is stored per bar in arr_Trend.
     */
    private void computeDirections() {
        arr_Trend = null;
        if (indicatorData.getMultiRawData() == null)
            return;
        int nOptionIndex = 0;
        if (context.getAttribute("indicator_option") != null)
            nOptionIndex = ((Number) context.getAttribute("indicator_option")).intValue();
        // The option's last digit is the style, and the rest is rounded down to tens; for example,
        // option 12 gives style 2 and mode 10.
        int nStyle = nOptionIndex % 10;
        nOptionIndex = (int) (nOptionIndex / 10);
        nOptionIndex = (int) (nOptionIndex * 10);

        arr_Trend = new int[indicatorData.getDataCount()];
        double[] d = indicatorData.getMultiRawData()[0];
        int dir_0 = 0;
        if (d[0] > d[3]) dir_0 = 3;
        double s_0 = d[3];
        arr_Trend[0] = dir_0;
        // The loop starts at bar 0 with s_0 equal to bar 0's own close, so bar 0's entry is
        // recomputed. The initial dir_0 only matters when bar 0's open equals its close.
        for (int i = 0; i < indicatorData.getDataCount(); i++) {
            d = indicatorData.getMultiRawData()[i];
            double s_1 = d[3];
            if (d[0] < d[3]) {
                // In mode 10 the bar's open is compared with the previous close; otherwise its
                // close is. For an up bar, a reference at or below the previous close gives 1, and
                // a higher one gives 0.
                if (nOptionIndex == 10) {
                    if (d[0] <= s_0) dir_0 = 1;
                    else dir_0 = 0;
                } else if (s_1 <= s_0)
                    dir_0 = 1;
                else
                    dir_0 = 0;
            } else if (d[0] > d[3]) {
                // For a down bar, a reference below the previous close gives 3, and any other
                // gives 2.
                if (nOptionIndex == 10) {
                    if (d[0] < s_0) dir_0 = 3;
                    else dir_0 = 2;
                } else if (s_1 < s_0) dir_0 = 3;
                else
                    dir_0 = 2;
            } else { // open == close
                // Style 1 forces index 0 and style 2 forces index 3. Other styles follow the price
                // change, and an unchanged price keeps 3 if the previous bar had index 2 or 3.
                if (nStyle == 1) {
                    dir_0 = 0;
                } else if (nStyle == 2) {
                    dir_0 = 3;
                } else {
                    if (nOptionIndex == 10) {
                        if (d[0] > s_0)
                            dir_0 = 0;
                        else if (d[0] < s_0 || dir_0 >= 2)
                            dir_0 = 3;
                        else
                            dir_0 = 0;
                    } else {
                        if (s_1 > s_0)
                            dir_0 = 0;
                        else if (s_1 < s_0 || dir_0 >= 2)
                            dir_0 = 3;
                        else
                            dir_0 = 0;
                    }
                }
            }
            arr_Trend[i] = dir_0;
            // Each bar is compared only with the close of the bar just before it.
            s_0 = s_1;
        }
    }

    /**
     * Scans field 4 of the bars from startIndex to endIndex, the values plotted along x.
     */
    private void computeRange() {
        m_dblMaxPrice = -1.0E+20;
        m_dblMinPrice = +1.0E+20;

        double[][] rawdata = indicatorData.getMultiRawData();
        for (int i = this.startIndex; i < this.endIndex; ++i) {
            double price = rawdata[i][4];
            m_dblMaxPrice = Math.max(m_dblMaxPrice, price);
            m_dblMinPrice = Math.min(m_dblMinPrice, price);
        }
        if (m_dblMaxPrice != -1.0E+20) {
            if (m_dblMinPrice != +1.0E+20) {
                // The margins scale with the values themselves; for example, min 100 with ratio
                // 0.1 becomes 90.
                m_dblMinPrice = m_dblMinPrice - minMarginRatio * m_dblMinPrice;
                m_dblMaxPrice = m_dblMaxPrice + maxMarginRatio * m_dblMaxPrice;

            }
        }
    }

    private double getXFromValue(double p) {
        if (p == (-1.0E+20))
            return (-1.0E+20);
        // Uses 19/20 of the width and leaves 1/40 on each side. For example, left 0 and width 400
        // give a start of 10, a span of 380, and x 200 for the middle value.
        float dStartX = (float) (chartRect.left + chartRect.width / (double) 40.0);
        float dWidth = (float) (chartRect.width * 19 / (double) 20.0);

        double dVal = 0.0f;
        // With a zero-width range, a range at 0 maps to the left start and any other to the
        // centre, which avoids dividing by zero.
        if (m_dblMaxPrice == m_dblMinPrice) {
            if (m_dblMaxPrice == 0.0)
                dVal = dStartX;
            else
                dVal = dStartX + dWidth / 2.0f;
        } else
            dVal = dStartX + dWidth * (p - m_dblMinPrice) / (m_dblMaxPrice - m_dblMinPrice);
        return dVal;
    }

    @Override
    public int getIndicatorID() {
        return 700;
    }
}
