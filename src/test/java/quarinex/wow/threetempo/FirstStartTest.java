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

public class FirstStartTest extends StartJobTest {

    @Test
    public void firstStartGoesThroughTermsToHome() throws Exception {
        toTerms();
        host.tap("ckUse");
        host.tap("ckPrivacy");
        host.tap("ckPhoneNum");
        host.type("etPhone", "01012345678");
        host.tap("btOk");
        host.run(6);

        assertNotNull("home", host.activity().getManagementScreen().lastTrackingCustomForm("HomeView"));
        assertEquals(36, new String(Files.readAllBytes(deviceKey.toPath()), "US-ASCII").trim().length());
        assertEquals("U000001", axLogin.sharedService().m_user);
    }
}
