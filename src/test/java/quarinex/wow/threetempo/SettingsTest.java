/*
 * Opens the settings screen, menu 8200, from home and checks the member line and the user id it
 * shows. Closing it unchanged raises no toast. Each box then writes its setting the moment it is
 * tapped, the alarm box also reaches the server, and closing afterwards reports the save.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import app.config.SettingStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends StartJobTest {

    @Test
    public void settingsShowTheMemberAndKeepWhatChanged() throws Exception {
        startToHome();
        host.menu("8200");
        // the member's class from the server; the version
        assertTrue("member", host.runUntil(() -> host.viewWithText("회원구분 : 일반회원(잔여기간 : 0일)") != null, 10));
        assertNotNull(host.viewWithText("U000001"));

        // closing with nothing changed says nothing
        host.tap("btClose");
        assertTrue("home", host.runUntil(this::home, 10));
        // ShadowToast keeps the latest toast for the test, so null means no toast showed at all on
        // the way to home and back.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        host.menu("8200");
        assertTrue(host.runUntil(() -> host.object("ckRts") != null, 10));
        host.tap("ckRts");
        // The setting is written when the box is tapped, not when the screen closes, so "0" is
        // already stored here.
        assertEquals("0", SettingStore.getValue("SETTING", "RTS"));
        host.tap("ckAlarm");
        assertEquals("N", SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV"));
        // The alarm box also sends the user's registration to the server, where its third element
        // turns to "N"; it arrives later, hence the wait.
        assertTrue("registration sent", host.runUntil(() -> "N".equals(host.server.main.registration("U000001")[2]), 10));
        host.tap("BUTTON0");
        host.run(0.5);
        // BUTTON0 hands off to the system's per-channel notification settings, seen as the action
        // of the last intent the host recorded.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, host.opened.get(host.opened.size() - 1).getAction());
        host.tap("btClose");
        host.run(0.5);
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());
    }
}
