/*
 * Builds a fixed-width text request for a grid query: the constructor fills default field values,
 * SetRowCount replaces the row count, and getGridHi joins the fields in a fixed order.
 */
package app.grid;

import app.bytes.TextUtils2;

public class GridRequest
{
	static public int LENGTH = 110;
	public String visible="";
	public String rows   ="";
	public String type   ="";
	public String dir    ="";
	public String sort   ="";
	public String symbol ="";
	public String key    ="";
	public String page   ="";
	public String save   ="";

	static public String keyDefault  ="0";
	static public String keyNext     ="2";
	static public String keyScroll   ="4";

	public GridRequest()
	{
		visible = "20";
		rows = "0020";
		type   ="1";
		dir    ="1";
		sort   ="0";
		symbol = TextUtils2.ConvertStringToNString(" ", 16);
		key = keyDefault;
		page = "0000";
		save = TextUtils2.ConvertStringToNString(" ", 80);
	}

	public void SetRowCount(int visiblecount)
	{
		// Zero-pads to four digits, e.g. 20 gives "0020"; a count above 9999 gives more digits and
		// lengthens the request, and visible is left unchanged.
		rows = String.format("%04d", visiblecount);
	}

	public String getGridHi()
	{
		// Fields are joined with no separators, so this order alone sets each field's position in
		// the result.
		StringBuffer sb = new StringBuffer();
		sb.append(visible);
		sb.append(rows);
		sb.append(type  );
		sb.append(dir   );
		sb.append(sort  );
		sb.append(symbol);
		sb.append(key   );
		sb.append(page  );
		sb.append(save  );
		return sb.toString();
	}
}
