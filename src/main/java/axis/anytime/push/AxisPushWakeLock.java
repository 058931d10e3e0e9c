/*
 * Keeps one wake lock in a static field so that a push arrival can turn the screen on bright.
 * Acquire and release share that field, and they are meant to be called as a pair.
 */
package axis.anytime.push;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class AxisPushWakeLock
{
	private static PowerManager.WakeLock sCpuWakeLock;

	// Acquire device wake lock
    static void acquireCpuWakeLock(Context context, Intent intent)
    {
        // While a lock is stored, repeat calls do nothing, so this class never holds two locks at
        // once.
        if (sCpuWakeLock != null)
            return;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        
        sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "PushWakeLock");
        sCpuWakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (sCpuWakeLock != null && sCpuWakeLock.isHeld()) {
            sCpuWakeLock.release();
            // Clearing the field lets the next acquire create a new lock.
            sCpuWakeLock = null;
        }
    }
	
}
