/*
 * Builds a system notification from a push message received by the inherited push receiver.
 * androidQ combines the base class's m_gubn and m_str, asks Message2.createData for the matching
 * message type, and fills it from the MS949 bytes of m_str only when the INVEST_ASSISTANT_RECV
 * setting is "Y". The title and text from that message go into a high-importance channel, and a
 * tap opens MainActivity with the raw push string. The CPU wake lock is released on both the
 * early-return path and the normal path. The padding and byte helpers handle fixed-width,
 * space-filled fields.
 */
package quarinex.wow.external.anyTime;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import axis.anytime.push.AxisPushReceiver;
import axis.anytime.push.AxisPushWakeLock;

import app.config.SettingStore;

import java.io.UnsupportedEncodingException;

import quarinex.wow.external.anyTime.message.Message2;
import quarinex.wow.threetempo.R;

public class ReceiverEX extends AxisPushReceiver
{
    /**
     * Pads or cuts to exactly iLen characters: ("AB", 4) gives "AB  " and ("ABCDE", 3) gives
     * "ABC"; a zero or negative iLen gives "".
     */
    private String padString(String szSource, int iLen)
    {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<iLen; i++)
            sb.append(szSource.length() > i ? szSource.charAt(i) : ' ');
        return sb.toString();
    }

    private String readMs949String(byte[] byBuffer, int iIndex, int iLen)
    {
        // Returns null when the range runs past the buffer or iLen is below 1; for example, index
        // 10 with length 5 needs a buffer of at least 15 bytes.
        if(byBuffer.length < iIndex+iLen || iLen < 1)
            return null;
        byte[] byData = new byte[iLen];
        for(int i=iIndex; i<iIndex+iLen; i++)
            byData[i-iIndex] = byBuffer[i];
        try
        {
            return new String(byData, "MS949");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private byte[] writeString(byte[] byBuffer, String szMessage, int iIndex, int iLen, boolean bMS949)
    {
        if(bMS949)
        {
            byte[] byData = new byte[0];
            try
            {
                // If the encoding is unavailable, byData stays empty and the whole field is filled
                // with spaces.
                byData = szMessage.getBytes("KSC5601");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            for(int i=0; i<iLen; i++)
                byBuffer[iIndex+i] = i < byData.length ? byData[i] : (byte)' ';
        }
        else
        {
            String szPadString = padString(szMessage, iLen);
            for(int i=0; i<iLen; i++)
                byBuffer[iIndex+i] = szPadString.charAt(i) == ' ' ? (byte)' ' : (byte)szPadString.charAt(i);
        }
        return byBuffer;
    }

    /**
     * Requires API 26 because NotificationChannel only exists from that level.
     */
    @Override
    @RequiresApi(26)
    public synchronized void androidQ()
    {
        String szRefinedPushData;
        Message2 message;

        szRefinedPushData = m_gubn + m_str;

        message = Message2.createData(m_gubn);
        // An unknown message type shows no notification, but the wake lock still has to be
        // released before returning.
        if(message == null)
        {
            AxisPushWakeLock.releaseCpuLock();
            return;
        }

        String szInvestAssistantRecv = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV");
        // When the setting is anything other than "Y", the message keeps its defaults, so the
        // title and text come from an unparsed object.
        if(szInvestAssistantRecv != null && szInvestAssistantRecv.trim().equals("Y"))
        {
            try
            {
                byte[] byData = m_str.getBytes("MS949");
                message.setData(byData);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }

        String szTitle = message.getNotificationTitle();
        String szMessage = message.getNotificationData();

        Intent destIntent = new Intent(Intent.ACTION_VIEW);
        destIntent.setClassName("quarinex.wow.threetempo", "quarinex.wow.threetempo.MainActivity");
        destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        destIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        destIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        destIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The activity receives the whole push string, including the type prefix, as the msg
        // extra.
        destIntent.putExtra("msg", szRefinedPushData);

        NotificationManager m_nNotification = (NotificationManager)m_context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 1111 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras with each new push.
        PendingIntent pending = PendingIntent.getActivity(m_context, 1111, destIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;

        if(szTitle == null || szTitle.trim().isEmpty())
            szTitle = "홍길동 종목점수 알림";
        // The channel id is fixed at "1111" and re-registered on every push; the channel name
        // follows the current title.
        NotificationChannel mChannel = new NotificationChannel("1111", szTitle, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setLightColor(Color.GRAY);
        mChannel.enableLights(true);
        mChannel.setDescription(szMessage);
        m_nNotification.createNotificationChannel(mChannel);

        builder = new NotificationCompat.Builder(m_context.getApplicationContext(), "1111");

        builder.setContentTitle(szTitle)
                .setContentText(szMessage)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ico_appicon)
                .setContentIntent(pending);

        // The fixed id 1111 makes each new push replace the previous notification instead of
        // adding another.
        m_nNotification.notify(1111, builder.build());
        AxisPushWakeLock.releaseCpuLock();
    }
}
