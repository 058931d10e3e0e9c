/*
 * What a form object needs of its view: geometry, back colour, enabling, visibility and
 * properties. axBaseView and axBaseLayout implement it alike.
 */
package axis.form.objects.base;

import android.graphics.Rect;

import axis.common.fmProperties;

/**
 * The view of a form object.
 */
public interface axBaseViewInterface {
	float getYRatio();
	float getXRatio();
	boolean isMargin();
	int getBackARGB();
	boolean isEnable();
	void setEnable(boolean enable);
	long getBackColor();
	void setBackColor(long color);
	boolean isVisible();
	void setVisible(boolean visible);
	void setProperties(fmProperties.foLayoutProperties prop);
	void setRect(Rect rect);
	void setRatio(fmProperties.foLayoutProperties prop, Rect rect);
}
