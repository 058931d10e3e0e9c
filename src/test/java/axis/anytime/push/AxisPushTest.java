package axis.anytime.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import app.config.ServerConfig;

import axis.anytime.socket.AxisAnyTimeMgr;
import axis.anytime.socket.DataHeader;
import axis.anytime.socket.FmHeader;
import axis.anytime.socket.MiddleHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Random;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AxisPushTest {

    /**
     * One activity serves as the client's host and as its listener; keeping msg.obj lets the test
     * poll for the reply.
     */
    public static class PushHost extends Activity implements AxisPush.PushEventListener {
        Object received = null;

        @Override
        public Message OnPushEvent(Message msg, Object caller) {
            received = msg.obj;
            return null;
        }
    }

    @Test
    public void registersWithThePushServerAndGetsAQueriedMessage() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/data"), new File("src/main/assets"));
        // Index 2 of the ports start returns is the push server's.
        int pushPort = server.start(0, 0, 0)[2];
        PushHost host = Robolectric.buildActivity(PushHost.class).create().get();
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "device01");

        // The address setting points the code's fixed push address at this machine.
        File setting = new File(Environment.getExternalStorageDirectory(), ServerConfig.SERVER_SETTING);
        setting.getParentFile().mkdirs();
        Files.write(setting.toPath(), "127.0.0.1\n".getBytes("US-ASCII"));

        AxisPush push = new AxisPush(host, "P", "sender", "tma");
        push.setPushServerIPwithPort("203.0.113.97", pushPort);
        push.SetStringSaveData(AxisPush.PUSH_KEY, "token01");
        push.startPush("U000001", "Y");
        HashMap<String, String> query = new HashMap<String, String>();
        query.put(AxisPush.PUSHMSG_QKEY, "N0001");
        query.put(AxisPush.PUSHMSG_QTIME, "20261217");
        push.onReceivePush("", query);

        // Up to 200 passes of 50 ms, about 10 seconds, each idling the main looper so posted
        // messages reach OnPushEvent.
        for (int i = 0; i < 200 && host.received == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Releasing before the asserts means a failed assert leaves neither client nor server
        // running.
        push.release();
        server.stop();

        assertTrue("no push reply", host.received instanceof String);
        assertTrue(((String) host.received).startsWith("300"));
    }

    /** A reply sent in more frames than one (continuation frames) reaches the manager whole. */
    @Test
    public void aReplyInSeveralFramesReachesTheManagerWhole() throws Exception {
        // A one-element array lets the anonymous callback hand the header to the test, which polls
        // it.
        final DataHeader[] received = new DataHeader[1];
        AxisAnyTimeMgr manager = new AxisAnyTimeMgr() {
            @Override
            public void onReceiveTR(DataHeader header) {
                received[0] = header;
            }
        };
        DataHeader reply = new DataHeader();
        reply.strTranCode = "PIXOTPSH";
        reply.byteData = new byte[FmHeader.PACKET_SIZE + 4000];
        // A fixed seed gives the same bytes on every run.
        new Random(1).nextBytes(reply.byteData);
        try (ServerSocket server = new ServerSocket(0)) {
            manager.setServerIp("127.0.0.1", server.getLocalPort());
            assertTrue(manager.socketConnect());
            try (Socket client = server.accept()) {
                FmHeader.writeMessage(client.getOutputStream(), (byte) 0, MiddleHeader.attachMiddleHeader(reply));
                // Waits up to 100 times 50 ms for the callback while the client socket is still
                // open.
                for (int i = 0; i < 100 && received[0] == null; i++)
                    Thread.sleep(50);
            }
            manager.socketClose();
        }
        assertTrue("no reply", received[0] != null);
        assertArrayEquals(reply.byteData, received[0].byteData);
    }
}
