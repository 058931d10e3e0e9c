/*
 * Price-capture alert popup built entirely in code: initData first runs the base setup, then adds
 * controls one at a time as AxisPushNode descriptions positioned on a 400 by 422 background. Each
 * value field reads one slot of the pushed data through getData, while labels and the title use
 * fixed text. The close and cancel buttons only dismiss, which leads into the base class's onStop
 * cleanup; the OK button hands the slot-4 value to the main screen through whichever shared
 * activity exists.
 */
package quarinex.wow.external.anyTime.popup;

import android.content.Context;

import axis.anytime.push.control.AxisPushNode;
import axis.anytime.push.control.AxisPushOnClickListener;

import app.bytes.HistoryManager;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.PushActivity;

public class PriceAlertDialog extends InvestAssistantDialog 
{
	/**
	 * The alarm code InvestAssistantDialog.createDialog compares against to build this class.
	 */
	public static final String CODE = "100";
	public static final String NOTIFICATION_VIEW_INDEX = "3400";
	public static final String NOTIFICATION_TITLE = "시세포착";
	public static final String FORM_NAME = "HH920011";
	public static final String LAND_FORM_NAME = "HH920021";

	public PriceAlertDialog(Context context) 
	{
		super(context);
	}

	@Override
	public void initData(String formName, String contents, String time)
	{
		// Runs before any control is added; in InvestAssistantDialog it also opens the push popup
		// in PushActivity.
		super.initData(formName, contents, time);
		
		addBackgroundImage();
		addTitleOutput("시세포착");
		addCloseButton();
		addTimeIcon();
		// Slots 1 to 9 are read except 6, and price (slot 5) is added before the slot-4 control,
		// so control order does not follow slot order; slot 4 is also what the OK button passes
		// on.
		addTimeOutput(getData(1));
		addTextOutput(getData(2));
		addNameOutput(getData(3));
		addPriceOutput(getData(5));
		addOpCodeOutput(getData(4));
		addDiffOutput(getData(7));
		addRateOutput(getData(8));
		addVolumeLabel();
		addVolumeOutput(getData(9));
		addOkButton();
		addCancelButton();
	}
	
	/**
	 * Spans the full 400 by 422 area from 0,0 and is added first; every other control is placed
	 * inside these bounds.
	 */
	private void addBackgroundImage()
	{
		AxisPushNode ivBg = new AxisPushNode();
		ivBg.m_strName = "ivBg";
		ivBg.m_strClass = "AxisPushImage";
		ivBg.m_bVisible = true;
		ivBg.m_nLeft = 0;
		ivBg.m_nTop = 0;
		ivBg.m_nWidth = 400;
		ivBg.m_nHeight = 422;
		ivBg.m_strImage = "push_pop_bg.9.png";
		addControl(ivBg);
	} 
	
	private void addTitleOutput(String title)
	{
		AxisPushNode opTitle = new AxisPushNode();
		opTitle.m_strName = "opTitle";
		opTitle.m_strClass = "AxisPushOutput";
		opTitle.m_bVisible = true;
		opTitle.m_nLeft = 20;
		opTitle.m_nTop = 0;
		opTitle.m_nWidth = 300;
		opTitle.m_nHeight = 90;
		opTitle.m_strText = title;
		opTitle.m_nTextColor = 192;
		opTitle.m_nTextSize = 22;
		opTitle.m_nFontStyle = 1;
		opTitle.m_nTextHorizontalAlign = 1;
		opTitle.m_nTextVerticalAlign = 0;
		addControl(opTitle);
	}

	/**
	 * Sits at 300 to 380 horizontally, just right of the 300-wide title; tapping it only
	 * dismisses.
	 */
	private void addCloseButton()
	{
		AxisPushNode opClose = new AxisPushNode();
		opClose.m_strName = "opClose";
		opClose.m_strClass = "AxisPushButton";
		opClose.m_bVisible = true;
		opClose.m_nLeft = 300;
		opClose.m_nTop = 15;
		opClose.m_nWidth = 80;
		opClose.m_nHeight = 60;
		opClose.m_strImage = "pop_x.png";
		opClose.m_strDnImage = "pop_x_dn.png";
		addControl(opClose, new AxisPushOnClickListener() 
		{
			@Override
			public void onClick()
			{
				 dismiss();
			}
		});
	}
	
	private void addTimeIcon()
	{
		AxisPushNode ivTime = new AxisPushNode();
		ivTime.m_strName = "ivTime";
		ivTime.m_strClass = "AxisPushImage";
		ivTime.m_bVisible = true;
		// Ends at 155, exactly where the time output begins, so icon and time read as one unit.
		ivTime.m_nLeft = 129;
		ivTime.m_nTop = 105;
		ivTime.m_nWidth = 26;
		ivTime.m_nHeight = 26;
		ivTime.m_strImage = "icon_push_time.png";
		addControl(ivTime);
	}
	
	private void addTimeOutput(String time)
	{
		AxisPushNode opTime = new AxisPushNode();
		opTime.m_strName = "opTime";
		opTime.m_strClass = "AxisPushOutput";
		opTime.m_bVisible = true;
		
		opTime.m_nLeft = 155;
		opTime.m_nTop = 90;
		opTime.m_nWidth = 235;
		opTime.m_nHeight = 58;
		
		// The raw slot-1 value goes to m_strData and m_strFormatMasking sets the displayed
		// pattern, unlike the title, which uses m_strText.
		opTime.m_strData = time;
		opTime.m_strFormatMasking = "99:99 현재";
		opTime.m_nTextColor = 2;
		opTime.m_nTextSize = 18;
		opTime.m_nFontStyle = 1;
		opTime.m_nTextHorizontalAlign = 1;
		opTime.m_nTextVerticalAlign = 0;
		addControl(opTime);
	}
	
	private void addTextOutput(String text)
	{
		AxisPushNode opText = new AxisPushNode();
		opText.m_strName = "opText";
		opText.m_strClass = "AxisPushOutput";
		opText.m_bVisible = true;
		// Spans 20 to 380, the full width between the side margins used by the other rows.
		opText.m_nLeft = 20;
		opText.m_nTop = 131;
		opText.m_nWidth = 360;
		opText.m_nHeight = 53;
		opText.m_strData = text;
		opText.m_nTextColor = 137;
		opText.m_nTextSize = 18;
		opText.m_nFontStyle = 1;
		opText.m_nTextHorizontalAlign = 0;
		opText.m_nTextVerticalAlign = 0;
		addControl(opText);
	}
	
	private void addNameOutput(String name)
	{
		AxisPushNode opName = new AxisPushNode();
		opName.m_strName = "opName";
		opName.m_strClass = "AxisPushOutput";
		opName.m_bVisible = true;
		// Name and price split the row at top 199 into two 180-wide halves, 20 to 200 and 200 to
		// 380.
		opName.m_nLeft = 20;
		opName.m_nTop = 199;
		opName.m_nWidth = 180;
		opName.m_nHeight = 41;
		opName.m_strData = name;
		opName.m_nTextColor = 2;
		opName.m_nTextSize = 20;
		opName.m_nFontStyle = 1;
		opName.m_nTextHorizontalAlign = 1;
		opName.m_nTextVerticalAlign = 0;
		addControl(opName);
	}
	
	
	private void addPriceOutput(String price)
	{
		AxisPushNode opPrice = new AxisPushNode();
		opPrice.m_strName = "opPrice";
		opPrice.m_strClass = "AxisPushOutput";
		opPrice.m_bVisible = true;
		opPrice.m_nLeft = 200;
		opPrice.m_nTop = 199;
		opPrice.m_nWidth = 180;
		opPrice.m_nHeight = 41;
		opPrice.m_strData = price;
		opPrice.m_nTextColor = 2;
		// Price, diff and rate all set up and down colors and comma grouping, but each with a
		// different m_nConditional and m_nContrast pair, so a change to one field's values does
		// not carry over to the others.
		opPrice.m_nTextUpColor = 107;
		opPrice.m_nTextDownColor = 108;
		opPrice.m_nTextSize = 24;
		opPrice.m_nFontStyle = 1;
		opPrice.m_nTextHorizontalAlign = 2;
		opPrice.m_nTextVerticalAlign = 0;
		opPrice.m_bComma = true;
		opPrice.m_nConditional = 3;
		opPrice.m_nContrast = 0;
		addControl(opPrice);
	}
	
	private void addOpCodeOutput(String opCode)
	{
		AxisPushNode opOpCode = new AxisPushNode();
		opOpCode.m_strName = "opCode";
		opOpCode.m_strClass = "AxisPushOutput";
		opOpCode.m_bVisible = true;
		// The row at top 240 holds this code, the diff from 165 to 265 and the rate from 265 to
		// 380.
		opOpCode.m_nLeft = 20;
		opOpCode.m_nTop = 240;
		opOpCode.m_nWidth = 180;
		opOpCode.m_nHeight = 30;
		opOpCode.m_strData = opCode;
		opOpCode.m_nTextColor = 2;
		opOpCode.m_nTextSize = 18;
		opOpCode.m_nFontStyle = 1;
		opOpCode.m_nTextHorizontalAlign = 1;
		opOpCode.m_nTextVerticalAlign = 0;
		addControl(opOpCode);
	}

	
	private void addDiffOutput(String diff)
	{
		AxisPushNode opDiff = new AxisPushNode();
		opDiff.m_strName = "opDiff";
		opDiff.m_strClass = "AxisPushOutput";
		opDiff.m_bVisible = true;
		opDiff.m_nLeft = 165;
		opDiff.m_nTop = 240;
		opDiff.m_nWidth = 100;
		opDiff.m_nHeight = 30;
		opDiff.m_strData = diff;
		opDiff.m_nTextColor = 2;
		opDiff.m_nTextUpColor = 107;
		opDiff.m_nTextDownColor = 108;
		opDiff.m_nTextSize = 16;
		opDiff.m_nFontStyle = 1;
		opDiff.m_nTextHorizontalAlign = 2;
		opDiff.m_nTextVerticalAlign = 0;
		opDiff.m_bComma = true;
		opDiff.m_nConditional = 0;
		opDiff.m_nContrast = 1;
		addControl(opDiff);
	}
	
	private void addRateOutput(String rate)
	{
		AxisPushNode opRate = new AxisPushNode();
		opRate.m_strName = "opRate";
		opRate.m_strClass = "AxisPushOutput";
		opRate.m_bVisible = true;
		opRate.m_nLeft = 265;
		opRate.m_nTop = 240;
		opRate.m_nWidth = 115;
		opRate.m_nHeight = 30;
		opRate.m_strData = rate;
		opRate.m_strFormatMasking = "0%";
		opRate.m_nTextColor = 2;
		opRate.m_nTextUpColor = 107;
		opRate.m_nTextDownColor = 108;
		opRate.m_nTextSize = 16;
		opRate.m_nFontStyle = 1;
		opRate.m_nTextHorizontalAlign = 2;
		opRate.m_nTextVerticalAlign = 0;
		opRate.m_bComma = true;
		opRate.m_nConditional = 2;
		opRate.m_nContrast = 0;
		addControl(opRate);
	}
	
	private void addVolumeLabel()
	{
		AxisPushNode lbVolume = new AxisPushNode();
		lbVolume.m_strName = "lbVolume";
		lbVolume.m_strClass = "AxisPushOutput";
		lbVolume.m_bVisible = true;
		lbVolume.m_nLeft = 20;
		lbVolume.m_nTop = 270;
		lbVolume.m_nWidth = 180;
		lbVolume.m_nHeight = 30;
		// The label uses m_strText for fixed wording, while opVolume beside it at left 200 takes
		// pushed slot-9 data through m_strData.
		lbVolume.m_strText = "거래량";
		lbVolume.m_nTextColor = 2;
		lbVolume.m_nTextSize = 18;
		lbVolume.m_nFontStyle = 1;
		lbVolume.m_nTextHorizontalAlign = 1;
		lbVolume.m_nTextVerticalAlign = 0;
		addControl(lbVolume);
	}
	
	private void addVolumeOutput(String volume)
	{
		AxisPushNode opVolume = new AxisPushNode();
		opVolume.m_strName = "opVolume";
		opVolume.m_strClass = "AxisPushOutput";
		opVolume.m_bVisible = true;
		
		opVolume.m_nLeft = 200;
		opVolume.m_nTop = 270;
		opVolume.m_nWidth = 180;
		opVolume.m_nHeight = 30;
		
		opVolume.m_strData = volume;
		opVolume.m_nTextColor = 2;
		opVolume.m_nTextSize = 18;
		opVolume.m_nFontStyle = 1;
		opVolume.m_nTextHorizontalAlign = 2;
		opVolume.m_nTextVerticalAlign = 0;
		opVolume.m_bComma = true;
		opVolume.m_nConditional = 0;
		opVolume.m_nContrast = 0;
		addControl(opVolume);
	}
	
	private void addOkButton()
	{
		AxisPushNode opOk = new AxisPushNode();
		opOk.m_strName = "opOk";
		opOk.m_strClass = "AxisPushButton";
		opOk.m_bVisible = true;
		// Both buttons share the row at top 352, 60 high and ending at 412 inside the 422-high
		// background: OK spans 21 to 191, cancel 210 to 380.
		opOk.m_nLeft = 21;
		opOk.m_nTop = 352;
		opOk.m_nWidth = 170;
		opOk.m_nHeight = 60;
		opOk.m_strImage = "btn_pop2.9.png";
		opOk.m_strDnImage = "btn_pop2_dn.9.png";
		opOk.m_strText = "현재가";
		opOk.m_nTextColor = 192;
		opOk.m_nTextSize = 19;
		opOk.m_nFontStyle = 3;
		opOk.m_nTextHorizontalAlign = 0;
		opOk.m_nTextVerticalAlign = 0;
		addControl(opOk, new AxisPushOnClickListener() 
		{
			@Override
			public void onClick() 
			{
				// With MainActivity alive, slot 4 is recorded in HistoryManager, the main view
				// switches to "2100" and the dialog is dismissed; with only PushActivity, it
				// launches the main activity with "2100" and slot 4; with neither, the click just
				// dismisses.
				if(MainActivity.sharedActivity() != null)
				{
					HistoryManager.getInstance().addHistory(getData(4));
					MainActivity.sharedActivity().getManagementScreen().changeMainView("2100");
				}
				else if(PushActivity.sharedActivity() != null)
				{
					PushActivity.sharedActivity().startMainActivity("2100", getData(4));
					// This path returns without dismissing, so the dialog stays open while
					// PushActivity starts the main activity.
					return;
				}

				dismiss();
			}
		});
	}
	
	private void addCancelButton()
	{
		AxisPushNode opOk = new AxisPushNode();
		// Registered as "opCancel" although the local is named opOk; tapping it only dismisses,
		// like the close button.
		opOk.m_strName = "opCancel";
		opOk.m_strClass = "AxisPushButton";
		opOk.m_bVisible = true;
		opOk.m_nLeft = 210;
		opOk.m_nTop = 352;
		opOk.m_nWidth = 170;
		opOk.m_nHeight = 60;
		opOk.m_strImage = "btn_pop_02.9.png";
		opOk.m_strDnImage = "btn_pop_02_dn.9.png";
		opOk.m_strText = "닫기";
		opOk.m_nTextColor = 3;
		opOk.m_nTextSize = 19;
		opOk.m_nFontStyle = 3;
		opOk.m_nTextHorizontalAlign = 0;
		opOk.m_nTextVerticalAlign = 0;
		addControl(opOk, new AxisPushOnClickListener() 
		{
			@Override
			public void onClick() 
			{
				 dismiss();
			}
		});
	}
}
