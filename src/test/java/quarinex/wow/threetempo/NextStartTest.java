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

public class NextStartTest extends StartJobTest {

    @Test
    public void nextStartSignsOnWithTheKeptKey() throws Exception {
        keptKey();
        host = AppHost.withServers();
        host.launch(6);

        assertNull("no terms screen", host.object("ckUse"));
        assertNotNull("home", host.activity().getManagementScreen().lastTrackingCustomForm("HomeView"));
        assertEquals("5f0c2a1e-9b7d-4c3e-8a61-2d4b6e8f1a90", axLogin.sharedService().m_uuid);
    }
}
