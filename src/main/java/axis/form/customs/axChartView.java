/*
 * Builds a chart object whose layout stacks a candle canvas, a settings button and a hidden
 * settings panel. lu_requestTR builds a daily-candle request through TrManager and hands its bytes
 * to the listener as an object event. The reply comes back through setData, which posts it to the
 * main looper, so receive parses it into m_chartData and gives it to every shown indicator before
 * a redraw. Closing the panel runs applySetting, which rebuilds m_indicators from the check boxes
 * and reuses indicators already made so their data and edits are kept. The static live list holds
 * unfreed instances in creation order, and a new instance copies check states and period from the
 * newest one.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.bytes.TextUtils2;
import app.chart.indicator.AbstractIndicator;
import app.chart.indicator2.GradientLineIndicator;
import app.chart.indicator2.MovingAverageChart;
import app.chart.indicator2.PointAndFigureIndicator;
import app.chart.indicator2.ScatterIndicator;
import app.chart.indicator2.TrendLineIndicator;
import app.chart.indicator2.ZigZagChart;
import app.chart.tr.ChartTrProcessor;
import app.chart.tr.TrRequest;
import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.config.ConfigManager;
import app.lib.chart.engine.graph.data.ChartData;
import app.lib.chart.engine.graph.data.UnitData;
import app.lib.chart.engine.shape.ChartRect;
import app.lib.chart.engine.util.ChartColorManager;
import axis.common.AxisEvents;
import axis.common.fmProperties;
import axis.form.customs.ChartComponent.ChartSymbol;
import axis.form.customs.ChartComponent.gridHGraph;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import lib.chart.engine.core.comm.TrManager;

/**
 * The chart form object: the stock's daily candles from the candle chart TR and, below them, each
 * indicator chosen in its settings view (설정: the indicators of chart/chartConfig.json, and the
 * moving average's period), each in a region of its own. getInstance gives the newest one live
 * (the landscape chart over the portrait one, which it starts with the same settings), or null
 * once all are freed. isSettingViewShow tells whether its settings view is open (the app keeps the
 * screen from turning then).
 */
public class axChartView extends axBaseObject {
	/**
	 * DATA_COUNT is how many candles are asked for; TICK_WIDTH is the strip kept at the right for
	 * scale text; MOVING_AVERAGE is the indicator id whose period the settings panel edits.
	 */
	private static final int DATA_COUNT = 60, TICK_WIDTH = 90, MOVING_AVERAGE = 710;
	/**
	 * Shared by all instances: the constructor appends at its very end and free removes, so
	 * getInstance reads the last one made and not yet freed.
	 */
	private static final ArrayList<axChartView> live = new ArrayList<axChartView>();
	/**
	 * Written only by showSettingView.
	 */
	protected boolean m_bSettingViewShow = false;

	/**
	 * Empty until lu_requestTR gets a non-blank code, then the trimmed code.
	 */
	private String m_strCode = "";
	/**
	 * The processor of the latest request; receive parses the reply with it, so lu_requestTR must
	 * run before a reply arrives.
	 */
	private ChartTrProcessor m_processor;
	/**
	 * Null until the first reply; drawChart draws nothing while it is null, and indicators made
	 * later are handed it at creation.
	 */
	private ChartData m_chartData;
	/**
	 * Parent context of every indicator's context, so an indicator's settings resolve through
	 * region and view manager.
	 */
	private final ChartContext m_block;
	/**
	 * One paint shared with every indicator, so drawChart and drawCandles set colour and text size
	 * again before each piece of text.
	 */
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The indicators shown, in the order of the configuration. */
	private final ArrayList<AbstractIndicator> m_indicators = new ArrayList<AbstractIndicator>();
	/** Each indicator's rows shown (start, end), as it sets them. */
	private final HashMap<AbstractIndicator, int[]> m_baseIndex = new HashMap<AbstractIndicator, int[]>();
	/**
	 * One box per entry of indicatorConfigs, in the same order, so box i matches config entry i in
	 * applySetting.
	 */
	private final ArrayList<CheckBox> m_checks = new ArrayList<CheckBox>();
	private final View m_chart;
	private final LinearLayout m_settingView;
	private final EditText m_period;
	/**
	 * Bound to the main looper so receive, indicator updates and invalidate run on the UI thread
	 * whichever thread calls setData.
	 */
	private final Handler m_handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the byte array that setData put there.
			receive((byte[]) msg.obj);
		}
	};

	public axChartView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		// The colour, config and TR managers are set up before the config is read and before any
		// request is built.
		ChartColorManager.initChartColorManager(context);
		ConfigManager.initConfigManager(context);
		TrManager.getInstance().setContext(context);
		HashMap<String, Object> config = ConfigManager.getInstance().getConfig();
		ChartContext viewManager = new ChartContext((HashMap<String, Object>) config.get("view_manager"), null);
		// each indicator's node lies under a block of the region, which lies under the view manager
		m_block = new ChartContext(new HashMap<String, Object>(), new ChartContext((HashMap<String, Object>) config.get("region"), viewManager));

		// Read before live.add(this), so this is the previously newest chart, or null for the
		// first one.
		axChartView shown = getInstance();
		axBaseLayout layout = new axBaseLayout(context, m_Prop, m_Rect);
		m_pView = layout;
		// A plain view whose drawing is all done by drawChart at its current size.
		m_chart = new View(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawChart(canvas, getWidth(), getHeight());
			}
		};
		m_chart.setBackgroundColor(Color.WHITE);
		// Added first, so the settings button and the panel added after it are drawn over the
		// chart.
		layout.addView(m_chart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		Button setting = new Button(context);
		setting.setText("설정");
		setting.setOnClickListener(v -> showSettingView(true));
		layout.addView(setting, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

		m_settingView = new LinearLayout(context);
		m_settingView.setOrientation(LinearLayout.VERTICAL);
		m_settingView.setBackgroundColor(Color.rgb(0xf2, 0xf2, 0xf2));
		TextView title = new TextView(context);
		title.setText("지표 설정");
		title.setTextColor(Color.BLACK);
		m_settingView.addView(title);
		// One check box per configured indicator, labelled with its indicator_name.
		for (HashMap<String, Object> indicator : indicatorConfigs()) {
			CheckBox check = new CheckBox(context);
			check.setText((String) indicator.get("indicator_name"));
			check.setTextColor(Color.BLACK);
			// With no earlier chart only the first box starts checked, because m_checks is empty
			// only on the first pass; otherwise box i copies the earlier chart's box i.
			check.setChecked(shown == null ? m_checks.isEmpty() : shown.m_checks.get(m_checks.size()).isChecked());
			m_checks.add(check);
			m_settingView.addView(check);
		}
		TextView period = new TextView(context);
		period.setText("이동평균 기간");
		period.setTextColor(Color.BLACK);
		m_settingView.addView(period);
		m_period = new EditText(context);
		// Without this the field starts empty, and applySetting then writes the moving average's
		// own period into it.
		if (shown != null)
			m_period.setText(shown.m_period.getText());
		m_settingView.addView(m_period);
		Button ok = new Button(context);
		ok.setText("확인");
		ok.setOnClickListener(v -> showSettingView(false));
		m_settingView.addView(ok);
		// Hidden until the settings button is pressed; it fills the whole layout when shown.
		m_settingView.setVisibility(View.GONE);
		layout.addView(m_settingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Builds the first indicator set from the initial check states before any data has
		// arrived.
		applySetting();
		// Registered only after full construction, so getInstance never returns a half-built
		// chart.
		live.add(this);
	}

	public static axChartView getInstance() {
		// Null once every chart has been freed.
		return live.isEmpty() ? null : live.get(live.size() - 1);
	}

	public boolean isSettingViewShow() {
		return m_bSettingViewShow;
	}

	/**
	 * The list order here fixes both the check box order and the index applySetting reads ids
	 * from.
	 */
	private ArrayList<HashMap<String, Object>> indicatorConfigs() {
		return (ArrayList<HashMap<String, Object>>) ConfigManager.getInstance().getConfig().get("indicators");
	}

	/** The indicator of id over context (the ID-keyed kinds the chart has). */
	public static AbstractIndicator createIndicator(int id, ChartContext context, Paint paint) {
		// Any id not listed here gives null.
		switch (id) {
		case 40: return new GradientLineIndicator(context, paint, 0, -1);
		case 70: return new TrendLineIndicator(context, paint, 0, -1);
		case 110: return new ZigZagChart(context, paint, 0, -1);
		case 130: return new PointAndFigureIndicator(context, paint, 0, -1);
		case 700: return new ScatterIndicator(context, paint, 0, -1);
		case MOVING_AVERAGE: return new MovingAverageChart(context, paint, 0, -1);
		}
		return null;
	}

	/** Opens the settings view, or closes it and shows what it sets. */
	private void showSettingView(boolean show) {
		// Applied before the panel hides, so the redraw below already shows the new indicator set.
		if (!show)
			applySetting();
		m_bSettingViewShow = show;
		m_settingView.setVisibility(show ? View.VISIBLE : View.GONE);
		m_chart.invalidate();
	}

	/** The indicators checked, each kept or made anew; the moving average over the period typed. */
	private void applySetting() {
		// The new set is collected separately and swapped in at the end, so the lookup of old
		// indicators sees the previous set for every box.
		ArrayList<AbstractIndicator> shown = new ArrayList<AbstractIndicator>();
		for (int i = 0; i < m_checks.size(); i++) {
			int id = ((Number) indicatorConfigs().get(i).get("indicator_id")).intValue();
			AbstractIndicator indicator = null;
			// Reuse by id keeps an indicator's received data, edits and reported row range; when
			// several match, the last one wins.
			for (AbstractIndicator old : m_indicators)
				if (old.getIndicatorID() == id)
					indicator = old;
			// An unchecked indicator is left out of shown, so it drops out at the swap below.
			if (!m_checks.get(i).isChecked())
				continue;
			if (indicator == null) {
				// A new indicator gets its own config entry as context, placed under m_block.
				indicator = createIndicator(id, new ChartContext(indicatorConfigs().get(i), m_block), m_paint);
				final AbstractIndicator edited = indicator;
				// Edits redraw; a removal deletes the indicator from m_indicators at once; the
				// base range it reports is kept for drawChart.
				indicator.setOnIndicatorEditListener(new AbstractIndicator.IndicatorEditListener() {
					public void onIndicatorEdit() {
						m_chart.invalidate();
					}

					public void onIndicatorRemove(AbstractIndicator removed) {
						m_indicators.remove(removed);
						m_chart.invalidate();
					}

					public void onSetBaseSIndexwithEIndexwithCount(int sIndex, int eIndex, int count) {
						m_baseIndex.put(edited, new int[] { sIndex, eIndex });
					}
				});
				// Gives data already received, so a newly checked indicator draws without waiting
				// for the next reply.
				if (m_chartData != null)
					indicator.receiveChartData(m_chartData);
			}
			shown.add(indicator);
			String period = m_period.getText().toString().trim();
			try {
				// Only an all-digit period that differs from the current one is applied; for
				// example, "20" over a current 5 sets the index to [20], while "", "abc" or "5"
				// change nothing.
				if (id == MOVING_AVERAGE && period.matches("[0-9]+") && Integer.parseInt(period) != indicator.getIndicatorIndex().get(0).intValue()) {
					ArrayList<Number> index = new ArrayList<Number>();
					index.add(Integer.parseInt(period));
					indicator.setIndicatorIndex(index);
				}
			} catch (NumberFormatException e) {
				// a period beyond the int range keeps the one set before
			}
			// Writes back the period in effect, so text that was not applied is replaced by the
			// real value.
			if (id == MOVING_AVERAGE)
				m_period.setText(String.valueOf(indicator.getIndicatorIndex().get(0)));
		}
		m_indicators.clear();
		m_indicators.addAll(shown);
	}

	/** Asks for code's daily candles (the last DATA_COUNT days). */
	public void lu_requestTR(String code) {
		// A null or blank code is ignored and the previous request stays in force.
		if (code == null || code.trim().length() == 0)
			return;
		m_strCode = code.trim();
		TrRequest request = new TrRequest();
		request.m_strCode = m_strCode;
		request.m_nRealTimePeriod = ChartSymbol.PERIOD_DAY;
		request.m_strNextKey = "";
		request.m_bTRData = true;
		request.m_bAdjustedPrice = gridHGraph.GUI_DEF;
		request.m_nTRDataCount = DATA_COUNT;
		// TrManager turns the filled request into the processor that both builds the query and
		// later parses the reply.
		m_processor = TrManager.getInstance().getTRInfo(request);
		byte[] data = TextUtils2.ConvertStringToBytes(m_processor.getTRData());

		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		// Six arguments, matching m_countObj, handed to the object's listener through
		// OnObjectEvent.
		args.m_obj = new Object[] { null, ChartSymbol.MAJOR_KEY_CHART_DAILY_CANDLE, m_processor.m_strTRName, data, data.length, 4 };
		msg.obj = args;
		OnObjectEvent(msg, this);
	}

	@Override
	public void setData(byte[] data, int nKey, int trKey) {
		// nKey and trKey are not used; only the bytes go to the main thread for receive.
		m_handler.obtainMessage(ChartSymbol.HANDLER_KEY_RECEIVE_TR, data).sendToTarget();
	}

	/** The reply's candles, handed to each indicator. */
	private void receive(byte[] data) {
		// Each reply replaces the previous data outright; no rows are merged.
		m_chartData = new ChartData();
		m_processor.parseReceiveData(data, m_chartData);
		for (AbstractIndicator indicator : m_indicators)
			indicator.receiveChartData(m_chartData);
		m_chart.invalidate();
	}

	/** The candles above (half the height, or all of it with no indicator), each indicator in a region below. */
	private void drawChart(Canvas canvas, int width, int height) {
		// Without rows nothing is drawn over the white background.
		UnitData[] rows = m_chartData == null ? null : m_chartData.getChartDataFormat().getUnitData();
		if (rows == null || rows.length == 0)
			return;
		// Integer halving: with height 800 the candles get 330 pixels when indicators are shown
		// and 760 when none are.
		double regionHeight = m_indicators.isEmpty() ? height - 40 : (height / 2 - 70);
		drawCandles(canvas, new ChartRect(4, 40, width - TICK_WIDTH - 4, regionHeight), rows);
		if (m_indicators.isEmpty())
			return;
		// The lower half is split evenly: for height 800 and two indicators each gets 200, so
		// indicator 0 has top 424 and height 168, and indicator 1 has top 624.
		double each = (height / 2.0) / m_indicators.size();
		for (int i = 0; i < m_indicators.size(); i++) {
			AbstractIndicator indicator = m_indicators.get(i);
			ChartRect area = new ChartRect(4, height / 2.0 + each * i + 24, width - TICK_WIDTH - 4, each - 32);
			// Until an indicator reports its shown rows, it gets every row, 0 to rows.length.
			int[] base = m_baseIndex.containsKey(indicator) ? m_baseIndex.get(indicator) : new int[] { 0, rows.length };
			// The second rect is the tick strip, TICK_WIDTH wide, just right of the graph area and
			// as tall as it.
			indicator.setChartArea(area, new ChartRect(area.right, area.top, TICK_WIDTH, area.height), base[0], base[1]);
			if (indicator.isShowingTick())
				indicator.drawTick(canvas, AbstractIndicator.DRAW_TICK_RIGHT, true);
			indicator.drawGraph(canvas);
			indicator.drawCurrentPriceTickBar(canvas, AbstractIndicator.DRAW_TICK_RIGHT);
			// Reset after the indicator has drawn with the shared paint; a null label is drawn as
			// empty text.
			m_paint.setColor(Color.DKGRAY);
			m_paint.setTextSize(18);
			String label = indicator.getLabel();
			canvas.drawText(label == null ? "" : label, 8, (float) area.top - 6, m_paint);
		}
	}

	/** Each day's candle (red when it closed at or above its open, else blue), the range's ends at the right. */
	private void drawCandles(Canvas canvas, ChartRect area, UnitData[] rows) {
		// Index 1 gives the range's top and index 2 its bottom, the same values the wick is drawn
		// between.
		double max = -1E20, min = 1E20;
		for (UnitData row : rows) {
			max = Math.max(max, row.m_arrData[1]);
			min = Math.min(min, row.m_arrData[2]);
		}
		// For example 60 rows over 600 pixels give a slot of 10; a range of 100 to 120 over 200
		// pixels gives a scale of 10, so a close of 110 sits 100 pixels above the bottom. A flat
		// range gives scale 0 and draws every candle on the bottom edge.
		double slot = area.width / rows.length, scale = max == min ? 0 : area.height / (max - min);
		for (int i = 0; i < rows.length; i++) {
			double[] value = rows[i].m_arrData;
			float x = (float) (area.left + slot * (i + 0.5));
			float open = (float) (area.bottom - (value[0] - min) * scale), close = (float) (area.bottom - (value[3] - min) * scale);
			// Colour key UPPER when the close, index 3, is at or above the open, index 0; LOWER
			// otherwise.
			m_paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor(value[3] >= value[0] ? "UPPER" : "LOWER", ""));
			canvas.drawLine(x, (float) (area.bottom - (value[1] - min) * scale), x, (float) (area.bottom - (value[2] - min) * scale), m_paint);
			// The body spans 70% of the slot; the extra pixel keeps a body visible when open
			// equals close.
			canvas.drawRect((float) (x - slot * 0.35), Math.min(open, close), (float) (x + slot * 0.35), Math.max(open, close) + 1, m_paint);
		}
		m_paint.setColor(Color.DKGRAY);
		m_paint.setTextSize(18);
		// Range ends are printed in the tick strip with digit grouping and no decimals, max at the
		// top and min at the bottom.
		canvas.drawText(String.format("%,.0f", max), (float) area.right + 4, (float) area.top + 14, m_paint);
		canvas.drawText(String.format("%,.0f", min), (float) area.right + 4, (float) area.bottom, m_paint);
		// Stock name and the last row's close go at the top left.
		canvas.drawText(m_chartData.getCodeName() + "  " + String.format("%,.0f", rows[rows.length - 1].m_arrData[3]), 8, 28, m_paint);
	}

	@Override
	public void free() {
		super.free();
		// After removal getInstance gives the previous chart, or null.
		live.remove(this);
	}
}
