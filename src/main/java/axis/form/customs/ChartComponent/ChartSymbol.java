/*
 * Holds shared chart constants: kind, period and chart-type codes, major keys, a handler key,
 * sentinel doubles and single-character separators. It defines values only, with no behaviour.
 */
package axis.form.customs.ChartComponent;

public class ChartSymbol {
	
	public final static int CHART_KIND_STOCK = 0;
	public final static int CHART_KIND_INDEX = 1;
	public final static int CHART_KIND_FUTURE_OPTION = 2;
	public final static int CHART_KIND_FOREIGN = 3;
	/**
	 * Same sentinel values as ChartCandle's CHART_UNUSED1 and CHART_UNUSED2.
	 */
	public final static double CHART_UNUSED = -1.0E20D;
	public final static double CHART_UNUSED2 = 1.0E20D;
	
	public final static int PERIOD_DAY = 361;
	public final static int PERIOD_WEEK = 362;
	public final static int PERIOD_MONTH = 363;
	public final static int PERIOD_MINUTE = 1;	
	public final static int PERIOD_TICK = 366;
	public final static int PERIOD_30SECOND = 365;
	
	public final static int CHART_TYPE_DAY = 0;
	public final static int CHART_TYPE_MINI = 1;
	public final static int CHART_TYPE_SIMPLE_LINE = 2;
	public final static int CHART_TYPE_DAILY_CANDLE = 3;
	public final static int CHART_TYPE_WEEK = 4;
	
		
	public final static int MAJOR_KEY_CHART_DAILY_CANDLE = 100;
	public final static int MAJOR_KEY_CHART_DAY = 101;
	public final static int MAJOR_KEY_CHART_MINI = 102;
	public final static int MAJOR_KEY_CHART_MULTI_BAR = 103;
	public final static int MAJOR_KEY_CHART_PI = 104;
	public final static int MAJOR_KEY_CHART_POWER_SIGNAL = 105;
	public final static int MAJOR_KEY_CHART_SIGNAL = 106;
	public final static int MAJOR_KEY_CHART_SIMPLE_LINE = 107;
	
	/**
	 * Equal to MAJOR_KEY_CHART_DAILY_CANDLE, so the two cannot be told apart if mixed in one
	 * switch.
	 */
	public final static int HANDLER_KEY_RECEIVE_TR = 100;
	
	/**
	 * Control characters as chars: tab, 0x13, DEL, line feed and carriage return.
	 */
	public final static char gridSEP = (char) 0x09;
	public final static char subSEP	= (char)0x13;
	public final static char gnCHAR = (char) 0x7F;
	public final static char lfCHAR = (char) 0x0A;
	public final static char crCHAR	= (char) 0x0D;
	
	
	
}
