package app.chart.indicator;

import android.graphics.Paint;

import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.graph.data.ChartData;
import app.lib.chart.engine.shape.ChartRect;

/**
 * An indicator's place on the chart: its attributes (context), its data, the area it draws in
 * (chartRect, its price ticks in tickRect), the rows it shows (startIndex to endIndex, each in a
 * slot of gridCount across the area) and the range of values that spans the area's height.
 */
public abstract class IndicatorBase {
    protected ChartContext context;
    protected Paint paint;
    protected ChartData chartData = new ChartData();
    protected ChartRect chartRect = new ChartRect();
    protected ChartRect tickRect = new ChartRect();
    protected int startIndex, endIndex, displayStart, displayEnd, startOffset, visibleCount;
    protected int gridCount = 1;
    protected double maxValue = -1E20, minValue = 1E20;
    protected ChartRect[] rectPositions;
    protected boolean dynamicSpacing = false;
    protected boolean defaultVisible = true;
    protected boolean m_bShowingTick = true;
    // the padding of a horizontal value range, as a share of its bounds
    protected double minMarginRatio = 0.05, maxMarginRatio = 0.05;

    public IndicatorBase(ChartContext context, Paint paint) {
        this.context = context;
        this.paint = paint;
    }

    public abstract void calculateMaxMin();

    public abstract void calculateMidPosXRect();

    public abstract void setBaseEIndex(int count);

    /** Lays the indicator out in chartRect over the rows start to end, and takes their range. */
    public void setChartArea(ChartRect chartRect, ChartRect tickRect, int start, int end) {
        this.chartRect = chartRect;
        this.tickRect = tickRect;
        startIndex = start;
        setBaseEIndex(end);
        visibleCount = endIndex;
        gridCount = Math.max(1, endIndex - start);
        calculateMaxMin();
        calculateMidPosXRect();
    }

    public boolean isShowingTick() {
        return m_bShowingTick;
    }

    /** The height in chartRect of value: the range's top at the top; -1E20 stays. */
    public double getConvertPosition(double value) {
        if (value == -1E20)
            return -1E20;
        if (maxValue == minValue)
            return chartRect.top + chartRect.height / 2;
        return chartRect.bottom - (value - minValue) * chartRect.height / (maxValue - minValue);
    }

    /** The middle of row index's slot. */
    public double getMidPosX(int index) {
        if (rectPositions != null && index >= 0 && index < rectPositions.length)
            return rectPositions[index].left + rectPositions[index].width / 2;
        double slot = chartRect.width / gridCount;
        return chartRect.right - slot * (endIndex - index) + slot / 2;
    }
}
