package app.lib.chart.engine.util;

/** Colours written as "0xAARRGGBB". */
public class ColorUtils {

    /** The colour text names; an empty or missing one is transparent. */
    public static int colorFromString(String color) {
        if (color == null || color.length() == 0)
            return 0;
        return (int) Long.parseLong(color.startsWith("0x") ? color.substring(2) : color, 16);
    }
}
