/*
 * Manages socket connections on two background looper threads. This thread's looper receives
 * connection events through a SocketMessageHandler, and a SendThread's looper performs sends and
 * closes through a SendMessageHandler. Data connections are kept by connection id, while a single
 * asset connection is held separately and replaced on each openAssetSock. sendData and the close
 * methods only post messages to the send thread and return. Each constructor starts its thread and
 * blocks until that thread's handler exists.
 */
package axis.session.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import axis.common.util.axMisc;
import axis.session.define.SocketSessionApi;

public class SocketSessionThread extends Thread implements SocketSessionApi {
    /**
     * These mode codes are passed to SocketConnection.open as a byte; SocketMessageHandler
     * compares MODE_ASSET against a message's arg2.
     */
    public static final int MODE_DATA = 1;
    public static final int MODE_ASSET = 2;

    private SparseArray<SocketConnection> connections = null;
    private SocketConnection assetConnection = null;
    /**
     * Package-visible so that SocketMessageHandler can dispatch to them.
     */
    ListenerList dataListeners = new ListenerList();
    ListenerList assetListeners = new ListenerList();

    private Handler	handler;
    /**
     * Field initializers run before the constructor body, so the send thread's handler is ready
     * before this thread starts.
     */
    private SendThread sendThread = new SendThread();

    public SocketSessionThread() {

        connections = new SparseArray<SocketConnection>();
        // Marked daemon before start, because a thread's daemon status cannot change once it is
        // running.
        setDaemon(true);
        start();

        waitForHandler();

    }

    private void sendCloseMessage(SocketConnection connection) {
        // A null connection is ignored, so closing a missing asset connection does nothing.
        if(connection == null) { return; }

        SocketConnection.MessagePayload payload = new SocketConnection.MessagePayload();
        Message msg = new Message();
        msg.obj = payload;
        // 2: close the connection
        msg.what = 2;

        payload.connection = connection;

        sendThread.handler.sendMessage(msg);
    }

    /**
     * run assigns the handler before it calls signalReady. This waits until the handler is
     * assigned.
     */
    private synchronized void waitForHandler() {
        // run assigns handler and then takes this same monitor in signalReady, so the check made
        // here under the monitor sees the assignment. If run finishes first, the loop never waits.
        // An interrupt is printed and the wait continues.
        while ( handler == null )
            try {
                wait();
                Thread.sleep(20);

            } catch( InterruptedException e ) {
                e.printStackTrace();
            }
    }


    private SocketConnection getConnection(int connectionId) {
        return connections.get(connectionId);
    }

    private synchronized void signalReady() {
        notify();
    }


    @Override public void closeAssetSock() {
        Log.d("axis", " asset Sock " + assetConnection);
        sendCloseMessage(assetConnection);
    }

    @Override public void closeConnection(int connectionId) {
        // Any id below -1 closes every stored connection and empties the map; for example, -2 does
        // this. Other ids, including -1 (the id the asset connection is opened with), are looked
        // up in the map, so the asset connection is not closed here.
        if ( connectionId < -1 ){
            for ( int i = 0; i < connections.size(); i++ ) {
                sendCloseMessage(connections.valueAt(i));
            }

            connections.clear();

        } else {
            SocketConnection connection = getConnection(connectionId);
            if(connection == null) { return; }


            sendCloseMessage(connection);
            // The entry is removed right after its close is queued, so a later sendData with this
            // id returns false.
            connections.delete(connectionId);
        }
    }

    @Override public void addListener(Listener listener) {

        dataListeners.add(listener);
        assetListeners.add(listener);
    }

    @Override public void openConnection(String url, int port, String listenerId, int connectionId) {


        // A call with an id that is already open is ignored and does not reconnect. The connection
        // gets this thread's handler, so its events reach SocketMessageHandler.
        if ( getConnection(connectionId) == null ) {
            SocketConnection c = new SocketConnection();
            dataListeners.add(listenerId, null);
            c.open(url, port, handler, (byte) MODE_DATA, connectionId);

            connections.put(connectionId, c);
        }

    }

    @Override public void openAssetSock(String ip, int port, String listenerId,
                                        String ListenerType) {
        // Any previous asset connection is queued for close before being replaced. Its listener id
        // and type are added to the asset listeners.
        sendCloseMessage(assetConnection);
        assetConnection = null;
        assetConnection = new SocketConnection();
        assetListeners.add(listenerId, ListenerType);

        Log.d("AXIS", String.format("openAssetSock [%s] [%d] [%s] [%s]", ip, port, listenerId, ListenerType));

        assetConnection.open(ip, port, handler, (byte) MODE_ASSET, -1);
    }

    @Override public boolean sendData(byte[] data, int length, int connectionId,
                                      boolean encrypted) {


        SocketConnection connection = getConnection(connectionId);
        // An unknown id returns false and queues nothing.
        if(connection == null) { return false; }


        SocketConnection.MessagePayload payload = new SocketConnection.MessagePayload();
        Message msg = new Message();
        msg.obj = payload;
        // 1: send data
        msg.what = 1;

        payload.connection = connection;

        // The queued array is a new array of exactly length bytes filled from data, not data
        // itself.
        byte[] sendData = new byte[length];
        axMisc.copyMemory(sendData, 0, data, 0, length);

        payload.data = sendData;
        msg.arg1 = length;
        // SendMessageHandler reads arg2 == 1 as the encrypted flag.
        msg.arg2 = (encrypted ? 1 : 0);

        sendThread.handler.sendMessage(msg);

        // true means the send was queued, not that the bytes were written.
        return true;
    }

    @Override public boolean isConnected(int connectionId) {

        return false;
    }

    @Override public void run() {

        // The looper must be prepared before the handler is created so that the handler binds to
        // this thread. signalReady then releases the constructor, and loop runs until the looper
        // quits.
        Looper.prepare();
        handler = new SocketMessageHandler(this);
        signalReady();
        Looper.loop();
    }


    /**
     * Uses the same start-then-wait handshake as the outer class. handler is public so that
     * SocketSessionThread can post sends and closes to it.
     */
    public static class SendThread extends Thread {
        public Handler handler;

        public SendThread() {
            setDaemon(true);
            start();

            waitForHandler();
        }

        private synchronized void waitForHandler() {
            while ( handler == null )
                try {
                    wait();
                    Thread.sleep(20);

                } catch( InterruptedException e ) {
                    e.printStackTrace();
                }
        }

        private synchronized void signalReady() {
            notify();
        }

        @Override public void run() {

            Looper.prepare();
            handler = new SendMessageHandler(this);
            signalReady();
            Looper.loop();
        }

    }

}
