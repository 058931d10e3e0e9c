/*
 * Loads a JSON table of font sizes into sizeMap, reading axFile first and falling back to the
 * tab/fontSize.json asset. The constructor runs init and then registers itself as the static
 * instance returned by getInstance. The two change methods translate in opposite directions
 * between keys and values.
 */
package app.bytes;

import android.content.Context;

import axis.common.util.axFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

 public class FontSizeTable {
		/**
		 * Stays null until a constructor runs; each later construction replaces it.
		 */
		private static FontSizeTable instance = null;

 	 Context context;

 	  HashMap<String, String> sizeMap = null;
 	  private String folder 		= "tab";
 	  private String charset 		= "MS949";
 	  private String fontFileName 		= "fontSize.json";
 	
 	 public FontSizeTable(Context context) {
 		 this.context = context;
 		 
 		 sizeMap = new HashMap<String, String>();
 		 init();
 		 instance = this;
 	 }
 	 
 	public static FontSizeTable getInstance() {
 		return instance;
 	}
 	
	public int changeFontSizeAfter(int value) {
		// A value with no entry reaches Integer.parseInt as null, which throws
		// NumberFormatException.
		return Integer.parseInt(sizeMap.get(String.valueOf(value)));
	}

	public int changeFontSizeBefore(int value) {
		// This is a linear reverse lookup; with no match it returns 0, and when several keys share
		// a value the HashMap iteration order decides which is returned.
		for(String key : sizeMap.keySet()) {
			if(sizeMap.get(key).equals(String.valueOf(value))) {
				return Integer.parseInt(key);
			}
		}
		return 0;
		
	}

	public void init() {
		JSONObject jsonObj = null;
		HashMap<String, Object> map = null;
		String jsonStr = "";
		
		byte[] buf = null;
		
		try {
			buf = axFile.readFile(this.context, "ThreeTempo", "ThreeTempo", fontFileName);
			
			if(buf == null) {
				// The asset is read only when axFile returns no bytes.
				InputStream is = context.getAssets().open(folder + "/" + fontFileName);
	
				if (is == null) 
					return ;
				buf = new byte[is.available()];
				is.read(buf);
				is.close();
			}
			
			jsonStr = new String(buf, charset);
			jsonObj = new JSONObject(jsonStr);
			map = TextUtils2.convertJSONtoHash(jsonObj);			
			for (String strKey : map.keySet()) {
				// Each JSON value is cast to a list, and only its first element is kept.
				ArrayList<String> strlist = (ArrayList<String>) map.get(strKey);
				String str = strlist.get(0);
				sizeMap.put(strKey, str);				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
