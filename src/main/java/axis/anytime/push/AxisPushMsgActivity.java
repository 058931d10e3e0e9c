/*
 * Shows a push message as an alert dialog in a window with no title and a dimmed background that
 * keeps the screen on. It releases the CPU wake lock on pause. Each resume reads msg, qKey, qTime
 * and an optional title from the launching intent into static fields, replaces any dialog still
 * showing, and shows a new one. Confirming hands the message to the shared AxisPush when one
 * exists; otherwise it starts the main activity with the message extras. It then resets
 * AxisPushReceiver.m_bFlag and finishes.
 */
package axis.anytime.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class AxisPushMsgActivity extends Activity {

    /**
     * These static fields are shared by all instances. m_Context is set in onCreate and cleared in
     * onDestroy, so it is null whenever no instance exists.
     */
    public static Context m_Context = null;
    public static String m_strMsg = "";
    public static String m_strKey = "";
    public static String m_strTime = "";
    private AlertDialog m_Dialog = null;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        m_Context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        m_Context = null;
    }

    /**
     * This method takes no argument, so it does not override Activity.onNewIntent(Intent). It only
     * passes the current getIntent() to the superclass.
     */
    public void onNewIntent() {
        super.onNewIntent(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // un-lock screen so device can sleep
        AxisPushWakeLock.releaseCpuLock();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The values are read on every resume, so the dialog always shows what getIntent()
        // currently returns.
        m_strMsg = getIntent().getStringExtra("msg");
        m_strKey = getIntent().getStringExtra("qKey");
        m_strTime = getIntent().getStringExtra("qTime");

        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null)
            strTitle = "Push 안내";

        // The previous dialog is dismissed first so that repeated resumes do not stack dialogs.
        if (m_Dialog != null && m_Dialog.isShowing())
            m_Dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setMessage(m_strMsg);

        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                AxisPush pushModule = AxisPush.sharedAxisPush();
                if (pushModule != null) {
                    pushModule.onPush(m_strMsg);
                } else {
                    // With no AxisPush, the message goes to the main activity with PN_VIEW "8500",
                    // an empty PN_DATA and the msg/qKey/qTime extras. These are the same extras
                    // AxisPushReceiver sends below API 29.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setClassName("quarinex.wow.threetempo","quarinex.wow.threetempo.MainActivity");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    i.putExtra(AxisPushNotification.PN_VIEW, "8500");
                    i.putExtra(AxisPushNotification.PN_DATA, "");

                    i.putExtra("msg", m_strMsg);
                    i.putExtra("qKey", m_strKey);
                    i.putExtra("qTime", m_strTime);

                    startActivity(i);
                }

                // The flag is reset on both paths, before the activity finishes.
                AxisPushReceiver.m_bFlag = false;
                AxisPushMsgActivity.this.finish();
            }
        });

        m_Dialog = builder.show();
    }
}
