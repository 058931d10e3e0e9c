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

public class RootedDeviceTest extends StartJobTest {

    @Test
    public void rootedDeviceEndsInItsDialog() throws Exception {
        AppHost.grantStartPermissions();
        File su = new File(ThreeTempoBaseActivity.ROOT_PATH, "system/bin/su");
        su.getParentFile().mkdirs();
        su.createNewFile();
        host = AppHost.withServers();
        host.launch(2);
        assertEquals("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.", alert());
    }
}
