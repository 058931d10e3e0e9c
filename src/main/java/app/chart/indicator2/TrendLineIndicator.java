/*
 * Draws a step line through element 3 (named close here) of the visible bars, with each step
 * colored by how its bar moved. computeColorIndexes sorts every bar into one of four color slots
 * from its open, its close and the previous close, adjusted by the indicator_option attribute.
 * calculate and refreshParams rerun it so colorIndexes follows the current data, and drawChart
 * reads it for every visible bar. calculateMaxMin widens the range with columns 1 and 2, and
 * realtime period 366 turns off both coloring and drawing.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.config.ConfigManager;
import app.lib.chart.engine.util.ColorUtils;
import app.chart.indicator.AbstractIndicator;
import app.lib.chart.engine.graph.data.ChartTitle;
import app.lib.chart.engine.graph.data.UnitData;

import java.util.ArrayList;

public class TrendLineIndicator extends AbstractIndicator {
    // Per-bar index into the color list
    private int[] colorIndexes;

    public TrendLineIndicator(ChartContext chartContext, Paint paint2, int indicatorType,
            int option) {
        super(chartContext, paint2, indicatorType, option);

        colorIndexes = null;
        fixedTickSteps = true;

        dataLabels = (ArrayList<String>) ConfigManager.getInstance().getChildNode(infoBoardHash,
                new String[]{"" + (getIndicatorID() - getIndicatorID() % 10), "DataText"});

        refreshParams();
    }

    private void computeColorIndexes() {
        // Cleared first so an early return leaves no colors from older data.
        colorIndexes = null;

        if (indicatorData.getMultiRawData() == null) {
            return;
        }


        // Period 366 leaves colorIndexes null, and drawChart returns on the same check before
        // reading it.
        if (chartData.getRealtimePeriod() == 366) {
            return;
        }
        int option = 0;
        // The option defaults to 0, which compares closes and decides flat bars by their level
        // against the last close.
        if(context.getAttribute("indicator_option")!=null)
            option = ((Number) this.context.getAttribute("indicator_option")).intValue();

        // ones digit: color of flat bars; tens digit 10: compare open instead of close with the last close
        int optionBase = option % 10;
        // optionTop is what remains after the ones digit, so only an exact 10 switches to the open
        // comparison. For example, option 12 gives base 2 and top 10, while 22 gives top 20 and
        // keeps the close comparison.
        int optionTop = option - optionBase;
        colorIndexes = new int[indicatorData.getDataCount()];
        if (colorIndexes.length == 0) {
            return;
        }

        int colorIndex = 0;
        double lastClose = 0;
        double[] data = indicatorData.getMultiRawData()[0];
        // Bar 0 has no previous close: rising gives 0, falling gives 3, and flat stays 0.
        colorIndex = data[0] < data[3] ? 0 : (data[0] > data[3] ? 3 : colorIndex);
        // lastClose starts at bar 0's own close, so the loop starts with bar 1.
        lastClose = data[3];
        colorIndexes[0] = colorIndex;
        for (int i = 1; i < (indicatorData.getDataCount()); i++) {
            data = indicatorData.getMultiRawData()[i];
            // preClose and close both read element 3, so without option 10 the test compares this
            // bar's close with the last close.
            double preClose = data[3];
            double open = data[0];
            double close = data[3];

            if (open < close) {
                // A rising bar gets 1 when its tested value is not above the last close, else 0.
                // For example, top 10, last close 100, open 98 and close 103 give 1.
                colorIndex = (optionTop == 10 ? (open <= lastClose) : (preClose <= lastClose)) ? 1 : 0;
            } else if (open > close) {
                // A falling bar gets 2 when its tested value is not below the last close, else 3.
                colorIndex = (optionTop == 10 ? (open >= lastClose) : (preClose >= lastClose)) ? 2 : 3;
            } else {
                if (optionBase == 1) {
                    colorIndex = 0;
                } else if(optionBase==2) {
                    colorIndex = 3;
                }else{
                    // A flat bar without a fixed color gets 0 when higher and 3 when lower. When
                    // it is equal, it keeps the previous bar's group: 2 or 3 gives 3, and 0 or 1
                    // gives 0.
                    double testClose = (optionTop == 10 ? open : preClose);
                    colorIndex = (testClose > lastClose) ? 0 : (testClose < lastClose ? 3
                            : (colorIndex > 1 ? 3 : 0));
                }
            }

            colorIndexes[i] = colorIndex;
            // The last close moves forward only after the bar has been colored against it.
            lastClose = close;

        }
    }

    @Override
    protected void refreshParams() {
        this.defaultVisible = false;

        addDataFormat();
        computeColorIndexes();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> arrTitle = new ArrayList<ChartTitle>();

        ChartTitle title0 = new ChartTitle();
        // Four titles are read, so the DataText list needs at least four entries.
        title0.label = dataLabels.get(0);
        arrTitle.add(title0);

        ChartTitle title1 = new ChartTitle();
        title1.label = dataLabels.get(1);
        arrTitle.add(title1);

        ChartTitle title2 = new ChartTitle();
        title2.label = dataLabels.get(2);
        arrTitle.add(title2);

        ChartTitle title3 = new ChartTitle();
        title3.label = dataLabels.get(3);
        arrTitle.add(title3);

        indicatorData.setTitle((ArrayList<ChartTitle>) arrTitle);
    }

    @Override
    public void calculate() {
        UnitData[] slice = chartData.getChartDataFormat().getUnitData();
        indicatorData.setUnitData(null);
        if (slice == null) {
            return;
        }

        // The source bars are used as they are, since coloring and drawing read elements 0 to 3.
        indicatorData.setUnitData((UnitData[]) slice);
        computeColorIndexes();
    }

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();

        double[][] multiRawData = indicatorData.getMultiRawData();
        for (int i = this.startIndex; i < endIndex; i++) {
            // Column 1 can only raise the maximum and column 2 can only lower the minimum over the
            // visible range.
            maxValue = Math.max(maxValue, multiRawData[i][1]);
            minValue = Math.min(minValue, multiRawData[i][2]);
        }
    }

    @Override
    public void drawChart(Canvas canvas) {
        if (chartData.getRealtimePeriod() == 366) {
            return;
        }
        double[][] data = indicatorData.getMultiRawData();
        if (data == null) {
            return;
        }
        int dataCount = indicatorData.getDataCount();
        if (dataCount == 0) {
            return;
        }
        int startPosition = getStartPosition(indicatorData);
        if (startPosition >= Math.min(visibleCount, dataCount)) {
            return;
        }
        paint.setStrokeWidth(1);
        // Anti-aliasing is switched off for the 1-pixel step lines and switched back on at the
        // end.
        paint.setAntiAlias(false);
        int colorIndex = colorIndexes[startPosition];
        paint.setColor(ColorUtils.colorFromString(colors.get(colorIndex)));
        paint.setStyle(Style.STROKE);
        double closePrice = getConvertPosition(data[startPosition][3]);
        double posX = getMidPosX(startPosition);
        // The first level runs flat from the start bar's middle to the next bar's middle, in the
        // start bar's color.
        this.path.moveTo((float) (posX), (float) closePrice);
        double nextPosX = getMidPosX(startPosition + 1);
        this.path.lineTo((float) (nextPosX), (float) closePrice);
        canvas.drawPath(path, paint);
        path.reset();

        // Each pass joins the current level to the close of bar startPosition + i with a vertical
        // at nextPosX, then runs flat to the following bar's middle, in that bar's color. On the
        // first pass the level is unchanged, so that step has no length.
        for (int i = 0; i < (Math.min(visibleCount, dataCount) - startPosition - 1); i++) {
            double nextClosePrice = getConvertPosition(data[startPosition + i][3]);
            double stepPosX = getMidPosX(startPosition + i + 1);
            colorIndex = colorIndexes[startPosition + i];
            paint.setColor(ColorUtils.colorFromString(colors.get(colorIndex)));
            paint.setStyle(Style.STROKE);
            path.moveTo((float) (nextPosX), (float) (closePrice));
            path.lineTo((float) nextPosX, (float) nextClosePrice);
            path.lineTo((float) stepPosX, (float) nextClosePrice);
            canvas.drawPath(path, paint);
            path.reset();

            closePrice = nextClosePrice;
            nextPosX = stepPosX;
        }

        path.reset();

        // The index reduces to min(visibleCount, dataCount) - 1, the last visible bar, which gets
        // only its closing vertical at nextPosX.
        colorIndex = colorIndexes[startPosition + Math.min(visibleCount, dataCount) - startPosition - 1];
        paint.setColor(ColorUtils.colorFromString(colors.get(colorIndex)));
        paint.setStyle(Style.STROKE);
        path.moveTo((float) (nextPosX), (float) (closePrice));
        closePrice = getConvertPosition(data[startPosition + Math.min(visibleCount, dataCount) - startPosition - 1][3]);
        path.lineTo((float) nextPosX, (float) (closePrice));
        canvas.drawPath(path, paint);

        paint.setAntiAlias(true);
    }

    @Override
    public int getIndicatorID() {
        return 70;
    }

    @Override
    public String getLabel() {
        // String.valueOf turns a missing attribute into the text "null", which the check below
        // treats as no label.
        String label = String.valueOf(context.getAttribute("indicator_label"));

        if (label != null && !label.equals("null") && label.length() != 0) {
            return label;
        } else {
            return chartData.getCodeName();
        }
    }
}
