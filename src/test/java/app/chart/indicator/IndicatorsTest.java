/*
 * Builds each indicator through axChartView.createIndicator, gives it the attributes from the
 * loaded chart configuration and bars dated one day apart, then checks its computed columns,
 * drawing fields or labels against values traced by hand. The configure step runs before each test
 * because indicator() reads ConfigManager's configuration. The last test draws every indicator on
 * a single bar and passes if nothing throws.
 */
package app.chart.indicator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.lib.chart.engine.config.ChartContext;
import app.lib.chart.engine.config.ConfigManager;
import app.lib.chart.engine.graph.data.ChartData;
import app.lib.chart.engine.graph.data.UnitData;
import app.lib.chart.engine.shape.ChartRect;
import app.lib.chart.engine.util.ChartColorManager;
import axis.form.customs.axChartView;

/** The indicators' computations on bars chosen here, each through the chart's own configuration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorsTest {
    /**
     * The missing-point value, used both for an input bar without data and for output rows that
     * lack a full period.
     */
    private static final double NONE = -1E20;

    @Before
    public void configure() {
        ChartColorManager.initChartColorManager(RuntimeEnvironment.getApplication());
        ConfigManager.initConfigManager(RuntimeEnvironment.getApplication());
    }

    /** The indicator of id, as the chart makes it, given bars of (open, high, low, close, volume). */
    private AbstractIndicator indicator(int id, double[]... bars) {
        HashMap<String, Object> config = ConfigManager.getInstance().getConfig();
        // A chain of contexts: an empty block, inside the configuration's region, inside its
        // view_manager.
        ChartContext block = new ChartContext(new HashMap<String, Object>(), new ChartContext((HashMap<String, Object>) config.get("region"),
                new ChartContext((HashMap<String, Object>) config.get("view_manager"), null)));
        HashMap<String, Object> attributes = null;
        // Picks the configuration entry whose indicator_id matches; when several match, the last
        // one wins.
        for (HashMap<String, Object> each : (ArrayList<HashMap<String, Object>>) config.get("indicators"))
            if (((Number) each.get("indicator_id")).intValue() == id)
                attributes = each;
        AbstractIndicator indicator = axChartView.createIndicator(id, new ChartContext(attributes, block), new Paint());
        indicator.setOnIndicatorEditListener(new AbstractIndicator.IndicatorEditListener() {
            public void onIndicatorEdit() {
            }

            public void onIndicatorRemove(AbstractIndicator removed) {
            }

            public void onSetBaseSIndexwithEIndexwithCount(int sIndex, int eIndex, int count) {
            }
        });
        ChartData data = new ChartData();
        data.setRealTimePeriod(361);
        UnitData[] rows = new UnitData[bars.length];
        for (int i = 0; i < bars.length; i++) {
            rows[i] = new UnitData();
            // Day i+1 of the month, so bars 0 and 1 become 20261201 and 20261202.
            rows[i].m_strDate = String.format("202612%02d", i + 1);
            // Zero-pads each bar to 10 columns; open, high, low, close and volume fill columns 0
            // to 4.
            rows[i].m_arrData = java.util.Arrays.copyOf(bars[i], 10);
        }
        data.getChartDataFormat().setUnitData(rows);
        indicator.receiveChartData(data);
        return indicator;
    }

    private static double[] close(double close) {
        // A flat bar whose open, high, low and close all equal close, with volume 1000.
        return new double[] { close, close, close, close, 1000 };
    }

    private static double[] column(AbstractIndicator indicator, int column) {
        double[][] rows = indicator.getIndicatorData().getMultiRawData();
        double[] values = new double[rows.length];
        for (int i = 0; i < rows.length; i++)
            values[i] = rows[i][column];
        return values;
    }

    @Test
    public void theMovingAverageTakesEachRowAndThePeriodBeforeIt() {
        AbstractIndicator average = indicator(710, new double[] { 0, 0, 0, 10, 100 }, new double[] { 0, 0, 0, 20, 200 },
                new double[] { 0, 0, 0, 30, 600 }, new double[] { 0, 0, 0, 70, 100 });
        ArrayList<Number> period = new ArrayList<Number>();
        period.add(3);
        average.setIndicatorIndex(period);
        // With period 3, closes 10, 20, 30 and 70 give (10+20+30)/3 = 20 and (20+30+70)/3 = 40;
        // volumes 100, 200, 600 and 100 give 900/3 = 300 both times.
        assertArrayEquals(new double[] { NONE, NONE, 20, 40 }, column(average, 0), 1e-9);
        assertArrayEquals(new double[] { NONE, NONE, 300, 300 }, column(average, 1), 1e-9);
    }

    /** A rise during a fall turns the zigzag only above the recent high. */
    @Test
    public void theZigZagTurnsUpOnlyAboveTheRecentHigh() {
        AbstractIndicator zigzag = indicator(110, close(100), close(90), close(80), close(85), close(95), close(105));
        // Expected segments, as start and end: 100 to 90, 90 to 80, then 90 to 105; the closes 85
        // and 95 add no segment of their own.
        assertArrayEquals(new double[] { 100, 90, 90 }, column(zigzag, 0), 0);
        assertArrayEquals(new double[] { 90, 80, 105 }, column(zigzag, 1), 0);
    }

    /** Boxes of 2% of the range; a column ends when the close turns back by a box. */
    @Test
    public void thePointAndFigureColumnsEndAtEachReversal() {
        // The range is 140 - 90 = 50, and 2% of it makes a box of 1. The first column runs 100 to
        // 140, the second from 139 to 89, one box past each turn.
        AbstractIndicator figure = indicator(130, close(100), close(120), close(140), close(130), close(110), close(90), close(100), close(130));
        assertArrayEquals(new double[] { 100, 139 }, column(figure, 0), 0);
        assertArrayEquals(new double[] { 140, 89 }, column(figure, 1), 0);
        assertEquals("전환 1, 박스 : 1", figure.getLabel());

        // a leading bar without data takes no part in the range, so the same columns come out
        double[] empty = { -1E20, -1E20, -1E20, -1E20, -1E20 };
        // A -1E20 low would stretch the range and the box size, so matching columns show that the
        // empty bar is left out.
        figure = indicator(130, empty, close(100), close(120), close(140), close(130), close(110), close(90), close(100), close(130));
        assertArrayEquals(new double[] { 100, 139 }, column(figure, 0), 0);
    }

    /** A rising step is coloured 0, or 1 when it closed at or below the close before; a falling one 3 or 2. */
    @Test
    public void theTrendLineColoursEachStepAgainstTheCloseBefore() throws ReflectiveOperationException {
        AbstractIndicator trend = indicator(70, new double[] { 100, 110, 100, 110, 1 }, new double[] { 105, 108, 105, 108, 1 },
                new double[] { 110, 110, 100, 100, 1 }, new double[] { 95, 99, 95, 99, 1 }, new double[] { 100, 105, 100, 105, 1 });
        java.lang.reflect.Field colors = trend.getClass().getDeclaredField("colorIndexes");
        colors.setAccessible(true);
        // Closes 110, 108, 100, 99 and 105 trace as follows: 100→110 rises (0), 105→108 rises but
        // is at most 110 (1), 110→100 falls below 108 (3), 95→99 rises but is at most 100 (1),
        // 100→105 rises above 99 (0).
        assertArrayEquals(new int[] { 0, 1, 3, 1, 0 }, (int[]) colors.get(trend));
    }

    /** The scatter's horizontal range spans the volumes shown, each end padded by 5% of itself. */
    @Test
    public void theScatterPadsItsVolumeRange() throws ReflectiveOperationException {
        AbstractIndicator scatter = indicator(700, new double[] { 100, 110, 95, 105, 2000 }, new double[] { 105, 112, 100, 101, 1000 });
        scatter.setChartArea(new ChartRect(0, 0, 400, 200), new ChartRect(400, 0, 90, 200), 0, 2);
        java.lang.reflect.Field min = scatter.getClass().getDeclaredField("m_dblMinPrice"), max = scatter.getClass().getDeclaredField("m_dblMaxPrice");
        min.setAccessible(true);
        max.setAccessible(true);
        // Volumes 1000 and 2000 give 1000 - 50 = 950 and 2000 + 100 = 2100.
        assertEquals(950, (Double) min.get(scatter), 1e-9);
        assertEquals(2100, (Double) max.get(scatter), 1e-9);
    }

    @Test
    public void theGradientLineDrawsTheCloses() {
        assertArrayEquals(new double[] { 105, 101 }, column(indicator(40, new double[] { 100, 110, 95, 105, 2000 }, new double[] { 105, 112, 100, 101, 1000 }), 0), 0);
    }

    /**
     * Equivolume slots: a slot without a value of its own is as wide as the average of the
     * valued rows' volumes.
     */
    @Test
    public void anEquivolumeSlotWithoutValueTakesTheAverageWidth() {
        AbstractIndicator trend = indicator(70, new double[] { NONE, NONE, NONE, NONE, NONE }, new double[] { 100, 110, 95, 105, 100 },
                new double[] { 105, 112, 100, 101, 300 });
        trend.dynamicSpacing = true;
        trend.setChartArea(new ChartRect(0, 0, 400, 200), new ChartRect(400, 0, 90, 200), 0, 3);
        // The valued volumes 100 and 300 average 200, and that is the width asserted for the empty
        // first slot.
        assertEquals(200, trend.rectPositions[0].width, 1e-9);
    }

    /** A stock with one day: the indicators that need two find nothing, and each draws. */
    @Test
    public void oneDayIsDrawnWithoutError() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888));
        for (int id : new int[] { 40, 70, 110, 130, 700, 710 }) {
            AbstractIndicator indicator = indicator(id, new double[] { 100, 110, 95, 105, 2000 });
            // With a single bar, the zigzag and point-and-figure indicators have no rows at all.
            if (id == 110 || id == 130)
                assertNull(indicator.getIndicatorData().getMultiRawData());
            indicator.setChartArea(new ChartRect(0, 0, 400, 300), new ChartRect(400, 0, 90, 300), 0, 1);
            // Draws the tick, graph and current-price bar into a 500×300 bitmap; any exception
            // fails the test.
            indicator.drawTick(canvas, AbstractIndicator.DRAW_TICK_RIGHT, true);
            indicator.drawGraph(canvas);
            indicator.drawCurrentPriceTickBar(canvas, AbstractIndicator.DRAW_TICK_RIGHT);
        }
    }
}
