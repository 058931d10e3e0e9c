/*
 * Hosts a form inside a fixed-size frame and passes server stream and push data to the interest
 * control found in that form. The constructor builds the frame and queues a message; the handler
 * then creates the view, attaches the form and looks up the control. Until that lookup succeeds,
 * the null checks drop incoming data. free() cancels a build that is still queued, closes the view
 * and stops tracking.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;
import axis.form.customs.axInterestView;

import app.bytes.TextUtils2;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class InterestView extends AxisCustom {

	/**
	 * The form size comes from a design size of 540 by 846 converted to screen units by the shared
	 * layout, so it does not depend on the Rect given to the constructor.
	 */
	private int FORMHEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(846);
	private int FORMWIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	
	private Context m_context = null;
	
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	
	private FrameLayout m_pSubView = null;
	private axInterestView m_pInterestView = null; 
	
	private int m_nFormKey = 0;
	
	private Handler m_pHandler = null;

	public InterestView(Context context, Rect rect) {
		super(context, rect);
		
		m_context = context;
		
		initialize();	
		
		// Tracking starts while the form build is still only queued, so the form is not yet
		// attached at this point.
		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);	
		
	}

//****************************************************************************************************************//
// Get Object
//****************************************************************************************************************//	
	
	private void getObjects()
	{
		// If the lookup or cast fails before the assignment, m_pInterestView stays null and stream
		// and push calls keep being ignored.
		try
		{							
			Rect rect = new Rect(0,0,FORMWIDTH, FORMHEIGHT);
			// The returned key is kept so that free() can close this same view.
			m_nFormKey = m_custom.createView(rect, m_pSubView);
			m_custom.attachForm(m_nFormKey, "HH220000");
					
			m_pInterestView = (axInterestView)TextUtils2.getObject(m_custom, m_nFormKey, "ctInterest");
			m_pInterestView.setCustomForm(m_custom);						
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}		
	}	
	
//****************************************************************************************************************//
// Initialize
//****************************************************************************************************************//			
	
	private void initialize()
	{	
		// Builds the form on the handler's thread once the sub view exists
		m_pHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
            	switch (msg.what)
            	{
            	case HANDLER_KEY_CREATE_VIEW:		getObjects();		break;
            	
            	}
            }
        };   
		
		m_pSubView = new FrameLayout(m_context);							
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FORMWIDTH,FORMHEIGHT,Gravity.LEFT | Gravity.TOP);			
		m_pSubView.setLayoutParams(params);
		
		// The message is sent only after m_pSubView exists, so createView always gets a frame. The
		// message is handled on a later loop pass, not inside the constructor.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
	}	

//****************************************************************************************************************//
// overided method
//****************************************************************************************************************//			
	
	@Override
	public void onStream(AxisStream stream, byte[] data, int as) 
	{
		if(m_pInterestView != null) 
		{
			// The stream's unit is passed along so the control can tell which request the data
			// answers.
			m_pInterestView.setData(data, as, stream.unit);
		}
	}	

	@Override
	public void onPush(String bjn, ArrayList<AxisPush> pushData, AxisPush symData) 
	{
		if(m_pInterestView != null) 
		{
			m_pInterestView.pushObject(bjn, pushData, symData);			
		}			
	}

	@Override
	public void free() 
	{
		// This stops getObjects from running after free when the build is still waiting in the
		// queue.
		m_pHandler.removeMessages(HANDLER_KEY_CREATE_VIEW);
		m_custom.closeView(m_nFormKey, m_pSubView);					
		
		// Once these are cleared, later onStream and onPush calls do nothing and getView returns
		// null.
		m_pSubView = null;								
		m_pInterestView = null;
		
		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);				
	}
	

	@Override
	public void timeout(int tpos) {}

	@Override
	public void onAlert(String text) {}


	@Override
	public void onNotice(String text) {}

	@Override
	public View getView() 
	{		
		// The frame is returned even before the form is attached to it.
		return m_pSubView;		
	}
	
	@Override
	public void onTrigger(String triggerID, String data, int value) {}
	
	@Override
	public void trigger(String triggerID, String data) {}
	
}
