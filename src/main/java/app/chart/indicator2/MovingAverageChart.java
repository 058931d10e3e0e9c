/*
 * Plots moving averages of two raw data columns against each other. calculate averages raw columns
 * 3 and 4 over period bars and stores them as two-value rows. calculateMaxMin sets the vertical
 * range from the first value through the superclass's maxValue and minValue, and the horizontal
 * range from the second value through this class's own fields. drawChart joins the points into a
 * line with dated markers at both ends, and drawTick adds value labels and vertical grid lines
 * along the bottom. calculateMaxMin must run before drawing so that convertToX and the tick labels
 * use the current range.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.HashMap;

import app.lib.chart.engine.graph.data.ChartTitle;
import app.lib.chart.engine.graph.data.UnitData;
import app.chart.indicator.AbstractIndicator;
import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.config.ChartConverter;
import app.lib.chart.engine.config.ConfigManager;
import app.lib.chart.engine.shape.ChartFont;
import app.lib.chart.engine.shape.ChartLine;
import app.lib.chart.engine.shape.ChartPoint;
import app.lib.chart.engine.shape.ChartRect;
import app.lib.chart.engine.util.CanvasUtil;
import app.lib.chart.engine.util.ColorUtils;
import app.lib.chart.engine.util.GridUtils;

public class MovingAverageChart extends AbstractIndicator {
    /**
     * Horizontal range, kept apart from the superclass's fields of the same name and set by
     * calculateRange; a maxValue of -1.0E20 means no value was found.
     */
    private double maxValue;
    private double minValue;
    /**
     * Number of bars averaged, read from the first indicator parameter in refreshParams; calculate
     * does nothing when it is zero or negative.
     */
    int period;

    public MovingAverageChart(ChartContext chartContext, Paint paint, int i, int i2) {
        super(chartContext, paint, i, i2);
        // The config node key is the indicator ID rounded down to a multiple of ten, so 710 gives
        // "710". Labels must be loaded before refreshParams runs, because the title it builds uses
        // the first one.
        this.dataLabels = (ArrayList) ConfigManager.getInstance().getChildNode(this.infoBoardHash, new String[]{String.valueOf(getIndicatorID() - (getIndicatorID() % 10)), "DataText"});
        refreshParams();
    }

    /**
     * Draws value labels under the chart area, with a vertical grid line per label, across the
     * horizontal range kept by calculateRange. It picks a round step from the range and the lowest
     * value, and widens the step when the labels would not fit the width. It falls back to two
     * labels when no stepped tick lands inside the area.
     */
    private void drawTickLabels(Canvas canvas) {
        // Skips drawing when calculateRange found no value and left maxValue at its -1.0E20
        // sentinel.
        if (this.maxValue != -1.0E20d && this.minValue != -1.0E20d) {
            // Font and grid line styles are read from attributes three context levels up.
            ChartFont chartFont = ChartConverter.getInstance().convertHashtoChartFont((HashMap) this.context.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_bottom_tick_font"));
            ChartLine convertHashtoChartLine = ChartConverter.getInstance().convertHashtoChartLine((HashMap) this.context.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_time_grid_line"));
            chartFont.setPaint(this.paint);
            // width of a wide sample label, used to decide how many ticks fit
            int ceil = (int) Math.ceil((double) this.paint.measureText("9,999,999"));
            double max = this.maxValue;
            double min = this.minValue;
            // A zero-width range cannot be stepped through, so a single label and line go at the
            // horizontal middle of the chart area.
            if (max == min) {
                if (max == -1.0E20d) {
                    return;
                }
                String valueOf = formatValue(min);
                double center = this.chartRect.left + this.chartRect.width / 2.0d;
                if (chartFont != null) {
                    this.paint.setColor(chartFont.fontColor);
                    chartFont.setPaint(this.paint);
                    int labelWidth = (int) Math.ceil((double) this.paint.measureText(valueOf));
                    float fontSpacing = this.paint.getFontSpacing();
                    double halfWidth = labelWidth / 2;
                    CanvasUtil.drawText(canvas, valueOf, (float) center, (float) this.chartRect.bottom + fontSpacing, this.paint, Paint.Align.CENTER);
                    convertHashtoChartLine.setPaint(this.paint);
                    canvas.drawLine((float) center, (float) this.chartRect.top, (float) center, (float) this.chartRect.bottom, this.paint);
                    convertHashtoChartLine.restore(this.paint);
                }
                return;
            }
            double step;
            // jisuType uses a fixed step of 0.1. Otherwise the step is the larger of two choices:
            // one picked from the width of the range and one picked from the lowest value, so
            // large values with small swings still get coarse steps.
            if (this.jisuType) {
                step = 0.1d;
            } else {
                double range = max - min;
                double rangeStep;
                if (range < 5.0d) {
                    rangeStep = 1.0d;
                } else if (range < 50.0d) {
                    rangeStep = 5.0d;
                } else if (range < 200.0d) {
                    rangeStep = 10.0d;
                } else if (range < 500.0d) {
                    rangeStep = 50.0d;
                } else if (range < 2000.0d) {
                    rangeStep = 100.0d;
                } else if (range < 5000.0d) {
                    rangeStep = 500.0d;
                } else if (range < 20000.0d) {
                    rangeStep = 1000.0d;
                } else if (range < 50000.0d) {
                    rangeStep = 5000.0d;
                } else if (range < 200000.0d) {
                    rangeStep = 10000.0d;
                } else if (range < 500000.0d) {
                    rangeStep = 50000.0d;
                } else if (range < 2000000.0d) {
                    rangeStep = 100000.0d;
                } else if (range < 5000000.0d) {
                    rangeStep = 500000.0d;
                } else if (range < 2.0E7d) {
                    rangeStep = 1000000.0d;
                } else if (range < 5.0E7d) {
                    rangeStep = 5000000.0d;
                } else if (range < 2.0E8d) {
                    rangeStep = 1.0E7d;
                } else if (range < 5.0E8d) {
                    rangeStep = 5.0E7d;
                } else if (range < 2.0E9d) {
                    rangeStep = 1.0E8d;
                } else {
                    rangeStep = 5.0E8d;
                }
                double lowest = this.minValue;
                double minStep;
                if (lowest < 1000.0d) {
                    minStep = 1.0d;
                } else if (lowest < 5000.0d) {
                    minStep = 5.0d;
                } else if (lowest < 10000.0d) {
                    minStep = 10.0d;
                } else if (lowest < 50000.0d) {
                    minStep = 50.0d;
                } else if (lowest < 100000.0d) {
                    minStep = 100.0d;
                } else if (lowest < 500000.0d) {
                    minStep = 500.0d;
                } else if (lowest < 1000000.0d) {
                    minStep = 1000.0d;
                } else if (lowest < 5000000.0d) {
                    minStep = 5000.0d;
                } else if (lowest < 1.0E7d) {
                    minStep = 10000.0d;
                } else if (lowest < 5.0E7d) {
                    minStep = 50000.0d;
                } else if (lowest < 1.0E8d) {
                    minStep = 100000.0d;
                } else if (lowest < 5.0E8d) {
                    minStep = 500000.0d;
                } else {
                    minStep = 1000000.0d;
                }
                // Example: min 12000 and max 12040 give a range of 40 and a range step of 5, while
                // the low of 12000 gives 50, so the step is 50. For min 950 and max 1180, the
                // range 230 gives 50 and the low gives 1, so the step is again 50.
                step = Math.max(minStep, rangeStep);
            }
            // Number of steps across the range, forced to 1 when the range fits in one step; a
            // range of 230 with step 50 gives ceil(4.6) = 5.
            int tickCount = (int) Math.ceil(Math.abs(this.maxValue - this.minValue) / step);
            if ((this.maxValue - this.minValue) <= step) {
                tickCount = 1;
            }
            // How many sample-width labels, spaced by tickSpacingFactor, fit across the chart
            // width; it is kept at least 1.
            int tickRoom = (int) (((double) this.chartRect.width) / (this.tickSpacingFactor * ((double) ceil)));
            if (tickRoom < 1) {
                tickRoom = 1;
            }
            // too many ticks for the available width: widen the step
            if (tickCount > this.tickSpacingFactor * ((double) tickRoom)) {
                // With fixed steps, the step is multiplied by the first entry m for which
                // (tickCount - m*tickRoom)/m, in integer division, rounds to 1 or less. If no
                // entry matches, a very large factor is used instead.
                if (this.fixedTickSteps) {
                    // The truncated logarithms agree when step/5 stays in the same decade as step,
                    // as for 50 (log10 10 = 1, log10 50 ≈ 1.7 truncates to 1). Then the
                    // multipliers 2, 10, 20… turn 50 into 100, 500, 1000…. For a step such as 10
                    // (log10 2 ≈ 0.3 truncates to 0), the other list of 5, 10, 50… applies, giving
                    // 50, 100, 500….
                    if (((int) Math.log10(step / 5.0d)) == ((int) Math.log10(step))) {
                        int[] multipliers = {2, 10, 20, 100, 200, 1000, 2000, 10000, 20000, 100000, 200000, 1000000, 2000000, 10000000, 20000000};
                        int index = 0;
                        while (true) {
                            if (index >= 15) {
                                index = -1;
                                break;
                            }
                            // Example: tickCount 20 and tickRoom 4. m = 2 gives (20-8)/2 = 6,
                            // still too many, while m = 10 gives (20-40)/10 = -2, so a step of 50
                            // becomes 500.
                            if (Math.round((tickCount - multipliers[index] * tickRoom) / multipliers[index]) <= 1) {
                                step *= (double) multipliers[index];
                                break;
                            }
                            index++;
                        }
                        if (index == -1) {
                            step *= 1.0E9d;
                        }
                    } else {
                        int[] multipliers = {5, 10, 50, 100, 500, 1000, 5000, 10000, 50000, 100000, 500000, 1000000, 5000000, 10000000, 50000000, 100000000, 500000000};
                        int index = 0;
                        while (true) {
                            if (index >= 17) {
                                index = -1;
                                break;
                            }
                            if (Math.round((tickCount - multipliers[index] * tickRoom) / multipliers[index]) <= 1) {
                                step *= (double) multipliers[index];
                                break;
                            }
                            index++;
                        }
                        if (index == -1) {
                            step *= 5.0E9d;
                        }
                    }
                } else {
                    // Otherwise the step is multiplied by the leading digit of tickCount/tickRoom
                    // times its power of ten. 37 ticks over a room of 4 gives 9 by integer
                    // division, so the step grows ninefold; 250 over 3 gives 83, which is trimmed
                    // to 80.
                    double perRoom = tickRoom != 0 ? tickCount / tickRoom : 1;
                    double exponent = (double) ((int) Math.log10(perRoom));
                    double leading = (double) ((int) (perRoom / Math.pow(10.0d, exponent)));
                    double multiplier = (double) ((int) (leading * Math.pow(10.0d, exponent)));
                    step *= multiplier;
                }
            }
            // Rounds minValue/step to the nearest whole step, and the loop below then moves up
            // until the first tick lies strictly above minValue. For min 95 and step 50,
            // (95+25)/50 = 2.4 truncates to 2, giving tick 100.
            double first = (double) ((int) ((this.minValue + (step / 2.0d)) / step));
            double tick = (double) ((int) Math.floor(first * step));
            while (tick <= this.minValue) {
                tick += step;
            }
            int drawnCount = 0;
            // Ticks stop before maxValue, or once their position reaches the right edge of the
            // area.
            while (!(tick >= this.maxValue)) {
                double tickX = convertToX(tick);
                if (tickX >= this.chartRect.right) {
                    break;
                }
                String formatValue2 = formatValue(tick);
                chartFont.setPaint(this.paint);
                double halfWidth = ((int) Math.ceil((double) this.paint.measureText(formatValue2))) / 2;
                double labelLeft = tickX - halfWidth;
                // A label is drawn only when its left edge, half its measured width left of the
                // tick, falls inside the chart area; skipped ticks do not count as drawn.
                if (!(labelLeft > this.chartRect.right) && !(labelLeft < this.chartRect.left)) {
                    if (chartFont != null) {
                        Math.ceil((double) this.paint.measureText(formatValue2));
                        float fontSpacing = this.paint.getFontSpacing();
                        float xPos = (float) tickX;
                        CanvasUtil.drawText(canvas, formatValue2, xPos, (float) this.chartRect.bottom + fontSpacing, this.paint, Paint.Align.CENTER);
                        convertHashtoChartLine.setPaint(this.paint);
                        canvas.drawLine(xPos, (float) this.chartRect.top, xPos, (float) this.chartRect.bottom, this.paint);
                        convertHashtoChartLine.restore(this.paint);
                    }
                    drawnCount++;
                }
                tick += step;
            }
            // no tick fitted: fall back to two labels at a third and two thirds
            if (drawnCount == 0) {
                // Values are interpolated on the range, so these labels sit a third and two thirds
                // of the way across the plotted span. fontSpacing is read before the label font is
                // applied to the paint, and both labels reuse it.
                String formatValue3 = formatValue(this.minValue + (this.maxValue - this.minValue) * 2.0d / 3.0d);
                double convertPosition3 = convertToX(this.minValue + (this.maxValue - this.minValue) * 2.0d / 3.0d);
                float fontSpacing = this.paint.getFontSpacing();
                if (chartFont != null) {
                    this.paint.setColor(chartFont.fontColor);
                    chartFont.setPaint(this.paint);
                    Math.ceil((double) this.paint.measureText(formatValue3));
                    float position = (float) convertPosition3;
                    CanvasUtil.drawText(canvas, formatValue3, position, (float) this.chartRect.bottom + fontSpacing, this.paint, Paint.Align.CENTER);
                    convertHashtoChartLine.setPaint(this.paint);
                    canvas.drawLine(position, (float) this.chartRect.top, position, (float) this.chartRect.bottom, this.paint);
                    convertHashtoChartLine.restore(this.paint);
                }
                String formatValue4 = formatValue(this.minValue + (this.maxValue - this.minValue) / 3.0d);
                double convertPosition4 = convertToX(this.minValue + (this.maxValue - this.minValue) / 3.0d);
                if (chartFont != null) {
                    this.paint.setColor(chartFont.fontColor);
                    chartFont.setPaint(this.paint);
                    Math.ceil((double) this.paint.measureText(formatValue4));
                    float position = (float) convertPosition4;
                    CanvasUtil.drawText(canvas, formatValue4, position, (float) this.chartRect.bottom + fontSpacing, this.paint, Paint.Align.CENTER);
                    convertHashtoChartLine.setPaint(this.paint);
                    canvas.drawLine(position, (float) this.chartRect.top, position, (float) this.chartRect.bottom, this.paint);
                    convertHashtoChartLine.restore(this.paint);
                }
            }
        }
    }

    // maps a value onto the horizontal axis of the chart area
    private double convertToX(double d) {
        // The -1.0E20 sentinel for a missing value passes through unchanged.
        if (d == -1.0E20d) {
            return -1.0E20d;
        }
        double left = this.chartRect.left;
        double width = this.chartRect.width;
        // The plotted span is 19/20 of the width and starts 1/40 in, leaving 1/40 free on each
        // side. With left 0 and width 400, start is 10 and span is 380, so minValue maps to 10 and
        // maxValue to 390.
        float start = (float) (left + width / 40.0d);
        float span = (float) (width * 19.0d / 20.0d);
        // An empty range cannot be divided by, so a value of zero is placed at the start and any
        // other value at the middle.
        if (this.maxValue == this.minValue) {
            if (this.maxValue == 0.0d) {
                return start;
            }
            return start + span / 2.0f;
        }
        return ((double) start) + (d - this.minValue) * ((double) span) / (this.maxValue - this.minValue);
    }

    /**
     * Sets the horizontal range from the second value of the visible rows, from startIndex
     * inclusive to endIndex exclusive, skipping -1.0E20 entries. When nothing is found, maxValue
     * stays at -1.0E20 and minValue at 1.0E20, and no margins are applied.
     */
    private void calculateRange() {
        this.maxValue = -1.0E20d;
        this.minValue = 1.0E20d;
        double[][] multiRawData = this.indicatorData.getMultiRawData();
        for (int i = this.startIndex; i < this.endIndex; i++) {
            double value = multiRawData[i][1];
            if (value != -1.0E20d) {
                this.maxValue = Math.max(this.maxValue, value);
                this.minValue = Math.min(this.minValue, value);
            }
        }
        if (this.maxValue != -1.0E20d && this.minValue != 1.0E20d) {
            // Margins are proportional to the values themselves, not to the range; with minValue
            // 100 and minMarginRatio 0.05, the low end moves to 95.
            this.minValue -= this.minMarginRatio * this.minValue;
            this.maxValue += this.maxMarginRatio * this.maxValue;
        }
    }

    @Override
    protected void refreshParams() {
        // The period is the first indicator parameter; addDataFormat must follow because the title
        // shows it.
        this.period = ((Integer) this.indicatorIndex.get(0)).intValue();
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        ArrayList arrayList = new ArrayList();
        ChartTitle chartTitle = new ChartTitle();
        // The title is the first data label followed by the period in brackets, so a period of 25
        // appends "[25]".
        StringBuilder sb = new StringBuilder(String.valueOf((String) this.dataLabels.get(0)));
        sb.append("[");
        sb.append(this.period);
        sb.append("]");
        chartTitle.label = sb.toString();
        arrayList.add(chartTitle);
        this.indicatorData.setTitle(arrayList);
    }

    @Override
    public void calculate() {//移動平均線の計算を行う
        UnitData[] unitData = this.chartData.getChartDataFormat().getUnitData();
        // Unit data is cleared first, so every early return leaves the indicator empty rather than
        // holding stale results.
        this.indicatorData.setUnitData(null);
        if (unitData == null) {
            return;
        }
        int length = this.chartData.getChartDataFormat().getUnitData().length;
        if (length == 0 || this.period <= 0) {
            return;
        }
        // Columns 3 and 4 are averaged separately with the same period. Row i stores column 3's
        // average at index 0, which drawChart plots vertically, and column 4's average at index 1,
        // which it plots horizontally.
        double[] closePrice = this.chartData.getChartDataFormat().getRawData(3);
        double[] cp_avg = new double[length];
        double[] closePriceAll = this.chartData.getChartDataFormat().getRawData(4);
        double[] cva_all = new double[length];
        cp_avg = GridUtils.MoveAverage(closePrice, this.period);
        cva_all = GridUtils.MoveAverage(closePriceAll, this.period);
        // If either average cannot be produced, nothing is stored and the cleared data stays.
        if (cp_avg == null || cva_all == null) {
            return;
        }
        UnitData[] unitDataArr = new UnitData[length];
        for (int i = 0; i < length; i++) {
            unitDataArr[i] = new UnitData();
            UnitData unitData2 = this.chartData.getChartDataFormat().getUnitData()[i];
            // Date and time are copied from the source bar so that drawChart can label the end
            // markers.
            unitDataArr[i].m_strDate = unitData2.m_strDate;
            unitDataArr[i].m_strTime = unitData2.m_strTime;
            unitDataArr[i].m_arrData = new double[2];
            unitDataArr[i].m_arrData[0] = cp_avg[i];//移動平均データ
            unitDataArr[i].m_arrData[1] = cva_all[i];
        }
        this.indicatorData.setUnitData(unitDataArr);
        // Tells the listener that the indicator now spans all length rows, starting at index 0.
        this.editListener.onSetBaseSIndexwithEIndexwithCount(0, length, length);

    }

    @Override
    public void calculateMaxMin() {

        // The superclass range is widened by the first value, the vertical one, over the visible
        // rows. calculateRange then sets this class's own horizontal range from the second value.
        super.calculateMaxMin();
        double[][] multiRawData = this.indicatorData.getMultiRawData();
        for (int i = this.startIndex; i < this.endIndex; i++) {
            double value = multiRawData[i][0];
            if (value != -1.0E20d) {
                super.maxValue = Math.max(super.maxValue, value);
                super.minValue = Math.min(super.minValue, value);
            }

        }

        calculateRange();

    }

    @Override
    public int getIndicatorID() {
        // This ID also selects config node "710" for the data labels.
        return 710;
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        // Beyond the superclass's output, nothing is drawn when there are no rows, or when the
        // start position is not below the smaller of visibleCount and the row count.
        if (this.indicatorData.getMultiRawData() == null) {
            return;
        }
        if (this.indicatorData.getMultiRawData()[0].length < 1) {
            return;
        }
        int dataCount = this.indicatorData.getDataCount();
        if (dataCount == 0) {
            return;
        }
        int startPosition = getStartPosition(this.indicatorData);
        int min = Math.min(this.visibleCount, dataCount);
        if (startPosition >= min) {
            return;
        }
        // Points cover every row from startPosition to the last. x comes from the second value via
        // convertToX, and y from the first value via getConvertPosition.
        int pointCount = dataCount - startPosition;
        ChartPoint[] chartPointArr = new ChartPoint[pointCount];
        for (int i = startPosition; i < dataCount; i++) {
            double convertToX = convertToX(this.indicatorData.getMultiRawData()[i][1]);
            double convertPosition = getConvertPosition(this.indicatorData.getMultiRawData()[i][0]);
            chartPointArr[i - startPosition] = new ChartPoint(convertToX, convertPosition);
        }
        int size = this.colors.size();
        double markerSize = (double) ((int) 10.0d);
        // The 10×10 markers are centred on the first and last points by offsetting 5 in each
        // direction.
        ChartRect chartRect = new ChartRect((int) (chartPointArr[0].x - 5.0d), (int) (chartPointArr[0].y - 5.0d), markerSize, markerSize);
        String str = this.indicatorData.getDate()[startPosition];
        // Dates are split into the first four characters, the next two and the rest, joined by
        // slashes, so each date string needs at least six characters.
        String format = String.format("%s/%s/%s", new Object[]{str.substring(0, 4), str.substring(4, 6), str.substring(6)});
        ChartPoint chartPoint = chartPointArr[pointCount - 1];
        ChartRect chartRect2 = new ChartRect((int) (chartPoint.x - 5.0d), (int) (chartPoint.y - 5.0d), markerSize, markerSize);
        String str2 = this.indicatorData.getDate()[dataCount - 1];
        String format2 = String.format("%s/%s/%s", new Object[]{str2.substring(0, 4), str2.substring(4, 6), str2.substring(6)});
        ChartFont convertHashtoChartFont = ChartConverter.getInstance().convertHashtoChartFont((HashMap) this.context.getAttributeFromParent("view_manager_bottom_tick_font"));
        Math.ceil((double) this.paint.measureText(format));
        this.paint.setTextSize((float) convertHashtoChartFont.fontSize);
        this.paint.setColor(convertHashtoChartFont.fontColor);
        convertHashtoChartFont.setPaint(this.paint);
        float fontSpacing = this.paint.getFontSpacing();
        float halfSpacing = fontSpacing / 2.0f;
        // The first date is drawn left-aligned at the marker's right edge, half a font spacing
        // below its bottom.
        CanvasUtil.drawText(canvas, format, (float) chartRect.right, ((float) chartRect.bottom) + halfSpacing, this.paint, Paint.Align.LEFT);
        this.paint.setStyle(Paint.Style.FILL);
        // The start marker uses the first configured color, and so does the line when it is not
        // split by month.
        this.paint.setColor(ColorUtils.colorFromString((String) this.colors.get(0)));

        CanvasUtil.drawRect(canvas, chartRect, this.paint);

        // for this period the line changes color each time the month changes
        if (this.chartData.getRealtimePeriod() == 361) {
            // The month is taken from characters 4–5 of the date. Each change of month ends the
            // current path at that point, strokes it, and starts a new path there in the next
            // color, cycling through the colors. Segments therefore stay joined.
            int month = Integer.parseInt(this.indicatorData.getDate()[startPosition].substring(4, 6));
            this.paint.setStyle(Paint.Style.STROKE);
            this.path.moveTo((float) chartPointArr[0].x, (float) chartPointArr[0].y);
            int colorIndex = 0;
            // On the first pass the line goes to the starting point itself, since that point's
            // month equals the initial month.
            for (int i = 0; i < pointCount; i++) {
                int pointMonth = Integer.parseInt(this.indicatorData.getDate()[i + startPosition].substring(4, 6));
                if (month != pointMonth) {
                    this.path.lineTo((float) chartPointArr[i].x, (float) chartPointArr[i].y);
                    this.paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(this.path, this.paint);
                    this.path.reset();
                    colorIndex++;
                    this.paint.setColor(ColorUtils.colorFromString((String) this.colors.get(colorIndex % size)));
                    this.path.moveTo((float) chartPointArr[i].x, (float) chartPointArr[i].y);
                    month = pointMonth;
                } else {
                    this.path.lineTo((float) chartPointArr[i].x, (float) chartPointArr[i].y);
                }
            }
            // Strokes the last month's segment, which is still open when the loop ends.
            canvas.drawPath(this.path, this.paint);
        } else {
            Path path2 = new Path();
            this.paint.setStyle(Paint.Style.STROKE);
            // All points are drawn as one path in the first color.
            CanvasUtil.drawPath(canvas, this.chartRect, chartPointArr, path2, this.paint);
        }


        // The end marker is drawn after the line so it sits on top. It is filled with whatever
        // color the paint holds at this point: the last month's color, or otherwise the first
        // color.
        this.paint.setStyle(Paint.Style.FILL);
        CanvasUtil.drawRect(canvas, chartRect2, this.paint);
        Math.ceil((double) this.paint.measureText(format2));
        this.paint.setStyle(Paint.Style.STROKE);
        // Style, color and size are reset to the tick font because the paint still holds the line
        // settings.
        this.paint.setColor(convertHashtoChartFont.fontColor);
        this.paint.setTextSize((float) convertHashtoChartFont.fontSize);
        convertHashtoChartFont.setPaint(this.paint);
        CanvasUtil.drawText(canvas, format2, (float) chartRect2.right, (float) (chartRect2.bottom + (double) halfSpacing), this.paint, Paint.Align.LEFT);
    }

    @Override
    public void drawTick(Canvas canvas, int i, boolean z) {
        // Value labels are drawn along the bottom edge after the superclass ticks.
        super.drawTick(canvas, i, z);
        drawTickLabels(canvas);
    }
}
