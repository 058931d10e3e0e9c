/*
 * Puts a platform check box into the text-object base and reports its state as text.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;

import axis.common.fmProperties;
import axis.form.util.ObjectUtils;

/**
 * A check box with m_data as its text; a tap toggles it, then raises event 101.
 */
public class axCheck extends axTextObject<CheckBox> {

	public axCheck(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect, new CheckBox(context));
		m_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The platform toggles the box before onClick runs, so handlers of event 101 read
				// the new state.
				ObjectUtils.eventCall(axCheck.this, 101);
			}
		});
	}

	public boolean lu_getchecked() {
		return m_text.isChecked();
	}

	public void lu_setchecked(boolean checked) {
		m_text.setChecked(checked);
	}

	@Override
	public String getData() {
		// The form reads the state as "1" when checked, "0" otherwise.
		return m_text.isChecked() ? "1" : "0";
	}
}
