/*
 * Shows a push popup whose view button opens a URL taken from the push data. initData gives code,
 * push and tick to the base dialog, then adds a background, a title from getData(0), a multiline
 * body from getText(), a close button, a cancel button and a view button. On tap, the view button
 * reads getData(2) and hands it to loadUrl on MainActivity if it is alive, otherwise on
 * PushActivity. The popup then dismisses itself.
 */
package quarinex.wow.external.anyTime.popup;

import android.content.Context;
import android.graphics.Typeface;

import axis.anytime.push.control.AxisPushNode;
import axis.anytime.push.control.AxisPushOnClickListener;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.PushActivity;

public class UrlPopup extends InvestAssistantDialog {
    public final static String FORM_NAME = "HH920017";
    public final static String LAND_FORM_NAME = "HH920027";
    public final static String CODE = "777";
    /**
     * Public constants not read inside this class; the view index is empty.
     */
    public final static String NOTIFICATION_TITLE = "홍길동 플러스";
    public final static String NOTIFICATION_VIEW_INDEX = "";

    public UrlPopup(Context context) {
        super(context);
    }

    @Override
    public void initData(String code, String push, String tick) {
        // Runs before the getData(0) and getText() reads that follow, so they see this push.
        super.initData(code, push, tick);
        playSound();
        addDiffOutput(getData(0));
        addOpCodeOutput(getText());
        addCloseButton();
        // Unlike the other popups, the cancel button is added before the view button here. The two
        // do not overlap (x 210 to 380 against 21 to 191).
        vibrate2();
        addOkButton();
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

    private void addOpCodeOutput(String text) {
        AxisPushNode node = new AxisPushNode();
        node.m_strName = "opText";
        node.m_strClass = "AxisPushOutput";
        node.m_bVisible = true;
        // Only this body output sets m_bMultiline. The notice popup's body has the same 360x217
        // box without it.
        node.m_bMultiline = true;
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
                UrlPopup.this.dismiss();
            }
        });
    }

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
                UrlPopup.this.dismiss();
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
                // Read once, before choosing an activity, so both branches load the same string.
                String url = getData(2);
                // MainActivity takes priority; PushActivity is used only when MainActivity is
                // null.
                if(MainActivity.sharedActivity() != null) {        // 메인이 라이브 중이면,
                    MainActivity.sharedActivity().loadUrl(url);
                } else if(PushActivity.sharedActivity() != null) { // 푸시가 라이브 중이면,
                    PushActivity.sharedActivity().loadUrl(url);
                }
                // Runs on every path, including when neither activity is alive and the URL is
                // never loaded.
                UrlPopup.this.dismiss();
            }
        });
    }
}
