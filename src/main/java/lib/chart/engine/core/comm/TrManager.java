package lib.chart.engine.core.comm;

import android.content.Context;

import app.chart.tr.ChartTrProcessor;
import app.chart.tr.DataColumn;
import app.chart.tr.TrRequest;

import axis.form.customs.ChartComponent.ChartSymbol;

import java.util.ArrayList;
import java.util.Arrays;

import lib.chart.engine.core.comm.tr.TrScreenInformation;

/**
 * The chart TRs: the processor that builds a chart's request for its TR (the intraday chart's
 * PIBOCHRT: the code in, the real-time code and yesterday's close out, then the grid of date, time
 * and price rows; for a period of days or longer the candle chart's PIBOCHRD: the name and quote out,
 * then the grid of date, time, open, high, low, close and volume rows), and the key its reply
 * comes back under.
 */
public class TrManager {
    public static final String DAY_CHART_TR = "PIBOCHRT";
    public static final String CANDLE_CHART_TR = "PIBOCHRD";
    private static TrManager instance = null;
    private Context context;
    private TrScreenInformation screenInformation;

    public static TrManager getInstance() {
        if (instance == null)
            instance = new TrManager();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTRScreenInformation(TrScreenInformation information) {
        screenInformation = information;
    }

    /** The key of the chart's TR: its kind and its code's index. */
    public int getTRSubKey(TrScreenInformation information) {
        return information.m_nMajorKey * 100 + information.m_nMinorKey;
    }

    public ChartTrProcessor getTRInfo(TrRequest request) {
        ChartTrProcessor processor = new ChartTrProcessor();
        processor.m_nTRType = ChartTrProcessor.ParseMode.OOP;
        processor.inputColumns = columns(new DataColumn("code", 12, "code"));
        processor.headerColumns = columns(new DataColumn("chart", 0, "chart"));
        if (request.m_nRealTimePeriod < ChartSymbol.PERIOD_DAY) {
            processor.m_strTRName = DAY_CHART_TR;
            processor.outputColumns = columns(new DataColumn("rtscode", 12, "rtscode"), new DataColumn("yclose", 12, "standard"));
            processor.gridColumns = columns(new DataColumn("date", 8, "date"), new DataColumn("time", 6, "time"), new DataColumn("close", 12, "close"));
        } else {
            processor.m_strTRName = CANDLE_CHART_TR;
            processor.outputColumns = columns(new DataColumn("name", 20, "name"), new DataColumn("open", 12, "open"), new DataColumn("high", 12, "high"),
                    new DataColumn("low", 12, "low"), new DataColumn("close", 12, "close"), new DataColumn("volume", 12, "volume"),
                    new DataColumn("yclose", 12, "standard"), new DataColumn("rtscode", 12, "rtscode"));
            processor.gridColumns = columns(new DataColumn("date", 8, "date"), new DataColumn("time", 6, "time"), new DataColumn("open", 12, "open"),
                    new DataColumn("high", 12, "high"), new DataColumn("low", 12, "low"), new DataColumn("close", 12, "close"), new DataColumn("volume", 12, "volume"));
        }
        request.m_strTRName = processor.m_strTRName;
        processor.setTRInput(request);
        return processor;
    }

    private static ArrayList<DataColumn> columns(DataColumn... columns) {
        return new ArrayList<DataColumn>(Arrays.asList(columns));
    }
}
