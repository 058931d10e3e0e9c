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

    /** Told of the series' data. */
    public interface OnAxChartDataEventListener {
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

        /** Each bar's value in column. */
        public double[] getRawData(int column) {
            if (unitData == null)
                return null;
            double[] values = new double[unitData.length];
            for (int i = 0; i < values.length; i++)
                values[i] = unitData[i].m_arrData[column];
            return values;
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
    private int dataIndex;
    private OnAxChartDataEventListener listener;

    public ChartDataProperty getChartDataProperty() {
        return property;
    }

    public ChartDataFormat getChartDataFormat() {
        return format;
    }

    public void setChartSiseData(ChartSiseData data) {
        siseData = data;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int index) {
        dataIndex = index;
    }

    public OnAxChartDataEventListener getOnAxChartDataEventListener() {
        return listener;
    }

    public void setOnAxChartDataEventListener(OnAxChartDataEventListener listener) {
        this.listener = listener;
    }

    /** Drops the bars. */
    public void removeChartData() {
        format.setUnitData(null);
    }

    public String getCodeName() {
        return codeName;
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

    public int getRealtimePeriod() {
        return realtimePeriod;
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

    public boolean isBaseData() {
        return baseData;
    }

    public void setBaseData(boolean base) {
        baseData = base;
    }

    public void setNext(boolean hasNext) {
        next = hasNext;
    }
}
