/*
 * Sends transaction requests over an AxisAnyTimeSocket and relays socket events to hooks that
 * subclasses can override. Requests go out either directly through sendTR or on a background
 * thread when the object runs as an AsyncTask. Each request is stamped with the instance's
 * transaction code and session number. The socket opens on demand, using a server address and port
 * shared by every instance. Received data goes to onReceiveTR, and a lost connection closes the
 * socket and calls onDisconnect.
 */
package axis.anytime.service.socket;

import app.config.ServerConfig;

import android.os.AsyncTask;

import axis.anytime.socket.AxisAnyTimeSocket;
import axis.anytime.socket.DataHeader;

public class AxisAnyTimeServiceMgr extends AsyncTask<DataHeader, Integer, Boolean> implements AxisAnyTimeSocket.SocketEventListener {

    /**
     * Static, so setServerIp on any instance changes the target of every instance's next connect.
     */
    private static String m_strServerIP = "";
    private static int m_nPort = 0;
    private String m_strTranCode = "";
    public	AxisAnyTimeSocket m_pSocket = null;
    private int m_nSess;

    @Override
    protected Boolean doInBackground(DataHeader ... header) {
        // Only the first header passed to execute is sent, and the result is true whatever sendTR
        // returns.
        sendTR(header[0]);
        return true;
    }

    public boolean isConnected()
    {
        return (m_pSocket==null)?false:m_pSocket.isConnected();
    }

    /**
     * Empty hook, called after the socket has been closed because of a disconnect; subclasses
     * override it to react.
     */
    public void onDisconnect()
    {

    }

    @Override
    protected void onPostExecute(Boolean result) {

    }

    /**
     * Empty hook that receives each header delivered by the socket through onSocketReceive.
     */
    public void onReceiveTR(DataHeader header) {

    }

    @Override
    public void onSocketDisconnect() {
        socketClose();
        onDisconnect();
    }

    @Override
    public void onSocketReceive(DataHeader header) {
        onReceiveTR(header);
    }

    public AxisAnyTimeServiceMgr() {
        m_nSess = 0;
    }

    public AxisAnyTimeServiceMgr(int sess, String strTrCode) {
        m_strTranCode = strTrCode;
        m_nSess = sess;
    }

    public boolean sendTR(DataHeader header) {
        header.strTranCode = m_strTranCode;
        // Only the low 8 bits of the session number fit in the header byte, so 300 becomes 44.
        header.byteSess = (byte) m_nSess;

        // Connects lazily. If the connection attempt fails, the socket is closed and onDisconnect
        // runs before false is returned.
        if (!isConnected() && !socketConnect()) {
            onSocketDisconnect();
            return false;
        }

        if (m_pSocket != null) {
            m_pSocket.sendTr(header);
        }
        return true;
    }

    public void setServerIp(String ip, int port) {
        m_strServerIP = ServerConfig.resolveHost(ip);
        m_nPort = port;
    }

    public void socketClose() {
        if (m_pSocket != null) {
            m_pSocket.close();
        }
        m_pSocket = null;
    }

    /**
     * Reuses an existing socket object and reapplies the current server address each time, so a
     * changed address takes effect on the next connect.
     */
    public boolean socketConnect() {
        if (m_pSocket == null) {
            m_pSocket = new AxisAnyTimeSocket(this);
        }
        m_pSocket.setServerInfo(m_strServerIP, m_nPort);
        return m_pSocket.connect();
    }
}
