package lib.chart.engine.core.request.input;

/** A chart's input: the code and the period (minutes) of its points. */
public class ChartInputRequest {
    public int realTimePeriod;
    public String code;
}
