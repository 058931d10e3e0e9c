package axis.common.util;

import android.content.Context;
import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Sectioned key store of one application folder. Each file name is kept as
 * <external storage>/<app>/user/<file>.json, one JSON object of sections holding string values,
 * and is written back on every change. getInstance works before setInstance has been called.
 */
public class axRepository {
	private static final HashMap<String, axRepository> s_instances = new HashMap<String, axRepository>();
	private static Context s_context = null;

	private final String m_strApp;
	private final HashMap<String, JSONObject> m_files = new HashMap<String, JSONObject>();

	private axRepository(String app) {
		m_strApp = app;
	}

	public static void setInstance(Context context) {
		s_context = context;
	}

	public static synchronized axRepository getInstance(String app) {
		axRepository repository = s_instances.get(app);
		if (repository == null) {
			repository = new axRepository(app);
			s_instances.put(app, repository);
		}
		return repository;
	}

	/**
	 * Returns null when the file, section or key holds nothing.
	 */
	public synchronized String getValue(String file, String section, String key) {
		JSONObject group = load(file).optJSONObject(section);
		if (group == null || !group.has(key))
			return null;
		return group.optString(key);
	}

	public synchronized void setValue(String file, String section, String key, String value) {
		JSONObject root = load(file);
		try {
			JSONObject group = root.optJSONObject(section);
			if (group == null) {
				group = new JSONObject();
				root.put(section, group);
			}
			group.put(key, value == null ? "" : value);
			File target = getFile(file);
			target.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(target);
			out.write(root.toString().getBytes("UTF-8"));
			out.close();
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
	}

	private File getFile(String file) {
		return new File(Environment.getExternalStorageDirectory(), m_strApp + "/user/" + file + ".json");
	}

	/**
	 * The file is read again whenever it is missing from disk, so a deleted SAVE_KEY.json reads
	 * as empty.
	 */
	private JSONObject load(String file) {
		File source = getFile(file);
		JSONObject root = m_files.get(file);
		if (root == null || !source.exists()) {
			root = new JSONObject();
			byte[] data = axFile.readFile(source);
			if (data != null) {
				try {
					root = new JSONObject(new String(data, "UTF-8"));
				} catch (JSONException | IOException e) {
					e.printStackTrace();
				}
			}
			m_files.put(file, root);
		}
		return root;
	}
}
