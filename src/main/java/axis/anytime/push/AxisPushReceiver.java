/*
 * Receives two broadcast actions: registration results, which are passed to the shared AxisPush,
 * and incoming pushes. A push's extras are copied into a string map. If AxisPush has a live
 * activity, the map goes straight to its onReceivePush; otherwise showMessage queues it in a
 * static list and, below API 29, launches a push activity in another package when the list was
 * empty. The static onReceivePush later drains that list into AxisPush. On API 29 and later the
 * list is cleared at once, and androidQ() runs; it is protected and empty here.
 */
package axis.anytime.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import axis.anytime.socket.AxisAnyTimeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AxisPushReceiver extends BroadcastReceiver {

    /**
     * These action strings must match the actions set by the sender, AxisFirebaseMessagingService,
     * since onReceive compares them with equals.
     */
    public static String PUSH_REGISTRATION_ACTION = "axis.anytime.push.REGISTRATION";
    public static String PUSH_RECEIVE_ACTION = "axis.anytime.push.RECEIVE";

    protected Context m_context;
    protected String m_str;
    protected String m_gubn;
    private String m_strRegistrationID;
    private String m_strPushResult;
    /**
     * Both message activities reset this public static flag to false when the user confirms.
     */
    public static boolean m_bFlag = false;
    /**
     * Static, so queued messages outlive each receiver instance and can be reached by the static
     * onReceivePush. Null means nothing has been queued since the last drain.
     */
    private static ArrayList<AxisPushData> m_arrPushData = null;

    /**
     * An error extra takes priority: the result is the error string. Otherwise it is "SUCCESS"
     * when a registration id is present, and null when neither extra exists. Both values are then
     * passed to AxisPush only if a shared module exists.
     */
    private void handleRegistration(Context context, Intent intent) {
        AxisAnyTimeLog.d("handleRegistration[" + context + "][" + context + "]");
        m_strRegistrationID = intent.getStringExtra("registration_id");
        String error = null;
        if (intent.getStringExtra("error") != null) {
            if ("SERVICE_NOT_AVAILABLE".equals(intent.getStringExtra("error"))) {

            } else if ("ACCOUNT_MISSING".equals(intent.getStringExtra("error"))) {

            }
            error = intent.getStringExtra("error");
            m_strPushResult = error;
        } else if (m_strRegistrationID != null) {
            m_strPushResult = "SUCCESS";
        }

        AxisPush pushModule = AxisPush.sharedAxisPush();
        if (pushModule != null) {
            pushModule.SetRegistrationID(m_strPushResult, m_strRegistrationID);
        }
    }

    public static void onReceivePush() {
        AxisAnyTimeLog.d("AxisPushReceiver - onReceivePush() - start");

        // Returns early when showMessage has queued nothing since the last drain.
        if (m_arrPushData == null) {
            return;
        }

        AxisPush pushModule = AxisPush.sharedAxisPush();
        // With no module, the queue is discarded rather than kept for a later call.
        if (pushModule == null) {

            //////////////////////////////////////////////////////////////////////////////
            ///// 기본메세지 중복 처리 막기 위해서 clear() 시켜줌.

            m_arrPushData.clear();
            m_arrPushData = null;
            //////////////////////////////////////////////////////////////////////////////

            return;
        }

        AxisAnyTimeLog.d("AxisPushReceiver - m_arrPushData[" + m_arrPushData.size() + "]");

        for (int i = 0; i < m_arrPushData.size(); i++) {
            AxisPushData pData = m_arrPushData.get(i);

            String strMsg = pData.getData("msg");
            String strQuery = pData.getData("query");
            String strQkey = pData.getData("qKey");
            String strQtime = pData.getData("qTime");

            AxisAnyTimeLog.d("AxisPushReceiver - PUSHMSG_MSG[" + i + "][" + strMsg + "]");
            AxisAnyTimeLog.d("AxisPushReceiver - PUSHMSG_QUERY[" + i + "][" + strQuery + "]");
            AxisAnyTimeLog.d("AxisPushReceiver - PUSHMSG_QKEY[" + i + "][" + strQkey + "]");
            AxisAnyTimeLog.d("AxisPushReceiver - PUSHMSG_QTIME[" + i + "][" + strQtime + "]");

            // A non-empty qKey takes priority and is sent with empty text. Otherwise a non-empty
            // msg is sent as the text. Entries with neither are skipped, and the null checks
            // matter because getData returns null for absent keys.
            if (strQkey != null && !strQkey.equals("")) {
                pushModule.onReceivePush("", pData.getData());
            } else if (strMsg != null && !strMsg.equals("")) {
                pushModule.onReceivePush(strMsg, pData.getData());
            }

        }


        ///////////////////////////////////
        // 중복 처리 막기 위해서 clear() 시켜줌.

        m_arrPushData.clear();
        m_arrPushData = null;


        AxisAnyTimeLog.d("AxisPushReceiver - onReceivePush() - end");
    }

    @SuppressLint("ResourceType")
    private void showMessage(Context context, HashMap<String, String> hashBundle) {
        AxisAnyTimeLog.d("AxisPushReceiver - showMessage02[" + context + "][" + hashBundle + "]");
        String msg, qkey, qtime;

        // The list is created lazily, because onReceivePush sets it back to null after each drain.
        if (m_arrPushData == null) {
            m_arrPushData = new ArrayList<AxisPushData>();
        }

        AxisAnyTimeLog.d("AxisPushReceiver - m_arrPushData[" + m_arrPushData.size() + "]");
        if (m_arrPushData.isEmpty()) {
            AxisAnyTimeLog.d("AxisPushReceiver - m_arrPushData2[" + m_arrPushData.size() + "]");
            if (Build.VERSION.SDK_INT >= 29) {
                androidQ();
            } else {
                msg = hashBundle.get("msg");
                qkey = hashBundle.get("qKey");
                qtime = hashBundle.get("qTime");

                AxisAnyTimeLog.d("AxisPushReceiver - startActivity[" + msg + "][" + qkey + "][" + qtime + "]");

                Intent i = new Intent(Intent.ACTION_VIEW);
                // The launch below passes PN_VIEW "8500", an empty PN_DATA and the msg/qKey/qTime
                // extras. FLAG_ACTIVITY_NEW_TASK is set because the start comes from a receiver
                // context rather than an activity.
                i.setClassName("quarinex.wow.threetempo", "quarinex.wow.threetempo.PushActivity");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

                i.putExtra(AxisPushNotification.PN_VIEW, "8500");
                i.putExtra(AxisPushNotification.PN_DATA, "");

                i.putExtra("msg", msg);
                i.putExtra("qKey", qkey);
                i.putExtra("qTime", qtime);

                context.startActivity(i);
            }
        }

        ////////////////////////////////////////////////////////////
        /// 이 구간에서 m_arrPushData가 채워진다.
        ////////////////////////////////////////////////////////////

        if (Build.VERSION.SDK_INT < 29) {
            // The caller's map is stored as passed in, not copied.
            AxisPushData pData = new AxisPushData(hashBundle);
            m_arrPushData.add(pData);
        } else {
            // On API 29 and later the queue is emptied every time, so a later onReceivePush finds
            // nothing to deliver.
            m_arrPushData.clear();
        }

    }

    /**
     * Empty here. It is called on API 29 and later for both queued and foreground pushes, so any
     * behavior on those versions must come from an override.
     */
    protected void androidQ() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        AxisAnyTimeLog.d("RegID onReceive=" + intent.getAction());
        Log.d("THREETEMPO", "RegID onReceive=" + intent.getAction());
        if (intent.getAction().equals(PUSH_REGISTRATION_ACTION)) {
            handleRegistration(context, intent);
        } else if (intent.getAction().equals(PUSH_RECEIVE_ACTION)) {
            AxisAnyTimeLog.d("com.google.android.c2dm.intent.RECEIVE");
            Bundle extras = intent.getExtras();
            if (extras == null) return;

            // Every extra is turned into text with toString(), so non-string extras arrive as
            // their string form.
            HashMap<String, String> hashBundle = new HashMap<String, String>();

            Set<String> set = extras.keySet();
            for (String key : set) {
                Object value = extras.get(key);
                String strValue = value.toString();
                hashBundle.put(key, strValue);
                AxisAnyTimeLog.d("key = " + key + ", value = " + strValue + ";");
            }

            // The message text, gubn and context are kept in instance fields of this receiver.
            m_str = intent.getStringExtra("msg");
            String qKey = (String) intent.getStringExtra("qKey");
            m_gubn = intent.getStringExtra("gubn");
            m_context = context;

            // lock power and screen
            AxisPushWakeLock.acquireCpuWakeLock(context, intent);
            // check Activity is alive
            AxisPush pushModule = AxisPush.sharedAxisPush();

            // The routing uses the same priority as the queue drain. A non-empty qKey sends empty
            // text; otherwise a non-empty msg is sent; otherwise empty text is sent. In each case
            // the module counts as live only if it exists, has an activity, and that activity is
            // not finishing; when it is not live, showMessage queues the push.
            if (qKey != null && !qKey.equals("")) {

                if (pushModule != null && pushModule.getActivity() != null && !pushModule.getActivity().isFinishing()) {
                    //foreground
                    System.out.println("hello fore back ground");
                    // On API 29 and later the androidQ hook also runs before a foreground
                    // delivery.
                    if (Build.VERSION.SDK_INT >= 29) {
                        androidQ();
                    }
                    pushModule.onReceivePush("", hashBundle);
                } else {
                    System.out.println("hello killed app");
                    showMessage(context, hashBundle);
                }

            } else {
                // Here the text is delivered as the message itself, unlike the qKey branch, which
                // passes empty text.
                if (m_str != null && !m_str.equals("")) {
                    if (pushModule != null && pushModule.getActivity() != null && !pushModule.getActivity().isFinishing()) {
                        pushModule.onReceivePush(m_str, hashBundle);
                    } else {
                        showMessage(context, hashBundle);
                    }
                } else {

                    // Pushes with neither qKey nor msg still reach the module with empty text, and
                    // are queued by showMessage when the module is not live.
                    if (pushModule != null && pushModule.getActivity() != null && !pushModule.getActivity().isFinishing()) {
                        pushModule.onReceivePush("", hashBundle);
                    } else {
                        showMessage(context, hashBundle);
                    }
                }
            }
        }
    }
}
