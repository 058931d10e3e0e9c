/*
 * Holds the display state of one push control, copied from a node, and works out the text to show
 * from the node's raw data. The node constructor refreshes the node, copies its fields and then
 * runs updateNode. updateNode strips sign or trend codes, applies comma and format masking, and
 * lastly puts any trend marker in front. m_nTextSign ends as 0, 1 or 2, meaning plain, up or down.
 * onClick passes to the listener set through setOnClickListener.
 */
package axis.anytime.push.control;

import android.graphics.Bitmap;

import axis.form.util.ObjectUtils;

public class AxisPushControlInfo 
{
	public boolean m_bVisible = true;
	public int m_nLeft = 0;
	public int m_nTop = 0;
	public int m_nWidth = 0;
	public int m_nHeight = 0;
	
	public String m_strImage = "";
	public Bitmap m_pImage = null;
	public String m_strDnImage = "";
	public Bitmap m_pDnImage = null;
	
	public String m_strData = "";
	public String m_strText = "";
	public String m_strFormatMasking = "";
	public String m_strSign = "";
	public int m_nTextSign = 0;
	
	public int m_nTextColor = 0;
	public int m_nTextUpColor = 0;
	public int m_nTextDownColor = 0;
	
	public int m_nTextSize = 0;
	public int m_nFontStyle = 0;
	
	public int m_nTextHorizontalAlign = 0;
	public int m_nTextVerticalAlign = 0;
	public boolean m_bComma = false;
	public int m_nConditional = 0;
	public int m_nContrast = 0;
	
	public boolean m_bIsTouchEvent = false;
	
	public boolean m_bPressed = false;
	public boolean m_bMultiline = false;
	
	/**
	 * Set by setOnClickListener and cleared by free; while it is null, onClick does nothing.
	 */
	private AxisPushOnClickListener m_pClickListener = null;
	
	public AxisPushControlInfo()
	{
		m_bVisible = true;
		m_nLeft = 0;
		m_nTop = 0;
		m_nWidth = 0;
		m_nHeight = 0;
		
		m_strImage = "";
		m_pImage = null;
		m_strDnImage = "";
		m_pDnImage = null;
		
		m_strData = "";
		m_strText = "";
		m_strFormatMasking = "";
		m_strSign = "";
		m_nTextSign = 0;
		
		m_nTextColor = 0;
		m_nTextUpColor = 0;
		m_nTextDownColor = 0;
		
		m_nTextSize = 0;
		m_nFontStyle = 0;
		
		m_nTextHorizontalAlign = 0;
		m_nTextVerticalAlign = 0;
		m_bComma = false;
		m_nConditional = 0;
		m_nContrast = 0;
		
		m_bIsTouchEvent = false;
		m_bPressed = false;
	}
	
	public AxisPushControlInfo(AxisPushNode pNode)
	{
		if (pNode != null)
		{
			pNode.updateNode();
	    	
	    	m_bVisible = pNode.m_bVisible;
	    	m_nLeft = pNode.m_nLeft;
	    	m_nTop = pNode.m_nTop;
	    	m_nWidth = pNode.m_nWidth;
	    	m_nHeight = pNode.m_nHeight;
	    	
	    	m_strImage = pNode.m_strImage;
	    	m_pImage = null;
	    	m_strDnImage = pNode.m_strDnImage;
	    	m_pDnImage = null;
	    	
	    	m_strData = pNode.m_strData;
	    	m_strText = pNode.m_strText;
	    	m_strFormatMasking = pNode.m_strFormatMasking;
	    	// The sign state always starts cleared, and only updateNode sets it from the data.
	    	m_strSign = "";
	    	m_nTextSign = 0;
	    	
	    	m_nTextColor = pNode.m_nTextColor;
	    	m_nTextUpColor = pNode.m_nTextUpColor;
	    	m_nTextDownColor = pNode.m_nTextDownColor;
	    	
	    	m_nTextSize = pNode.m_nTextSize;
	    	m_nFontStyle = pNode.m_nFontStyle;
	    	
	    	m_nTextHorizontalAlign = pNode.m_nTextHorizontalAlign;
	    	m_nTextVerticalAlign = pNode.m_nTextVerticalAlign;
	    	m_bComma = pNode.m_bComma;
	    	m_bMultiline = pNode.m_bMultiline; 
	    	m_nConditional = pNode.m_nConditional;
	    	m_nContrast = pNode.m_nContrast;
		}
		else
		{
			m_bVisible = true;
			m_nLeft = 0;
			m_nTop = 0;
			m_nWidth = 0;
			m_nHeight = 0;
			
			m_strImage = "";
			m_pImage = null;
			m_strDnImage = "";
			m_pDnImage = null;
			
			m_strData = "";
			m_strText = "";
			m_strFormatMasking = "";
			m_strSign = "";
			m_nTextSign = 0;
			
			m_nTextColor = 0;
			m_nTextUpColor = 0;
			m_nTextDownColor = 0;
			
			m_nTextSize = 0;
			m_nFontStyle = 0;
			
			m_nTextHorizontalAlign = 0;
			m_nTextVerticalAlign = 0;
			m_bComma = false;
			m_nConditional = 0;
			m_nContrast = 0;
		}
		
		// Touch and pressed flags start off in both branches; AxisPushButton switches touch on
		// after it builds the info.
		m_bIsTouchEvent = false;
		m_bPressed = false;
		
		updateNode();
	}
	
	/**
	 * Null or empty data leaves m_strText as it was copied from the node, and the sign fields stay
	 * cleared.
	 */
	private void updateNode( )
	{
		char cFirst;
		
		if (m_strData != null && m_strData.length() > 0)
		{
			// The raw data replaces the node's text, and each step below then rewrites m_strText
			// in turn.
			m_strText = m_strData;
			
			// Conditional: strip the leading sign character and record it in m_nTextSign
			if (m_nConditional == 2)
			{
				// Mode 2 strips only a leading '+'. A leading '-' stays in the text but still sets
				// sign 2, so "-30" stays "-30" with sign 2.
				cFirst = m_strData.charAt(0);
				if (cFirst == '+') 
				{
					m_strText = m_strText.substring(1);
					m_strSign = "";
					m_nTextSign = 1;//1:positive
				}
				else 
				{
					m_strSign = "";
					if (cFirst == '-') m_nTextSign = 2;//2:negative
					else m_nTextSign = 0;//0:plain
				}
			}
			else if (m_nConditional == 3)
			{
				// Mode 3 always drops the first character, whether or not it is a sign. So "+30"
				// gives "30" with sign 1, and "730" gives "30" with sign 0. Single-character data
				// ends up empty, and the contrast step is then skipped.
				cFirst = m_strData.charAt(0);
				if (cFirst == '+') 
				{
					m_strText = m_strText.substring(1);
					m_strSign = "";
					m_nTextSign = 1;
				}
				else if (cFirst == '-') 
				{
					m_strText = m_strText.substring(1);
					m_strSign = "";
					m_nTextSign = 2;
				}
				else 
				{
					m_strText = m_strText.substring(1);
					m_strSign = "";
					m_nTextSign = 0;
				}
			}
			
			// Contrast: leading code character selects the arrow prefix and m_nTextSign
			if (m_nContrast == 1 && m_strText.length() > 0)
			{
				// Contrast reads the text left by the conditional step, so with mode 3 it sees the
				// character after the dropped one. For example, data "212.5" with contrast 1 gives
				// an up triangle, text "12.5" and sign 1. An unknown code character leaves the
				// text whole and clears the sign.
				cFirst = m_strText.charAt(0);
				if (cFirst == '0' || cFirst == '3') 
				{
					m_strText = m_strText.substring(1);
					m_strSign = "";
					m_nTextSign = 0;
				}
				else if (cFirst == '1')
				{
					m_strText = m_strText.substring(1);
					m_strSign = "\u2191";
					m_nTextSign = 1;
				}
				else if (cFirst == '2' || cFirst == '+') 
				{
					m_strText = m_strText.substring(1);
					m_strSign = "\u25b2";
					m_nTextSign = 1;
				}
				else if (cFirst == '4')
				{
					m_strText = m_strText.substring(1);
					m_strSign = "\u2193";
					m_nTextSign = 2;
				}
				else if (cFirst == '5' || cFirst == '-')
				{
					m_strText = m_strText.substring(1);
					m_strSign = "\u25bc";
					m_nTextSign = 2;
				}
				else
				{
					m_strSign = "";
					m_nTextSign = 0;
				}
			}
			
			// Comma
			if (m_bComma)
				m_strText = ObjectUtils.makeCommaFormat(m_strText);
			
			// Format
			if (m_strFormatMasking != null && m_strFormatMasking.length() > 0)
				m_strText = ObjectUtils.stringWithFormat(m_strFormatMasking, m_strText); 
			
			// The marker is added after comma and format masking, so those formatters never see
			// it. For example, "512.5" with contrast 1 ends as the down marker followed by the
			// formatted "12.5".
			if (m_strSign != null && m_strSign.length() > 0)
				m_strText = m_strSign + m_strText;
		}
	}
	
	/**
	 * Resets the display fields to their defaults and drops the listener, so any later onClick
	 * does nothing.
	 */
	public void free()
	{
		m_bVisible = true;
		
		m_nLeft = 0;
		m_nTop = 0;
		m_nWidth = 0;
		m_nHeight = 0;
		
		m_strImage = "";
		m_pImage = null;
		m_strDnImage = "";
		m_pDnImage = null;
		
		m_strData = "";
		m_strText = "";
		m_strFormatMasking = "";
		m_strSign = "";
		m_nTextSign = 0;
		
		m_nTextColor = 0;
		m_nTextUpColor = 0;
		m_nTextDownColor = 0;
		
		m_nTextSize = 0;
		m_nFontStyle = 0;
		
		m_nTextHorizontalAlign = 0;
		m_nTextVerticalAlign = 0;
		m_bComma = false;
		m_nConditional = 0;
		m_nContrast = 0;
		
		m_bIsTouchEvent = false;
		m_bPressed = false;
		
		m_pClickListener = null;
	}
	
	public void onClick()
	{
		if (m_pClickListener != null) m_pClickListener.onClick();
	}
	
	public void setOnClickListener(AxisPushOnClickListener l)
	{
		m_pClickListener = l;
	}
}
