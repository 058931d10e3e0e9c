package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;

import host.AppHost;

import org.junit.Test;

import java.io.File;

public class RootedDeviceTest extends StartJobTest {

    @Test
    public void rootedDeviceEndsInItsDialog() throws Exception {
        // The host's system folders can't be written, so the device's su lies where its check is pointed.
        File su = new File(ThreeTempoBaseActivity.ROOT_PATH, "system/bin/su");
        su.getParentFile().mkdirs();
        su.createNewFile();
        host = AppHost.withServers();
        host.launch(1);
        host.runUntil(() -> host.object("btnOK") != null, 20);
        host.activity().RootFilesPath[0] = su.getPath();
        host.tap("btnOK");
        host.run(2);
        assertEquals("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.", alert());
    }
}
