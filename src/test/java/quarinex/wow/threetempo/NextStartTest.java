/*
 * Starts to home on a device that already has a key, and checks that the terms screen's ckUse
 * control never appears and that sign-on used that key.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import axis.services.login.axLogin;

import org.junit.Test;


public class NextStartTest extends StartJobTest {

    @Test
    public void nextStartSignsOnWithTheKeptKey() throws Exception {
        startToHome();
        assertNull("no terms screen", host.object("ckUse"));
        assertEquals("5f0c2a1e-9b7d-4c3e-8a61-2d4b6e8f1a90", axLogin.sharedService().m_uuid);
    }
}
