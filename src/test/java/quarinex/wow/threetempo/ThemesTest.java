package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import axis.common.AxisColor;
import axis.form.customs.ChartComponent.ChartLine_Point;
import axis.form.customs.ChartComponent.CustomChartView;

@SuppressWarnings("unchecked")
public class ThemesTest extends StartJobTest {

    /** A stock's strengths of stubs/data/supply.txt, oldest first. */
    private static List<Double> strengths(String code) throws Exception {
        List<Double> out = new ArrayList<Double>();
        for (String line : Files.readAllLines(Paths.get("stubs/data/supply.txt")))
            if (line.startsWith(code + "\t"))
                out.add(Double.parseDouble(line.split("\t")[2]));
        return out;
    }

    /** What chart id draws: its view's field name. */
    private Object drawn(String id, String name) throws ReflectiveOperationException {
        Field field = CustomChartView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(field(host.object(id), "m_pChartView"));
    }

    /** The stock's strengths the lower chart draws (its first line). */
    private List<Double> stockLine() throws ReflectiveOperationException {
        return ((List<ChartLine_Point>) drawn("chStock", "m_arrChartLinesP")).get(0).m_pData;
    }

    /** The colours of the grid's candle cells, row by row. */
    private void candleColours(View view, List<Integer> out) throws ReflectiveOperationException {
        if (view.getClass().getSimpleName().equals("DailyCandleSubView"))
            out.add(((Paint) field(view, "m_paintBong")).getColor());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                candleColours(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Themes (1800): the first theme's strength by date, its stocks, and below the first stock's
     * strength against the theme's over five days; a stock tapped takes its place; the combo's
     * theme shows its stocks with today's candles, coloured by the day's move.
     */
    @Test
    public void aThemeShowsItsStrengthItsStocksAndTheStockTappedAgainstIt() throws Exception {
        startToHome();
        host.menu("1800");
        assertTrue("stocks", host.runUntil(() -> host.viewWithText("삼성전자 · 반도체 수급강도") != null, 10));
        host.run(1);
        assertEquals(20, ((List<?>) drawn("chTheme", "m_arrDate")).size());
        assertEquals(strengths("005930").subList(15, 20), stockLine());

        host.tapText("SK하이닉스");
        assertTrue("tapped", host.runUntil(() -> host.viewWithText("SK하이닉스 · 반도체 수급강도") != null, 10));
        host.run(1);
        assertEquals(strengths("000660").subList(15, 20), stockLine());

        // 전기차, the combo's third row: 에코프로비엠 up, 현대차 flat
        View combo = host.object("cbTheme").getView();
        int[] at = new int[2];
        combo.getLocationInWindow(at);
        host.touchAt(at[0] + combo.getWidth() / 2f, at[1] + combo.getHeight() / 2f);
        android.view.WindowManager.LayoutParams list = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        host.touchAt(list.x + list.width / 2f, list.y + list.height * 5 / 8f);
        assertTrue("switched", host.runUntil(() -> host.viewWithText("에코프로비엠 · 전기차 수급강도") != null, 10));
        List<Integer> colours = new ArrayList<Integer>();
        candleColours(host.object("gxStock").getView(), colours);
        assertEquals(Arrays.asList((int) AxisColor.getColor(107), (int) AxisColor.getColor(2)), colours);
    }
}
