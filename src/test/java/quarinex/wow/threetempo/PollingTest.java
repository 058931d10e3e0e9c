package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import quarinex.wow.external.anyTime.popup.InvestAssistantDialog;

public class PollingTest extends StartJobTest {
    /** The messages of stubs/data/pushes.txt, none delivered yet. */
    private static final long MESSAGES = messages();

    private static long messages() {
        try {
            return java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/data/pushes.txt")).stream()
                    .filter(line -> !line.startsWith("#") && !line.isEmpty()).count();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long popups() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof InvestAssistantDialog && dialog.isShowing()).count();
    }

    /** A start to home with the device's clock at hour. */
    private void startToHomeAt(int hour) throws Exception {
        keptKey();
        host = AppHost.withServers();
        host.hour(hour);
        host.launch(1);
        assertTrue("home", host.runUntil(this::home, 30));
        assertTrue("the poll scheduled after sign-on", host.runUntil(PollingTest::scheduled, 10));
    }

    private static boolean scheduled() {
        return !((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().isEmpty();
    }

    /**
     * Five minutes after sign-on (in working hours) the poll finds the day's messages and, the app
     * being in front, MainActivity fetches and shows each of them; the next poll finds none left.
     */
    @Test
    public void thePollShowsEachOfTheDaysMessages() throws Exception {
        startToHomeAt(10);
        host.later(5);
        assertTrue("each message", host.runUntil(() -> popups() == MESSAGES, 15));
        host.later(5);
        host.run(3);
        assertEquals(MESSAGES, popups());
    }

    /** After a reboot the poll starts the app (through PushActivity), which shows the messages. */
    @Test
    public void afterARebootThePollStartsTheApp() throws Exception {
        startToHomeAt(10);
        host.reboot();
        assertTrue("the poll scheduled at boot", host.runUntil(PollingTest::scheduled, 10));
        host.later(5);
        assertTrue("each message", host.runUntil(() -> popups() == MESSAGES, 30));
        assertTrue("started", host.front() instanceof MainActivity && !host.front().isDestroyed());
    }

    /** Outside 08-20 nothing is asked, and the next check is 33 minutes away. */
    @Test
    public void outsideWorkingHoursTheCheckWaits() throws Exception {
        startToHomeAt(22);
        host.later(5);
        host.run(3);
        assertEquals(0, popups());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertTrue(next.triggerAtTime > System.currentTimeMillis() + 32 * 60000);
    }
}
