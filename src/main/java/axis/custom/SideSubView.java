/*
 * Base panel for the side views. It holds the form key, layout params, in-use flag and animation
 * values that subclasses fill in through createScreen, showView and hideView, and it forwards
 * named triggers to its form.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.custom.define.AxisCustom;

import app.bytes.TextUtils2;

public class SideSubView extends FrameLayout implements View.OnTouchListener {

	public Context m_pContext = null;
	public AxisCustom.piAxisCustom m_pCustom = null;
	public Rect m_Rect = null;
	// 실제 탭 영역의 크기를 기록해 놓는다 터치시 필요함
	public int m_nViewKey = -1;
	public FrameLayout.LayoutParams m_pParams = null;
	public boolean m_bUse = false; // 사용 하는 상태인지 유무

	// 기본 애니메이션 여기로 조정
	public Rect m_MainRect = null;
	public int m_nAnimationStartX = 0;
	public int m_nAnimationEndX = 0;
	/**
	 * Animation duration in milliseconds, which the slide animations pass to setDuration.
	 */
	public int m_nAnimationDelay = 200;

	public SideSubView(Context context, AxisCustom.piAxisCustom custom) {
		super(context);
		m_pContext = context;
		m_pCustom = custom;
	}

	public void getObjects() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Always returns false, so touches are never taken from child views, while FrameLayout's own
	 * intercept logic still runs.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		super.onInterceptTouchEvent(event);
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void createScreen(Rect rect, Rect realRect, String form) {
	}

	public void showView(Rect rect, String form) {
	}

	public void hideView(Rect rect, boolean animate) {
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void triggerMethod(String method, String param) {
		TextUtils2.triggerToForm(m_pCustom, m_nViewKey, method, param);
	}

}
