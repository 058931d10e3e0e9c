/*
 * Holds the charts' named colours in a map that the private constructor fills once, shared through
 * a static instance. initChartColorManager must run before sharedChartColorManager, which
 * otherwise returns null. getColorArray lays custom colour strings over defaults, and getIntColor
 * looks up a name with a fallback name.
 */
package app.lib.chart.engine.util;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The charts' palette: each named colour (a price up, down or flat, the day chart's shades, the
 * frame's lines and texts).
 */
public class ChartColorManager {
    private static ChartColorManager shared = null;
    private final HashMap<String, Integer> colors = new HashMap<String, Integer>();

    private ChartColorManager() {
        colors.put("UPPER", Color.rgb(0xe0, 0x22, 0x22));
        colors.put("LOWER", Color.rgb(0x1e, 0x5e, 0xd8));
        colors.put("STEADY", Color.rgb(0x33, 0x33, 0x33));
        colors.put("day_chart_upper_start_color", Color.argb(0x90, 0xe0, 0x22, 0x22));
        colors.put("day_chart_upper_end_color", Color.argb(0x10, 0xe0, 0x22, 0x22));
        colors.put("day_chart_lower_start_color", Color.argb(0x10, 0x1e, 0x5e, 0xd8));
        colors.put("day_chart_lower_end_color", Color.argb(0x90, 0x1e, 0x5e, 0xd8));
        colors.put("view_manager_boundary_fill_color", Color.WHITE);
        colors.put("view_manager_boundary_stroke_line", Color.rgb(0xbb, 0xbb, 0xbb));
        colors.put("view_manager_bottom_tick_font", Color.rgb(0x55, 0x55, 0x55));
        colors.put("view_manager_price_tick_line", Color.rgb(0x88, 0x88, 0x88));
        colors.put("view_manager_time_grid_line", Color.rgb(0xdd, 0xdd, 0xdd));
        colors.put("indicator_right_tick_text_color", Color.rgb(0x55, 0x55, 0x55));
    }

    public static void initChartColorManager(Context context) {
        // Builds the instance only on the first call; later calls keep the first palette, and the
        // context is not used.
        if (shared == null)
            shared = new ChartColorManager();
    }

    public static ChartColorManager sharedChartColorManager() {
        return shared;
    }

    /** The colours of a series: each custom one that is set, else the default one. */
    public ArrayList<String> getColorArray(ArrayList<String> defaults, ArrayList<String> custom) {
        // Copies defaults so the caller's list is never changed; null defaults start an empty
        // list.
        ArrayList<String> colors = new ArrayList<String>(defaults == null ? new ArrayList<String>() : defaults);
        for (int i = 0; custom != null && i < custom.size(); i++)
            if (custom.get(i) != null && custom.get(i).length() > 0) {
                // A custom entry past the defaults' end is appended, and a null or empty one keeps
                // the default: defaults [a, b] with custom [null, x, y] gives [a, x, y].
                if (i < colors.size())
                    colors.set(i, custom.get(i));
                else
                    colors.add(custom.get(i));
            }
        return colors;
    }

    /** The colour of name, else of fallback, else black. */
    public int getIntColor(String name, String fallback) {
        // The fallback is looked up only when name is absent from the map; an unknown fallback too
        // gives black.
        Integer color = colors.containsKey(name) ? colors.get(name) : colors.get(fallback);
        return color == null ? Color.BLACK : color;
    }
}
