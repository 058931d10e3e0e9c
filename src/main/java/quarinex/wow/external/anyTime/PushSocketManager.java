/*
 * Sends a text request through the inherited socket service and turns each reply into an
 * android.os.Message for a listener. onAnyTimeSend accepts only what == 5 messages carrying
 * non-blank text, sets messageType to "l" and hands the text to sendData, which wraps it in a
 * DataHeader and calls execute. When the reply arrives, onReceiveTR cancels the task, decodes the
 * bytes as MS949 in handleResponse, lets dispatchMessage pick the what code, then closes the
 * socket. messageType is the only state shared by the send and receive paths.
 */
package quarinex.wow.external.anyTime;

import android.os.Message;

import axis.anytime.service.piAnyTimeService;
import axis.anytime.service.socket.AxisAnyTimeServiceMgr;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;

import java.io.UnsupportedEncodingException;

public class PushSocketManager extends AxisAnyTimeServiceMgr
{
    private static final int serverPort = 15801;
    protected piAnyTimeService service = null;
    protected AnyTimeListener listener = null;

    /**
     * Starts empty and is set to "l" only by onAnyTimeSend; nothing here resets it, so later
     * replies are all judged as answers to such a request.
     */
    private String messageType = "";

    public interface AnyTimeListener
    {
        void onAnyTime(Message msg);
    }

    public PushSocketManager(AnyTimeListener listener)
    {
        super(1, "PIXOTPSH");
        this.listener = listener;
    }

    private void sendData(Object sendData)
    {
        String szRefinedPushData;
        szRefinedPushData = (String)sendData;

        DataHeader header = new DataHeader();
        // The control byte is always 1 for outgoing requests; the text becomes the header's
        // payload bytes.
        header.byteCtrl = 1;
        header.byteData = AxisAnyTimeFunction.ConvertStringToBytes(szRefinedPushData);
        execute(new DataHeader[]{header});
    }
    private void dispatchMessage(String szResult)
    {
        Message lmsg = new Message();
        if(szResult != null && szResult.length() > 0)
        {
            String szIndex = szResult.split("\t")[0];
            // Code 5 needs both a prior send and a first tab field of exactly "l": after a send,
            // "l\t123" gives 5 and "x\t123" gives 9; before any send, every reply gives 9.
            lmsg.what = messageType.equals("l") && szIndex.equals("l") ? 5 : 9;
        }
        else
        {
            lmsg.what = 9;
            // An empty or null reply is normalised to "" so listeners always receive a non-null
            // String in obj.
            szResult = "";
        }
        lmsg.obj = (Object)szResult;
        onAnyTime(lmsg);
    }

    private boolean cancelTask()
    {
        return cancel(true);
    }

    private boolean handleResponse(DataHeader drResponse)
    {
        try
        {
            // The payload is decoded before the error flag is checked; error replies and decoding
            // failures both reach the listener as an empty code-9 message and return false.
            String szResult = new String(drResponse.byteData,"MS949");
            if(drResponse.bError)
            {
                // 오류가 있는 경우
                dispatchMessage("");
                return false;
            }
            else
            {
                dispatchMessage(szResult);
            }
            return true;
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        dispatchMessage("");
        return false;
    }

    /*
     * Event Handlers
     */

    public void onAnyTime(Message msg)
    {
        // Without a listener, the message is dropped silently.
        if(listener != null)
            if(listener instanceof AnyTimeListener)
                listener.onAnyTime(msg);
    }

    public void onAnyTimeSend(Message msg)
    {
        String szRefinedPushData;
        if(msg.what == 5 && listener != null && listener instanceof AnyTimeListener)
        {
            szRefinedPushData = (String) msg.obj;
            if(szRefinedPushData != null && szRefinedPushData.trim().length() >= 1)
            {
                messageType = "l";
                sendData((Object)szRefinedPushData);
            }
        }
    }

    public void setPushServerIP(String ip)
    {
        // Only the address varies; the port is always the fixed serverPort.
        super.setServerIp(ip, serverPort);
    }

    @Override
    public void onReceiveTR(DataHeader drResponse)
    {
        // The task is cancelled and the response handled before the socket closes, so the listener
        // is notified while the connection is still open.
        cancelTask();
        handleResponse(drResponse);

        if(m_pSocket != null)
            m_pSocket.close();
    }
}
