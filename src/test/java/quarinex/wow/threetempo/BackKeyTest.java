/*
 * Drives the back key from the current price screen (2100). The first press returns to home
 * (2300), the second brings up the exit view, and the third opens a confirmation dialog.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BackKeyTest extends StartJobTest {

    @Test
    public void backGoesThroughTheHistoryThenTheExitView() throws Exception {
        startToHome();
        host.menu("2100");
        assertTrue("2100", host.runUntil(() -> "2100".equals(currentIndex()), 10));
        host.back();
        assertTrue("home", host.runUntil(() -> "2300".equals(currentIndex()) && home(), 10));

        host.back();
        assertTrue("exit view", host.runUntil(() -> host.viewWithText("종료") != null, 10));
        host.back();
        host.run(0.5);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that leaves, as the finishing activity then shows.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(0.5);
        assertTrue("left the app", host.activity().isFinishing());
    }
}
