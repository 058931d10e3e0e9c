package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import axis.anytime.push.control.AxisPushControl;
import axis.anytime.push.dialog.piAxisPushDialog;

import quarinex.wow.external.anyTime.popup.NoticePopup;
import quarinex.wow.external.anyTime.popup.PriceAlertDialog;
import quarinex.wow.external.anyTime.popup.UrlPopup;

public class PushMessageTest extends StartJobTest {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The popup of that kind on screen, or null. */
    private static <T extends android.app.Dialog> T shown(Class<T> kind) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            if (kind.isInstance(dialog) && dialog.isShowing())
                return kind.cast(dialog);
        return null;
    }

    private static NoticePopup notice() {
        return shown(NoticePopup.class);
    }

    /** The touch area of the popup's control named name (the controls draw themselves). */
    private static View control(piAxisPushDialog popup, String name) {
        ViewGroup root = popup.getRootView();
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof AxisPushControl && name.equals(((AxisPushControl) root.getChildAt(i)).getName()))
                return ((ViewGroup) root.getChildAt(i)).getChildAt(0);
        throw new IllegalArgumentException("no control " + name);
    }

    /**
     * A push while the app runs: its key is asked of the push server (Q) and the notice's popup
     * shows; its notification goes when the popup is closed.
     */
    @Test
    public void aPushWhileTheAppRunsShowsItsPopup() throws Exception {
        startToHome();
        host.push("N0001");
        assertTrue("popup", host.runUntil(() -> notice() != null, 10));
        assertEquals("투자정보 알림", notice().getData(0).trim());
        assertEquals(1, notifications().getActiveNotifications().length);

        host.back();
        host.run(0.5);
        assertEquals("closed", 0, notifications().getActiveNotifications().length);
    }

    /** A push while the app is closed posts a notification; tapping it starts the app with the popup. */
    @Test
    public void aNotificationTappedStartsTheAppWithThePopup() throws Exception {
        startToHome();
        host.finishActivity();
        host.push("N0001");
        host.run(1);
        assertEquals(1, notifications().getActiveNotifications().length);
        assertEquals("투자정보 알림", shadowOf(notifications()).getAllNotifications().get(0).extras.getString("android.title").trim());

        host.tapNotification();
        assertTrue("popup", host.runUntil(() -> notice() != null, 20));
    }

    /** A price alert's popup: 현재가 opens the current price (2100) of its stock. */
    @Test
    public void aPriceAlertOpensItsStocksCurrentPrice() throws Exception {
        startToHome();
        host.push("P0100");
        assertTrue("popup", host.runUntil(() -> shown(PriceAlertDialog.class) != null, 10));
        host.touch(control(shown(PriceAlertDialog.class), "opOk"));
        assertTrue(host.runUntil(() -> "2100".equals(currentIndex()), 10));
        assertTrue(app.bytes.HistoryManager.getInstance().getHistory(8, true).startsWith("005930"));
    }

    /** A message's popup: 지금보기 opens its link in the browser. */
    @Test
    public void aMessagesLinkOpensInTheBrowser() throws Exception {
        startToHome();
        host.push("M0777");
        assertTrue("popup", host.runUntil(() -> shown(UrlPopup.class) != null, 10));
        host.touch(control(shown(UrlPopup.class), "opOk"));
        host.run(0.5);
        Intent opened = host.opened.get(host.opened.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:15901/notice.html", opened.getDataString());
    }
}
