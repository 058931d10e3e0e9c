/*
 * Bridges the app to the AxisCloud storage service and the AxisPush messaging service, and
 * schedules background work through WorkScheduler. One instance lives in a static field, so
 * AnyTimeFacade and other callers reach it through getInstance after createAnyTimeCtrl has run.
 * The server IP given at construction is paired with a dev or production port, chosen by a marker
 * file. The same choice feeds cloud setup, push setup and the work intent. Typed load and save
 * methods turn booleans, numbers and text into strings or byte files held by the cloud, and
 * release tears both services down and clears the singleton.
 */
package app.anytime;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import axis.anytime.cloud.AxisCloud;
import axis.anytime.push.AxisPush;
import axis.anytime.push.AxisPushNotification;
import axis.core.define.piAxisCloud;
import axis.services.login.axLogin;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import app.bytes.TextUtils2;
import quarinex.wow.external.anyTime.WorkScheduler;
import quarinex.wow.external.anyTime.message.Message2;
import quarinex.wow.threetempo.MainActivity;

public class AnyTimeCloudController implements piAxisCloud {

    /**
     * Used when isDevMode finds the marker file, and prodPort otherwise, for the cloud, push and
     * work-intent addresses alike.
     */
    private final static int devPort = 15992;
    private final static int prodPort = 15801;

    public final static String strResourcePath = "ThreeTempo";

    private Activity activity;

    private AxisCloud cloud;
    private AxisPush push;

    private String userId = "";
    private String serverIp = "";
    private String appKey = "";

    /**
     * The constructor sets this itself, so a controller built directly with new also becomes the
     * one getInstance returns.
     */
    private static AnyTimeCloudController instance = null;
    /**
     * Filled per user ID by cachePushData with the result of Message2.createData; this class only
     * adds entries.
     */
    private HashMap<String, Message2> pushDataCache = new HashMap<>();
    private String pushPopupText = "";
    /**
     * Kept from the last RunWorkManager call so StopWorkManager can hand the same extras to the
     * scheduler; it is null until then.
     */
    private Intent workIntent = null;

    public AnyTimeCloudController(Activity aAct, String aServerIP, String aAppKey) {
        instance = this;
        this.activity = aAct;

        if (cloud == null) {
            cloud = new AxisCloud(activity);
        }

        if (push == null) {
            push = new AxisPush(activity, "P", aAppKey, "tma");
            appKey = aAppKey;
        }

        this.serverIp = aServerIP;
    }

    /**
     * Returns the existing instance unchanged and ignores the new arguments; once release has
     * cleared it, the next call builds a fresh controller.
     */
    public static AnyTimeCloudController createAnyTimeCtrl(Activity aAct, String aServerIP, String aAppKey) {
        if (instance == null) {
            instance = new AnyTimeCloudController(aAct, aServerIP, aAppKey);
        }
        return instance;
    }

    public static AnyTimeCloudController getInstance() {
        return instance;
    }

    public void RunWorkManager() {
        // Does nothing unless the held activity is a MainActivity; the overload below also reads
        // the UUID through MainActivity.sharedActivity().
        if (activity == null || !(activity instanceof MainActivity)) return;
        RunWorkManager(activity);
    }

    public void RunWorkManager(Activity aAct) {
        if (aAct == null) return;

        // The intent only carries extras. The port goes as a string, e.g. "15992" in dev mode, and
        // userID is the raw value from setServerUserId, not the fallback chain of getServerUserId.
        workIntent = new Intent();
        workIntent.putExtra("ip", this.serverIp);
        if (isDevMode()) {
            workIntent.putExtra("port", "" + devPort);
        } else {
            workIntent.putExtra("port", "" + prodPort);
        }
        workIntent.putExtra("userID", userId);
        String uuid = MainActivity.sharedActivity().getConfigure().getUUID();
        workIntent.putExtra("uniqueUserID", uuid);

        WorkScheduler aWorkManager = new WorkScheduler(activity.getApplication().getApplicationContext(), workIntent);
        aWorkManager.RunWorkManager();
    }

    public void StopWorkManager() {
        // Passes the intent from the last RunWorkManager call, or null if it never ran.
        stopWorkManager(workIntent);
    }

    /**
     * This and the other cloud methods call AxisCloud directly without a null check, so they
     * require that release has not run.
     */
    public void cloudAutoCheck(int delay) {
        cloud.setAutoCloud(delay);
    }

    public void cloudCheckServerData() {
        cloud.checkCloud();
    }

    public void cloudDownloadServerData() {
        cloud.syncServerCloud();
    }

    public void cloudSync() {
        cloud.syncCloud();
    }

    public void cloudUpdateClientData() {
        cloud.syncClientCloud();
    }

    private void cachePushData(String userId) {
        // A hit returns at once, so createData runs once per user. If createData returns null,
        // nothing is stored and the next call tries again.
        Message2 message = pushDataCache.get(userId);
        if (message != null) return;
        message = Message2.createData(userId);
        if (message != null) pushDataCache.put(userId, message);
    }

    public Message2 getPushData(String userId) {
        Message2 message = null;
        // Fills the cache if needed, then reads it; the result is null when createData produced
        // nothing for this user.
        cachePushData(userId);
        message = pushDataCache.get(userId);
        if (message != null) return message;
        return null;
    }

    public String getPushDeviceID() {
        // Requires push to exist; the ID comes back with surrounding whitespace trimmed.
        return push.getPushDeviceID().trim();
    }

    public String getPushPopupText() {
        return pushPopupText;
    }

    public String getRegistrationID() {
        return push.getRegistrationID().trim();
    }

    public String getServerUserId() {
        // Tries three sources in order, each used only when the previous one is null or blank: the
        // login service's m_user, then the push user ID, then the field from setServerUserId. For
        // example, an empty m_user and a push ID of "  " fall through to the field, which may
        // itself be "".
        String serverUserID = axLogin.sharedService().m_user;
        if (serverUserID == null || serverUserID.trim().length() < 1) {
            if (push != null)
                serverUserID = push.getUserID();
        }
        if (serverUserID == null || serverUserID.trim().length() < 1) {
            serverUserID = userId;
        }
        return serverUserID;
    }

    public void initializeCloud() {
        // The cloud is initialised first, then given the server address with the mode's port, then
        // the resolved user ID.
        cloud.initCloud();
        if (isDevMode()) {
            cloud.setCloudServerIPwithPort(serverIp, devPort);
        } else {
            cloud.setCloudServerIPwithPort(serverIp, prodPort);
        }
        cloud.setUserID(getServerUserId());
    }

    public void initializePush() {
        if (isDevMode()) {
            push.setPushServerIPwithPort(serverIp, devPort);
        } else {
            push.setPushServerIPwithPort(serverIp, prodPort);
        }
        // Push gets its address before initPush, the reverse of the order in initializeCloud.
        push.initPush();
    }

    // dev mode is switched on by a "dev" marker file in the resource folder
    public boolean isDevMode() {
        // The marker is checked on every call, so adding or removing the dev file under ThreeTempo
        // on external storage changes the port used by the next cloud, push or work setup.
        String prefPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String file = prefPath + '/' + strResourcePath;
        File aFile = new File(file, "dev");
        return aFile.exists();
    }

    @Override
    public boolean loadBool(String info, boolean defValue) {
        // Booleans are stored as "1" or "0", so a true default is sent as "1"; any stored value
        // other than exactly "1" reads as false.
        String defStr = "0";
        if (defValue) defStr = "1";
        String result = cloud.getCloudDataStringwithDefaultData(info, defStr);
        return result.equals("1");
    }

    @Override
    public String loadData(String info) {
        String result = "";
        byte[] data = null;
        try {
            // A missing file (null) yields "", and a decoding failure prints the stack trace and
            // also returns "".
            data = cloud.getCloudDataFile(info);
            if (data == null) return result;
            result = TextUtils2.GetString(data, 0, data.length, true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public float loadFloat(String info, float defValue) {
        // The default is written with the US locale, e.g. 1.5f becomes "1.500000". Commas are
        // replaced so a stored "2,5" parses as 2.5, and non-numeric text throws
        // NumberFormatException.
        String result = cloud.getCloudDataStringwithDefaultData(info, String.format(Locale.US, "%f", defValue));
        return Float.parseFloat(result.replace(',', '.'));
    }

    @Override
    public int loadInt(String info, int defValue) {
        String result = cloud.getCloudDataStringwithDefaultData(info, String.format("%d", defValue));
        // Integer.parseInt throws NumberFormatException when the stored text is not a plain
        // integer, e.g. "3.0".
        return Integer.parseInt(result);
    }

    @Override
    public String loadString(String info, String defValue) {
        return cloud.getCloudDataStringwithDefaultData(info, defValue);
    }

    public void onAnyTimeSend(int type, String data) {
        if (push != null) {
            // Type 5 starts the push list and type 6 the push detail. Other types are ignored, as
            // is any call after release.
            if (type == 5) {
                push.startPushList(data);
            } else if (type == 6) {
                push.startPushDetail(data);
            }
        }
    }

    public void onReceivePush(String action, HashMap<String, String> aData) {
        if (push != null) {
            push.onReceivePush(action, aData);
        }
    }

    public void release() {
        // Clearing the static first lets createAnyTimeCtrl build a new controller; afterwards,
        // methods guarded by push != null become no-ops.
        instance = null;

        if (cloud != null) {
            cloud.release();
            cloud = null;
        }
        if (push != null) {
            push.release();
            push = null;
        }
    }

    @Override
    public void saveBool(String info, boolean value) {
        String strValue = "0";
        // Uses the same "1"/"0" encoding that loadBool reads.
        if (value) strValue = "1";
        cloud.setCloudDataStringwithData(info, strValue);
    }

    @Override
    public void saveData(String info, String title, String data) {
        // Text is stored as bytes in the platform default charset; loadData decodes them through
        // TextUtils2.
        cloud.setCloudDataFilewithInfowithData(info, title, data.getBytes());
    }

    @Override
    public void saveFloat(String info, float value) {
        // The US locale keeps a dot separator and six decimals, e.g. 0.25f becomes "0.250000",
        // which loadFloat reads back.
        cloud.setCloudDataStringwithData(info, String.format(Locale.US, "%f", value));
    }

    @Override
    public void saveInt(String info, int value) {
        cloud.setCloudDataStringwithData(info, String.format("%d", value));
    }

    @Override
    public void saveString(String info, String value) {
        cloud.setCloudDataStringwithData(info, value);
    }

    public void setPushPopupText(String value) {
        pushPopupText = value;
    }

    public void setServerUserId(String value) {
        userId = value;
    }

    public void setUUID(String value) {
    }

    public void setUserID(String value) {
        if (push != null) {
            // Push receives the resolved server user ID plus the given value; startPush pairs them
            // the same way.
            push.setUserID(getServerUserId(), value);
        }
    }

    public void showNotification(String title, String message, String date, int messageId, String ID, String group) {
        AxisPushNotification.showNotification(activity, title, message, date, messageId, ID, group);
    }

    public void startPush(String user_id) {
        if (push != null) {
            push.startPush(getServerUserId(), user_id);
        }
    }

    public void stopWorkManager(Intent aWorkIntent) {
        // Does nothing without an activity; a fresh scheduler is built for the stop, then stopped
        // and freed in that order.
        if (activity == null) return;
        WorkScheduler aWorkManager = new WorkScheduler(activity.getApplication().getApplicationContext(), aWorkIntent);
        aWorkManager.StopWorkManager();
        aWorkManager.freeManager();
    }
}
