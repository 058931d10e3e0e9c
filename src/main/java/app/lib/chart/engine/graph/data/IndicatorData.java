/*
 * Holds an indicator's rows as UnitData and exposes them as a grid of values, a row count and the
 * rows' dates.
 */
package app.lib.chart.engine.graph.data;

import java.util.ArrayList;

/** What an indicator computed: its rows and the titles of their values. */
public class IndicatorData {
    private UnitData[] unitData;
    private ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();

    public void setUnitData(UnitData[] rows) {
        unitData = rows;
    }

    /** Each row's values, or null without rows. */
    public double[][] getMultiRawData() {
        if (unitData == null)
            return null;
        double[][] data = new double[unitData.length][];
        // Each grid row is the row's own value array, not a copy, so writing into the grid changes
        // the rows.
        for (int i = 0; i < data.length; i++)
            data[i] = unitData[i].m_arrData;
        return data;
    }

    public int getDataCount() {
        // No rows counts as 0, which makes getDate return an empty array instead of failing.
        return unitData == null ? 0 : unitData.length;
    }

    public String[] getDate() {
        String[] dates = new String[getDataCount()];
        for (int i = 0; i < dates.length; i++)
            dates[i] = unitData[i].m_strDate;
        return dates;
    }

    public ArrayList<ChartTitle> getTitle() {
        return title;
    }

    public void setTitle(ArrayList<ChartTitle> title) {
        this.title = title;
    }
}
