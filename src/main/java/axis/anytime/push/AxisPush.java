/*
 * Keeps an Android app registered with a push server and fetches push contents from it over a
 * socket connection provided by AxisAnyTimeMgr. Public calls such as startPush, startPushDetail
 * and startPushList only add Message objects to per-kind queues under m_objMsgLock. A single
 * MessageThread moves one queued message at a time into m_arrMsgList, builds a tab-separated
 * request and sends it, then waits for the matching reply before sending another. Replies from
 * onReceiveTR are parsed by ReceiveTR and reach the Activity through m_pPushHandler, if it
 * implements PushEventListener. Query, confirm and list requests are held back until the first
 * registration reply arrives.
 */
package axis.anytime.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.AxisAnyTimeLog;
import axis.anytime.socket.AxisAnyTimeMgr;
import axis.anytime.socket.DataHeader;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The latest constructed instance is published through sharedAxisPush. The static string fields
 * are shared by all instances, so setting them on one instance changes them for any other.
 */
public class AxisPush extends AxisAnyTimeMgr {
	private Activity m_pActivity = null;
	/**
	 * Gate checked by RequestRegistration; every shown writer sets it to true.
	 */
	private boolean m_bReqRegID = true;
	private static String m_strDeviceID = "";
	private static String m_strUserID = "";
	private static String m_strPushRecv = "";
	private static String m_strAppName = "";
	private static String m_strRegID = "";	
	private static String m_strSenderID = "";
	private static String m_strMediaKind = "";
	
	public static final String USER_ID 			= "AXISANYTIME_USERID";
	public static final String PUSH_DEV 		= "AXISANYTIME_PUSH_DEV";
	public static final String PUSH_KEY 		= "AXISANYTIME_PUSH_KEY";
	public static final String PUSH_RECV 		= "AXISANYTIME_PUSHRECV";
	public static final String PUSH_VERSION	= "AXISANYTIME_PUSH_VERSION";
	
	public static final String PUSHMSG_MSG		= "msg";
	public static final String PUSHMSG_QUERY 	= "query";
	public static final String PUSHMSG_GUBN 	= "gubn";
	public static final String PUSHMSG_QKEY 	= "qKey";
	public static final String PUSHMSG_QTIME 	= "qTime";
	public static final String PUSHMSG_TITLE 	= "title";
	
    public final static int HM_CompletePush		= 1001;
    public final static int HM_StartQueryPush	= 1002;
    public final static int HM_Msg				= 1003;
    
    public final static String HANDLER_MSG_ERROR	= "Error";
	
    /**
     * Work list the message thread takes its next item from. The other lists are waiting queues,
     * and only their heads are moved into this list.
     */
    private ArrayList<Message> m_arrMsgList = null;
    private ArrayList<Message> m_arrMsgListReqRegistration = null;
    private ArrayList<Message> m_arrMsgListReqQuery = null;
    private ArrayList<Message> m_arrMsgListReqConfirm = null;
    private ArrayList<Message> m_arrMsgListReqDayList = null;
    private ArrayList<Message> m_arrMsgListReceive = null;
    /**
     * Guards moves between the queues. Public methods add to the queues from other threads.
     */
    private final Object m_objMsgLock = new Object();
    private MessageThread m_pMsgThread = null;
    /**
     * Request that has been sent and is waiting for its reply. While it is non-null, no new
     * request is started.
     */
    private Message m_pSendMsg = null;
    /**
     * Counts idle loop passes while m_pSendMsg waits. Each idle pass sleeps 30 ms.
     */
    private int m_nSendMsgWaitCount = 0;
    /**
     * Stays false until a registration reply ("R") reaches RequestInitPush. Until then only
     * registration requests leave their queue.
     */
    private boolean m_bMsgSetup = false;
    
    /**
     * Push values taken from the launch intent, or from startPushDetail, and kept until they are
     * used.
     */
    private String m_strInitMsg = "";
	private String m_strInitQKey = "";
	private String m_strInitQTime = "";
	
    /**
     * Message types are read from arg1, not what. TM_ReqRegistration and TM_ReqQuery have the same
     * values as HM_CompletePush and HM_StartQueryPush, so messages tagged with those HM values are
     * sent as registration and query requests.
     */
    public final static int TM_ReqRegistration	= 1001;
    public final static int TM_ReqQuery		= 1002;
    public final static int TM_ReqConfirm		= 1003;
    public final static int TM_Receive			= 1004;
    public final static int TM_PushList		= 1006;
	
	/**
	 * Loop that sends one request at a time. It waits for each reply, or for a timeout, before it
	 * picks the next request.
	 */
	private class MessageThread extends Thread {
		/**
		 * Volatile so that setAlive(false) from release stops the loop at its next check.
		 */
		private volatile boolean m_bAlive = true;
		
		public MessageThread() {
			m_bAlive = true;
		}
		
		public void setAlive(boolean bAlive) {
			m_bAlive = bAlive;
		}
			
		@Override
		public void run() {
			Message pMsg = null;
			
			while(m_bAlive) {
				synchronized(m_objMsgLock) {
				// Items are moved from the queues only when the work list is empty, so at most one
				// item is processed per pass.
				if(m_arrMsgList.size() < 1) {
					// While a request waits, only queued replies are moved. Replies that arrive
					// while no request is pending stay in m_arrMsgListReceive.
					if(m_pSendMsg != null) {
						++m_nSendMsgWaitCount;
						AxisAnyTimeLog.d("m_pSendMsg[" + m_nSendMsgWaitCount + "][" + m_pSendMsg + "]");
						
						if(m_arrMsgListReceive.size() > 0) {
							AxisAnyTimeLog.d("add TM_Receive");
							Message pTempMsg = (Message)m_arrMsgListReceive.get(0);
							m_arrMsgList.add(pTempMsg);
							m_arrMsgListReceive.remove(0);
						} else if(m_nSendMsgWaitCount * 30 >= 5000) {
							// no response within about 5 seconds: resend the pending request
							AxisAnyTimeLog.d("m_arrMsgList ReSend");
							
							// The wait count reaches 167 after about 167 × 30 ms = 5010 ms, and
							// the same message is then put back for another send.
							m_arrMsgList.add(m_pSendMsg);
							m_pSendMsg = null;
							m_nSendMsgWaitCount = 0;
						}						
					} else {
						// The order below sets priority: registration first, then query, confirm
						// and day list, each after setup.
						if(m_arrMsgListReqRegistration.size() > 0) {
							AxisAnyTimeLog.d("add TM_ReqRegistration");
							Message pTempMsg = (Message)m_arrMsgListReqRegistration.get(0);
							m_arrMsgList.add(pTempMsg);
							m_arrMsgListReqRegistration.remove(0);
						} else if(m_arrMsgListReqQuery.size() > 0 && m_bMsgSetup) {
							AxisAnyTimeLog.d("add TM_ReqQuery");
							Message pTempMsg = (Message)m_arrMsgListReqQuery.get(0);
							m_arrMsgList.add(pTempMsg);
							m_arrMsgListReqQuery.remove(0);
						} else if(m_arrMsgListReqConfirm.size() > 0 && m_bMsgSetup) {
							AxisAnyTimeLog.d("add TM_ReqConfirm");
							Message pTempMsg = (Message)m_arrMsgListReqConfirm.get(0);
							m_arrMsgList.add(pTempMsg);
							m_arrMsgListReqConfirm.remove(0);
						} else if(m_arrMsgListReqDayList.size() > 0 && m_bMsgSetup) {
							AxisAnyTimeLog.d("add TM_PushList");
							Message pTempMsg = (Message)m_arrMsgListReqDayList.get(0);
							m_arrMsgList.add(pTempMsg);
							m_arrMsgListReqDayList.remove(0);
						}
					}
				}
				}
									
				// The list is read here outside the lock. Only this thread adds to or removes from
				// m_arrMsgList.
				if(m_arrMsgList.size() > 0) {
					AxisAnyTimeLog.d("m_arrMsgList[" + m_arrMsgList.size() + "]");
					AxisAnyTimeLog.d("m_arrMsgListReqRegistration[" + m_arrMsgListReqRegistration.size() + "]");
					AxisAnyTimeLog.d("m_arrMsgListReqQuery[" + m_arrMsgListReqQuery.size() + "]");
					AxisAnyTimeLog.d("m_arrMsgListReqConfirm[" + m_arrMsgListReqConfirm.size() + "]");
					AxisAnyTimeLog.d("m_arrMsgListReqDayList[" + m_arrMsgListReqDayList.size() + "]");
					AxisAnyTimeLog.d("m_arrMsgListReceive[" + m_arrMsgListReceive.size() + "]");
					
					pMsg = m_arrMsgList.get(0);
					m_arrMsgList.remove(0);
					
					// Each branch sends or handles the item. On failure it puts the item back at
					// the end of its queue. On success it marks the item as the pending request,
					// so no further request starts until its reply arrives.
					switch(pMsg.arg1) {
					case TM_ReqRegistration:
					{
						AxisAnyTimeLog.d("TM_ReqRegistration");
						
						// RequestRegistration also returns true when it skips sending, so a
						// skipped registration is still recorded as in flight.
						if(!RequestRegistration()) {
							synchronized(m_objMsgLock) { m_arrMsgListReqRegistration.add(pMsg); }
						} else {
							m_pSendMsg = pMsg;
							m_nSendMsgWaitCount = 0;
						}
					}break;
					case TM_ReqQuery:
					{
						AxisAnyTimeLog.d("TM_ReqQuery");
						
						if(!RequestQueryTR(pMsg.obj)) {
							synchronized(m_objMsgLock) { m_arrMsgListReqQuery.add(pMsg); }
						} else {
							m_pSendMsg = pMsg;
							m_nSendMsgWaitCount = 0;
						}
					}break;
					case TM_ReqConfirm:
					{
						AxisAnyTimeLog.d("TM_ReqConfirm");
						
						if(!RequestConfirmTR(pMsg.obj)) {
							m_arrMsgListReqConfirm.add(pMsg);
						} else {
							m_pSendMsg = pMsg;
							m_nSendMsgWaitCount = 0;
						}
					}break;
					case TM_Receive:
					{
						AxisAnyTimeLog.d("TM_Receive");
						
						// ReceiveTR always returns true, so this branch always clears the pending
						// request.
						if(!ReceiveTR((DataHeader)pMsg.obj)) {
							synchronized(m_objMsgLock) { m_arrMsgListReceive.add(pMsg); }
						} else {
							m_pSendMsg = null;
							m_nSendMsgWaitCount = 0;
						}
						
						// Closes the socket once every queue, including the work list, is empty
						// after a reply.
						if(m_arrMsgList.isEmpty() && m_arrMsgListReqRegistration.isEmpty() && m_arrMsgListReqQuery.isEmpty() && m_arrMsgListReqConfirm.isEmpty() && m_arrMsgListReqDayList.isEmpty() && m_arrMsgListReceive.isEmpty()) {
							AxisAnyTimeLog.d("TM_Receive - m_pSocket.close()");
							if(m_pSocket != null) m_pSocket.close();
						}
					}break;
					case TM_PushList:
					{
						AxisAnyTimeLog.d("TM_PushList");
						
						if(!RequestDayList(pMsg.obj)) {
							synchronized(m_objMsgLock) { m_arrMsgListReqDayList.add(pMsg); }
						} else {
							m_pSendMsg = pMsg;
							m_nSendMsgWaitCount = 0;
						}
					}break;
					}
				} else {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
    
	/**
	 * Callback that the Activity implements to receive HM_CompletePush and HM_Msg messages from
	 * the handler.
	 */
	public interface PushEventListener {
		public Message OnPushEvent(Message msg, Object pCaller);
	}

	private static AxisPush m_pAxisPush = null;
	public static AxisPush sharedAxisPush() {
		return m_pAxisPush;
	}
	
	/**
	 * Creates the queues and starts the message thread first, then reads the identity values and
	 * the saved preferences. It then saves any push message or query key passed in the launch
	 * intent, for use when RequestInitPush runs or by startPushDetail. m_pPushHandler is
	 * initialised before this body runs, on the looper of the constructing thread.
	 */
	@SuppressLint("HandlerLeak")
	public AxisPush(Activity activity, String strMediaKind, String strSenderID, String strAppName) {
		super(1, "PIXOTPSH");
		
		m_arrMsgList = new ArrayList<Message>();
		m_arrMsgListReqRegistration = new ArrayList<Message>();
		m_arrMsgListReqQuery = new ArrayList<Message>();
		m_arrMsgListReqConfirm = new ArrayList<Message>();
		m_arrMsgListReqDayList = new ArrayList<Message>();
		m_arrMsgListReceive = new ArrayList<Message>();
		m_pMsgThread = new MessageThread();
		m_pMsgThread.start();
		
		m_pActivity = activity;
		m_strSenderID = strSenderID;
		m_strMediaKind = strMediaKind;
		// Falls back from IMEI to SIM serial to ANDROID_ID; see getPushDeviceID.
		m_strDeviceID = getPushDeviceID();
		m_strUserID = GetStringLoadData(USER_ID, "");
		m_strPushRecv =  GetStringLoadData(PUSH_RECV, "Y");
		m_strAppName = strAppName;
		
		AxisAnyTimeLog.d("initPush[" + m_strUserID + "][" + m_strPushRecv + "]");
		
		m_pAxisPush = this;
		
        Intent intent = m_pActivity.getIntent();
        String strMsg = intent.getStringExtra(PUSHMSG_MSG);
        String strQuery = intent.getStringExtra(PUSHMSG_QUERY);
        String strQKey = intent.getStringExtra(PUSHMSG_QKEY);
        String strQTime = intent.getStringExtra(PUSHMSG_QTIME);
        
        AxisAnyTimeLog.d(PUSHMSG_MSG + "=" + strMsg);
        AxisAnyTimeLog.d(PUSHMSG_QUERY + "=" + strQuery);
        AxisAnyTimeLog.d(PUSHMSG_QKEY + "=" + strQKey);
        AxisAnyTimeLog.d(PUSHMSG_QTIME + "=" + strQTime);
        
        // Values are kept only when the message or the query key is non-empty. The query extra is
        // only logged.
        if((strMsg != null && !strMsg.isEmpty()) || (strQKey != null && !strQKey.isEmpty())) {
        	m_strInitMsg = strMsg;
        	m_strInitQKey = strQKey;
        	m_strInitQTime = strQTime;
        }
	}
	
    /**
     * Sends a push detail query "Q\tuser\tdevice\tqKey\tqTime". pArg must be a HashMap<String,
     * String>. A missing key becomes the text "null" when concatenated.
     */
    @SuppressWarnings("unchecked")
	private boolean RequestQueryTR(Object pArg) {
    	String strPushRequest = null;
    	byte[] byteData = null;
    	HashMap<String, String> hMapMain = (HashMap<String, String>)pArg;
    	String strQKey = hMapMain.get(PUSHMSG_QKEY);
    	String strQTime = hMapMain.get(PUSHMSG_QTIME);
    	AxisAnyTimeLog.d("RequestQueryTR : " + m_strUserID + "," + m_strDeviceID + "," + strQKey + "," + strQTime);
    	
    	strPushRequest = "Q"+ "\t"
    					+ m_strUserID + "\t" 
    					+ m_strDeviceID + "\t" 
    					+ strQKey + "\t"
    					+ strQTime;
    	
    	DataHeader pData = new DataHeader();
    	pData.byteCtrl = (byte)1;
    	byteData = AxisAnyTimeFunction.ConvertStringToBytes(strPushRequest);
    	pData.byteData = byteData;
    	
    	// Returns false when the send fails, and the caller then queues the message again.
    	if( !sendPushTr(pData) ) 
    		return false;    		
    		
    	return true;
    }
    
    /**
     * Sends "C\tuser\tqKey\tqTime", taking its values from a HashMap<String, String>. It uses
     * sendTR directly, so a failed send posts no error message.
     */
    @SuppressWarnings("unchecked")
	private boolean RequestConfirmTR(Object pArg) {
    	String strPushRequest = null;
    	byte[] byteData = null;
    	HashMap<String, String> hMapMain = (HashMap<String, String>)pArg;
    	String strQKey = hMapMain.get(PUSHMSG_QKEY);
    	String strQTime = hMapMain.get(PUSHMSG_QTIME);
    	AxisAnyTimeLog.d("RequestConfirmTR : " + m_strUserID + "," + strQKey + "," + strQTime);
    	
    	strPushRequest = "C"+ "\t"
    					+ m_strUserID + "\t" 
    					+ strQKey + "\t"
    					+ strQTime;
    	
    	DataHeader pData = new DataHeader();
    	pData.byteCtrl = (byte)1;
    	byteData = AxisAnyTimeFunction.ConvertStringToBytes(strPushRequest);
    	pData.byteData = byteData;
    	
    	if( !sendTR(pData) ) 
    		return false;
    		
    	return true;
    }
    
	/**
	 * Decodes a reply with the MS949 charset and acts on its first tab-separated column. Every
	 * path returns true.
	 */
	private boolean ReceiveTR(DataHeader pData) {
    	String strData = null;
    	String strCols[] = null;
    	
		try {
			strData = new String(pData.byteData, "MS949");
			AxisAnyTimeLog.d("onReceive : " + pData.strTranCode + "," + pData.strErrorCode + "," + pData.byteData.length + "," + strData);

			strCols = strData.split("\t");
			
			if( !pData.bError ) {
				if( strCols[0].equals("R") ) {
					AxisAnyTimeLog.d("ReceiveTR - Registration");
					AxisAnyTimeLog.d("ReceiveTR-Registration-RequestInitPush");
					
					RequestInitPush();
				} else if( strCols[0].equals("C") ) {
					AxisAnyTimeLog.d("ReceiveTR - Confirm");
				} else if( strCols[0].equals("Q") ) {
					AxisAnyTimeLog.d("ReceiveTR - Query Len " + strCols.length);
					
					// A "Q" reply forwards only its fifth column. For example, "Q\tu\td\tk\tbody"
					// gives five columns and onPush("body"); a shorter reply is dropped without a
					// message.
					if( strCols.length < 5 ) {
						return true;
					}
					
					onPush(strCols[4]);
				} else if( strCols[0].equals("l") ) {
					AxisAnyTimeLog.d("ReceiveTR - Missed List");
					
					// A list reply needs at least 2 columns. The payload is every column after the
					// first, tab separated.
					if( strCols.length < 2 ) {
						return true;
					}
					
					// For example, "l\ta\tb" passes "a\tb" to onPush.
					onPush(strData.substring(strData.indexOf('\t') + 1));
				} else {
					// unknown response type
					onMessage(HANDLER_MSG_ERROR);
				}
			} else {
				// bError comes from the reply header. Both this case and an unsupported charset
				// post HANDLER_MSG_ERROR to the listener.
				AxisAnyTimeLog.d("ReceiveTR - error");
				onMessage(HANDLER_MSG_ERROR);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			
			AxisAnyTimeLog.d("ReceiveTR - error");
			onMessage(HANDLER_MSG_ERROR);
		}
		
		return true;
    }
    
    /**
     * Same as sendTR, but a failure also posts HANDLER_MSG_ERROR when the Activity implements
     * PushEventListener.
     */
    private boolean sendPushTr(DataHeader pData) {
    	boolean bRet = sendTR(pData);
    	if( bRet == false ) {
    		if(m_pActivity instanceof PushEventListener)	onMessage(HANDLER_MSG_ERROR);
    	}
		
		return bRet;
    }
    
    // 앱 실행 시 전달된 Push 메시지가 있으면 Push 조회를 시작한다.
    private boolean RequestInitPush() {
    	// Set before any check, so the first registration reply unblocks the query, confirm and
    	// list queues even when nothing else below applies.
    	m_bMsgSetup = true;
    	
    	AxisAnyTimeLog.d("RequestInitPush[" + m_strInitMsg + "][" + m_strDeviceID + "][" + m_strUserID + "][" + m_strRegID + "]");
    	
		if( m_strRegID == null || m_strRegID.trim().length() < 1 ) {
			m_strRegID = GetStringLoadData(PUSH_KEY, "");
		}
		
    	AxisAnyTimeLog.d("RequestInitPush[" + m_strInitMsg + "][" + m_strDeviceID + "][" + m_strUserID + "][" + m_strRegID + "]");
    	
        // Runs only if a push message came with the launch intent and the device, user and push
        // key IDs are all non-empty. The saved values are then cleared so they are used only once.
        // ReceiveTR ignores the return value.
        if((m_strInitMsg != null && !m_strInitMsg.isEmpty()) && !m_strDeviceID.isEmpty() && !m_strUserID.isEmpty() && !m_strRegID.isEmpty() ) {
        	AxisAnyTimeLog.d("RequestInitPush - HM_StartQueryPush");
        	AxisPushReceiver.onReceivePush();
        	
        	m_strInitMsg = "";
        	m_strInitQKey = "";
        	m_strInitQTime = "";	
            return true;
        }
    	   	
        return false;
    }
    
    
    // Push Key값을 서버에 전송한다.
    private boolean RequestRegistration() {
    	// Builds "R\tuser\tdevice\tregID\tA\tmediaKind\tpushRecv\tappName\t", ending with a tab.
    	String strPushRequest = null;
    	byte[] byteData = null;

    	AxisAnyTimeLog.d("RequestRegistration : " + m_bReqRegID + "," + m_strDeviceID + "," + m_strUserID);
    	
		// A blank key in memory is reloaded from preferences, so a key saved by SetRegistrationID
		// or an earlier run is still sent.
		if( m_strRegID == null || m_strRegID.trim().length() < 1 ) {
			m_strRegID = GetStringLoadData(PUSH_KEY, "");
		}
    	
    	// 디바이스Id, 사용자Id, Push Key 중 하나라도 없으면 전송하지 않고 바로 리턴함
		if( ! m_bReqRegID || m_strDeviceID.equals("") || m_strUserID.equals("") || m_strRegID.equals("") ) {
			AxisAnyTimeLog.d("cancel RequestRegistration");
	    	// A skipped send reports true, as a real send does.
	    	return true;
		}
		
    	strPushRequest = "R"+ "\t"
    					+ m_strUserID + "\t"
    					+ m_strDeviceID + "\t"
    					+ m_strRegID + "\t"
    					+ "A"+ "\t"
    					+ m_strMediaKind + "\t"
    					+ m_strPushRecv + "\t"
    					+ m_strAppName + "\t";
    	
    	DataHeader pData = new DataHeader();
    	pData.byteCtrl = 1;
    	byteData =  AxisAnyTimeFunction.ConvertStringToBytes(strPushRequest);
    	pData.byteData = byteData;
    	
		// A failed send returns false, and the message thread re-queues the registration.
		return sendTR(pData);
    }
    
    /**
     * Returns the trimmed ANDROID_ID, or "" if it is null or blank.
     */
    private String getAndroidId() {
        String android_id = android.provider.Settings.Secure.getString(m_pActivity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        
        String strRet = "";
        if( android_id != null && android_id.trim().length() >= 1 ) {
        	strRet = android_id.trim();
        }
        
        return strRet;
    }
	
	// 디바이스 아이디
    private String getDeviceID() {
    	// Returns the trimmed telephony device ID. It returns "" when the ID is blank or when
    	// permission is refused with a SecurityException.
    	String strRet = "";
    	
    	try {
	        TelephonyManager telephonyManager =	(TelephonyManager)m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
	        String device_id = telephonyManager.getDeviceId();
	        
	        if( device_id != null && device_id.trim().length() >= 1 ) {
	        	strRet = device_id.trim();
	        }
    	} catch (SecurityException ex) {
    		
    	}
        
        return strRet;
    }
    
    /**
     * Returns the trimmed SIM serial number. Like getDeviceID, it returns "" when the value is
     * blank or access is refused.
     */
    private String getSimNumber() {
    	String strRet = "";
    	try {
    		TelephonyManager telephonyManager = (TelephonyManager)m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
    		String sim_number = telephonyManager.getSimSerialNumber();
    		
    		if( sim_number != null && sim_number.trim().length() >= 1 ) {
    			strRet = sim_number.trim();
    		}
    	} catch (SecurityException ex) {
    		
    	}
    	
    	return strRet;
    }
    
    // 키값 저장
    public void SetStringSaveData(String strKey, String strValue) {
    	// Values go to the private preferences file "anytime", which GetStringLoadData reads.
    	SharedPreferences prefs = m_pActivity.getSharedPreferences("anytime", Activity.MODE_PRIVATE);
    	if( prefs != null ) {
    		SharedPreferences.Editor editor = prefs.edit();
    		if( editor != null ) {
	    		editor.putString(strKey, strValue);
	    		// commit writes synchronously, so a read right after this call sees the new value.
	    		editor.commit();
    		}
    	}
    }
    
    // 키값 조회
    public String GetStringLoadData(String strKey, String strDefValue) {
    	// Returns strDefValue when the key was never saved.
    	SharedPreferences prefs = m_pActivity.getSharedPreferences("anytime", Activity.MODE_PRIVATE);
		return prefs.getString(strKey, strDefValue); 
    }
    
	// 발급받은 Push Key를 저장하고 서버 등록을 요청한다.
    public void SetRegistrationID(String strRegState, String strRegID) {
    	// Only "SUCCESS" saves the key and queues a registration. The other named states do
    	// nothing, and a null state shows a toast.
    	if( strRegState != null && strRegState.equals("SUCCESS") ) {
    		m_strRegID = strRegID;
    		
    		SetStringSaveData(PUSH_KEY, m_strRegID);
    		AxisAnyTimeLog.d("new reg id = [" + m_strRegID + "]");
    		
    		// reg id 수신후 서버 등록 메세지 보내기
	    	m_bReqRegID = true;
			
			Message msg = new Message();
			// Set in arg1 so that the message thread handles it as TM_ReqRegistration.
			msg.arg1 = HM_CompletePush;
			synchronized(m_objMsgLock) { m_arrMsgListReqRegistration.add(msg); }
    	} else if( strRegState != null && strRegState.equals("SERVICE_NOT_AVAILABLE") ) {
    		
    	} else if( strRegState != null && strRegState.equals("ACCOUNT_MISSING") ) {
            
    	}
    	
    	if( strRegState == null ) {
    		Toast t1 = Toast.makeText(m_pActivity, "구글 Push서비스 서버 오류가 발생하였습니다. 잠시후 다시 시도해주시기 바랍니다.", Toast.LENGTH_SHORT);
    		t1.show();
    	}
    }
    
    public void cancelNotificationBar() {
    }
    
    public Activity getActivity() {
		return m_pActivity;
	}
    
    public String getRegistrationID() {
		return m_strRegID;
	}
    
    public String getUserID() {
    	AxisAnyTimeLog.d("getUserID[" + m_strUserID + "]");
    	
		return m_strUserID;
	}
    
    // 저장된 Push Key를 읽고, FCM 토큰을 받아 AxisPushReceiver로 전달한다.
    public void initPush() {
    	// Loads the saved key first, so a registration can proceed before the token callback
    	// arrives.
    	m_strRegID = GetStringLoadData(PUSH_KEY, "");
    	AxisAnyTimeLog.d(getPushDeviceID() + " sender=" + m_strSenderID + "saved regID = [" + m_strRegID + "]");
    	
    	if( m_pActivity != null ) {
    		// The listener is tied to the Activity, so a token that arrives after the Activity
    		// stops may not be delivered. The token is broadcast to AxisPushReceiver with
    		// PUSH_REGISTRATION_ACTION.
    		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(m_pActivity, new OnSuccessListener<InstanceIdResult>() {
    			@Override
    			public void onSuccess(InstanceIdResult instanceIdResult) {
    				String token = instanceIdResult.getToken();
    				AxisAnyTimeLog.d("anytime", "GET FCM TOKEN : " + token);
    				
    				Intent intent = new Intent(m_pActivity, AxisPushReceiver.class);
    				intent.setAction(AxisPushReceiver.PUSH_REGISTRATION_ACTION);
    				intent.putExtra("registration_id", token);
    				m_pActivity.sendBroadcast(intent);
    			}
    		});
    	}
    }
    
    /**
     * Closes the socket and clears the shared instance. The thread ends at its next loop check
     * after any work in progress.
     */
    public void release() {
		socketClose();
		
    	m_pAxisPush = null;
    	if(m_pMsgThread != null) {
    		m_pMsgThread.setAlive(false);
    	}
	}
    
	/**
	 * Passes the address and port to the base class socket manager.
	 */
	public void setPushServerIPwithPort(String strIP, int nPort) {
		super.setServerIp(strIP, nPort);
	}
	
	/**
	 * Saves the user and the receive flag without queueing a registration. Call startPush to also
	 * register.
	 */
	public void setUserID(String strUserID, String strPushRecv) {
    	AxisAnyTimeLog.d("setUserID[" + strUserID + "][" + strPushRecv + "]");
    	
    	m_bReqRegID = true;
		m_strUserID = strUserID;
		SetStringSaveData(USER_ID, m_strUserID);
		
		m_strPushRecv = strPushRecv;
		SetStringSaveData(PUSH_RECV, m_strPushRecv);
	}
	
	/**
	 * Like setUserID, but also queues a registration request with the new user.
	 */
	public void startPush(String strUserID, String strPushRecv) {
    	AxisAnyTimeLog.d("startPush[" + strUserID + "][" + strPushRecv + "]");
    	
    	m_bReqRegID = true;
		m_strUserID = strUserID;
		SetStringSaveData(USER_ID, m_strUserID);
		
		m_strPushRecv = strPushRecv;
		SetStringSaveData(PUSH_RECV, m_strPushRecv);
		
		// 서버 등록 메세지 보내기
    	Message msg = new Message();
    	// Set in arg1, where it equals TM_ReqRegistration.
    	msg.arg1 = HM_CompletePush;
    	synchronized(m_objMsgLock) { m_arrMsgListReqRegistration.add(msg); }
	}
	
	/**
	 * Tries the telephony device ID, then the SIM serial, then ANDROID_ID, and returns the first
	 * non-blank one, trimmed. It returns "" if all three are blank, never null.
	 */
	@SuppressLint("HardwareIds")
	public String getPushDeviceID() {
		String strRet = null;
		
		strRet = getDeviceID();
		if( strRet == null || strRet.trim().length() < 1 ) {
			strRet = getSimNumber();
		}
		
		if( strRet == null || strRet.trim().length() < 1 ) {
			strRet = getAndroidId();
		}

		if( strRet == null || strRet.trim().length() < 1 ) {
			strRet = "";
		} else {
			strRet = strRet.trim();
		}
    
		return strRet;
	}
    
    /**
     * Posts the payload to m_pPushHandler, which hands it to the Activity listener on the
     * handler's thread.
     */
    public void onPush(String pData) {
		Message msg = new Message();
		msg.what = HM_CompletePush;
		msg.obj = pData;
		m_pPushHandler.sendMessage(msg);
    }
    
    /**
     * Queues a query only when msg is null or empty. params becomes the query map that
     * RequestQueryTR reads.
     */
    public void onReceivePush(String msg, HashMap<String, String> params) {
    	AxisAnyTimeLog.d("onReceivePush[" + msg + "][" + params + "]");
    	
    	if(msg == null || msg.equals("")) {
    	    Message pAppMsg = new Message();
    	    // 1002 in arg1 equals TM_ReqQuery, so the message thread sends this as a query.
    	    pAppMsg.arg1 = HM_StartQueryPush;
    	    pAppMsg.obj = params; 
			synchronized(m_objMsgLock) { m_arrMsgListReqQuery.add(pAppMsg); }
		}
    }

	/**
	 * Posts pData with what HM_Msg. The handler forwards it only to an Activity that implements
	 * PushEventListener.
	 */
	public void onMessage(String pData) {
		Message msg = new Message();
		msg.what = HM_Msg;
		msg.obj = pData;
		m_pPushHandler.sendMessage(msg);
	}
	
    /**
     * Only queues the reply. The message thread takes it from the queue while a request is waiting
     * for its answer.
     */
    @Override
	public void onReceiveTR(DataHeader pData) {
    	Message msg = new Message();
    	msg.arg1 = TM_Receive;
    	msg.obj = pData;
    	
    	synchronized(m_objMsgLock) { m_arrMsgListReceive.add(msg); }
	}
	
	// 수신된 Push 리스트 조회 전문 설정
	private boolean RequestDayList(Object pArg) {
    	// Builds "l\tuser\tdevice\t" from the shared IDs; pArg is not read.
    	String strPushRequest = null;
    	byte[] byteData = null;
    	
    	strPushRequest = "l"+ "\t"
    					+ m_strUserID + "\t" 
    					+ m_strDeviceID + "\t";
    	
    	DataHeader pData = new DataHeader();
    	pData.byteCtrl = (byte)1;
    	byteData = AxisAnyTimeFunction.ConvertStringToBytes(strPushRequest);
    	pData.byteData = byteData;
    	
    	if( !sendPushTr(pData) ) 
    		return false;    		
    		
    	return true;
    }
	
	/**
	 * Runs on the looper of the thread that constructed AxisPush. It passes completed pushes and
	 * messages to the listener and turns HM_StartQueryPush into a queued query.
	 */
	private Handler m_pPushHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
	        
			if(msg.what == HM_CompletePush) {
				AxisAnyTimeLog.d("msg.what == HM_CompletePush");
				
			    if(m_pActivity instanceof PushEventListener) {
					((PushEventListener)m_pActivity).OnPushEvent(msg, this);
				}
			} else if(msg.what == HM_StartQueryPush) {
				AxisAnyTimeLog.d("msg.what == HM_StartQueryPush");
				
				// obj must be a HashMap<String, String> built by the sender.
				HashMap<String, String> params = (HashMap<String, String>)msg.obj;
				
				onReceivePush("", params);
			} else if(msg.what == HM_Msg) {
				AxisAnyTimeLog.d("msg.what == HM_Msg");
				
			    if(m_pActivity instanceof PushEventListener) {
					((PushEventListener)m_pActivity).OnPushEvent(msg, this);
				}
			}
		}
	};
	
	// 수신된 Push 리스트를 조회한다.
	public void startPushList(String strRetNumArray) {
		// Expects "user\tdevice". With at least two fields it replaces the shared IDs before
		// queueing the list request; with fewer it uses the current IDs. For example, "u1\td1"
		// sets user u1 and device d1.
		String arrRetNum[] = strRetNumArray.split("\t");
		
		if(arrRetNum.length >=2) {
			m_strUserID = arrRetNum[0];
			m_strDeviceID = arrRetNum[1];
		}
		
		Message msg = new Message();
    	msg.arg1 = TM_PushList;
    	synchronized(m_objMsgLock) { m_arrMsgListReqDayList.add(msg); }
	}
	
	// Push 상세 조회를 요청한다.
	// strPixContentsUrl format: userID \t deviceID \t qKey \t qTime
	public void startPushDetail(String strPixContentsUrl) {
		// With at least four fields it replaces the IDs and the query key and time. Otherwise it
		// reuses the values from the launch intent or from an earlier call.
		String arrPixContentsUrl[] = strPixContentsUrl.split("\t");
		
		if(arrPixContentsUrl.length >=4) {
			m_strUserID = arrPixContentsUrl[0];
			m_strDeviceID = arrPixContentsUrl[1];
			m_strInitQKey = arrPixContentsUrl[2];
			m_strInitQTime = arrPixContentsUrl[3];
		}
		
		// Empty values are left out of the map, so RequestQueryTR gets null for them and sends the
		// text "null".
		HashMap<String, String> hMapMain = new HashMap<String, String>();
        if(m_strInitQKey != null && !m_strInitQKey.isEmpty())		hMapMain.put(PUSHMSG_QKEY, m_strInitQKey);
        if(m_strInitQTime != null && !m_strInitQTime.isEmpty())	hMapMain.put(PUSHMSG_QTIME, m_strInitQTime);
        
    	Message msg = new Message();
    	msg.arg1 = TM_ReqQuery;
    	msg.obj = hMapMain;
		synchronized(m_objMsgLock) { m_arrMsgListReqQuery.add(msg); }
	}
}
