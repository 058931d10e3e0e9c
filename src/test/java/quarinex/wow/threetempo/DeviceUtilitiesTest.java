package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import app.config.SettingStore;

import org.junit.Test;

import java.io.File;

public class DeviceUtilitiesTest extends StartJobTest {

    private Intent lastOpened() {
        return host.opened.get(host.opened.size() - 1);
    }

    private boolean screenKeptOn() {
        return (host.activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Settings: 화면 항상 켜기 off and on (kept), 고객센터 전화 opens the dialer, 배터리 최적화 제외 asks
     * the system, and once the user allowed it the button says so.
     */
    @Test
    public void settingsReachTheDevice() throws Exception {
        startToHome();
        host.menu("8200");
        assertTrue(host.runUntil(() -> host.object("ckAlwaysOn") != null, 10));
        // on by default
        host.tap("ckAlwaysOn");
        assertEquals("N", SettingStore.getValue("SETTING", "SETTING_ALWAYS_ON"));
        assertTrue(!screenKeptOn());
        host.tap("ckAlwaysOn");
        assertEquals("Y", SettingStore.getValue("SETTING", "SETTING_ALWAYS_ON"));
        assertTrue(screenKeptOn());

        host.tap("btCall");
        host.run(0.5);
        assertEquals(Intent.ACTION_DIAL, lastOpened().getAction());
        assertEquals("tel:02-0000-0000", lastOpened().getDataString());

        host.tap("btBattery");
        host.run(0.5);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, lastOpened().getAction());
        host.allow();
        host.menu("8200");
        assertTrue(host.runUntil(() -> host.viewWithText("최적화 제외됨") != null, 10));
    }

    /** The terms screen's 약관 전문 보기 opens the synced terms document in a PDF viewer. */
    @Test
    public void theTermsOpenAsADocument() throws Exception {
        toTerms();
        host.tap("btTermsPdf");
        host.run(0.5);
        assertEquals("application/pdf", lastOpened().getType());
        assertTrue(new File(lastOpened().getData().getPath()).isFile());
    }
}
