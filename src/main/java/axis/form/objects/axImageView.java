/*
 * Shows one image file stretched with FIT_XY over an axBaseLayout placed at the object's rect. The
 * first file is m_backImage and setData swaps in another; both are looked up through
 * axImageManager under m_sdHome.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;

/**
 * An image: m_backImage from m_sdHome (or the app's images), stretched over the object.
 */
public class axImageView extends axBaseObject {
	private final ImageView m_image;

	public axImageView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		axBaseLayout layout = new axBaseLayout(context, m_Prop, m_Rect);
		m_image = new ImageView(context);
		m_image.setScaleType(ImageView.ScaleType.FIT_XY);
		m_image.setImageDrawable(axImageManager.getImage(context, m_Prop.m_sdHome, m_Prop.m_backImage));
		layout.addView(m_image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Storing the layout as m_pView lets axBaseObject's visibility, enable and rect calls
		// reach it.
		m_pView = layout;
	}

	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}

	/** Shows another image file. */
	@Override
	public void setData(String name, boolean update) {
		// m_Prop.m_data is not changed here, so getData still returns the properties' data, not
		// name.
		m_image.setImageDrawable(axImageManager.getImage(m_pContext, m_Prop.m_sdHome, name));
	}
}
