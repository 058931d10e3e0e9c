package axis.session.socket;

import android.os.Handler;
import android.os.Message;

import axis.anytime.socket.FmHeader;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP connection of a socket session. open connects on the connection's own reader thread
 * and posts every event to the session's handler as Message{what = event, obj = MessagePayload,
 * arg1 = length or id, arg2 = mode}. Messages travel in frames (FmHeader.writeMessage and
 * readMessage); a frame body longer than FmHeader.MAX_LENGTH drops the connection.
 */
public class SocketConnection {
    public static final int EVENT_CONNECTED = 1;
    public static final int EVENT_ASSET_RECEIVED = 2;
    public static final int EVENT_RECEIVED = 3;
    public static final int EVENT_CLOSED = 4;
    public static final int EVENT_CONNECT_FAILED = 5;
    public static final int EVENT_ASSET_CLOSED = 6;

    static final int CONNECT_TIMEOUT_MS = 5000;

    private Socket socket = null;
    private Handler handler = null;
    private byte mode = 0;
    private int id = 0;
    private volatile boolean closed = false;

    public static class MessagePayload {
        public Object connection;
        public Object data;
    }

    public int getId() {
        return id;
    }

    public byte getMode() {
        return mode;
    }

    public void open(final String host, final int port, Handler handler, byte mode, int id) {
        this.handler = handler;
        this.mode = mode;
        this.id = id;
        Thread reader = new Thread("SocketConnection-" + host + ":" + port) {
            @Override public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                } catch (IOException e) {
                    post(EVENT_CONNECT_FAILED, null, SocketConnection.this.id);
                    return;
                }
                synchronized (SocketConnection.this) {
                    socket = s;
                }
                if (closed) {
                    closeQuietly(s);
                    return;
                }
                post(EVENT_CONNECTED, null, SocketConnection.this.id);
                readLoop(s);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] message = FmHeader.readMessage(in);
                if (message != null)
                    post(mode == SocketSessionThread.MODE_ASSET ? EVENT_ASSET_RECEIVED : EVENT_RECEIVED, message, message.length);
            }
        } catch (IOException e) {
            // end of stream, a broken connection or an over-long frame: reported below
        }
        closeQuietly(s);
        if (!closed)
            post(mode == SocketSessionThread.MODE_ASSET ? EVENT_ASSET_CLOSED : EVENT_CLOSED, null, id);
    }

    private void post(int event, byte[] data, int arg) {
        MessagePayload payload = new MessagePayload();
        payload.connection = this;
        payload.data = data;
        Message msg = handler.obtainMessage(event, arg, mode, payload);
        handler.sendMessage(msg);
    }

    /**
     * Writes one message (middle header and payload) in frames. The per-send encryption flag is
     * accepted for the session API; this transport sends in the clear. A connection that is not
     * up, or fails while writing, is reported as closed.
     */
    public synchronized void send(byte[] data, int length, boolean encrypted) {
        if (socket == null || closed)
            return;
        try {
            FmHeader.writeMessage(socket.getOutputStream(), mode, java.util.Arrays.copyOf(data, length));
        } catch (IOException e) {
            closeQuietly(socket);
        }
    }

    public synchronized void close() throws IOException {
        closed = true;
        if (socket != null)
            socket.close();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
