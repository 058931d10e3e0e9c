package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import app.chart.indicator.AbstractIndicator;
import app.lib.chart.engine.graph.data.ChartData;
import app.lib.chart.engine.graph.data.UnitData;
import axis.form.customs.axChartView;

public class ChartViewTest extends StartJobTest {

    /**
     * Null until the chart view exists and holds data, so the test polls it rather than reading it
     * once.
     */
    private UnitData[] candles() throws ReflectiveOperationException {
        ChartData data = axChartView.getInstance() == null ? null : (ChartData) field(axChartView.getInstance(), "m_chartData");
        return data == null ? null : data.getChartDataFormat().getUnitData();
    }

    private AbstractIndicator shown(int id) throws ReflectiveOperationException {
        for (Object indicator : (List<?>) field(axChartView.getInstance(), "m_indicators"))
            if (((AbstractIndicator) indicator).getIndicatorID() == id)
                return (AbstractIndicator) indicator;
        return null;
    }

    /**
     * The chart (1200) shows the stock chosen in daily candles from the chart TR (the stand-in's
     * days and today's quote); the settings view adds the moving average over the period typed,
     * and while it is open the screen does not turn.
     */
    @Test
    public void theChartShowsTheCandlesAndTheIndicatorsChosenInItsSettings() throws Exception {
        // Closes of 005930 from the sixth tab-separated column of the daily file, in file order.
        List<Double> closes = Files.readAllLines(Paths.get("stubs/data/daily.txt")).stream().filter(line -> line.startsWith("005930\t"))
                .map(line -> Double.parseDouble(line.split("\t")[5])).collect(Collectors.toList());
        startToHome();
        choose("삼성전자");
        host.run(2);
        host.menu("1200");
        assertTrue("candles", host.runUntil(() -> {
            try {
                return candles() != null;
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }, 10));
        // The last candle, index 59, is today's quote closing at 71500. The one before it closes
        // at the daily file's last close.
        assertEquals(60, candles().length);
        assertEquals(71500, candles()[59].m_arrData[3], 0);
        assertEquals(closes.get(closes.size() - 1), candles()[58].m_arrData[3], 0);
        assertNotNull("the first indicator shown", shown(40));

        // the screen turns once the recent-screens panel's switch allows it on this screen
        host.tap("btRecent");
        host.run(1);
        host.tap("ckRotate");
        host.run(1);
        host.tapText("설정");
        host.run(1);
        host.tapText("이동평균 비교");
        host.type("chView", "3");
        // Turned while the settings view is open, the activity stays portrait.
        host.rotate(90);
        host.run(1);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, host.activity().getResources().getConfiguration().orientation);
        host.tapText("확인");
        host.run(1);
        assertFalse(axChartView.getInstance().isSettingViewShow());
        double[][] average = shown(710).getIndicatorData().getMultiRawData();
        // At the last candle a 3-period average is the two newest daily closes plus today's 71500,
        // divided by 3.
        assertEquals((closes.get(closes.size() - 2) + closes.get(closes.size() - 1) + 71500) / 3, average[59][0], 0.001);
        assertEquals("이동평균[3]", shown(710).getTitle()[0]);

        // With settings closed, turning to 90 again puts the screen in landscape.
        host.rotate(0);
        host.rotate(90);
        host.run(1);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, host.activity().getResources().getConfiguration().orientation);
    }
}
