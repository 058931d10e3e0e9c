/*
 * Drives the app through its settings menu (8200) to check withdrawal and logout. withdraw() stops
 * at the withdrawal-complete dialog. One test then confirms that dialog. Another restarts without
 * confirming and recovers the account through the terms screen. A third checks that logout clears
 * the stored push key.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.SettingStore;

import org.junit.Test;

public class WithdrawTest extends StartJobTest {

    /**
     * Shared first half of both withdrawal tests. It returns with the completion dialog still
     * open, so each caller decides whether to confirm it.
     */
    private void withdraw() throws Exception {
        startToHome();
        host.menu("8200");
        assertTrue("settings", host.runUntil(() -> host.object("btLeave") != null, 10));
        host.tap("btLeave");
        assertTrue("dropped out", host.runUntil(() -> host.texts().contains("[dialog] 알림 | 탈퇴 처리가 완료되었습니다. | OK"), 10));
    }

    @Test
    public void theDropOutConfirmedEndsTheAppAndItsTerms() throws Exception {
        withdraw();
        host.tapText("OK");
        host.run(1);
        assertTrue("ended", host.activity().isFinishing());
        assertEquals("0", SettingStore.getValue("ACCESS_TERMS", "ACCESS_TERMS"));
    }

    @Test
    public void aWithdrawnAccountIsRecoveredAtTheNextStart() throws Exception {
        withdraw();
        // the app ends before the user confirms: the next start finds the account withdrawn (8110)
        host.finishActivity();
        host.launch(1);
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        assertTrue("withdrawn", host.runUntil(() -> host.viewWithText("탈퇴 신청일: " + today) != null, 30));
        host.tapText("계정 복구");
        assertTrue("terms", host.runUntil(() -> host.object("ckUse") != null, 10));
        acceptTerms();
        assertTrue("home", host.runUntil(this::home, 30));
    }

    @Test
    public void logoutForgetsThePushRegistration() throws Exception {
        startToHome();
        // The key must be non-empty before logout; otherwise the empty value asserted afterwards
        // would prove nothing.
        assertTrue("registered", !host.activity().getSharedPreferences("anytime", 0).getString("AXISANYTIME_PUSH_KEY", "").isEmpty());
        host.menu("8200");
        assertTrue("settings", host.runUntil(() -> host.object("btLogout") != null, 10));
        host.tap("btLogout");
        assertEquals("", host.activity().getSharedPreferences("anytime", 0).getString("AXISANYTIME_PUSH_KEY", ""));
    }
}
