package quarinex.wow.threetempo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import app.config.SettingStore;

import host.AppHost;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * What the start jobs share: each job runs from MainActivity as Android starts it, against the
 * stand-in server, in a test class of its own (the app keeps static state and timers that would
 * reach into the next start of the same process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public abstract class StartJobTest {
    protected AppHost host;
    protected final File deviceKey = new File(RuntimeEnvironment.getApplication().getFilesDir(), MainActivity.PATH_UUID);

    @After
    public void tearDown() throws Exception {
        if (host != null)
            host.stop();
    }

    /** A start with the key kept, run until home shows. */
    protected void startToHome() throws Exception {
        keptKey();
        host = AppHost.withServers();
        host.launch(1);
        assertTrue("home", host.runUntil(this::home, 30));
    }

    protected boolean home() {
        return host.activity().getManagementScreen().lastTrackingCustomForm("HomeView") != null;
    }

    /** What a drawn control shows: element 1 (the formatted text) of its String[] field name. */
    protected static String shown(Object control, String name) throws ReflectiveOperationException {
        return ((String[]) field(control, name))[1];
    }

    protected static Object field(Object object, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Types name into the search bar and taps the panel's row for it (home shows some names too),
     * once the panel lists it.
     */
    protected void choose(String name) throws InterruptedException {
        host.type("etSearch", name);
        assertTrue("listed", host.runUntil(() -> {
            for (Object view = host.viewWithText(name); view instanceof android.view.View; view = ((android.view.View) view).getParent())
                if (view instanceof axis.custom.SideSearchView)
                    return true;
            return false;
        }, 10));
        host.tapText(name);
    }

    protected String currentIndex() {
        return host.activity().getManagementScreen().getCurrentIndex();
    }

    protected static String alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && alert.isShowing() ? String.valueOf(shadowOf(alert).getMessage()) : "";
    }

    protected void toTerms() throws Exception {
        host = AppHost.withServers();
        host.launch(1);
        host.runUntil(() -> host.object("btnOK") != null, 20);
        host.tap("btnOK");
        assertTrue("terms screen", host.runUntil(() -> host.object("ckUse") != null, 30));
    }

    /** Accepts the terms on the terms screen, with a phone number, as the user does. */
    protected void acceptTerms() {
        host.tap("ckUse");
        host.tap("ckPrivacy");
        host.tap("ckPhoneNum");
        host.type("etPhone", "01012345678");
        host.tap("btOk");
    }

    /** The state a start that got through terms leaves: first use done, key kept, terms accepted. */
    protected void keptKey() throws Exception {
        AppHost.grantStartPermissions();
        RuntimeEnvironment.getApplication().getSharedPreferences("anytime", Context.MODE_PRIVATE).edit()
                .putString("INSTALLED", "TRUE").commit();
        deviceKey.getParentFile().mkdirs();
        Files.write(deviceKey.toPath(), "5f0c2a1e-9b7d-4c3e-8a61-2d4b6e8f1a90".getBytes("US-ASCII"));
        SettingStore.setValue("ACCESS_TERMS", "ACCESS_TERMS", "1");
        SettingStore.setValue("USER_INFO", "KEY_USER_PHONE", "01012345678");
    }
}
