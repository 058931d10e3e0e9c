/*
 * setPaint saves the Paint's colour, width, path effect and style in the old fields before
 * applying this line's stroke, and restore writes those saved values back, so each restore must
 * follow its own setPaint on the same Paint.
 */
package app.lib.chart.engine.shape;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

/** A line's colour, width and dash: setPaint applies them, restore puts the paint's own back. */
public class ChartLine {
    public int lineColor;
    public float lineWidth = 1;
    public float[] dash;
    private int oldColor;
    private float oldWidth;
    private PathEffect oldEffect;
    private Paint.Style oldStyle;

    public void setPaint(Paint paint) {
        oldColor = paint.getColor();
        oldWidth = paint.getStrokeWidth();
        oldEffect = paint.getPathEffect();
        oldStyle = paint.getStyle();
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        // A null dash draws a solid line; otherwise dash gives alternating on and off lengths,
        // starting at phase 0.
        paint.setPathEffect(dash == null ? null : new DashPathEffect(dash, 0));
    }

    public void restore(Paint paint) {
        paint.setColor(oldColor);
        paint.setStrokeWidth(oldWidth);
        paint.setPathEffect(oldEffect);
        paint.setStyle(oldStyle);
    }
}
