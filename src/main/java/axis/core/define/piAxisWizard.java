package axis.core.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

/**
 * The wizard: owns the views forms and custom screens are shown in, the sessions to the servers,
 * and tells its listener what happens (OnWizard, on the UI thread).
 */
public interface piAxisWizard {

    interface OnWizardEventListener {
        void OnWizard(Message msg);
    }

    void createWizard(ViewGroup root, Rect rect);

    void deleteWizard();

    void createLandscapeWizard(ViewGroup root, Rect rect);

    void deleteLandscapeWizard();

    void setOnWizardEventListener(OnWizardEventListener listener);

    void setWizardLayout(int mode);

    int createView(Rect rect);

    void closeView(int viewKey);

    boolean attachForm(int viewKey, String name, int type);

    int createPopup(int kind, int reference, int type, String name, Rect rect);

    boolean sendPacket(String trCode, int ver, byte[] body, int length, int a, int b);

    Object navigateAxis(int kind, int cmd, Object obj, int arg1, int arg2);
}
