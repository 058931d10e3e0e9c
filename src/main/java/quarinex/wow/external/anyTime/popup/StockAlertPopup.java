/*
 * Builds the stock-alert push popup from the message fields the base class returns through
 * getData. After super.initData, initData adds a background, a fixed title and a close button. It
 * then adds the message title, name, price, code, change and rate outputs, four icon-and-value
 * pairs for start, volume, high and low, and two bottom buttons. Each add method fills one
 * AxisPushNode with fixed geometry and styling and passes it to addControl. Numeric outputs put
 * their value in m_strData with comma formatting, not in m_strText. The OK listener reads
 * getData(2) again on click to open a screen for that code.
 */
package quarinex.wow.external.anyTime.popup;

import android.content.Context;

import axis.anytime.push.control.AxisPushNode;
import axis.anytime.push.control.AxisPushOnClickListener;

import app.bytes.HistoryManager;
import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.PushActivity;

/**
 * <pre>푸시 - 종목알림 팝업</pre>
 */
public class StockAlertPopup extends InvestAssistantDialog {
	public static final String FORM_NAME = "HH920012";
	public static final String LAND_FORM_NAME = "HH920022";
	public static final String CODE = "120";
	
	/**
	 * Besides serving as a public constant, this is the text shown in the popup's own title bar
	 * through addTitleOutput.
	 */
	public static final String NOTIFICATION_TITLE = "종목알림";
	public static final String NOTIFICATION_VIEW_INDEX = "3400";
	
	public StockAlertPopup(Context context) {
		super(context);
	}
	
	@Override
	public void initData(String isSell, String dataJsonArray, String keyValue) {
		// getData indices map as follows: 0 body title, 1 name, 2 code, 3 price, 5 change, 6 rate,
		// 7 start, 8 high, 9 low, 10 volume. The add calls below run in layout order, not index
		// order; price (3) is added before code (2), and volume (10) before high (8) and low (9).
		super.initData(isSell, dataJsonArray, keyValue);
		
		// 배경
		this.addBackground();
		
		// 타이틀
		this.addTitleOutput(NOTIFICATION_TITLE);
		
		// 닫기
		this.addCloseButton();
		
		// 제목
		this.addBodyTitleOutput(getData(0));
		
		// 종목명
		this.addNameOutput(getData(1));
		
		// 현재가
		this.addPriceOutput(getData(3));
		
		// 종목코드
		this.addCodeOutput(getData(2));
		
		// 전일대비
		this.addDiffOutput(getData(5));
		
		// 등락율
		this.addRateOutput(getData(6));
		
		// 시가
		String startValue = getData(7);
		// A null or empty value still adds both the icon and the value node, only with visible set
		// to false, so every optional control exists either way. Example: getData(7) returns a
		// zero-length string, so addStartIcon(false) and addStartValue(false, that string) run.
		if (startValue != null && startValue.length() > 0) {
			this.addStartIcon(true);
			this.addStartValue(true, startValue);
		} else {
			this.addStartIcon(false);
			// In this branch startValue is null or empty, and it is still stored as the hidden
			// node's data.
			this.addStartValue(false, startValue);
		}
		
		// 거래량
		String volumeValue = getData(10);
		// Volume uses the same null-or-empty test. Its pair sits on the same row as the start
		// price, at left 212 and 240, top 236.
		if (volumeValue != null && volumeValue.length() > 0) {
			this.addVolumeIcon(true);
			this.addVolumeValue(true, volumeValue);
		} else {
			this.addVolumeIcon(false);
			this.addVolumeValue(false, volumeValue);
		}
		
		// 고가
		String highValue = getData(8);
		// High uses the same test and sits on the second row at top 268, under the start price.
		if (highValue != null && highValue.length() > 0) {
			this.addHighIcon(true);
			this.addHighValue(true, highValue);
		} else {
			this.addHighIcon(false);
			this.addHighValue(false, highValue);
		}
		
		// 저가
		String lowValue = getData(9);
		// Low uses the same test and sits beside high, under volume.
		if (lowValue != null && lowValue.length() > 0) {
			this.addLowIcon(true);
			this.addLowValue(true, lowValue);
		} else {
			this.addLowIcon(false);
			this.addLowValue(false, lowValue);
		}
		
		// 현재가
		this.addOkButton();
		
		// 닫기
		this.addCancelButton();
	}
	
	/**
	 * <pre>팝업 배경 이미지 추가</pre> 
	 */
	private void addBackground() {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "ivBg";
		mAxisPushNode.m_strClass = "AxisPushImage";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 0;
		mAxisPushNode.m_nTop = 0;
		mAxisPushNode.m_nWidth = 400;
		// The 400 x 422 background frames all controls; the bottom buttons end at 352 + 60 = 412.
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
		// title receives NOTIFICATION_TITLE from initData.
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
		// Spanning 300 to 380, the close button overlaps the title area (20 + 300 = 320) by 20
		// units.
		mAxisPushNode.m_nLeft = 300;
		mAxisPushNode.m_nTop = 15;
		mAxisPushNode.m_nWidth = 80;
		mAxisPushNode.m_nHeight = 60;
		mAxisPushNode.m_strImage = "pop_x.png";
		mAxisPushNode.m_strDnImage = "pop_x_dn.png";
		
		this.addControl(mAxisPushNode, new AxisPushOnClickListener() {
			@Override
			public void onClick(){
				// Dismisses only, the same as the bottom cancel button.
				dismiss();
			}
		});
	}
	
	
	
	/**
	 * <pre>본문 타이틀 추가</pre> 
	 * @param bodyTitle - 메시지 제목 
	 */
	private void addBodyTitleOutput(String bodyTitle) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opBodyTitle";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 20;
		// The body title starts at top 90, right where the 90-high title band ends, and spans 20
		// to 380.
		mAxisPushNode.m_nTop = 90;
		mAxisPushNode.m_nWidth = 360;
		mAxisPushNode.m_nHeight = 56;
		mAxisPushNode.m_strText = bodyTitle;
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextSize = 20;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 0;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>종목명 추가</pre> 
	 * @param name - 종목명
	 */
	private void addNameOutput(String name) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opName";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 20;
		// Name (20 to 210) and price (200 to 380) share the row at top 161 and overlap by 10
		// units.
		mAxisPushNode.m_nTop = 161;
		mAxisPushNode.m_nWidth = 190;
		mAxisPushNode.m_nHeight = 41;
		mAxisPushNode.m_strText = name;
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextSize = 20;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 1;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		
		this.addControl(mAxisPushNode);
	}
	
	/**
	 * <pre>현재가 추가</pre> 
	 * @param price - 현재가
	 */
	private void addPriceOutput(String price) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opPrice";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 200;
		mAxisPushNode.m_nTop = 161;
		mAxisPushNode.m_nWidth = 180;
		mAxisPushNode.m_nHeight = 41;
		// The price goes into m_strData together with the comma flag and the up/down colours,
		// while the name and code use m_strText.
		mAxisPushNode.m_strData = price;
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextUpColor = 107;
		mAxisPushNode.m_nTextDownColor = 108;
		mAxisPushNode.m_nTextSize = 24;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 2;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		mAxisPushNode.m_bComma = true;
		mAxisPushNode.m_nConditional = 3;
		mAxisPushNode.m_nContrast = 0;
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>종목코드 추가</pre> 
	 * @param code - 종목코드
	 */
	private void addCodeOutput(String code) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opCode";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 20;
		// The code row starts at top 202 = 161 + 41, directly below the name and price row.
		mAxisPushNode.m_nTop = 202;
		mAxisPushNode.m_nWidth = 190;
		mAxisPushNode.m_nHeight = 30;
		mAxisPushNode.m_strText = code;
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextSize = 18;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 1;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>전일대비 추가</pre> 
	 * @param diff - 전일대비 금액 
	 */
	private void addDiffOutput(String diff) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opDiff";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = true;
		// Change spans 165 to 265 and rate spans 265 to 380, so they abut; the code output (20 to
		// 210) overlaps change by 45 units horizontally.
		mAxisPushNode.m_nLeft = 165;
		mAxisPushNode.m_nTop = 202;
		mAxisPushNode.m_nWidth = 100;
		mAxisPushNode.m_nHeight = 30;
		mAxisPushNode.m_strData = diff;
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextUpColor = 107;
		mAxisPushNode.m_nTextDownColor = 108;
		mAxisPushNode.m_nTextSize = 16;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 2;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		mAxisPushNode.m_bComma = true;
		// Change is the only numeric output here with m_nContrast 1, and it uses m_nConditional 0,
		// unlike price (3) and rate (2).
		mAxisPushNode.m_nConditional = 0;
		mAxisPushNode.m_nContrast = 1;
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>등락율 추가</pre> 
	 * @param rate - 등락율
	 */
	private void addRateOutput(String rate) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opRate";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 265;
		mAxisPushNode.m_nTop = 202;
		mAxisPushNode.m_nWidth = 115;
		mAxisPushNode.m_nHeight = 30;
		mAxisPushNode.m_strData = rate;
		// Rate is the only output with a format mask; the other numeric outputs set only the comma
		// flag.
		mAxisPushNode.m_strFormatMasking = "0%";
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextUpColor = 107;
		mAxisPushNode.m_nTextDownColor = 108;
		mAxisPushNode.m_nTextSize = 16;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 2;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		mAxisPushNode.m_bComma = true;
		mAxisPushNode.m_nConditional = 2;
		mAxisPushNode.m_nContrast = 0;
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>시가 심볼 추가</pre> 
	 * @param isStartOutput - true면 해당 심볼을 노출 
	 */
	private void addStartIcon(boolean isStartOutput) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "ivStart";
		mAxisPushNode.m_strClass = "AxisPushImage";
		// Visibility comes from initData's null-or-empty test on getData(7); a hidden icon is
		// still added as a control.
		mAxisPushNode.m_bVisible = isStartOutput;
		mAxisPushNode.m_nLeft = 20;
		// The icon is 28 x 28 at left 20, and its value starts at 48 = 20 + 28, so the two sit
		// side by side.
		mAxisPushNode.m_nTop = 236;
		mAxisPushNode.m_nWidth = 28;
		mAxisPushNode.m_nHeight = 28;
		mAxisPushNode.m_strImage = "icon_push_si.png";
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>시가 추가</pre> 
	 * @param isStartOutput - true면 시가를 노출한다. 
	 */
	private void addStartValue(boolean isStartOutput, String startStr) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opStart";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = isStartOutput; 
		// The value spans 48 to 188, ending before the volume icon at 212.
		mAxisPushNode.m_nLeft = 48;
		mAxisPushNode.m_nTop = 236;
		mAxisPushNode.m_nWidth = 140;
		mAxisPushNode.m_nHeight = 28;
		mAxisPushNode.m_strData = startStr;
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextSize = 17;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 2;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		mAxisPushNode.m_bComma = true;
		mAxisPushNode.m_nConditional = 0;
		mAxisPushNode.m_nContrast = 0;
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>거래량 심볼 추가</pre> 
	 * @param isVolumeOutput - true면 해당 심볼을 노출 
	 */
	private void addVolumeIcon(boolean isVolumeOutput) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "ivVolume";
		mAxisPushNode.m_strClass = "AxisPushImage";
		mAxisPushNode.m_bVisible = isVolumeOutput;
		// The volume icon spans 212 to 240, and its value runs from 240 to 380.
		mAxisPushNode.m_nLeft = 212;
		mAxisPushNode.m_nTop = 236;
		mAxisPushNode.m_nWidth = 28;
		mAxisPushNode.m_nHeight = 28;
		mAxisPushNode.m_strImage = "icon_push_geo.png";
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>거래량 추가</pre> 
	 * @param isVolumeOutput - true면 거래량을 노출한다. 
	 */
	private void addVolumeValue(boolean isVolumeOutput, String volumeStr) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opVolume";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = isVolumeOutput; 
		mAxisPushNode.m_nLeft = 240;
		mAxisPushNode.m_nTop = 236;
		mAxisPushNode.m_nWidth = 140;
		mAxisPushNode.m_nHeight = 28;
		mAxisPushNode.m_strData = volumeStr;
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextSize = 17;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 2;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		mAxisPushNode.m_bComma = true;
		mAxisPushNode.m_nConditional = 0;
		mAxisPushNode.m_nContrast = 0;
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>고가 심볼 추가</pre> 
	 * @param isHighOutput - true면 해당 심볼을 노출 
	 */
	private void addHighIcon(boolean isHighOutput) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "ivHigh";
		mAxisPushNode.m_strClass = "AxisPushImage";
		mAxisPushNode.m_bVisible = isHighOutput;
		mAxisPushNode.m_nLeft = 20;
		// The second row's top 268 = 236 + 28 + 4 leaves a 4-unit gap below the first row.
		mAxisPushNode.m_nTop = 268;
		mAxisPushNode.m_nWidth = 28;
		mAxisPushNode.m_nHeight = 28;
		mAxisPushNode.m_strImage = "icon_push_go.png";
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>고가 추가</pre> 
	 * @param isHighOutput - true면 고가를 노출한다. 
	 */
	private void addHighValue(boolean isHighOutput, String highStr) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opHigh";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = isHighOutput; 
		mAxisPushNode.m_nLeft = 48;
		mAxisPushNode.m_nTop = 268;
		mAxisPushNode.m_nWidth = 140;
		mAxisPushNode.m_nHeight = 28;
		mAxisPushNode.m_strData = highStr;
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextSize = 17;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 2;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		mAxisPushNode.m_bComma = true;
		mAxisPushNode.m_nConditional = 0;
		mAxisPushNode.m_nContrast = 0;
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>저가 심볼 추가</pre> 
	 * @param isLowOutput - true면 해당 심볼을 노출 
	 */
	private void addLowIcon(boolean isLowOutput) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "ivLow";
		mAxisPushNode.m_strClass = "AxisPushImage";
		mAxisPushNode.m_bVisible = isLowOutput;
		mAxisPushNode.m_nLeft = 212;
		// The low pair uses the same lefts as the volume pair (212 and 240), one row lower.
		mAxisPushNode.m_nTop = 268;
		mAxisPushNode.m_nWidth = 28;
		mAxisPushNode.m_nHeight = 28;
		mAxisPushNode.m_strImage = "icon_push_jeo.png";
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>저가 추가</pre> 
	 * @param isLowOutput - true면 저가를 노출한다. 
	 */
	private void addLowValue(boolean isLowOutput, String lowStr) {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opLow";
		mAxisPushNode.m_strClass = "AxisPushOutput";
		mAxisPushNode.m_bVisible = isLowOutput; 
		mAxisPushNode.m_nLeft = 240;
		mAxisPushNode.m_nTop = 268;
		mAxisPushNode.m_nWidth = 140;
		mAxisPushNode.m_nHeight = 28;
		mAxisPushNode.m_strData = lowStr;
		mAxisPushNode.m_nTextColor = 2;
		mAxisPushNode.m_nTextSize = 17;
		mAxisPushNode.m_nFontStyle = 1;
		mAxisPushNode.m_nTextHorizontalAlign = 2;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		mAxisPushNode.m_bComma = true;
		mAxisPushNode.m_nConditional = 0;
		mAxisPushNode.m_nContrast = 0;
		
		this.addControl(mAxisPushNode);
	}
	
	
	/**
	 * <pre>현재가 버튼 추가</pre> 
	 */
	private void addOkButton() {
		AxisPushNode mAxisPushNode = new AxisPushNode();
		mAxisPushNode.m_strName = "opOk";
		mAxisPushNode.m_strClass = "AxisPushButton";
		mAxisPushNode.m_bVisible = true;
		mAxisPushNode.m_nLeft = 21;
		mAxisPushNode.m_nTop = 352;
		mAxisPushNode.m_nWidth = 170;
		mAxisPushNode.m_nHeight = 60;
		mAxisPushNode.m_strImage = "btn_pop2.9.png";
		mAxisPushNode.m_strDnImage = "btn_pop2_dn.9.png";
		mAxisPushNode.m_strText = "현재가";
		mAxisPushNode.m_nTextColor = 192;
		mAxisPushNode.m_nTextSize = 19;
		mAxisPushNode.m_nFontStyle = 3;
		mAxisPushNode.m_nTextHorizontalAlign = 0;
		mAxisPushNode.m_nTextVerticalAlign = 0;
		
		this.addControl(mAxisPushNode, new AxisPushOnClickListener() {
			@Override
			public void onClick() {
				// Cases are checked in order. With a main activity, the code is recorded in
				// history, the main view is changed, and control falls through to dismiss. With
				// only a push activity, the main activity is started with the screen and code, and
				// the method returns without dismissing. With neither, it only dismisses.
				if (MainActivity.sharedActivity() != null) {
					// getData(2) is read when the button is clicked, the same code index shown by
					// addCodeOutput.
					HistoryManager.getInstance().addHistory(getData(2));
					
					// 현재가 화면 2100 화면으로 이동
					MainActivity.sharedActivity().getManagementScreen().changeMainView("2100");
				} else if (PushActivity.sharedActivity() != null) {
					// 메인 엑티비티로 넘어가면서 현재가 화면으로 이동
					PushActivity.sharedActivity().startMainActivity("2100", getData(2));
					// This return skips the dismiss below, so the popup is left open while the
					// main activity starts.
					return;
				}
				
				// Reached after the main-activity branch and when neither activity exists.
				dismiss();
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
		
		// Cancel only dismisses, the same as the top close button.
		this.addControl(mAxisPushNode, new AxisPushOnClickListener() {
			@Override
			public void onClick(){
				dismiss();
			}
		});
	}

	
}
