/*
 * Keeps item codes in m_codes and the shown names in the adapter at matching positions. Selections
 * made by code are kept from raising event 103 through m_bSetting and m_nSetIndex, while user
 * picks raise it.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

/**
 * A drop-down list. Its items are "code+name" entries separated by ',', the code m_length
 * characters long; getData gives the selected item's code. Choosing an item raises event 103.
 */
public class axCombo extends axBaseObject {
	/**
	 * Dialog mode, so the list opens as a dialog over the form.
	 */
	private final Spinner m_spinner;
	private final ArrayList<String> m_codes = new ArrayList<String>();
	private final ArrayAdapter<String> m_adapter;
	/**
	 * Starts as the form's text colour and is applied to each view the adapter hands out.
	 */
	private int m_nListTextColor;
	/**
	 * True only while lu_setdata or lu_setindex runs.
	 */
	private boolean m_bSetting = false;
	/**
	 * The position last set by code; its selection callback may come after m_bSetting is reset, so
	 * this marks it instead.
	 */
	private int m_nSetIndex = AdapterView.INVALID_POSITION;

	public axCombo(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_nListTextColor = (int) AxisColor.getColor(m_Prop.m_textColor);
		m_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(m_nListTextColor);
				return view;
			}
		};
		m_spinner = new Spinner(context, Spinner.MODE_DIALOG);
		m_spinner.setAdapter(m_adapter);
		m_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only the first callback after a set by code is matched and then forgotten, so a
				// later user pick of the same item still raises 103.
				boolean bSet = position == m_nSetIndex;
				m_nSetIndex = AdapterView.INVALID_POSITION;
				if (!m_bSetting && !bSet)
					ObjectUtils.eventCall(axCombo.this, 103);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		axBaseLayout layout = new axBaseLayout(context, m_Prop, m_Rect);
		layout.addView(m_spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		m_pView = layout;
		if (m_Prop.m_data != null && !m_Prop.m_data.isEmpty())
			lu_setdata(m_Prop.m_data);
	}

	public void lu_setdata(String items) {
		m_bSetting = true;
		m_codes.clear();
		m_adapter.clear();
		for (String item : items.split(",")) {
			if (item.isEmpty())
				continue;
			// With m_length 6, "000001 Alpha" gives code "000001" and name "Alpha"; an item
			// shorter than m_length becomes all code with an empty name. Empty items are skipped.
			int cut = Math.min(m_Prop.m_length, item.length());
			m_codes.add(item.substring(0, cut));
			m_adapter.add(item.substring(cut).trim());
		}
		m_adapter.notifyDataSetChanged();
		// Selects the first item without raising 103; an empty list leaves the selection as it
		// was.
		if (!m_codes.isEmpty()) {
			m_nSetIndex = 0;
			m_spinner.setSelection(0);
		}
		m_bSetting = false;
	}

	public void lu_setindex(int index) {
		m_bSetting = true;
		// An index out of range is ignored.
		if (index >= 0 && index < m_codes.size()) {
			m_nSetIndex = index;
			m_spinner.setSelection(index);
		}
		m_bSetting = false;
	}

	public int lu_getindex() {
		return m_spinner.getSelectedItemPosition();
	}

	public void lu_setListTextColor(int argb) {
		m_nListTextColor = argb;
		// Refreshes the shown views so the new colour takes effect at once.
		m_adapter.notifyDataSetChanged();
	}

	@Override
	public String getData() {
		int index = m_spinner.getSelectedItemPosition();
		// Gives an empty string when nothing is selected or the position has no code.
		return index >= 0 && index < m_codes.size() ? m_codes.get(index) : "";
	}

	@Override
	public void clear() {
		m_codes.clear();
		m_adapter.clear();
	}
}
