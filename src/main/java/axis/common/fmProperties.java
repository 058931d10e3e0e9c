package axis.common;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Properties of the objects of a form, as a form file gives them by field name.
 */
public class fmProperties {

	/**
	 * One object's layout and look. m_rect is in the form's design units; colours are palette
	 * indexes or ARGB values (see AxisColor); m_properties bit 0x2 = visible; m_data is the text or
	 * "key=value:key=value" options; m_item holds a grid's columns.
	 */
	public static class foLayoutProperties {
		public String m_name = "";
		public String m_class = "";
		public Rect m_rect = new Rect();
		public long m_properties = 2;
		public long m_attribute = 0;
		public long m_subAttribute = 0;
		public String m_data = "";
		public String m_fontName = "";
		public int m_fontSize = 12;
		public int m_fontStyle = 0;
		public long m_textColor = 3;
		public long m_sTextColor = 3;
		public long m_paintColor = 0;
		public long m_hPaintColor = 0;
		public long m_sPaintColor = 0;
		public long m_upColor = 6;
		public long m_downColor = 8;
		public int m_alpha = 100;
		public int m_lineThick = 0;
		public String m_sdHome = "";
		public String m_backImage = "";
		public String m_optionImage = "";
		public String m_itemImage = "";
		public int m_dataAlignment = 1;
		public int m_visibleCount = 0;
		public int m_length = 0;
		public int m_entryCount = 0;
		public int m_selIndex = 0;
		public int m_cellHeight = 0;
		public int m_selectionStyle = 0;
		public int m_isEdit = 0;
		public int m_cellKind = 0;
		public String m_Margin = "";
		public String m_editFormat = "";
		public ArrayList<foLayoutProperties> m_item = new ArrayList<foLayoutProperties>();
	}
}
