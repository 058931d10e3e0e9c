package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.util.ColorUtils;

/**
 * An indicator whose rows are segments: each row runs from its column 0 value, at the slot
 * before, to its column 1 value, at its own slot.
 */
public abstract class SimpleIndicatorBase extends AbstractIndicator {

    public SimpleIndicatorBase(ChartContext context, Paint paint, int dataIndex, int arrayIndex) {
        super(context, paint, dataIndex, arrayIndex);
    }

    /** The first row of values that holds one, or their count when none does. */
    public int getStartPosition(double[] values) {
        int index = 0;
        while (index < values.length && values[index] == -1E20)
            index++;
        return index;
    }

    @Override
    public void drawChart(Canvas canvas) {
        double[][] data = indicatorData.getMultiRawData();
        if (!visible || data == null)
            return;
        float oldWidth = paint.getStrokeWidth();
        int oldColor = paint.getColor();
        paint.setStrokeWidth(((Number) context.getAttribute("indicator_line_width")).floatValue());
        paint.setColor(ColorUtils.colorFromString(colors.get(0)));
        setDashOption();
        for (int i = Math.max(startIndex, 0); i < Math.min(endIndex, data.length); i++)
            canvas.drawLine((float) getMidPosX(i - 1), (float) getConvertPosition(data[i][0]), (float) getMidPosX(i), (float) getConvertPosition(data[i][1]), paint);
        restoreDashOption();
        paint.setStrokeWidth(oldWidth);
        paint.setColor(oldColor);
    }
}
