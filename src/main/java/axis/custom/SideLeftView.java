package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.custom.define.AxisCustom;

import app.bytes.MenuNode;
import app.config.MenuInfo;
import app.landscape.ScreenManager;

import quarinex.wow.threetempo.MainActivity;

/**
 * Left-hand side panel (the menu, form HH900300). It slides in from the left edge and stops short
 * of the menu strip at the bottom, like the right panel from its side. Under its form's title it
 * lists the whole menu tree (menuList.json's EntireMenu): each group's title, then a row per menu
 * index that opens that index.
 */
public class SideLeftView extends SideSubView {

	private int m_nMenuHeight = -1;

	public SideLeftView(Context context, AxisCustom.piAxisCustom custom) {
		super(context, custom);
		m_nMenuHeight = MainActivity.sharedActivity().getManagementScreen()
				.getRect(ScreenManager.ViewSlot.ViewMenu).height()
				- MainActivity.sharedActivity().getManagementScreen().getMenuGradation();
	}

	@Override
	public void createScreen(Rect rect, Rect realRect, String form) {
		m_pParams = new FrameLayout.LayoutParams(rect.width(), rect.height() - m_nMenuHeight, Gravity.TOP | Gravity.LEFT);
		// A negative left margin of the full width keeps the panel out of view until showView.
		m_pParams.setMargins(-rect.width(), 0, 0, 0);
		setLayoutParams(m_pParams);
		setBackgroundColor(Color.TRANSPARENT);
		// A tap on the panel's empty area closes it.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.sharedActivity().hideSideView(SideView.INDEX_LEFT, true);
			}
		});
		m_nViewKey = m_pCustom.createView(realRect, this);
		m_pCustom.attachForm(m_nViewKey, form);
		addMenuTree(realRect);
		super.createScreen(rect, realRect, form);
	}

	private void addMenuTree(Rect realRect) {
		LinearLayout list = new LinearLayout(m_pContext);
		list.setOrientation(LinearLayout.VERTICAL);
		for (MenuNode group : MainActivity.sharedActivity().getConfigure().getEnterMenuLists()) {
			list.addView(menuRow(group.m_strTitle, null));
			for (MenuInfo menu : group.m_arrMenus)
				list.addView(menuRow(menu.name, menu.index));
		}
		ScrollView scroll = new ScrollView(m_pContext);
		scroll.setBackgroundColor((int) AxisColor.getColor(1));
		scroll.addView(list);
		int top = (int) AxisLayout.sharedLayout().convertToHeight(90);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(realRect.width(), realRect.height() - m_nMenuHeight - top, Gravity.TOP | Gravity.LEFT);
		params.topMargin = top;
		addView(scroll, params);
	}

	/** A group title (index null) or a menu row that opens index. */
	private TextView menuRow(String title, final String index) {
		TextView row = new TextView(m_pContext);
		row.setText(title);
		row.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(index == null ? 24 : 28));
		row.setTextColor((int) AxisColor.getColor(index == null ? 53 : 3));
		row.setTypeface(null, index == null ? Typeface.BOLD : Typeface.NORMAL);
		int pad = (int) AxisLayout.sharedLayout().convertToWidth(index == null ? 20 : 40);
		row.setPadding(pad, pad / 2, pad, pad / 2);
		if (index != null)
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.sharedActivity().hideSideView(SideView.INDEX_LEFT, true);
					MainActivity.sharedActivity().getManagementScreen().changeMainView(index);
				}
			});
		return row;
	}

	/**
	 * Slides the panel from fromX to toX, telling the form name+"Start" and name+"End", and leaves
	 * it at left margin endMargin.
	 */
	private void slide(int fromX, int toX, final String name, final int endMargin) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
		animation.setDuration(m_nAnimationDelay);
		animation.setInterpolator(new AccelerateInterpolator(1.0f));
		animation.setFillEnabled(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				m_pParams.setMargins(0, 0, 0, 0);
				setLayoutParams(m_pParams);
				triggerMethod(name + "Start", "");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				m_pParams.setMargins(endMargin, 0, 0, 0);
				setLayoutParams(m_pParams);
				triggerMethod(name + "End", "");
			}
		});
		startAnimation(animation);
	}

	@Override
	public void showView(Rect rect, String form) {
		m_MainRect = rect;
		m_nAnimationStartX = -rect.width();
		m_nAnimationEndX = 0;
		slide(m_nAnimationStartX, m_nAnimationEndX, "showLeftView", 0);
		m_bUse = true;
		super.showView(rect, form);
	}

	@Override
	public void hideView(Rect rect, boolean animate) {
		m_MainRect = rect;
		m_nAnimationStartX = 0;
		m_nAnimationEndX = -rect.width();
		if (animate) {
			slide(m_nAnimationStartX, m_nAnimationEndX, "hideLeftView", -rect.width());
		} else {
			m_pParams.setMargins(-rect.width(), 0, 0, 0);
			setLayoutParams(m_pParams);
		}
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
