package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OrderBookTest extends StartJobTest {

    private String level(Object book, String side, int row) {
        try {
            return ((String[][]) field(book, side))[0][row].trim();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The order book (1300) of the stock chosen last: ten levels a side around its price from the
     * server, with the totals; a price move pushes the book, which follows it; a price tapped is
     * published as MARKETDEPTHPRICE (in market hours).
     */
    @Test
    public void theBookShowsTheStocksLevelsAndFollowsAMove() throws Exception {
        startToHome();
        host.hour(10);
        choose("삼성전자");
        host.run(1);
        host.menu("1300");
        assertTrue(host.runUntil(() -> host.object("ojHoga") != null, 10));
        Object book = host.object("ojHoga");
        assertTrue("reply", host.runUntil(() -> "+71500".equals(level(book, "m_opHogaSell", 0)), 10));
        assertEquals("+72400", level(book, "m_opHogaSell", 9));
        assertEquals("+71400", level(book, "m_opHogaBuy", 0));
        assertEquals("-70500", level(book, "m_opHogaBuy", 9));
        // the totals after the count columns: sell volume, sell count, buy volume, buy count
        assertEquals("837,870", ((String[]) field(book, "m_opHogaSellVolSum"))[1]);
        assertEquals("8,375", ((String[]) field(book, "m_opHogaSellSideSum"))[1]);
        assertEquals("990,210", ((String[]) field(book, "m_opHogaBuyVolSum"))[1]);
        assertEquals("71500", ((String) field(book, "m_strCurrent")).trim());

        host.server.main.move("005930", "72000");
        assertTrue("moved", host.runUntil(() -> "+72000".equals(level(book, "m_opHogaSell", 0)), 10));
        assertEquals("+71900", level(book, "m_opHogaBuy", 0));
        assertEquals("72000", ((String) field(book, "m_strCurrent")).trim());

        // the price tapped is published, and a second tap on it takes it back
        host.touchAt(270, 474);
        host.run(0.5);
        assertEquals("+72000", published());
        host.touchAt(270, 474);
        host.run(0.5);
        assertEquals("", published());
    }

    /** Off market hours the after-hours book shows (PIBOOVER, five levels a side), and follows a move. */
    @Test
    public void offMarketHoursTheAfterHoursBookShows() throws Exception {
        startToHome();
        host.hour(18);
        choose("삼성전자");
        host.run(1);
        host.menu("1300");
        assertTrue(host.runUntil(() -> host.object("ojOver") != null, 10));
        Object book = host.object("ojOver");
        assertTrue("reply", host.runUntil(() -> "+71500".equals(level(book, "m_opHogaSell", 0)), 10));
        assertEquals("71000", level(book, "m_opHogaBuy", 4));
        assertEquals(android.view.View.GONE, host.object("ojHoga").getView().getVisibility());

        host.server.main.move("005930", "72000");
        assertTrue("moved", host.runUntil(() -> "+72000".equals(level(book, "m_opHogaSell", 0)), 10));
        assertEquals("+71900", level(book, "m_opHogaBuy", 0));
    }

    private static String published() throws ReflectiveOperationException {
        java.lang.reflect.Field shared = axis.core.form.FormEngine.class.getDeclaredField("shared");
        shared.setAccessible(true);
        return (String) ((java.util.Map<?, ?>) shared.get(null)).get("MARKETDEPTHPRICE");
    }
}
