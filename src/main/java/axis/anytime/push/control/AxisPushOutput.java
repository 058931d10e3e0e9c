/*
 * Lays out a text output control. Like the image control it converts design coordinates to pixels,
 * but it insets itself by a five-unit margin on each side and loads both the normal and pressed
 * images. It also converts the text size from points to pixels, and for multi-line text it wraps
 * the drawing sub view in a ScrollView. The sub view gets its data before it is attached, and
 * whichever view ends up outermost is added to this frame.
 */
package axis.anytime.push.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;

public class AxisPushOutput extends AxisPushControl {

	public AxisPushOutput(Context context) {
		super(context);
	}

	@Override
    public void setLayout(AxisPushNode pushNode) {
		super.setLayout(pushNode);
		
		if(pushNode == null)
			return;
		
		m_pNode = pushNode;
		
		m_pInfo = new AxisPushControlInfo(m_pNode);
				
		 m_pInfo.m_nLeft 	= (int)AxisLayout.sharedLayout().convertToWidth(m_pInfo.m_nLeft);
		 m_pInfo.m_nTop		= (int)AxisLayout.sharedLayout().convertToHeight(m_pInfo.m_nTop);
		 m_pInfo.m_nWidth 	= (int)AxisLayout.sharedLayout().convertToWidth(m_pInfo.m_nWidth);
		 m_pInfo.m_nHeight 	= (int)AxisLayout.sharedLayout().convertToHeight(m_pInfo.m_nHeight);

		 FrameLayout.LayoutParams lp 	= new FrameLayout.LayoutParams(  m_pInfo.m_nLeft + m_pInfo.m_nWidth,
							          				 	 m_pInfo.m_nTop + m_pInfo.m_nHeight
	 										);
	 	// The inset is measured in height units, so it scales with the screen, and is used as the
	 	// left and right margins. It is also subtracted twice from the content width: offset 5
	 	// with width 100 leaves 90 for images, text and the scroll view.
	 	int offset = (int)AxisLayout.sharedLayout().convertToHeight(5.0f);
	        
	 	lp.setMargins( m_pInfo.m_nLeft + offset,
			     	   	   m_pInfo.m_nTop,
			     	   	   offset,
			     	   	   0);

		setLayoutParams(lp);
		setPadding(0, 0, 0, 0);
        
		// 여백처리
		m_pInfo.m_nWidth -= offset + offset;
		
        if(m_pInfo.m_bMultiline)
        {
        	// The scroll view keeps the control's height while the sub view reports its taller
        	// wrapped-text height, so the extra lines scroll; the scroll bar is hidden.
        	FrameLayout.LayoutParams lpScrollView 	= new FrameLayout.LayoutParams(  	m_pInfo.m_nWidth,
        												 		m_pInfo.m_nHeight);
        	
			m_pScrollView = new ScrollView(m_pContext);
			m_pScrollView.setLayoutParams(lpScrollView);
			m_pScrollView.setVerticalScrollBarEnabled(false);
        }
        
        if(m_pInfo.m_strImage != null && 
				m_pInfo.m_strImage.trim().length()>0)
			{
				Drawable pDrawable = axImageManager.getImage(m_pContext, "images/", m_pInfo.m_strImage);
				m_pInfo.m_pImage = drawableToBitmap(pDrawable, m_pInfo.m_nWidth, m_pInfo.m_nHeight);
			}
		
		if(m_pInfo.m_strDnImage != null && 
			m_pInfo.m_strDnImage.trim().length()>0)
		{
			Drawable pDrawable = axImageManager.getImage(m_pContext, "images/", m_pInfo.m_strDnImage);
			m_pInfo.m_pDnImage = drawableToBitmap(pDrawable, m_pInfo.m_nWidth, m_pInfo.m_nHeight);
		}
		
		// Converted before setData so the sub view's paint receives a pixel size.
		m_pInfo.m_nTextSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_pInfo.m_nTextSize);
		
		if(m_pView == null)
        {
            m_pView = new AxisPushControlSubView(m_pContext);
        }
  
        FrameLayout.LayoutParams lpSub = new FrameLayout.LayoutParams(m_pInfo.m_nWidth,
        										m_pInfo.m_nHeight,
        										Gravity.TOP | Gravity.LEFT);
        
        m_pView.setLayoutParams(lpSub);
        m_pView.setData(m_pInfo);
        
        // The sub view is attached either directly or inside the scroll view, never both.
        View viewParent	= m_pView;
        if(m_pInfo.m_bMultiline)
        {
        	m_pScrollView.addView(m_pView);
        	viewParent = m_pScrollView;
        }
        addView(viewParent);
	}
}
