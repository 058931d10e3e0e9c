package axis.session.define;

import axis.session.socket.SocketConnection;

/**
 * The socket sessions the wizard opens: numbered data connections to the main server and one
 * asset connection. Events reach the listeners on the session's own thread.
 */
public interface SocketSessionApi {

    void closeAssetSock();

    void closeConnection(int connectionId);

    void addListener(Listener listener);

    void openConnection(String url, int port, String listenerId, int connectionId);

    void openAssetSock(String ip, int port, String listenerId, String listenerType);

    boolean sendData(byte[] data, int length, int connectionId, boolean encrypted);

    boolean isConnected(int connectionId);

    /**
     * Receives a connection's events: one of the SocketConnection.EVENT_* codes, the received
     * message (middle header and payload) for the RECEIVED events, else null, its length or the
     * connection id, and the connection.
     */
    interface Listener {
        void onSessionEvent(int event, byte[] data, int arg, SocketConnection connection);
    }
}
