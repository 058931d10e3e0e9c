/*
 * Builds a fixed-layout alert popup from positional push data fields and wires up its buttons. The
 * caller constructs the dialog with a Context and then calls initData. initData passes the title,
 * action id and data to the base dialog, then adds each control in turn. Each control is an
 * AxisPushNode filled with a name, class, pixel box and display settings and handed to addControl.
 * Values are read by index through getData, so this class fixes what each index means. The close
 * and cancel buttons only dismiss, while the OK button hands field 2 to the main screen before
 * closing.
 */
package quarinex.wow.external.anyTime.popup;

import android.content.Context;

import app.bytes.HistoryManager;
import axis.anytime.push.control.AxisPushNode;
import axis.anytime.push.control.AxisPushOnClickListener;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.PushActivity;

/**
 * Lays out a 400 by 422 popup, top to bottom: a 90-high header with a close button, a body title,
 * a name/price row and a code/diff/rate row. Below those come two rows of optional icon-plus-value
 * pairs and a pair of buttons.
 */
public class ProfitAlertDialog extends InvestAssistantDialog 
{

	/**
	 * Passed to addTitleOutput as the header text.
	 */
	public static final String NOTIFICATION_TITLE = "종목알림";
	
	public static final String NOTIFICATION_VIEW_INDEX = "3400";
	
	public static final String FORM_NAME = "HH920012";

	public static final String LAND_FORM_NAME = "HH920022";

	public static final String CODE = "110";
	
	
	/**
	 * None of this class's controls are added here; initData builds them.
	 */
	public ProfitAlertDialog(Context context) 
	{
		super(context);
	}
	
	
	/**
	 * Calls the base initData before the first getData call, then adds controls in screen order
	 * rather than index order. Fields used: 0 body title, 1 name, 3 price, 2 code, 5 difference, 6
	 * rate, then 7, 10, 8 and 9 for the four optional pairs.
	 */
	@Override
	public void initData(String strTitle, String strActionId, String strData) 
	{
		super.initData(strTitle, strActionId, strData);
		
		addBackground();
		addTitleOutput(NOTIFICATION_TITLE);
		addCloseButton();
		addBodyTitle(getData(0));
		addNameOutput(getData(1));		
		addPriceOutput(getData(3));		
		addCodeOutput(getData(2));		
		addDiffOutput(getData(5));
		addRateOutput(getData(6));
		
		// An optional pair is shown only when its field is non-null and non-empty. Otherwise the
		// icon and output are still added, with visibility false, so the same named controls exist
		// either way. Example: a field of "" gives addStartIcon(false) and an invisible opStart
		// holding "".
		String strStart = getData(7);
		if(strStart != null && strStart.length() > 0)
		{
			addStartIcon(true);
			addStartOutput(true, strStart);
		}
		else
		{
			addStartIcon(false);
			addStartOutput(false, strStart);
		}

		// Field 10 is read before 8 and 9 because it fills the right column of the first optional
		// row at top 236, beside the start pair.
		String strVolume = getData(10);
		if(strVolume != null && strVolume.length() > 0)
		{
			addVolumeIcon(true);
			addVolumeOutput(true, strVolume);
		}
		else
		{
			addVolumeIcon(false);
			addVolumeOutput(false, strVolume);
		}
		
		// Fields 8 and 9 fill the second optional row at top 268, in the left and right columns.
		String strHigh = getData(8);
		if(strHigh != null && strHigh.length() > 0)
		{
			addHighIcon(true);
			addHighOutput(true, strHigh);
		}
		else
		{
			addHighIcon(false);
			addHighOutput(false, strHigh);
		}

		String strLow = getData(9);
		if(strLow != null && strLow.length() > 0)
		{
			addLowIcon(true);
			addLowOutput(true, strLow);
		}
		else
		{
			addLowIcon(false);
			addLowOutput(false, strLow);
		}
		
		// The buttons sit at top 352, below the last data row, which ends at 268+28=296.
		addOkButton();
		addCancelButton();
		
	}
	
	
	/**
	 * A full-size image at the origin. Every other control's box falls inside this 400 by 422
	 * area; for example, the cancel button ends at 210+170=380 across and the buttons end at
	 * 352+60=412 down.
	 */
	private void addBackground()
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName		      		= "ivBg";
		node.m_strClass	          		= "AxisPushImage";
		node.m_bVisible               	= true;
		node.m_nLeft                  	= 0;
		node.m_nTop                   	= 0;
		node.m_nWidth                 	= 400;
		node.m_nHeight                	= 422;
		node.m_strImage        			= "push_pop_bg.9.png";
 		
		addControl(node);
	}
	
	
	/**
	 * Header band covering the top 90 pixels, starting 20 in from the left edge and 300 wide.
	 */
	private void addTitleOutput(String strText)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opTitle";
   		node.m_strClass               	= "AxisPushOutput";
    	node.m_bVisible               	= true;
	    node.m_nLeft                  	= 20;
    	node.m_nTop                   	= 0;
        node.m_nWidth                 	= 300;
        node.m_nHeight                	= 90;
        
        node.m_strText              	= strText;
        node.m_nTextColor         		= 192;
        node.m_nTextSize          		= 22;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 1;
        node.m_nTextVerticalAlign       = 0;
        
        addControl(node);
	}

	
	/**
	 * Placed inside the header band at the right margin: it ends at 300+80=380 across and spans 15
	 * to 75 down. Its listener only dismisses, the same as the cancel button.
	 */
	private void addCloseButton()
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName              	= "opClose";
		node.m_strClass	            	= "AxisPushButton";
		node.m_bVisible               	= true;
		node.m_nLeft                  	= 300;
	    node.m_nTop                   	= 15;
	    node.m_nWidth                 	= 80;
	    node.m_nHeight                	= 60;
		node.m_strImage        			= "pop_x.png";
		node.m_strDnImage        		= "pop_x_dn.png";
		
		AxisPushOnClickListener onClickListener = new AxisPushOnClickListener() 
		{
			@Override
			public void onClick() 
			{
				dismiss();
			}
		};
		
		addControl(node, onClickListener);
	}

	
	/**
	 * Full inner width, 20 to 380, directly under the header, spanning 90 to 146 down. It sets
	 * m_strText rather than m_strData, so field 0 gets none of the numeric settings the data
	 * outputs carry.
	 */
	private void addBodyTitle(String strText)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opBodyTitle";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= true;
        node.m_nLeft                  	= 20;
        node.m_nTop                   	= 90;
        node.m_nWidth                 	= 360;
        node.m_nHeight                	= 56;
        
		node.m_strText              	= strText;
		node.m_nTextColor         		= 2;
		node.m_nTextSize          		= 20;
		node.m_nFontStyle       		= 1;
		node.m_nTextHorizontalAlign     = 0;
		node.m_nTextVerticalAlign       = 0;
		
		addControl(node);
	}

	
	/**
	 * Like the body title, the name goes into m_strText, with no comma, up/down colour,
	 * conditional or contrast settings.
	 */
	private void addNameOutput(String strText)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opName";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= true;
        node.m_nLeft                  	= 20;
        node.m_nTop                   	= 161;
        node.m_nWidth                 	= 190;
        node.m_nHeight                	= 41;
		
        node.m_strText              	= strText;		
        node.m_nTextColor         		= 2;
        node.m_nTextSize          		= 20;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 1;
        node.m_nTextVerticalAlign       = 0;

		addControl(node);
	}
	

	/**
	 * Shares top 161 with the name, in the right column ending at 200+180=380. Unlike the text
	 * outputs, it puts its value in m_strData and sets comma grouping, separate up and down
	 * colours, conditional 3 and contrast 0.
	 */
	private void addPriceOutput(String strData)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opPrice";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= true;
        node.m_nLeft                  	= 200;
        node.m_nTop                   	= 161;
        node.m_nWidth                 	= 180;
        node.m_nHeight                	= 41;
		
        node.m_strData              	= strData;		
        node.m_nTextColor         		= 2;
        node.m_nTextUpColor				= 107;
        node.m_nTextDownColor			= 108;
        node.m_nTextSize          		= 24;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 2;
        node.m_nTextVerticalAlign       = 0;
        node.m_bComma              		= true;
        node.m_nConditional           	= 3;
        node.m_nContrast              	= 0;
		
		addControl(node);
	}
	

	/**
	 * Plain text in the left column of the second row, top 202 and 30 high. The OK button passes
	 * this same field 2 on when pressed.
	 */
	private void addCodeOutput(String strData)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opCode";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= true;
        node.m_nLeft                  	= 20;
        node.m_nTop                   	= 202;
        node.m_nWidth                 	= 190;
        node.m_nHeight                	= 30;
		
        node.m_strText              	= strData;		
        node.m_nTextColor         		= 2;
        node.m_nTextSize          		= 18;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 1;
        node.m_nTextVerticalAlign       = 0;
		
		addControl(node);
	}
	

	/**
	 * Middle of the second row. It carries the same comma and up/down colour settings as price and
	 * rate, but uses conditional 0 with contrast 1 where they use contrast 0.
	 */
	private void addDiffOutput(String strData)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opDiff";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= true;
        node.m_nLeft                  	= 165;
        node.m_nTop                   	= 202;
        node.m_nWidth                 	= 100;
        node.m_nHeight                	= 30;
		
        node.m_strData              	= strData;		
        node.m_nTextColor         		= 2;
        node.m_nTextUpColor				= 107;
        node.m_nTextDownColor			= 108;
        node.m_nTextSize          		= 16;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 2;
        node.m_nTextVerticalAlign       = 0;
        node.m_bComma              		= true;
        node.m_nConditional           	= 0;
        node.m_nContrast              	= 1;
		
		addControl(node);
	}
	
	

	/**
	 * Ends at the right margin, 265+115=380. It is the only output given a format mask, "0%", and
	 * uses conditional 2.
	 */
	private void addRateOutput(String strData)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opRate";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= true;
        node.m_nLeft                  	= 265;
        node.m_nTop                   	= 202;
        node.m_nWidth                 	= 115;
        node.m_nHeight                	= 30;
		
        node.m_strData              	= strData;		
        node.m_strFormatMasking			= "0%";
        node.m_nTextColor         		= 2;
        node.m_nTextUpColor				= 107;
        node.m_nTextDownColor			= 108;
        node.m_nTextSize          		= 16;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 2;
        node.m_nTextVerticalAlign       = 0;
        node.m_bComma              		= true;
        node.m_nConditional           	= 2;
        node.m_nContrast              	= 0;
		
		addControl(node);
	}
	
	

	/**
	 * Optional icons are 28 by 28, and each output starts right after its icon: 20+28=48 in the
	 * left column and 212+28=240 in the right. Each output is 140 wide, so they end at 188 and
	 * 380.
	 */
	private void addStartIcon(boolean bVisible)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName		      		= "ivStart";
		node.m_strClass	          		= "AxisPushImage";
		node.m_bVisible               	= bVisible;
		node.m_nLeft                  	= 20;
		node.m_nTop                   	= 236;
		node.m_nWidth                 	= 28;
		node.m_nHeight                	= 28;
		node.m_strImage        			= "icon_push_si.png";		
		
		addControl(node);
	}

	
	/**
	 * bVisible and strData come straight from initData's emptiness check. When bVisible is false,
	 * the output still holds the null or empty value it was given.
	 */
	private void addStartOutput(boolean bVisible, String strData)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opStart";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= bVisible;
        node.m_nLeft                  	= 48;
        node.m_nTop                   	= 236;
        node.m_nWidth                 	= 140;
        node.m_nHeight                	= 28;
		
        node.m_strData              	= strData;		
        node.m_nTextColor         		= 2;
        node.m_nTextSize          		= 17;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 2;
        node.m_nTextVerticalAlign       = 0;
        node.m_bComma              		= true;
        node.m_nConditional           	= 0;
        node.m_nContrast              	= 0;
		
		addControl(node);
	}
	
	
	/**
	 * Right-column icon of the first optional row, at x 212 and top 236, paired with
	 * addVolumeOutput.
	 */
	private void addVolumeIcon(boolean bVisible)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName		      		= "ivVolume";
		node.m_strClass	          		= "AxisPushImage";
		node.m_bVisible               	= bVisible;
		node.m_nLeft                  	= 212;
		node.m_nTop                   	= 236;
		node.m_nWidth                 	= 28;
		node.m_nHeight                	= 28;
		node.m_strImage        			= "icon_push_geo.png";		
		
		addControl(node);
	}

	
	/**
	 * Same style settings as addStartOutput, moved to x 240 so it ends at the right margin of 380.
	 */
	private void addVolumeOutput(boolean bVisible, String strData)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opVolume";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= bVisible;
        node.m_nLeft                  	= 240;
        node.m_nTop                   	= 236;
        node.m_nWidth                 	= 140;
        node.m_nHeight                	= 28;
		
        node.m_strData              	= strData;		
        node.m_nTextColor         		= 2;
        node.m_nTextSize          		= 17;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 2;
        node.m_nTextVerticalAlign       = 0;
        node.m_bComma              		= true;
        node.m_nConditional           	= 0;
        node.m_nContrast              	= 0;
		
		addControl(node);
	}

	
	/**
	 * Left-column icon of the second optional row. Its top of 268 leaves 4 pixels below the first
	 * row's bottom at 236+28=264.
	 */
	private void addHighIcon(boolean bVisible)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName		      		= "ivHigh";
		node.m_strClass	          		= "AxisPushImage";
		node.m_bVisible               	= bVisible;
		node.m_nLeft                  	= 20;
		node.m_nTop                   	= 268;
		node.m_nWidth                 	= 28;
		node.m_nHeight                	= 28;
		node.m_strImage        			= "icon_push_go.png";		
		
		addControl(node);
	}

	
	/**
	 * Same style settings as the other optional outputs, placed at x 48 in the second row.
	 */
	private void addHighOutput(boolean bVisible, String strData)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opHigh";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= bVisible;
        node.m_nLeft                  	= 48;
        node.m_nTop                   	= 268;
        node.m_nWidth                 	= 140;
        node.m_nHeight                	= 28;
		
        node.m_strData              	= strData;		
        node.m_nTextColor         		= 2;
        node.m_nTextSize          		= 17;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 2;
        node.m_nTextVerticalAlign       = 0;
        node.m_bComma              		= true;
        node.m_nConditional           	= 0;
        node.m_nContrast              	= 0;
		
		addControl(node);
	}
	
	

	/**
	 * Right-column icon of the second optional row, paired with addLowOutput.
	 */
	private void addLowIcon(boolean bVisible)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName		      		= "ivLow";
		node.m_strClass	          		= "AxisPushImage";
		node.m_bVisible               	= bVisible;
		node.m_nLeft                  	= 212;
		node.m_nTop                   	= 268;
		node.m_nWidth                 	= 28;
		node.m_nHeight                	= 28;
		node.m_strImage        			= "icon_push_jeo.png";		
		
		addControl(node);
	}

	
	/**
	 * Mirrors addHighOutput, moved to the right column at x 240.
	 */
	private void addLowOutput(boolean bVisible, String strData)
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName                	= "opLow";
		node.m_strClass               	= "AxisPushOutput";
        node.m_bVisible               	= bVisible;
        node.m_nLeft                  	= 240;
        node.m_nTop                   	= 268;
        node.m_nWidth                 	= 140;
        node.m_nHeight                	= 28;
		
        node.m_strData              	= strData;		
        node.m_nTextColor         		= 2;
        node.m_nTextSize          		= 17;
        node.m_nFontStyle       		= 1;
        node.m_nTextHorizontalAlign     = 2;
        node.m_nTextVerticalAlign       = 0;
        node.m_bComma              		= true;
        node.m_nConditional           	= 0;
        node.m_nContrast              	= 0;
		
		addControl(node);
	}
	
	
	/**
	 * Bottom-left button spanning x 21 to 191, with a fixed label. Unlike close and cancel, it
	 * navigates before closing.
	 */
	private void addOkButton()
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName              	= "opOk";
		node.m_strClass	            	= "AxisPushButton";
		node.m_bVisible               	= true;
		node.m_nLeft                  	= 21;
	    node.m_nTop                   	= 352;
	    node.m_nWidth                 	= 170;
	    node.m_nHeight                	= 60;
		node.m_strImage        			= "btn_pop2.9.png";
		node.m_strDnImage        		= "btn_pop2_dn.9.png";
		node.m_strText              	= "현재가";
		node.m_nTextColor         		= 192;
        node.m_nTextSize          		= 19;
        node.m_nFontStyle       		= 3;
        node.m_nTextHorizontalAlign     = 0;
        node.m_nTextVerticalAlign       = 0;
		
		
		AxisPushOnClickListener onClickListener = new AxisPushOnClickListener() 
		{
			@Override
			public void onClick() 
			{
				// Checks the main activity first. When it exists, field 2 is recorded in
				// HistoryManager and the main view switches to "2100", and then dismiss below
				// closes the dialog.
				if(MainActivity.sharedActivity() != null)
				{
					HistoryManager.getInstance().addHistory(getData(2));
					MainActivity.sharedActivity().getManagementScreen().changeMainView("2100");
				}
				else if(PushActivity.sharedActivity() != null)
				{
					// Reached only when there is no main activity but a push activity exists. It
					// starts the main activity with the same view id and field 2, and returns, so
					// dismiss below is not called on this path.
					PushActivity.sharedActivity().startMainActivity("2100", getData(2));
					return;
				}
					
				// Runs after the main-activity path. It also runs when neither activity exists, in
				// which case the button only closes the dialog.
				dismiss();
			}
		};
		
		addControl(node, onClickListener);
	}

	
	/**
	 * Bottom-right button spanning x 210 to 380, with a fixed label. Its listener only dismisses,
	 * the same as the close button.
	 */
	private void addCancelButton()
	{
		AxisPushNode node = new AxisPushNode();
		node.m_strName              	= "opCancel";
		node.m_strClass	            	= "AxisPushButton";
		node.m_bVisible               	= true;
		node.m_nLeft                  	= 210;
	    node.m_nTop                   	= 352;
	    node.m_nWidth                 	= 170;
	    node.m_nHeight                	= 60;
		node.m_strImage        			= "btn_pop_02.9.png";
		node.m_strDnImage        		= "btn_pop_02_dn.9.png";
		node.m_strText              	= "닫기";
		node.m_nTextColor         		= 3;
        node.m_nTextSize          		= 19;
        node.m_nFontStyle       		= 3;
        node.m_nTextHorizontalAlign     = 0;
        node.m_nTextVerticalAlign       = 0;
		
		AxisPushOnClickListener onClickListener = new AxisPushOnClickListener() 
		{
			@Override
			public void onClick() 
			{
				dismiss();
			}
		};
		
		addControl(node, onClickListener);
	}
	
	
}
