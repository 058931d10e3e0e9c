/*
 * Provides the shared layout and drawing work for chart indicators. Subclasses supply calculate,
 * refreshParams, addDataFormat and getIndicatorID, and this base turns their rows of indicator
 * data into horizontal slot positions, value-axis ticks and a current-value marker on the chart's
 * edge. Settings are named attributes in a ChartContext. The constructor may narrow that context
 * to one entry of an indicator_array list, and the property setters write back into it before
 * calling refreshParams and, when needed, calculate. receiveChartData swaps in new chart data and
 * recalculates while visible, and drawGraph resets the path and hands off to drawChart.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;

import app.lib.chart.engine.graph.data.ChartData;
import app.lib.chart.engine.graph.data.ChartTitle;
import app.lib.chart.engine.graph.data.IndicatorData;
import app.lib.chart.engine.graph.data.IndicatorProperty;
import app.lib.chart.engine.graph.data.UnitData;
import app.lib.chart.engine.shape.ChartFont;
import app.lib.chart.engine.shape.ChartLine;
import app.lib.chart.engine.shape.ChartPath;
import app.lib.chart.engine.shape.ChartRect;
import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.config.ChartConverter;
import app.lib.chart.engine.config.ConfigManager;
import app.lib.chart.engine.util.CanvasUtil;
import app.lib.chart.engine.util.ChartColorManager;
import app.lib.chart.engine.util.ColorUtils;
import app.lib.chart.engine.util.GridUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row arrays from indicatorData use -1E20 in a column as the empty-value marker. The slot layout
 * and start-position code skip rows whose column 0 holds it.
 */
public abstract class AbstractIndicator extends IndicatorBase
{
    /**
     * Side selectors for drawTick and drawCurrentPriceTickBar. drawCurrentPriceTickBar draws on
     * the right for any value other than DRAW_TICK_LEFT.
     */
    public static final int DRAW_TICK_NONE = -1;
    public static final int DRAW_TICK_RIGHT = 0;
    public static final int DRAW_TICK_LEFT = 1;
    
    protected IndicatorEditListener editListener;

    protected IndicatorData indicatorData;

    protected ChartPath path;
    /**
     * Set from indicator_visible in drawGraph and receiveChartData. receiveChartData skips
     * calculation while it is false.
     */
    protected boolean visible;

    protected ArrayList<String> dataLabels;
    protected ArrayList<String> fillLabels;
    protected ArrayList<String> colorLabels;

    /**
     * Numeric parameters of the indicator, read from the context's indicator_index and replaced by
     * setIndicatorIndex.
     */
    protected ArrayList<Number> indicatorIndex;

    /**
     * When set, values are formatted with two decimals and drawTick starts from a step of 0.05.
     * receiveChartData updates it from the data only when fixedTickSteps is set.
     */
    protected boolean jisuType = false;
    /**
     * Selects the table-driven step widening in drawTick, and lets receiveChartData take jisuType
     * from the data.
     */
    protected boolean fixedTickSteps = false;
    /**
     * Minimum spacing between tick labels, measured in text heights.
     */
    protected double tickSpacingFactor = 1.5;

    /**
     * Enables the K and M abbreviations in formatValue.
     */
    protected boolean abbreviateValues = true; 

    /**
     * Fetched once from the ConfigManager singleton in the constructor.
     */
    protected HashMap<String, Object> infoBoardHash = null;
    /**
     * Colors resolved by ChartColorManager from the default and custom color lists.
     */
    protected ArrayList<String> colors;

    /**
     * Builds an indicator for data set dataIndex. Colors and indicatorIndex are first read from
     * the inherited context. When that context carries an indicator_array and arrayIndex is
     * non-negative, the indicator switches to a new ChartContext built from the current one,
     * overlays entry arrayIndex onto it and reads both values again, so the entry's values win. A
     * negative arrayIndex keeps the inherited context as it is.
     */
    public AbstractIndicator(ChartContext context, Paint paint, int dataIndex, int arrayIndex)
    {
        super(context, paint);

        this.infoBoardHash = ConfigManager.getInstance().getInfoBoardHash();
        this.indicatorIndex = (ArrayList<Number>) this.context.getAttribute("indicator_index");

        setIndicatorColor();

        path = new ChartPath();

        chartData.setDataIndex(dataIndex);

        indicatorData = new IndicatorData();

        if (this.context.getAttribute("indicator_array") != null && arrayIndex >= 0)
        {
            ArrayList<HashMap<String, Object>> indicatorList = (ArrayList<HashMap<String, Object>>) this.context.getAttribute("indicator_array");

            this.context = new ChartContext(this.context);
            // Cleared before the entry is overlaid, so the inherited custom color does not remain
            // unless the entry sets one.
            this.context.putAttributewithData("indicator_custom_color", null);

            // indicatorList.get throws IndexOutOfBoundsException when arrayIndex is past the end
            // of the list.
            this.context.putAttributes(indicatorList.get(arrayIndex));
            // Cleared so this indicator's context does not itself carry the list of entries.
            this.context.putAttributewithData("indicator_array", null);
            this.indicatorIndex = (ArrayList<Number>) this.context.getAttribute("indicator_index");

            setIndicatorColor();
        }

    }

    /**
     * Formats a tick or label value. With abbreviateValues on, magnitudes from 100,000 up to under
     * a billion are shown in thousands with a K suffix, and larger ones in millions with M. Both
     * are rounded to whole numbers with grouping separators. Smaller magnitudes, and every value
     * when abbreviation is off, use getFormat. The tests use the absolute value, so negatives
     * abbreviate the same way.
     */
    protected String formatValue(double value)
    {
        if (abbreviateValues)
        {
            // Example: 2,500,000 gives 2,500K, 1,500,000,000 gives 1,500M, and 99,999 gives
            // 99,999, or 99,999.00 when jisuType is set.
            if (Math.abs(value) >= 100000 && Math.abs(value) < 1000000000)
            {
                return String.format("%,.0fK", value / 1000);
            }
            else if (Math.abs(value) >= 1000000000)
            {
                return String.format("%,.0fM", value / 1000000);
            }
            else
            {
                return String.format(getFormat(), value);
            }
        }
        else
        {
            return String.format(getFormat(), value);
        }
    }

    protected abstract void refreshParams();

    /**
     * Sets the paint's dash effect from the given context's indicator_line_dash_option list of
     * on/off lengths. An absent or empty list removes any effect. Unlike setDashOption, the
     * context is passed in, so a caller can style the paint from a context other than this
     * indicator's.
     */
    protected void applyDashOption(ChartContext context)
    {
        if (context.getAttribute("indicator_line_dash_option") != null)
        {
            ArrayList<Number> pattern = (ArrayList<Number>) context.getAttribute("indicator_line_dash_option");
            PathEffect dash;

            if (pattern.size() == 0)
            {
                paint.setPathEffect(null);
            }
            else
            {
                float[] values = new float[pattern.size()];
                for (int i = 0; i < values.length; i++)
                {
                    values[i] = pattern.get(i).floatValue();
                }

                // Phase 0 starts every path at the beginning of the first dash.
                dash = new DashPathEffect(values, 0f);
                paint.setPathEffect(dash);
            }

            return;
        }

        paint.setPathEffect(null);
    }

    protected abstract void addDataFormat();

    public abstract void calculate();

    /**
     * Resets the visible range and the value extremes before a subclass scans its data.
     * displayStart is startIndex clamped at 0. displayEnd is endIndex capped at the data count, or
     * 0 when there is no data. For example, startIndex -2, endIndex 120 and 100 rows give 0 to
     * 100.
     */
    public void calculateMaxMin()
    {
        displayStart = Math.max(0, startIndex);
        if (indicatorData.getMultiRawData() == null)
        {
            displayEnd = 0;
        }
        else
        {
            displayEnd = Math.min(endIndex, indicatorData.getDataCount());
        }

        // maxValue starts far below and minValue far above any real value, so the first value
        // compared replaces both. drawTick treats a maxValue still at -1E20 as nothing to draw.
        maxValue = -1E20;
        minValue = 1E20;
    }

    @Override
    public void calculateMidPosXRect()
    {
        double[][] data = indicatorData.getMultiRawData();
        if (data == null)
        {
            return;
        }

        int dataCount = data.length;
        if (dataCount == 0)
        {
            return;
        }

        // Only a negative startOffset matters: it becomes the count of extra empty slots after the
        // last row. A positive offset is treated as 0.
        int start = startOffset;

        if (start > 0)
        {
            start = 0;
        }

        dataCount = Math.max(dataCount, data.length);

        if (rectPositions != null && rectPositions.length > 0)
        {
            rectPositions = null;
        }

        // For example, 50 rows with startOffset -3 give 53 slots, and indexes 50 to 52 lie to the
        // right of the last row.
        rectPositions = new ChartRect[dataCount - start];

        for (int i = 0; i < rectPositions.length; i++)
        {
            rectPositions[i] = new ChartRect();
        }

        if (dynamicSpacing) 
        {
            // each slot is as wide as its share of the column 4 total
            int index = 0;
            double totalVolume = 0;
            double tAverage = 0;

            int lastIndex = Math.min(endIndex, data.length);

            index = startIndex;

            // Rows from startIndex whose column 0 holds the -1E20 empty marker get a zero-sized
            // slot and are left out of the width total.
            while (index < lastIndex)
            {
                if (data[index][0] == -1E20)
                {
                    rectPositions[index] = new ChartRect();
                }
                else
                {
                    break;
                }

                index++;
            }

            for (int i = index; i < endIndex; i++)
            {
                if (i < data.length && data[i][4] != -1E20)
                {
                    totalVolume += data[i][4];
                }
            }

            // Average column 4 value per row, from the first non-empty row to endIndex. It is the
            // width weight of slots that have no row of their own.
            tAverage = totalVolume / (endIndex - index);

            // Adds one average share per extra right-hand slot, so those slots take room from the
            // visible rows. With start -3 and lastIndex equal to endIndex, the loop runs three
            // times.
            for (int i = endIndex; i < lastIndex - start; i++)
            {
                totalVolume += tAverage;
            }

            double startPos = 0;
            double endPos = 0;

            // slots before the first valid row get the average width, laid out to the left
            for (int i = index - 1; i >= 0; i--)
            {
                double volumeWidth = tAverage / totalVolume * chartRect.width;
                startPos -= volumeWidth;
                rectPositions[i] = new ChartRect(startPos, 0, volumeWidth, 0);
            }

            // Each row's slot begins where the previous one ended. Its width is its column 4 value
            // divided by the total, times the chart width, and an empty value gives a zero width.
            // Example: values 30 and 70 on a 400-pixel chart with no extra slots give slots of 120
            // and 280 pixels starting at 0 and 120, before the gap is taken off.
            for (int i = index; i < endIndex; i++)
            {
                if (data.length > i)
                {
                    double vol = data[i][4] == -1E20 ? 0 : data[i][4];
                    double volumeWidth = vol / totalVolume * chartRect.width;
                    endPos += volumeWidth;

                    double left = endPos - volumeWidth;

                    // Takes a gap off the slot's drawn width without moving the next slot. Slots
                    // of at least 10 pixels lose 2, slots wider than 1 lose 1, and slots of 1
                    // pixel or less lose nothing.
                    if (volumeWidth >= 10)
                    {
                        volumeWidth -= 2;
                    }
                    else if (volumeWidth > 1)
                    {
                        volumeWidth -= 1;
                    }

                    vol = data[i][4];

                    rectPositions[i] = new ChartRect(left, 0, volumeWidth, 0);
                }
            }

            // Extra slots past endIndex get the average width and continue from the running
            // endPos.
            for (int i = endIndex; i < dataCount - start; i++)
            {
                double volumeWidth = tAverage / totalVolume * chartRect.width;
                rectPositions[i] = new ChartRect(endPos - volumeWidth, 0, volumeWidth, 0);

                endPos += volumeWidth;
            }
        }
        else 
        {
            // GridUtils.getGridWidth supplies the equal slot width for gridCount columns.
            int rectWidth = GridUtils.getGridWidth(chartRect, gridCount); 

            for (int i = 0; i < dataCount - start; i++) 
            {
                // Slots are placed counting back from the right edge by gridCount columns, so with
                // start 0 row endIndex - 1 ends at the right edge. Example: right 500, width 400,
                // gridCount 40, endIndex 50 and start 0 put row 49 at 490 and row 10 at 100, the
                // left edge. Earlier rows fall left of the chart.
                double leftPos = this.chartRect.right - this.chartRect.width * (endIndex - start - i) / gridCount;

                rectPositions[i] = new ChartRect(leftPos, 0, rectWidth, 0);
            }
        }
    }

    /**
     * Hook called by drawGraph after the path has been reset. It does nothing here, so an
     * indicator that does not override it draws no series.
     */
    public void drawChart(Canvas canvas)
    {

    }

    /**
     * Draws a label for the last row's value (row endIndex - 1) on the chart's right or left edge.
     * The label is a filled pointer shape whose tip sits at the value's vertical position, holding
     * the value text and, for indicators below ID 100, the percent change on a second line. Below
     * ID 100 it reads chart unit data, IDs 900 to 999 and 4000 upward read the indicator's own
     * rows, and all other IDs draw nothing.
     */
    public void drawCurrentPriceTickBar(Canvas canvas, int leftright)
    {
        // Enabled only when the grandparent context node's chart_region_current_price attribute is
        // present and true.
        if (context.getParentNode().getParentNode().getAttribute("chart_region_current_price") == null)
        {
            return;
        }

        if (!(Boolean) context.getParentNode().getParentNode().getAttribute("chart_region_current_price"))
        {
            return;
        }

        if (endIndex <= 0)
        {
            return;
        }

        if (chartData.getChartDataFormat().getUnitData() == null)
        {
            return;
        }

        // The unit data must reach row endIndex - 1, because the branch below 100 and the branch
        // for 9020 and 9030 read that row.
        if (chartData.getChartDataFormat().getUnitData().length < endIndex)
        {
            return;
        }

        String changeStr = "";
        String valueStr = "";

        double currentValue;

        double xPos = 0;
        String borderColor = "0xff9ec965";
        int backgroundColor = ColorUtils.colorFromString(borderColor);

        if (getIndicatorID() < 100) 
        {
            UnitData[] unitData = chartData.getChartDataFormat().getUnitData();

            // Column 3 of the last unit row is the current value. The reference is the previous
            // row's column 3, or column 0 of the only row when endIndex is 1.
            currentValue = unitData[endIndex-1].m_arrData[3];

            double oldValue;
            if (endIndex == 1)
            {
                oldValue = unitData[0].m_arrData[0];
            }
            else
            {
                oldValue = chartData.getChartDataFormat().getUnitData()[endIndex-2].m_arrData[3];
            }

            // Percent change against the reference: current 105 and reference 100 give 5.00%. A
            // zero reference gives an infinite or NaN change in floating point.
            double change = (currentValue - oldValue) / oldValue * 100;

            valueStr = String.format(getFormat(), currentValue);
            changeStr = String.format("%.02f%%",change);  

            // A rising value switches the border to one color and a falling value to another. No
            // change keeps the initial color.
            if (change > 0)
            {
                borderColor = "0xfff26f78";
            }
            else if (change < 0)
            {
                borderColor = "0xff1584cf";
            }

            backgroundColor = ColorUtils.colorFromString(borderColor);

            // xPos holds the vertical pixel position from getConvertPosition, and the pointer
            // below is drawn at that height.
            xPos = getConvertPosition(currentValue);
        }
        else if (getIndicatorID() >= 900 && getIndicatorID() < 1000) 
        {
            // IDs 900 to 999 place the pointer at column 0 of the last indicator row. The text
            // shows column 1 when the row has more than one column, otherwise column 0, rounded to
            // a whole number with grouping.
            if (indicatorData.getMultiRawData() == null)
            {
                return;
            }

            if (indicatorData.getMultiRawData().length < endIndex)
            {
                return;
            }

            double[] fData = indicatorData.getMultiRawData()[endIndex-1];

            currentValue = fData[0];

            xPos = getConvertPosition(fData[0]);
            if (fData.length > 1){
                valueStr = String.format("%,.0f",fData[1]);    
            }
            else
            {
                valueStr = String.format("%,.0f",fData[0]);  
            }

            backgroundColor = getLabelColor();
        }
        else if (getIndicatorID() < 4000)
        {
            // IDs from 100 to 899 and from 1000 to 3999 draw no marker.
            return;
        }
        else 
        {
            if (indicatorData.getMultiRawData() == null)
            {
                return;
            }

            if (indicatorData.getMultiRawData().length < endIndex)
            {
                return;
            }

            // ID 6300 colors the marker with the first entry of its resolved color list.
            if (getIndicatorID() == 6300)
            {
                ArrayList<String> colorArray = ChartColorManager.sharedChartColorManager().getColorArray((ArrayList<String>) context.getAttribute("indicator_color"), (ArrayList<String>) context.getAttribute("indicator_custom_color"));

                borderColor = colorArray.get(0);
                backgroundColor = ColorUtils.colorFromString(borderColor);
            }

            // IDs 9020 and 9030 take the marker color from the sign of unit data column 8 or 9 in
            // the last row: UPPER for positive, LOWER for negative and STEADY for zero.
            if (getIndicatorID() == 9020 || getIndicatorID() == 9030) 
            {
                double value = 0;

                if (getIndicatorID() == 9020) 
                {
                    value = chartData.getChartDataFormat().getUnitData()[endIndex-1].m_arrData[8];
                }
                else
                {
                    value = chartData.getChartDataFormat().getUnitData()[endIndex-1].m_arrData[9];
                }

                if (value > 0) 
                {
                    backgroundColor = ChartColorManager.sharedChartColorManager().getIntColor("UPPER", "");
                }
                else if (value < 0) 
                {
                    backgroundColor = ChartColorManager.sharedChartColorManager().getIntColor("LOWER", "");
                }
                else
                {
                    backgroundColor = ChartColorManager.sharedChartColorManager().getIntColor("STEADY", "");
                }
            }

            // For IDs 4000 and up, column 0 of the last indicator row gives both the text,
            // formatted by getFormat, and the position.
            double[] fData = indicatorData.getMultiRawData()[endIndex-1];

            currentValue = fData[0];
            valueStr = String.format(getFormat(), currentValue);

            xPos = getConvertPosition(currentValue);
        }

        // Style, color and text size of the shared paint are saved here and restored at the end,
        // so other drawing sees them unchanged.
        int oldColor = paint.getColor();
        Style oldStyle = paint.getStyle();
        float oldSize = paint.getTextSize();

        paint.setStyle(Style.FILL);
        paint.setColor(backgroundColor);

        ChartConverter converter = ChartConverter.getInstance();
        ChartFont font = converter.convertHashtoChartFont((HashMap<String, Object>) context.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_price_tick_font"));
        // The marker text uses the price tick font from the great-grandparent context node's
        // view_manager_price_tick_font.
        paint.setTextSize((float) font.fontSize);

        int currentAscent = (int) Math.ceil(paint.ascent());
        int currentDescent = (int) Math.ceil(paint.descent());

        // Box height is one text line, doubled when a change string must fit under the value. For
        // example, ascent -12 and descent 3 give 15, or 30 with a change line.
        double height = currentDescent - currentAscent;
        if (changeStr.length() != 0)
        {
            height = height * 2;
        }

        float updownStartX = 0;
        float updownStartY = 0;

        // Left side: the tip touches chartRect.left and the box runs out to tickRect.left, with a
        // slanted edge height / 5 wide next to the tip.
        if (leftright == DRAW_TICK_LEFT)
        {
            Path path = new Path();
            path.moveTo((float) this.chartRect.left, (float) xPos);
            path.lineTo((float) (this.chartRect.left - height / 5), (float) (xPos - height / 2));
            path.lineTo((float) this.tickRect.left, (float) (xPos - height / 2));
            path.lineTo((float) this.tickRect.left, (float) (xPos + height / 2));
            path.lineTo((float) (this.chartRect.left - height / 5), (float) (xPos + height / 2));
            path.close();
            canvas.drawPath(path, this.paint);

            paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("indicator_right_tick_text_color", ""));
            CanvasUtil.drawText(canvas, valueStr, (float) (this.chartRect.left + height / 5 + valueStr.length() * currentAscent), (float) (xPos - height / 2 - currentAscent), paint, Align.LEFT);

            updownStartX = (float) (this.chartRect.left + height / 5 + valueStr.length() * currentAscent);
            updownStartY = (float) (xPos + height / 2 - currentDescent);
        }
        else 
        {
            // Right side: the tip touches chartRect.right, the slanted edge spans height / 5, and
            // the box extends height / 5 past tickRect.right.
            Path path = new Path();
            path.moveTo((float) this.chartRect.right, (float) xPos);
            path.lineTo((float) (this.chartRect.right + height / 5), (float) (xPos - height / 2));
            path.lineTo((float) (this.tickRect.right + height / 5), (float) (xPos - height / 2));
            path.lineTo((float) (this.tickRect.right + height / 5), (float) (xPos + height / 2));
            path.lineTo((float) (this.chartRect.right + height / 5), (float) (xPos + height / 2));
            path.close();
            canvas.drawPath(path, this.paint);

            paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("indicator_right_tick_text_color", ""));
            CanvasUtil.drawText(canvas, valueStr, (float) (this.chartRect.right + height / 5), (float) (xPos - height / 2 - currentAscent), paint, Align.LEFT);
            updownStartX = (float) (this.chartRect.right + height / 5);
            updownStartY = (float) (xPos + height / 2 - currentDescent);
        }

        // Draws the percent change on the second line from the same start point. changeStr stays
        // empty for every ID of 100 or above.
        CanvasUtil.drawText(canvas, changeStr, updownStartX, updownStartY, paint, Align.LEFT);

        paint.setTextSize(oldSize);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }

    /**
     * Clears the path, reads visibility from indicator_visible, which must hold a non-null Boolean
     * here, then calls drawChart. drawChart's own code decides whether to honour visible.
     */
    public void drawGraph(Canvas canvas)
    {
        this.path.reset();

        this.visible = (Boolean) context.getAttribute("indicator_visible");

        drawChart(canvas);
    }

    /**
     * Draws value labels and optional horizontal grid lines on the left or right of the chart for
     * the range minValue to maxValue set by the subclass. It picks a round step from the size of
     * the range and of minValue, then widens the step until the labels fit the plot height. It
     * then draws a label at each multiple of the step strictly between minValue and maxValue whose
     * text stays inside the plot.
     */
    public void drawTick(Canvas canvas, int rightOrLeftTick, boolean gridLine)
    {
        if (maxValue == -1E20 || minValue == -1E20)
        {
            return;
        }

        ChartRect chartRect = this.chartRect;
        // A flat range has no span to divide, so a single label for that value is drawn at the
        // vertical middle of the plot.
        if (maxValue == minValue)
        {
            if (maxValue == -1E20)
            {
                return;
            }

            Align oldAlign = paint.getTextAlign();
            int oldColor = paint.getColor();
            Style oldStyle = paint.getStyle();
            float oldSize = paint.getTextSize();
            float oldWidth = paint.getStrokeWidth();

            if (rightOrLeftTick == DRAW_TICK_LEFT)
            {
                paint.setTextAlign(Align.RIGHT);
            }
            else
            {
                paint.setTextAlign(Align.LEFT);
            }

            String valueStr = formatValue(minValue);

            // Pixel row halfway between bottom and top. The value is not converted through
            // getConvertPosition here.
            double midValue = chartRect.bottom - chartRect.height / 2;

            ChartConverter converter = ChartConverter.getInstance();

            ChartLine line = converter.convertHashtoChartLine((HashMap<String, Object>) context.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_price_tick_grid_line"));
            line.setPaint(paint);

            if (gridLine)
            {
                canvas.drawLine((float) chartRect.left, (float) midValue, (float) chartRect.right, (float) midValue, paint);
            }

            line.restore(paint);

            ChartFont font = converter.convertHashtoChartFont((HashMap<String, Object>) context.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_price_tick_font"));
            font.setPaint(paint);

            if (rightOrLeftTick == DRAW_TICK_LEFT)
            {
                canvas.drawText(valueStr, (float) chartRect.left - 3, (float) midValue + 5, paint);
            }
            else
            {
                canvas.drawText(valueStr, (float) chartRect.right + 3, (float) midValue + 5, paint);
            }

            paint.setTextAlign(oldAlign);
            paint.setColor(oldColor);
            paint.setStyle(oldStyle);
            paint.setTextSize(oldSize);
            paint.setStrokeWidth(oldWidth);

            return;
        }

        Align oldAlign = paint.getTextAlign();
        int oldColor = paint.getColor();
        Style oldStyle = paint.getStyle();
        float oldSize = paint.getTextSize();
        float oldWidth = paint.getStrokeWidth();

        double gap = maxValue - minValue;

        // Base step from the span, in a 1-5-10 ladder. For example, a span of 3,000 falls under
        // 5,000 and gives 500.
        double lvalue = 1;
        if (gap < 5)
            lvalue = 1;
        else if (gap < 50)
            lvalue = 5;
        else if (gap < 200)
            lvalue = 10;
        else if (gap < 500)
            lvalue = 50;
        else if (gap < 2000) 
            lvalue = 100;
        else if (gap < 5000) 
            lvalue = 500;
        else if (gap < 20000)
            lvalue = 1000;
        else if (gap < 50000) 
            lvalue = 5000;
        else if (gap < 200000) 
            lvalue = 10000;
        else if (gap < 500000) 
            lvalue = 50000;
        else if (gap < 2000000) 
            lvalue = 100000;
        else if (gap < 5000000) 
            lvalue = 500000;
        else if (gap < 20000000)
            lvalue = 1000000;
        else if (gap < 50000000) 
            lvalue = 5000000;
        else if (gap < 200000000) 
            lvalue = 10000000;
        else if (gap < 500000000) 
            lvalue = 50000000;
        else if (gap < 2000000000) 
            lvalue = 100000000;
        else
            lvalue = 500000000;

        // A second step from minValue's size, so large values get at least a moderately round
        // step. For example, minValue 12,000 gives 50.
        double gLvalue = 1;
        if (minValue < 1000)
            gLvalue = 1;
        else if (minValue < 5000) 
            gLvalue = 5;
        else if  (minValue < 10000) 
            gLvalue = 10;
        else if (minValue < 50000) 
            gLvalue = 50;
        else if (minValue  < 100000) 
            gLvalue = 100;
        else if (minValue < 500000) 
            gLvalue = 500;
        else
            gLvalue = 1000;

        // The larger of the two steps wins. Span 3,000 with minValue 12,000 gives max(50, 500) =
        // 500.
        double val = Math.max(gLvalue, lvalue);

        // jisuType data always starts from a step of 0.05, whatever the range.
        if (jisuType)
        {
            val = 0.05;
        }

        // Number of steps covering the span, at least 1. A span of 3,000 over a step of 500 gives
        // 6.
        int count = (int) Math.ceil(Math.abs(maxValue - minValue) / val);
        if (Math.abs(maxValue - minValue) <= val)
        {
            count = 1;
        }

        ChartConverter converter = ChartConverter.getInstance();

        ChartFont font = converter.convertHashtoChartFont((HashMap<String, Object>) context.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_price_tick_font"));
        if (font != null)
        {
            font.setPaint(paint);
        }

        int currentAscent = (int) Math.ceil(paint.ascent());
        int currentDescent = (int) Math.ceil(paint.descent());

        int height = currentDescent - currentAscent;
        // How many labels fit: the plot height divided by tickSpacingFactor text heights. A
        // 300-pixel plot with 15-pixel text allows round(300 / 22.5) = 13, so 6 steps need no
        // widening.
        int tickMaxCount = (int) Math.round((chartRect.bottom - chartRect.top) / (tickSpacingFactor * height)); 

        if (count > tickMaxCount)
        {
            if (fixedTickSteps)
            {
                // Compares the integer parts of log10(val / 5) and log10(val). They match when val
                // begins with 5 (500 gives 2 and 2) and differ when val begins with 1 and is at
                // least 10 (100 gives 1 and 2). That result selects the multiplier table.
                int temp = (int) Math.log10(val / 5);
                int temp2 = (int) Math.log10(val);
                if (temp == temp2) 
                {
                    int[] coun = { 2, 10, 20, 100, 200, 1000, 2000, 10000,
                            20000, 100000, 200000, 1000000, 2000000, 10000000,
                            20000000, 100000000, 200000000 };
                    int tempIndex = -1;
                    for (int i = 0; i < 17; i++)
                    {
                        // Takes the first multiplier m for which (count - m * tickMaxCount) / m,
                        // in integer arithmetic, is at most 1, meaning count / m is roughly no
                        // more than one above tickMaxCount. Example: step 500, count 40 and
                        // tickMaxCount 13 give 7 for m = 2 and -9 for m = 10, so the step becomes
                        // 5,000.
                        if (Math.round((count - coun[i] * tickMaxCount)
                                / coun[i]) <= 1)
                        {
                            tempIndex = i;
                            break;
                        }
                    }

                    // When no multiplier in the table is enough, the step is scaled by a fixed
                    // large factor.
                    if (tempIndex == -1)
                    {
                        val = val * 1000000000;
                    }
                    else
                    {
                        val = val * coun[tempIndex];
                    }
                }
                else 
                {
                    int[] coun = { 5, 10, 50, 100, 500, 1000, 5000, 10000,
                            50000, 100000, 500000, 1000000, 5000000, 10000000,
                            50000000, 100000000, 500000000 };
                    int tempIndex = -1;
                    for (int i = 0; i < 17; i++)
                    {
                        if (Math.round((count - coun[i] * tickMaxCount)
                                / coun[i]) <= 1)
                        {
                            tempIndex = i;
                            break;
                        }
                    }

                    if (tempIndex == -1)
                    {
                        val = val * 5000000000.0;
                    }
                    else
                    {
                        val = val * coun[tempIndex];
                    }
                }
            }
            else 
            {
                double temp;

                // Without fixed steps, the multiplier is count / tickMaxCount in integer division,
                // cut to its leading digit times its power of ten. A zero tickMaxCount uses 1.
                if (tickMaxCount != 0)
                {
                    temp = count / tickMaxCount;
                }
                else
                {
                    temp = 1;
                }

                // Example: count 260 and tickMaxCount 13 give 20; log10 truncates to 1, the
                // leading digit is 2, and the multiplier is 20. Count 40 gives 3 and a multiplier
                // of 3.
                double temp2 = (int) Math.log10(temp);

                temp = (int) (temp / Math.pow(10, temp2));
                temp2 = (int) (temp * Math.pow(10, temp2));

                val = val * temp2;
            }
        }

        double lStart = 0;

        // Rounds minValue to the nearest multiple of the step, then floors it: minValue 12,000
        // with step 500 gives 24 * 500 = 12,000. With a fractional step such as 0.05, the floor
        // leaves a whole number, and the loop below steps up from there.
        lStart = (int) ((minValue + val / 2) / val);
        lStart = (int) Math.floor(lStart * val);

        ChartLine line = converter.convertHashtoChartLine((HashMap<String, Object>) context.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_price_tick_grid_line"));

        if (rightOrLeftTick == DRAW_TICK_LEFT)
        {
            paint.setTextAlign(Align.RIGHT);
        }
        else
        {
            paint.setTextAlign(Align.LEFT);
        }

        int maxCount = 0;
        // Moves to the first multiple strictly above minValue, so no label sits on the lower edge;
        // 12,000 becomes 12,500.
        while (lStart <= minValue)
        {
            lStart = lStart + val;
        }

        while (lStart < maxValue)
        {
            String valueStr = formatValue(lStart);

            double yPos = getConvertPosition(lStart);

            // A label whose text would cross the plot's bottom or top is skipped. The value still
            // advances, and the skipped label does not count toward maxCount.
            if (Math.ceil(paint.descent()) + yPos > chartRect.bottom)
            {
                lStart = lStart + val;
                continue;
            }

            if (Math.ceil(paint.ascent()) + yPos < chartRect.top)
            {
                lStart = lStart + val;
                continue;
            }

            maxCount++;

            if (font != null)
            {
                font.setPaint(paint);

                // DRAW_TICK_NONE reaches neither branch, so in this loop it draws grid lines
                // without labels.
                if (rightOrLeftTick == DRAW_TICK_LEFT)
                {
                    canvas.drawText(valueStr, (float) chartRect.left - 3, (float) yPos + 5, paint);
                }
                else if (rightOrLeftTick == DRAW_TICK_RIGHT)
                {
                    canvas.drawText(valueStr, (float) chartRect.right + 3, (float) yPos + 5, paint);
                }
            }

            line.setPaint(paint);

            if (gridLine)
            {
                canvas.drawLine((float) chartRect.left, (int) yPos, (float) chartRect.right, (int) yPos, paint);
            }

            line.restore(paint);

            lStart = lStart + val;
        }

        // no tick fitted: draw two ticks at a third and two thirds instead
        if (maxCount == 0)
        {
            String valueStr = formatValue(minValue + (maxValue - minValue) * 2 / 3);

            double yPos = getConvertPosition(minValue + (maxValue - minValue) * 2 / 3);

            font.setPaint(paint);

            if (rightOrLeftTick == DRAW_TICK_LEFT)
            {
                canvas.drawText(valueStr, (float) chartRect.left - 3, (float) yPos + 5, paint);
            }
            else
            {
                canvas.drawText(valueStr, (float) chartRect.right + 3, (float) yPos + 5, paint);
            }

            line.setPaint(paint);
            if (gridLine) 
            {
                canvas.drawLine((float) chartRect.left, (int) yPos, (float) chartRect.right, (int) yPos, paint);
            }

            line.restore(paint);

            valueStr = formatValue(minValue + (maxValue - minValue) / 3);
            yPos = getConvertPosition(minValue + (maxValue - minValue) / 3);

            font.setPaint(paint);

            if (rightOrLeftTick == DRAW_TICK_LEFT)
            {
                canvas.drawText(valueStr, (float) chartRect.left - 3, (float) yPos + 5, paint);
            }
            else
            {
                canvas.drawText(valueStr, (float) chartRect.right + 3, (float) yPos + 5, paint);
            }

            line.setPaint(paint);
            if (gridLine)
            {
                canvas.drawLine((float) chartRect.left, (int) yPos, (float) chartRect.right, (int) yPos, paint);
            }

            line.restore(paint);
        }

        // Restores the five paint settings saved before the step search.
        paint.setTextAlign(oldAlign);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
        paint.setTextSize(oldSize);
        paint.setStrokeWidth(oldWidth);
    }

    public double[][] getArrData()
    {
        return indicatorData.getMultiRawData();
    }

    /**
     * Returns the indicator row at index, or null when there is no data or when index lies before
     * startIndex or past the last row.
     */
    public double[] getData(int index)
    {
        if (indicatorData.getMultiRawData() == null)
        {
            return null;
        }

        if (index >= indicatorData.getMultiRawData().length || index < startIndex)
        {
            return null;
        }

        return indicatorData.getMultiRawData()[index];
    }

    /**
     * Number pattern for labels and markers: two decimals for jisuType data, whole numbers
     * otherwise, both with grouping separators.
     */
    public String getFormat()
    {
        if (jisuType)
        {
            return "%,.2f";
        }
        return "%,.0f";
    }

    public IndicatorData getIndicatorData()
    {
        return indicatorData;
    }

    public abstract int getIndicatorID();

    public ArrayList<Number> getIndicatorIndex()
    {
        return indicatorIndex;
    }

    /**
     * Packs the indicator's current settings from its context into a new IndicatorProperty, and
     * setIndicatorPropertyData writes the same fields back. option defaults to 0 when unset.
     * indicator_line_width and indicator_visible must be present, because they are unboxed
     * directly.
     */
    public IndicatorProperty getIndicatorPropertyData()
    {
        IndicatorProperty ip = new IndicatorProperty();

        ip.color = (ArrayList<String>) context.getAttribute("indicator_custom_color");
        ip.label = (String) context.getAttribute("indicator_label");
        ip.option = context.getAttribute("indicator_option") == null ? 0 : ((Number) context.getAttribute("indicator_option")).intValue();
        ip.width = ((Number) context.getAttribute("indicator_line_width")).floatValue();
        ip.visible = (Boolean) context.getAttribute("indicator_visible");
        ip.dashOption = (ArrayList<Double>) context.getAttribute("indicator_line_dash_option");
        ip.colorDefault = (ArrayList<String>) context.getAttribute("indicator_color");
        ip.fillOption = (ArrayList<Number>) context.getAttribute("indicator_color_fill_option");

        return ip;
    }

    public String[] getInformationBoardTitle()
    {
        return getTitle();
    }

    /**
     * Returns indicator_label, or the first title when the label is null, empty or the literal
     * text null. Returns null only when that fallback is needed and there are no titles.
     */
    public String getLabel()
    {
        String label = (String) context.getAttribute("indicator_label");

        if (label == null || label.equals("null") || label.length() == 0)
        {
            if (getTitle().length == 0)
            {
                return null;
            }

            label = getTitle()[0];
        }

        return label;
    }

    /**
     * Uses the named color in indicator_label_color when it is set and non-empty. Otherwise it
     * uses the first entry of the resolved default/custom color list.
     */
    public int getLabelColor()
    {
        int tickColor;

        if ((String) context.getAttribute("indicator_label_color") == null || ((String) context.getAttribute("indicator_label_color")).length() == 0)
        {
            ArrayList<String> colorArray = ChartColorManager.sharedChartColorManager().getColorArray((ArrayList<String>) context.getAttribute("indicator_color"), (ArrayList<String>) context.getAttribute("indicator_custom_color"));

            tickColor = ColorUtils.colorFromString(colorArray.get(0));
        }
        else
        {
            tickColor = ChartColorManager.sharedChartColorManager().getIntColor((String) context.getAttribute("indicator_label_color"), "");
        }

        return tickColor;
    }

    public ChartPath getPath()
    {
        return this.path;
    }

    /**
     * Finds the first row from startIndex whose column 0 is not the -1E20 empty marker, searching
     * up to endIndex or the row count, whichever is smaller. If every row in that span is empty,
     * it returns that smaller bound. For example, startIndex 0, endIndex 100 and rows 0 to 19
     * empty give 20.
     */
    public int getStartPosition(IndicatorData indicatorData)
    {
        int index = 0;
        double[][] data = indicatorData.getMultiRawData();

        int lastIndex = Math.min(endIndex, data.length);
        index = startIndex;

        while (index < lastIndex)
        {
            if (data[index][0] != -1E20)
            {
                return index;
            }

            index++;
        }

        return index;
    }

    /**
     * Copies the data's title labels into an array, putting an empty string where a label is null.
     * An empty title list gives an empty array.
     */
    public String[] getTitle()
    {
        ArrayList<ChartTitle> titles = this.indicatorData.getTitle();

        String[] labels = new String[titles.size()];

        for (int index = 0; index < labels.length; index++)
        {
            if (titles.get(index).label != null)
            {
                labels[index] = titles.get(index).label;
            }
            else
            {
                labels[index] = "";
            }
        }

        return labels;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Replaces this indicator's chart data with the incoming object, first moving the old object's
     * event listener and base-data flag onto it so they survive the swap. A null argument leaves
     * everything unchanged.
     */
    public void receiveChartData(ChartData chartData)
    {
        if (chartData == null)
        {
            return;
        }

        this.chartData.getDataIndex();
        boolean isBaseData = this.chartData.isBaseData();

        ChartData.OnAxChartDataEventListener listener = this.chartData.getOnAxChartDataEventListener();

        this.chartData = chartData;
        chartData.setOnAxChartDataEventListener(listener);
        this.chartData.setBaseData(isBaseData);

        // Only indicators with fixed tick steps take jisuType from the new data's properties;
        // others keep their current value.
        if (fixedTickSteps == true)
        {
            jisuType = this.chartData.getChartDataProperty().m_isJisuType;
        }

        // Visibility is refreshed from the context when set. calculate runs only for a visible
        // indicator, so a hidden one keeps its previous results.
        if (context.getAttribute("indicator_visible") != null)
        {
            visible = (Boolean) context.getAttribute("indicator_visible");
        }

        if (visible)
        {
            calculate();
        }
    }

    /**
     * Removes the data from the chart data object, then tells the edit listener.
     * setOnIndicatorEditListener must have been called first, because editListener is used without
     * a check.
     */
    public void removeIndicator()
    {
        chartData.removeChartData();
        editListener.onIndicatorRemove(this);
    }

    protected void restoreDashOption()
    {
        paint.setPathEffect(null);
    }

    /**
     * Sets endIndex to count, except that it stays 0 while the indicator has no computed data, so
     * later range and drawing code sees nothing to show.
     */
    @Override
    public void setBaseEIndex(int count)
    {
        endIndex = count;
        if (indicatorData.getMultiRawData() == null)
        {
            endIndex = 0;
        }
    }

    /**
     * Same dash handling as applyDashOption, but always from this indicator's own context.
     * restoreDashOption clears the effect again.
     */
    protected void setDashOption()
    {
        if (context.getAttribute("indicator_line_dash_option") != null)
        {
            ArrayList<Number> pattern = (ArrayList<Number>) context.getAttribute("indicator_line_dash_option");
            PathEffect dash = null;

            if (pattern.size() == 0)
            {
                paint.setPathEffect(null);
            }
            else
            {
                float[] values = new float[pattern.size()];
                for (int i = 0; i < values.length; i++)
                {
                    values[i] = pattern.get(i).floatValue();
                }

                dash = new DashPathEffect(values, 0);
                paint.setPathEffect(dash);
            }

            return;
        }

        paint.setPathEffect(null);
    }

    /**
     * Resolves colors from the default list in indicator_color and any override in
     * indicator_custom_color through ChartColorManager. The constructor calls it again after
     * switching to an array entry's context.
     */
    public void setIndicatorColor()
    {
        colors = ChartColorManager.sharedChartColorManager().getColorArray((ArrayList<String>) context.getAttribute("indicator_color"), (ArrayList<String>) context.getAttribute("indicator_custom_color"));
    }

    /**
     * Stores a new copy of the given parameter list in the field and in the context. It then runs
     * refreshParams before calculate, so the calculation uses the new parameters.
     */
    public void setIndicatorIndex(ArrayList<Number> indicatorIndex)
    {
        this.indicatorIndex = new ArrayList<Number>(indicatorIndex);
        this.context.putAttributewithData("indicator_index", this.indicatorIndex);

        refreshParams();
        calculate();
    }

    /**
     * Writes edited settings back into the context and the resolved color list, then calls
     * refreshParams. calculate runs again only when the option or the visibility changed; changes
     * to label, width, dash or colors alone only refresh parameters.
     */
    public void setIndicatorPropertyData(IndicatorProperty ip)
    {
        // The old option and visibility are read before being overwritten, defaulting to 0 and
        // true when unset, for the comparison at the end.
        int oldOption = (Number) context.getAttribute("indicator_option") != null ? ((Number) context.getAttribute("indicator_option")).intValue() : 0;
        boolean oldVisible = (Boolean) context.getAttribute("indicator_visible") != null ? (Boolean) context.getAttribute("indicator_visible") : true;

        context.putAttributewithData("indicator_label", ip.label);

        context.putAttributewithData("indicator_visible", ip.visible);
        context.putAttributewithData("indicator_line_width", ip.width);

        context.putAttributewithData("indicator_option", ip.option);
        context.putAttributewithData("indicator_line_dash_option", ip.dashOption);

        // colors is resolved from the property object itself rather than re-read from the context.
        this.colors = ChartColorManager.sharedChartColorManager().getColorArray(ip.colorDefault, ip.color);
        context.putAttributewithData("indicator_custom_color", ip.color);
        context.putAttributewithData("indicator_color_fill_option", ip.fillOption);

        refreshParams();

        if (oldOption != ip.option || oldVisible != ip.visible)
        {
            calculate();
        }
    }

    public void setOnIndicatorEditListener(IndicatorEditListener listener)
    {
        this.editListener = listener;
    }

    /**
     * Callbacks to the owner of the indicator; removeIndicator reports through onIndicatorRemove.
     */
    public interface IndicatorEditListener
    {
        void onIndicatorEdit();
        void onIndicatorRemove(AbstractIndicator indicator);
        void onSetBaseSIndexwithEIndexwithCount(int sIndex, int eIndex, int count);
    }
}
