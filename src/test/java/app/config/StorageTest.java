/*
 * Checks where three stores keep their values: SettingStore in a SAVE_KEY.json file on external
 * storage, UserInfoStore in storage that a second instance built on the same context reads back,
 * and axStorage only as far as saveStorage wrote before the next initStorage. Each test reads
 * through a fresh instance, another API or after deleting the file, so a passing assert shows the
 * value went through storage rather than sitting in one object.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import axis.common.util.axStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File saveKey = new File(Environment.getExternalStorageDirectory(), "ThreeTempo/user/SAVE_KEY.json");

    @Test
    public void settingsLiveInTheSaveKeyFileAndLoadFillsOnlyBlanks() {
        SettingStore.setValue("SETTING", "RTS", "0");
        assertTrue(saveKey.isFile());

        // loadSettingKey keeps the "0" written above for RTS and fills only keys with no value,
        // such as SETTING_ALWAYS_ON.
        new SettingStore().loadSettingKey();
        assertEquals("0", SettingStore.getValue("SETTING", "RTS"));
        assertEquals("Y", SettingStore.getValue("SETTING", "SETTING_ALWAYS_ON"));
        assertTrue(SettingStore.getBooleanValue("ACCESS_TERMS", "ACCESS_TERMS", "0"));

        // initSettingKey, unlike loadSettingKey, resets RTS to "1".
        new SettingStore().initSettingKey();
        assertEquals("1", SettingStore.getValue("SETTING", "RTS"));

        // A first install deletes every SAVE_KEY.json: nothing is read back afterwards.
        assertTrue(saveKey.delete());
        assertNull(SettingStore.getValue("SETTING", "RTS"));
    }

    @Test
    public void userInfoSurvivesANewStoreAndIsClearedOnWithdrawal() {
        UserInfoStore store = new UserInfoStore(context);
        store.setUUID("0123456789abcdef0123456789abcdef0123");
        store.setUserId("user01");
        store.setPaidAdmission(true);

        // A receiver started by the system builds its own store and must read the same device key.
        UserInfoStore other = new UserInfoStore(context);
        assertEquals("0123456789abcdef0123456789abcdef0123", other.getUUID());
        assertEquals("user01", SettingStore.getValue("LOGIN", "keyUserLoginID"));
        assertTrue(other.getPaidAdmission());

        other.clearAllData();
        // Cleared values read back as "" and false, not null, even through the first store.
        assertEquals("", store.getUserId());
        assertEquals(false, store.getPaidAdmission());
    }

    @Test
    public void storageKeepsWhatWasSavedAcrossStarts() {
        axStorage.initStorage(context);
        axStorage.setValue("RM_DIR_VER", "040011", false);
        axStorage.setValue("SecurityKeypad", true, true);
        axStorage.setValue("RM_DIR_FLAG", "0", false);
        axStorage.saveStorage();
        // Written after saveStorage, so the next initStorage drops it and getValue falls back to
        // the default "".
        axStorage.setValue("keyLoginID", "unsaved", false);

        axStorage.initStorage(context);
        assertEquals("040011", axStorage.getValue("RM_DIR_VER", ""));
        assertEquals(Boolean.TRUE, axStorage.getValue("SecurityKeypad", false));
        assertEquals("", axStorage.getValue("keyLoginID", ""));
    }
}
