/*
 * Builds a borderless, transparent dialog whose content is a fixed-size frame filled with push
 * controls created from AxisPushNode descriptions. Callers first call createRootView, which sizes
 * the frame and installs it as the dialog content. They then call addControl, which creates each
 * control from its class name, lays it out from its node and keeps it in a map keyed by name.
 * initData supplies a name, tab-separated data fields and a text, which getName, getData and
 * getText return. A press outside the frame dismisses the dialog unless that is turned off, and
 * onStop frees every registered control and resets all state.
 */
package axis.anytime.push.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import axis.anytime.push.control.AxisPushButton;
import axis.anytime.push.control.AxisPushControl;
import axis.anytime.push.control.AxisPushImage;
import axis.anytime.push.control.AxisPushNode;
import axis.anytime.push.control.AxisPushOnClickListener;
import axis.anytime.push.control.AxisPushOutput;
import axis.common.AxisLayout;

import java.util.HashMap;
import java.util.Iterator;

public class piAxisPushDialog extends Dialog {

    private Context									m_pContext = null;
    private FrameLayout								m_pRootView = null;
    /**
     * Controls keyed by their node name. onStop walks this map to free each one, so only controls
     * added through addControl are released.
     */
    private HashMap<String, AxisPushControl>		m_mapControl = new HashMap<>();
    private String									m_strName = "";
    private String									m_strData = "";
    private String[]								m_arrData = null;
    private String									m_strText = "";

    /**
     * touchListener reads this when a touch arrives, so changing it after the dialog is shown
     * still takes effect.
     */
    private boolean									m_setTouchOutsideCancelable = true;

    public piAxisPushDialog(Context context, int nTheme) {
        super(context, nTheme);

        m_pContext = context;
        m_pRootView = null;
        m_mapControl.clear();
        m_strName = "";
        m_strData = "";
        m_arrData = null;
        m_strText = "";
    }

    // 클래스 생성
    private AxisPushControl createControl(String strClass, Context pContext)
    {
        // Only the three class names below are recognised. An empty, null or unknown name gives
        // null, so addControl adds nothing and returns null.
        if( strClass == null || strClass.length() <= 0 )
            return null;

        if( strClass.equals("AxisPushButton") )				return new AxisPushButton(pContext);
        else if( strClass.equals("AxisPushImage") )			return new AxisPushImage(pContext);
        else if( strClass.equals("AxisPushOutput") )		return new AxisPushOutput(pContext);

        return null;
    }

    private void initDialog(View view)
    {
        // Window features must be requested before setContentView below, or Android throws. For
        // that reason createRootView can build the content only once per dialog.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A colour with alpha 0 makes the window background fully transparent, so only the frame
        // and its controls show.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        LinearLayout pRoot = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 0);
        pRoot.setLayoutParams(param);
        pRoot.setPadding(0, 0, 0, 0);

        pRoot.addView(view);
        // A parent's own touch listener runs only when no child consumes the touch. The root frame
        // consumes every touch on itself, so this listener sees only presses on the wrapper
        // outside the frame.
        pRoot.setOnTouchListener(touchListener);
        pRoot.requestDisallowInterceptTouchEvent(false);

        this.setContentView(pRoot);
    }

    // 컨트롤 추가
    protected AxisPushControl addControl(AxisPushNode pNode)
    {
        // Returns null until createRootView has built the frame, or when the node is null.
        FrameLayout pRoot = getRootView();
        if( pRoot == null || pNode == null )
            return null;

        AxisPushControl pControl = createControl(pNode.m_strClass, getViewContext());
        if( pControl == null )
            return null;

        // The node's layout is applied before the view joins the frame, so the control is placed
        // with its node's geometry.
        pControl.setLayout(pNode);
        pRoot.addView(pControl);

        // A repeated node name overwrites the earlier map entry, while the earlier view stays in
        // the frame.
        m_mapControl.put(pNode.m_strName, pControl);

        return pControl;
    }

    /**
     * Works like the single-argument addControl, but attaches the click listener before the
     * control joins the frame.
     */
    protected AxisPushControl addControl(AxisPushNode pNode, AxisPushOnClickListener pOnClickListener)
    {
        FrameLayout pRoot = getRootView();
        if( pRoot == null || pNode == null )
            return null;

        AxisPushControl pControl = createControl(pNode.m_strClass, getViewContext());
        if( pControl == null )
            return null;

        pControl.setLayout(pNode);
        pControl.setOnClickListener(pOnClickListener);
        pRoot.addView(pControl);

        m_mapControl.put(pNode.m_strName, pControl);

        return pControl;
    }

    /**
     * Sizes arrive in layout units and are converted by the shared AxisLayout before use. Call
     * this once, before show and before any addControl, because it calls initDialog.
     */
    public void createRootView(int nWidth, int nHeight)
    {
        m_pRootView = new FrameLayout(getViewContext());

        int nWidthPixel = (int) AxisLayout.sharedLayout().convertToWidth(nWidth);
        int nHeightPixel = (int) AxisLayout.sharedLayout().convertToHeight(nHeight);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                nWidthPixel,
                nHeightPixel);
        param.setMargins(0, 0, 0, 0);
        m_pRootView.setLayoutParams(param);
        m_pRootView.setPadding(0, 0, 0, 0);
        m_pRootView.setBackgroundColor(0x00FFFFFF);

        m_pRootView.requestDisallowInterceptTouchEvent(false);
        m_pRootView.setOnTouchListener(new View.OnTouchListener() {  // 터치 방지
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        initDialog(m_pRootView);
    }

    public String getData(int nIndex)
    {
        // Fields come from splitting the data on tabs, and an index past the last field gives an
        // empty string. For data "A\t B", getData(1) gives "B" after trimming and getData(2) gives
        // "".
        if( m_arrData != null && m_arrData.length >= nIndex + 1 )
            return m_arrData[nIndex].trim();
        else
            return "";
    }

    public String getName()
    {
        return m_strName;
    }

    public FrameLayout getRootView()
    {
        return m_pRootView;
    }

    public String getText()
    {
        return m_strText;
    }

    /**
     * This is null after onStop, and nothing in this class sets it again, so later createRootView
     * or addControl calls get a null context.
     */
    public Context getViewContext()
    {
        return m_pContext;
    }

    public void initData(String strName, String strData, String strText)
    {
        if( strName != null && strName.length() > 0 )
            m_strName = strName.trim();
        else
            m_strName = "";

        // The raw string stays in m_strData, while the split array backs getData. String.split
        // drops trailing empty fields, so "A\tB\t\t" yields two fields.
        if( strData != null && strData.length() > 0 )
        {
            m_strData = strData;
            m_arrData = strData.split("\t");
        }
        else
        {
            m_strData = "";
            m_arrData = null;
        }

        if( strText != null && strText.length() > 0 )
            m_strText = strText.trim();
        else
            m_strText = "";
    }

    @Override
    protected void onStop() {
        super.onStop();

        m_pContext = null;
        m_pRootView = null;

        // Every registered control gets free before the map is cleared.
        Iterator<String> i = m_mapControl.keySet().iterator();
        while( i.hasNext() )
        {
            String key = i.next();
            AxisPushControl pControl = m_mapControl.get(key);
            if( pControl != null )
                pControl.free();
        }
        m_mapControl.clear();

        m_strName = "";
        m_strData = "";
        m_arrData = null;
        m_strText = "";
    }

    public void setOnTouchOutsideCancelable(boolean setOutside)
    {
        m_setTouchOutsideCancelable = setOutside;
    }

    /**
     * Dismisses on the first ACTION_DOWN when outside-touch cancelling is on. It always returns
     * true, so the touch is consumed either way.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if( m_setTouchOutsideCancelable == true && event.getAction() == MotionEvent.ACTION_DOWN )
            {
                piAxisPushDialog.this.dismiss();
            }

            // 터치 방지 => return true;
            return true;
        }
    };
}
