/*
 * Converts between a flat JSON object string and a HashMap<String, Object>. Loading keeps scalar
 * values as parsed, turns each array into a String[], and drops nested objects. Building writes
 * one leading key/value pair, then every map entry: String[] values become JSON arrays of quoted
 * strings, and all other values become quoted strings.
 */
package axis.anytime.cloud;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 클라우드 - 1행데이터 JSON 처리
public class AxisCloudJsonParser {

    /**
     * Replaces the map's contents with the top-level entries of strJson.
     */
    public static void loadJsonToHash(String strJson, HashMap<String, Object> hash) {
        // JSON String을 JSONObject로 변환
        JSONObject jsonData;
        try {
            // The map is cleared before parsing starts. On malformed input it therefore ends up
            // empty; if parsing fails partway, it holds only the entries added before the failure.
            hash.clear();

            jsonData = new JSONObject(strJson);

            Iterator<String> iter = jsonData.keys();
            while (iter.hasNext()) {
                String key = String.valueOf(iter.next());

                if (jsonData.get(key) instanceof JSONObject) {
                    // 중첩된 JSON 객체는 건너뜁니다.
                }
                else if (jsonData.get(key) instanceof JSONArray) {
                    JSONArray jsonArray = jsonData.getJSONArray(key);
                    String[] valueArray = new String[jsonArray.length()];

                    for (int i=0; i<jsonArray.length(); i++) {
                        String value = jsonArray.getString(i);
                        valueArray[i] = value;
                    }

                    hash.put(key, valueArray);
                }
                else {
                    // Scalars are stored as the JSON library returns them, so numbers and booleans
                    // are not converted to String.
                    hash.put(key, jsonData.get(key));
                }
            }

        } catch (JSONException e) {
            // The exception is only printed. The caller is not told and must inspect the map to
            // see what loaded.
            e.printStackTrace();
        }

    }

    /**
     * Preconditions: every value in hash must be a String or a String[]. Any other type fails the
     * String cast below with ClassCastException, including the numbers and booleans that
     * loadJsonToHash stores.
     */
    public static String makeJsonFromHash(String strKey, String strData, HashMap<String, Object> hash) {
        // json builder
        StringBuffer buf = new StringBuffer();

        // For example, strKey "a" and strData "b" start the output as {"a":"b", and each map entry
        // adds a comma followed by its pair.
        buf.append("{\""+strKey+"\":\""+strData+"\"");

        // Keys are taken from a shallow clone of the map, but each value is read from the original
        // map.
        HashMap<String, Object> hashTemp = (HashMap<String, Object>)hash.clone();
        Iterator<String> iter = hashTemp.keySet().iterator();

        Object objValue;
        StringBuffer strarr = new StringBuffer();

        while (iter.hasNext()) {
            buf.append(",");

            String key = iter.next();
            objValue = hash.get(key);

            if (objValue instanceof String[]) {
                String[] values = (String[]) objValue;

                buf.append("\""+key+"\":[");

                // One buffer is reused for every array entry, so it is emptied before each one is
                // built.
                strarr.delete(0, strarr.length());
                strarr.append("");

                int nSize = values.length;
                for (int i=0; i<nSize; i++)
                {
                    String value = values[i];

                    strarr.append("\""+value+"\"");

                    // The bracket is closed after the last element. For key k with values
                    // {"x","y"} the output is "k":["x","y"].
                    if (i == nSize-1) {
                        strarr.append("]");
                    }
                    else {
                        strarr.append(",");
                    }

                }

                // 빈 배열도 닫아준다.
                if (nSize == 0) {
                    strarr.append("]");
                }

                buf.append(strarr);
            }
            else {
                // A null value is written as the text null inside quotes, giving "key":"null".
                String value = (String) objValue;

                buf.append("\""+key+"\":\""+value+"\"");
            }
        }

        buf.append("}");

        return buf.toString();
    }

}
