/*
 * Draws one push control as a custom view: a background bitmap, swapped for a pressed bitmap while
 * a touch is held, and a text label placed by the control's alignment settings. The label is drawn
 * either as one baseline-anchored line or as a wrapped StaticLayout. setData must run first: it
 * stores the info object and builds the paints, the bounds rectangle, the text baseline and, for
 * multi-line text, the layout whose height onMeasure reports. onTouchEvent writes the pressed flag
 * back into that same info object, passes a completed tap to its onClick, then requests a redraw
 * so onDraw picks the matching bitmap.
 */
package axis.anytime.push.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisFont;

public class AxisPushControlSubView extends View
{
	 //--------------------------------------------------------------------------
	private AxisPushControlInfo m_pInfo 	= null;
	private Typeface m_pTypeface 			= null;
	private Paint	 m_paintBack			= null;
	private Paint	 m_paintText			= null;
	private TextPaint m_TextPaint			= null;
	private Rect	 m_rectBack				= null;
	/**
	 * Baseline y of single-line text, set in setData from the vertical alignment; in multi-line
	 * mode it is the downward shift applied to the layout's top instead.
	 */
	private float	 m_fTextHeight			= 0;
	/**
	 * Height reported by onMeasure in multi-line mode, computed in initMulLineLayout.
	 */
	private int m_iMulLineHeight			= 0;
	
	protected StaticLayout	m_pTextLayout = null;
	

   //--------------------------------------------------------------------------
    public AxisPushControlSubView(Context context)
    {
        super(context);
        // Transparent so only the bitmaps and text drawn in onDraw show through.
        this.setBackgroundColor(Color.TRANSPARENT);
        
        m_pInfo 	  	= null;
        m_pTypeface		= null;
        m_paintBack		= null;
        m_paintText		= null;
        m_TextPaint		= null;
        m_rectBack		= null;
       
        m_pTextLayout   = null;
    }

    /**
     * Called from onTouchEvent on an ACTION_UP that follows this view's own ACTION_DOWN.
     */
    private void onClick()
    {
    	if(m_pInfo != null)
    		m_pInfo.onClick();
    }
    
    //--------------------------------------------------------------------------
    public void free()
    {
        m_pInfo 		= null;
        m_pTypeface		= null;
        m_paintBack		= null;
        m_paintText		= null;
        m_TextPaint		= null;
        m_rectBack		= null;
        
        m_pTextLayout   = null;
        m_fTextHeight	= 0;
        m_iMulLineHeight= 0;
    }
    
    //--------------------------------------------------------------------------
    protected void initMulLineLayout(Paint	 paint)
    {
		// The TextPaint copy carries over the caller's colour, size and typeface into the layout.
		m_TextPaint = new TextPaint(paint);
		
		m_pTextLayout = new StaticLayout(m_pInfo.m_strText, m_TextPaint, m_rectBack.width(), Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
		
		m_iMulLineHeight = m_pTextLayout.getLineDescent(0) - m_pTextLayout.getLineAscent(0);
		m_iMulLineHeight *= m_pTextLayout.getLineCount() + 2;
    }
    
    //--------------------------------------------------------------------------
    @Override
    protected void onDraw(Canvas canvas)
    {
    	if (m_pInfo == null)
    		return;
    	
    	if(m_pInfo.m_bVisible == false)
    		return;
    	
    	// The pressed look needs touch to be enabled; when no pressed bitmap exists the normal
    	// bitmap is drawn instead.
    	if(m_pInfo.m_bIsTouchEvent && m_pInfo.m_bPressed)
    	{
	    	if( m_pInfo.m_pDnImage != null &&
				m_rectBack != null &&
	    		m_paintBack != null
			)
	        {
	              canvas.drawBitmap(  m_pInfo.m_pDnImage,
	            		  				0,
	            		  				0,
	                                  	m_paintBack);
	        } 
	    	else if( m_pInfo.m_pImage != null &&
					m_rectBack != null &&
		    		m_paintBack != null
				)
		    {
		          canvas.drawBitmap(  m_pInfo.m_pImage,
		        		  				0,
		        		  				0,
		                              	m_paintBack);
		    }
    	}
    	else
    	{
    		if( m_pInfo.m_pImage != null &&
				m_rectBack != null &&
	    		m_paintBack != null
			)
	        {
	              canvas.drawBitmap(  m_pInfo.m_pImage,
	            		  				0,
	            		  				0,
	                                  	m_paintBack);
	        }
    	}
    	
    	// Text needs the bounds and paint that setData builds; without them only the background is
    	// drawn.
    	if( m_rectBack == null ||
			m_paintText == null ||
			m_pInfo.m_strText == null
		)
    		return;
    	
    	if(m_pInfo.m_bMultiline)
    	{
    		onDrawText(canvas);
    	}
    	else
    	{
	    	// x is the anchor for the paint alignment chosen in setData: 0 for LEFT, full width
	    	// for RIGHT, half width otherwise, matching Paint.Align LEFT, RIGHT and CENTER.
	    	if(m_pInfo.m_nTextHorizontalAlign == AxisPushNode.HORIZONTAL_ALIGN_LEFT)
	    	{
	    		canvas.drawText( m_pInfo.m_strText, 
	    						 0,
	    						 m_fTextHeight,
	    						 m_paintText);
	    	}
	    	else
	    	if(m_pInfo.m_nTextHorizontalAlign == AxisPushNode.HORIZONTAL_ALIGN_RIGHT)
	    	{
	    		canvas.drawText( m_pInfo.m_strText, 
	    				 		 m_rectBack.width(),
	    				 		 m_fTextHeight,
	    				 		 m_paintText);
	    	}
	    	else
	    	{
	    		canvas.drawText( m_pInfo.m_strText, 
	    						 m_rectBack.width()/2,
	    						 m_fTextHeight,
	    						 m_paintText);
	    	}
    	}
    }
    
    /**
     * Draws the wrapped layout with the canvas origin moved to the alignment anchor and the
     * baseline offset; save and restore keep that translation from affecting later drawing on the
     * same canvas.
     */
    protected void onDrawText(Canvas canvas)
    {
    	
        canvas.save();  

        int x = 0;
        if(m_pInfo.m_nTextHorizontalAlign == AxisPushNode.HORIZONTAL_ALIGN_LEFT)
        	x = 0;
        else if(m_pInfo.m_nTextHorizontalAlign == AxisPushNode.HORIZONTAL_ALIGN_RIGHT)
        	x = m_rectBack.width();
        else
        	x = m_rectBack.width()/2;
        
        if(m_pInfo.m_nTextHorizontalAlign == AxisPushNode.HORIZONTAL_ALIGN_LEFT)
        	canvas.translate(x, 
        					 m_fTextHeight);
        else
        	canvas.translate(x, 
        					 m_fTextHeight);
        
        m_pTextLayout.draw(canvas);  
        
        int LineCnt = m_pTextLayout.getLineCount();
        
        canvas.restore();  
    } 
    	
    //--------------------------------------------------------------------------
    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	// Once info is set the parent's specs are ignored: width is the info width, height is the
    	// multi-line estimate or the info height.
    	if(m_pInfo != null)
    	{
    		if(m_pInfo.m_bMultiline)
    		{
    			setMeasuredDimension(m_pInfo.m_nWidth, m_iMulLineHeight);
    		}
    		else
    		{
    			setMeasuredDimension(m_pInfo.m_nWidth, m_pInfo.m_nHeight);
    		}
    	}
    	else	
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    //--------------------------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Unset or touch-disabled controls fall back to View's default handling.
    	if(m_pInfo == null || m_pInfo.m_bIsTouchEvent == false)
    		return super.onTouchEvent(event);
    	
    	switch(event.getAction())
    	{
        	// Returning true for DOWN keeps the following UP and CANCEL events coming to this
        	// view.
        	case MotionEvent.ACTION_DOWN: 		
        		m_pInfo.m_bPressed = true;        		
        		break;
        		
    		case MotionEvent.ACTION_UP: {
    			// An UP with no prior DOWN on this view is not consumed and fires no click.
    			if(m_pInfo.m_bPressed == false)
                    return false;
                
                m_pInfo.m_bPressed = false;
                onClick();
    			break;
    		}
    		
    		case MotionEvent.ACTION_CANCEL:
    			m_pInfo.m_bPressed = false;
    			break;
    		
    		// Moves and any other action are not consumed and cause no redraw.
    		default:
    			return false;
    	}
    	
    	// Redraw so onDraw switches between the pressed and normal bitmaps.
    	postInvalidate();
    	return true;
    }
    
    //--------------------------------------------------------------------------
    public void setData(AxisPushControlInfo info)
    {    	
    	// Only a non-null info replaces the current one and rebuilds paints, bounds and baseline.
    	if(info != null)
    	{
    		m_pInfo = info;
    		
    		// The typeface is chosen once per view, so later setData calls keep it even if the
    		// font style changes. Styles 4 and 3 request the bold family with their own style
    		// number; style 2 requests the regular family with 2, and any other value requests it
    		// with 1.
    		if(m_pTypeface == null)
            {
				m_pTypeface = m_pInfo.m_nFontStyle == 4 ? AxisFont.getInstance().getFont("나눔바른고딕Bold", 4, 0) :
								(m_pInfo.m_nFontStyle == 3 ?  AxisFont.getInstance().getFont("나눔바른고딕Bold", 3, 0) : 
											(m_pInfo.m_nFontStyle == 2 ? AxisFont.getInstance().getFont("나눔바른고딕", 2, 0) :
												AxisFont.getInstance().getFont("나눔바른고딕", 1, 0)));
            }
    		
    		if(m_paintBack == null)
    		{
    			m_paintBack = new Paint();
    		}
    		m_paintBack.setAntiAlias(true);		
    		m_paintBack.setColor(0xFF000000);	

    		if(m_paintText == null)
    		{
    			m_paintText = new Paint();
    		}
    		m_paintText.setAntiAlias(true);		
    		// The colour follows the sign: UP uses the up colour, DOWN the down colour, anything
    		// else the plain text colour.
    		m_paintText.setColor( 	m_pInfo.m_nTextSign == AxisPushNode.TEXT_SIGN_UP ? (int)AxisColor.getColor(m_pInfo.m_nTextUpColor) :
    								(m_pInfo.m_nTextSign == AxisPushNode.TEXT_SIGN_DOWN ? (int)AxisColor.getColor(m_pInfo.m_nTextDownColor) : (int)AxisColor.getColor(m_pInfo.m_nTextColor)));	
    		    		
    		m_paintText.setTypeface(m_pTypeface);
    		// Drawn two pixels larger than the configured text size.
    		m_paintText.setTextSize(m_pInfo.m_nTextSize+2);
    		
    		if(m_pInfo.m_nTextHorizontalAlign == AxisPushNode.HORIZONTAL_ALIGN_LEFT)
    			m_paintText.setTextAlign(Paint.Align.LEFT);
    		else if(m_pInfo.m_nTextHorizontalAlign == AxisPushNode.HORIZONTAL_ALIGN_RIGHT)
    			m_paintText.setTextAlign(Paint.Align.RIGHT);
    		else
    			m_paintText.setTextAlign(Paint.Align.CENTER);
    		
    		// Bounds sit at the origin with the control's own size; text anchors and the wrap
    		// width come from them.
    		m_rectBack = new Rect(0, 0, m_pInfo.m_nWidth, m_pInfo.m_nHeight);
    		
    		// Blank or whitespace-only text skips the baseline calculation and keeps the previous
    		// m_fTextHeight.
    		if(m_pInfo.m_strText != null && 
    		   m_pInfo.m_strText.trim().length() > 0 &&
    		   m_paintText != null
    		  )
    		{
    			float   fFontWidth 		= m_paintText.measureText(m_pInfo.m_strText);
				// ascent is negative, so flipping it gives the distance from the top of the glyphs
				// down to the baseline.
				float	fGap			= m_paintText.ascent() * -1.0f;
				float	fFontHeight 	= fGap + m_paintText.descent();
				// Example with ascent -16, descent 4 and a 40 px box: TOP gives baseline 16,
				// BOTTOM 40 - 4 = 36, centre 16 + (40 - 20) / 2 = 26.
				if(m_pInfo.m_nTextVerticalAlign == AxisPushNode.VERTICAL_ALIGN_TOP)
				{
					m_fTextHeight = fGap;
				}
				else
				if(m_pInfo.m_nTextVerticalAlign == AxisPushNode.VERTICAL_ALIGN_BOTTOM)
				{
					m_fTextHeight = m_rectBack.height() - m_paintText.descent();
				}
				else
					m_fTextHeight = fGap + (m_rectBack.height()-fFontHeight)/2;
			}   
    	}
    	
    	// Runs after the bounds and paint are rebuilt, so the layout wraps to the current width
    	// with the current text style.
    	if(m_pInfo.m_bMultiline)
			initMulLineLayout(m_paintText);
    	
    	// postInvalidate schedules the redraw and may be called from any thread.
    	this.postInvalidate();
    }      
}
