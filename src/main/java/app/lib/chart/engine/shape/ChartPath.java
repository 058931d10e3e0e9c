package app.lib.chart.engine.shape;

import android.graphics.Path;

/** The path an indicator draws its line with. */
public class ChartPath extends Path {
}
