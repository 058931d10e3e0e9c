package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class DayChartTest extends StartJobTest {

    /** The intraday chart's points on the current price (2100). */
    private List<?> points() {
        try {
            return (List<?>) field(host.object("chDay"), "m_arrData");
        } catch (ReflectiveOperationException | NullPointerException e) {
            return null;
        }
    }

    private static float price(Object point) throws ReflectiveOperationException {
        return (Float) field(point, "m_nPrice");
    }

    /**
     * The current price of the stock chosen draws its intraday chart from the chart TR (the
     * stand-in's 5-minute points of today), and a price move adds its point.
     */
    @Test
    public void theIntradayChartShowsTodaysPointsAndFollowsAMove() throws Exception {
        long today = Files.readAllLines(Paths.get("stubs/data/intraday.txt")).stream().filter(line -> line.startsWith("005930\t")).count();
        startToHome();
        choose("삼성전자");
        assertTrue("points", host.runUntil(() -> points() != null && points().size() == today, 10));
        assertEquals(71500f, price(points().get(points().size() - 1)), 0);

        host.server.main.move("005930", "72300");
        // its 5 minutes' point: a new one, or the one of that time replaced
        assertTrue("moved", host.runUntil(() -> points().stream().anyMatch(point -> {
            try {
                return price(point) == 72300f;
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }), 10));
    }
}
