/*
 * Shows data through axTextObject after passing it through the edit mask.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

import axis.common.fmProperties;

/**
 * A data output field; m_editFormat, when given, masks the data ('9' takes the next character).
 */
public class axOutput extends axTextObject<TextView> {

	public axOutput(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect, new TextView(context));
		// The base constructor set m_data unmasked, so setting it again here applies the mask to
		// the first text too.
		setData(m_Prop.m_data, true);
	}

	@Override
	public void setData(String data, boolean update) {
		String text = data == null ? "" : data;
		// Blank data skips the mask, and any other data is trimmed before masking.
		if (m_Prop.m_editFormat != null && !m_Prop.m_editFormat.isEmpty() && !text.trim().isEmpty())
			text = axis.common.util.axString.stringWithFormat(m_Prop.m_editFormat, text.trim());
		super.setData(text, update);
	}
}
