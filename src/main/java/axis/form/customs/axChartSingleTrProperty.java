package axis.form.customs;

import lib.chart.engine.core.request.input.ChartInputRequest;

/** A single chart's TR settings: its kind (major key), its code's index and its data's paging state. */
public class axChartSingleTrProperty {

    /** The paging state: a first request asks for the base data with no next key. */
    public static class ChartDataProperty {
        public String nextKey = "";
        public boolean bBase = true;
    }

    private final int majorKey, codeIndex;
    private final ChartInputRequest request;
    private final ChartDataProperty dataProperty = new ChartDataProperty();

    public axChartSingleTrProperty(int majorKey, int codeIndex, ChartInputRequest request) {
        this.majorKey = majorKey;
        this.codeIndex = codeIndex;
        this.request = request;
    }

    public ChartDataProperty getChartDataProperty() {
        return dataProperty;
    }

    public int getMajorKey() {
        return majorKey;
    }

    public int getCodeIndex() {
        return codeIndex;
    }

    /** A price field's value (signed, with or without thousands separators). */
    public static float parseFloat(String text) {
        return Float.parseFloat(text.replace(",", "").trim());
    }
}
