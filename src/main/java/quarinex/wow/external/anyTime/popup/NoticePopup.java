/*
 * Shows a notice push and turns its data into navigation. initData gives code, push and tick to
 * the base dialog, then adds a background, a title from getData(0), a close button, a body from
 * getText(), a view button and a cancel button. On the view button, getData(2) is a code that
 * picks the target and getData(3) is the value sent along with it. With MainActivity alive it
 * stores the value in the side view's m_custom and changes the main view or opens a popup view.
 * With only PushActivity alive it starts the main screen with the target and value.
 */
package quarinex.wow.external.anyTime.popup;

import android.content.Context;
import android.graphics.Typeface;

import axis.anytime.push.control.AxisPushNode;
import axis.anytime.push.control.AxisPushOnClickListener;

import app.bytes.TextUtils2;
import app.landscape.ScreenManager;
import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.PushActivity;

public class NoticePopup extends InvestAssistantDialog {
    /**
     * Unlike the launch popups, this one sets a notification title and view index; none of the
     * constants is read inside the class.
     */
    public final static String FORM_NAME = "HH920014";
    public final static String LAND_FORM_NAME = "HH920024";
    public final static String CODE = "300";
    public final static String NOTIFICATION_TITLE = "공지사항";
    public final static String NOTIFICATION_VIEW_INDEX = "3400";

    public NoticePopup(Context context) {
        super(context);
    }

    @Override
    public void initData(String code, String push, String tick) {
        // Must stay first: the getData(0) and getText() calls two and four steps later read from
        // the base dialog after it has received this push.
        super.initData(code, push, tick);
        playSound();
        addDiffOutput(getData(0));
        addCloseButton();
        addOpCodeOutput(getText());
        addOkButton();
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
     * Body area spans y 90 to 307, between the title (0 to 90) and the button row at 352. It is
     * centred vertically (align 1), where the title uses 0.
     */
    private void addOpCodeOutput(String text) {
        AxisPushNode node = new AxisPushNode();
        node.m_strName = "opText";
        node.m_strClass = "AxisPushOutput";
        node.m_bVisible = true;
        node.m_nLeft = 20;
        node.m_nTop = 90;
        node.m_nWidth = 360;
        node.m_nHeight = 217;
        node.m_strText = text;
        node.m_nTextColor = 2;
        node.m_nTextSize = 18;
        node.m_nFontStyle = Typeface.BOLD;
        node.m_nTextHorizontalAlign = 1;
        node.m_nTextVerticalAlign = 1;
        addControl(node);
    }

    private void vibrate2() {
        AxisPushNode node = new AxisPushNode();
        node.m_strName = "opCancel";
        node.m_strClass = "AxisPushButton";
        node.m_bVisible = true;
        node.m_nLeft = 210;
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
                NoticePopup.this.dismiss();
            }
        });
    }

    /**
     * Filled from getData(0) at the top left, 300 wide, which stops at x 320 next to the close
     * button at 300.
     */
    private void addDiffOutput(String text) {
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
                NoticePopup.this.dismiss();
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
                MainActivity mainActivity = MainActivity.sharedActivity();
                // MainActivity is checked before PushActivity, so when both are alive the in-app
                // branch wins.
                if (mainActivity != null) {        // 메인이 라이브 중이면,

                    // Example: reVal1 "B" and reVal2 v stores v under LIST_KEY in m_custom, then
                    // switches the main view to "1400". Codes A, C and D go to "1600", "1500" and
                    // "1700".
                    String reVal1 = getData(2);
                    String reVal2 = getData(3);

                    // 코드(A~D)에 따라 해당 화면으로 이동, 그 외는 뉴스 팝업
                    if (reVal1.equals("A")) {
                        // The value is pushed before changeMainView in every branch, so the target
                        // view can find it in m_custom.
                        TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY", reVal2);
                        MainActivity.sharedActivity().getManagementScreen().changeMainView("1600");
                    }
                    else if (reVal1.equals("B")) {
                        TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY", reVal2);
                        MainActivity.sharedActivity().getManagementScreen().changeMainView("1400");
                    }
                    else if (reVal1.equals("C")) {
                        TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY", reVal2);
                        MainActivity.sharedActivity().getManagementScreen().changeMainView("1500");
                    }
                    else if (reVal1.equals("D")) {
                        TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY", reVal2);
                        MainActivity.sharedActivity().getManagementScreen().changeMainView("1700");
                    } else {
                        // Any code other than A to D, including an empty one, stores the value
                        // under NEWS_CONTENT and opens the "HH310002" popup view over the full
                        // ViewAll rectangle without switching the main view.
                        TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "NEWS_CONTENT", reVal2);
                        MainActivity.sharedActivity().getManagementScreen().createPopupView("HH310002", MainActivity.sharedActivity().getManagementScreen().getRect(ScreenManager.ViewSlot.ViewAll));
                    }
                } else if (PushActivity.sharedActivity() != null) { // 푸시가 라이브 중이면,
                    // Uses the same A to D mapping as above, but sends the view index and value to
                    // startMainActivity. Every other code falls back to "3100".
                    String reVal1 = getData(2);
                    String reVal2 = getData(3);

                    if (reVal1.equals("A")) {
                        PushActivity.sharedActivity().startMainActivity("1600", reVal2);
                    }
                    else if (reVal1.equals("B")) {
                        PushActivity.sharedActivity().startMainActivity("1400", reVal2);
                    }
                    else if (reVal1.equals("C")) {
                        PushActivity.sharedActivity().startMainActivity("1500", reVal2);
                    }
                    else if (reVal1.equals("D")) {
                        PushActivity.sharedActivity().startMainActivity("1700", reVal2);
                    } else {
                        PushActivity.sharedActivity().startMainActivity("3100", reVal2);
                    }

                    // Leaves the popup open in this branch. The MainActivity branch instead falls
                    // through to the dismiss below.
                    return;
                }

                // Reached after the MainActivity branch, or when neither activity is alive; in
                // that case the tap only closes the popup.
                NoticePopup.this.dismiss();

            }
        });
    }

}
