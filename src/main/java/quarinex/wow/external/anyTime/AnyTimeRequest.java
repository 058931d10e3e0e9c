/*
 * Runs as a WorkManager worker that copies the ip, port, userID and uniqueUserID strings from its
 * input data into an intent for AxisServiceAlarm, then sets a one-shot alarm to broadcast it one
 * second later. It reports success as soon as the alarm is set.
 */
package quarinex.wow.external.anyTime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Calendar;

public class AnyTimeRequest extends Worker {

	Context context ;
	private final int attempts = 1;

	public AnyTimeRequest(@NonNull Context appContext, @NonNull WorkerParameters params) {
		super(appContext, params);
		context = appContext ;
	}

	@Override
	@NonNull
	public ListenableWorker.Result doWork()
	{
		Data info = getInputData();

		Intent in = new Intent(context, AxisServiceAlarm.class);
		// With no input data the alarm is still set, and its intent carries no extras.
		if (info != null) {
			String ip = info.getString("ip");
			String port = info.getString("port");
			String userID = info.getString("userID");
			String uniqueUserID = info.getString("uniqueUserID");
			
			in.putExtra("ip", ip);
			in.putExtra("port", port);
			in.putExtra("userID", userID);
			in.putExtra("uniqueUserID", uniqueUserID);
		}

		PendingIntent pendingIntent =PendingIntent.getBroadcast(context, 0, in,0); 
		AlarmManager alarmManager= (AlarmManager)context.getSystemService(context.ALARM_SERVICE); 
		
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(System.currentTimeMillis()); 
		currentTime.add(Calendar.SECOND, 1) ; 
		// RTC uses wall-clock time and does not wake the device, so the broadcast can be delayed
		// until the device is awake.
		alarmManager.set(AlarmManager.RTC, currentTime.getTimeInMillis(), pendingIntent);
		
		return ListenableWorker.Result.success() ;
	}
}
