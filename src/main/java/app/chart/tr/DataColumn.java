package app.chart.tr;

/** A field of a chart TR: its name on the wire, its fixed width and its tag in the define tables. */
public class DataColumn {
    public String name;
    public int length;
    public String tag;

    public DataColumn() {
    }

    public DataColumn(String name, int length, String tag) {
        this.name = name;
        this.length = length;
        this.tag = tag;
    }
}
