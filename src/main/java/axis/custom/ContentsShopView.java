/*
 * Runs a content shop screen that lists products and handles a voucher purchase through a chain of
 * fixed-width text requests and their replies. The constructor builds a transparent FrameLayout,
 * then posts a message so the form and its list view are attached afterwards on the handler's
 * looper. The "HaveGotUsedCheck" trigger requests the product list, and the reply fills
 * m_arrListData and shows it. A voucher purchase sends PIVLGUNO; a successful reply starts the
 * billing flow. onInappPurchaseData then stores the purchase JSON and sends PIVLVIP2, and that
 * reply consumes non-subscription items using the purchase token from the stored JSON. Every reply
 * arrives in onStream and is routed by its unit key.
 */
package axis.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;
import axis.form.customs.AxPayContentsListView;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.bytes.TextUtils2;
import app.config.ProductInfo;
import app.billing.VoucherBilling;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import quarinex.wow.threetempo.MainActivity;

public class ContentsShopView extends AxisCustom {
	private static final String FORM_NAME = "HH320000";
	private int m_nFormIndex = -1; //폼을 생성해서 반환 받은 인덱스 값
	
	private static final int HANDLER_KEY_CREATE_VIEW = 1;

	private FrameLayout m_SubView = null;                    // View 생성 시 줄 전체 View
	private Rect m_Rect = null;                              // View 생성 시 크기를 받을 저장 변수 
	private Handler m_pHandler = null;                       // 오브젝트들을 받기 위한 쓰레드 핸들러

	/**
	 * Each request is sent with one of these keys, and onStream switches on axStream.unit to route
	 * the reply, so a key must stay the same on both sides and stay distinct from the others.
	 */
	private static final byte TRKEY_PIVLGUNO 	= 2;
	private static final byte TRKEY_PIVLVIP2 	= 4;
	private static final byte TRKEY_PIBOAPAY 	= 5;
	private static final byte TRKEY_PIBOPLST 	= 6;
	private static final byte TRKEY_PIWOPLST 	= 7;

	private static final String TR_PIVLGUNO		= "PIVLGUNO";
	private static final String TR_PIVLVIP2		= "PIVLVIP2";
	private static final String TR_PIBOAPAY		= "PIBOAPAY";
	private static final String TR_PIBOPLST		= "PIBOPLST";
	private static final String TR_PIWOPLST		= "PIWOPLST";
	
	/**
	 * Set by each list request and read by the list reply: "G" or "Q" shows the list, "P" consumes
	 * every listed item and clears the list, and blank or any other value drops the reply without
	 * showing it. Each path that acts on it resets it to "".
	 */
	private String m_strListGubn				= "";
	private static final String GUBN_GOOGLE 	= "G";
	private static final String GUBN_PAY_ONE_Q 	= "Q";
	private static final String GUBN_GOOGLE_CONSUME	= "P";
	
	private static final String METHOD_GOT_USEDCHECK = "HaveGotUsedCheck";
	
	private static final String OBJNAME_LISTVIEW = "ctContentsListView";
	/**
	 * Replaced by every list reply and searched by code in getPurchaseData, so price and plan
	 * lookups see only the most recently received list.
	 */
	private ArrayList<ProductInfo> m_arrListData = new ArrayList<ProductInfo>();
	
	private AxPayContentsListView m_contentsListView = null;
	
	// 인앱에서 넘어온 구독 정보에 대한 데이터
	private String m_strInappPurchaseData = "";
	
	// 일반구매에 대한 구매 매직 코드 정보
	private String m_strVoucherBillingCode = "";
	/**
	 * Order number taken from the PIVLGUNO reply; it becomes the first segment of the developer
	 * payload and fills the order field when PIVLVIP2 is sent without purchase data.
	 */
	private String m_strVoucherBillingJuno = "";
	
	// 소모성 구매에 대한 구매 매직 코드 정보
	private String m_strConsumePurchaseCode = "";
	
	// 정기 구독에 대한 구매 매직 코드 정보
	private String m_strRegularPurchaseCode = "";
	


	public ContentsShopView(Context context, Rect rtSub) {
		super(context, rtSub);

		// The handler must exist before the message is posted below, and m_SubView must exist
		// before getObjects runs, because getObjects returns early when it is null.
		initialize();
		
		subViewSetting(context, rtSub);
		
		// Posting defers form creation until the constructor has returned and the handler's looper
		// processes the message.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);

		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);
		
	}

	/**
	 * Turns null or whitespace-only input into "" and trims other text before ObjectUtils fits it
	 * to the field width. For example, "  AB " with size 16 is passed on as "AB".
	 */
	private String convertStringToNString(String value, int size, boolean left) {
		if(value == null) value = "";
		else if(value.trim().length() <= 0) value = "";
		else value = value.trim();
		
		return ObjectUtils.convertStringToNString(value, size, left);
	}
	
	/**
	 * The reply body is not read. Requesting the list with "P" makes the next list reply take the
	 * consume path.
	 */
	private void dispatchTR_PIBOAPAY(byte[] data) {
		lu_requestTR_PIBOPLST("P");
	}
	
	private void dispatchTR_PIBOPLST(byte[] data) {

		// Records start after the 4-character count. Each record is 104 positions wide (52 * 2),
		// so the third record (i = 2) starts at 4 + 208 = 212.
		int buffIndex	= 4;
		
		try {

			// The list is cleared before any check, so an empty or unparseable reply leaves it
			// empty rather than stale.
			m_arrListData.clear();
			if(data == null || data.length < 1) return;
			
			String strCount = TextUtils2.getSubByteToString(data, 0, 4);			// 레코드 숫자/
			if(strCount == null || strCount.trim().length() < 1) return;
			
			// Padding spaces are removed before parsing, so "   3" becomes 3. Non-numeric text
			// throws and is caught below, leaving the list empty.
			int nCount = Integer.parseInt(strCount.replace(" ", ""));
			if(nCount < 1) return;
			
			for(int i = 0; i < nCount; i++) {
				ProductInfo nData = new ProductInfo(data, buffIndex);
				m_arrListData.add(nData);
				buffIndex = buffIndex + (52 * 2);
			}
			
			if(m_arrListData.size() < 1) return;
			// One default ProductInfo is appended after the parsed records, so a displayed list
			// has nCount + 1 entries.
			m_arrListData.add(new ProductInfo());
			if(m_strListGubn != null && m_strListGubn.trim().equals(GUBN_GOOGLE)) {
				m_strListGubn = "";
			}
			else if(m_strListGubn != null && m_strListGubn.trim().equals(GUBN_PAY_ONE_Q)) {
				m_strListGubn = "";
			}
			else if(m_strListGubn != null && m_strListGubn.trim().equals(GUBN_GOOGLE_CONSUME)) {

				// In the consume path, each entry with a non-blank code, including the appended
				// one if its code is set, asks for consumption. onConsumePurchaseItem acts only
				// when the stored purchase JSON has a matching product ID.
				for(int i = 0; i < m_arrListData.size(); i++) {
					ProductInfo ntem = m_arrListData.get(i);
					if(ntem == null) continue;
					
					String strItemCode = ntem.getCode();
					if(strItemCode == null || strItemCode.trim().length() < 1) continue;
					
					onConsumePurchaseItem(strItemCode);
				}

				m_strListGubn = "";
				m_arrListData.clear();
				
				return;
			}
			else return;
			
			// Reached only when the list kind was "G" or "Q"; the "P" branch and the fallback else
			// both return first.
			setDataInListView();
			
			return;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void dispatchTR_PIVLGUNO(byte[] data) {
		
		// (1)결과번호+(9)주문번호+(80)결과메세지
		
		try {
			
			if(data == null || data.length < 1) return;
			
			int index = 0;
			int size = 0;
			
			// Reply layout: status at position 0, order number at 1–9, message at 10–89. Only the
			// status "0" starts the purchase; otherwise the trimmed message, if any, is shown as a
			// toast.
			String strStatus = TextUtils2.getSubByteToString(data, index, size = 1);
			index = index + size;
			
			m_strVoucherBillingJuno = TextUtils2.getSubByteToString(data, index, size = 9);
			index = index + size;
			
			String strMessage = TextUtils2.getSubByteToString(data, index, size = 80);
			index = index + size;
			
			if(strStatus.trim().equals("0")) {
				
				onBuyingVoucher(m_strVoucherBillingCode, m_strVoucherBillingJuno);
				
			}
			else {
				if(strMessage != null && strMessage.trim().length() > 0) {
					MainActivity.sharedActivity().sendShowToastMessage(strMessage.trim());
				}
			}
			
			return;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	private void dispatchTR_PIVLVIP2(byte[] data) {

		// (1)결과번호+(80)결과메세지+(4)레코드수+레코드[(1)구분+(9)+(16)구매코드]

		try {
			
			if(data == null || data.length < 1) return;
			
			int index = 0;
			int size = 0;
			
			// Reply layout: 1-character status and an 80-character message, then on success a
			// 4-character count at 81–84 and records of 26 characters each from 85. The second
			// record starts at 85 + 26 = 111.
			String strStatus	= TextUtils2.getSubByteToString(data, index, size = 1);
			index = index + size;
			
			String strMessage	= TextUtils2.getSubByteToString(data, index, size = 80);
			index = index + size;
			
			if(strStatus.trim().equals("0")) {			// 0.성공

				String strCount	= TextUtils2.getSubByteToString(data, index, size = 4);		// 레코드 수
				index = index + size;
				
				if(strCount == null || strCount.trim().length() < 1) return;			
				int count = Integer.parseInt(strCount.replace(" ", ""));
				if(count < 1) return;
				
				// The record's second field (9 characters) is skipped by moving the index forward.
				// Records whose first field is "1" are left unconsumed.
				for(int i = 0; i < count; i++) {

					String strTemp			= TextUtils2.getSubByteToString(data, index, size = 1);
					index					= index + size;
					
					TextUtils2.getSubByteToString(data, index, size = 9);
					index					= index + size;
					
					String strItemCode		= TextUtils2.getSubByteToString(data, index, size = 16);
					index 					= index + size;
					
					// 구분값이 1(정기구독)이 아닐경우 소모처리
					if(strTemp != null && !strTemp.equals("1") && strItemCode != null && strItemCode.trim().length() >= 0) {

						onConsumePurchaseItem(strItemCode.trim());
						
					}
					
				}
				
				// The list kind is reset only on success; on failure it keeps its value until the
				// next list request or list reply.
				m_strListGubn = "";
				
			}
			else {
				if(strMessage != null && strMessage.trim().length() > 0) {
					MainActivity.sharedActivity().sendShowToastMessage(strMessage.trim());
				}
			}
            	
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Parses the reply the same way as dispatchTR_PIBOPLST, with the same 4-character count,
	 * 104-position records, appended default entry and list-kind branching.
	 */
	private void dispatchTR_PIWOPLST(byte[] data) {
		
		int buffIndex	= 4;
		
		try {

			m_arrListData.clear();
			if(data == null || data.length < 1) return;
			
			String strCount = TextUtils2.getSubByteToString(data, 0, 4);			// 레코드 숫자/
			if(strCount == null || strCount.trim().length() < 1) return;
			
			int nCount = Integer.parseInt(strCount.replace(" ", ""));
			if(nCount < 1) return;
			
			for(int i = 0; i < nCount; i++) {
				ProductInfo nData = new ProductInfo(data, buffIndex);
				m_arrListData.add(nData);
				buffIndex = buffIndex + (52 * 2);
			}
			
			if(m_arrListData.size() < 1) return;
			m_arrListData.add(new ProductInfo());
			if(m_strListGubn != null && m_strListGubn.trim().equals(GUBN_GOOGLE)) {
				m_strListGubn = "";
			}
			else if(m_strListGubn != null && m_strListGubn.trim().equals(GUBN_PAY_ONE_Q)) {
				m_strListGubn = "";
			}
			else if(m_strListGubn != null && m_strListGubn.trim().equals(GUBN_GOOGLE_CONSUME)) {

				for(int i = 0; i < m_arrListData.size(); i++) {
					ProductInfo ntem = m_arrListData.get(i);
					if(ntem == null) continue;
					
					String strItemCode = ntem.getCode();
					if(strItemCode == null || strItemCode.trim().length() < 1) continue;
					
					onConsumePurchaseItem(strItemCode);
				}

				m_strListGubn = "";
				m_arrListData.clear();
				
				return;
			}
			else return;
			
			setDataInListView();
			
			return;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/*FormControlHandler ---------------------------------------------------------------------*/
	private AxisForm getObject(int nFormIndex, String strObjName) {
		// Asks the framework for a named object synchronously: message code 133 carries the object
		// name and form index, and OnMessage is expected to replace msg.obj with the form object.
		// Anything that is not an AxisForm yields null.
		AxisForm nForm = null;
		
		Message msg = new Message();
		msg.what = 133;
		msg.obj = strObjName;
		msg.arg1 = nFormIndex;
		m_custom.OnMessage(msg);
		
		if(msg.obj instanceof AxisForm) {
			nForm = (AxisForm) msg.obj;
			return nForm;
		}
		
		return null;
	}
	

	private void getObjects() {

		if(m_SubView == null) return;

		// Creates the form view inside m_SubView and keeps its index, which free later passes to
		// closeView.
		m_nFormIndex = m_custom.createView(m_Rect, m_SubView);

		m_custom.attachForm(m_nFormIndex, FORM_NAME);
		
		// 오브젝트 생성
		m_contentsListView = (AxPayContentsListView) getObject(m_nFormIndex, OBJNAME_LISTVIEW);
		// The list view is given this view as its parent so it can call back into it. If the
		// object is missing, m_contentsListView stays null and setDataInListView does nothing.
		if(m_contentsListView != null) m_contentsListView.setParents(this);
		
		return;		
	}



	// 상품 코드에 해당하는 항목의 컬럼 값을 가져옴
	private String getPurchaseData(String strItemCode, String strColumnName) {
		// Linear search by exact code, stopping at the first match. An unknown code returns "",
		// which the request builders turn into a blank field.
		String strData = "";
		
		for(int i = 0; i < m_arrListData.size(); i++) {
			
			ProductInfo nProductInfo = m_arrListData.get(i);
			if(nProductInfo.getCode().equals(strItemCode)) {
				strData = nProductInfo.getData(strColumnName);
				break;
			}
		}
		
		return strData;
	}
	
	// 인앱 내에서 구매했을 시 구매 토큰을 가져옴
	private String getPurchaseToken(String strProductID) {

		// Only the single most recent purchase JSON is kept, so a token is returned only when that
		// purchase's productId, once trimmed, equals strProductID. Otherwise the result is "",
		// including when the JSON is malformed.
		String token = "";
		try {
			if(m_strInappPurchaseData == null || m_strInappPurchaseData.trim().length() < 1) return "";
			
			JSONObject jo = new JSONObject(m_strInappPurchaseData);
			String strJsonProductID = jo.getString("productId");
			if(strJsonProductID != null && strJsonProductID.trim().equals(strProductID)) {
				token = jo.getString("purchaseToken");
			}
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}

		return token;
	}

	


	// 뷰 생성 핸들러 초기화
	private void initialize() {

		// A Handler created with no arguments uses the looper of the thread that builds this view,
		// so getObjects runs on that thread after the posted message is processed.
		m_pHandler = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what == HANDLER_KEY_CREATE_VIEW) {
                      getObjects();
				}
			}
		};
	}


	private void lu_requestTR_PIBOAPAY(String strProduce) {

		// (16)회원ID+(1)+(40)상품코드+(9)결제금액+(128)+(40)+(32)+(9)0+(9)1
		StringBuffer code = new StringBuffer();
		// Request layout totals 16+1+40+9+128+40+32+9+9 = 284 characters. The price comes from the
		// current list, so the product must be present in m_arrListData.
		code.append(convertStringToNString(axLogin.sharedService().m_user, 16, true));
		code.append(convertStringToNString("", 1, true));
		code.append(convertStringToNString(strProduce, 40, true));
		code.append(convertStringToNString(getPurchaseData(strProduce, "PaymentPrice"), 9, true));
		code.append(convertStringToNString("", 128, true));
		code.append(convertStringToNString("", 40, true));
		code.append(convertStringToNString("", 32, true));
		code.append(convertStringToNString("0", 9, true));
		code.append(convertStringToNString("1", 9, true));
		
		TextUtils2.requestTR(m_custom, TRKEY_PIBOAPAY, TR_PIBOAPAY, code.toString().getBytes(), 0);
		
	}
	
	
	private void lu_requestTR_PIBOPLST(String strGubn) {
		
		StringBuffer code = new StringBuffer();
		
		String strTemp = "";
		// A blank kind still sends one padded character but stores "", so the reply is then
		// dropped instead of shown.
		if(strGubn != null && strGubn.trim().length() > 0) {
			code.append(ObjectUtils.convertStringToNString(strGubn.trim(), 1, true));
			strTemp = strGubn.trim();
		}
		else {
			code.append(ObjectUtils.convertStringToNString("", 1, true));
		}
		
		m_strListGubn = strTemp;
		
		TextUtils2.requestTR(m_custom, TRKEY_PIBOPLST, TR_PIBOPLST, code.toString().getBytes(), 0);
		
	}
	
	
	private void lu_requestTR_PIVLVIP2(String strData) {
		
		// (4)"0001"+(1)구매상태+(9)주문번호+(16)상품ID+(37)주문ID+(12)구매시각(yyMMddHHmmss)
		
		if(strData == null || strData.trim().length() < 1) {
			
			// With no purchase JSON, the request reports state "1" using the voucher code and
			// order number kept from PIVLGUNO, and leaves the order ID and time blank. Total width
			// is 4+1+9+16+37+12 = 79.
			StringBuffer code = new StringBuffer();
			
			code.append("0001");
			code.append(convertStringToNString("1", 1, true));
			
			code.append(m_strVoucherBillingJuno != null && m_strVoucherBillingJuno.length() > 0
					? convertStringToNString(m_strVoucherBillingJuno, 9, true) 
					: ObjectUtils.convertStringToNString("", 9, true));
			
			code.append(m_strVoucherBillingCode != null && m_strVoucherBillingCode.length() > 0
					? convertStringToNString(m_strVoucherBillingCode, 16, true) 
					: ObjectUtils.convertStringToNString("", 16, true));
			
			code.append(convertStringToNString("", 37, true));
			code.append(convertStringToNString("", 12, true));
			
			TextUtils2.requestTR(m_custom, TRKEY_PIVLVIP2, TR_PIVLVIP2, code.toString().getBytes(), 0);
			
			
			
			return;
		}
		
		try {
			
			StringBuffer code = new StringBuffer();
			
			code.append("0001");
			
			// getString throws JSONException when a key is missing; it is caught below and no
			// request is sent.
			JSONObject  jo = new JSONObject(strData);

			String strTemp = jo.getString("purchaseState");
			String strState = "1";
			// Maps the purchaseState from the JSON to the request state: "0"→"1", "1"→"2",
			// "2"→"3". Any other value is copied as is.
			if(!strTemp.equals("0")) {
				
				if(strTemp.equals("1")) {		// 사용자에 의해 취소된 경우
					strState = "2";
				}
				else if(strTemp.equals("2")) {	// 보류중
					strState = "3";
				}
				else {
					strState = strTemp;
				}
			}
			
			code.append(strState != null && strState.trim().length() > 0
					? ObjectUtils.convertStringToNString(strState.trim(), 1, true)
					: ObjectUtils.convertStringToNString("", 1, true));
					
			
			// The payload was built as order_user_mac_push in onBuyingVoucher, so its first "_"
			// segment is the order number. For example, "123456789_u_m_p" gives "123456789".
			strTemp = jo.getString("developerPayload");
			if(strTemp != null && strTemp.trim().length() > 0) {
				String strTempAr[] = strTemp.split("_");
				if(strTempAr != null && strTempAr.length > 0) {
					code.append(convertStringToNString(strTempAr[0], 9, true));
				}
				else {
					code.append(ObjectUtils.convertStringToNString("", 9, true));
				}
			}
			else {
				code.append(ObjectUtils.convertStringToNString("", 9, true));
			}
			
			
			strTemp = jo.getString("productId");
			code.append(strTemp != null && strTemp.trim().length() > 0
					? ObjectUtils.convertStringToNString(strTemp.trim(), 16, true)
					: ObjectUtils.convertStringToNString("", 16, true));
			
			strTemp = jo.getString("orderId");
			code.append(strTemp != null && strTemp.trim().length() > 0
					? ObjectUtils.convertStringToNString(strTemp.trim(), 37, true)
					: ObjectUtils.convertStringToNString("", 37, true));
			
			strTemp = jo.getString("purchaseTime");
			// purchaseTime is read as milliseconds since the epoch and formatted in the device's
			// default time zone as the 12-character yyMMddHHmmss field.
			long registerTime = Long.parseLong(strTemp);
			Date date = new Date(registerTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
			String regiStr = sdf.format(date);
			code.append(regiStr != null && regiStr.trim().length() > 0
					? ObjectUtils.convertStringToNString(regiStr.trim(), 12, true)
					: ObjectUtils.convertStringToNString("", 12, true));
			
			TextUtils2.requestTR(m_custom, TRKEY_PIVLVIP2, TR_PIVLVIP2, code.toString().getBytes(), 0);
			

		} catch (JSONException ex) {
			ex.printStackTrace();
		}		
		
	}
	
	
	private void lu_requestTR_PIWOPLST() {
		// (1)구분
		StringBuffer code = new StringBuffer();
		code.append(ObjectUtils.convertStringToNString(GUBN_GOOGLE, 1, true));
		
		// Setting the kind to "G" makes the reply show the list in the view.
		m_strListGubn = GUBN_GOOGLE;
		
		TextUtils2.requestTR(m_custom, TRKEY_PIWOPLST, TR_PIWOPLST, code.toString().getBytes(), 0);
		
	}
	
	
	// 일반버전 구매시작 이벤트
	private void onBuyingVoucher(String strVoucherCode, String strVoucherJuno) {
		
		// The developer payload is set on the billing object before the purchase is started, so
		// that it accompanies the purchase.
		MainActivity.sharedActivity().setOnResumeUse(false);
		
		// 개발자 페이로드에 보낼 데이터는 주문번호_아이디_맥어드레스_푸쉬번호
		String strDeveloperPayload = String.format("%s_%s_%s_%s", strVoucherJuno.trim(), 
																  axLogin.sharedService().m_user,
																  MainActivity.sharedActivity().getConfigure().getMyMacAddress(),
																  MainActivity.sharedActivity().getConfigure().getPushDeviceID());
		
		MainActivity.sharedActivity().getVoucherBilling().setDeveloperPayload(strDeveloperPayload);
		
		MainActivity.sharedActivity().setOnResumeUse(false);
		
		// 일반버전 구매 요청
		MainActivity.sharedActivity().sendBuyVoucher(strVoucherCode);
	}
	
	
	// 아이템을 소모 처리 요청
	private void onConsumePurchaseItem(String strItemCode) {
		
		// Consumption requires a non-blank code, a matching token in the stored purchase JSON and
		// a billing object; if any of these is missing, the call returns silently.
		if(strItemCode == null || strItemCode.trim().length() < 1) return;
		
		String strToken = getPurchaseToken(strItemCode);
		if(strToken == null || strToken.trim().length() < 1) return;
		
		VoucherBilling voucherBilling = MainActivity.sharedActivity().getVoucherBilling();
		if(voucherBilling == null) return;
		
		voucherBilling.ConsumePurchaseItem(strToken);
		
	}
	


	/**************************************************************************************************************
	 * axis 상속 함수들
	 */
	
	/*최종 종료 시 호출되는 함수 */
	public void free() {

		// Closes the form created in getObjects. Setting m_SubView to null also makes a
		// still-pending create message do nothing.
		m_custom.closeView(m_nFormIndex, m_SubView);
		m_SubView = null;
		
		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}
	
	/* 해당 폼의 부모 Layout Object 를 넘겨주는 함수 */
	public android.view.View getView() {
		
		return m_SubView;
	}
	

	public void isFreeStateChanged() {


	}

	public void lu_requestTR_PIVLGUNO(String strVoucherCode, String strUnused, String strPrice) {

		// The code and order number from an earlier purchase are cleared first, so a failed reply
		// cannot reuse them.
		m_strVoucherBillingCode = "";
		m_strVoucherBillingJuno = "";

		StringBuffer code = new StringBuffer();

		if(strVoucherCode != null && strVoucherCode.trim().length() > 0) {
			code.append(ObjectUtils.convertStringToNString(strVoucherCode.trim(), 16, true));
			m_strVoucherBillingCode = strVoucherCode.trim();
		}
		else {
			code.append(ObjectUtils.convertStringToNString("", 16, true));
			m_strVoucherBillingCode = "";
		}

		code.append(ObjectUtils.convertStringToNString("2", 1, true));
		// The plan is the product's regular-payment flag ("1" for a regular payment, else "0").
		String strPlan = getPurchaseData(m_strVoucherBillingCode, "NameRegular");
		// The plan is looked up in the current list by the trimmed voucher code; an unknown code
		// leaves the field blank.
		code.append(strPlan != null && strPlan.trim().length() > 0
				? ObjectUtils.convertStringToNString(strPlan.trim(), 1, true)
				: ObjectUtils.convertStringToNString("", 1, true));

		// Request layout totals 16+1+1+36 = 54 characters, with the device UUID in the last field
		// or blanks if there is none.
		String strUUID = MainActivity.sharedActivity().getConfigure().getUUID();
		code.append(strUUID != null && strUUID.trim().length() > 0
				? ObjectUtils.convertStringToNString(strUUID.trim(), 36, true)
				: ObjectUtils.convertStringToNString("", 36, true));

		TextUtils2.requestTR(m_custom, TRKEY_PIVLGUNO, TR_PIVLGUNO, code.toString().getBytes(), 0);

	}

	public void lu_setConsumePurchaseCode(String m_strConsumePurchaseCode, String m_strRegularPurchaseCode) {
		// The consume list is comma-separated and is read when the next PIVLVIP2 reply arrives.
		this.m_strConsumePurchaseCode = m_strConsumePurchaseCode;
		this.m_strRegularPurchaseCode = m_strRegularPurchaseCode;
	}

	public void onAlert(java.lang.String category) {}

	// 인앱 구매 결과 데이터를 저장하고 구매 검증 요청
	public void onInappPurchaseData(Intent intent) {
		if(intent == null) return;

		// Kept so getPurchaseToken can find the token later, and sent on for verification. A
		// missing extra gives null, which takes the blank-data request branch.
		m_strInappPurchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
		lu_requestTR_PIVLVIP2(m_strInappPurchaseData);
	}

	public void onNotice(java.lang.String category) {}
	public void onPush(java.lang.String obj_name, java.util.ArrayList<AxisPush> arrPush, AxisPush push) {/*푸시에 해당 되는 경우*/}
	// TR 응답 수신 시 unit 키에 따라 분기
	public void onStream(AxisStream axStream, byte[] Data, int DataSize) {

		// Replies whose unit matches none of the five keys are ignored.
		switch(axStream.unit) {
			case TRKEY_PIVLGUNO:		dispatchTR_PIVLGUNO(Data);									break;
			case TRKEY_PIVLVIP2:
																	
				// 소모성 구매 코드 목록의 아이템을 소모 처리
				if(m_strConsumePurchaseCode != null && m_strConsumePurchaseCode.trim().length() > 0) {
				
					// These codes are consumed before the reply is parsed, whatever status the
					// reply carries. Each code is passed untrimmed, so it must exactly equal the
					// trimmed productId in the stored JSON.
					String[] strItems = m_strConsumePurchaseCode.split(",");
					if(strItems != null && strItems.length > 0) {
						
						for(int i=0; i<strItems.length; i++) {
							onConsumePurchaseItem(strItems[i]);
						}
					}
				}
				
				dispatchTR_PIVLVIP2(Data);									break;
																	
			case TRKEY_PIBOAPAY:		dispatchTR_PIBOAPAY(Data);									break;
			case TRKEY_PIBOPLST:		dispatchTR_PIBOPLST(Data);									break;
			case TRKEY_PIWOPLST:		dispatchTR_PIWOPLST(Data);									break;
		}
	}
	
	public void onTrigger(java.lang.String area, java.lang.String field, int index) {}

	
	public void setDataInListView() {
		// Hands over the list object itself, so later replies that clear or refill m_arrListData
		// change the same list the view holds.
		if(m_contentsListView != null) m_contentsListView.setDataAndInitialize(m_arrListData);
	}

	public void setDateDataForListView() {
		
	}
	

	
	/* 처음 생성되었을 때 위치 및 초기화 값을 설정하는 부분*/
	public void subViewSetting(Context context, Rect rtSub) {
		
		m_Rect = rtSub;

		// The layout places the view at the rectangle's top-left corner with its exact width and
		// height.
		m_SubView = new FrameLayout(context);

		FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(m_Rect.width(), 
				m_Rect.height(), Gravity.TOP | Gravity.LEFT);
		lparams.topMargin = m_Rect.top;
		lparams.leftMargin = m_Rect.left;

		m_SubView.setLayoutParams(lparams);
		
		// 투명 배경
		m_SubView.setBackgroundColor((int)AxisColor.getColor(0x00000000L));
	}
	
	public void timeout(int timerID) {}

	public void trigger(java.lang.String keyCode, java.lang.String objName) {

		// keyCode must not be null. Any key other than "HaveGotUsedCheck" is ignored.
		if(keyCode.equals(METHOD_GOT_USEDCHECK)) {
			lu_requestTR_PIWOPLST();
			return;
		}
		
	}

}
