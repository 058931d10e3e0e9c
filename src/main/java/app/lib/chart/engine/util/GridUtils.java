package app.lib.chart.engine.util;

import app.lib.chart.engine.shape.ChartRect;

/** The chart's slot widths and the averages its indicators take. */
public class GridUtils {

    /** The width of each of gridCount slots across rect. */
    public static int getGridWidth(ChartRect rect, int gridCount) {
        return gridCount <= 0 ? (int) rect.width : (int) (rect.width / gridCount);
    }

    /**
     * The simple moving average of values over period rows: each row's mean of it and the
     * period - 1 rows before it; -1E20 where fewer rows, or a row without a value, stand there.
     * Null without values or a period.
     */
    public static double[] MoveAverage(double[] values, int period) {
        if (values == null || period <= 0)
            return null;
        double[] average = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            average[i] = -1E20;
            if (i < period - 1)
                continue;
            double sum = 0;
            int k = i - period + 1;
            for (; k <= i && values[k] != -1E20; k++)
                sum += values[k];
            if (k > i)
                average[i] = sum / period;
        }
        return average;
    }
}
