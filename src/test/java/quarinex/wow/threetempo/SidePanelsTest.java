/*
 * Checks both side panels from home. A touch at the left edge opens the whole menu tree, whose
 * entry opens 2100. After a return home, the right panel's recent screens reopen 2100.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SidePanelsTest extends StartJobTest {

    @Test
    public void leftMenuOpensIndexesAndRightPanelReopensVisitedScreens() throws Exception {
        startToHome();
        // The class's qualifiers make a 540x960 window, so (30, 905) lies at its lower left
        // corner, where the left menu opens.
        host.touchAt(30, 905);
        host.run(1);
        // the whole EntireMenu tree: group titles and their menus
        assertNotNull(host.viewWithText("시세"));
        assertNotNull(host.viewWithText("관심종목"));
        host.tapText("종목 현재가");
        assertTrue("2100", host.runUntil(() -> "2100".equals(currentIndex()), 10));

        host.menu("2300");
        assertTrue("home", host.runUntil(this::home, 10));
        host.tapText("최근 화면");
        assertTrue("visited screens", host.runUntil(() -> host.viewWithText("종목 현재가") != null, 5));
        host.tapText("종목 현재가");
        assertTrue("reopened", host.runUntil(() -> "2100".equals(currentIndex()), 10));
    }
}
