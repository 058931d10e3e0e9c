package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import org.junit.Test;

public class LandscapeTest extends StartJobTest {

    private int orientation() {
        return host.activity().getResources().getConfiguration().orientation;
    }

    /**
     * Turned on its side, the device keeps the portrait screen until the recent-screens panel's
     * switch allows turning; then it shows the landscape screen, upright the portrait one again,
     * and back ends landscape.
     */
    @Test
    public void theSwitchLetsTheScreenTurnWithTheDevice() throws Exception {
        startToHome();
        host.rotate(90);
        host.run(1);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, orientation());

        host.tap("btRecent");
        host.run(1);
        host.tap("ckRotate");
        host.run(1);
        host.rotate(90);
        host.run(1);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, orientation());
        assertTrue(host.activity().getManagementScreen().isLandUse());

        host.rotate(0);
        host.run(1);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, orientation());
        assertFalse(host.activity().getManagementScreen().isLandUse());
        assertNotNull(host.viewWithText("오늘의 시장"));

        host.rotate(270);
        host.run(1);
        assertTrue(host.activity().getManagementScreen().isLandUse());
        host.back();
        host.run(1);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, orientation());
        assertFalse(host.activity().getManagementScreen().isLandUse());
    }
}
