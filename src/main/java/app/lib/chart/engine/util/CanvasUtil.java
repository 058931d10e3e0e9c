package app.lib.chart.engine.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.lib.chart.engine.shape.ChartPoint;
import app.lib.chart.engine.shape.ChartRect;

/** Drawing on the chart's canvas. */
public class CanvasUtil {

    /** Draws text at x, y aligned by align; the paint keeps its own alignment. */
    public static void drawText(Canvas canvas, String text, float x, float y, Paint paint, Paint.Align align) {
        Paint.Align old = paint.getTextAlign();
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
        paint.setTextAlign(old);
    }

    /** A dot at centre, drawn when it lies in clip. */
    public static void drawCircle(Canvas canvas, ChartRect clip, ChartPoint centre, double radius, Path path, Paint paint) {
        if (centre.x < clip.left || centre.x > clip.right || centre.y < clip.top || centre.y > clip.bottom)
            return;
        canvas.drawCircle((float) centre.x, (float) centre.y, (float) radius, paint);
    }

    public static void drawRect(Canvas canvas, ChartRect rect, Paint paint) {
        canvas.drawRect(rect.convertRect(), paint);
    }

    /** The line through points, inside clip. */
    public static void drawPath(Canvas canvas, ChartRect clip, ChartPoint[] points, Path path, Paint paint) {
        path.moveTo((float) points[0].x, (float) points[0].y);
        for (int i = 1; i < points.length; i++)
            path.lineTo((float) points[i].x, (float) points[i].y);
        canvas.save();
        canvas.clipRect(clip.convertRect());
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
