/*
 * Static helpers that drive framework forms through android.os.Message objects, and that convert,
 * pad, parse and format text and byte buffers for display. Each form helper builds a Message with
 * a numeric what code and often packs positional arguments into an AxisEvents.evArgs array. It
 * hands the Message to an AxisForm through OnObjectEvent or to a piAxisCustom through OnMessage,
 * and the getters read their answer back out of msg.obj. The byte helpers decode fixed-width
 * fields as MS949 and split delimited records into string lists. The formatting helpers insert
 * thousands separators, and the TextView setters pick a color from a leading sign or code
 * character. The class holds no state, so its methods can be called in any order.
 */
package app.bytes;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Message;
import android.widget.TextView;

import axis.common.AxisEvents;
import axis.custom.define.AxisCustom;
import axis.form.define.AxisForm;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextUtils2 
{
	/**
	 * Packs which, subKey and data into slots 0 to 2 of an evArgs and delivers it to the form's
	 * OnObjectEvent, passing the form itself as the second argument. The int which is autoboxed to
	 * Integer in slot 0, so a handler must read that slot as Integer.
	 */
	public static void triggerToFormObject(AxisForm form, int which, String subKey, String data)
	{
		Message msg = new Message();
		msg.what = 135; 
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
	    args.m_countObj = 3;
	    args.m_obj = new Object[args.m_countObj];
	    args.m_obj[0] = which;
	    args.m_obj[1] = subKey;
	    args.m_obj[2] = data;
	    
	    msg.obj = (Object)args;
	    
	    form.OnObjectEvent(msg, form);
	}
	
	/**
	 * Same three-slot payload and what code as triggerToFormObject, but delivered through the
	 * custom form's OnMessage instead of OnObjectEvent.
	 */
	public static void triggerToForm(AxisCustom.piAxisCustom form, int which, String subKey, String data)
	{
		Message msg = new Message();
		msg.what = 135; 
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
	    args.m_countObj = 3;
	    args.m_obj = new Object[args.m_countObj];
	    args.m_obj[0] = which;
	    args.m_obj[1] = subKey;
	    args.m_obj[2] = data;
	    
	    msg.obj = (Object)args;
	    
	    form.OnMessage(msg);
	}
	
	/**
	 * The handler is expected to replace msg.obj with the stored value during the call. If it
	 * leaves msg.obj untouched, the key itself is returned because it is already a String. Any
	 * non-String result yields "".
	 */
	public static String pop(AxisForm form, String key)
	{
		Message msg = new Message();
		
		msg.what = 131;
		
		msg.obj = key;
		
		form.OnObjectEvent(msg, form);
		
		// The result is read right after the call, so it is only seen if the handler writes it
		// before returning.
		if(msg.obj instanceof String)
		{
			return (String) msg.obj;
		}
		
		return "";
	}
	
	/**
	 * Same lookup as the AxisForm overload, routed through OnMessage; an untouched msg.obj
	 * likewise returns the key.
	 */
	public static String pop(AxisCustom.piAxisCustom form, String key)
	{
		Message msg = new Message();
		
		msg.what = 131;
		
		msg.obj = key;
		
		form.OnMessage(msg);
		
		if(msg.obj instanceof String)
		{
			return (String) msg.obj;
		}
		
		
		return "";
	}
	
	/**
	 * Sends bizname in msg.obj with arg1 set to 1; no reply is read back.
	 */
	public static void changeForm(AxisCustom.piAxisCustom form, String bizname)
	{
		Message msg = new Message();
		
		msg.what = 137;
		
		msg.obj = (String)bizname;
		
		msg.arg1 = 1;
		
		form.OnMessage(msg);
	}
	
	/**
	 * Sends a bare Message that carries only its what code, with no obj or args.
	 */
	public static void changeEventWithForm(AxisForm form)
	{
		Message msg = new Message();
		
		msg.what = 103;
		
		form.OnObjectEvent(msg, form);
	}
	
	/**
	 * Sends name in obj and id in arg1, and expects the handler to swap msg.obj for the matching
	 * AxisForm. If msg.obj still holds the name String, or holds anything else that is not an
	 * AxisForm, null is returned.
	 */
	public static AxisForm getObjectForm(AxisForm form, int id, String name) {
		Message msg = new Message();

		msg.what = 133;

		msg.obj = name;
		msg.arg1 = id;

		form.OnObjectEvent(msg, form);

		// msg.obj return AxisForm or null
		if (msg.obj instanceof AxisForm) {
			return (AxisForm) msg.obj;
		}

		return null;
	}

	/**
	 * Custom-form twin of getObjectForm with the same null rule.
	 */
	public static AxisForm getObject(AxisCustom.piAxisCustom form, int id, String name) {
		Message msg = new Message();

		msg.what = 133;

		msg.obj = name;
		msg.arg1 = id;

		form.OnMessage(msg);

		// msg.obj return AxisForm or null
		if (msg.obj instanceof AxisForm) {
			return (AxisForm) msg.obj;
		}

		return null;
	}

	/**
	 * Returns null when length is below 1 or when offset+length runs past the array. Otherwise it
	 * copies exactly length bytes and decodes them as MS949. For example, data of 10 bytes with
	 * offset 8 and length 3 fails the check because 11 > 10.
	 */
	public static String getSubByteToString(byte[] data, int offset, int length)
    {
         if (data.length < offset+length || length < 1)
        	 return null;
         
         byte subB[] = new byte[length];
         for (int index=offset; index<offset+length; index++)
                 subB[index-offset] = data[index];
         
         try 
         {
        	 // MS949 is a multi-byte charset, so the returned String can hold fewer characters
        	 // than length bytes.
        	 return new String(subB, "MS949");
         } 
         catch (UnsupportedEncodingException e) 
         {
        	 e.printStackTrace();
        	 
        	 return null;
         }
    }
	
	/**
	 * Fills a five-slot payload: board id, block name, field name, idx and the value, in that
	 * order. getValue uses the same layout minus the value slot.
	 */
	public static void setValue(AxisCustom.piAxisCustom form, int brdId, String blockName, String fieldName, String idx, String val)
	{
		Message msg = new Message();
		
		msg.what = 140;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		
		args.m_countObj = 5;
		args.m_obj = new Object[args.m_countObj];
		
		args.m_obj[0] = brdId;
		args.m_obj[1] = blockName;
		args.m_obj[2] = fieldName;
		args.m_obj[3] = idx;
		args.m_obj[4] = val;
		
		msg.obj = args;
		
		form.OnMessage(msg);
	}
	
	/**
	 * The key and value travel as one String, joined by a tab, rather than as separate slots.
	 */
	public static void push(AxisForm form, String key, String value)
	{
		Message msg = new Message();

		msg.what = 130;

		msg.obj = key + "\t" + value;

		form.OnObjectEvent(msg, form);
	}
	
	public static void push(AxisCustom.piAxisCustom form, String key, String value)
	{
		Message msg = new Message();

		msg.what = 130;

		msg.obj = key + "\t" + value;

		form.OnMessage(msg);
	}
	
	/**
	 * Eight-slot payload. Slots 1 and 3 are always set to 1, and left, top, width, height and
	 * widcolor fill slots 2, 4, 5, 6 and 7.
	 */
	public static void createPopup(AxisCustom.piAxisCustom form, String name, int left, int top, int width, int height, int widcolor)
	{
		Message msg = new Message();
		msg.what = 132; 
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
	    args.m_countObj = 8;
	    args.m_obj = new Object[args.m_countObj];
	    args.m_obj[0] = name;
	    args.m_obj[1] = 1;
	    
	    args.m_obj[2] = left;
	    args.m_obj[3] = 1;
	    
	    args.m_obj[4] = top;
	    args.m_obj[5] = width;
	    args.m_obj[6] = height;
	    args.m_obj[7] = widcolor;
	    
	    msg.obj = (Object)args;
	    
	    form.OnMessage(msg);
	}
	
	/**
	 * Returns false without sending anything while form.getWait() is true, and returns true once
	 * the request has been handed to OnObjectEvent. data must be non-null because its length fills
	 * slot 4.
	 */
	public static boolean requestTRforForm(AxisForm form, int nTRBlockID, String srcid, byte[] data, int screenID)
	{
		if (form.getWait())
		{
			return false;
		}
		
		Message msg = new Message();
		msg.what = 134;

		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		// Slot 0 of the six-slot array is never assigned, so it stays null; the arguments start at
		// slot 1.
		args.m_obj[1] = nTRBlockID;
		args.m_obj[2] = srcid;
		args.m_obj[3] = data;
		args.m_obj[4] = data.length;
		args.m_obj[5] = screenID;

		msg.obj = (Object) args;

		form.OnObjectEvent(msg, form);
		
		return true;
	}
	
	/**
	 * Same payload as requestTRforForm, but a busy form is skipped silently instead of reporting
	 * false.
	 */
	public static void requestTR(AxisCustom.piAxisCustom form, int nTRBlockID, String srcid, byte[] data, int screenID)
	{
		if (form.getWait())
		{
			return;
		}
		
		Message msg = new Message();
		msg.what = 134;

		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[1] = nTRBlockID;
		args.m_obj[2] = srcid;
		args.m_obj[3] = data;
		args.m_obj[4] = data.length;
		args.m_obj[5] = screenID;

		msg.obj = (Object) args;

		form.OnMessage(msg);
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////// JSON Object Function /////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	
	public static JSONArray convertArraytoJSON(ArrayList<Object> listarr)
	{
		// Walks the list in order. HashMap and ArrayList elements, including their subclasses, are
		// converted recursively. Any other value, null included, is put as is.
		JSONArray jaMap = new JSONArray();
		
		for ( int nLoop=0; nLoop<listarr.size(); ++nLoop)
		{
			if( listarr.get(nLoop) instanceof HashMap )
			{
				jaMap.put(convertHashtoJSON((HashMap<String, Object>) listarr.get(nLoop)));
			}
			else if( listarr.get(nLoop) instanceof ArrayList )
			{
				jaMap.put(convertArraytoJSON((ArrayList<Object>) listarr.get(nLoop)));
			}
			else
			{
				jaMap.put(listarr.get(nLoop));
			}
			
		}

		return jaMap;
	}
	
	/**
	 * Recursive counterpart for maps. Only HashMap and ArrayList values are descended into, and
	 * other Map or List types go in untouched.
	 */
	public static JSONObject convertHashtoJSON(HashMap<String, Object> hashmap)
	{
		JSONObject joMap = new JSONObject();
		Set<String> sKey = hashmap.keySet();
		
		for ( String key : sKey )
		{
			// The try sits inside the loop, so a key that JSONObject.put rejects is logged and
			// skipped while the remaining keys are still copied.
			try
			{
				if( hashmap.get(key) instanceof HashMap )
				{
					joMap.put(key, convertHashtoJSON((HashMap<String, Object>) hashmap.get(key)));
				}
				else if( hashmap.get(key) instanceof ArrayList )
				{
					joMap.put(key, convertArraytoJSON((ArrayList<Object>) hashmap.get(key)));
				}
				else
				{
					joMap.put(key, hashmap.get(key));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return joMap;
	}
	
	/**
	 * Inverse of convertHashtoJSON. Nested JSONObject and JSONArray values become HashMap and
	 * ArrayList, and scalars, including the org.json NULL sentinel, are copied unchanged.
	 */
	public static HashMap<String, Object> convertJSONtoHash(JSONObject jsonObj)
	{
		Iterator<String> iKey = jsonObj.keys();
		HashMap<String, Object> hmMap = new HashMap<String, Object>(); 

		while ( iKey.hasNext() )
		{
			String key = iKey.next();
			
			try
			{
				if( jsonObj.get(key) instanceof JSONObject )
				{
					hmMap.put(key, convertJSONtoHash((JSONObject) jsonObj.get(key)));
				}
				else if( jsonObj.get(key) instanceof JSONArray )
				{
					hmMap.put(key, convertJSONtoArray((JSONArray) jsonObj.get(key)));
				}
				else
				{
					hmMap.put(key, jsonObj.get(key));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return hmMap;
	}
	
	/**
	 * Array counterpart of convertJSONtoHash. Each element is converted independently, and a
	 * failing element is logged and left out, so indexes after it shift down.
	 */
	public static ArrayList<Object> convertJSONtoArray(JSONArray jsonObj)
	{
		ArrayList<Object> alMap = new ArrayList<Object>();
		
		for ( int nLoop=0; nLoop<jsonObj.length(); ++nLoop )
		{
			try
			{
				if( jsonObj.get(nLoop) instanceof JSONObject )
				{
					alMap.add(convertJSONtoHash((JSONObject)jsonObj.get(nLoop)));
				}
				else if( jsonObj.get(nLoop) instanceof JSONArray )
				{
					alMap.add(convertJSONtoArray((JSONArray)jsonObj.get(nLoop)));
				}
				else
				{
					alMap.add(jsonObj.get(nLoop));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return alMap;
	}
	
	/**
	 * Tries the external-storage path dirs/market/file first. Only on FileNotFoundException does
	 * it fall back to the app asset market/file, without the dirs part. It returns null if the
	 * context or its assets are missing, if neither source opens, or if the charset name is
	 * rejected. The caller owns the returned reader and must close it.
	 */
	public static BufferedReader readFile(Context con, String dirs, String market, String file, String mCsvCharset)
	{
		BufferedReader bufReader = null;
		InputStream openCsv = null;
		
		try
		{
			String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
			
			FileInputStream fis = new FileInputStream(sdpath+"/"+dirs+"/"+market+"/"+file);
			bufReader = new BufferedReader(new InputStreamReader(fis, mCsvCharset));
		}
		catch (FileNotFoundException fne)
		{
			fne.printStackTrace();
			
			if (con == null || con.getAssets() == null)
			{
				return null;
			}
			
			try
			{
				openCsv = con.getAssets().open(market + "/" + file);
				bufReader = new BufferedReader(new InputStreamReader(openCsv, mCsvCharset));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (IOException e)
		{
			// An unknown mCsvCharset raises UnsupportedEncodingException, an IOException, which
			// lands here and leaves bufReader null.
			e.printStackTrace();
		}
		
		
		return bufReader;
	}
	
	/**
	 * Requests a board cell by the same four keys as setValue. Because msg.obj starts as the
	 * evArgs object, an untouched message returns "" rather than echoing an argument.
	 */
	public static String getValue(AxisCustom.piAxisCustom form, int brdId, String blockName, String fieldName, String idx)
	{
		Message msg = new Message();

		msg.what = 141;

		AxisEvents.evArgs args = new AxisEvents.evArgs();

		args.m_countObj = 4;
		args.m_obj = new Object[args.m_countObj];

		args.m_obj[0] = brdId;
		args.m_obj[1] = blockName;
		args.m_obj[2] = fieldName;
		args.m_obj[3] = idx;

		msg.obj = args;

		form.OnMessage(msg);
		
		if (msg.obj != null && msg.obj instanceof String)
			return (String)msg.obj;
		else
			return "";
	}
	
	/**
	 * Puts a 0 before a leading dot while keeping any minus sign in front. For example, "-.5"
	 * becomes "-0.5", ".25" becomes "0.25", and null or "" give "".
	 */
	public static String AddZero (String data)
	{
		String str = data;
		String newStr = "";
		String mark = "";
		
		if (str == null){
			return "";
		}

		if (str.length() > 0 && str.charAt(0) == '-')
		{
			str = str.substring(1);
			mark = "-";
		}
		
		if (str.length() > 0) 
		{
			if (str.charAt(0) == '.')
				newStr += "0";
		}
		
		newStr += str;
		
		return (mark + newStr);
	}
	
	/**
	 * Declared as an inner class, but its members are compile-time constants, so they are read
	 * statically as ControlChars.RS and so on.
	 */
	public class ControlChars 
	{
		public static final char RS 		= 0x0a;
		public static final char GS 		= 0x09;
		public static final char FS 		= 0x0d;
		public static final char CS 		= 0x0a;
		public static final char SS 		= 0x13;
		public static final char IS 		= 0x7f;
	}
	
	/**
	 * Same bounds rule and MS949 decoding as getSubByteToString.
	 */
	public static String subByteToString(byte[] data, int offset, int length)
    {
         if (data.length < offset+length || length < 1)
        	 return null;
         
         byte subB[] = new byte[length];
         for (int index=offset; index<offset+length; index++)
                 subB[index-offset] = data[index];
         
         try 
         {
        	 return new String(subB, "MS949");
         } 
         catch (UnsupportedEncodingException e) 
         {
        	 e.printStackTrace();
        	 
        	 return null;
         }
    }
	
	/**
	 * endIndex is exclusive. Formatter treats a negative byte with %x as its unsigned value, so
	 * each byte always yields two lowercase digits; for example bytes 0x0A and 0xFF give "0aff".
	 */
	public static String ConvertByteToHexa (byte[] b, int startIndex, int endIndex )
	{
		StringBuffer sb = new StringBuffer();
		
		for(; startIndex<endIndex; startIndex++)
		{
			sb.append(String.format("%02x", b[startIndex]));
		}
		
		return sb.toString();
    } 
	  
	/**
	 * Never truncates: the result is max(source.length, size) long, and only the extra tail is
	 * filled with 0x20. A size smaller than the source returns a full copy.
	 */
	public static byte[] ConvertByteToNBytes(byte[] source, int size)
	{
		int source_length = source.length;
		int new_length = Math.max(source_length, size);
		byte[] new_data = new byte[new_length];
		
		for(int index = 0; index < new_length; index ++)
		{
			if(source_length <= index)
			{
				new_data[index] = 0x20;
			}
			else
			{
				new_data[index] = source[index];
			}
			
		}
		
		return new_data;
	}
	
	/**
	 * Each char is cast to byte, keeping only its low 8 bits, so this is lossless only for chars
	 * below 256.
	 */
	public static byte[] ConvertStringToBytes(String source)
	{
		byte[] mBytes = new byte[source.length()];
		
		for(int nLoop=0; nLoop<mBytes.length; ++nLoop)
		{
			mBytes[nLoop] = (byte)source.charAt(nLoop);
		}
		
		return mBytes;			
	}
	
	/**
	 * Same padding rule as ConvertByteToNBytes, except the tail is filled with 0 instead of 0x20.
	 */
	public static byte[] ConvertStringToBytes(String source, int outlength)
	{
		int in_length = source.length();
		int result_length = Math.max(in_length, outlength);
		byte[] result = new byte[result_length];
		
		for(int index = 0; index < result_length; index++)
		{
			if(in_length <= index)
			{
				result[index] = 0;
			}
			else
			{
				result[index] = (byte)source.charAt(index);
			}
		}
		
		return result;
	}
	
	public static  char[] ConvertStringToChars(String source)
	{
		char[] mChars = new char[source.length()];
		
		for(int nLoop=0; nLoop<mChars.length; ++nLoop)
		{
			mChars[nLoop] = source.charAt(nLoop);
		}
		
		return mChars;			
	}
	
	/**
	 * Pads with 0x20 up to outlength and never shortens the source.
	 */
	public static char[] ConvertStringToChars(String source, int outlength)
	{
		int in_length = source.length();
		int new_length = Math.max(in_length, outlength);
		char[] new_data = new char[new_length];
		
		for(int index = 0; index < new_length; index ++)
		{
			if(in_length <= index)
			{
				new_data[index] = 0x20;
			}
			else
			{
				new_data[index] = source.charAt(index);
			}
		}
		
		return new_data;
	}
	
	/**
	 * Unlike the max-based helpers, the result is exactly outlength chars: longer input is cut and
	 * shorter input is padded with spaces. For example, "AB" with outlength 4 gives "AB  ".
	 */
	public static String ConvertStringToNString(String source, int outlength)
	{
		StringBuffer mResult = new StringBuffer();
		
		for(int nLoop=0; nLoop<outlength; ++nLoop)
		{
			// 0x20 is a constant that fits in char, so the conditional has type char and appends a
			// space, not the digits "32".
			mResult.append(nLoop >= source.length() ? 0x20 : source.charAt(nLoop));
		}
		
		return mResult.toString();			
	}
	
	public static char[] MemCopy(char[] target, byte[] source, int targetOffset, int sourceOffset, int count)
	{
		for(int index = 0; index + sourceOffset < count; index++)
		{
			target[index + targetOffset] = (char)source[index + sourceOffset];
		}
		
		return target;
	}
	
	/**
	 * Same end-index rule as the byte-to-char MemCopy: it copies source[sourceOffset..count-1] to
	 * target from targetOffset onward.
	 */
	public static char[] MemCopy(char[] target, char[] source, int targetOffset, int sourceOffset, int count)
	{
		for(int index = 0; index + sourceOffset < count; index++)
		{
			target[index + targetOffset] = source[index + sourceOffset];
		}
		
		return target;
	}
	
	/**
	 * Same end-index rule; target must hold at least targetOffset + count - sourceOffset elements.
	 */
	public static byte[] MemCopy(byte[] target, byte[] source, int targetOffset, int sourceOffset, int count)
	{
		for(int index = 0; index + sourceOffset < count; index++)
		{
			target[index + targetOffset] = source[index + sourceOffset];
		}	
		
		return target;
	}
	
	/**
	 * Two arrays are concatenated in order. A null src1 gives a copy of src2, and a null src2
	 * gives a clone of src1, so the result is never the caller's own array.
	 */
	public static byte[] MergeTwoBytes(byte[] src1, byte[] src2)
	{
		if(src1 != null && src2 != null)
		{
			int result_index = 0;
			byte[] result = new byte[src1.length + src2.length];
			
			for(int index=0; index<src1.length; index++)
			{
				result[result_index++] = src1[index];
			}
			
			for(int index=0; index<src2.length; index++)
			{
				result[result_index++] = src2[index];
			}
			
			return result;
		}
		else if(src1 == null)
		{
			byte[] result = new byte[src2.length];
			
			for(int index=0; index<src2.length; index++)
			{
				result[index] = src2[index];
			}
			
			return result;
		}
		
		if(src1 != null)
		{
			return src1.clone();
		}
		
		return new byte[0];
		
	}
	
	// copies data[offset] up to (not including) data[length]
	public static byte[] AllocMemCopy(byte[] data, int offset, int length)
	{
		// length is an exclusive end index, so a length smaller than offset makes a negative size
		// and Java throws NegativeArraySizeException.
		int bufLength = length - offset;
		byte[] buf = new byte[bufLength];
		int bufIndex = 0;
		
		for(int index = offset; index < length; index++, bufIndex++)
		{
			buf[bufIndex] = data[index];
		}
		
		return buf;
	}
	
	/**
	 * Writes exactly length bytes into output starting at offset, padding with 0x20, and returns
	 * the same array it was given. The KSC path encodes first and counts bytes, not characters, so
	 * a two-byte character uses two of the length slots.
	 */
	public static byte[] SetTRByte(byte[] output, String in, int offset, int length, boolean isUsedKSC)
	{
		if(isUsedKSC) //MS949(EUC-KR)는 한글자당 2byte를 사용하므로 별도로 인코딩 한다.
		{
			byte[] bufTitle = new byte[0];
			int index=0;
			
			try
			{
				// If the charset is unavailable, bufTitle stays empty and the whole field is
				// filled with spaces.
				bufTitle = in.getBytes("KSC5601");
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			
			for(; index<length; index++)
			{
				if(index < bufTitle.length)
					output[offset+index] = (byte)bufTitle[index];
				else
					output[offset+index] = 0x20;
			}
		}
		else
		{
			// The non-KSC path fits the text to length characters first, then narrows each char to
			// its low 8 bits.
			String new_in = ConvertStringToNString(in, length);
	
			for(int index = 0; index < length; index ++)
			{
				if(new_in.charAt(index) == 0x20)
				{
					output[offset + index] = 0x20;
				}
				else
				{
					output[offset + index] = Byte.valueOf((byte)new_in.charAt(index));
				}
			}
		}
		
		return output;
	}
	
	/**
	 * Parses ASCII digits positionally. length counts down so each digit gets the right power of
	 * ten; for example, {'1','2','3'} with offset 0 and length 3 gives 100 + 20 + 3 = 123. No sign
	 * or non-digit handling is done.
	 */
	public static int CharArrayToInt(char[] value, int offset, int length)
	{
		int end_index = offset + length;
		int result = 0;
		int digit_value = 0;
		
		for(int index = offset; index < end_index; index++, length--)
		{
			digit_value = value[index] - '0';
			// Math.pow returns a double, and the compound assignment narrows the sum back to int
			// on each step.
			result += (digit_value * (Math.pow(10, length - 1)));
		}
		
		return result;
	}
	
	/**
	 * Multiplies each raw byte value, not a digit character, by its power of ten, so it expects
	 * bytes 0 to 9. When offset+length exceeds the array, the loop does not run and 0 is returned.
	 */
	public static int ByteArrayToInt(byte[] value, int offset, int length)
	{
		int end_index = offset + length;
		int result = 0;
		
		for(; offset < end_index && end_index <= value.length; offset++, length--)
		{
			result += (value[offset] * (Math.pow(10, length - 1)));
		}
		
		return result;
	}
	
	/**
	 * "" returns 0. A leading '.' is prefixed with '0', and a leading '+' is dropped before
	 * Double.parseDouble. Any other malformed text lets NumberFormatException propagate.
	 */
	public static double StringToDouble(String in)
	{
		if(in.length() <= 0)
			return 0.0f;

		char sign = in.charAt(0);

		if(sign == '.')
		{
			in = '0' + in;
		}

		if(sign == '+')
		{
			return Double.parseDouble(in.substring(1));
		}
		else
			return Double.parseDouble(in);		
	}
	
	
	/**
	 * Adds separators to the integer part only and keeps the sign and the fraction. For example,
	 * "-1234.5" becomes "-1,234.5". A string that starts with the dot is returned unchanged.
	 */
	public static String SignCommaDot(String in)
	{
		int nFindIndex = in.indexOf('.');
		
		if (nFindIndex == -1)
			return FormatComma(in);
		
		String strFront = in.substring(0, nFindIndex);  // .을 기준으로 앞단 처리
		String strBack  = in.substring(nFindIndex);     // .을 기준으로 뒷단 처리
		
		
		if (strFront.length() > 0)
		{
			if (strFront.charAt(0) == '+' || strFront.charAt(0) == '-')
			{
				strFront = strFront.charAt(0) + FormatComma(strFront.substring(1));
			}
			else
			{
				strFront = FormatComma(strFront);
			}
		}
		else 
		{
			return strBack;
		}
		
		return strFront + strBack;
	}
	
	/**
	 * Keeps a leading '+' or '-' outside FormatComma, so "+12345" gives "+12,345".
	 */
	public static String SignComma(String in)
	{
		if (in.length() > 0) {
			if (in.charAt(0) == '+' || in.charAt(0) == '-') {
				return in.charAt(0) + FormatComma(in.substring(1));
			} else {
				return FormatComma(in);
			}
		} else {
			return "";
		}
	}
	
	public static String DeleteComma(String strIn) 
	{
		if (strIn != null) 
		{
			StringBuffer sbRtn = new StringBuffer();

			for (int i = 0; i < strIn.length(); i++) 
			{
				if (strIn.charAt(i) != ',')
					sbRtn.append(strIn.charAt(i));
			}

			return sbRtn.toString();
		} 
		else 
		{
			return "";
		}
	}

	/**
	 * Returns -10, not -1, when nothing is found or startOffset is negative; callers test for a
	 * negative result. Bytes are signed, so a delimiter at or above 128 can never match.
	 */
	public static int FindChar(byte[] data, int startOffset, char ch) 
	{
		if (startOffset < 0)
			return -10;
		for (int index = startOffset; index < data.length; index++) 
		{
			if (data[index] == ch)
				return index;
		}
		return -10;
	}
	
	/**
	 * Scans for the ControlChars.RS byte and returns its index, or -1 when none is found.
	 */
	public static int FindEnd(byte[] data, int startOffset) 
	{
		for (int index = startOffset; index < data.length; index++) 
		{
			if (data[index] == ControlChars.RS)
				return index;
		}
		return -1;
	}

	/**
	 * Scans for the ControlChars.GS byte and returns its index, or -1 when none is found.
	 */
	public static int FindTab(byte[] data, int startOffset) 
	{
		for (int index = startOffset; index < data.length; index++) 
		{
			if (data[index] == ControlChars.GS)
				return index;
		}
		return -1;
	}

	/**
	 * Under 10 chars the input is returned unchanged, and from 10 to 17 chars only the first split
	 * is applied. At 18 chars or more it returns 8-2-5-rest, so "123456789012345678" becomes
	 * "12345678-90-12345-678".
	 */
	public static String FormatAccount(String in) 
	{
		if (in.length() < 10)
			return in;
		String fmAC = in.substring(0, 8) + "-" + in.substring(8, 10);
		if (in.length() < 18)
			return fmAC;
		return fmAC + "-" + in.substring(10, 15) + "-" + in.substring(15);
	}

	/**
	 * A negative value is widened to long before negation, so Integer.MIN_VALUE does not overflow.
	 */
	public static String FormatComma(int Comma) 
	{
		if (Comma < 0)
			return "-" + FormatComma(Long.toString(-(long) Comma));
		String strTmp = "" + Comma;
		StringBuffer strRet = new StringBuffer();

		// A comma follows position i when (i+1) % 3 equals length % 3, and never after the last
		// digit. For "1234567" the remainder is 1, so commas follow i=0 and i=3, giving
		// "1,234,567".
		int nSlotMod3 = strTmp.length() % 3;

		for (int i = 0; i < strTmp.length(); i++) 
		{
			if ((i + 1) % 3 == nSlotMod3 && i != strTmp.length() - 1) 
			{
				strRet.append(strTmp.charAt(i));
				strRet.append(",");
			} 
			else 
			{
				strRet.append(strTmp.charAt(i));
			}
		}

		return strRet.toString();

	}

	/**
	 * Expects an unsigned integer string; input of three chars or fewer, or input containing a
	 * dot, is returned untouched. It throws on null.
	 */
	public static String FormatComma(String strTmp) 
	{
		if (strTmp.equals(""))
			return "";
		if (strTmp.length() <= 3)
			return strTmp;
		if (strTmp.indexOf('.') != -1)
			return strTmp;
		StringBuffer strRet = new StringBuffer();

		int nSlotMod3 = strTmp.length() % 3;

		for (int i = 0; i < strTmp.length(); i++) 
		{
			if ((i + 1) % 3 == nSlotMod3 && i != strTmp.length() - 1) 
			{
				strRet.append(strTmp.charAt(i));
				strRet.append(",");
			} 
			else 
			{
				strRet.append(strTmp.charAt(i));
			}
		}

		return strRet.toString();
	}
	
	/**
	 * Drops everything from the first dot before grouping, so "12345.67" gives "12,345".
	 */
	public static String FormatCommaDeleteDot(String strTmp) 
	{
		if (strTmp.equals(""))
			return "";

		if (strTmp.indexOf('.') != -1)
			strTmp = strTmp.substring(0, strTmp.indexOf('.'));

		if (strTmp.length() <= 3)
			return strTmp;

		StringBuffer strRet = new StringBuffer();

		int nSlotMod3 = strTmp.length() % 3;

		for (int i = 0; i < strTmp.length(); i++) 
		{
			if ((i + 1) % 3 == nSlotMod3 && i != strTmp.length() - 1) 
			{
				strRet.append(strTmp.charAt(i));
				strRet.append(",");
			} 
			else 
			{
				strRet.append(strTmp.charAt(i));
			}
		}

		return strRet.toString();
	}

	/**
	 * Keeps at most the dot and two fraction digits, so "1234.5678" gives "1,234.56". Because
	 * FormatComma returns signed text unchanged when it is short, a sign should be stripped by the
	 * caller.
	 */
	public static String FormatCommaDot(String in) 
	{
		int nSize = in.indexOf('.');

		if (nSize == -1)
			return FormatComma(in);

		String s = in.substring(0, nSize);
		String e = in.substring(nSize);

		if (e.length() > 3)
			e = e.substring(0, 3);

		return FormatComma(s) + e;

	}

	/**
	 * Under 8 chars the input is returned as is; otherwise dots go after the 4th and 6th chars, so
	 * "12345678" gives "1234.56.78".
	 */
	public static String FormatDate(String in) 
	{
		if (in.length() < 8)
			return in;
		return in.substring(0, 4) + '.' + in.substring(4, 6) + '.' + in.substring(6);
	}

	/**
	 * size is an exclusive end index, so the copy covers recdBuffer[offset..size-1]. local selects
	 * MS949, and otherwise the platform default charset is used.
	 */
	public static String GetString(byte[] recdBuffer, int offset, int size, boolean local) throws UnsupportedEncodingException 
	{
		byte[] name = new byte[size-offset];
		for (int index = 0; index < name.length; index++)
		name[index] = recdBuffer[offset + index];
		
		return local ? new String(name,"MS949") : new String(name);
	}

	/**
	 * Takes a yyyymmdd number and steps back one calendar day per iteration. Leaving day 1 moves
	 * to the last day of the previous month, and January wraps to December of the prior year.
	 * February gets 29 days when the year divides by 4. The result is zero-padded back to eight
	 * digits.
	 */
	public static String GetTradeDate(String in, int dayCount) 
	{
		int intCurDate = Integer.parseInt(in);
		int y = intCurDate / 10000;
		int m = intCurDate % 10000 / 100;
		int d = intCurDate % 100;

		for (int i = 0; i < dayCount; i++) 
		{
			if (d == 1) 
			{
				if (m == 1) {
					m = 12;
					y--;
				} 
				else 
				{
					m--;
				}

				if (m == 2) 
				{
					if (y % 4 == 0)
						d = 29;
					else
						d = 28;
				}
				else if (m == 4 || m == 6 || m == 9 || m == 11)
				{
					d = 30;
				}
				else 
				{
					d = 31;
				}

			} 
			else 
			{
				d--;
			}
		}

		String txtDate = String.format("%04d", y);

		txtDate += String.format("%02d", m);

		txtDate += String.format("%02d", d);

		return txtDate;
	}

	/**
	 * Removes every occurrence of c, and null gives "".
	 */
	public static String DeleteChar(String strIn, char c) 
	{
		if (strIn != null) 
		{
			StringBuffer sbRtn = new StringBuffer();
			
			for (int i = 0; i < strIn.length(); i++) 
			{
				if (strIn.charAt(i) != c)
					sbRtn.append(strIn.charAt(i));
			}
			return sbRtn.toString();
		} 
		else 
		{
			return "";
		}
	}

	/**
	 * Splits on delimiter, trims each field and decodes it as MS949. For "a,b,c" it adds "a", "b"
	 * and "c" and returns 3. A trailing empty field is not added. With no delimiter at all,
	 * nothing is added and 0 is returned.
	 */
	public static int ParsingCharByte(byte[] store, ArrayList<String> rowData, char delimiter)
	{
		int lowerbound = 0;
		int index = FindChar(store, lowerbound, delimiter);
		int nCount = 0;
		try
		{
			while (index >= 0) 
			{	
				rowData.add(GetString(store, lowerbound, index, true).trim());
				
				lowerbound = index+1;
				index = FindChar(store, lowerbound, delimiter);
				
				// After the last delimiter, the remaining bytes form the final field, added only
				// if non-empty after trimming.
				if (index < 0 && lowerbound < store.length) 
				{
					String s = GetString(store, lowerbound, store.length, true).trim();
					if (s.length() > 0) 
					{
						rowData.add(s);
						++nCount;
					}
				}
				
				++nCount;
			}
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return nCount;
	}
	
	/**
	 * Same split as ParsingCharByte, but fields are not trimmed, and input with no delimiter is
	 * added whole as one field with a count of 1.
	 */
	public static int ParsingCharByteArray(byte[] store, ArrayList<String> rowData, char delimiter)
	{
		int lowerbound = 0;
		int index = FindChar(store, lowerbound, delimiter);
		
		int nCount = 0;

		try 
		{
			if(index < 0)
			{
				rowData.add(GetString(store, lowerbound, store.length, true)); // 아이템을 추가한다.
							
				nCount++;
			}
			
			while (index >= 0) 
			{
				rowData.add(GetString(store, lowerbound, index, true)); // 아이템을 추가한다.

				lowerbound = index + 1;
				index = FindChar(store, lowerbound, delimiter);

				if (index < 0 && lowerbound < store.length) 
				{
					String s = GetString(store, lowerbound, store.length, true);
					if (s.length() > 0)
					{
						rowData.add(s);
						nCount++;
					}
				}
				
				++nCount;
			}
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return nCount;
	}

	/**
	 * Picks the color from the first char. '1', '2' and '+' show red and '4', '5' and '-' show
	 * blue, all with that char stripped. '3' shows black with it stripped. Any other first char is
	 * formatted whole in black.
	 */
	public static void SetDiffText(TextView view, String strData) 
	{
		if (strData.length() > 0) 
		{
			char first = strData.charAt(0);

			if ('0' <= first && first <= '5' || first == '+' || first == '-') 
			{
				switch (first) 
				{
				case '1':
				case '2':
				case '+':

					view.setText("" + FormatComma(strData.substring(1).trim()));
					view.setTextColor(Color.RED);
					return;
				case '4':
				case '5':
				case '-':
					view.setText("" + FormatComma(strData.substring(1).trim()));
					view.setTextColor(Color.BLUE);
					return;
				case '3':

					strData = strData.substring(1).trim();

					view.setText(FormatComma(strData));

					view.setTextColor(Color.BLACK);
					return;
				// A lone "0" and the exact text "0.00" are shown as is; any other '0'-prefixed
				// value loses the 0 before formatting.
				case '0':
					if (strData.length() == 1) 
					{
						view.setText("0");

						view.setTextColor(Color.BLACK);
						return;
					}
					if (strData.equals("0.00")) 
					{
						view.setText("0.00");

						view.setTextColor(Color.BLACK);
						return;
					}

					strData = strData.substring(1).trim();

					view.setText(FormatComma(strData));

					view.setTextColor(Color.BLACK);
					return;
				}

			} else {
				view.setText(FormatComma(strData));
				view.setTextColor(Color.BLACK);
				return;
			}
		} 
		else 
		{
			view.setText("");
			view.setTextColor(Color.BLACK);
			return;
		}
	}
	
	/**
	 * Without a dot it defers to SetPriceText. With one, only the integer part gets separators.
	 * The default branch sets no color, so the view keeps its previous one.
	 */
	public static void SetDotIndexText(TextView view, String strData)
	{   
		int nFindIndex = strData.indexOf('.');
		
		if (nFindIndex == -1) 
		{
			SetPriceText(view, strData);
			return;
		}
		
		String strFront = strData.substring(0, nFindIndex);  // .을 기준으로 앞단 처리
		String strBack  = strData.substring(nFindIndex);     // .을 기준으로 뒷단 처리
		
		switch (strFront.length() > 0 ? strFront.charAt(0) : ' ') {
		case '+':
			view.setText(FormatComma(strFront.substring(1).trim()) + strBack);
			view.setTextColor(Color.RED);
			break;
		case '-':
			view.setText(FormatComma(strFront.substring(1).trim()) + strBack);
			view.setTextColor(Color.BLUE);
			break;
		default:
			view.setText(FormatComma(strFront) + strBack);
		}
	}

	/**
	 * '+' is stripped and shown red, '-' is kept and shown blue, and anything else is shown black;
	 * "%" is appended in every case. Empty input clears the text without touching the color.
	 */
	public static void SetPercentText(TextView view, String strData) 
	{
		if (strData.length() > 0) 
		{
			switch (strData.charAt(0)) 
			{
			case '+':
				if (strData.equals("0")) 
				{
					view.setText(strData.substring(1) + "%");
					view.setTextColor(Color.BLACK);
					return;
				}

				view.setText(strData.substring(1) + "%");
				view.setTextColor(Color.RED);
				return;
			case '-':
				view.setText(strData + "%");
				view.setTextColor(Color.BLUE);
				return;

			}

			view.setText(strData + "%");
			view.setTextColor(Color.BLACK);
		} 
		else 
		{
			view.setText("");
		}
	}

	/**
	 * Same sign coloring as SetPercentText, but the sign is dropped in both cases, separators are
	 * added, and no "%" is appended.
	 */
	public static void SetPriceText(TextView view, String strData) 
	{
		if (strData.length() > 0) 
		{
			switch (strData.charAt(0)) 
			{
				case '+':
					view.setText("" + FormatComma(strData.substring(1).trim()));
					view.setTextColor(Color.RED);
					return;
				case '-':
					view.setText("" + FormatComma(strData.substring(1).trim()));
					view.setTextColor(Color.BLUE);
					return;
					
			}
			
			view.setText(FormatComma(strData));
			view.setTextColor(Color.BLACK);
		} 
		else 
		{
			view.setText("");
		}
	}

	/**
	 * A leading ' ', '3' or '0' is stripped and the rest is trimmed and shown black. '1', '2' and
	 * '+' give red and '4', '5' and '-' give blue, each stripped. Any other first char is
	 * formatted whole in black.
	 */
	public static void SetPriceTextForInterest(TextView view, String strData) 
	{

		if (strData.length() <= 0) 
		{
			view.setText("");
			return;
		}

		char first = strData.charAt(0);

		if ('0' <= first && first <= '5' || first == '+' || first == '-' || first == ' ') 
		{

			switch (first) 
			{
				case '1':
				case '2':
					view.setText(FormatComma(strData.substring(1).trim()));
					view.setTextColor(Color.RED);
					return;
				case '4':
				case '5':
					view.setText(FormatComma(strData.substring(1).trim()));
					view.setTextColor(Color.BLUE);
					return;
				case ' ':
				case '3':
				case '0':
					strData = strData.substring(1);
					break;
				case '+':
					view.setText(FormatComma(strData.substring(1).trim()));
					view.setTextColor(Color.RED);
					return;
				case '-':
					view.setText(FormatComma(strData.substring(1).trim()));
					view.setTextColor(Color.BLUE);
					return;

			}

			view.setText(FormatComma(strData.trim()));
			view.setTextColor(Color.BLACK);

		}
		else 
		{
			view.setText(FormatComma(strData));
			view.setTextColor(Color.BLACK);
		}

	}

	/**
	 * Unsigned values other than "0.00" are shown red. "0.00" loses its first char and becomes
	 * ".00%" in black.
	 */
	public static void SetProfitPercentText(TextView view, String strData) 
	{

		if (strData.length() > 0) 
		{

			switch (strData.charAt(0)) 
			{
				case '+':
					view.setText(strData.substring(1) + "%");
					view.setTextColor(Color.RED);
					return;
				case '-':
					view.setText(strData + "%");
					view.setTextColor(Color.BLUE);
					return;
					
			}

			if (strData.equals("0.00")) 
			{
				view.setText(strData.substring(1) + "%");
				view.setTextColor(Color.BLACK);
				return;
			}

			view.setText(strData + "%");
			view.setTextColor(Color.RED);
		} 
		else 
		{
			view.setText("");
		}
	}

	/**
	 * '+' is stripped and falls through to red, a '0' prefix is shown whole in black, '-' is
	 * stripped and shown blue, and any other first char is shown red.
	 */
	public static void SetProfitText(TextView view, String strData) 
	{
		if (strData.length() > 0) 
		{
			switch (strData.charAt(0)) 
			{
				case '+':
					strData = strData.substring(1);
					break;
				case '0':
					view.setText(FormatComma(strData));
					view.setTextColor(Color.BLACK);
					return;
				case '-':
					view.setText(FormatComma(strData.substring(1).trim()));
					view.setTextColor(Color.BLUE);
					return;
					
			}

			view.setText(FormatComma(strData.trim()));
			view.setTextColor(Color.RED);
		} 
		else 
		{
			view.setText("");
		}
	}

	/**
	 * Trailing zeros are stripped whether or not there is a dot, so "1200" gives "12". "1.000"
	 * becomes "1." and then "1.0", and all-zero or null input gives "".
	 */
	public static String RTrimZero(String data) 
	{
		String strRet = "";
		String temp = "";
		
		if (data != null) 
		{
			// keep everything up to the last non-zero character
			for (int i = data.length() - 1; i >= 0; i--) 
			{
				if (data.charAt(i) != '0') 
				{
					temp = data.substring(0, i + 1);
					strRet = temp + strRet;
					break;
				}
			}
			
			if (strRet.length() > 0 && strRet.charAt(strRet.length() - 1) == '.') 
			{
				strRet += "0";
			}
			
			return strRet;
		} 
		else 
		{
			return strRet;
		}
	}

	/**
	 * Throws on null. An all-zero body such as "-000" gives "0" with the sign dropped, and ".5"
	 * stays ".5" because no zero precedes the dot.
	 */
	public static String DeleteZero(String in)
	{
		
		if( in.length() <= 0 ) return in;
		
		String sign = "";
		String result = "";
		
		if (in.charAt(0) == '-') 
		{
			sign += '-';
			in = in.substring(1);
		} 
		else if (in.charAt(0) == '+') 
		{
			sign += '+';
			in = in.substring(1);
		}
		
		int position = 0;
		
		// Skips leading zeros. On reaching the dot after a zero it steps back one, so a zero stays in front of
		// the fraction: "00.5" gives "0.5" and "-000123" gives "-123".
		for (; position < in.length(); position++) 
		{
			if (in.charAt(position) == '.')
			 {
				if (position > 0) position--;
				break;
			}
			else if(in.charAt(position) == '0')
			{
				// skip leading zero
			}
			else
			{
				break;
			}
		}
		
		StringBuffer sb = new StringBuffer();
		
		for(; position<in.length(); position++)
		{
			sb.append(in.charAt(position));
		}
		
		result = sb.toString();
		
		if(result.length() <= 0)
		{
			result = "0";
		}
		else
		{
			result = sign + result;
		}
		
		return result;
	}
	
	/**
	 * Splits on every separator and keeps empty middle fields, so "a,,b" adds "a", "" and "b" and
	 * returns 3. A trailing empty field is dropped. Input without a separator is added whole with
	 * a count of 1.
	 */
	public static int ParsingCharString(String data, ArrayList<String> refs, char separater)
	{
		String input_data = data;
        int nCount = 0;
		int index = input_data.indexOf(separater);
		
		if(index < 0)
		{
			refs.add(input_data);
			nCount++;
		}
		else
		{
			while(index >= 0)
			{
				refs.add(input_data.substring(0, index));
				input_data = input_data.substring(index + 1);
				
				index = input_data.indexOf(separater);
				
				if(index < 0)
				{
					if(input_data.length() > 0)
					{
						refs.add(input_data.substring(0, input_data.length()));
						
						nCount++;
					}
				}
				
				nCount++;
			}
		}
		
		return nCount;
	}
	
	/**
	 * String-separator variant. Each step skips past the whole separator, and at least one char,
	 * so the remaining text always gets shorter.
	 */
	public static int ParsingCharString(String data, ArrayList<String> refs, String separater)
	{
		String input_data = data;
        int nCount = 0;
		int index = input_data.indexOf(separater);
		
		if(index < 0)
		{
			refs.add(input_data);
			nCount++;
		}
		else
		{
			while(index >= 0)
			{
				refs.add(input_data.substring(0, index));
				input_data = input_data.substring(index + Math.max(1, separater.length()));
				
				index = input_data.indexOf(separater);
				
				if(index < 0)
				{
					if(input_data.length() > 0)
					{
						refs.add(input_data.substring(0, input_data.length()));
						
						nCount++;
					}
				}
				
				nCount++;
			}
		}
		
		return nCount;
	}
}
