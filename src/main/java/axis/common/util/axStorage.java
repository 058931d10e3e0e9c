package axis.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Flat key store of the application, kept in memory and in the private preferences "axStorage".
 * setValue with save true writes at once; otherwise the value is written by the next
 * saveStorage.
 */
public class axStorage {
	private static final HashMap<String, Object> s_values = new HashMap<String, Object>();
	private static SharedPreferences s_prefs = null;
	private static Context s_context = null;

	public static synchronized void initStorage(Context context) {
		s_context = context;
		s_prefs = context.getSharedPreferences("axStorage", Context.MODE_PRIVATE);
		s_values.clear();
		s_values.putAll(s_prefs.getAll());
	}

	/**
	 * The Activity given to initStorage, or null when it was given another Context.
	 */
	public static Activity getActivity() {
		return s_context instanceof Activity ? (Activity) s_context : null;
	}

	public static synchronized Object getValue(String key, Object defaultValue) {
		Object value = s_values.get(key);
		return value != null ? value : defaultValue;
	}

	public static synchronized void setValue(String key, Object value, boolean save) {
		s_values.put(key, value);
		if (save)
			saveStorage();
	}

	public static synchronized void saveStorage() {
		if (s_prefs == null)
			return;
		SharedPreferences.Editor editor = s_prefs.edit();
		for (Map.Entry<String, Object> entry : s_values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Boolean)
				editor.putBoolean(entry.getKey(), (Boolean) value);
			else if (value instanceof Integer)
				editor.putInt(entry.getKey(), (Integer) value);
			else
				editor.putString(entry.getKey(), value == null ? "" : value.toString());
		}
		editor.commit();
	}
}
