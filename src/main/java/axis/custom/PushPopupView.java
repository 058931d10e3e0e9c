/*
 * Shows a pending push-notification message as a popup once a form has been loaded into a
 * FrameLayout placed at the given rectangle. The constructor builds the layout, posts a create
 * message to its Handler and registers with the management screen's custom-form tracking. The
 * handler then creates the view and attaches the form, and 200 ms later it passes any non-blank
 * change-view data from MainActivity to the popup and clears that data. free() closes the form
 * view, drops the view and handler, and ends the tracking.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class PushPopupView extends AxisCustom {
	/**
	 * Message codes for the handler; code 2 is only posted from the code 1 path, so the form is
	 * always attached before the popup check runs.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	private static final int HANDLER_KEY_PUSH_POPUP = 2;
	private static final String FORM_NAME = "HH850000";

	private int m_nFormIndex = -1;
	private Rect m_Rect = null;
	private FrameLayout m_SubView = null;
	private Handler m_pHandler = null;

	public PushPopupView(Context context, Rect rect) {
		super(context, rect);

		initialize();
		subViewSetting(context, rect);
		// Posting here instead of calling getObjects directly runs form creation on a later pass
		// of the handler's message loop, after construction has finished.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);
	}

	private void initialize() {

		m_pHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				/** 화면 초기화 */
				case HANDLER_KEY_CREATE_VIEW:
					getObjects();
					break;
				case HANDLER_KEY_PUSH_POPUP:
					onPushPopup();
					break;
				}
			}
		};
	}

	/**
	 * 화면 초기화
	 */
	private void getObjects() {
		if (m_SubView == null) {
			return;
		}

		m_nFormIndex = m_custom.createView(m_Rect, m_SubView);
		m_custom.attachForm(m_nFormIndex, FORM_NAME);
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_PUSH_POPUP, 200);
	}

	/** 푸시팝업 */
	private void onPushPopup() {
		// A popup message still queued after free() has nulled the view does nothing here.
		if (m_SubView == null) {
			return;
		}
		String msg = MainActivity.sharedActivity().getChangeViewData();
		// A null or whitespace-only message, such as "  ", shows nothing and leaves the data
		// unchanged.
		if(msg != null && msg.trim().length() > 0){
			MainActivity.sharedActivity().showPushPopup(MainActivity.sharedActivity().getChangeViewData());
			MainActivity.sharedActivity().setChangeView("", "");
		}
	}

	@Override
	public View getView() {
		return m_SubView;
	}

	@Override
	public void free() {
		m_custom.closeView(m_nFormIndex, m_SubView);
		m_SubView = null;
		m_pHandler = null;
		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}

	@Override
	public void onAlert(String arg0) {}
	@Override
	public void onNotice(String arg0) {}
	@Override
	public void onPush(String arg0, ArrayList<AxisPush> arg1, AxisPush arg2) {}
	@Override
	public void onStream(AxisStream arg0, byte[] arg1, int arg2) {}
	@Override
	public void onTrigger(String arg0, String arg1, int arg2) {}
	@Override
	public void timeout(int arg0) {}
	@Override
	public void trigger(String arg0, String arg1) {}

	/**
	 * 서브뷰 셋팅
	 *
	 * @param context
	 * @param rect
	 */
	public void subViewSetting(Context context, Rect rect) {
		m_Rect = rect;
		m_SubView = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height());
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.topMargin = m_Rect.top;
		lp.leftMargin = m_Rect.left;
		m_SubView.setLayoutParams(lp);
		m_SubView.setBackgroundColor((int) AxisColor.getColor(0));
	}
}
