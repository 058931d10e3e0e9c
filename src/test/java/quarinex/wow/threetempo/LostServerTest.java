package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import app.config.SettingStore;
import axis.services.login.axLogin;

import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class LostServerTest extends StartJobTest {

    @Test
    public void lostServerShowsTheRetryPanelAndReconnectsWhenItIsBack() throws Exception {
        keptKey();
        host = AppHost.withServers();
        host.launch(6);
        host.server.stop();
        host.run(1);
        assertTrue(host.activity().isReconnectDialog());
        assertTrue(host.texts().toString().contains("재시도 중입니다."));

        host.server = new standin.StandInServer(new File("stubs/data"), new File("src/main/assets"));
        host.server.start(15201, 15701, 15801);
        host.run(14);
        assertTrue(!host.activity().isReconnectDialog());
        assertNotNull(host.activity().getManagementScreen().lastTrackingCustomForm("HomeView"));
    }
}
