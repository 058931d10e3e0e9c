package axis.common;

import android.os.Environment;

import java.util.HashMap;

/**
 * The application's folder, the charset of TR text and the glyphs of sign codes.
 */
public class AxisEnvironments {
	/** The folder images are read from: <external storage>/<app>/images/. */
	public static String sdHomePath = "";
	public static String appName = "ThreeTempo";
	public static String charset = "MS949";
	public static HashMap<String, String> signs = new HashMap<String, String>();

	public static void setEnvironment(String app, String charsetName, HashMap<String, String> signMap) {
		appName = app;
		charset = charsetName;
		signs = signMap;
		sdHomePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + app + "/images/";
	}
}
