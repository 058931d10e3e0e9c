/*
 * Builds a settings screen on a custom form. It creates a positioned FrameLayout, attaches a named
 * form inside it, binds buttons, labels and checkboxes by name, and wires their click events to
 * stored preferences, push registration and the activity. The constructor creates a Handler,
 * records account details for leaving, sizes the container, then posts a create message so that
 * binding runs after construction finishes. Server replies arrive in onStream and are posted to
 * the same Handler, so parsing and widget updates run on that Handler's thread. The m_bUpdate flag
 * is set by any change, and free reads it to decide whether to show a saved message before the
 * form closes.
 */
package axis.custom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.util.axRepository;
import axis.custom.define.AxisCustom;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axLabel;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.anytime.AnyTimeCloudController;
import app.bytes.TextUtils2;
import app.config.SettingStore;

import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class SettingView extends AxisCustom {
	/**
	 * Holds the index returned by createView. It stays -1 until the posted create message runs
	 * getObjects, and free passes it back to closeView.
	 */
	private int m_nFormIndex = -1;
	private final static String FORM_NAME = "HH820000";

	/**
	 * Holds the bounds given to the constructor. subViewSetting stores them and getObjects hands
	 * them to createView for the attached form.
	 */
	private Rect m_pRect = null;
	private FrameLayout m_pSubView = null;
	
	//Button
	private final static String m_strBUTTONPrve					= "btPrve";
	private axButton m_btPrve 	= null;
	private final static String m_strBUTTONClose				= "btClose";
	private axButton m_btClose 	= null;

	//Label
	private final static String m_strLABELLoginId				= "lbLoginId";
	private axLabel m_lbLoginId 								= null;

	private final static String m_strLABELLoginServerId			= "lbLoginServerId";
	private axLabel m_lbLoginServerId				 			= null;

	private final static String m_strLABELLoginSnsType			= "lbLoginSnsType";
	private axLabel m_lbLoginSnsType							= null;

	private final static String m_strLABELLoginPaidAdmission    = "lbLoginPaidAdmission";
	private axLabel m_lbLoginPaidAdmission 						= null;
	
	//Check
	private final static String m_strCHECKAlarm 				= "ckAlarm";
	private axCheck m_ckAlarm 									= null;
	private final static String m_strCHECKAlarmSound			= "ckAlarmSound";
	private axCheck m_ckAlarmSound 								= null;
	private final static String m_strCHECKAlarmVibrate			= "ckAlarmVibrate";
	private axCheck m_ckAlarmVibrate 							= null;
	private final static String m_strCHECKAlarmLoop				= "ckAlarmLoop";
	private axCheck m_ckAlarmLoop 								= null;
	
	//Label
	private final static String m_strLABELVersion				= "lbVersion";
	private axLabel m_lbVersion									= null;
	private final static String m_strLABELServerVersion			= "lbServerVersion";
	private axLabel m_lbServerVersion							= null;
	
	private final static String m_strCHECKRts					= "ckRts";
	private axCheck m_ckRts										= null;

	/**
	 * The attached form is searched for this generic name. This button opens the notification
	 * channel settings page.
	 */
	private final static String m_strBUTTONChannel				= "BUTTON0";
	private axButton m_btChannel								= null;
	
	//HandlerKey
	private final static int HANDLER_KEY_CREATE_VIEW 	        = 1;
	private final static int HANDLER_KEY_ALARM_RGID				= 2;
	private final static int HANDLER_KEY_PIBOMEM2				= 3;

	//TRKey
	private final static byte TRKEY_ALARM_RGID					= 1;
	private final static byte TRKEY_PIBOMEM2					= 2;
	//TR
	private final static String TR_PIXORGID	                    = "PIXORGID";
	private final static String TR_PIBOMEM2	                    = "PIBOMEM2";

	private Handler m_pHandler									= null;
	/**
	 * Set whenever a control changes a stored setting or onInit resets them. free reads it to
	 * decide whether to show the saved toast.
	 */
	private boolean m_bUpdate									= false;
	private Context m_pContext									= null; 

	public SettingView(Context context, Rect pRect) {
		super(context, pRect);
		m_pContext = context;
		// initialize must run before the send below because it creates m_pHandler. subViewSetting
		// must run before the create message is handled, because getObjects returns at once while
		// m_pSubView is null.
		initialize();
		subViewSetting(context, pRect);
		
		// The message is posted rather than calling getObjects directly. This defers form binding
		// until the queue reaches it, after the constructor has returned.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		
		// Registers this form with the screen manager. free undoes this with stopCustomFormTrack.
		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);
	}

	/**
	 * Parses the PIBOMEM2 reply, where byte 0 is the member-type code and bytes 1 to 4 hold the
	 * remaining days. Codes 0 and 1 map to one type text and 2 maps to the other. Any other code
	 * leaves the type text empty.
	 */
	private void dispatchTR_PIBOMEM2(byte[] byData)
	{
		try {
			if(byData == null || byData.length < 1)
				return;
			
			int nIndex = 0;
              
			// The type code is one byte at offset 0. nIndex then moves to the four-byte days
			// field.
			String ParsChemibacode = TextUtils2.getSubByteToString(byData, nIndex, 1);nIndex +=1;//일반/VIP회원 구분코드
			String strMemberType = "";
			
			if(ParsChemibacode != null && ParsChemibacode.trim().equals("0") || ParsChemibacode != null && ParsChemibacode.trim().equals("1"))
			{
				strMemberType = "일반회원";
			}
			else if(ParsChemibacode != null && ParsChemibacode.trim().equals("2"))
			{
				strMemberType = "VIP회원";
			}
			
			String Loperate = TextUtils2.getSubByteToString(byData, nIndex, 4);nIndex +=4;//잔여기간 DAY 값
			
			// If the type code is empty or missing, handling stops here and the label is not
			// touched.
			if(ParsChemibacode == null || ParsChemibacode.trim().length() < 1)
				return ;
				
			// Example: a reply of "2" followed by "  30" trims to 30, so the label shows the
			// second member type with 30 days. A non-numeric days field throws here, the exception
			// is caught below, and the label stays unchanged.
			int nTradeTime  = Integer.parseInt(Loperate.trim());

			if(m_lbLoginPaidAdmission != null)
				m_lbLoginPaidAdmission.lu_settext(String.format("회원구분 : %s(잔여기간 : %d일)", strMemberType, nTradeTime));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the PIXORGID reply. Byte 0 is a status flag, and the alarm flag follows fixed fields
	 * of 1, 1, 48, 256 and 1 bytes.
	 */
	private void dispatchTR_Rgid(byte[] byData) {
		try {
			if(byData == null || byData.length < 1)
				return;
			
			int nIndex = 0;
			
			nIndex +=1;//정상처리
			nIndex +=1;//타입
			
			nIndex +=48;//푸쉬코드
			nIndex +=256;//기기코드
			// The running total is 1 + 1 + 48 + 256 + 1 = 307, so the flag is read from byte 307.
			// The 48 and 256 widths match the device token and registration fields of an update
			// request.
			nIndex +=1;//사용자구분
			
			// The status is read from offset 0, not from nIndex. A status of N or E ends handling
			// and leaves the checkbox unchanged.
			String strA = TextUtils2.getSubByteToString(byData, 0, 1);
			
			if(strA != null && strA.trim().equals("N")) {
				return;
			} else if(strA != null && strA.trim().equals("E")) {
				return;
			}
			
			String Loperate = TextUtils2.getSubByteToString(byData, nIndex, 1);//알림수신여부
			
			// Only an exact Y or N changes the checkbox. Any other value, including one with
			// surrounding spaces, leaves it as it was.
			if(m_ckAlarm != null && Loperate != null) {
				if(Loperate.equals("Y")) {
					m_ckAlarm.lu_setchecked(true);
				} else if(Loperate.equals("N")) {
					m_ckAlarm.lu_setchecked(false);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up a form control by name through the custom host. The message carries the name in obj
	 * and the form index in arg1, and the host is expected to replace obj with the control. If obj
	 * is not an AxisForm afterwards, for example still the name string, this returns null.
	 */
	private AxisForm getObject(int nFormIndex, String strName) {
		Message message = new Message();
		message.what = 133;
		message.obj = strName;
		message.arg1 = nFormIndex;
		m_custom.OnMessage(message);
		if(message.obj instanceof AxisForm) {
			AxisForm object = (AxisForm)message.obj;
			return object;
		}
		return null;
	}
	
	/**
	 * Runs once, from the create message. It builds the form view inside m_pSubView, and only when
	 * the form attaches does it bind each control, load its state from SettingStore and install a
	 * click listener. The null checks skip any control that is not found.
	 */
	private void getObjects() {
		if(m_pSubView == null)
			return;
		// createView returns the index that every later lookup and the closeView call in free rely
		// on.
		m_nFormIndex = m_custom.createView(m_pRect, m_pSubView);
		if(m_custom.attachForm(m_nFormIndex, FORM_NAME)) {
			m_btChannel = (axButton)getObject(m_nFormIndex, m_strBUTTONChannel);
			if(m_btChannel != null){
				// NotificationChannel and the channel settings intent need API 26. On older
				// releases the button is hidden instead.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					m_btChannel.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
						@Override
						public boolean attachForm(int i, String s) {
							return false;
						}
						@Override
						public void closeView(int i, ViewGroup viewGroup) {
						}
						@Override
						public int createView(Rect rect, ViewGroup viewGroup) {
							return 0;
						}
						@Override
						public Object getObject(String s) {
							return null;
						}
						@Override
						public boolean getWait() {
							return false;
						}
						@Override
						public Message OnObject(Message message, Object o) {
							// These listeners act only on event code 101. Every other event
							// returns null with no effect.
							if(message.what == 101) {
								NotificationManager notificationManager = (NotificationManager) m_pContext.getSystemService(Context.NOTIFICATION_SERVICE);
								// Creating a channel whose ID already exists updates that channel
								// rather than adding another, so repeated clicks reuse the same
								// channel.
								NotificationChannel channel1 = new NotificationChannel("1111",
										"홍길동 종목점수", NotificationManager.IMPORTANCE_HIGH);
								// Configure the notification channel.
								channel1.setLightColor(Color.GRAY);
								channel1.enableLights(true);
								channel1.setDescription("");
								if(notificationManager != null) {
									notificationManager.createNotificationChannel(channel1);
								}
								// Opens the system settings page for this package's channel, using
								// the same ID that was just created so the page has a channel to
								// show.
								Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
								intent.putExtra(Settings.EXTRA_APP_PACKAGE, m_pContext.getPackageName());
								intent.putExtra(Settings.EXTRA_CHANNEL_ID, "1111");
								m_pContext.startActivity(intent);
							}
							return null;
						}
					});
				} else {
					m_btChannel.lu_setvisible(false);
				}
			}
			
			// The previous and close buttons both route to the activity's back handling, so they
			// behave alike.
			m_btPrve = (axButton)getObject(m_nFormIndex, m_strBUTTONPrve);
			if(m_btPrve != null)
			{
				m_btPrve.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
					@Override
					public boolean attachForm(int i, String s) {
						return false;
					}
					@Override
					public void closeView(int i, ViewGroup viewGroup) {
					}
					@Override
					public int createView(Rect rect, ViewGroup viewGroup) {
						return 0;
					}
					@Override
					public Object getObject(String s) {
						return null;
					}
					@Override
					public boolean getWait() {
						return false;
					}
					@Override
					public Message OnObject(Message message, Object o) {
						
						if(message.what == 101) {
							MainActivity.sharedActivity().onBackPressed();
						}
						
						return null;
					}
				});
			}
			
			m_btClose = (axButton)getObject(m_nFormIndex, m_strBUTTONClose);
			if(m_btClose != null)
			{
				m_btClose.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
					@Override
					public boolean attachForm(int i, String s) {
						return false;
					}
					@Override
					public void closeView(int i, ViewGroup viewGroup) {
					}
					@Override
					public int createView(Rect rect, ViewGroup viewGroup) {
						return 0;
					}
					@Override
					public Object getObject(String s) {
						return null;
					}
					@Override
					public boolean getWait() {
						return false;
					}
					@Override
					public Message OnObject(Message message, Object o) {
						
						if(message.what == 101) {
							MainActivity.sharedActivity().onBackPressed();
						}
						
						return null;
					}
				});
			}
			
			axRepository.getInstance("ThreeTempo").getValue("SAVE_KEY", "LOGIN", "keyLoginSnsType");
			
			m_lbLoginId = (axLabel)getObject(m_nFormIndex, m_strLABELLoginId);
			
			m_lbLoginServerId = (axLabel)getObject(m_nFormIndex, m_strLABELLoginServerId);
			if(m_lbLoginServerId != null)
			{
				// Shows the user name held by the login service.
				m_lbLoginServerId.lu_settext(axLogin.sharedService().m_user);
			}
			
			m_lbLoginSnsType = (axLabel)getObject(m_nFormIndex, m_strLABELLoginSnsType);
			
			m_lbLoginPaidAdmission = (axLabel)getObject(m_nFormIndex, m_strLABELLoginPaidAdmission);
			
			m_ckAlarm = (axCheck)getObject(m_nFormIndex, m_strCHECKAlarm);
			if(m_ckAlarm != null) {
				
				// The stored RECV flag, evaluated against Y, sets the initial check state. The
				// same flag decides below whether the three sub-options start enabled.
				m_ckAlarm.lu_setchecked(SettingStore.getBooleanValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV", "Y"));
				
				m_ckAlarm.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
					@Override
					public boolean attachForm(int i, String s) {
						return false;
					}
					@Override
					public void closeView(int i, ViewGroup viewGroup) {
					}
					@Override
					public int createView(Rect rect, ViewGroup viewGroup) {
						return 0;
					}
					@Override
					public Object getObject(String s) {
						return null;
					}
					@Override
					public boolean getWait() {
						return false;
					}
					@Override
					public Message OnObject(Message message, Object o) {
						
						// Turning alarms on resets the sub-options to sound off, vibrate on and
						// loop off, and enables them. Turning alarms off clears and disables all
						// three. Settings are saved after this cascade, so the stored sound,
						// vibration and loop values are the reset ones, not the user's earlier
						// choices.
						if(message.what == 101) {
							MainActivity.sharedActivity().showProgressDialog();
							m_bUpdate = true;
							if(m_ckAlarm.lu_getchecked()) {
								m_ckAlarmSound.lu_setchecked(false);
								m_ckAlarmSound.lu_setenable(true);
								
								m_ckAlarmVibrate.lu_setchecked(true);
								m_ckAlarmVibrate.lu_setenable(true);
								
								m_ckAlarmLoop.lu_setchecked(false);
								m_ckAlarmLoop.lu_setenable(true);
							} else {
								m_ckAlarmSound.lu_setchecked(false);
								m_ckAlarmSound.lu_setenable(false);
								
								m_ckAlarmVibrate.lu_setchecked(false);
								m_ckAlarmVibrate.lu_setenable(false);
								
								m_ckAlarmLoop.lu_setchecked(false);
								m_ckAlarmLoop.lu_setenable(false);
							}

							// Push is reinitialised and restarted with Y or N to match the new
							// state before the preference is saved.
							AnyTimeCloudController.getInstance().initializePush();
							AnyTimeCloudController.getInstance().startPush(m_ckAlarm.lu_getchecked() ? "Y" : "N");
							
							SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV", !m_ckAlarm.lu_getchecked() ? "N" : "Y");
							SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_SOUND", m_ckAlarmSound.lu_getchecked() ? "1" : "0");
							SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_VIBRATION", m_ckAlarmVibrate.lu_getchecked() ? "1" : "0");
							SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_LOOP", !m_ckAlarmLoop.lu_getchecked() ? "0" : "1");
							
							// Background work is started or stopped to follow the alarm state.
							if(m_ckAlarm.lu_getchecked())
								MainActivity.sharedActivity().getExternal().RunWorkManager();
							else
								MainActivity.sharedActivity().getExternal().stopWorkManager();
							MainActivity.sharedActivity().hideProgressDialog();
							
							// Sends an update registration so the server records the new alarm
							// flag together with the device token and registration ID.
							lu_requestTR_Rgid("U");
						}
						
						return null;
					}
				});
			}
			
			m_ckAlarmSound = (axCheck)getObject(m_nFormIndex, m_strCHECKAlarmSound);
			if(m_ckAlarmSound != null) {
				// The check state comes from the stored sound flag evaluated against 1. Enabling
				// follows the stored RECV flag, so the sub-options stay locked while alarms are
				// off.
				m_ckAlarmSound.lu_setchecked(SettingStore.getBooleanValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_SOUND", "1"));
				m_ckAlarmSound.lu_setenable(SettingStore.getBooleanValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV", "Y"));
				m_ckAlarmSound.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
					@Override
					public boolean attachForm(int i, String s) {
						return false;
					}
					@Override
					public void closeView(int i, ViewGroup viewGroup) {
					}
					@Override
					public int createView(Rect rect, ViewGroup viewGroup) {
						return 0;
					}
					@Override
					public Object getObject(String s) {
						return null;
					}
					@Override
					public boolean getWait() {
						return false;
					}
					@Override
					public Message OnObject(Message message, Object o) {
						
						if(message.what == 101) {
							MainActivity.sharedActivity().showProgressDialog();
							m_bUpdate = true;
							// Each sub-option saves 1 or 0 on its own. Unlike the main alarm, it
							// sends no registration to the server.
							SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_SOUND", m_ckAlarmSound.lu_getchecked() ? "1" : "0");
							MainActivity.sharedActivity().hideProgressDialog();
						}
						
						return null;
					}
				});
			}
			
			m_ckAlarmVibrate = (axCheck)getObject(m_nFormIndex, m_strCHECKAlarmVibrate);
			if(m_ckAlarmVibrate != null) {
				m_ckAlarmVibrate.lu_setchecked(SettingStore.getBooleanValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_VIBRATION", "1"));
				m_ckAlarmVibrate.lu_setenable(SettingStore.getBooleanValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV", "Y"));
				m_ckAlarmVibrate.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
					@Override
					public boolean attachForm(int i, String s) {
						return false;
					}
					@Override
					public void closeView(int i, ViewGroup viewGroup) {
					}
					@Override
					public int createView(Rect rect, ViewGroup viewGroup) {
						return 0;
					}
					@Override
					public Object getObject(String s) {
						return null;
					}
					@Override
					public boolean getWait() {
						return false;
					}
					@Override
					public Message OnObject(Message message, Object o) {
						
						if(message.what == 101) {
							MainActivity.sharedActivity().showProgressDialog();
							m_bUpdate = true;
							SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_VIBRATION", m_ckAlarmVibrate.lu_getchecked() ? "1" : "0");
							MainActivity.sharedActivity().hideProgressDialog();
						}
						
						return null;
					}
				});
			}
			
			m_ckAlarmLoop = (axCheck)getObject(m_nFormIndex, m_strCHECKAlarmLoop);
			if(m_ckAlarmLoop != null) {
				m_ckAlarmLoop.lu_setchecked(SettingStore.getBooleanValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_LOOP", "1"));
				m_ckAlarmLoop.lu_setenable(SettingStore.getBooleanValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV", "Y"));
				m_ckAlarmLoop.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
					@Override
					public boolean attachForm(int i, String s) {
						return false;
					}
					@Override
					public void closeView(int i, ViewGroup viewGroup) {
					}
					@Override
					public int createView(Rect rect, ViewGroup viewGroup) {
						return 0;
					}
					@Override
					public Object getObject(String s) {
						return null;
					}
					@Override
					public boolean getWait() {
						return false;
					}
					@Override
					public Message OnObject(Message message, Object o) {
						
						if(message.what == 101) {
							MainActivity.sharedActivity().showProgressDialog();
							m_bUpdate = true;
							SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_LOOP", m_ckAlarmLoop.lu_getchecked() ? "1" : "0");
							MainActivity.sharedActivity().hideProgressDialog();
						}
						
						return null;
					}
				});
			}
			
			m_lbVersion = (axLabel)getObject(m_nFormIndex, m_strLABELVersion);
			if(m_lbVersion != null) {
				
				// The version label takes its text from the activity's connection info for
				// argument 1.
				m_lbVersion.lu_settext(MainActivity.sharedActivity().requestConnectInfo(1));
			}
			
			m_lbServerVersion = (axLabel)getObject(m_nFormIndex, m_strLABELServerVersion);
			if(m_lbServerVersion != null) {
				
				m_lbServerVersion.lu_settext("최신버전");
			}
			
			m_ckRts = (axCheck)getObject(m_nFormIndex, m_strCHECKRts);
			if(m_ckRts != null) {
				
				// Only a stored value of 1, after trimming, checks RTS. Null, empty or any other
				// value leaves it unchecked.
				String strRts = SettingStore.getValue("SETTING", "RTS");
				
				if(strRts != null && strRts.trim().equals("1")) {
					m_ckRts.lu_setchecked(true);
				} else {
					m_ckRts.lu_setchecked(false);
				}
				
				m_ckRts.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
					@Override
					public boolean attachForm(int i, String s) {
						return false;
					}
					@Override
					public void closeView(int i, ViewGroup viewGroup) {
					}
					@Override
					public int createView(Rect rect, ViewGroup viewGroup) {
						return 0;
					}
					@Override
					public Object getObject(String s) {
						return null;
					}
					@Override
					public boolean getWait() {
						return false;
					}
					@Override
					public Message OnObject(Message message, Object o) {
						if(message.what == 101) {
							MainActivity.sharedActivity().showProgressDialog();
							m_bUpdate = true;
							// Saves 1 or 0 and applies the same state to the activity at once.
							if(m_ckRts.lu_getchecked()) {
								SettingStore.setValue("SETTING", "RTS", "1");
								MainActivity.sharedActivity().setRts(true);
							} else {
								SettingStore.setValue("SETTING", "RTS", "0");
								MainActivity.sharedActivity().setRts(false);
							}
							MainActivity.sharedActivity().hideProgressDialog();
						}
						return null;
					}
				});
			}
		}
	}
	
	/**
	 * Creates the Handler on the constructing thread's looper, then fills in account details for
	 * leaving. Create messages bind the form, and the two reply keys parse the stream bytes passed
	 * in obj.
	 */
	private void initialize() {
		m_pHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case HANDLER_KEY_CREATE_VIEW :	{
						getObjects();
						}
						break;
					case HANDLER_KEY_ALARM_RGID : {
						byte[] byData = (byte[])msg.obj;
						dispatchTR_Rgid(byData);
					}
					break;
					case HANDLER_KEY_PIBOMEM2 : {
						byte[] byData = (byte[])msg.obj;
						dispatchTR_PIBOMEM2(byData);
						
						// After the membership reply is shown, a Q request asks the server for the
						// current alarm flag. Its reply is parsed in dispatchTR_Rgid.
						lu_requestTR_Rgid("Q");
					}
					break;
				}
			}
		};
		
		setMemberLeaveInfo();

	}
	
	/**
	 * Copies the login ID, push device ID and MAC address into the side view's custom host under
	 * the LEAVE_ keys, for use when the member leaves. It runs during construction, before the
	 * form exists.
	 */
	private void setMemberLeaveInfo() {
		//회원탈퇴시 필요한 정보 정보 넣어놓기
		String strLoginID = axLogin.sharedService().m_user;
		String strDeviceToken = MainActivity.sharedActivity().getConfigure().getPushDeviceID();
		String strMacAddr     = MainActivity.sharedActivity().getConfigure().getMyMacAddress();
		TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LEAVE_ID", strLoginID);
		TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LEAVE_DEVICE_ID", strDeviceToken);
		TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LEAVE_MAC", strMacAddr);
	}

	@Override
	public void free() {
		// The saved toast appears only if a control changed a setting or onInit reset them during
		// this screen's life.
		if(m_bUpdate)
			MainActivity.sharedActivity().showToastMessage("저장되었습니다.");
		
		// The form index is still -1 here if the create message has not run yet.
		m_custom.closeView(m_nFormIndex, m_pSubView);
		m_pSubView = null;
		
		// Clears the control references so this object no longer holds the form's widgets after
		// closing.
		m_lbLoginId = null;
		m_lbLoginServerId = null;
		m_lbLoginSnsType = null;
		m_lbLoginPaidAdmission = null;
		
		m_ckAlarm = null;
		m_ckAlarmSound = null;
		m_ckAlarmVibrate = null;
		m_ckAlarmLoop = null;
		
		m_lbVersion = null;
		m_lbServerVersion = null;
		m_ckRts = null;
		
		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}
	
	@Override
	public View getView() {
		// Returns the container made in subViewSetting, or null after free.
		return m_pSubView; 
	}
	
	/**
	 * Sends a PIBOMEM2 request whose body is one one-byte field built from an empty string. The
	 * reply arrives in onStream under TRKEY_PIBOMEM2 and, once shown, leads to a Q alarm query.
	 */
	public void lu_requestTR_PIBOMEM2()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString("", 1, true));
		
		TextUtils2.requestTR(m_custom, TRKEY_PIBOMEM2, TR_PIBOMEM2, sb.toString().getBytes(), 0);
	}
	
	/**
	 * Builds a PIXORGID request. Every call sends the one-byte data ID and the login ID at width
	 * 62. Only U also adds the device token (48), the registration ID (256), the fixed A and P
	 * bytes and the Y or N alarm flag. The requested widths therefore sum to 63 for Q and 370 for
	 * U.
	 */
	public void lu_requestTR_Rgid(String strDataID) {
		StringBuffer sb = new StringBuffer();
		sb.append(strDataID != null && strDataID.trim().length() > 0 ? ObjectUtils.convertStringToNString(strDataID.trim(), 1, true) : ObjectUtils.convertStringToNString("", 1, true));
		String strLoginID = axLogin.sharedService().m_user;
		sb.append(strLoginID != null && strLoginID.trim().length() > 0 ? ObjectUtils.convertStringToNString(strLoginID.trim(), 62, true) : ObjectUtils.convertStringToNString("", 62, true));

		if(strDataID.equals("U")) {
			String strDeviceToken = MainActivity.sharedActivity().getConfigure().getPushDeviceID();
			sb.append(strDeviceToken != null && strDeviceToken.trim().length() > 0 ? ObjectUtils.convertStringToNString(strDeviceToken.trim(), 48, true) : ObjectUtils.convertStringToNString("", 48, true));
			
			String strRegisterReg = MainActivity.sharedActivity().getExternal().getRegistrationID();
			sb.append(ObjectUtils.convertStringToNString(strRegisterReg != null && strRegisterReg.trim().length() > 0 ? strRegisterReg.trim() : "", 256, true));
			
			sb.append(ObjectUtils.convertStringToNString("A", 1, true));
			
			sb.append(ObjectUtils.convertStringToNString("P", 1, true));

			// Sends Y only when the alarm checkbox exists and is checked. A missing checkbox sends
			// N.
			sb.append(ObjectUtils.convertStringToNString((strDataID != null && strDataID.trim().equals("U") && m_ckAlarm != null && m_ckAlarm.lu_getchecked() ? "Y" : "N"), 1, true));
		}
		
		// The reply is tagged TRKEY_ALARM_RGID and comes back through onStream to dispatchTR_Rgid.
		TextUtils2.requestTR(m_custom, TRKEY_ALARM_RGID, TR_PIXORGID, sb.toString().getBytes(), 0);
	}
	
	//Alarm
	@Override
	public void trigger(String strTrigger, String strData) {
		// Handles external triggers. onInit resets every option to its default and re-registers,
		// and lu_requestTR_Member starts the membership request chain. Blank or other names are
		// ignored.
		if(strTrigger == null || strTrigger.trim().length() < 1)
			return;
		
		if(strTrigger.trim().equals("onInit")) {
			m_bUpdate = true;
			
			if(m_ckAlarm != null)
				m_ckAlarm.lu_setchecked(true);
			
			if(m_ckAlarmSound != null) {
				m_ckAlarmSound.lu_setchecked(false);
				m_ckAlarmSound.lu_setenable(true);
			}
			
			if(m_ckAlarmVibrate != null) {
				m_ckAlarmVibrate.lu_setchecked(true);
				m_ckAlarmVibrate.lu_setenable(true);
			}
			
			if(m_ckAlarmLoop != null) {
				m_ckAlarmLoop.lu_setchecked(false);
				m_ckAlarmLoop.lu_setenable(true);
			}
			
			if(m_ckRts != null)
				m_ckRts.lu_setchecked(true);

			// The configuration's own user-setting reset runs alongside the INVEST_ASSISTANT
			// values written below.
			MainActivity.sharedActivity().getConfigure().initUserSettingwithSettingKey();
			MainActivity.sharedActivity().setRts(true);
			AnyTimeCloudController.getInstance().initializePush();
			// When a control is missing, the fallbacks here and below write the same defaults the
			// checkboxes would show: push and RECV Y, sound 0, vibration 1 and loop 0.
			AnyTimeCloudController.getInstance().startPush(m_ckAlarm == null || m_ckAlarm.lu_getchecked() ? "Y" : "N");
			
			SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV", m_ckAlarm != null && !m_ckAlarm.lu_getchecked() ? "N" : "Y");
			SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_SOUND", m_ckAlarmSound != null && m_ckAlarmSound.lu_getchecked() ? "1" : "0");
			SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_VIBRATION", m_ckAlarmVibrate == null || m_ckAlarmVibrate.lu_getchecked() ? "1" : "0");
			SettingStore.setValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_LOOP", m_ckAlarmLoop == null || !m_ckAlarmLoop.lu_getchecked() ? "0" : "1");
			
			// Re-registers so the server receives the reset alarm flag along with the current
			// device token and registration ID.
			lu_requestTR_Rgid("U");
		} else if(strTrigger.trim().equals("lu_requestTR_Member")) {
			lu_requestTR_PIBOMEM2();
		}
	}

	@Override
	public void onAlert(String s) {
		
	}
	
	@Override
	public void onNotice(String s) {
		
	}
	
	@Override
	public void onTrigger(String s, String s1, int i) {
		
	}
	
	@Override
	public void timeout(int nID) {
	
	}
	
	@Override
	public void onPush(String s, ArrayList<AxisPush> arrayList, AxisPush axisPush) {
	
	}
	
	@Override
	public void onStream(AxisStream axisStream, byte[] bytes, int i) {
		Message msg;
		// Matches the stream's unit against the TR keys used in the requests. Replies with any
		// other unit are dropped.
		switch(axisStream.unit) {
			case TRKEY_ALARM_RGID:
				msg = new Message();
				msg.what = HANDLER_KEY_ALARM_RGID;
				msg.obj = bytes;
				// Hands the bytes to the Handler after 100 ms, so parsing and widget updates run
				// on the Handler's thread rather than inside the stream callback.
				m_pHandler.sendMessageDelayed(msg, 100);
				break;
			case TRKEY_PIBOMEM2:
				msg = new Message();
				msg.what = HANDLER_KEY_PIBOMEM2;
				msg.obj = bytes;
				m_pHandler.sendMessageDelayed(msg, 100);
				break;
		}
	}

	/**
	 * Creates the container sized to the rectangle, placed by top and left margins under top-left
	 * gravity. In a parent that honours those margins, it therefore sits at the rectangle's
	 * origin.
	 */
	public void subViewSetting(Context context, Rect nRect)
	{
		m_pRect = nRect;
		
		m_pSubView = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nRect.width(), nRect.height(), Gravity.TOP | Gravity.LEFT);
		params.leftMargin = m_pRect.left;
		params.topMargin = m_pRect.top;
		m_pSubView.setLayoutParams(params);
		m_pSubView.setBackgroundColor((int) AxisColor.getColor(0L));
	}
}
