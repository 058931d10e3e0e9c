/*
 * A simpler version of AxisPushMsgActivity: it shows the intent's msg in an alert dialog, with its
 * own default title, and releases the CPU wake lock on pause. Confirming passes the message to the
 * shared AxisPush only if one exists. It then resets AxisPushReceiver.m_bFlag and finishes.
 */
package axis.anytime.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class AxisPushMsgActivity2 extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null when no instance exists.
	 */
	public static Context m_Context = null;

	public static String m_strMsg = "";
	
	@Override
    public void onCreate(android.os.Bundle savedInstanceState)
    {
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

	public void onNewIntent()
    {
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
        // Only msg and title are read here; qKey and qTime are not.
        m_strMsg = getIntent().getStringExtra("msg");
        
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null)
        	strTitle = "Push2 안내";
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setMessage(m_strMsg);

        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() 
        {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// With no AxisPush the message is not forwarded anywhere; the dialog simply
				// closes.
				AxisPush pushModule = AxisPush.sharedAxisPush();
                if (pushModule != null) {
                	pushModule.onPush(m_strMsg);
                }

				AxisPushReceiver.m_bFlag = false;
				AxisPushMsgActivity2.this.finish();
			}
        });

        // No reference to the dialog is kept. A second resume without a confirm shows another
        // dialog on top of the first.
        builder.show();
    }
}
