/*
 * Turns the device through the host, then reads the configuration's orientation and the management
 * screen's landscape flag to check when the screen turns. It also checks that the chart screen's
 * landscape form is a separate chart view, filled with candles and the chosen indicators. Turning
 * takes effect only after ckRotate in the recent-screens panel has been ticked, so each test ticks
 * it before the turn it expects to work.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.chart.indicator.AbstractIndicator;
import app.lib.chart.engine.graph.data.ChartData;
import axis.form.customs.axChartView;

public class LandscapeTest extends StartJobTest {

    private int orientation() {
        return host.activity().getResources().getConfiguration().orientation;
    }

    /**
     * Reads the chart's private data field and wraps a reflection failure in an unchecked
     * exception, so the helper can run inside runUntil's lambda.
     */
    private static ChartData data(axChartView chart) {
        try {
            return (ChartData) field(chart, "m_chartData");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Turned on its side, the device keeps the portrait screen until the recent-screens panel's
     * switch allows turning (and closes the panel); home has no landscape form, so it turns only
     * with the panel open: the landscape screen, upright the portrait one again, and back ends
     * landscape.
     */
    @Test
    public void theSwitchLetsTheScreenTurnWithTheDevice() throws Exception {
        startToHome();
        host.rotate(90);
        host.run(1);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, orientation());

        host.tap("btRecent");
        host.run(1);
        host.tap("ckRotate");
        host.run(1);
        // Reopens the panel that the switch closed. The turn that follows gives landscape only
        // because the panel is open.
        host.tap("btRecent");
        host.run(1);
        host.rotate(90);
        host.run(1);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, orientation());
        assertTrue(host.activity().getManagementScreen().isLandUse());

        host.rotate(0);
        host.run(1);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, orientation());
        assertFalse(host.activity().getManagementScreen().isLandUse());
        // Back upright, home's own content is visible again.
        assertNotNull(host.viewWithText("오늘의 시장"));
        host.rotate(270);
        host.run(1);
        assertFalse("no landscape form, the panel closed", host.activity().getManagementScreen().isLandUse());

        host.rotate(0);
        host.tap("btRecent");
        host.run(1);
        host.rotate(270);
        host.run(1);
        assertTrue(host.activity().getManagementScreen().isLandUse());
        // Back from the landscape panel returns to portrait home, even though the device is still
        // turned to 270.
        host.back();
        host.run(1);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, orientation());
        assertFalse(host.activity().getManagementScreen().isLandUse());
    }

    /**
     * The chart (1200) turned on its side: its landscape form shows the stock's daily candles
     * across the screen with the indicators chosen in the settings view; upright, the portrait
     * chart again.
     */
    @Test
    public void theChartShowsInLandscape() throws Exception {
        startToHome();
        choose("삼성전자");
        host.run(2);
        host.menu("1200");
        // Waits until the shared chart view exists and its data field is set, which means the
        // candle reply has been applied.
        assertTrue("candles", host.runUntil(() -> axChartView.getInstance() != null && data(axChartView.getInstance()) != null, 10));
        axChartView portrait = axChartView.getInstance();
        // Ticks 추세선 in the settings view and confirms it. The landscape chart is later expected to
        // list indicator IDs 40 and 70.
        host.tapText("설정");
        host.run(1);
        host.tapText("추세선");
        host.tapText("확인");
        host.run(1);
        host.tap("btRecent");
        host.run(1);
        host.tap("ckRotate");
        host.run(1);

        host.rotate(90);
        // A getInstance() value different from the portrait one marks the landscape form's own
        // chart view. The wait also lasts until that view has data.
        assertTrue("landscape candles", host.runUntil(() -> axChartView.getInstance() != portrait && data(axChartView.getInstance()) != null, 10));
        axChartView land = axChartView.getInstance();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, orientation());
        // The landscape chart is laid out at the display's full width.
        assertEquals(host.activity().getDisplayRect(false).width(), land.getView().getLayoutParams().width);
        // The chart holds sixty candles. The last one, index 59, holds 71500 as its fourth value,
        // the same price as home's quote, and the delta 0 makes the double comparison exact.
        assertEquals(60, data(land).getChartDataFormat().getUnitData().length);
        assertEquals(71500, data(land).getChartDataFormat().getUnitData()[59].m_arrData[3], 0);
        List<Integer> shown = new ArrayList<Integer>();
        for (Object indicator : (List<?>) field(land, "m_indicators"))
            shown.add(((AbstractIndicator) indicator).getIndicatorID());
        assertEquals(java.util.Arrays.asList(40, 70), shown);

        host.rotate(0);
        host.run(1);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, orientation());
        // Upright again, getInstance() returns the portrait instance kept from before rather than
        // a new one, and that view is showing.
        assertSame(portrait, axChartView.getInstance());
        assertNotSame(land, axChartView.getInstance());
        assertTrue(portrait.getView().isShown());
    }
}
