package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The server's notices: WOUT logs out, WMSG a toast. */
public class ServerMessagesTest extends StartJobTest {

    /** WMSG shows its text as a toast; a notice with no text shows nothing. */
    @Test
    public void aMessageNoticeShowsItsText() throws Exception {
        startToHome();
        host.server.main.notice("WMSG", "");
        host.run(1);
        assertFalse(host.texts().toString(), host.texts().toString().contains("[toast]"));
        assertEquals("", alert());

        host.server.main.notice("WMSG", "오후 6시에 점검이 있습니다.");
        assertTrue("toast", host.runUntil(() -> ShadowToast.showedToast("오후 6시에 점검이 있습니다."), 10));
    }

    /** WOUT tells the user and, on 확인, logs out: the app connects and signs on anew, to home. */
    @Test
    public void aLogoutNoticeLogsOutOnOk() throws Exception {
        startToHome();
        host.menu("1400");
        assertTrue(host.runUntil(() -> "1400".equals(currentIndex()), 10));
        host.server.main.notice("WOUT", "점검으로 로그아웃합니다.");
        assertTrue("told", host.runUntil(() -> alert().equals("점검으로 로그아웃합니다."), 10));
        host.run(1);
        assertEquals("1400", currentIndex());

        host.tapText("확인");
        assertTrue("signed on anew", host.runUntil(() -> "2300".equals(currentIndex()) && home(), 30));
    }
}
