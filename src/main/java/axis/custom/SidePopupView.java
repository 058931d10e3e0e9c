package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.custom.define.AxisCustom;

/**
 * The wait panel over the whole screen (form HH920000), shown while the app reconnects: showView
 * passes the text to show ("재시도 중입니다.(n)") to the form's setMessage.
 */
public class SidePopupView extends SideSubView {

	public SidePopupView(Context context, AxisCustom.piAxisCustom custom) {
		super(context, custom);
	}

	@Override
	public void createScreen(Rect rect, Rect realRect, String form) {
		m_pParams = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.TOP | Gravity.LEFT);
		setLayoutParams(m_pParams);
		setBackgroundColor(Color.TRANSPARENT);
		// The panel takes every touch while it shows, so the screen under it waits too.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		m_nViewKey = m_pCustom.createView(realRect, this);
		m_pCustom.attachForm(m_nViewKey, form);
		setVisible(false);
		super.createScreen(rect, realRect, form);
	}

	@Override
	public void showView(Rect rect, String message) {
		m_MainRect = rect;
		setVisible(true);
		bringToFront();
		triggerMethod("setMessage", message == null ? "" : message);
		m_bUse = true;
		super.showView(rect, message);
	}

	@Override
	public void hideView(Rect rect, boolean animate) {
		setVisible(false);
		m_bUse = false;
		super.hideView(rect, animate);
	}
}
