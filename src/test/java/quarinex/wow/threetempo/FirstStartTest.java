/*
 * Drives a first start through the terms screen to home, then checks that the device key file
 * holds 36 ASCII characters, the length of a hyphenated UUID's text, and that the login service
 * holds the signed-on user.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import axis.services.login.axLogin;

import org.junit.Test;

import java.nio.file.Files;

public class FirstStartTest extends StartJobTest {

    @Test
    public void firstStartGoesThroughTermsToHome() throws Exception {
        toTerms();
        acceptTerms();
        assertTrue("home", host.runUntil(this::home, 30));
        assertEquals(36, new String(Files.readAllBytes(deviceKey.toPath()), "US-ASCII").trim().length());
        assertEquals("U000001", axLogin.sharedService().m_user);
    }
}
