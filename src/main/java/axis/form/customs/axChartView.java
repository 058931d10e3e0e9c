package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;

/**
 * The chart form object. At most one is live: getInstance gives it, or null once it is freed.
 * isSettingViewShow tells whether its settings panel is open (the app keeps the screen from
 * turning then).
 */
public class axChartView extends axBaseObject {
	private static axChartView instance = null;
	protected boolean m_bSettingViewShow = false;

	public axChartView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_pView = new axBaseLayout(context, m_Prop, m_Rect);
		instance = this;
	}

	public static axChartView getInstance() {
		return instance;
	}

	public boolean isSettingViewShow() {
		return m_bSettingViewShow;
	}

	@Override
	public void free() {
		super.free();
		if (instance == this)
			instance = null;
	}
}
