package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.config.SettingStore;

import org.junit.Test;

public class EventPopupTest extends StartJobTest {

    /**
     * The app's own event list arms event 1 (flag 0); the server's newer one, synced at that
     * start, shows it from the next start on home, until the user ticks 다시 보지 않기.
     */
    @Test
    public void anEventTheServerPublishesShowsUntilTurnedOff() throws Exception {
        startToHome();
        host.run(1);
        assertEquals("0", SettingStore.getValue("HELP", "HELP_EVENT_POPUP1"));
        assertNull(host.object("ckNoMore"));

        host.finishActivity();
        host.launch(1);
        assertTrue("event popup", host.runUntil(() -> host.object("ckNoMore") != null, 30));
        host.run(1);
        host.tap("ckNoMore");
        host.tap("btClose");
        host.run(1);
        assertNull(host.object("ckNoMore"));
        assertEquals("1", SettingStore.getValue("HELP", "HELP_EVENT_POPUP1"));

        host.finishActivity();
        host.launch(1);
        assertTrue("home", host.runUntil(this::home, 30));
        host.run(2);
        assertNull(host.object("ckNoMore"));
    }
}
