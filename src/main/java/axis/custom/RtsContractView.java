/*
 * Keeps an initially invisible, transparent FrameLayout sized to the given rectangle and fills it
 * with a form showing a real-time order or contract notice. The constructor registers with the
 * management screen's custom-form tracking and builds the layout, but no form is loaded yet.
 * setRtsContractData parses a carriage-return, newline and tab delimited record into a key-value
 * map, creates the view, attaches the form and writes the item name and order number into its
 * outputs. isContractCheck reads the same map, so it needs that call first.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;
import axis.form.objects.axOutput;

import app.bytes.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import quarinex.wow.threetempo.MainActivity;

public class RtsContractView extends AxisCustom {
	private FrameLayout m_pSubView = null;
	private Rect m_pRect = null;
	private Context m_pContext =null;

	/**
	 * Stays -1 until setRtsContractData creates the view; free() passes whatever value it holds to
	 * closeView.
	 */
	private int m_nLoadFormKey = -1;

	// 종목정보
	private HashMap<String, String> m_hashRtsContractSymbolData = null;
	private String m_strBuyFormName 	= "HH900000";
	private String m_strSellFormName 	= "HH900001";
	private axOutput m_opName			= null;
	private axOutput m_opOrderNumber 	= null;
	private axOutput m_opOrderVol 		= null;
	private axOutput m_opBuySellClassify= null;

	private static final String BUY  			  		= "2";
	private static final String SELL 			  		= "1";
	private static final String MODIFY				  	= "3";
	private static final String CANCEL    				= "4";
	/**
	 * Matched against the processing-class value after its first two characters are dropped.
	 */
	private static final String BUY_CONTRACT 			= "12";
	private static final String SELL_CONTRACT 			= "11";
	private static final String NOT_ORDER 			 	= "5";

	/**
	 * Field keys used in the parsed record; this class reads only Name, OrderNo and
	 * ContractClassify from the map.
	 */
	public class ContractSymbol{
		public static final String Code                   	= "021"; // 종목코드
		public static final String AcNo                     	= "901"; // 계좌번호
		public static final String SimpleCode             	= "902"; // 간편비밀번호
		public static final String OriNo            			= "905"; // 원주문번호
		public static final String OrderNo          			= "904"; // 주문번호
		public static final String Name                   	= "908"; // 종목명
		public static final String OrderVol					= "909"; // 주문수량
		public static final String OrderPrice				= "910"; // 주문가격
		public static final String BuySign					= "911"; // 매매구분
		public static final String OrderType				= "912"; // 호가유형
		public static final String OrderClassify			= "913"; // 주문호가유형
		public static final String OrderTerms				= "914"; // 주문조건
		public static final String AverageContractPrice		= "915"; // 평균체결가격
		public static final String ConfirmVol				= "920"; // 확인수량
		public static final String NotContractVol			= "921"; // 미체결수량
		public static final String ProcessClassify			= "922"; // 처리구분
		public static final String ReceiptTime				= "923"; // 접수시간
		public static final String RefusaVol				= "924"; // 거부수량
		public static final String CorrectionVol			= "925"; // 정정수량
		public static final String CancelVol				= "926"; // 취소수량
		public static final String CorCanelVol				= "927"; // 정취수량
		public static final String OrderClassifyCode		= "928"; // 주문호가유형코드
		public static final String CorrectionCancelCode		= "929"; // 정정취소코드
		public static final String StockFOClassify			= "930"; // 주식선물구분
		public static final String ContractClassify			= "992"; // 처리구분
		
		public static final String ContractVol 			= "941"; // 체결수량
		public static final String ContractPrice 			= "942"; // 체결가격
		public static final String ContractStep 			= "936"; // 체결단위
		
		public static final String AcName 				= "991"; // 계좌명
	}

	public RtsContractView(Context context, Rect rect) {
		super(context, rect);

		m_pContext = context;
		m_pRect = rect;

		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);

		initialize();
		initializeSubView();
		loadForm();
	}

	private void initialize(){
		m_hashRtsContractSymbolData = new HashMap<String, String>();
	}
	
	private void initializeSubView() {

		m_pSubView = new FrameLayout(m_pContext);
		FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height());
		lpParams.gravity = Gravity.TOP | Gravity.LEFT;
		lpParams.setMargins(0, 0, 0, 0); //left top right bottom
		m_pSubView.setLayoutParams(lpParams);
		m_pSubView.setBackgroundColor(Color.TRANSPARENT);
		// Hidden from the start; callers reveal it through setVisibility.
		m_pSubView.setVisibility(View.INVISIBLE);
	}

	private void loadForm(){
	}

	@Override
	public void free() {
		m_custom.closeView(m_nLoadFormKey, m_pSubView);

		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}

	@Override
	public View getView() {
		return m_pSubView;
	}

	@Override
	public void onAlert(String arg0) {

	}

	@Override
	public void onNotice(String arg0) {

	}

	@Override
	public void onPush(String arg0, ArrayList<AxisPush> arg1, AxisPush arg2) {
	}


	@Override
	public void onStream(AxisStream arg0, byte[] arg1, int arg2) {

	}

	@Override
	public void onTrigger(String arg0, String arg1, int arg2) {

	}
	
	/**
	 * Needs a ContractClassify entry of at least two characters from setRtsContractData;
	 * substring(2) drops the first two, so "0012" yields "12" and returns true while "00123"
	 * yields "123" and returns false.
	 */
	public boolean isContractCheck(){
		if(m_hashRtsContractSymbolData.get(ContractSymbol.ContractClassify).substring(2).equals(SELL_CONTRACT) || 
				m_hashRtsContractSymbolData.get(ContractSymbol.ContractClassify).substring(2).equals(BUY_CONTRACT)){
			return true;
		}
		return false;
	}
	
	public void setRtsContractData(String strContractTSybolData){
		// Expected layout: one key-tab-value pair, a carriage return, a second key-tab-value pair,
		// a newline, then a tab-separated list alternating keys and values; text past a second
		// carriage return or newline is not read.
		String[] strInfo = strContractTSybolData.split("\r");
		String[] strData = strInfo[1].split("\n");
		// The -1 limit keeps trailing empty fields, so a final key with an empty value, as in
		// "908\t", still maps 908 to an empty string.
		String[] arrData = strData[1].split("\t", -1);
		
		m_hashRtsContractSymbolData.put(strInfo[0].split("\t")[0], strInfo[0].split("\t")[1]);
		m_hashRtsContractSymbolData.put(strData[0].split("\t")[0], strData[0].split("\t")[1]);
		
		// Only even indexes are keys, each paired with the next field, so the list needs an even
		// field count; "021\tA\t908\tB" maps 021 to A and 908 to B, and a repeated key keeps its
		// last value.
		for(int i = 0; i < arrData.length; i++){
			if (i == 0 || i%2 ==0) {
				m_hashRtsContractSymbolData.put(arrData[i], arrData[i+1]);
			}
		}
		
		
		// Each call creates and attaches a fresh form view and replaces m_nLoadFormKey with its
		// index.
		m_nLoadFormKey = m_custom.createView(m_pRect, m_pSubView);
		m_custom.attachForm(m_nLoadFormKey, m_strBuyFormName);

		// The output objects are looked up by name in the form just attached, before the map
		// values are written into them.
		m_opName			= (axOutput) TextUtils2.getObject(m_custom, m_nLoadFormKey, "opName");
		m_opOrderNumber   	= (axOutput) TextUtils2.getObject(m_custom, m_nLoadFormKey, "opOrderNumber");

		m_opName.lu_setdata(m_hashRtsContractSymbolData.get(ContractSymbol.Name));
		m_opOrderNumber.lu_setdata(m_hashRtsContractSymbolData.get(ContractSymbol.OrderNo));
	}

	@Override
	public void timeout(int arg0) {

	}

	@Override
	public void trigger(String arg0, String arg1) {

	}
	
	public void setVisibility(int state){
		m_pSubView.setVisibility(state);
	}

	

}
