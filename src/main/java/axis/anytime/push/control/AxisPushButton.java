/*
 * Lays out a pressable image-and-text button from a push node. It copies the node into new info,
 * scales that info's geometry to the screen, and renders the normal and pressed images as bitmaps.
 * It then hands the info to one child subview, which draws it. Touch handling is turned on for the
 * info. Because each setLayout call replaces the info, a click listener set before the call is
 * lost and must be set again afterwards.
 */
package axis.anytime.push.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;

public class AxisPushButton extends AxisPushControl
{
	public AxisPushButton(Context context)
    {
    	super(context);
    }

	@Override
	public void setLayout(AxisPushNode pNode)
	{
		super.setLayout(pNode);
		
		if (pNode == null) 
			return;
		
		m_pNode = pNode;
		
		// Info is built from the node on every call, so each call scales the node's own values.
		m_pInfo = new AxisPushControlInfo(pNode);

		m_pInfo.m_nLeft = (int)AxisLayout.sharedLayout().convertToWidth(m_pInfo.m_nLeft);
        m_pInfo.m_nTop = (int)AxisLayout.sharedLayout().convertToHeight(m_pInfo.m_nTop);
        m_pInfo.m_nWidth = (int)AxisLayout.sharedLayout().convertToWidth(m_pInfo.m_nWidth);
        m_pInfo.m_nHeight = (int)AxisLayout.sharedLayout().convertToHeight(m_pInfo.m_nHeight);
        
        // The frame reaches from the parent's origin to the control's far edge, and the margins
        // shift it by left and top. For example, left 10 and width 100 give a 110-wide frame with
        // a 10 left margin.
        FrameLayout.LayoutParams frameLParam = new FrameLayout.LayoutParams(m_pInfo.m_nLeft + m_pInfo.m_nWidth, m_pInfo.m_nTop + m_pInfo.m_nHeight);
        frameLParam.setMargins(m_pInfo.m_nLeft, m_pInfo.m_nTop, 0, 0);
        this.setLayoutParams(frameLParam);        
        this.setPadding(0, 0, 0, 0);
        
        if (m_pInfo.m_strImage != null && m_pInfo.m_strImage.trim().length() > 0)
		{
			Drawable pDrawableImage = axImageManager.getImage(m_pContext, "images/", m_pInfo.m_strImage);
		    // Bitmaps are rendered at the scaled size, so a scaled width or height of zero makes
		    // bitmap creation throw.
		    m_pInfo.m_pImage = drawableToBitmap(pDrawableImage, m_pInfo.m_nWidth, m_pInfo.m_nHeight);
		}
        
        if (m_pInfo.m_strDnImage != null && m_pInfo.m_strDnImage.trim().length() > 0)
        {
        	Drawable pDrawableImage = axImageManager.getImage(m_pContext, "images/", m_pInfo.m_strDnImage);
		    m_pInfo.m_pDnImage = drawableToBitmap(pDrawableImage, m_pInfo.m_nWidth, m_pInfo.m_nHeight);
        }
        
        m_pInfo.m_nTextSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_pInfo.m_nTextSize);
        m_pInfo.m_bIsTouchEvent = true;
        
        // The subview is created on the first call only, so later setLayout calls resize and
        // refill the same child.
        if (m_pView == null)
        {
        	m_pView = new AxisPushControlSubView(m_pContext);
        	this.addView(m_pView);
        }
        
        FrameLayout.LayoutParams childFrameLParam = new FrameLayout.LayoutParams(m_pInfo.m_nWidth, m_pInfo.m_nHeight, Gravity.LEFT | Gravity.TOP );
        m_pView.setLayoutParams(childFrameLParam);
        m_pView.setData(m_pInfo);
	}
}
