/*
 * Receives the alarm broadcast and, only for hours 08 to 19, sets up a push socket client,
 * reschedules AlarmRecever one second ahead unless the notification setting is off, and sends a
 * login message with the stored user ID and device UUID. Outside those hours it reschedules
 * AlarmRecever 13 minutes ahead during hour 7 and 33 minutes ahead otherwise. Code 5 replies with
 * at least two tab-separated fields open MainActivity or PushActivity with the key "LOOP".
 */
package quarinex.wow.external.anyTime;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import axis.common.util.axRepository;

import app.config.ConfigManager;
import app.config.SettingStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import quarinex.wow.threetempo.MainActivity;

public class AxisServiceAlarm  extends BroadcastReceiver implements PushSocketManager.AnyTimeListener {

	private final String separator = "\t";

	/**
	 * Static and replaced on every onReceive, so all instances share the most recent one.
	 */
	private static ConfigManager deviceInfo ;
	private PushSocketManager pushClient = null;

	private Context context = null;
	protected Intent intent = null;

	private SimpleDateFormat hourFormat = null ;
	/**
	 * Holds the moment of construction and is never advanced, so every hour check in this instance
	 * uses that time.
	 */
	private Calendar calendar = null ;

	private void scheduleAlarm(int second) {
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(System.currentTimeMillis());
		currentTime.add(Calendar.SECOND, second );

		Intent i =  new Intent(context, AlarmRecever.class);
		PendingIntent pendingIntent =PendingIntent.getBroadcast(context, 0, i,0);
		AlarmManager alarmManager= (AlarmManager)context.getSystemService(context.ALARM_SERVICE);

		// Cancelling first drops any pending alarm for the same intent, so only one AlarmRecever
		// alarm stays queued.
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC, currentTime.getTimeInMillis(), pendingIntent);
	}

	/* 08:00 부터 20:00 전까지만 작업한다. */
	private boolean checkWorkingHours() {

		int currHour = 0;
		boolean bUpdateServerTime = false;

		// Example: at 19:30 the format gives "19" and passes; at 20:05 it gives "20" and fails, as
		// the end hour is exclusive.
		currHour = Integer.parseInt(hourFormat.format(calendar.getTime()));

		int startWorkHour = 8 ;
		int endWorkHour = 20 ;

		if ( (currHour >= startWorkHour ) && (currHour < endWorkHour) ) {
			bUpdateServerTime = true;
		}
		return bUpdateServerTime;
	}

	private boolean isDevMode()
	{
		String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() ;

		File file = new File(sdpath + "/" + AlarmRecever.strResourcePath, "dev");
		if (file.exists()) {
			return true;
		}

		return false;
	}

	private void sendMessage(int what, String s) {
		if (pushClient != null) {
			String data = s;
			Message message = new Message();
			message.what = what;
			message.obj = data;
			pushClient.onAnyTimeSend(message);
		}
	}

	private void launchPushActivity(String tr) {
		// Nothing starts for a null or blank key or before onReceive has set the context.
		if (tr == null || tr.trim().length() < 1 || context == null) return;

		Intent intent;

		// A running MainActivity on top gets the key, otherwise PushActivity does; NEW_TASK is
		// required when starting an activity from a receiver's context.
		if(isForegroundActivity(context, MainActivity.class)) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("quarinex.wow.threetempo", "quarinex.wow.threetempo.MainActivity");
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("quarinex.wow.threetempo", "quarinex.wow.threetempo.PushActivity");
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("PUSH_SEARCH_KEY", tr);
		context.startActivity(intent);
	}

	private void handlePushMessage(Message msg) {
		String data = (String) msg.obj;
		if (data == null || data.trim().length() < 1)
			return;

		// Example: "a\tb" gives two fields and proceeds, "a" gives one and is dropped; fields are
		// only counted, never read.
		String fids[] = data.split(separator);
		if (fids == null || fids.length < 2)
			return;

		launchPushActivity("LOOP");
	}

	private void onTimeout() {
	}

	public static boolean isForegroundActivity(Context context, Class<?> cls) {
		if (cls == null) {
			return false;
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName topActivityName = tasks.get(0).topActivity; //getRunningTasks 지금실행중인 정보

		if (cls.getName().equals(topActivityName.getClassName())) {
			return true;
		}

		return false;
	}

	public AxisServiceAlarm() {
		hourFormat = new SimpleDateFormat("HH") ;
		calendar = Calendar.getInstance() ;
	}

	/**
	 * 알림 수신 설정이 꺼져 있지 않으면 알람을 다시 걸고 로그인 메시지를 보낸다.
	 */
	private void checkAndSendLogin() {
		if (intent == null) return;

		String alarmUse = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV");
		// A missing setting counts as on; any value other than "Y" stops both the reschedule and
		// the login.
		if ( ( alarmUse == null) || ((alarmUse != null) && (alarmUse.equals("Y")) ) ) {
			scheduleAlarm(1);
		} else {
			return;
		}

		String userId = (axRepository.getInstance(AlarmRecever.strResourcePath).getValue ("SAVE_KEY", "LOGIN", "keyUserLoginID"));

		if (!(userId == null) && (userId.length() >= 1) ) {
			String uuid = deviceInfo.getUUID();

			if (!(uuid == null) && (uuid.length() >= 1) ) {
				// The message is "l", the user ID and the UUID, each followed by a tab, sent with
				// code 5.
				sendMessage(5, "l" + separator + userId + separator + uuid + separator );
			} else {
				return;
			}
		} else {
			return;
		}
	}

	public void initializePush() {
		String ip = intent.getStringExtra("ip");

		if (pushClient == null) {
			pushClient = new PushSocketManager(this);
		}

		String devIp  = "203.0.113.10";
		String prodIp = "203.0.113.20";

		if (ip != null) {
			ip = ip.trim();
		}

		// An ip that is missing or matches neither known address is replaced by the dev or
		// production one per the dev file.
		if (ip == null || !(ip.equals(devIp) || ip.equals(prodIp))) {
			if (isDevMode()) {
				ip = devIp;
			} else {
				ip = prodIp;
			}
		}

		pushClient.setPushServerIP(ip);
	}

	@Override
	public void onAnyTime(Message msg) {
		Log.d("anytime", "AnyTimeService What " + msg.what);

		switch (msg.what) {
			case 5:
				handlePushMessage(msg);
				break;
			case 9:
				onTimeout();
				break;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		deviceInfo = new ConfigManager(context) ;

		if ( checkWorkingHours() ) {
			if (pushClient == null) {
				initializePush();
			}

			checkAndSendLogin();
		} else {
			// Example: at 07:40 the next alarm is set for 07:53; at 22:00, for 22:33.
			int nSetTime =  Integer.parseInt(hourFormat.format(calendar.getTime())) ;
			if ( ( nSetTime >= 7 ) && ( nSetTime < 8 ) ) {
				scheduleAlarm(13 * 60) ;
			} else {
				scheduleAlarm(33 * 60) ;
			}
		}
	}



}
