package axis.anytime.util;

import android.util.Log;

/**
 * Hex dumps of AnyTime traffic, written to the log only when the "anytime" tag is enabled for
 * VERBOSE.
 */
public class AxisAnytTimeDebug {

	public static void printHex(String tag, byte[] data) {
		if (data == null || !Log.isLoggable("anytime", Log.VERBOSE))
			return;
		StringBuilder hex = new StringBuilder();
		for (byte b : data)
			hex.append(String.format("%02x ", b));
		Log.v(tag, hex.toString());
	}
}
