package app.lib.chart.engine.config;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The chart's configuration (assets/chart/chartConfig.json): the info board (each indicator's data
 * and label texts under its ID rounded down to tens), the view manager's fonts and lines, the
 * region's attributes and each indicator's default attributes.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private HashMap<String, Object> config = new HashMap<String, Object>();

    public static ConfigManager getInstance() {
        return instance;
    }

    /** Reads the configuration once. */
    public static void initConfigManager(Context context) {
        if (!instance.config.isEmpty())
            return;
        try (InputStream in = context.getAssets().open("chart/chartConfig.json")) {
            instance.config = (HashMap<String, Object>) toJava(new JSONObject(new String(in.readAllBytes(), "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object toJava(Object value) throws Exception {
        if (value instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < ((JSONArray) value).length(); i++)
                list.add(toJava(((JSONArray) value).get(i)));
            return list;
        }
        return value;
    }

    public HashMap<String, Object> getConfig() {
        return config;
    }

    public HashMap<String, Object> getInfoBoardHash() {
        return (HashMap<String, Object>) config.get("info_board");
    }

    /** The node under root at path, or null. */
    public Object getChildNode(HashMap<String, Object> root, String[] path) {
        Object node = root;
        for (String key : path)
            node = node instanceof HashMap ? ((HashMap<String, Object>) node).get(key) : null;
        return node;
    }
}
