package app.lib.chart.engine.graph.data;

import java.util.ArrayList;

/** An indicator's properties as its settings change them. */
public class IndicatorProperty {
    public ArrayList<String> color;
    public String label;
    public int option;
    public float width;
    public boolean visible;
    public ArrayList<Double> dashOption;
    public ArrayList<String> colorDefault;
    public ArrayList<Number> fillOption;
}
