/*
 * Wraps a single-line EditText with a transparent background in the layout axTextObject builds.
 * Its three listener callbacks become form events through ObjectUtils.eventCall. Text written by
 * setData is fenced by m_bSetting, so the text watcher reports only changes that did not come
 * through setData.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.form.util.ObjectUtils;

/**
 * A one-line text edit: taking the focus (the user touches it) raises event 101, a change the user
 * types raises event 104, the done/enter key raises 103.
 * m_isEdit 2 takes digits only.
 */
public class axEdit extends axTextObject<EditText> {
	/**
	 * True only while super.setData runs inside setData, so the watcher skips event 104 for text
	 * set that way. lu_settext writes the widget directly and does raise 104.
	 */
	private boolean m_bSetting = false;

	public axEdit(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect, new EditText(context));
		m_text.setSingleLine(true);
		m_text.setBackgroundColor(0);
		if (m_Prop.m_isEdit == 2)
			m_text.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_text.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				if (!m_bSetting)
					ObjectUtils.eventCall(axEdit.this, 104);
			}
		});
		m_text.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(android.view.View v, boolean hasFocus) {
				if (hasFocus)
					ObjectUtils.eventCall(axEdit.this, 101);
			}
		});
		m_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A soft keyboard reports IME_ACTION_DONE with a null event. A hardware enter key
				// comes with an event and may carry another action id.
				if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// A hardware key arrives as a down and then an up. Raising 103 only on the
					// down gives one event per press, and true is returned for both so neither
					// falls through.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
						ObjectUtils.eventCall(axEdit.this, 103);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Sets the text without raising 104; focusOut also drops the focus.
	 */
	@Override
	public void setData(String data, boolean focusOut) {
		m_bSetting = true;
		super.setData(data, focusOut);
		m_bSetting = false;
		if (focusOut)
			lu_clearFocus();
	}

	public void lu_clearFocus() {
		m_text.clearFocus();
	}

	public void hideKeypad() {
		InputMethodManager input = (InputMethodManager) m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (input != null)
			input.hideSoftInputFromWindow(m_text.getWindowToken(), 0);
	}
}
