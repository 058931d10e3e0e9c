package app.lib.chart.engine.shape;

import android.graphics.RectF;

/** A rectangle in pixels: its left and top, its width and height, and its right and bottom from them. */
public class ChartRect {
    public double left, top, width, height, right, bottom;

    public ChartRect() {
    }

    public ChartRect(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.right = left + width;
        this.bottom = top + height;
    }

    public RectF convertRect() {
        return new RectF((float) left, (float) top, (float) right, (float) bottom);
    }
}
