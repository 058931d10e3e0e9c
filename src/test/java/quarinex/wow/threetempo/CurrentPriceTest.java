package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import axis.core.form.FormEngine;

import org.junit.Test;

public class CurrentPriceTest extends StartJobTest {

    /** The quote on the current price's centre page (axCurrentCtrl's flip view). */
    private Object quote() {
        try {
            Object flip = field(host.object("ctCurrent"), "m_ctFlip");
            return FormEngine.getObject(((int[]) field(flip, "m_keys"))[1], "ojSise");
        } catch (ReflectiveOperationException | NullPointerException e) {
            return null;
        }
    }

    private String quoted(String name) {
        return quote() == null ? null : text(quote(), name);
    }

    /**
     * The current price (2100) of the stock chosen: its quote from the server between the names
     * of its neighbours in the history, moved by a price move; a swipe brings in a neighbour;
     * another stock chosen on it switches it in place.
     */
    @Test
    public void theQuoteOfTheStockChosenFollowsItAndItsMoves() throws Exception {
        startToHome();
        choose("삼성전자");
        assertTrue("quote", host.runUntil(() -> "71500".equals(quoted("m_strCurrData")), 10));
        assertEquals("삼성전자", quoted("m_strNameData"));
        assertTrue("neighbour", host.runUntil(() -> host.viewWithText("SK하이닉스 ▶") != null, 10));

        host.server.main.move("005930", "72500");
        assertTrue("moved", host.runUntil(() -> "72500".equals(quoted("m_strCurrData")), 10));
        assertEquals("21500", quoted("m_strDiffData"));

        // a swipe to the left brings in the next stock of the history
        host.swipe(450, 440, 90, 440);
        assertTrue("swiped", host.runUntil(() -> "SK하이닉스".equals(quoted("m_strNameData")), 10));

        choose("NAVER");
        assertTrue("switched", host.runUntil(() -> "NAVER".equals(quoted("m_strNameData")), 10));
        assertEquals("2100", currentIndex());
    }

    /** The index current price (1100): KOSPI first, then the index chosen in the list, moved; the sectors. */
    @Test
    public void anIndexChosenInTheListShowsItsQuote() throws Exception {
        startToHome();
        host.menu("1100");
        assertTrue(host.runUntil(() -> host.object("ojSise") != null, 10));
        Object quote = host.object("ojSise");
        assertTrue("KOSPI", host.runUntil(() -> "코스피".equals(text(quote, "m_strNameData")), 10));
        // the major side lists each index once
        for (String index : new String[] { "코스피", "코스닥", "코스피200" })
            assertEquals(index, 1, java.util.Collections.frequency(host.texts(), index));
        host.tapText("코스닥");
        assertTrue("chosen", host.runUntil(() -> "861.02".equals(text(quote, "m_strCurrData")), 10));
        host.server.main.move("201", "870.50");
        assertTrue("moved", host.runUntil(() -> "870.50".equals(text(quote, "m_strCurrData")), 10));

        // the toggle's other side lists the sectors
        host.touchAt(400, 295);
        host.run(0.5);
        host.tapText("전기전자");
        assertTrue("sector", host.runUntil(() -> "전기전자".equals(text(quote, "m_strNameData")), 10));
    }

    private static String text(Object object, String name) {
        try {
            return (String) field(object, name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
