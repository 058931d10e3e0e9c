/*
 * Checks that losing the server mid-session brings up the reconnect panel with its retry text, and
 * that a new server on the same ports lets the app sign on again and reach home.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

public class LostServerTest extends StartJobTest {

    @Test
    public void lostServerShowsTheRetryPanelAndReconnectsWhenItIsBack() throws Exception {
        startToHome();
        host.run(3);
        host.server.stop();
        assertTrue("retry panel", host.runUntil(() -> host.activity().isReconnectDialog()
                && host.texts().toString().contains("재시도 중입니다."), 10));

        // The replacement server is stored in host so that later calls go to it.
        host.server = new standin.StandInServer(new File("stubs/data"), new File("src/main/assets"));
        host.server.start(15201, 15701, 15801);
        assertTrue("signed on again", host.runUntil(() -> !host.activity().isReconnectDialog(), 40));
        assertTrue(home());
    }
}
