/*
 * Shows a form with a message label over the given screen area, and setDisplayMessage can replace
 * the label's text. The constructor creates the handler, builds a frame placed by the Rect's
 * margins, then queues a build message. The handler creates the view, attaches the form and
 * fetches the label by querying the custom form with a message. Until that runs, and after free,
 * setDisplayMessage does nothing.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;
import axis.form.define.AxisForm;
import axis.form.objects.axLabel;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class IntroView extends AxisCustom
{
	private Rect m_Rect = null;
	private FrameLayout m_SubView = null;
	
	private String FORM_NAME = "HH810001";
	
	/**
	 * This stays -1 until getObjects creates the view.
	 */
	private int m_nFormIndex = -1;
	
	private String m_strLabelMessage = "lbMessage";	
	private axLabel m_lbMessage = null;
	
	private static final int HANDLER_KEY_CREATE_VIEW 			= 1;
	private static final int HANDLER_KEY_CHANGE_HOME_VIEW 		= 2;
	
	private Handler m_pHandler = null;
	
	@Override
	public void onAlert(String text) {}
	
	@Override
	public void onNotice(String text) {}

	@Override
	public void onTrigger(String triggerID, String data, int value) {}
	
	public IntroView(Context context, Rect rect) 
	{
		super(context, rect);
				
		// initialize must run first because it creates m_pHandler, which is used to send the
		// message. The frame must exist before that message is handled.
		initialize();

		subViewSetting(context, rect);
		
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		
		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);		
	}

	// Asks the custom form for the object with the given id; the answer comes back in message.obj
	private AxisForm getObject(int key, String objID) 
	{
		// The object id travels in obj and the form index in arg1. If obj is not an AxisForm after
		// the call, for instance still the id string, null is returned.
		Message message = new Message();
		message.what 	= 133;
		message.obj 	= objID;
		message.arg1 	= key;
		m_custom.OnMessage(message);
		
		if(message.obj instanceof AxisForm) 
		{			
			return (AxisForm)message.obj;
		}
		
		return null;
	}
	
	private void getObjects()
	{
		// free sets the frame to null, so a build message handled after free does nothing.
		if(m_SubView == null) 
			return;
		
		m_nFormIndex = m_custom.createView(m_Rect, m_SubView);
		m_custom.attachForm(m_nFormIndex, FORM_NAME);

		// Casting null is allowed, so a missing label leaves m_lbMessage null and the starting
		// text is skipped.
		m_lbMessage = (axLabel) getObject(m_nFormIndex, m_strLabelMessage);
		
		if(m_lbMessage != null)
		{
			m_lbMessage.lu_settext("접속중...");
		}
		
	}
	
	private void initialize()
	{
		m_pHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{	
				switch(msg.what) 
				{
				case HANDLER_KEY_CREATE_VIEW:
						
					getObjects();
						
					break;
					
				}
			};
		};		
	}

	@Override
	public void free() 
	{		
		// m_nFormIndex is -1 here if the build never ran.
		m_custom.closeView(m_nFormIndex, m_SubView);	
		m_SubView.setVisibility(View.VISIBLE);
		
		m_lbMessage = null;
		m_SubView = null;
		
		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}

	@Override
	public void onStream(AxisStream stream, byte[] data, int as) {}

	@Override
	public void onPush(String bjn, ArrayList<AxisPush> pushData,	AxisPush symData) {}
	
	@Override
	public void timeout(int tpos) {}
	
	@Override
	public void trigger(String triggerID, String data) {}

	@Override
	public View getView() 
	{		
		return m_SubView;
	}
	
	public void setDisplayMessage(String strValue)
	{
		if(m_lbMessage != null) 
		{
			m_lbMessage.lu_settext(strValue);
		}
	}

	public void subViewSetting(Context context, Rect rect)
	{
		m_Rect = rect;

		m_SubView = new FrameLayout(context);
		
		FrameLayout.LayoutParams param;
		// The frame takes the Rect's size and is placed by margins. For example,
		// Rect(10,20,110,220) gives a 100 by 200 frame that is 10 from the left and 20 from the
		// top.
		param = new FrameLayout.LayoutParams(m_Rect.width(),m_Rect.height(),Gravity.LEFT | Gravity.TOP);
		param.topMargin = m_Rect.top;
		param.leftMargin = m_Rect.left;
		m_SubView.setLayoutParams(param);

		m_SubView.setBackgroundColor((int) AxisColor.getColor(0X0000000000000000L));
		
		// When the activity's change-view index is "8500", the frame starts GONE and takes no
		// layout space, but the form is still built into it.
		if(MainActivity.sharedActivity().getChangeViewIndex().equals("8500"))
		{
			m_SubView.setVisibility(View.GONE);
		}
	}	
}
