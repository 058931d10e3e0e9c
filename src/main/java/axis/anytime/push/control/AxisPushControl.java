/*
 * Serves as the base frame for push controls and holds the source node, the info built from it, a
 * drawing subview and a name. Subclasses fill in the node, info and view in setLayout, while the
 * base version only copies the node's name. free releases the three held objects, then drops the
 * context and resets the name.
 */
package axis.anytime.push.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class AxisPushControl extends FrameLayout
{
	protected Context	 		  m_pContext;
	protected AxisPushNode 		  m_pNode;
	protected AxisPushControlInfo m_pInfo;
	protected AxisPushControlSubView m_pView;
	protected ScrollView m_pScrollView;
	
	/**
	 * Starts empty, which also covers the two constructors that don't assign it. setLayout
	 * overwrites it with the node's name.
	 */
	private String m_strName = "";
	
	public AxisPushControl(Context context)
	{
		super(context);
		m_pContext = context;
		m_pScrollView = null;
		
		m_pNode = null;
		m_pInfo = null;
		m_pView = null;
		
		m_strName = "";
	}
	
	public AxisPushControl(Context context, AttributeSet set)
	{
		super(context, set);
		m_pContext = context;
		m_pScrollView = null;
		
		m_pNode = null;
		m_pInfo = null;
		m_pView = null;
	}

	public AxisPushControl(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		m_pContext = context;
		m_pScrollView = null;
		
		m_pNode = null;
		m_pInfo = null;
		m_pView = null;
	}
	
	/**
	 * Stretches the drawable to fill a new ARGB bitmap of width by height. Both sizes must be
	 * positive, or Bitmap.createBitmap throws.
	 */
	protected Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);

		return bitmap;
	}  
		
	public void free()
	{
		m_pContext = null;
		
		// Each owned object is freed before its reference is dropped, so calling free twice is
		// harmless.
		if (m_pNode != null)
		{
			m_pNode.free();
			m_pNode = null;
		}
		
		if (m_pInfo != null)
		{
			m_pInfo.free();
			m_pInfo = null;
		}
	    
		if (m_pView != null) 
		{
			m_pView.free();
			m_pView = null;
		}
		
		m_strName = "";		
	}
	
	public String getName()
	{
		return m_strName;
	}
	
	public void setLayout(AxisPushNode pNode)
	{
		if (pNode == null) return;
		
		setName(pNode.m_strName);
	}
	
	public void setName(String strName)
	{
		m_strName = strName;
	}
	
	public void setOnClickListener(AxisPushOnClickListener l)
	{
		// The base class never creates info itself, so a listener set before a subclass's
		// setLayout has built the info is ignored.
		if (m_pInfo != null) m_pInfo.setOnClickListener(l);
	}
	
}
