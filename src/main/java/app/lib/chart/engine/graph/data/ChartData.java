package app.lib.chart.engine.graph.data;

import app.core.data.ChartSiseData;

/**
 * The data of one chart series as a chart TR reply fills it: the stock's name and code, its quote,
 * the bars, and the paging state for the next request.
 */
public class ChartData {

    /** How the series' values are read: an index's prices come as hundredths. */
    public static class ChartDataProperty {
        public boolean m_isJisuType;
    }

    /** The bars of the series, oldest first. */
    public static class ChartDataFormat {
        private UnitData[] unitData;

        public UnitData[] getUnitData() {
            return unitData;
        }

        public void setUnitData(UnitData[] rows) {
            unitData = rows;
        }

        /** Adds the rows of a further page: after the bars held (atEnd), else in front of them (older ones). */
        public void appendUnitData(UnitData[] rows, boolean atEnd) {
            UnitData[] first = atEnd ? unitData : rows, last = atEnd ? rows : unitData;
            UnitData[] joined = java.util.Arrays.copyOf(first, first.length + last.length);
            System.arraycopy(last, 0, joined, first.length, last.length);
            unitData = joined;
        }
    }

    private final ChartDataProperty property = new ChartDataProperty();
    private final ChartDataFormat format = new ChartDataFormat();
    private ChartSiseData siseData;
    private String codeName = "", code = "", nextKey = "";
    private int realtimePeriod, lastTickData;
    private boolean baseData, next;

    public ChartDataProperty getChartDataProperty() {
        return property;
    }

    public ChartDataFormat getChartDataFormat() {
        return format;
    }

    public void setChartSiseData(ChartSiseData data) {
        siseData = data;
    }

    public void setCodeName(String name) {
        codeName = name;
    }

    public void setCode(String value) {
        code = value;
    }

    public void setRealTimePeriod(int period) {
        realtimePeriod = period;
    }

    public void setLastTickData(int tick) {
        lastTickData = tick;
    }

    public void setNextKey(String key) {
        nextKey = key;
    }

    public String getNextKey() {
        return nextKey;
    }

    public void setBaseData(boolean base) {
        baseData = base;
    }

    public void setNext(boolean hasNext) {
        next = hasNext;
    }
}
