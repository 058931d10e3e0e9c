/*
 * Builds point-and-figure columns from the closing prices and draws them as a step line. calculate
 * reads each bar's close, skipping bars whose close is the -1E20 sentinel. It sizes boxes either
 * from the price range or from a preset box_size, then walks the closes, growing the current
 * column or starting a new one when price reverses by box_size * box_multiplier. Each closed
 * column is stored as a two-value unit (start, end), and the reversal extremes go to
 * m_arrReversal. calculateMaxMin and drawChart then read those units through indicatorData.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.indicator.AbstractIndicator;
import app.lib.chart.engine.graph.data.ChartTitle;
import app.lib.chart.engine.graph.data.UnitData;
import app.lib.chart.engine.shape.ChartPoint;
import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.config.ConfigManager;
import app.lib.chart.engine.util.ColorUtils;

public class PointAndFigureIndicator extends AbstractIndicator {
    /**
     * Holds the extreme close of each column at the moment it reversed, one entry per column added
     * in calculate; it is cleared at the start of each calculate.
     */
    private ArrayList<Double> m_arrReversal;
    private final int TREND_UP = 1;
    private final int TREND_FLAT = 0;
    private final int TREND_DOWN = -1;
    private double box_size;
    /**
     * When true, calculate overwrites box_size with 2% of the high-low range on every run.
     */
    private boolean auto_box_size = true;
    /**
     * Number of boxes price must move against the current column before a new column starts.
     */
    private int box_multiplier = 1;

    @Override
    protected void refreshParams() {
        m_bShowingTick = false;
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        // Two titles, from dataLabels entries 0 and 1, one for each of the two values stored per
        // column.
        ArrayList<ChartTitle> arrTitles = new ArrayList<ChartTitle>();

        ChartTitle title1 = new ChartTitle();
        title1.label = dataLabels.get(0);
        arrTitles.add(title1);

        ChartTitle title2 = new ChartTitle();
        title2.label = dataLabels.get(1);
        arrTitles.add(title2);

        indicatorData.setTitle(arrTitles);
    }

    public PointAndFigureIndicator(ChartContext chartContext, Paint paint, int resID, int indicator_count) {
        super(chartContext, paint, resID, indicator_count);

        m_arrReversal = new ArrayList<Double>();

        // The config key is the indicator ID rounded down to a multiple of ten, which is 130 - 0 =
        // 130 here.
        dataLabels = (ArrayList<String>) ConfigManager.getInstance().getChildNode(infoBoardHash, new String[]{String.valueOf(getIndicatorID() - (getIndicatorID() % 10)), "DataText"});
        colorLabels = (ArrayList<String>) ConfigManager.getInstance().getChildNode(infoBoardHash, new String[]{String.valueOf(getIndicatorID() - (getIndicatorID() % 10)), "LabelText"});

        fixedTickSteps = true;
        // This must run after dataLabels is loaded, because addDataFormat reads entries 0 and 1
        // from it.
        refreshParams();
    }

    /**
     * Returns -1 when h is above s, 1 when h is below s, and 0 when they are equal; calculate
     * passes (previous extreme, new close), so -1 means price fell.
     */
    private int COMARE(double h, double s) {
        return (h > s) ? (-1) : (h < s) ? 1 : 0;
    }

    /**
     * Wraps one column as a unit whose two data values are the given high and low, dated with the
     * bar that closed the column.
     */
    private UnitData CreateUnitData(String date, String time, double high, double low) {
        UnitData data = new UnitData();
        data.m_arrData = new double[]{high, low};
        data.m_strDate = date;
        data.m_strTime = time;
        return data;
    }


    /**
     * Uses field 1 as the high and field 2 as the low of each bar. This overwrites the inherited
     * maxValue and minValue, which calculate then uses as the box-sizing range.
     */
    private void computeRange() {
        UnitData[] arrUnitData = chartData.getChartDataFormat().getUnitData();

        maxValue = -1E+20;
        minValue = +1E+20;

        for (int nIndex = 0; nIndex < arrUnitData.length; ++nIndex) {
            // Bars whose close is the sentinel are left out of the range as well.
            if (arrUnitData[nIndex].m_arrData[3] == (-1E20))
                continue;
            maxValue = Math.max(maxValue, arrUnitData[nIndex].m_arrData[1]);
            minValue = Math.min(minValue, arrUnitData[nIndex].m_arrData[2]);
        }
    }

    /**
     * For example, max 200 and min 100 give a box size of (200 - 100) * 0.02 = 2.
     */
    private double getPadding() {
        return (maxValue - minValue) * 0.02;
    }

    @Override
    public void calculate() {
        // Results are reset first, so every early return below leaves no columns and no reversals.
        m_arrReversal.clear();
        indicatorData.setUnitData(null);

        UnitData[] arrUnitData = chartData.getChartDataFormat().getUnitData();
        if (arrUnitData == null)
            return;

        int nDataCount = arrUnitData.length;
        if (nDataCount <= 0)
            return;

        // Select Close DataItem.
        double[] arrClose = new double[nDataCount];
        // Index of the first bar with a real close; it stays -1 if every close is the sentinel.
        int nFirst = -1;
        for (int nIndex = 0; nIndex < nDataCount; ++nIndex) {
            arrClose[nIndex] = arrUnitData[nIndex].m_arrData[3];

            if (arrUnitData[nIndex].m_arrData[3] != (-1E20))
                if (nFirst < 0)
                    nFirst = nIndex;
        }

        // Stops when the first real close is on the last bar, since no later close is left to
        // compare with it.
        if (nFirst > nDataCount - 2)
            return;

        computeRange();
        // Ranges narrower than 10 price units produce no columns. When every close is the
        // sentinel, max stays -1E20 and min stays 1E20, so this check also returns.
        if (maxValue - minValue < 10)
            return;
        // With max 200 and min 100, box_size becomes 2 and, with multiplier 1, minValue drops to
        // 98.
        if (auto_box_size)
            box_size = getPadding();
        if (box_size == 0)
            return;
        // The reversal threshold is box_size * box_multiplier, e.g. 10 * 1 = 10, and minValue is
        // lowered by the same amount.
        double boxreserve = box_size * box_multiplier;
        minValue -= boxreserve;

        // Guards a preset box_size that is negative, and a range that cannot hold one reversal.
        if (box_size <= 0 || maxValue - minValue <= boxreserve)
            return;

        ArrayList<UnitData> listDatas = new ArrayList<UnitData>();

        // s0 = end of the current column, start0 = start of the current column, p0 = last extreme close
        double s0 = arrClose[nFirst];
        double start0 = arrClose[nFirst];
        int trend = 0;
        /*0 = unknown; 1 = up; -1 = down*/
        double p0 = s0;

        // State carried between bars: trend, start0 (column start), s0 (column end, rounded to
        // whole boxes) and p0 (the extreme close seen in the column).
        for (int i = nFirst + 1; i < nDataCount; i++) {
            UnitData unitData = arrUnitData[i];
            double s1 = arrClose[i];
            // An equal close leaves every variable unchanged.
            int dir = COMARE(p0, s1);
            switch (dir) {
                case 0:        // unchanged price
                    break;
                case (-1): // p0 > s1: price goes down
                    switch (trend) {
                        case (-1):
                        case 0:
                            if (s1 < p0) {
                                // Extends a falling column: start0 100, s1 87, box 5 gives
                                // (int)(13/5)+1 = 3 boxes, so s0 = 85.
                                double nboxes = (int) ((start0 - s1) / box_size) + 1;
                                s0 = start0 - box_size * nboxes;
                                p0 = s1;
                                trend = -1;
                            }
                            break;
                        case 1:
                            // Reverses from up to down only when the drop from the column's
                            // highest close reaches the reversal threshold.
                            if (p0 - s1 >= boxreserve) {
                                // The finished up column is dated with the bar that triggered the
                                // reversal, not the bar where it peaked.
                                listDatas.add(CreateUnitData(arrUnitData[i].m_strDate, arrUnitData[i].m_strTime, start0, s0));
                                // The new column starts one box below the old top. For example, s0
                                // 115, box 5 and s1 104 give start0 110, (int)(11/5)+1 = 3 boxes,
                                // and a new s0 of 100.
                                start0 = s0 - box_size;
                                m_arrReversal.add(p0);
                                double nboxes = (int) ((s0 - s1) / box_size) + 1;
                                s0 -= box_size * nboxes;
                                p0 = s1;
                                trend = -1;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case (1): // s1 > p0: price goes up
                    switch (trend) {
                        case 1:
                        case 0:
                            if (s1 <= p0)
                                break;
                            // Rounds up to whole boxes: start0 100, s1 112, box 5 gives 2 boxes
                            // plus 1 for the remainder, so s0 = 115.
                            int boxes = (int) ((s1 - start0) / box_size);
                            double rboxes = (s1 - start0) % box_size;
                            if (rboxes != 0)
                                boxes += 1;
                            s0 = start0 + box_size * boxes;
                            p0 = s1;
                            trend = 1;
                            break;
                        case -1:
                            // Reverses from down to up only when the rise from the column's lowest
                            // close reaches the threshold.
                            if (s1 - p0 < boxreserve)
                                break;
                            listDatas.add(CreateUnitData(arrUnitData[i].m_strDate, arrUnitData[i].m_strTime, start0, s0));
                            m_arrReversal.add(p0);
                            // The new up column starts one box above the old bottom, and its end
                            // is rounded up from s0 in whole boxes.
                            start0 = s0 + box_size;
                            int nboxes = (int) ((s1 - s0) / box_size);
                            int rnboxes = (int) ((s1 - s0) % box_size);
                            if (rnboxes != 0)
                                nboxes += 1;
                            s0 += box_size * nboxes;
                            p0 = s1;
                            trend = 1;
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
        // Only columns closed by a reversal are added; the column still open after the last bar is
        // not stored.
        indicatorData.setUnitData(listDatas.toArray(new UnitData[0]));
        // Reports the column count to the listener as start 0, end count and total count.
        editListener.onSetBaseSIndexwithEIndexwithCount(0, listDatas.size(), listDatas.size());
    }

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();

        double[][] rawdata = indicatorData.getMultiRawData();
        int dataCount = indicatorData.getDataCount();

        for (int i = 0; i < dataCount; ++i) {
            double high= Math.max(rawdata[i][0],rawdata[i][1]);
            double low= Math.min(rawdata[i][0],rawdata[i][1]);

            maxValue = Math.max(maxValue, high);
            minValue = Math.min(minValue, low);
        }

    }


    @Override
    public void drawChart(Canvas g) {
        super.drawChart(g);
        if(!visible)
            return;
        if (indicatorData.getMultiRawData() == null)
            return;
        int tickCount = indicatorData.getMultiRawData().length;
        if(tickCount==0) return;
        // For example, startPosition 3, visibleCount 10 and 20 columns give 7 points, for columns
        // 3 to 9.
        int startPosition = getStartPosition(indicatorData);

        if (startPosition >= Math.min(visibleCount, tickCount))
            return;

        int totalvisibleCount = Math.min(visibleCount, tickCount) - startPosition;
        ChartPoint[] pArrPoints = new ChartPoint[totalvisibleCount];

        //create Points
        for (int i = 0; i < totalvisibleCount; ++i)
            pArrPoints[i] = new ChartPoint(-1E20, -1E20);

        for (int i = 0; i < totalvisibleCount; ++i) {
            pArrPoints[i].x = getMidPosX(i + startPosition);
            // Only value 1, the end of each column, sets the height of its point.
            pArrPoints[i].y = getConvertPosition(indicatorData.getMultiRawData()[i+startPosition][1]);
        }

        // Paint state is saved here and restored after drawing, because paint is shared with
        // other drawing.
        float nStrokeWidth = paint.getStrokeWidth();
        Paint.Style strStyle = paint.getStyle();
        int nColor = paint.getColor();
        setDashOption();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(((Number) context.getAttribute("indicator_line_width")).floatValue());
        paint.setColor(ColorUtils.colorFromString(colors.get(0)));
        Path path = new Path();
        // With one visible column the path is only a moveTo, so nothing is stroked. Otherwise it
        // ends at the previous point's x, at the last point's height.
        path.moveTo((float) chartRect.left, (float) pArrPoints[0].y);
        // step line: horizontal to the point, then vertical to the next value
        for (int j = 0; j < totalvisibleCount - 1; ++j) {
            path.lineTo((float) pArrPoints[j].x, (float) pArrPoints[j].y);
            path.lineTo((float) pArrPoints[j].x, (float) pArrPoints[j + 1].y);
        }
        g.save();
        // The path begins at chartRect.left and can reach points outside it, so drawing is clipped to
        // the chart rect.
        g.clipRect(chartRect.convertRect());
        g.drawPath(path, paint);
        g.restore();

        paint.setStrokeWidth(nStrokeWidth);
        paint.setColor(nColor);
        paint.setStyle(strStyle);
        restoreDashOption();

    }

    @Override
    public int getIndicatorID() {
        return 130;
    }

    @Override
    public String getLabel() {
        // Shows the box multiplier after label 0 and the box size, formatted with getFormat, after
        // label 1.
        String f = String.format(getFormat(), box_size);
        return String.format("%s %d, %s : %s", colorLabels.get(0), box_multiplier, colorLabels.get(1), f);
    }
}
