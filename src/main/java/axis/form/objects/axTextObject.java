/*
 * Builds the view for form objects that show text: an axBaseLayout at the object's rect, holding
 * the given TextView stretched over it. The widget is styled once from the properties in this
 * constructor. Subclasses pass in the widget and may override setData, and the lu_* methods
 * forward to the base calls. getData reads back whatever the widget shows.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;

/**
 * A form object that shows text in a TextView (or a subclass): m_data is the text, in m_fontName
 * at m_fontSize points, m_textColor, aligned by m_dataAlignment (0 centre, 1 left, 2 right).
 */
public abstract class axTextObject<T extends TextView> extends axBaseObject {
	protected final T m_text;

	protected axTextObject(Context context, fmProperties.foLayoutProperties prop, Rect rect, T text) {
		super(context, prop, rect);
		m_text = text;
		m_pView = new axBaseLayout(context, m_Prop, m_Rect);
		((axBaseLayout) m_pView).addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		AxisFont fonts = AxisFont.getInstance();
		// m_fontStyle 3 is bold, 2 italic and 4 bold italic; any other value, including 1, is
		// normal.
		int style = m_Prop.m_fontStyle == 3 ? Typeface.BOLD : m_Prop.m_fontStyle == 2 ? Typeface.ITALIC
				: m_Prop.m_fontStyle == 4 ? Typeface.BOLD_ITALIC : Typeface.NORMAL;
		// With no AxisFont instance the widget keeps the platform's default typeface and size.
		if (fonts != null) {
			text.setTypeface(fonts.getFont(m_Prop.m_fontName, style, 0));
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fonts.getFontSizePixelsFromPoints(m_Prop.m_fontSize));
		}
		// Any value other than 0 or 2 aligns left, and every value is centred vertically.
		int horizontal = m_Prop.m_dataAlignment == 0 ? Gravity.CENTER_HORIZONTAL
				: m_Prop.m_dataAlignment == 2 ? Gravity.RIGHT : Gravity.LEFT;
		text.setGravity(horizontal | Gravity.CENTER_VERTICAL);
		text.setPadding(0, 0, 0, 0);
		text.setTextColor((int) AxisColor.getColor(m_Prop.m_textColor));
		text.setText(m_Prop.m_data);
	}

	/**
	 * Writes the widget directly and skips any setData override, so axOutput's mask is not applied
	 * and axEdit raises event 104.
	 */
	public void lu_settext(String value) {
		m_text.setText(value);
	}

	public String lu_gettext() {
		return m_text.getText().toString();
	}

	public void lu_setdata(String value) {
		setData(value, true);
	}

	public String lu_getdata() {
		return getData();
	}

	public void lu_settextColor(int argb) {
		// Masking with 0xFFFFFFFFL reads the int as unsigned: 0xFF000000 is -16777216 as an int
		// but 4278190080 as the long.
		setTextColor(argb & 0xFFFFFFFFL);
	}

	public void lu_setBackgroundColor(int argb) {
		setBackColor(argb & 0xFFFFFFFFL);
	}

	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}

	public void lu_setenable(boolean enable) {
		setEnable(enable);
	}

	@Override
	public String getData() {
		// Reads the widget, so user edits and lu_settext show here rather than m_Prop.m_data.
		return m_text.getText().toString();
	}

	@Override
	public void setData(String data, boolean update) {
		m_text.setText(data == null ? "" : data);
	}

	@Override
	public void clear() {
		m_text.setText("");
	}

	@Override
	public void setTextColor(long color) {
		super.setTextColor(color);
		m_text.setTextColor((int) AxisColor.getColor(color));
	}

	@Override
	public void setEnable(boolean enable) {
		super.setEnable(enable);
		m_text.setEnabled(enable);
	}
}
