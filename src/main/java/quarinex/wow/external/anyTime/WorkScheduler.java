/*
 * Schedules a single delayed background run of AnyTimeRequest through WorkManager. The constructor
 * gets the WorkManager and calls putIntent, which builds a OneTimeWorkRequest with a five-minute
 * delay, carrying ip, port and user ids from the intent. RunWorkManager enqueues that request
 * under the unique name "anytime". Both putIntent and RunWorkManager skip work when notifications
 * are disabled or the INVEST_ASSISTANT_RECV setting is present and not "Y"; a missing setting
 * counts as allowed.
 */
package quarinex.wow.external.anyTime;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.config.SettingStore;

import java.util.concurrent.TimeUnit;

public class WorkScheduler
{
    final private int delayMinutes = 5;
    private Context context;
    private WorkManager workManager;
    private WorkRequest workRequest = null;
    private String recvSetting;

    public WorkScheduler(Context context, Intent recvIntent)
    {
        super();
        this.context = context;

        workManager = WorkManager.getInstance(context);
        putIntent(recvIntent);


    }

    public void RunWorkManager()
    {
        if(workRequest == null || workManager == null)
            return;
        if(!NotificationManagerCompat.from(context).areNotificationsEnabled())
            return;
        recvSetting = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV");
        if(recvSetting != null && !recvSetting.equals("Y"))
            return;
        // REPLACE cancels a pending "anytime" run, so each call restarts the five-minute wait. The
        // cast holds because only OneTimeWorkRequests are assigned to workRequest.
        workManager.enqueueUniqueWork("anytime", ExistingWorkPolicy.REPLACE, (OneTimeWorkRequest) workRequest);
    }

    public void StopWorkManager()
    {
        if(workManager == null)
            return;
        // Cancels every work request of the app in WorkManager, not only the "anytime" one.
        workManager.cancelAllWork();
    }

    public void freeManager()
    {
        // After this, RunWorkManager and StopWorkManager do nothing, because workManager is
        // assigned only in the constructor.
        workManager = null;
        workRequest = null;
    }

    public void putIntent(Intent recvIntent)
    {
        recvSetting = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV");
        if(recvSetting != null && !recvSetting.equals("Y"))
            return;
        if(!NotificationManagerCompat.from(context).areNotificationsEnabled())
            return;
        // The input data is attached only on the first build from an intent that has an "ip"
        // extra; an intent without one leaves workRequest unchanged.
        if(workRequest == null && recvIntent != null)
        {
            if(null == recvIntent.getStringExtra("ip"))
            {
                return;
            }
            Data inputData = new Data.Builder()
                    .putString("ip", recvIntent.getStringExtra("ip"))
                    .putString("port", recvIntent.getStringExtra("port"))
                    .putString("userID", recvIntent.getStringExtra("userID"))
                    .putString("uniqueUserID", recvIntent.getStringExtra("uniqueUserID"))
                    .build();
            workRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                    .addTag("start")
                    .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                    .setInputData(inputData)
                    .build();
        }
        else
        {
            // Reached when a request already exists or the intent is null; either way the result
            // replaces workRequest with one that has no input data.
            workRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                    .addTag("start")
                    .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                    .build();
        }
    }
}
