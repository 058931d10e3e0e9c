/*
 * Wraps one push message's string fields, starting with an empty map or using the caller's map as
 * passed in, without copying it.
 */
package axis.anytime.push;

import java.util.HashMap;

public class AxisPushData {
    private HashMap<String, String> m_hashData = null;

    public AxisPushData() {
        m_hashData = new HashMap<String, String>();
    }

    public AxisPushData(HashMap<String, String> hashData) {
        m_hashData = hashData;
    }

    /**
     * Returns "" when the map is null or empty, but null when a non-empty map lacks the key, so
     * callers must check for both.
     */
    public String getData(String strKey)
    {
        String strData = "";

        if (m_hashData == null) {
            return strData;
        }

        if (m_hashData.isEmpty()) {
            return strData;
        }

        strData = m_hashData.get(strKey);

        return  strData;
    }

    public HashMap<String, String> getData()
    {
        return m_hashData;
    }
}
