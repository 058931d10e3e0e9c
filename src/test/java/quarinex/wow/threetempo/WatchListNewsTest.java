/*
 * Opens the watch list and follows a news headline to its article page. It returns to 2200 and
 * touches the third tile, which opens 2100 and puts that stock's code first in the history.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bytes.HistoryManager;

import org.junit.Test;

public class WatchListNewsTest extends StartJobTest {

    @Test
    public void watchListShowsTheGroupsTilesAndTheirNews() throws Exception {
        startToHome();
        host.menu("2200");
        // the first group's stocks and their news (the news list in its Interest mode)
        assertTrue("news", host.runUntil(() -> host.viewWithText("NAVER 검색 광고 매출 회복") != null, 15));

        host.tapText("NAVER 검색 광고 매출 회복");
        // The article opens as a page whose text is its body.
        assertTrue("article", host.runUntil(() -> host.texts().contains("[page] 검색 광고가 다시 늘었다. 커머스 매출도 성장세를 이어 갔다."), 15));

        host.menu("2200");
        assertTrue("tiles", host.runUntil(() -> host.viewWithText("NAVER 검색 광고 매출 회복") != null, 15));
        // The third tile, index 2, is touched at its centre in window coordinates; the history's
        // newest entry then holds 035420.
        Object tile = ((java.util.List<?>) field(field(host.object("ctInterest"), "m_pTileView"), "m_arrSiseTileView")).get(2);
        android.view.View view = ((axis.form.customs.axSiseTileView) tile).getView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        host.touchAt(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        assertTrue("stock", host.runUntil(() -> "2100".equals(currentIndex()), 10));
        // The code is compared after trim(), so spaces around the stored code don't fail the
        // check.
        assertEquals("035420", HistoryManager.getInstance().getHistroyList(8).get(0).strCode.trim());
    }
}
