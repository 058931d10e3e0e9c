/*
 * Runs AxisWizard against a raw ServerSocket: navigateAxis makes the wizard connect, the test
 * writes tab-separated real-time lines under PUSH_TR with FmHeader.writeMessage, and a Screen
 * attached through FormEngine records each onPush. Records of one code arrive as one batch, and
 * after navigateAxis(2, 11, ...) later records no longer reach the screen.
 */
package axis.core.define;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import axis.anytime.socket.DataHeader;
import axis.anytime.socket.FmHeader;
import axis.anytime.socket.MiddleHeader;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.core.form.FormEngine;
import axis.custom.define.AxisCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AxisWizardTest {

    /** A screen that records the real-time batches it gets. */
    static class Screen extends AxisCustom {
        final ArrayList<String> pushes = new ArrayList<String>();

        Screen(Context context) {
            super(context, new Rect());
        }

        @Override public void onPush(String code, ArrayList<AxisPush> list, AxisPush push) {
            // The string holds code, batch size and field 23 of the push argument, so "005930 2
            // +71500" means both 005930 lines came in one batch and the push argument carries the
            // first line's value.
            pushes.add(code + " " + list.size() + " " + push.getData(23));
        }
        @Override public void trigger(String name, String data) { }
        @Override public void free() { }
        @Override public View getView() { return null; }
        @Override public void onAlert(String text) { }
        @Override public void onNotice(String text) { }
        @Override public void onStream(AxisStream stream, byte[] data, int size) { }
        @Override public void onTrigger(String id, String data, int value) { }
        @Override public void timeout(int id) { }
    }

    private static void send(Socket peer, String text) throws Exception {
        DataHeader header = new DataHeader();
        header.strTranCode = AxisWizard.PUSH_TR;
        // Bodies go out in MS949, as the session tests encode theirs.
        header.byteData = text.getBytes("MS949");
        FmHeader.writeMessage(peer.getOutputStream(), (byte) 1, MiddleHeader.attachMiddleHeader(header));
    }

    private static void runFor(long millis) throws InterruptedException {
        // Idles the main looper every 20 ms until millis of real time pass, so messages posted
        // while the connection works get delivered.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void realTimeRecordsReachTheScreensWhileRealTimeIsOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final ArrayList<Integer> events = new ArrayList<Integer>();
        AxisWizard wizard = new AxisWizard();
        wizard.createWizard(new FrameLayout(context), new Rect(0, 0, 540, 923));
        wizard.setOnWizardEventListener(new piAxisWizard.OnWizardEventListener() {
            @Override
            public void OnWizard(Message msg) {
                events.add(msg.what);
            }
        });
        Screen screen = new Screen(context);
        // createView gives the key under which attachCustom binds the screen that receives the
        // pushes.
        FormEngine.attachCustom(wizard.createView(new Rect(0, 0, 540, 923)), screen);

        ServerSocket raw = new ServerSocket(0);
        wizard.navigateAxis(1, 1, "127.0.0.1", raw.getLocalPort(), 0);
        Socket peer = raw.accept();
        runFor(300);
        // An OnWizard message with what 3 must have arrived within 300 ms of the accept.
        assertTrue(events.contains(3));

        send(peer, "005930\t23=+71500\t24=2500\n005930\t23=+71600\n000660\t23=-120000\n");
        runFor(500);
        assertTrue(screen.pushes.toString(), screen.pushes.contains("005930 2 +71500"));
        assertTrue(screen.pushes.toString(), screen.pushes.contains("000660 1 -120000"));

        // After this call a new record must not reach the screen: the count stays at the two
        // batches received before.
        wizard.navigateAxis(2, 11, null, 0, 0);
        send(peer, "005930\t23=+71700\n");
        runFor(500);
        assertEquals(2, screen.pushes.size());
        peer.close();
        raw.close();
    }
}
