/*
 * Builds a fixed-layout push popup out of AxisPushNode descriptions. initData first passes the
 * form name, data and key to the base class, then adds a background image, an empty title, a top
 * close button and two bottom buttons. Each control is set up field by field and handed to
 * addControl. No message data is read here. The popup's only behaviour is in the click listeners,
 * which either dismiss it or, when only the push activity exists, ask that activity to start the
 * main activity.
 */
package quarinex.wow.external.anyTime.popup;

import android.content.Context;

import axis.anytime.push.control.AxisPushNode;
import axis.anytime.push.control.AxisPushOnClickListener;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.PushActivity;

/**
 * <pre>푸시 - 바로보기 팝업</pre>
 */
public class QuickViewPopup extends InvestAssistantDialog {
	public static final String FORM_NAME = "HH920013";
	public static final String LAND_FORM_NAME = "HH920023";
	public static final String CODE = "200";
	
	public static final String NOTIFICATION_TITLE = "";
	public static final String NOTIFICATION_VIEW_INDEX = "";

	public QuickViewPopup(Context context) {
		super(context);
	}
	
	@Override
	public void initData(String formName, String dataJsonArray, String keyValue) {
		super.initData(formName, dataJsonArray, keyValue);
		this.addBackground();
		// The title node is added with an empty string, so the opTitle output exists but carries
		// no text.
		this.addTitleOutput("");
		this.addCloseButton();
		
		this.addOkButton();
		this.addCancelButton();
	}

	/**
	 * <pre>팝업 배경 이미지 추가</pre> 
	 */
	private void addBackground(){
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "ivBg";
		mAxisPushNode.m_strClass = "AxisPushImage";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 0;
		mAxisPushNode.m_nTop = 0;
		// The 400 x 422 background frames every other control; the bottom buttons end at 352 + 60
		// = 412, leaving 10 units below them.
		mAxisPushNode.m_nWidth = 400;
		mAxisPushNode.m_nHeight = 422;
		mAxisPushNode.m_strImage = "push_pop_bg.9.png";
		
		this.addControl(mAxisPushNode);
	}

	/**
	 * <pre>팝업 타이틀 추가</pre> 
	 * @param title - 창 상단 제목
	 */
	private void addTitleOutput(String title) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opTitle";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 20;
		mAxisPushNode.m_nTop = 0;
		mAxisPushNode.m_nWidth = 300;
		mAxisPushNode.m_nHeight = 90;
		mAxisPushNode.m_strText = title;
		mAxisPushNode.m_nTextColor = 192;
		mAxisPushNode.m_nTextSize = 22;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 1;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		
		this.addControl(mAxisPushNode);
	}

	/**
	 * <pre>닫기 버튼 추가</pre> 
	 */
	private void addCloseButton() {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opClose";
		mAxisPushNode.m_strClass = "AxisPushButton";
		mAxisPushNode.m_bVisible = true;
		// The close button spans left 300 to 380, so it overlaps the title area (20 + 300 = 320)
		// by 20 units along the top band.
		mAxisPushNode.m_nLeft = 300;
		mAxisPushNode.m_nTop = 15;
		mAxisPushNode.m_nWidth = 80;
		mAxisPushNode.m_nHeight = 60;
		mAxisPushNode.m_strImage = "pop_x.png";
		mAxisPushNode.m_strDnImage = "pop_x_dn.png";
		
		// The top close button does nothing but dismiss; it behaves the same as the bottom cancel
		// button.
		this.addControl(mAxisPushNode, new AxisPushOnClickListener() {
			@Override
			public void onClick(){
				dismiss();
			}
		});
	}
	
	/**
	 * <pre>지금보기 버튼 추가</pre> 
	 */
	private void addOkButton() {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opOk";
		mAxisPushNode.m_strClass = "AxisPushButton";
		mAxisPushNode.m_bVisible = true;
		// OK and Cancel share top 352, width 170 and height 60; OK spans 21 to 191 and Cancel 210
		// to 380, both inside the 400-wide background.
		mAxisPushNode.m_nLeft = 21;
		mAxisPushNode.m_nTop = 352;
		mAxisPushNode.m_nWidth = 170;
		mAxisPushNode.m_nHeight = 60;
		mAxisPushNode.m_strImage = "btn_pop2.9.png";
		mAxisPushNode.m_strDnImage = "btn_pop2_dn.9.png";
		mAxisPushNode.m_strText = "지금보기";
		mAxisPushNode.m_nTextColor = 192;
		mAxisPushNode.m_nTextSize = 19;
		mAxisPushNode.m_nFontStyle = 3;
		mAxisPushNode.m_nTextHorizontalAlign = 0;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		
		this.addControl(mAxisPushNode, new AxisPushOnClickListener() {
			@Override
			public void onClick() {
				// The three cases are tested in order, so MainActivity wins when both activities
				// exist. With a main activity, the popup is dismissed and the method returns. With
				// only a push activity, startMainActivity is called with two empty strings and
				// this branch does not dismiss the popup. With neither, it only dismisses.
				if (MainActivity.sharedActivity() != null) {
					dismiss();
					return;
					
				} else if (PushActivity.sharedActivity() != null) {
					// 메인 엑티비티로 이동
					PushActivity.sharedActivity().startMainActivity("", "");
					
				} else {
					dismiss();
				}
			}
		});
	}
	
	
	/**
	 * <pre>닫기 버튼 추가</pre> 
	 */
	private void addCancelButton() {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opCancel";
		mAxisPushNode.m_strClass = "AxisPushButton";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 210;
		mAxisPushNode.m_nTop = 352;
		mAxisPushNode.m_nWidth = 170;
		mAxisPushNode.m_nHeight = 60;
		mAxisPushNode.m_strImage = "btn_pop_02.9.png";
		mAxisPushNode.m_strDnImage = "btn_pop_02_dn.9.png";
		mAxisPushNode.m_strText = "닫기";
		mAxisPushNode.m_nTextColor = 3;
		mAxisPushNode.m_nTextSize = 19;
		mAxisPushNode.m_nFontStyle = 3;
		mAxisPushNode.m_nTextHorizontalAlign = 0;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		
		this.addControl(mAxisPushNode, new AxisPushOnClickListener() {
			@Override
			public void onClick(){
				// Cancel only dismisses, the same as the top close button.
				dismiss();
			}
		});
	}
	
}
