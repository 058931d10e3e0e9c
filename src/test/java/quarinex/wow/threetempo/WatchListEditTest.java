/*
 * Edits the watch list of menu 2200, each test from its own start. A code added joins the group
 * shown, and a code the server refuses shows the server's message. The combo switches groups, and
 * the group popup adds a named group, shows one chosen in its list and deletes it.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WatchListEditTest extends StartJobTest {

    /**
     * A news headline of the first group is the sign that the screen's groups, tiles and news have
     * arrived.
     */
    private void openWatchList() throws Exception {
        startToHome();
        host.menu("2200");
        assertTrue("groups", host.runUntil(() -> host.viewWithText("NAVER 검색 광고 매출 회복") != null, 15));
    }

    @Test
    public void aStockAddedJoinsTheGroupShown() throws Exception {
        openWatchList();
        // 추가 opens the code entry; btAdd sends the typed code.
        host.tapText("추가");
        host.type("edCode", "005380");
        host.tap("btAdd");
        // the group's tiles and news now take in 현대차
        assertTrue("added", host.runUntil(() -> host.viewWithText("현대차 연말 판매 목표 달성 전망") != null, 15));
    }

    /** A code of the app's table that the server has no quote for: the server refuses, and its message shows. */
    @Test
    public void aCodeTheServerRefusesShowsItsMessage() throws Exception {
        openWatchList();
        host.tapText("추가");
        host.type("edCode", "USDKRW");
        host.tap("btAdd");
        // "unknown code" is the server's own message, shown as a toast as it came.
        assertTrue("refused", host.runUntil(() -> ShadowToast.showedToast("unknown code"), 10));
    }

    @Test
    public void theComboSwitchesTheGroupShown() throws Exception {
        openWatchList();
        host.tapText("관심종목");
        host.run(1);
        host.tapText("자동차·플랫폼");
        assertTrue("switched", host.runUntil(() -> host.viewWithText("카카오 자회사 상장 일정 연기") != null, 10));
    }

    @Test
    public void aGroupIsAddedThenOneChosenInTheListIsShownAndDeleted() throws Exception {
        openWatchList();
        // 삭제 opens the group editing popup, which both adds and deletes groups.
        host.tapText("삭제");
        assertTrue("popup", host.runUntil(() -> host.viewWithText("관심그룹 편집") != null, 5));
        host.tap("btAdd");
        // An empty name is refused within the tap itself, so the toast is checked without waiting.
        assertTrue("no name", ShadowToast.showedToast("그룹명을 입력해주세요."));
        host.type("edName", "반도체");
        host.tap("btAdd");
        // Adding closes the popup and shows the new group.
        assertTrue("added", host.runUntil(() -> host.viewWithText("반도체") != null && host.viewWithText("관심그룹 편집") == null, 10));

        host.tapText("삭제");
        assertTrue("groups listed", host.runUntil(() -> host.viewWithText("관심그룹 편집") != null, 5));
        host.run(1);
        // the list holds 관심종목, 자동차·플랫폼, 반도체: choose its second row
        View combo = host.object("cbGroup").getView();
        int[] at = new int[2];
        combo.getLocationInWindow(at);
        host.touchAt(at[0] + combo.getWidth() / 2f, at[1] + combo.getHeight() / 2f);
        android.view.WindowManager.LayoutParams list = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        host.touchAt(list.x + list.width / 2f, list.y + list.height / 2f);
        assertTrue("shown", host.runUntil(() -> host.viewWithText("카카오 자회사 상장 일정 연기") != null, 10));
        // btDelete deletes the group shown, 자동차·플랫폼, and closes the popup.
        host.tap("btDelete");
        assertTrue("deleted", host.runUntil(() -> host.viewWithText("관심그룹 편집") == null, 10));
        host.run(2);
        // the group combo's list
        ((View) field(field(host.object("ctInterest"), "m_cbGroup"), "m_spinner")).performClick();
        host.run(1);
        assertTrue(host.texts().toString(), host.texts().contains("[dialog] 관심종목 | 반도체"));
    }
}
