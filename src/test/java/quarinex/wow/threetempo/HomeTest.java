package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import axis.custom.TickerBarView;

import org.junit.Test;

import java.util.List;

public class HomeTest extends StartJobTest {

    @Test
    public void homeAndTickerShowTheServersFiguresAndTheirMoves() throws Exception {
        startToHome();
        Object samsung = host.object("tlStock1");
        assertTrue("quote", host.runUntil(() -> "71,500".equals(text(samsung, "m_opCurrent")), 20));
        assertEquals("500", shown(samsung, "m_opDiff"));
        assertEquals("861.02", shown(host.object("tlKosdaq"), "m_opCurrent"));
        assertEquals("7.43", shown(host.object("tlKosdaq"), "m_opDiff"));
        TickerBarView ticker = (TickerBarView) host.activity().getManagementScreen().lastTrackingCustomForm("TickerBarView");
        assertTrue("ticker filled", host.runUntil(() -> items(ticker).size() == 3, 20));

        // Worked numbers: the first quote 71,500 with a difference of 500 puts the base at 71,000,
        // so 72,300 gives a difference of 1,300, and 1,300 / 71,000 ≈ 1.83%.
        host.server.main.move("005930", "72300");
        assertTrue("real-time move", host.runUntil(() -> "72,300".equals(text(samsung, "m_opCurrent")), 10));
        assertEquals("1,300", shown(samsung, "m_opDiff"));
        assertEquals("1.83%", shown(samsung, "m_opRate"));
        // Any one of the three ticker items carrying the moved code and price is enough, so the
        // loop ORs the check over all of them.
        boolean ticked = false;
        for (Object item : items(ticker))
            ticked |= field(item, "strCode").equals("005930") && field(item, "strCurr").equals("72300")
                    && field(item, "strDiff").equals("21300");
        assertTrue("ticker took the move", ticked);
    }

    private static String text(Object control, String name) {
        try {
            return shown(control, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<?> items(TickerBarView ticker) {
        try {
            return (List<?>) field(ticker, "m_arrJisu");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
