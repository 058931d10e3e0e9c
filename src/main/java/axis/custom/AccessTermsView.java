/*
 * Runs a terms-of-use and phone-number consent form, then registers the device with the server. An
 * OK click is validated (phone format and three consent checkboxes) and leads either to an
 * account-recovery request or to a key-check request. Both requests go through requestTR to the
 * form interface, and responses come back through onRecv, routed by layer key. The device UUID
 * passes between requests and responses through a file in the app's files directory: getUUID reads
 * it and writeUUIDtoFile saves the UUID the server returns. A Handler built in initialize runs
 * deferred requests and main-view changes, and onRecvFREE nulls all references.
 */
package axis.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.util.axStorage;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.util.ObjectUtils;

import app.config.SettingStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import quarinex.wow.threetempo.MainActivity;

public class AccessTermsView implements piAxisFormListener {
		
	/**
	 * Message codes for m_pHandler: one switches the main view, the other sends the request named
	 * by arg1.
	 */
	private final static int HANDLE_MSG_CHANGE_MAIN_VIEW = 1;
	private final static int HANDLE_MSG_REQUEST_TR = 2;
	
	private static final String OBJNAME_BUTTON_OK = "btOk";	
	private static final String OBJNAME_EDIT_PHONE = "etPhone";
	// 이용약관
	private static final String OBJNAME_CHECK_USE = "ckUse";
	// 개인정보 취급방침
	private static final String OBJNAME_CHECK_PRIVACY = "ckPrivacy";
	// 서비스 관리를 위한 전화번호 수집
	private static final String OBJNAME_CHECK_PHONE_NUM = "ckPhoneNum";
		
	/**
	 * Request code sent by requestCheckKey; RECOVERY_ACCOUNT below is the code sent by
	 * requestRecoveryAccount.
	 */
	public static final String CHECKKEY_TR = "pibouuid";
	/**
	 * Layer keys sent with each request, used by onRecvSTREAM to pick the response parser and as
	 * arg1 of HANDLE_MSG_REQUEST_TR.
	 */
	private static final int TRKEY_CHECK_KEY = 1;
	private static final int TRKEY_RECOVERY_ACCOUNT_KEY = 2;
	
	public static final String RECOVERY_ACCOUNT = "PIWORSTR";
	/**
	 * Leading field of both request bodies, given width 8 in the key check and width 3 in the
	 * recovery request.
	 */
	public static final String VERSION_CLASSIFY = "tma";
	
	private Context m_pContext = null;
	
	/**
	 * Holds this same instance and is cleared on free.
	 */
	private AccessTermsView m_pFormController = null;
	private AxisFormInterface m_pFormInterface = null;
	
	// checkbox
	private axCheck m_pUse = null;
	private axCheck m_pPrivacy = null;
	private axCheck m_pPhoneNum = null;
	
	private axEdit m_pPhone = null;
	
	private Handler	m_pHandler = null;	// UI thread Handler
	
	/**
	 * Registers as the form's listener for the four event types that onRecv handles, then resolves
	 * the form controls in initialize, so the form must already contain the objects named by the
	 * OBJNAME constants.
	 */
	public AccessTermsView(Context context, AxisFormInterface formInterface) {
		this.m_pContext = context;
		this.m_pFormController = this;
		this.m_pFormInterface = formInterface;
		
		this.m_pFormInterface.m_Listener = this;
		this.m_pFormInterface.setListener("FMEVENT_LISTENER");
		this.m_pFormInterface.setListener("STREAM_LISTENER");
		this.m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		this.m_pFormInterface.setListener("PUSH_LISTENER");
		
		MainActivity.sharedActivity().hideProgressDialog();
				
		initialize();
	}
	
	/**
	 * Copies bytes from nOffset up to but not including nLength, so nLength acts as an end index:
	 * GetString(a, 36, 56, true) yields 20 bytes. Decodes as MS949 when bMS949 is set, otherwise
	 * with the platform default charset.
	 */
	private String GetString(byte[] pData, int nOffset, int nLength, boolean bMS949) throws UnsupportedEncodingException
	{				
		int nInLength	= nLength - nOffset;
		byte[] pbBuffer = new byte[nInLength];
		for(int i=0; i < nInLength; i++)
		{
			pbBuffer[i] = pData[nOffset + i];
		}
		
		if(bMS949)
			return new String(pbBuffer, "MS949");
		
		return new String(pbBuffer);
	}
	
	private void dispatchCheckKeyTR(byte[] aTr, int nLayer)
	{
		// A response holds a 36-byte UUID, a 20-byte class field and a one-byte result code at
		// index 56, so anything shorter than 57 bytes cannot be parsed and shows the reconnect
		// dialog instead.
		if(aTr == null || aTr.length < 57)
		{
			// 재접속 다이얼로그 보여줌
			MainActivity.sharedActivity().showReconnectDialogCLOSE();
			return;
		}
		
		try
		{
			String strData = GetString(aTr, 0, aTr.length, true);
			
			String strUUID = GetString(aTr, 0, 36, true).trim();
			String strMobileClass = GetString(aTr, 36, 56, true).trim();
			String strErrorCode = GetString(aTr, 56, 57, true);
			String strMessage = "";
			// Bytes after the result code form an optional message; for a 60-byte response it is
			// bytes 57 to 59.
			if(aTr.length > 57)
				strMessage = GetString(aTr, 57, aTr.length, true);
			
			// The UUID and class are stored before the result code is examined, so they are kept
			// even when the code reports an error.
			MainActivity.sharedActivity().getConfigure().setUUID(strUUID);
			MainActivity.sharedActivity().getConfigure().setUserName(strMobileClass);

			// Codes 1, 3 and 0 all mark the terms as accepted and continue with onCreateKey, but
			// only 3 and 0 save the returned UUID to the device-key file, so under code 1 the file
			// keeps its previous contents.
			if( strErrorCode.equals("1") )
			{
				SettingStore.setValue("ACCESS_TERMS", "ACCESS_TERMS", "1");
				
				MainActivity.sharedActivity().onCreateKey();
			}
			else if( strErrorCode.equals("3") )
			{
				writeUUIDtoFile(strUUID);
				
				SettingStore.setValue("ACCESS_TERMS", "ACCESS_TERMS", "1");
				
				MainActivity.sharedActivity().onCreateKey();
			}
			else if( strErrorCode.equals("e") )
			{
				MainActivity.sharedActivity().showReconnectDialogCLOSE();
			}
			else if( strErrorCode.equals("0") )
			{
				writeUUIDtoFile(strUUID);

				SettingStore.setValue("ACCESS_TERMS", "ACCESS_TERMS", "1");
				
				MainActivity.sharedActivity().onCreateKey();
			}
			else if( strErrorCode.equals("B") )
			{
				// Code B reports a failed account recovery.
				showDialog("계정 복구에 실패하였습니다.");
			}
			else
			{
				// Any other code shows a non-cancelable notice whose only button closes the
				// activity.
				AlertDialog.Builder dialog = new AlertDialog.Builder(m_pContext);
				dialog.setCancelable(false);
				dialog.setTitle("알림");
				dialog.setMessage("잠시후 접속하세요!");
				dialog.setPositiveButton("확인", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					MainActivity.sharedActivity().exitActivity();
				}});
				dialog.show();				
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first byte is read: 0 means recovery succeeded, while any other value or an empty
	 * response shows the failure dialog.
	 */
	private void dispatchRecoveryAccountTR(byte[] aTr, int nLayer)
	{
		if(aTr == null || aTr.length < 1)
		{
			showDialog("계정 복구에 실패하였습니다.");
			return;
		}
		
		try
		{
			String strData = GetString(aTr, 0, 1, true);

			// 계정 복구(성공)
			if( strData.equals("0") )
			{
				// 새로운 값으로 키 생성 요청
				Message msg = Message.obtain();
				// Success queues a fresh key check on the handler, so requestCheckKey runs later
				// on the handler's thread and rereads the UUID from the file.
				msg.what = HANDLE_MSG_REQUEST_TR;
				msg.arg1 = TRKEY_CHECK_KEY;
				m_pHandler.sendMessage(msg);
			}
			// 복구실패
			else
			{
				showDialog("계정 복구에 실패하였습니다.");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the first line of the device-key file as EUC-KR, at the same path writeUUIDtoFile
	 * writes. Returns an empty string when the file is absent or reading fails, and null when the
	 * file exists but is empty; requestCheckKey turns null into an empty field.
	 */
	private String getUUID()
	{
		String deviceKey = "";
		String strFilename = m_pContext.getFilesDir().getAbsolutePath() + "/kr.co.wowtv.StockTalk/deviceKey.txt";
		File file = new File(strFilename);

		if ( file.exists() )
		{
			try
			{
				FileInputStream fin = new FileInputStream(strFilename);
				try
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(fin, "euc-kr"));
					deviceKey = in.readLine();
					in.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}

			if ( deviceKey != null )
				deviceKey.trim().length();
		}

		return deviceKey;
	}
	
	private void initialize()
	{	
		// Each lookup is cast directly, so a named object of a different type throws
		// ClassCastException here.
		this.m_pUse = (axCheck)(this.m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_USE));
		this.m_pPrivacy = (axCheck)(this.m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_PRIVACY));
		this.m_pPhoneNum = (axCheck)(this.m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_PHONE_NUM));
		
		this.m_pPhone = (axEdit)(this.m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_PHONE));
		
		// 101: click event
		this.m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_OK, 101);
		
		// A configured number of at least 9 characters is filled in and the field disabled, so the
		// user cannot change it.
		String hintNum = MainActivity.sharedActivity().getConfigure().getMyPhoneNumber();
		if ( hintNum != null && hintNum.length() >= 9 )
		{
			hintNum = hintNum.trim();
			this.m_pPhone.lu_setdata(hintNum);
			this.m_pPhone.lu_setenable(false);
		}
		
		// Created without a Looper, so it binds to the calling thread's looper; initialize
		// therefore has to run on a thread that has one, normally the UI thread.
		this.m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLE_MSG_CHANGE_MAIN_VIEW:
					MainActivity.sharedActivity().sendChangeMainView((String)msg.obj);
					break;
				case HANDLE_MSG_REQUEST_TR:
					{
						if( msg.arg1 == TRKEY_RECOVERY_ACCOUNT_KEY )
							requestRecoveryAccount((String)msg.obj);
						else if( msg.arg1 == TRKEY_CHECK_KEY )
							requestCheckKey();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private boolean isPhoneNumber(String src)
	{
		// Accepts digits only: 01, then one of 0,1,6,7,8,9, then 3 or 4 digits, then 4 digits.
		// 01012345678 and 0161234567 match, while 010-1234-5678 fails because of the hyphens.
		boolean result = src.matches("01[016789]\\d{3,4}\\d{4}");
		
		return result;
	}
	
	/**
	 * Saves the entered number, then chooses between recovery and key check. RECOVERY_ACC must be
	 * exactly Y to take the recovery path, and it is then reset to empty so a later submit goes to
	 * the key check.
	 */
	private void onComplete()
	{
		// 사용자 전화번호 세팅
		this.setHintNumber(this.m_pPhone.lu_getdata());
		
		// 계정 복구 플래그
		String recoveryAccFlag = MainActivity.sharedActivity().popData("RECOVERY_ACC");
		if( recoveryAccFlag != null && recoveryAccFlag.trim().length() > 0 && recoveryAccFlag.equals("Y") )
		{
			// 계정 복구 플래그 초기화
			MainActivity.sharedActivity().pushData("RECOVERY_ACC", "");
			
			Message msg = Message.obtain();
			msg.what = HANDLE_MSG_REQUEST_TR;
			msg.arg1 = TRKEY_RECOVERY_ACCOUNT_KEY;
			// The recovery request carries the UUID currently on file, handed to
			// requestRecoveryAccount through msg.obj.
			msg.obj = getUUID();
			m_pHandler.sendMessage(msg);
		}
		else
		{
			this.setHintNumber(this.m_pPhone.lu_getdata());
			
			this.m_pPhone.hideKeypad();
			
			// Called directly rather than through the handler, so the request is sent during the
			// click handling.
			requestCheckKey();
		}
	}
	
	/**
	 * Acts only on the OK click with event code 101; other form events are ignored.
	 */
	private void onRecvFMEVENT(Message msg)
	{
		String dlgMsg = "";
		
		AxisEvents.evArgs _eArgs = (AxisEvents.evArgs)msg.obj;
		// 101: click event
		if( _eArgs.m_obj[0].equals(OBJNAME_BUTTON_OK) && msg.arg1 == 101)
		{
			this.m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");
			
			String str = this.m_pPhone.lu_getdata();
			String phone = "";
			if( str != null )
				phone = str.trim();
			
			// Checks run in a fixed order, and the first failure sets the dialog text: empty
			// number, then at least 9 characters plus the isPhoneNumber pattern, then the terms,
			// privacy and phone-collection boxes. Only when all pass does onComplete run, and the
			// method returns without a dialog.
			if( phone != null && phone.length() >= 1 )
			{
				if( phone.length() >= 9 && isPhoneNumber(phone) )
				{
					if( !m_pUse.lu_getchecked() )
						dlgMsg = "서비스 이용약관에 동의하셔야 합니다";
					else if( !m_pPrivacy.lu_getchecked() )
						dlgMsg = "개인정보 취급방침에 동의하셔야 합니다";
					else if( !m_pPhoneNum.lu_getchecked() )
						dlgMsg = "서비스 관리를 위한 전화번호 수집에 동의하셔야 합니다";
					else
					{
						onComplete();
						return;
					}
				}
				else
					dlgMsg = "유효한 전화번호가 아닙니다.\n(숫자만 입력 가능합니다.)\n다시 입력해 주십시요.";
			}
			else
				dlgMsg = "전화번호를 입력해주세요";
			
			this.showDialog(dlgMsg);
		}
	}
	
	/**
	 * Releases every reference; afterwards changeMainView, the request methods and showDialog
	 * would find null fields.
	 */
	private void onRecvFREE(Message message)
	{
		this.m_pContext = null;
		
		this.m_pFormController = null;
		this.m_pFormInterface = null;
		
		this.m_pUse = null;
		this.m_pPrivacy = null;
		this.m_pPhoneNum = null;
		
		this.m_pPhone = null;
		
		this.m_pHandler = null;
	}
	
	private void onRecvPUSH(Message msg)
	{
	}
		
	private void onRecvRUNMETHOD(Message msg)
	{
	}
		
	/**
	 * Chooses a parser by layer value, using the same TRKEY constants that requests are sent with;
	 * other layers are ignored.
	 */
	private void onRecvSTREAM(byte[] aTr, int nTrLength, int nLayer)
	{		
		switch(nLayer)
		{
		case TRKEY_CHECK_KEY:
			this.dispatchCheckKeyTR(aTr, nTrLength);
			break;
		case TRKEY_RECOVERY_ACCOUNT_KEY:
			this.dispatchRecoveryAccountTR(aTr, nTrLength);
			break;
		default:
			break;
		}
	}
		
	@Override
	public void onRecv(int msgIndex, Message msg)
	{
		switch(msgIndex)
		{
		case 1:	// stream
			this.onRecvSTREAM((byte[])msg.obj, msg.arg1, msg.arg2);
			break;
		case 2:	// push
			this.onRecvPUSH(msg);
			break;
		case 3:	// form event
			this.onRecvFMEVENT(msg);
			break;
		case 4:	// run method
			this.onRecvRUNMETHOD(msg);
			break;
		case 5:	// free
			this.onRecvFREE(msg);
			
			break;
		}
	}
	
	/**
	 * Concatenates the class field, the UUID from the file and the configured phone number, then
	 * sends them under the check-key layer so the response reaches dispatchCheckKeyTR.
	 */
	public void requestCheckKey()
	{
		//request 정의 
		//MobileClass(tma):8자리
		//UUID:36자리
		//phone:12자리
		String writeData = "";
		
		String strUUID = getUUID();
		if( strUUID != null )
			strUUID = strUUID.trim();
		else
			strUUID = "";
		
		String strPhone = MainActivity.sharedActivity().getConfigure().getMyPhoneNumber();
		if( strPhone != null )
			strPhone = strPhone.trim();
		
		writeData += ObjectUtils.convertStringToNString(VERSION_CLASSIFY, 8, true);			
		writeData += ObjectUtils.convertStringToNString(strUUID, 36, true);		
		writeData += ObjectUtils.convertStringToNString(strPhone, 12, true);
			
		this.requestTR(TRKEY_CHECK_KEY, CHECKKEY_TR, (writeData).getBytes(), 0);
	}
	
	/**
	 * Sends the class field at width 3 followed by the given UUID at width 36. A null UUID is sent
	 * as an empty field, and the response arrives at dispatchRecoveryAccountTR.
	 */
	public void requestRecoveryAccount(String obj)
	{
		String strUUID = obj;
		if( strUUID != null )
			strUUID = strUUID.trim();
		else
			strUUID = "";

		String writeData = "";
		writeData += ObjectUtils.convertStringToNString(VERSION_CLASSIFY, 3, true);
		writeData += ObjectUtils.convertStringToNString(strUUID, 36, true);			

		this.requestTR(TRKEY_RECOVERY_ACCOUNT_KEY, RECOVERY_ACCOUNT, (writeData).getBytes(), 0);
	}
	
	/**
	 * Posts through m_pHandler so that sendChangeMainView runs on the handler's thread.
	 */
	public void changeMainView(String classify)
	{
		Message msg = new Message();
		msg.what = HANDLE_MSG_CHANGE_MAIN_VIEW;
		msg.obj = classify;
		this.m_pHandler.sendMessage(msg);
	}
	
	/**
	 * Packs the request into a six-slot argument array with slot 0 left empty; slots 1 to 5 hold
	 * layer, code, body, body length and dwNextLen. The array is passed synchronously to the
	 * form's OnMessage.
	 */
	public void requestTR(int nLayer, String trCode, byte[] trData, int dwNextLen)
	{
		Message win_msg = new Message();
		// 134: stream request
    	win_msg.what = 134;		
		AxisEvents.evArgs _evArgs = new AxisEvents.evArgs();
		_evArgs.m_countObj = 6;
		_evArgs.m_obj = new Object[_evArgs.m_countObj];
		_evArgs.m_obj[1] = nLayer;
		_evArgs.m_obj[2] = trCode;
		_evArgs.m_obj[3] = trData;
		_evArgs.m_obj[4] = trData.length;
		_evArgs.m_obj[5] = dwNextLen;
		win_msg.obj = _evArgs;
		
		m_pFormInterface.m_FormInterface.OnMessage(win_msg);
	}
	
	/**
	 * Stores the trimmed number under USER_INFO only when it has at least 9 characters after
	 * trimming; shorter values leave the stored number unchanged.
	 */
	private void setHintNumber( String hintNum )
	{
		// 사용자 전화번호 체크
		if ( hintNum.trim().length() >= 9 )
		{
			SettingStore.setValue("USER_INFO", "KEY_USER_PHONE", hintNum.trim());
		}
	}
	
	/**
	 * Builds the dialog on the stored activity's UI thread. It does nothing when there is no
	 * activity or it is finishing, so a message can be dropped at shutdown.
	 */
	private void showDialog(final String strData)
	{
		Activity activity = axStorage.getActivity();
		if ( activity != null && activity.isFinishing() == false )
		{
			activity.runOnUiThread(new Runnable(){
				public void run(){
					AlertDialog.Builder dialog = new AlertDialog.Builder(m_pContext);
					dialog.setTitle("알림");
					dialog.setMessage(strData.trim());
					dialog.setPositiveButton("확인", null);
					dialog.show();
				}});
		}
	}
	
	/**
	 * Creates the parent folder if needed and overwrites the file with the UUID in KSC5601. Errors
	 * are only printed, so after a failed write getUUID returns the older content or an empty
	 * string.
	 */
	private void writeUUIDtoFile(String r_szUUID)
    {
        File p = m_pContext.getFilesDir();
        File f = new File(p, "/kr.co.wowtv.StockTalk/deviceKey.txt");
        f.getParentFile().mkdirs();

        FileOutputStream fs = null;
        try 
        {
            fs = new FileOutputStream(f);
            fs.write(r_szUUID.getBytes("KSC5601"));
            fs.flush();
            fs.close();
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        finally
        {
            if (fs != null)
            {
                try
                {
                    fs.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
