package axis.form.objects.base;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;

/**
 * What axBaseView and axBaseLayout do alike: place the view at its rect in its parent, and show
 * the properties' visibility (m_properties bit 0x2) and back colour (m_paintColor at m_alpha).
 */
final class axBaseViewSupport {
	private axBaseViewSupport() {
	}

	static fmProperties.foLayoutProperties orEmpty(fmProperties.foLayoutProperties prop) {
		return prop == null ? new fmProperties.foLayoutProperties() : prop;
	}

	static void place(View view, Rect rect) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
		params.leftMargin = rect.left;
		params.topMargin = rect.top;
		view.setLayoutParams(params);
	}

	static void show(View view, fmProperties.foLayoutProperties prop, long backColor) {
		view.setVisibility((prop.m_properties & 0x2) != 0 ? View.VISIBLE : View.GONE);
		view.setBackgroundColor(backARGB(prop, backColor));
	}

	static int backARGB(fmProperties.foLayoutProperties prop, long backColor) {
		return (int) AxisColor.getColor(backColor, prop.m_alpha);
	}

	static float xRatio() {
		return AxisLayout.sharedLayout().convertToWidth(1f);
	}

	static float yRatio() {
		return AxisLayout.sharedLayout().convertToHeight(1f);
	}
}
