/*
 * Wraps a news list in a fixed-width frame whose size depends on the interest view's mode. Home
 * mode gets a taller list plus a "more" button and a thin divider, while Interest mode gets the
 * list alone. The list and the button report events through one shared listener. That listener
 * either has the interest view relay out after data arrives, forwards a list click, or switches
 * the main screen. updateLayout moves the button and divider below the list's current height, and
 * onMeasure reports the same combined height from getNewsViewHeight.
 */
package axis.form.customs.interest;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.customs.axInterestView;
import axis.form.customs.axNewsListView;
import axis.form.define.AxisForm;
import axis.form.objects.axBox;
import axis.form.objects.axButton;

import quarinex.wow.threetempo.MainActivity;

public class InterestNewsListView extends FrameLayout {
	
	private static final int HOME_MORE_BUTTON_FONTSIZE = 25;
	private static final long HOME_MORE_BUTTON_FONTCOLOR = 0x00000017;
	private static final String HOME_MORE_BUTTON_IMAGE = "btn_01.9.png";
	private static final String HOME_MORE_BUTTON_TEXT = "+ 더보기";

	/**
	 * Sizes are in design units converted through the shared layout, so they scale with the
	 * screen; HOME_HEIGHT subtracts 8 after conversion.
	 */
	private final int TOTAL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
	private final int HOME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(830) - 8;
	private final int INTEREST_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(503);

	/**
	 * Margins and size of the more button; getNewsViewHeight counts the vertical margin twice,
	 * once above and once below the button.
	 */
	private final int HOME_MORE_BUTTON_HORIZONTALMARGIN = (int) AxisLayout.sharedLayout().convertToWidth( 215);
	private final int HOME_MORE_BUTTON_VERTICALMARGIN = (int) AxisLayout.sharedLayout().convertToHeight(20);
	private final int HOME_MORE_BUTTON_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(110);
	private final int HOME_MORE_BUTTON_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(47);
	
	private axInterestView m_pInterestView = null;
	private axNewsListView m_pNewsListView = null;
	private axButton m_pMoreButton = null;
	private axBox m_pBoxLine = null;

	public InterestNewsListView(Context context, axInterestView interestview) {
		super(context);

		m_pInterestView = interestview;

		setBackgroundColor(0x00000000);

		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();

		lp.m_properties = 2L;

		// Only Home and Interest set a data string and rect here, and the list view receives both
		// through lp.
		switch (m_pInterestView.getMode()) {
			case Home:
				lp.m_data = "Mode=Home";
				lp.m_rect = new Rect(0, 0, TOTAL_WIDTH, HOME_HEIGHT);
				break;
			case Interest:
				lp.m_data = "Mode=Interest";
				lp.m_rect = new Rect(0, 0, TOTAL_WIDTH, INTEREST_HEIGHT);
				break;
		}

		m_pNewsListView = new axNewsListView(m_pInterestView, context, lp, lp.m_rect);
		m_pNewsListView.setOnObjectEventListener(m_onObjectEventListener);
		addView(m_pNewsListView.getView());

		// Only Home mode creates the button and divider, so both fields stay null in Interest
		// mode, which updateLayout checks for.
		if(m_pInterestView.getMode() == axInterestView.InterestMode.Home) {
			m_pMoreButton = makeButton();
			m_pMoreButton.setOnObjectEventListener(m_onObjectEventListener);
			addView(m_pMoreButton.getView());
			m_pBoxLine = makeBox();
			addView(m_pBoxLine.getView());
		}
	}

	private axBox makeBox() {
		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
		lp.m_alpha = 100;
		lp.m_properties = 3L;
		// Starts with zero height; updateLayout later places it as a one-pixel strip just under
		// the list.
		lp.m_rect = new Rect(0, 0, TOTAL_WIDTH, 0);
		lp.m_paintColor = 0xFFDDDDDD;
		lp.m_lineThick = 1;
	
		return new axBox(getContext(), lp, lp.m_rect);
	}
	
	private axButton makeButton() {
		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
		lp.m_alpha = 100;
		lp.m_sdHome = AxisEnvironments.sdHomePath;

		lp.m_properties = 3L;
		// The initial position is at the top; updateLayout moves the button below the list once
		// the list height is known.
		lp.m_rect = new Rect(HOME_MORE_BUTTON_HORIZONTALMARGIN, HOME_MORE_BUTTON_VERTICALMARGIN, HOME_MORE_BUTTON_HORIZONTALMARGIN + HOME_MORE_BUTTON_WIDTH, HOME_MORE_BUTTON_VERTICALMARGIN + HOME_MORE_BUTTON_HEIGHT);
		lp.m_data = HOME_MORE_BUTTON_TEXT;
		lp.m_backImage = HOME_MORE_BUTTON_IMAGE;
		lp.m_textColor = HOME_MORE_BUTTON_FONTCOLOR;
		lp.m_fontSize = HOME_MORE_BUTTON_FONTSIZE;

		return new axButton(getContext(), lp, lp.m_rect);
	}

	private AxisForm.OnObjectEventListener m_onObjectEventListener = new AxisForm.OnObjectEventListener() {
		@Override
		public int createView(Rect rt, ViewGroup panel) {
			return 0;
		}

		@Override
		public Object getObject(String strObject) {
			return null;
		}

		@Override
		public boolean getWait() {
			return false;
		}

		@Override
		public boolean attachForm(int win, String formName) {
			return false;
		}

		@Override
		public void closeView(int ecd, ViewGroup panel) {

		}

		@Override
		public Message OnObject(Message m, Object o) {
			// A list event while the received flag is set means new data arrived: the interest
			// view relays out and the flag is cleared, so the next list event goes to
			// clickNewsList with the current list.
			if(o == m_pNewsListView) {
				if(m_pNewsListView.isDataReceived()) {
					m_pInterestView.updateLayout();
					m_pNewsListView.setDataReceived(false);
				} else
					m_pInterestView.clickNewsList(m_pNewsListView.lu_getList());

			} else if(o == m_pMoreButton) {
				// Switches the main screen to the view identified by "2200"; like every branch
				// here, it returns null.
				MainActivity.sharedActivity().getManagementScreen().changeMainView("2200");
			}
			return null;
		}
	};


	public void clear() {
		m_pNewsListView.clear();
	}

	/**
	 * Example: a 600 px list with, at a 1:1 scale, a 20 px margin and a 47 px button gives 600 +
	 * 40 + 47 = 687 in Home mode, and 600 otherwise.
	 */
	public float getNewsViewHeight() {
		float fHeight = 0;

		switch (m_pInterestView.getMode()) {
			case Home:
				fHeight = m_pNewsListView.getHeight() + HOME_MORE_BUTTON_VERTICALMARGIN *2 + HOME_MORE_BUTTON_HEIGHT;
				break;
			default :
				fHeight = m_pNewsListView.getHeight();
				break;
		}

		return fHeight ;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Its own size ignores the parent's specs, using the fixed width and computed height, but
		// each child that is not GONE is still measured with those specs.
		setMeasuredDimension(TOTAL_WIDTH, (int) getNewsViewHeight());

		final int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			final View child = getChildAt(i);
			if(child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
	
	/**
	 * The code must be set first because lu_requestTR takes no argument and requests for whatever
	 * code is stored.
	 */
	public void requestNewsTR(String code) {
		m_pNewsListView.lu_setCode(code);
		m_pNewsListView.lu_requestTR();
	}

	public void setData(byte[]lpdata, int size, int index){
		if(m_pNewsListView != null)
			m_pNewsListView.setData(lpdata, size, index);
	}
	
	public void updateLayout(){
		if(m_pMoreButton != null){
			// With the same 1:1 example, a 600 px list puts the button from 620 to 667, leaving
			// the 20 px margin below it that getNewsViewHeight counts.
			m_pMoreButton.setRect(new Rect(HOME_MORE_BUTTON_HORIZONTALMARGIN, m_pNewsListView.getHeight() + HOME_MORE_BUTTON_VERTICALMARGIN, HOME_MORE_BUTTON_HORIZONTALMARGIN + HOME_MORE_BUTTON_WIDTH, m_pNewsListView.getHeight() + HOME_MORE_BUTTON_VERTICALMARGIN + HOME_MORE_BUTTON_HEIGHT));
		}

		// The divider is one pixel tall and sits one pixel below the list's bottom edge.
		if(m_pBoxLine != null)
			m_pBoxLine.setRect(new Rect(0, m_pNewsListView.getHeight() + 1, TOTAL_WIDTH, m_pNewsListView.getHeight() + 2));
	}
}
