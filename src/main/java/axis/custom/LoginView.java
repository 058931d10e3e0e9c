/*
 * Builds a frame the size of rect, then posts a message to its own Handler, so the form view is
 * created and the login form attached on a later pass of the thread's message loop, after the
 * constructor has returned. Construction registers the screen with the management screen's custom
 * form tracking; free closes the form view and unregisters it. Every host callback is left empty.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

/**
 * The login screen members get when a menu needs a higher login level: it shows the member login
 * form over the whole view.
 */
public class LoginView extends AxisCustom {
	private static final String FORM_NAME = "HH120300";
	private static final int HANDLER_KEY_CREATE_VIEW = 1;

	private final Rect m_Rect;
	private FrameLayout m_SubView;
	/**
	 * Stays -1 until the posted message has created the view.
	 */
	private int m_nFormIndex = -1;

	public LoginView(Context context, Rect rect) {
		super(context, rect);
		m_Rect = rect;
		m_SubView = new FrameLayout(context);
		m_SubView.setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP));
		// The form is built once the wizard has placed the view, as the other screens do.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The null check skips building when free has already cleared the sub-view before
				// the message is handled.
				if (msg.what == HANDLER_KEY_CREATE_VIEW && m_SubView != null) {
					// Through m_custom this reaches FormEngine.createView with this screen as the
					// view's owner.
					m_nFormIndex = m_custom.createView(m_Rect, m_SubView);
					m_custom.attachForm(m_nFormIndex, FORM_NAME);
				}
			}
		}.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);
	}

	@Override
	public void free() {
		m_custom.closeView(m_nFormIndex, m_SubView);
		// Clearing the field lets a still pending create message see that the screen is gone.
		m_SubView = null;
		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}

	@Override
	public View getView() {
		return m_SubView;
	}

	@Override public void onAlert(String text) {}
	@Override public void onNotice(String text) {}
	@Override public void onPush(String code, ArrayList<AxisPush> list, AxisPush push) {}
	@Override public void onStream(AxisStream stream, byte[] data, int size) {}
	@Override public void onTrigger(String triggerId, String data, int value) {}
	@Override public void timeout(int timerId) {}
	@Override public void trigger(String name, String data) {}
}
