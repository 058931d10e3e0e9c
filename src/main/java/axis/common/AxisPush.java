package axis.common;

import java.util.HashMap;

/**
 * One real-time record: field texts by field id (23 current price, 24 change, 33 rate, ...).
 */
public class AxisPush {
	private final HashMap<Integer, String> fields = new HashMap<Integer, String>();

	public void setData(int fieldId, String value) {
		fields.put(fieldId, value);
	}

	/**
	 * Null when the record has no such field.
	 */
	public String getData(int fieldId) {
		return fields.get(fieldId);
	}
}
