package app.lib.chart.engine.shape;

/** A point in pixels. */
public class ChartPoint {
    public double x, y;

    public ChartPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
