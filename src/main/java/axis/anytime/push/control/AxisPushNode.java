/*
 * Holds the raw layout and styling values for one push control as public fields, plus integer
 * codes for alignment, conditional, contrast and text sign. Controls pass it to the
 * AxisPushControlInfo constructor. The sub view compares alignment and sign values against these
 * codes and treats any value other than LEFT/RIGHT, or TOP/BOTTOM, as centred. The constructor and
 * free reset the same fields to the same defaults, and updateNode rescales the text size in place.
 */
package axis.anytime.push.control;

public class AxisPushNode {

    public String m_strName            = "";
    public String m_strClass           = "";
    public boolean m_bVisible          = true;
    public int m_nLeft                 = 0;
    public int m_nTop                  = 0;
    public int m_nWidth                = 0;
    public int m_nHeight               = 0;
    /**
     * Controls look images up under the images/ folder; an empty or blank name loads nothing.
     */
    public String m_strImage           = "";
    public String m_strDnImage         = "";
    public String m_strData            = "";
    public String m_strText            = "";
    public String m_strFormatMasking   = "";

    /**
     * Colour codes are turned into ARGB through AxisColor.getColor by the sub view; the text sign
     * decides which of the three is used.
     */
    public int m_nTextColor            = 0;
    public int m_nTextUpColor          = 0;
    public int m_nTextDownColor        = 0;
    public int m_nTextSize             = 0;
    public int m_nFontStyle            = 0;
    public int m_nTextHorizontalAlign  = 0;
    public int m_nTextVerticalAlign    = 0;
    public boolean m_bComma            = false;
    public boolean m_bMultiline        = false;

    public int m_nConditional          = 0;
    public int m_nContrast             = 0;

    /**
     * CENTER is 0 on both axes, so a node left at its defaults is centred horizontally and
     * vertically.
     */
    public static final int HORIZONTAL_ALIGN_CENTER                      = 0;
    public static final int HORIZONTAL_ALIGN_LEFT                        = 1;
    public static final int HORIZONTAL_ALIGN_RIGHT                       = 2;
    public static final int VERTICAL_ALIGN_CENTER                        = 0;
    public static final int VERTICAL_ALIGN_TOP                           = 1;
    public static final int VERTICAL_ALIGN_BOTTOM                        = 2;
    public static final int CONDITIONAL_NONE							 =0;
	public static final int CONDITIONAL_NORMAL							 =1;
	public static final int CONDITIONAL_SIGN							 =2;
	public static final int CONDITIONAL_SUPERSS							 =3;
	
	public static final int CONTRAST_NONE								 =0;
	public static final int CONTRAST_TEXT								 =1;
	public static final int CONTRAST_BACKGROUND							 =2;
	public static final int CONTRAST_TEXT_SUPRESS						 =3;
	public static final int CONTRAST_BACK_SUPRESS						 =4;

	/**
	 * Sign codes pick the text colour: UP uses the up colour, DOWN the down colour, NORMAL or any
	 * other value the plain colour.
	 */
	public static final int TEXT_SIGN_NORMAL = 0;
	public static final int TEXT_SIGN_UP     = 1;
	public static final int TEXT_SIGN_DOWN   = 2;

    public AxisPushNode()
    {
        m_strName            = "";
        m_strClass           = "";
        m_bVisible           = true;
        
        m_nLeft              = 0;
        m_nTop               = 0;
        m_nWidth             = 0;
        m_nHeight            = 0;
        
        m_strImage           = "";
        m_strDnImage         = "";
        m_strData            = "";
        m_strText            = "";
        m_strFormatMasking   = "";

        m_nTextColor         = 0;
        m_nTextUpColor       = 0;
        m_nTextDownColor     = 0;
        m_nTextSize          = 0;
        
        m_nFontStyle         = 0;
        
        m_nTextHorizontalAlign = 0;
        m_nTextVerticalAlign   = 0;
        
        m_bComma             = false;
        
        m_nConditional		 = CONDITIONAL_NONE;
        m_nContrast			 = CONTRAST_NONE;
    }


    public void free()
    {
        m_strName            = "";
        m_strClass           = "";
        m_bVisible           = true;
        
        m_nLeft              = 0;
        m_nTop               = 0;
        m_nWidth             = 0;
        m_nHeight            = 0;
        
        m_strImage           = "";
        m_strDnImage         = "";
        m_strData            = "";
        m_strText            = "";
        m_strFormatMasking   = "";

        m_nTextColor         = 0;
        m_nTextUpColor       = 0;
        m_nTextDownColor     = 0;
        m_nTextSize          = 0;
        
        m_nFontStyle         = 0;
        
        m_nTextHorizontalAlign = 0;
        m_nTextVerticalAlign   = 0;
        
        m_bComma             = false;
        
        m_nConditional		 = CONDITIONAL_NONE;
        m_nContrast			 = CONTRAST_NONE;
    }
    
    /**
     * Scales a positive text size by 3/2 and truncates: 13 becomes 19 and 10 becomes 15, while
     * zero or negative sizes are left alone. Repeated calls compound, so 10 becomes 15, then 22.
     */
    public void updateNode()
    {
	    if(m_nTextSize > 0)
	    {
	    	m_nTextSize = (int)(m_nTextSize/2.0f*3.0f);
	    }
    }
}
