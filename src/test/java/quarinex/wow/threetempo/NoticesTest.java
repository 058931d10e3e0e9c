/*
 * Opens the notices screen (3100) and checks that the one important notice sits in its own grid
 * apart from the two others. It also checks that touching it opens its text, and that 다음 and 이전
 * step between the important notice and the list's notices.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import axis.form.objects.axGridEx;

import org.junit.Test;

public class NoticesTest extends StartJobTest {

    @Test
    public void noticesListImportantOnesApartAndShowTheirText() throws Exception {
        startToHome();
        host.menu("3100");
        assertTrue("notices", host.runUntil(() -> host.viewWithText("개인정보 처리방침 변경 안내") != null, 10));
        axGridEx important = (axGridEx) host.object("gxImportant"), others = (axGridEx) host.object("gxList");
        assertEquals(1, important.getValidRowCount());
        // Column 2 of the important grid's first row holds the title, padded, so it is trimmed.
        assertEquals("서비스 점검 안내", important.getItemData(0, 2).trim());
        assertEquals(2, others.getValidRowCount());
        // the important one has a band of its own above the list, and a finger opens it
        android.graphics.Rect band = new android.graphics.Rect(), list = new android.graphics.Rect();
        assertTrue(important.getView().getGlobalVisibleRect(band) && others.getView().getGlobalVisibleRect(list));
        // The band starts above the list and reaches at least to its top edge, so its centre,
        // touched next, lies inside the important grid.
        assertTrue(band.top < list.top && band.bottom >= list.top);
        host.touchAt(band.centerX(), band.centerY());
        assertTrue("important notice", host.runUntil(() -> host.viewWithText("2026.12.15 09:00:00") != null, 10));
        host.tapText("다음");
        assertTrue("next notice", host.runUntil(() -> host.viewWithText("2026.12.10 10:00:00") != null, 10));

        host.tapText("알림 설정 기능 개선");
        assertTrue("notice text", host.runUntil(() -> host.viewWithText("2026.12.10 10:00:00") != null, 10));
        assertTrue(host.texts().contains("[page] 알림 조건을 더 자세히 정할 수 있게 되었습니다. 설정 화면에서 확인해 주세요."));
        // previous: the important one before it
        host.tapText("이전");
        assertTrue("previous notice", host.runUntil(() -> host.viewWithText("2026.12.15 09:00:00") != null, 10));
    }
}
