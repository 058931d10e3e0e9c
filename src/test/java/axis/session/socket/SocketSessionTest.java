/*
 * Drives SocketSessionThread against a local server or a raw ServerSocket and queues each listener
 * callback as event, data and arg, which next() takes one at a time. request() wraps a TR code and
 * body with MiddleHeader, sends it on connection 0 and returns the next received message, middle
 * header in front. The tests cover plain and compressed round trips, issuing a device key and
 * signing on with axLogin, and how a bad or overlong frame header is handled.
 */
package axis.session.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import axis.anytime.socket.DataHeader;
import axis.anytime.socket.FmHeader;
import axis.anytime.socket.MiddleHeader;
import axis.common.AxisStream;
import axis.services.login.axLogin;
import axis.session.define.SocketSessionApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocketSessionTest {
    private StandInServer server;
    private int mainPort;
    /**
     * Filled by the listener and drained in order by next(), so each test must take events in the
     * order the session raises them.
     */
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
    private SocketSessionThread session;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/data"), new File("src/main/assets"));
        mainPort = server.start(0, 0, 0)[0];
        session = new SocketSessionThread();
        session.addListener(new SocketSessionApi.Listener() {
            @Override
            public void onSessionEvent(int event, byte[] data, int arg, SocketConnection connection) {
                events.add(new Object[] { event, data, arg });
            }
        });
    }

    @After
    public void tearDown() {
        session.closeConnection(-2);
        server.stop();
    }

    private Object[] next(int event) throws InterruptedException {
        // Waits at most 10 seconds, so a missing event fails with its number instead of blocking.
        Object[] e = events.poll(10, TimeUnit.SECONDS);
        assertTrue("no event " + event, e != null);
        assertEquals(event, e[0]);
        return e;
    }

    /** Sends a TR on connection 0 as the wizard frames it and returns the reply message. */
    private byte[] request(String trCode, byte[] body) throws Exception {
        DataHeader header = new DataHeader();
        header.strTranCode = trCode;
        header.byteData = body;
        byte[] message = MiddleHeader.attachMiddleHeader(header);
        assertTrue(session.sendData(message, message.length, 0, false));
        // The reply is the next RECEIVED event; any other event queued first fails the check in
        // next().
        return (byte[]) next(SocketConnection.EVENT_RECEIVED)[1];
    }

    private static byte[] text(String s) throws Exception {
        return s.getBytes("MS949");
    }

    @Test
    public void trRoundTripPlainAndCompressed() throws Exception {
        session.openConnection("127.0.0.1", mainPort, "tr", 0);
        next(SocketConnection.EVENT_CONNECTED);

        byte[] reply = request("PIBOMVER", text("tma040011          "));
        // The reply keeps its middle header: it echoes the TR code with return code "0000", and
        // 272 body bytes follow, the first 16 holding the expected text.
        MiddleHeader middle = MiddleHeader.detachMiddleHeader(reply);
        assertEquals("PIBOMVER", new String(middle.byteTrxC, "US-ASCII"));
        assertEquals("0000", new String(middle.byteTret, "US-ASCII"));
        assertEquals(MiddleHeader.SIZE + 272, reply.length);
        assertEquals("104.00.11", new String(reply, MiddleHeader.SIZE, 16, "MS949").trim());

        // 30 purchases make a request and a reply over 512 bytes: both travel compressed.
        StringBuilder purchases = new StringBuilder("0030");
        for (int i = 0; i < 30; i++)
            purchases.append(String.format("1%-9s%-16s%-37s%-12s", "payload", "voucher" + i, "GPA." + i, "261217093000"));
        reply = request("PIVLVIP2", text(purchases.toString()));
        String body = new String(reply, MiddleHeader.SIZE, reply.length - MiddleHeader.SIZE, "MS949");
        // The reply body has its count at 81 to 85, then 26-character records; the last starts at
        // 85 + 29 × 26 = 839 and carries voucher29 from 10 characters in.
        assertEquals("0030", body.substring(81, 85));
        assertEquals(85 + 30 * 26, body.length());
        assertEquals("voucher29", body.substring(85 + 29 * 26 + 10).trim());
    }

    @Test
    public void signOnReplyFillsTheLoginState() throws Exception {
        session.openConnection("127.0.0.1", mainPort, "tr", 0);
        next(SocketConnection.EVENT_CONNECTED);

        // A device without a key is issued one (status '0'), then signs on with it.
        byte[] keyReply = request("pibouuid", text(String.format("%-8s%-36s%-12s", "tma", "", "01012345678")));
        // The issued key is the first 36 characters of the body, and the status character sits at
        // body offset 56.
        String uuid = new String(keyReply, MiddleHeader.SIZE, 36, "MS949").trim();
        assertEquals(36, uuid.length());
        assertEquals('0', (char) keyReply[MiddleHeader.SIZE + 56]);

        // 486 bytes, the length AccountPacket.getByte produces, all spaces but the key at 0 to 36.
        byte[] logon = new byte[486];
        Arrays.fill(logon, (byte) ' ');
        System.arraycopy(text(uuid), 0, logon, 0, 36);
        byte[] reply = request("TMLOGON", logon);
        axLogin login = axLogin.sharedService();
        // setLogin reads the body after the middle header into the login fields.
        login.setLogin(new AxisStream.axSign(Arrays.copyOfRange(reply, MiddleHeader.SIZE, reply.length)));
        assertEquals("U000001", login.m_user);
        assertEquals("user1", login.m_name);
        assertEquals(8, login.m_date.length());
        assertEquals("N", login.m_member);
        assertEquals(uuid, login.m_uuid);

        // A key the server never issued signs on without a date: sign-on failed.
        System.arraycopy(text("ffffffff-ffff-ffff-ffff-ffffffffffff"), 0, logon, 0, 36);
        reply = request("TMLOGON", logon);
        // clear empties the state so the fields checked below come only from this reply.
        login.clear();
        login.setLogin(new AxisStream.axSign(Arrays.copyOfRange(reply, MiddleHeader.SIZE, reply.length)));
        assertEquals("", login.m_date);
        assertEquals("", login.m_user);
    }

    @Test
    public void badFrameHeaderIsSkippedAndOverlongFrameDropsTheConnection() throws Exception {
        ServerSocket raw = new ServerSocket(0);
        session.openConnection("127.0.0.1", raw.getLocalPort(), "tr", 1);
        Socket peer = raw.accept();
        next(SocketConnection.EVENT_CONNECTED);

        DataHeader header = new DataHeader();
        header.strTranCode = "PIBOMPOP";
        header.byteData = text("notice");
        byte[] message = MiddleHeader.attachMiddleHeader(header);
        // The frame buffer has room for the message after the FmHeader.SIZE header bytes.
        byte[] frame = FmHeader.attachFmHeader(FmHeader.CTRL_FRAME, (byte) 1, 0, message.length);
        System.arraycopy(message, 0, frame, FmHeader.SIZE, message.length);
        OutputStream out = peer.getOutputStream();
        // A header of zero bytes goes ahead of the good frame; the session must skip it and still
        // deliver "notice".
        out.write(new byte[FmHeader.SIZE]);
        out.write(frame);
        // Only the header of a frame claiming MAX_LENGTH + 1 bytes is sent; the session must close
        // connection 1, whose id comes back as the CLOSED event's arg, without waiting for a body.
        out.write(FmHeader.attachFmHeader(FmHeader.CTRL_FRAME, (byte) 1, 0, FmHeader.MAX_LENGTH + 1), 0, FmHeader.SIZE);
        out.flush();

        byte[] received = (byte[]) next(SocketConnection.EVENT_RECEIVED)[1];
        assertEquals("notice", new String(received, MiddleHeader.SIZE, 6, "MS949"));
        assertEquals(1, next(SocketConnection.EVENT_CLOSED)[2]);
        peer.close();
        raw.close();
    }
}
