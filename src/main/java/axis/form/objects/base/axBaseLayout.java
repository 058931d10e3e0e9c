/*
 * A FrameLayout view for form objects that hold child widgets. It is placed at the object's rect
 * through axBaseViewSupport and shows the properties' visibility and back colour. The back colour
 * is kept apart from the properties, so setBackColor can change it until setProperties resets it
 * to m_paintColor.
 */
package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import axis.common.fmProperties;

/**
 * A form object's view (FrameLayout), placed at m_Rect (pixels) in its parent and showing m_Prop.
 */
public class axBaseLayout extends FrameLayout implements axBaseViewInterface {
	protected fmProperties.foLayoutProperties m_Prop;
	protected Rect m_Rect;
	protected long m_lBackColor;
	private boolean m_bEnable = true;

	public axBaseLayout(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context);
		// FrameLayout skips onDraw by default; this lets subclasses that draw over their children
		// do so.
		setWillNotDraw(false);
		m_Prop = axBaseViewSupport.orEmpty(prop);
		// Copied so later changes to the caller's Rect do not move the view; a null rect gives an
		// empty one.
		m_Rect = rect == null ? new Rect() : new Rect(rect);
		m_lBackColor = m_Prop.m_paintColor;
		axBaseViewSupport.place(this, m_Rect);
		axBaseViewSupport.show(this, m_Prop, m_lBackColor);
	}

	@Override public float getYRatio() { return axBaseViewSupport.yRatio(); }
	@Override public float getXRatio() { return axBaseViewSupport.xRatio(); }
	@Override public boolean isMargin() { return m_Prop.m_Margin != null && !m_Prop.m_Margin.isEmpty(); }
	@Override public int getBackARGB() { return axBaseViewSupport.backARGB(m_Prop, m_lBackColor); }
	@Override public boolean isEnable() { return m_bEnable; }
	@Override public long getBackColor() { return m_lBackColor; }
	@Override public boolean isVisible() { return getVisibility() == VISIBLE; }

	@Override
	public void setEnable(boolean enable) {
		m_bEnable = enable;
		setEnabled(enable);
		invalidate();
	}

	@Override
	public void setBackColor(long color) {
		m_lBackColor = color;
		setBackgroundColor(getBackARGB());
	}

	@Override
	public void setVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden view takes no space in its parent.
		setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public void setProperties(fmProperties.foLayoutProperties prop) {
		// Any colour set through setBackColor is dropped in favour of the new properties'
		// m_paintColor.
		m_Prop = axBaseViewSupport.orEmpty(prop);
		m_lBackColor = m_Prop.m_paintColor;
		axBaseViewSupport.show(this, m_Prop, m_lBackColor);
	}

	@Override
	public void setRect(Rect rect) {
		m_Rect = new Rect(rect);
		axBaseViewSupport.place(this, m_Rect);
	}

	@Override
	public void setRatio(fmProperties.foLayoutProperties prop, Rect rect) {
		setProperties(prop);
		setRect(rect);
	}
}
