/*
 * Bridges page scripts to the running app: the class is an AxisForm whose data, grid, color and
 * state overrides do nothing or return 0, false or null, while its lu_ methods format the current
 * date and time, hold a speech result, and forward calls to the shared MainActivity for billing,
 * side views, push popups, the RTS setting, logout and URL loading. Most forwarding methods fetch
 * MainActivity.sharedActivity() and use it without a null check; only the push popup methods,
 * lu_isPush and lu_loadUrl test for a missing activity. Speech input needs an order:
 * lu_startSpeechInput clears the stored result and registers this form with the activity, the
 * result arrives through lu_setSpeechResult, and lu_getSpeechResult reads it.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axRepository;
import axis.form.define.AxisForm;
import axis.services.login.axLogin;

import app.bytes.HistoryManager;
import app.bytes.TextUtils2;
import app.config.SettingStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.PushActivity;

public class AxScriptUtil extends AxisForm {

	/**
	 * The only view this form exposes, returned by getView; nothing is ever added to it.
	 */
	private FrameLayout		m_pSubView = null;
	/**
	 * Starts empty, is reset by lu_startSpeechInput and holds whatever lu_setSpeechResult last
	 * stored, null included.
	 */
	private String				m_strSpeechResult= "";
	
	public AxScriptUtil( Context pCtx, fmProperties.foLayoutProperties stLayoutPrprt, Rect stRect ) {
		super( pCtx, stLayoutPrprt, stRect );
		
		// init control
		m_pSubView = new FrameLayout( pCtx );
		// Only the rect's width and height are used; its left and top are not applied, so the view
		// sits at the top-left of its parent.
		m_pSubView.setLayoutParams( new FrameLayout.LayoutParams( stRect.width(), stRect.height(), Gravity.LEFT|Gravity.TOP ) );
		m_pSubView.setBackgroundColor( Color.RED );
	}
	
	/**
	 * This and the other overrides do nothing or return 0, false or null; getView is the only one
	 * that returns something, so callers get no rows, colors, rect or data from this form, and
	 * isVisible reports false even though the view exists.
	 */
	@Override
	public void pushData(String strdata) {
	}

	@Override
	public void setAllData(String strData) {
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public String getItemData(int iX, int iY) {
		return null;
	}

	@Override
	public void setBackColor(long lBaseColor) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setTextColor(long lTextColor) {
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setEnable(boolean enable) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setVisible(boolean bShow) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setRect(Rect stRect) {
	}

	@Override
	public Rect getRect(boolean bClient) {
		return null;
	}

	@Override
	public void setFocus() {
	}

	@Override
	public View getView() {
		return m_pSubView;
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void remove(int iIndex) {
	}

	@Override
	public void insert(int iIndex, String strJson) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void clear() {
	}
	
	@Override
	public void timeout(int iTimer) {
	}
	
	@Override
	public void pushItemData( String strData, int iCol, int iRow ) {
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}
	
	@Override
	public void setGridHeader(String strGridHeader) {
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public void pushObject(String ident, ArrayList<AxisPush> g_pArrayPush, AxisPush pPush) {
	}

	@Override
	public void setData(byte[] pByte, int iLen, int iFileCnt) {
	}

	@Override
	public void setLayout(Rect stRect, boolean bUpdate) {
	}
	
	@Override
	public void setData( String strData, boolean bSkipEvent ) {
	}
	
	@Override
	public void setItemData( String strText, int iRow, int iCol, boolean direct ) {
	}
	
	@Override
	public void refresh() {
	}
	
	@Override
	public void reload() {
	}
	
	@Override
	public void free() {
	}
	
	// "0" from 08:00 up to 20:30, otherwise "1"
	public String lu_getHomeTime() {
		// Stays "0" if the formatted time is shorter than six characters.
		String strTimeDiv = "0";
		
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("HHmmss");
		String time = df.format( calendar.getTime() );
		
		if ( time != null && time.length() >= 6 ) {
			// HHmmss gives a two-digit hour from 00 to 23, so "203045" yields hour 20 and minute
			// 30.
			int hour = Integer.parseInt( time.substring( 0, 2 ).trim() );
			int min = Integer.parseInt( time.substring( 2, 4 ).trim() );
			// Traced: "203045" gives "0", "203100" gives "1" because the minute is 31, and
			// "075959" gives "1" because the hour is 7.
			if ( (hour >= 8 && hour < 20) || (hour == 20 && min <= 30) ) {
				strTimeDiv = "0";
			}
			else {
				strTimeDiv = "1";
			}
		}
		
		return strTimeDiv;
	}

	public boolean lu_isPaidAdmission() {
		// Always false.
		return false;
	}
	
	public void lu_buyingVoucher(String strItemCode, String strTerm) {
		
		MainActivity pActi = MainActivity.sharedActivity();
		// The resume flag is switched off before the purchase starts.
		pActi.setOnResumeUse(false);
		
		// A null term throws NullPointerException here.
		strTerm = strTerm.trim();
		String strLogId = axLogin.sharedService().m_user;
		String strMac = pActi.getConfigure().getMyMacAddress();
		String pushID = pActi.getConfigure().getPushDeviceID();
		// Joins term, logged-in user, MAC address and push device id with underscores, so term
		// "1M" and user "abc" give "1M_abc_" followed by the MAC, another underscore and the push
		// id.
		String strPayLoad = String.format("%s_%s_%s_%s", strTerm,strLogId,strMac,pushID);
		
		// The payload is set on the billing object before sendBuyVoucher, so the purchase started
		// below uses it.
		pActi.getVoucherBilling().setDeveloperPayload(strPayLoad);
		
		// item code tmag0999 is bought as tmagg031
		if(strItemCode != null && strItemCode.trim().equals("tmag0999"))
			pActi.sendBuyVoucher("tmagg031");
		else
		pActi.sendBuyVoucher(strItemCode);
	}

	public String lu_getBillingType()
	{
		// Always "2".
		return "2";
	}
	
	public void lu_initSetting() {
		
		MainActivity pActi = MainActivity.sharedActivity();

		// Setting init only triggers the activity's back handling.
		pActi.onBackPressed();
	}
	
	public String lu_getHour() {
		Calendar calendar = Calendar.getInstance();
		// Two-digit 24-hour hour, "00" to "23".
		SimpleDateFormat df = new SimpleDateFormat("HH");
		String time = df.format( calendar.getTime() );
		
		return time;
	}
	
	public String lu_getToday() {
		Calendar calendar = Calendar.getInstance();
		// Eight digits, year then month then day.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String date = df.format( calendar.getTime() );
		
		return date;
	}
	
	public String lu_getUUID() {
		MainActivity pActi = MainActivity.sharedActivity();
		return pActi.getConfigure().getUUID();
	}
	
	public String lu_getVersion() {
		MainActivity pActi = MainActivity.sharedActivity();
		return pActi.getConfigure().getVersionText();
	}

	public String lu_getDeviceGubn() {
		return "tma";
	}
	
	/**
	 * @param strGubn SimpleDateFormat pattern
	 * @return the current time in that pattern
	 */
	public String lu_getTime( String strGubn ) {
		Calendar calendar = Calendar.getInstance();
		// The caller's pattern is used as is; an invalid pattern makes SimpleDateFormat throw
		// IllegalArgumentException.
		SimpleDateFormat df = new SimpleDateFormat(strGubn);
		String date = df.format( calendar.getTime() );
		
		return date;
	}	
	
	/**
	 * @param strDay number of days to add to today, may be negative
	 * @return the resulting date as yyyyMMdd
	 */
	public String lu_getLastDate( String strDay ) {
		int Day_ago = 0;
		String strRet = "";
		
		// No trimming, so " 3", an empty string or null throws NumberFormatException.
		Day_ago = Integer.parseInt( strDay );
		Calendar pCal = 
		Calendar.getInstance(); 
		// Adding days rolls over month and year ends, so -1 on the first day of a month gives the
		// last day of the previous month.
		pCal.add( Calendar.DAY_OF_MONTH, Day_ago );		
		
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String date = df.format( pCal.getTime() );
		strRet = date;
		
		return strRet;
	}
	
	public void lu_onActionDial(String strPhoneNo) {
		
		MainActivity pActi = MainActivity.sharedActivity();
	
		pActi.sendActionDial(strPhoneNo, 200);
	}
	
	public boolean lu_getRts() {
		MainActivity pActi = MainActivity.sharedActivity();
		return pActi.getRts();
	}
	
	public void lu_setRts( String strRts ) {
		// The raw string is stored, even when it is not "1".
		SettingStore.setValue( "SETTING", "RTS", strRts );
		
		MainActivity pActi = MainActivity.sharedActivity();
		// Only "1" after trimming turns the flag on: " 1 " gives true, "true" or null gives false.
		if ( strRts != null && strRts.trim().equals( "1" ) )
			pActi.setRts( true );
		else
			pActi.setRts( false );
	}
	
	public void lu_onRtsOn() {
		
		MainActivity pActi = MainActivity.sharedActivity();
	
		pActi.onRtsOn();
	}
	
	public void lu_onRtsOff() {
		
		MainActivity pActi = MainActivity.sharedActivity();
	
		pActi.onRtsOff();
	}
	
	public boolean lu_isBatteryOptimization()
	{
		MainActivity pActi = MainActivity.sharedActivity();
				
		return pActi.isBatteryOptimization();
	}
	
	public void lu_setIgnorePowerOptimization()
	{
		MainActivity pActi = MainActivity.sharedActivity();
		pActi.setIgnorePowerOptimization();
	}
	
	public void lu_onSettingAlwaysOn()
	{
		MainActivity pActi = MainActivity.sharedActivity();
		pActi.onSettingAlwaysOn();
	}
	
	public void lu_deleteDeviceKeyFile()
	{
		// The file lives under the app's internal files directory.
		String ROOT_PATH = MainActivity.sharedActivity().getFilesDir().getAbsolutePath() + "/kr.co.wowtv.StockTalk/deviceKey.txt";
		File deleteFile = new File(ROOT_PATH);
		//  파일이 존재하는지 체크 존재할경우 삭제
		if(true == deleteFile.exists())
		{
			deleteFile.delete();
		}
	}
	
	public void lu_exitActivity() {
		
		MainActivity pActi = MainActivity.sharedActivity();
		
		pActi.exitActivity();
	}
	
	public void lu_hideSideView( int idx ) {
		
		MainActivity pActi = MainActivity.sharedActivity();
	
		pActi.hideSideView( idx, true );
	}
	
	public void lu_showSideView( int idx ) {
		
		MainActivity pActi = MainActivity.sharedActivity();
	
		pActi.showSideView( idx, "" );
	}
	
	public void lu_onBackPressed() {
		
		MainActivity pActi = MainActivity.sharedActivity();
	
		pActi.sendBackPressed();
	}
	
	public void lu_onPushPopupChangeView( String strUrl ) {
		
		String		strTemp = "";
		String		strViewId = "";
		String		strPushID = "";
		
		MainActivity pActi = MainActivity.sharedActivity();
		if ( pActi == null )
			return; 
		
		if ( strUrl == null || strUrl.trim().length() < 1 )
			return;
				
		// "viewId,pushId"
		strTemp = strUrl.trim();
		// Only the first two comma fields are used: "2100,abc" gives view id "2100" and push id
		// "abc"; a single field leaves the push id empty and extra fields are ignored.
		String[] strArr = strTemp.split(",");
		
		for ( int i=0; i < strArr.length; i++ ) {
			if ( i == 0 ) strViewId = strArr[i].trim();
			else if ( i == 1 ) strPushID = strArr[i].trim();
		}
		
		if ( pActi != null ) {
			// View id "2100" adds the push id to history; "3100", "1500", "1600" and "1700" push
			// it under LIST_KEY into the side view's custom object; any other id skips both steps,
			// and every case then changes the main view.
			if ( strViewId != null && strViewId.trim().equals( "2100" ) ) HistoryManager.getInstance().addHistory( strPushID );
			else if ( (strViewId != null && strViewId.trim().equals( "3100" )) ||
				 (strViewId != null && strViewId.trim().equals( "1500" )) ||
				 (strViewId != null && strViewId.trim().equals( "1600" )) ||
				 (strViewId != null && strViewId.trim().equals( "1700" )) ) {
				TextUtils2.push( pActi.getSideViewInstance().m_custom, "LIST_KEY", strPushID );
			}
			pActi.getManagementScreen().changeMainView( strViewId );
		}
		// Push state is cleared after the view has been switched.
		pActi.onPushClear();
	}
	public void lu_onPushPopupColse() {
		
		MainActivity pActi = MainActivity.sharedActivity();
		if ( pActi == null )
			return;
	
		pActi.onPushPopupColse();
	}
	
	public void lu_onLandPushPopupChangeView( String strUrl ) {
		
		String		strTemp = "";
		String		strViewId = "";
		String		strPushID = "";
		
		MainActivity pActi = MainActivity.sharedActivity();
		if ( pActi == null )
			return;
		
		if ( strUrl == null || strUrl.trim().length() < 1 )
			return;
		// "viewId,pushId"
		strTemp = strUrl.trim();
		// Parsed the same way as lu_onPushPopupChangeView, but both values go to setChangeView
		// instead of the view being switched here.
		String[] strArr = strTemp.split(",");
		
		for ( int i=0; i < strArr.length; i++ ) {
			if ( i == 0 ) strViewId = strArr[i].trim();
			else if ( i == 1 ) strPushID = strArr[i].trim();
		}
		
		if ( pActi != null )
			pActi.setChangeView( strViewId, strPushID );
	}
	
	public void lu_onWithDraw( String strId ) {
		
		MainActivity pActi = MainActivity.sharedActivity();
		
		pActi.onWithDraw( strId );
	}

	public void lu_onDropOut( ) {
		
		MainActivity pActi = MainActivity.sharedActivity();

		pActi.onDropOut();
		
	}	
	public void lu_logout() {
		
		MainActivity pActi = MainActivity.sharedActivity();
		pActi.onLogout();
		// The resume flag is switched off after logout has been requested.
		pActi.setOnResumeUse(false);

		axRepository.getInstance("ThreeTempo").getValue("SAVE_KEY", "LOGIN",  "keyLoginSnsType");
	}

	public void lu_changeMainView( String strUrl ) {
		
		MainActivity pActi = MainActivity.sharedActivity();
	
		pActi.sendChangeMainView( strUrl );
	}
	
	
	public void lu_setScrollViewRectView( String strViewIdx, int iScrollType, int imovedProfit ) {
		// Collects every axScrollView form on the current screen; each element is cast to
		// axScrollView, and the loop runs from last to first.
		ArrayList<AxisForm> pAxisArray = MainActivity.sharedActivity().getManagementScreen().trackingCustomObjects("axScrollView");
		if( pAxisArray != null ) {
			for( int i=pAxisArray.size()-1; i>=0; i-- ) {
				axScrollView control = (axScrollView)pAxisArray.get(i);
				if( null != control ) {
					control.lu_setRectView( strViewIdx, iScrollType, imovedProfit );
				}
			}
		}
	}
	
	public void lu_showPdfFile(String strFilePath) {
		
		MainActivity pActi = MainActivity.sharedActivity();
	
		pActi.sendShowPdfFile( strFilePath,200 );
	}
	
	public void lu_showPdfView(String strUrl) {
		MainActivity pActi = MainActivity.sharedActivity();
		pActi.showPdfView(strUrl);
	}

	public boolean lu_isPush() {
		MainActivity act = MainActivity.sharedActivity();
		if( act == null )
		{
			// True only when no MainActivity exists.
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	public void lu_loadUrl( String strUrl ) {
		
		MainActivity pActi = MainActivity.sharedActivity();
		PushActivity pPushActi = PushActivity.sharedActivity();
		// MainActivity is preferred and PushActivity is the fallback; an empty URL does nothing,
		// and a null URL throws NullPointerException.
		if ( pActi != null && strUrl.length() > 0 )
			pActi.loadUrl( strUrl );
		else if( pPushActi != null && strUrl.length() > 0 )
			pPushActi.loadUrl( strUrl );	
	}

	public void lu_showLandViedoView(boolean onFlag, String strViedoId, String strTitle)
	{
		MainActivity pActi = MainActivity.sharedActivity();
		pActi.showLandViedoView( onFlag, strViedoId, strTitle); 
	}
	
	public void lu_showToastMessage(String strMessage)
	{
		// Null or blank messages are skipped, and the message is trimmed before it is shown.
		if(strMessage != null && strMessage.trim().length() > 0)
		{
			MainActivity pActi = MainActivity.sharedActivity();
			pActi.showToastMessage(strMessage.trim());
		}
	}
	
	public String lu_getUser()
	{
		String strUser = "";
		MainActivity pActi = MainActivity.sharedActivity();
		strUser = pActi.getConfigure().getConfigId(); 
		
		return strUser;
		
	}
	
	public void lu_startSpeechInput() {
		// The earlier result is cleared first, so lu_getSpeechResult returns "" until the activity
		// delivers a new one.
		m_strSpeechResult = "";
		MainActivity pActi = MainActivity.sharedActivity();
		// Registering this instance lets the activity call lu_setSpeechResult on it when
		// recognition ends.
		pActi.setScriptUtil(this);
		pActi.startSpeechInput();
	}
	
	public void lu_setSpeechResult( String strSpeech ) {
		m_strSpeechResult = strSpeech;
	}
	
	public String lu_getSpeechResult() {
		return m_strSpeechResult;
	}
	
	public boolean lu_isDevMode() {
		MainActivity pActi = MainActivity.sharedActivity();
		return pActi.isDevMode();
	}
	
	public void lu_checkPermission() {
		MainActivity pActi = MainActivity.sharedActivity();
		pActi.checkPermission();
	}
	
	public void lu_sohwEventPopup()
	{
		MainActivity pActi = MainActivity.sharedActivity();
		pActi.sohwEventPopup();
	}
	
	public String lu_getLoginId()
	{
		String strResult = "";
		axRepository.getInstance("ThreeTempo").getValue( "SAVE_KEY", "LOGIN",  "keyLoginSnsType" );
		return strResult;
	}
}
