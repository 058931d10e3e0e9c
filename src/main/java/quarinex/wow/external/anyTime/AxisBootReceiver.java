/*
 * On any broadcast it receives, builds the same work intent as AlarmRecever, with server address,
 * port, login ID and device UUID, and starts WorkScheduler with it. The address and port switch to
 * the development pair when a "dev" file exists in the ThreeTempo folder on external storage.
 */
package quarinex.wow.external.anyTime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import app.config.SettingStore;
import app.config.UserInfoStore;

import java.io.File;

public class AxisBootReceiver extends BroadcastReceiver {
	
	public static final String strResourcePath = "ThreeTempo";
	private UserInfoStore deviceInfo ;
	
	public AxisBootReceiver() {
		
	}	
	
	public boolean isDevMode()
	{
		String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() ;
		
		File file = new File(sdpath + "/" + strResourcePath, "dev");
		// External storage is checked on each call, with no cached result.
		if (file.exists()) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// deviceInfo is replaced with a new store for each broadcast's context.
		deviceInfo = new UserInfoStore(context) ;
		
	    int nPortNo = 0 ;
		String strIPAdress = "" ;
		
		if (isDevMode()) {
			strIPAdress = "203.0.113.10";
			nPortNo     = 15993;
		} else { 
			strIPAdress = "203.0.113.20";
			nPortNo     = 15201;
		}
		
		String strUserID = SettingStore.getValue("LOGIN", "keyLoginID") ;
		String strUUID   = deviceInfo.getUUID() ;
		
		Intent workIntent = new Intent();
		workIntent.putExtra("ip", strIPAdress);
		// The port travels as text, e.g. 15993 becomes "15993".
		workIntent.putExtra("port", Integer.toString( nPortNo));
		workIntent.putExtra("userID", strUserID);
		workIntent.putExtra("uniqueUserID", strUUID);
		
		WorkScheduler worklauncher = new WorkScheduler(context, workIntent) ;
		
		worklauncher.RunWorkManager() ;
	}	
}
