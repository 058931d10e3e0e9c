/*
 * Null-tolerant front for the AnyTimeCloudController singleton. It captures getInstance() once at
 * construction, and every method forwards only when that reference is non-null; otherwise it does
 * nothing or returns null or an empty string. A controller created after the facade is built is
 * not seen by it.
 */
package app.anytime;

import quarinex.wow.external.anyTime.message.Message2;

public class AnyTimeFacade {

    private ControllerHolder holder = null;
    private AnyTimeCloudController controller = null;

    public AnyTimeFacade() {
        holder = new ControllerHolder();
        // If createAnyTimeCtrl has not run yet, this stays null for the facade's whole lifetime.
        controller = AnyTimeCloudController.getInstance();
    }

    public void RunWorkManager() {
        if (controller != null) {
            controller.RunWorkManager();
        }
    }

    public void cloudAutoCheck(int delay) {
        if (controller != null) {
            controller.cloudAutoCheck(delay);
        }
    }

    public void cloudCheckServerData() {
        if (controller != null) {
            controller.cloudCheckServerData();
        }
    }

    public void cloudDownloadServerData() {
        if (controller != null) {
            controller.cloudDownloadServerData();
        }
    }

    public void cloudSync() {
        if (controller != null) {
            controller.cloudSync();
        }
    }

    public void cloudUpdateClientData() {
        if (controller != null) {
            controller.cloudUpdateClientData();
        }
    }

    /**
     * Null when there is no controller or when it has no push data for this user.
     */
    public Message2 getPushData(String userId) {
        Message2 result = null;
        if (controller != null) {
            result = controller.getPushData(userId);
        }
        return result;
    }

    public String getPushPopupText() {
        String result = "";
        if (controller != null) {
            result = controller.getPushPopupText();
        }
        return result;
    }

    public String getRegistrationID() {
        String result = "";
        if (controller != null) {
            result = controller.getRegistrationID();
        }
        return result;
    }

    public void initializeCloud() {
        if (controller != null) {
            controller.initializeCloud();
        }
    }

    public void initializePush() {
        if (controller != null) {
            controller.initializePush();
        }
    }

    public void onAnyTimeSend(int type, String data) {
        if (controller != null) {
            controller.onAnyTimeSend(type, data);
        }
    }

    /**
     * Releasing the controller also clears its static instance, so a facade built later gets null
     * until createAnyTimeCtrl runs again.
     */
    public void release() {
        if (holder != null) {
            holder = null;
        }
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    public void setPushPopupText(String value) {
        if (controller != null) {
            controller.setPushPopupText(value);
        }
    }

    public void showNotification(String title, String message, String date, int count, String ID, String group) {
        if (controller != null) {
            controller.showNotification(title, message, date, count, ID, group);
        }
    }

    /**
     * Forwards to the controller's StopWorkManager, which reuses the intent from the last
     * RunWorkManager.
     */
    public void stopWorkManager() {
        if (controller != null) {
            controller.StopWorkManager();
        }
    }
}
