package app.lib.chart.engine.config;

import java.util.HashMap;

import app.lib.chart.engine.shape.ChartFont;
import app.lib.chart.engine.shape.ChartLine;
import app.lib.chart.engine.util.ColorUtils;

/**
 * Turns the attribute tree's font and line entries (font_size, font_color; line_color,
 * line_width, line_dash) into the shapes that set a paint.
 */
public class ChartConverter {
    private static final ChartConverter instance = new ChartConverter();

    public static ChartConverter getInstance() {
        return instance;
    }

    /** The font of hash, or null when there is none. */
    public ChartFont convertHashtoChartFont(HashMap<String, Object> hash) {
        if (hash == null)
            return null;
        ChartFont font = new ChartFont();
        font.fontSize = ((Number) hash.get("font_size")).doubleValue();
        font.fontColor = ColorUtils.colorFromString((String) hash.get("font_color"));
        return font;
    }

    /** The line of hash, or null when there is none. */
    public ChartLine convertHashtoChartLine(HashMap<String, Object> hash) {
        if (hash == null)
            return null;
        ChartLine line = new ChartLine();
        line.lineColor = ColorUtils.colorFromString((String) hash.get("line_color"));
        line.lineWidth = ((Number) hash.get("line_width")).floatValue();
        if (hash.get("line_dash") != null) {
            java.util.List<?> dash = (java.util.List<?>) hash.get("line_dash");
            line.dash = new float[dash.size()];
            for (int i = 0; i < line.dash.length; i++)
                line.dash[i] = ((Number) dash.get(i)).floatValue();
        }
        return line;
    }
}
