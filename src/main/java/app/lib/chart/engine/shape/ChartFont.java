/*
 * setPaint puts the font size and colour on a Paint, with FILL style so the glyphs draw solid.
 */
package app.lib.chart.engine.shape;

import android.graphics.Paint;

/** A text's size and colour. */
public class ChartFont {
    public double fontSize;
    public int fontColor;

    public void setPaint(Paint paint) {
        paint.setTextSize((float) fontSize);
        paint.setColor(fontColor);
        paint.setStyle(Paint.Style.FILL);
    }
}
