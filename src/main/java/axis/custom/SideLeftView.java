package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import axis.custom.define.AxisCustom;

import app.landscape.ScreenManager;

import quarinex.wow.threetempo.MainActivity;

/**
 * Left-hand side panel (the menu, form HH900300). It slides in from the left edge and stops short
 * of the menu strip at the bottom; its form keeps the menu buttons.
 */
public class SideLeftView extends SideSubView {

	private int m_nMenuHeight = -1;

	public SideLeftView(Context context, AxisCustom.piAxisCustom custom) {
		super(context, custom);
		// Computed once, when the panel is built. A 120 px menu rect with a 20 px gradation gives
		// 100, so an 800 px tall rect yields a 700 px panel.
		m_nMenuHeight = MainActivity.sharedActivity().getManagementScreen()
				.getRect(ScreenManager.ViewSlot.ViewMenu).height()
				- MainActivity.sharedActivity().getManagementScreen().getMenuGradation();
	}

	@Override
	public void createScreen(Rect rect, Rect realRect, String form) {
		m_pParams = new FrameLayout.LayoutParams(rect.width(), rect.height()
				- m_nMenuHeight, Gravity.TOP | Gravity.LEFT);
		// The negative left margin equals the full width, which keeps the panel out of view until showView
		// runs.
		m_pParams.setMargins(-rect.width(), 0, 0, 0);
		setLayoutParams(m_pParams);
		setBackgroundColor(Color.TRANSPARENT);
		// The panel is transparent, so a tap on its empty area closes the left side view with
		// animation.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 켜져있는 화면 끈다
				MainActivity
						.sharedActivity()
						.hideSideView(SideView.INDEX_LEFT, true);
			}
		});

		// The form is built against realRect rather than rect. The key is stored here so
		// triggerMethod can reach the form.
		m_nViewKey = m_pCustom.createView(realRect, this);
		m_pCustom.attachForm(m_nViewKey, form);

		super.createScreen(rect, realRect, form);
	}

	@Override
	public void showView(Rect rect, String form) {
		// Kept in a field because the listener callbacks read the width after this call returns.
		m_MainRect = rect;
		m_nAnimationStartX = -rect.width();
		m_nAnimationEndX = 0;

		TranslateAnimation animation = new TranslateAnimation(m_nAnimationStartX, m_nAnimationEndX,
				0, 0);
		animation.setDuration(m_nAnimationDelay);
		animation.setInterpolator(new AccelerateInterpolator(1.0f));
		animation.setFillEnabled(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				m_pParams.setMargins(-m_MainRect.width(), 0, 0, 0);
				setLayoutParams(m_pParams);

				triggerMethod("showLeftViewStart", "");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Margins end at 0, so the final position comes from the layout params once the
				// animation's transform is dropped.
				m_pParams.setMargins(0, 0, 0, 0);
				setLayoutParams(m_pParams);

				triggerMethod("showLeftViewEnd", "");
			}
		});
		startAnimation(animation);
		// Set at once, so isScreenUse reports true while the panel is still sliding in.
		m_bUse = true;

		super.showView(rect, form);
	}

	@Override
	public void hideView(Rect rect, boolean animate) {
		m_MainRect = rect;
		m_nAnimationStartX = 0;
		m_nAnimationEndX = -rect.width();

		// ani로 숨김처리
		if (animate) {
			TranslateAnimation animation = new TranslateAnimation(m_nAnimationStartX,
					m_nAnimationEndX, 0, 0);
			animation.setDuration(m_nAnimationDelay);
			animation.setInterpolator(new AccelerateInterpolator(1.0f));
			animation.setFillEnabled(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Margins are reset to 0 so the slide starts from the visible position.
					m_pParams.setMargins(0, 0, 0, 0);
					setLayoutParams(m_pParams);

					triggerMethod("hideLeftViewStart", "");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The negative left margin keeps the panel out of view after the animation's
					// transform ends.
					m_pParams.setMargins(-m_MainRect.width(), 0, 0, 0);
					setLayoutParams(m_pParams);

					triggerMethod("hideLeftViewEnd", "");
				}
			});
			startAnimation(animation);
		}
		// 즉시 숨김처리
		else {
			// The same off-screen margin is applied at once, and no hide start or end events are
			// sent.
			m_pParams.setMargins(-m_MainRect.width(), 0, 0, 0);
			setLayoutParams(m_pParams);
		}

		// Cleared at once, even while the hide animation is still running.
		m_bUse = false;

		super.hideView(rect, animate);
	}

	/**
	 * Asks the menu form to drop the button of that menu index.
	 */
	public void deleteMenuUpdate(String menuIndex) {
		triggerMethod("deleteMenuUpdate", menuIndex);
	}

	/**
	 * Asks the menu form to lay its buttons out anew.
	 */
	public void initMenuBtn() {
		triggerMethod("initMenuBtn", "");
	}
}
