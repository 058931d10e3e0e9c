/*
 * Base dialog for investment-assistant push alerts: a static factory picks a concrete popup
 * subclass from an alarm code, and the base adds optional sound and vibration that can repeat on a
 * timer. Calling show with the notification flag starts the alert loop, which re-reads its on/off
 * switches from SettingStore on every pass. onStop ends the loop, frees the SoundPool and tells
 * MainActivity and PushActivity to clear their notifications. loopTimer, loopCount and soundPool
 * are touched from both the UI thread and the Timer thread, so the loop methods and the pool
 * release share the dialog's lock.
 */
package quarinex.wow.external.anyTime.popup;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.WindowManager;

import axis.anytime.push.dialog.piAxisPushDialog;

import app.config.SettingStore;

import java.util.Timer;
import java.util.TimerTask;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.PushActivity;
import quarinex.wow.threetempo.R;

public class InvestAssistantDialog extends piAxisPushDialog 
{
	private int soundId = 0;
	private int loopCount = 0;
	/**
	 * Caps passes per repeat run; loopCount counts them and lu_stopNotificationLoop resets it to
	 * zero.
	 */
	private int maxLoopCount = 5;
	private static final int LOOP_INTERVAL_MS = 2000;
	private Timer loopTimer = null;
	private SoundPool soundPool = null;
	
	public InvestAssistantDialog(Context context) 
	{
		super(context, R.style.popupTheme);
	}
	
	private void playSound()
	{
		String sound = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_SOUND");
		// Sound plays only when the setting trims to exactly "1"; null or any other value skips
		// it.
		if(sound != null && sound.trim().equals("1"))
		{
			//최대 동시 재생 수 5, 알람 스트림, 품질 0
			if(soundPool != null)
				soundPool.release();
			soundPool = new SoundPool(5, AudioManager.STREAM_ALARM, 0);
			soundId = soundPool.load(getViewContext(), R.raw.transkey_tock, 1);
			// Playback waits for the load-complete callback because a SoundPool sample cannot play
			// before loading finishes.
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() 
			{		
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,	int status) 
				{
					soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			});
		}
	}
	
	private void vibrate2()
	{
		String vibrete = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_VIBRATION");
		if(vibrete != null && vibrete.trim().equals("1"))
		{
			Vibrator vibrations = (Vibrator)getViewContext().getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates 1000 ms, half of LOOP_INTERVAL_MS, so successive passes do not overlap.
			vibrations.vibrate(1000);
		}
	}
	
	/**
	 * Returns null when context or alarmCode is null or the code matches no branch, so callers
	 * must check before showing; "100" yields PriceAlertDialog through its CODE constant.
	 */
	public static InvestAssistantDialog createDialog(Context context, String alarmCode)
	{ 
		InvestAssistantDialog dialog = null;

		if ((context != null) && alarmCode != null)
		{

			if (alarmCode.equals(PriceAlertDialog.CODE))
			{
				dialog = new PriceAlertDialog(context);
			}
			else if (alarmCode.equals("110"))
			{
				dialog = new ProfitAlertDialog(context);
			}
			else if (alarmCode.equals("120"))
			{
				dialog = new StockAlertPopup(context);
			}
			else if (alarmCode.equals("200"))
			{
				dialog = new QuickViewPopup(context);
			}
			else if (alarmCode.equals("300"))
			{
				dialog = new NoticePopup(context);
			}
			else if (alarmCode.equals("310"))
			{
				dialog = new MainLaunchPopup(context);
			}
			else if (alarmCode.equals("311"))
			{
				dialog = new MainLaunchAltPopup(context);
			}
			else if (alarmCode.equals("777"))
			{
				dialog = new UrlPopup(context);
			}
		}  
		if (dialog != null)
		{
			// Every dialog the factory builds can be cancelled by touching outside it.
			dialog.setOnTouchOutsideCancelable(true);
		}
		
		return dialog;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Stopping first cancels the pending timer pass, so no later pass rebuilds the pool
		// released below.
		lu_stopNotificationLoop();
		
		// Same lock as the loop methods, so the release cannot interleave with a pass running on
		// the Timer thread.
		synchronized(this)
		{
			if(soundPool != null)
			{
				soundPool.release();
				soundPool = null;
			}
		}
		
		if(MainActivity.sharedActivity() != null)
		{
			MainActivity.sharedActivity().deleteNotification();
		}
		
		if(PushActivity.sharedActivity() != null)
		{
			PushActivity.sharedActivity().closePushPopup();
			PushActivity.sharedActivity().deleteNotification();
		}
	}

	@Override
	public void initData(String formName, String contents, String time)
	{
		super.initData(formName, contents, time);

		// Paired with closePushPopup in onStop.
		if(PushActivity.sharedActivity() != null)
			PushActivity.sharedActivity().openPushPopup();
	}
	
	/**
	 * 반복 설정이 켜져 있으면 소리/진동을 최대 5회까지 2초 간격으로 반복한 후 중지하고,
	 * 꺼져 있으면 한 번만 울린 후 중지.
	 */
	public synchronized void lu_startNotificationLoop()
	{
		// With the loop setting on, passes run at about 0, 2, 4, 6 and 8 seconds, taking loopCount
		// from 0 to 5; the pass near 10 seconds finds loopCount equal to maxLoopCount and stops,
		// resetting the count.
		String keepOutputScreen = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_LOOP");
		
		if(keepOutputScreen == null || !keepOutputScreen.trim().equals("1"))
		{
			playSound();
			vibrate2();
			// The single-shot case still stops so any count or timer left from an earlier repeat
			// run is cleared.
			lu_stopNotificationLoop();
		}
		else if(loopCount < maxLoopCount)
		{
			playSound();
			vibrate2();
			loopCount++;
			
			// Cancelling the old timer keeps at most one pending pass.
			if(loopTimer != null)
				loopTimer.cancel();
			final Timer timer = new Timer();
			loopTimer = timer;
			timer.schedule(new TimerTask() 
			{
				@Override
				public void run() 
				{
					synchronized(InvestAssistantDialog.this)
					{
						// A task from a replaced or stopped timer sees loopTimer differ and does
						// nothing, so a stale pass cannot restart the loop after stop.
						if(loopTimer == timer)
							lu_startNotificationLoop();
					}
				}
			}, LOOP_INTERVAL_MS);
			
		}
		else
		{
			lu_stopNotificationLoop();
		}
	}
	
	public synchronized void lu_stopNotificationLoop()
	{
		loopCount = 0;
		if(loopTimer != null)
		{
			loopTimer.cancel();
			loopTimer = null;
		}
	}
	
	public void show(boolean isSideCliked, boolean isFromLuNotification)
	{
		// Dimming behind the window is kept only when isSideCliked is true.
		if(!isSideCliked)
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		// The loop starts before the window is shown, so the first sound and vibration begin
		// within this call.
		if(isFromLuNotification)
			lu_startNotificationLoop();
		
		this.show();
 	}
}
