package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AlarmConditionsTest extends StartJobTest {

    /** From the alarm list (3300): 추가, the stock picked in the code list, its conditions opened (3302). */
    private void openConditionsOf(String name) throws Exception {
        host.menu("3300");
        assertTrue(host.runUntil(() -> host.object("btAdd") != null, 10));
        host.tap("btAdd");
        assertTrue(host.runUntil(() -> host.object("lsCodes") != null, 10));
        host.type("etCode", name);
        // the code list's row (the ticker may show the name too)
        assertTrue(host.runUntil(() -> find(host.object("lsCodes").getView(), TextView.class, name, true) != null, 10));
        host.tap(find(host.object("lsCodes").getView(), TextView.class, name, true));
        waitForTheEditor();
    }

    /**
     * The editor (3302) with the stock's current price, from which it reckons a price condition's
     * rate, and the conditions saved before (PIPOPSET Q), which it shows once they come.
     */
    private void waitForTheEditor() throws InterruptedException {
        assertTrue("editor", host.runUntil(() -> host.object("etCatch1") != null, 10));
        assertTrue(host.runUntil(() -> host.viewWithText("71500") != null, 10));
        assertTrue(host.runUntil(() -> {
            try {
                return field(host.object("ojAlarm"), "m_pAlarmCodeInfo") != null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, 10));
    }

    /** Answers the editor's confirmation (확인) and waits for the list it goes back to. */
    private void confirmSave() throws InterruptedException {
        assertTrue(host.runUntil(() -> alert().startsWith("설정 내용이 추가/변경되었습니다."), 10));
        host.tapText("확인");
        assertTrue("saved", host.runUntil(() -> "저장되었습니다.".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue("listed", host.runUntil(() -> listed("삼성전자") != null, 10));
    }

    /** The text of the alarm list (3300) that shows part, null when none does. */
    private View listed(String part) {
        axis.form.define.AxisForm list = host.object("ojListView");
        return list == null || !"3300".equals(currentIndex()) ? null : find(list.getView(), TextView.class, part, false);
    }

    /** The on/off switch on the row of the stock's alarm. */
    private CheckBox switchOf(String name) {
        return find((View) listed(name).getParent(), CheckBox.class, null, false);
    }

    /** The first view of type under view, a text view showing part (all of it, when whole). */
    private static <T extends View> T find(View view, Class<T> type, String part, boolean whole) {
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (type.isInstance(view) && (part == null || (whole ? text.equals(part) : text.contains(part))))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, part, whole);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * A price condition and an hour set for a stock picked from the list are saved (PIPOPSET W)
     * and the list shows the stock, its alarm on, with the conditions the server keeps.
     */
    @Test
    public void conditionsSetForAPickedStockAreSavedAndListed() throws Exception {
        startToHome();
        openConditionsOf("삼성전자");
        host.type("etCatch1", "75000");
        host.run(0.2);
        assertTrue("a price typed checks its condition", host.viewWithText("+4.90") != null);
        host.tap("ckAlarmTime");
        host.tap("ckAlarmTime10");
        host.tap("btSave");
        confirmSave();
        assertTrue(host.runUntil(() -> listed("75,000원 이상") != null, 10));
        assertTrue(listed("10시 시세") != null);
        assertTrue("on", switchOf("삼성전자").isChecked());
    }

    /** An alarm turned off (S), then deleted (D) after its confirmation, leaves the list. */
    @Test
    public void anAlarmTurnedOffCanBeDeleted() throws Exception {
        startToHome();
        openConditionsOf("삼성전자");
        host.tap("ckCatch4");
        host.tap("btSave");
        confirmSave();
        assertTrue(host.runUntil(() -> listed("고점 돌파") != null, 10));
        switchOf("삼성전자").performClick();
        host.run(1);
        // the server keeps it off: the list asked for again shows it so
        host.menu("3300");
        assertTrue(host.runUntil(() -> listed("고점 돌파") != null, 10));
        assertFalse("off", switchOf("삼성전자").isChecked());

        View conditions = (View) listed("고점 돌파").getParent();
        host.tap(((ViewGroup) conditions).getChildAt(1));
        assertTrue(host.runUntil(() -> "삭제하시겠습니까?".equals(alert()), 10));
        host.tapText("삭제");
        host.run(2);
        assertEquals("3300", currentIndex());
        assertNull("deleted", listed("삼성전자"));
    }

    /** Saving with no condition checked: "설정한 값이 없습니다." and nothing is saved. */
    @Test
    public void savingWithNoConditionSavesNothing() throws Exception {
        startToHome();
        openConditionsOf("삼성전자");
        host.tap("btSave");
        host.run(0.5);
        assertEquals("설정한 값이 없습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        host.menu("3300");
        host.run(2);
        assertEquals("3300", currentIndex());
        assertNull(listed("삼성전자"));
    }

    /**
     * 시세 알림 on the current price (2100): a stock without an alarm opens its conditions; one
     * whose alarm is on is told so.
     */
    @Test
    public void theCurrentPriceChecksTheStockBeforeItsConditions() throws Exception {
        startToHome();
        choose("삼성전자");
        assertTrue(host.runUntil(() -> host.object("btAlarm") != null, 10));
        host.tap("btAlarm");
        assertTrue("conditions", host.runUntil(() -> "3302".equals(currentIndex()), 10));
        waitForTheEditor();
        host.tap("ckCatch5");
        host.tap("btSave");
        confirmSave();

        host.menu("2100");
        assertTrue(host.runUntil(() -> host.object("btAlarm") != null, 10));
        host.tap("btAlarm");
        assertTrue("already on", host.runUntil(() -> "시세알림에 이미 등록된 종목입니다.".equals(alert()), 10));
    }
}
