package chart.unit;

import android.content.Context;

import app.lib.chart.engine.config.ConfigManager;
import axis.form.customs.axChartView;

/**
 * Sets the chart units up for the current orientation: initChartUnitManager when the screen
 * layout is built, reInitChartUnitManager when it changes; either reads the chart's configuration
 * if it has not been read and lays a live chart out anew.
 */
public class ChartUnitSetup {

	public static void initChartUnitManager(Context appContext) {
		ConfigManager.initConfigManager(appContext);
		axChartView chart = axChartView.getInstance();
		if (chart != null)
			chart.reload();
	}

	public static void reInitChartUnitManager(Context appContext) {
		initChartUnitManager(appContext);
	}
}
