/*
 * Draws one series, taken from element 3 of each source bar, as a line with a gradient-filled area
 * down to a baseline. calculate builds that series, and calculateMaxMin widens the value range
 * with it and resets the baseline. drawChart then maps the visible points to pixels, puts the
 * baseline just under the minimum, and strokes and fills the shared path with two vertical
 * gradients that split at the baseline. drawChart reads color entries 0 to 5, which the two color
 * setters pad with empty strings. The data label comes from a config entry keyed by the indicator
 * ID rounded down to tens.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader;

import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.config.ConfigManager;
import app.lib.chart.engine.shape.ChartPoint;
import app.lib.chart.engine.shape.ChartRect;
import app.lib.chart.engine.util.ColorUtils;
import app.chart.indicator.AbstractIndicator;
import app.lib.chart.engine.graph.data.ChartTitle;
import app.lib.chart.engine.graph.data.IndicatorProperty;
import app.lib.chart.engine.graph.data.UnitData;

import java.util.ArrayList;

public class GradientLineIndicator extends AbstractIndicator {
    // Base value of the filled area; -1E20 marks it as not yet set
    private double lastValue;

    public GradientLineIndicator(ChartContext chartContext,
            Paint paint2, int stdIndicatorId, int index) {
        super(chartContext, paint2, stdIndicatorId, index);

        lastValue = -1E20;

        // Looks up the label list under the ID rounded down to tens, here 40, and its DataText
        // child; addDataFormat reads the first entry, so the list must not be empty.
        dataLabels = (ArrayList<String>) ConfigManager.getInstance().getChildNode(infoBoardHash,
                new String[]{"" + (getIndicatorID() - getIndicatorID() % 10), "DataText"});

        visible = true;

        // Runs after dataLabels is assigned, because addDataFormat reads it.
        refreshParams();
    }

    @Override
    protected void refreshParams() {
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> arrTitle = new ArrayList<>();

        ChartTitle title = new ChartTitle();
        // Only one title is built, matching the single value per bar that calculate produces.
        title.label = dataLabels.get(0);
        arrTitle.add(title);

        indicatorData.setTitle((ArrayList<ChartTitle>) arrTitle);
    }

    @Override
    public void calculate() {
        UnitData[] slice = chartData.getChartDataFormat().getUnitData();
        // Cleared first so a missing or empty source leaves no stale series behind.
        indicatorData.setUnitData(null);
        if (slice == null) {
            return;
        }
        int length = slice.length;
        if (length == 0) {
            return;
        }
        UnitData[] unitData = new UnitData[length];
        for (int i = 0; i < length; i++) {
            // Keeps only element 3 of each source bar's data array, together with its date and
            // time, as the single value of the new bar.
            unitData[i] = new UnitData(slice[i].m_arrData[3]);
            unitData[i].m_strDate = slice[i].m_strDate;
            unitData[i].m_strTime = slice[i].m_strTime;
        }

        indicatorData.setUnitData((UnitData[]) unitData);

    }

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();

        double[][] multiRawData = indicatorData.getMultiRawData();
        // Only column 0 is scanned over startIndex to endIndex, and -1E20 entries are treated as
        // empty and skipped.
        for (int i = startIndex; i < endIndex; i++) {
            if (multiRawData[i][0] != -1E20) {
                maxValue = Math.max(maxValue, multiRawData[i][0]);
                minValue = Math.min(minValue, multiRawData[i][0]);
            }
        }
        // Resetting the baseline to the sentinel makes the next drawChart derive it again from the
        // new minimum.
        lastValue = -1E20;
        return;
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        if (visible == false) {
            return;
        }

        double[][] data = indicatorData.getMultiRawData();
        if (data == null) {
            return;
        }
        if (data.length < 1) {
            return;
        }

        ChartRect area = chartRect;
        int startPosition = getStartPosition(indicatorData);
        int dataCount = indicatorData.getDataCount();
        if (dataCount == 0) {
            return;
        }
        // Nothing is drawn when the start position is at or past the last visible bar; otherwise
        // the point count is, for example, visibleCount 50, dataCount 40, start 30 giving 10.
        if (Math.min(visibleCount, dataCount) - startPosition <= 0) {
            return;
        }

        int length = Math.min(visibleCount, dataCount) - startPosition;
        ChartPoint[] chartPoint = new ChartPoint[length];

        for (int i = 0; i < chartPoint.length; i++) {
            chartPoint[i] = new ChartPoint(-1E20, -1E20);
        }

        for (int i = 0; i < chartPoint.length; i++) {
            // Each point sits at its bar's middle x and at the pixel y of its column-0 value.
            chartPoint[i].x = getMidPosX(startPosition + i);
            chartPoint[i].y = getConvertPosition(data[startPosition + i][0]);
        }

        paint.setStyle(Style.FILL);

        // While the sentinel is still set, the baseline becomes one unit below the minimum, e.g.
        // minValue 10 gives 9, so the fill reaches below the lowest point.
        if (-1E20 == lastValue) {
            this.lastValue = this.minValue - 1.0;
        }

        double convertedZero = getConvertPosition(lastValue);
        // The baseline pixel is clamped to area.top above maxValue and to area.bottom below
        // minValue, so the default of min minus 1 lands on area.bottom unless the range is flat.
        convertedZero = lastValue > maxValue ? (area.top) : (lastValue < minValue ? (area.bottom) : convertedZero);
        // A flat range cannot be projected, so the baseline goes to the bottom when maxValue is
        // below lastValue, to the top when it is above, and one pixel above the middle when they
        // are equal.
        convertedZero = (maxValue == minValue ? (maxValue < lastValue ? (area.bottom) : (maxValue > lastValue ? (area.top)
                : area.bottom - area.height / 2.0 - 1)) : convertedZero);
        int IndexOfPointsOfDrawPath = Math.min(visibleCount, dataCount) - startPosition;

        // Vertical gradient from top to bottom with a hard break at the baseline fraction: colors
        // 1 to 2 above it and 5 to 4 below it. For example, top 0, height 200 and baseline 150
        // give stops 0, 0.75, 0.75 and 1.
        LinearGradient bigGradient = new LinearGradient((float) (area.right), (float) (area.top), (float) (area.right),
                (float) (area.bottom), new int[]{
                ColorUtils.colorFromString(this.colors.get(1)), ColorUtils.colorFromString(colors.get(2)),
                ColorUtils.colorFromString(colors.get(5)), ColorUtils.colorFromString(colors.get(4))},
                new float[]{0, (float) ((convertedZero - area.top) / (area.height)),
                        (float) ((convertedZero - area.top) / (area.height)), (float) (1)}, Shader.TileMode.CLAMP);

        // Uses the same split, but with solid color 0 above the baseline and solid color 3 below
        // it; it is used for the stroke.
        LinearGradient smallGradient = new LinearGradient((float) (area.right), (float) (area.top), (float) (area.right),
                (float) (area.bottom), new int[]{ColorUtils.colorFromString(colors.get(0)),
                ColorUtils.colorFromString(colors.get(0)), ColorUtils.colorFromString(colors.get(3)),
                ColorUtils.colorFromString(colors.get(3))}, new float[]{0, (float) ((convertedZero - area.top) / (area.height)),
                (float) ((convertedZero - area.top) / (area.height)), (float) (1)}, Shader.TileMode.CLAMP);
        if (maxValue != minValue) {
            setDashOption();

            // Each quadTo uses the previous point as its control point, which makes every segment
            // a straight line between neighbouring points.
            path.moveTo((float) chartPoint[0].x, (float) chartPoint[0].y);
            for (int i = 1; i < IndexOfPointsOfDrawPath; i++) {
                path.quadTo((float) chartPoint[i - 1].x, (float) chartPoint[i - 1].y, (float) chartPoint[i].x,
                        (float) chartPoint[i].y);
            }

            // When only one bar is visible, a one-pixel horizontal stub is added so the stroke has
            // some length.
            if (visibleCount - startPosition == 1) {
                path.quadTo((float) chartPoint[0].x, (float) chartPoint[0].y, (float) chartPoint[0].x + 1,
                        (float) chartPoint[0].y);
            }

            // The width comes from the indicator_line_width context attribute, and the earlier
            // width is put back right after the stroke.
            float oldStrokeWidth = paint.getStrokeWidth();
            paint.setStrokeWidth(((Number) this.context.getAttribute("indicator_line_width")).floatValue());
            paint.setShader(smallGradient);

            paint.setStyle(Style.STROKE);
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(oldStrokeWidth);

            paint.setShader(bigGradient);
            paint.setStyle(Style.FILL);

            // The same path, still ending at the last point, is closed down to the baseline,
            // across to the first point's x and back up, so the fill covers the area between the
            // line and the baseline.
            if (visibleCount - startPosition == 1) {
                path.quadTo((float) chartPoint[0].x + 1, (float) chartPoint[0].y, (float) chartPoint[0].x + 1,
                        (float) convertedZero);
                path.quadTo((float) chartPoint[0].x + 1, (float) convertedZero, (float) chartPoint[0].x,
                        (float) convertedZero);
            } else {
                path.quadTo((float) chartPoint[IndexOfPointsOfDrawPath - 1].x, (float) chartPoint[IndexOfPointsOfDrawPath - 1].y,
                        (float) chartPoint[IndexOfPointsOfDrawPath - 1].x, (float) convertedZero);
                path.quadTo((float) chartPoint[IndexOfPointsOfDrawPath - 1].x, (float) convertedZero, (float) chartPoint[0].x,
                        (float) convertedZero);
                path.quadTo((float) chartPoint[0].x, (float) convertedZero, (float) chartPoint[0].x, (float) chartPoint[0].y);

            }
            canvas.drawPath(path, paint);
            // Clearing the shader keeps the gradient from carrying over into later drawing with
            // this paint.
            paint.setShader(null);

        } else {
            // In a flat range every point shares one y, so a horizontal line is laid through the
            // middle of the area instead.
            this.path.moveTo((float) area.left, (float) (area.bottom - area.height / 2.0));
            this.path.quadTo((float) area.left, (float) (area.bottom - area.height / 2.0), (float) area.right,
                    (float) (area.bottom - area.height / 2.0));

            // When the value is above the baseline, color 0 is set and the line is drawn with the
            // big gradient. The path is then extended down to the baseline and back to the left
            // edge for the draw after the branch.
            if (maxValue > lastValue) {
                paint.setColor(ColorUtils.colorFromString(colors.get(0)));
                paint.setShader(bigGradient);
                canvas.drawPath(path, paint);

                path.quadTo((float) area.right, (float) (area.bottom - area.height / 2.0), (float) area.right,
                        (float) convertedZero);
                path.quadTo((float) area.right, (float) convertedZero, (float) area.left, (float) convertedZero);
            } else if (maxValue < lastValue) {
                paint.setColor(ColorUtils.colorFromString(colors.get(3)));
                paint.setShader(bigGradient);
                canvas.drawPath(path, paint);
                path.quadTo((float) area.right, (float) (area.bottom - area.height / 2.0), (float) area.right,
                        (float) convertedZero);
                path.quadTo((float) area.right, (float) convertedZero, (float) area.left, (float) convertedZero);
            } else {
                // When the value equals the baseline, the path is rebuilt from the points with no
                // dash effect and drawn as a 2-pixel stroke with the small gradient.
                Style bakStyle = paint.getStyle();
                paint.setPathEffect(null);
                path.reset();

                paint.setStyle(bakStyle);
                paint.setStrokeWidth(2f);
                path.moveTo((float) chartPoint[0].x, (float) chartPoint[0].y);
                for (int i = 1; i < IndexOfPointsOfDrawPath; i++) {
                    path.quadTo((float) chartPoint[i - 1].x, (float) chartPoint[i - 1].y, (float) chartPoint[i].x,
                            (float) chartPoint[i].y);
                }

                if (visibleCount - startPosition == 1) {
                    path.quadTo((float) chartPoint[0].x, (float) chartPoint[0].y, (float) chartPoint[0].x + 1,
                            (float) chartPoint[0].y);
                }
                paint.setShader(smallGradient);
                paint.setStyle(Style.STROKE);

            }
            canvas.drawPath(path, paint);
        }

        // The path field is reused across draws, so it is emptied here for the next call.
        this.path.reset();
    }


    @Override
    public int getIndicatorID() {
        return 40;
    }

    @Override
    public String getLabel() {
        // A missing, empty or literal "null" label falls back to the chart's code name.
        String label = (String) this.context.getAttribute("indicator_label");

        if (label != null && !label.equals("null") && label.length() != 0){
            return label;
        } else {
            return chartData.getCodeName();
        }
    }

    @Override
    public void setIndicatorColor() {
        super.setIndicatorColor();
        // Pads colors to six entries because drawChart reads indices 0 to 5. With 4 entries, the
        // loop runs for i = 6 and 5 and adds two empty strings.
        for (int i = 6, k = colors.size(); i > k; i--) {
            colors.add("");
        }
    }

    @Override
    public void setIndicatorPropertyData(IndicatorProperty indicatorPropertyData) {
        super.setIndicatorPropertyData(indicatorPropertyData);

        // Applies the same six-entry padding after new property data is set.
        for (int i = 6, k = colors.size(); i > k; i--) {
            colors.add("");
        }
    }
}
