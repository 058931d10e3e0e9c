/*
 * Checks the bottom menu bar's saved order, kept as tab-separated screen indexes under MENU_LIST
 * in the ThreeTempo repository, as buttons are dragged and removed. It also checks that the menu
 * and the bar buttons open their screens.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import axis.common.util.axRepository;

import org.junit.Test;

public class MenuBarTest extends StartJobTest {

    @Test
    public void menuBarOpensReordersAndRemovesItsButtonsAndKeepsTheOrder() throws Exception {
        startToHome();
        // nothing saved: the BottomMenu group of menuList.json
        assertTrue("default buttons", host.runUntil(() -> host.viewWithText("차트") != null, 10));
        assertEquals("2300\t1100\t1400\t1800\t1300\t1200", saved());

        // 뉴스 lands right after 호가, so in the saved list the entry 1400 moves behind 1300.
        host.drag("뉴스", "호가");
        assertEquals("2300\t1100\t1800\t1300\t1400\t1200", saved());
        // Dragging a button to off removes it: 1800 leaves the saved list and its label is gone.
        host.drag("테마", "off");
        assertEquals("2300\t1100\t1300\t1400\t1200", saved());
        assertNull(host.viewWithText("테마"));

        // the left button opens the menu; a row opens its index; a bar button opens its index
        host.touchAt(30, 905);
        host.run(1);
        host.tapText("종목 현재가");
        assertTrue("2100", host.runUntil(() -> "2100".equals(currentIndex()), 10));
        host.tapText("홈");
        assertTrue("home", host.runUntil(() -> "2300".equals(currentIndex()) && home(), 10));
    }

    private static String saved() {
        return axRepository.getInstance("ThreeTempo").getValue("SAVE_KEY", "MENU", "MENU_LIST");
    }
}
