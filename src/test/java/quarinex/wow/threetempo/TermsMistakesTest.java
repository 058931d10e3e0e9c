/*
 * Walks the terms screen's checks in order: no phone, a too-short phone, then only the usage
 * consent ticked. Each is answered by its own alert.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;


public class TermsMistakesTest extends StartJobTest {

    @Test
    public void termsRefuseAMissingPhoneAnInvalidOneAndMissingConsents() throws Exception {
        toTerms();
        host.tap("btOk");
        assertEquals("전화번호를 입력해주세요", alert());

        host.type("etPhone", "0101");
        host.tap("btOk");
        assertTrue(alert().startsWith("유효한 전화번호가 아닙니다."));

        host.type("etPhone", "01012345678");
        host.tap("ckUse");
        host.tap("btOk");
        assertEquals("개인정보 취급방침에 동의하셔야 합니다", alert());
        // No HomeView means the refused consent kept the start from going past terms.
        assertNull("no key without consent", host.activity().getManagementScreen().lastTrackingCustomForm("HomeView"));
    }
}
