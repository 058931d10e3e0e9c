/*
 * Starts the app against a copy of the server data whose version is raised from 04.00.11 to
 * 04.00.12. The start then announces the update yet goes on to the terms screen, with the update
 * URL configured.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.AppHost;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VersionReplyTest extends StartJobTest {

    @Test
    public void newerMinorVersionOffersTheUpdateAndGoesOn() throws Exception {
        File data = Files.createTempDirectory("standin").toFile();
        // Only plain files are copied, so the copy differs from stubs/data in server.properties
        // alone.
        for (File file : new File("stubs/data").listFiles(File::isFile))
            Files.copy(file.toPath(), new File(data, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        String properties = new String(Files.readAllBytes(new File("stubs/data/server.properties").toPath()), "UTF-8");
        // The replace works only if the file holds exactly version=04.00.11; otherwise the copy
        // keeps the old version and the alert check fails.
        Files.write(new File(data, "server.properties").toPath(), properties.replace("version=04.00.11", "version=04.00.12").getBytes("UTF-8"));

        // Permissions are granted but no key is kept, so the start leads to terms rather than
        // home.
        AppHost.grantStartPermissions();
        host = AppHost.withServers(data);
        host.launch(1);
        assertTrue("the start goes on to the terms", host.runUntil(() -> host.object("ckUse") != null, 30));
        assertEquals("업데이트 버전이있습니다.", alert());
        assertEquals("http://127.0.0.1/threetempo/update", host.activity().getConfigure().getUpdateUrl());
    }
}
