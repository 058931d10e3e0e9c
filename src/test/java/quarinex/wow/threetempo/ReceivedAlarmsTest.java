package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quarinex.wow.external.anyTime.popup.NoticePopup;

public class ReceivedAlarmsTest extends StartJobTest {

    /** The title of the received alarm in the list (3400), null when it shows none. */
    private View listed(String title) {
        return "3400".equals(currentIndex()) ? host.viewWithText(title) : null;
    }

    /**
     * The received alarms (3400) list the server's message under its day; a row opens its popup
     * (PIXO2003); a row ticked and 삭제 delete it (PIXO2004).
     */
    @Test
    public void aReceivedAlarmOpensItsPopupAndIsDeleted() throws Exception {
        startToHome();
        host.menu("3400");
        assertTrue("listed", host.runUntil(() -> listed("투자정보 알림") != null, 10));
        String today = new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date());
        assertTrue("its day", host.texts().stream().anyMatch(text -> text.startsWith(today + " ")));

        host.tapText("투자정보 알림");
        assertTrue("popup", host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticePopup && ShadowDialog.getLatestDialog().isShowing(), 10));
        NoticePopup popup = (NoticePopup) ShadowDialog.getLatestDialog();
        assertEquals("투자정보 알림", popup.getData(0).trim());
        assertTrue(popup.getText().startsWith("스탠드인 서버의 공지입니다."));
        host.back();
        host.run(0.5);

        // the row's tick, the last control on its title's line
        ViewGroup line = (ViewGroup) listed("투자정보 알림").getParent();
        host.tap(line.getChildAt(line.getChildCount() - 1));
        host.tap("btDelete");
        assertTrue(host.runUntil(() -> "정상적으로 삭제하였습니다.".equals(ShadowToast.getTextOfLatestToast()), 10));
        host.run(1);
        assertEquals("3400", currentIndex());
        assertNull("deleted", listed("투자정보 알림"));
    }
}
