package app.lib.chart.engine.graph.data;

/** The title of one of an indicator's values. */
public class ChartTitle {
    public String label;
}
