/*
 * Shows a push popup laid out entirely in code as AxisPushNode entries in a 400x422 area:
 * background image, empty title, top-right close button, and a bottom row with a view button and a
 * cancel button. initData hands code, push and tick to the base dialog before adding any control.
 * Close and cancel dismiss the dialog. The view button also dismisses, unless only PushActivity is
 * alive, in which case it starts the main screen through PushActivity with empty arguments.
 */
package quarinex.wow.external.anyTime.popup;

import android.content.Context;
import android.graphics.Typeface;

import axis.anytime.push.control.AxisPushNode;
import axis.anytime.push.control.AxisPushOnClickListener;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.PushActivity;

public class MainLaunchPopup extends InvestAssistantDialog {
    /**
     * These constants are public and unused inside the class; the title and view index are left
     * empty.
     */
    public final static String FORM_NAME = "HH920015";
    public final static String LAND_FORM_NAME = "HH920025";
    public final static String CODE = "310";
    public final static String NOTIFICATION_TITLE = "";
    public final static String NOTIFICATION_VIEW_INDEX = "";

    public MainLaunchPopup(Context context) {
        super(context);
    }

    @Override
    public void initData(String code, String push, String tick) {
        // Base initialisation comes first; every control after it is added in the order called
        // here.
        super.initData( code, push, tick );
        // Adds the background image node only, whatever the method name says.
        playSound();
        addOpCodeOutput("");
        addCloseButton();
        addOkButton();
        // Adds the cancel button at the bottom right; there is no vibration call.
        vibrate2();
    }

    private void playSound() {
        AxisPushNode node = new AxisPushNode();
        node.m_strName = "ivBg";
        node.m_strClass = "AxisPushImage";
        node.m_bVisible = true;
        node.m_nLeft = 0;
        node.m_nTop = 0;
        node.m_nWidth = 400;
        node.m_nHeight = 422;
        node.m_strImage = "push_pop_bg.9.png";
        addControl(node);
    }

    /**
     * The text parameter is placed as-is into the title output; initData passes an empty string.
     */
    private void addOpCodeOutput(String text) {
        AxisPushNode node = new AxisPushNode();
        node.m_strName = "opTitle";
        node.m_strClass = "AxisPushOutput";
        node.m_bVisible = true;
        node.m_nLeft = 20;
        node.m_nTop = 0;
        node.m_nWidth = 300;
        node.m_nHeight = 90;
        node.m_strText = text;
        node.m_nTextColor = 192;
        node.m_nTextSize = 22;
        node.m_nFontStyle = Typeface.BOLD;
        node.m_nTextHorizontalAlign = 1;
        node.m_nTextVerticalAlign = 0;
        addControl(node);
    }

    private void vibrate2() {
        AxisPushNode node = new AxisPushNode();
        node.m_strName = "opCancel";
        node.m_strClass = "AxisPushButton";
        node.m_bVisible = true;
        node.m_nLeft = 210;
        // y 352 + height 60 = 412, which leaves 10 units below the row inside the 422-high
        // background.
        node.m_nTop = 352;
        node.m_nWidth = 170;
        node.m_nHeight = 60;
        node.m_strImage = "btn_pop_02.9.png";
        node.m_strDnImage = "btn_pop_02_dn.9.png";
        node.m_strText = "닫기";
        node.m_nTextColor = 3;
        node.m_nTextSize = 19;
        node.m_nFontStyle = Typeface.BOLD | Typeface.ITALIC;
        node.m_nTextHorizontalAlign = 0;
        node.m_nTextVerticalAlign = 0;
        addControl(node, new AxisPushOnClickListener() {
            @Override
            public void onClick() {
                MainLaunchPopup.this.dismiss();
            }
        });
    }

    private void addCloseButton() {
        AxisPushNode node = new AxisPushNode();
        node.m_strName = "opClose";
        node.m_strClass = "AxisPushButton";
        node.m_bVisible = true;
        node.m_nLeft = 300;
        node.m_nTop = 15;
        node.m_nWidth = 80;
        node.m_nHeight = 60;
        node.m_strImage = "pop_x.png";
        node.m_strDnImage = "pop_x_dn.png";
        addControl(node, new AxisPushOnClickListener() {
            @Override
            public void onClick() {
                MainLaunchPopup.this.dismiss();
            }
        });
    }

    private void addOkButton() {
        AxisPushNode node = new AxisPushNode();
        node.m_strName = "opOk";
        node.m_strClass = "AxisPushButton";
        node.m_bVisible = true;
        node.m_nLeft = 21;
        node.m_nTop = 352;
        node.m_nWidth = 170;
        node.m_nHeight = 60;
        node.m_strImage = "btn_pop2.9.png";
        node.m_strDnImage = "btn_pop2_dn.9.png";
        node.m_strText = "지금보기";
        node.m_nTextColor = 192;
        node.m_nTextSize = 19;
        node.m_nFontStyle = Typeface.BOLD | Typeface.ITALIC;
        node.m_nTextHorizontalAlign = 0;
        node.m_nTextVerticalAlign = 0;
        addControl(node, new AxisPushOnClickListener() {
            @Override
            public void onClick() {
                // Dismissing is the default. The only other case is MainActivity null while
                // PushActivity exists: then startMainActivity("", "") is called and this popup is
                // left for other code to close.
                if( MainActivity.sharedActivity() != null || PushActivity.sharedActivity() == null) {
                    MainLaunchPopup.this.dismiss();
                } else {
                    PushActivity.sharedActivity().startMainActivity("", "");
                }
            }
        });
    }

}
