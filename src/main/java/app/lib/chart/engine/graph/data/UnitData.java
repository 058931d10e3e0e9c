package app.lib.chart.engine.graph.data;

/**
 * One bar of a chart series: its date and time and its values (open, high, low, close, volume, ...
 * in the order of the chart TR's grid columns).
 */
public class UnitData {
    public String m_strDate = "";
    public String m_strTime = "";
    public double[] m_arrData;

    public UnitData() {
    }

    /** A bar of one value. */
    public UnitData(double value) {
        m_arrData = new double[] { value };
    }
}
