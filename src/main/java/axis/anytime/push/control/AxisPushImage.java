/*
 * Places a static image control. It converts the node's design coordinates to screen pixels and
 * positions itself in its parent with left and top margins. It then loads the normal image at the
 * control's size and hands the resulting info to one child AxisPushControlSubView that does the
 * drawing.
 */
package axis.anytime.push.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.util.axImageManager;

public class AxisPushImage extends AxisPushControl {

	public AxisPushImage(Context context) {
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
		
		// The frame spans from the parent origin to the far edge and the margins shift it. For
		// example, left 10 and width 100 give a 110-wide frame with a 10 left margin.
		FrameLayout.LayoutParams lp 	= new FrameLayout.LayoutParams(  m_pInfo.m_nLeft + m_pInfo.m_nWidth,
					          				 	 m_pInfo.m_nTop + m_pInfo.m_nHeight
		 										);
        
        lp.setMargins( m_pInfo.m_nLeft,
		     	   	   m_pInfo.m_nTop,
		     	   	   0,
		     	   	   0);
		
		setLayoutParams(lp);
		setPadding(0, 0, 0, 0);
        
		if(m_pInfo.m_strImage != null && 
			m_pInfo.m_strImage.trim().length()>0)
			{
				Drawable pDrawable = axImageManager.getImage(m_pContext, "images/", m_pInfo.m_strImage);
				m_pInfo.m_pImage = drawableToBitmap(pDrawable, m_pInfo.m_nWidth, m_pInfo.m_nHeight);
			}
		
		// The child is created and added only once; repeated setLayout calls reuse it and only
		// update its size and data.
		if(m_pView == null)
        {
            m_pView = new AxisPushControlSubView(m_pContext);
            addView(m_pView);
        }
        
        FrameLayout.LayoutParams lpSub = new FrameLayout.LayoutParams(  m_pInfo.m_nWidth,
        										m_pInfo.m_nHeight,
        										Gravity.TOP | Gravity.LEFT);
        
        m_pView.setLayoutParams(lpSub);
        m_pView.setData(m_pInfo);
	}

}
