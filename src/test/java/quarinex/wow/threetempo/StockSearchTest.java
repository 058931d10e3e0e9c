/*
 * Exercises stock search from home. Voice input finds 카카오 under KOSPI. Typed text lists recent
 * codes when empty and matches by Hangul initials, code prefix or name part. A chosen row opens
 * 2100 and puts its code first in the history; with 2100 already open, a chosen row changes that
 * screen's code in place.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.bytes.HistoryManager;

import org.junit.Test;

import java.util.List;

public class StockSearchTest extends StartJobTest {

    @Test
    public void aStockSpokenIsSearchedFor() throws Exception {
        startToHome();
        host.tap("btVoice"); // the microphone permission asked for and allowed
        host.run(1);
        // The second tap, with the permission now held, is the one that listens for speech.
        host.tap("btVoice");
        host.run(1);
        host.speak("카카오");
        assertTrue("found", host.runUntil(() -> host.texts().contains("카카오") && host.texts().contains("KOSPI"), 5));
    }

    @Test
    public void searchListsMatchesAndOpensTheCurrentPrice() throws Exception {
        startToHome();
        // the empty box lists the recent codes
        search("");
        assertNotNull(host.viewWithText("최근조회종목"));
        assertNotNull(host.viewWithText("현대차"));
        // Hangul initials reach KOSDAQ, a code prefix all markets, a name part the name
        List<String> initials = search("ㅇㅋ");
        // The initials of 에코프로비엠 begin ㅇㅋ, so the two letters match it and bring the KOSDAQ
        // heading with it.
        assertTrue(initials.toString(), initials.contains("KOSDAQ") && initials.contains("에코프로비엠"));
        List<String> prefix = search("0");
        assertTrue(prefix.toString(), prefix.contains("KOSPI") && prefix.contains("셀트리온헬스케어") && prefix.contains("KODEX 200"));
        assertFalse(prefix.toString(), prefix.contains("에코프로비엠"));
        List<String> none = search("없는종목");
        // A market heading shows only above hits in that market, so a name nothing matches shows
        // none of the three.
        assertFalse(none.contains("KOSPI") || none.contains("KOSDAQ") || none.contains("ETF"));

        List<String> kakao = search("카카");
        assertTrue(kakao.toString(), kakao.contains("035720"));
        host.tapText("카카오");
        assertTrue("2100", host.runUntil(() -> "2100".equals(currentIndex()), 10));
        // The history's first entry is the code opened last.
        assertEquals("035720", HistoryManager.getInstance().getHistroyList(8).get(0).strCode);
        assertEquals("035720", tileCode());

        // with 2100 open, a chosen stock changes it in place
        search("NAV");
        host.tapText("NAVER");
        // The tile's code is checked rather than the index, since the screen stays 2100 and only
        // its code changes.
        assertTrue("codeChange", host.runUntil(() -> "035420".equals(tileCode()), 10));
        assertEquals("2100", currentIndex());
        // Choosing a row closes the panel, so NAVER no longer shows anywhere.
        assertNull("panel closed", host.viewWithText("NAVER"));
    }

    /**
     * Types the text, waits half a second for the list, then returns every shown text: headings,
     * names and codes alike.
     */
    private List<String> search(String text) throws InterruptedException {
        host.type("etSearch", text);
        host.run(0.5);
        return host.texts();
    }

    /**
     * The code the current-price tile of 2100 shows.
     */
    private String tileCode() {
        return ((axis.form.customs.axSiseTileView) host.object("tlCurrent")).lu_getcode();
    }
}
