/*
 * Runs the app's server connection as a numbered sequence of steps, each dispatched by
 * excuteNextStep from the step number that stepState holds. Request steps send a packet through
 * the wizard and then wait. Reply steps read the param of the later call that advanced onto them,
 * and usually advance again themselves. startConnect resets the steps and arms a one-shot timer;
 * if finishConnect has not cancelled that timer within TIMEOUT_MS, ReconnectTask restarts the
 * sequence or, after too many attempts, shows the not-connected dialog. finishConnect clears the
 * flags and sends a notification whose code depends on whether the run began with startConnect or
 * with logout.
 */
package app.connection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.anytime.AnyTimeCloudController;
import app.bytes.TextUtils2;
import app.config.SettingStore;
import axis.common.util.axRepository;
import axis.core.define.piAxisWizard;
import axis.services.login.axLogin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.ServiceHost;

public class ConnectFlow {
	/**
	 * Must be set before startConnect or logout: the TR and asset requests read the server ip and
	 * port from delegate.getConfigure(), and logout reports to it.
	 */
	public ServiceHost delegate;
	
	private TrNavigator trConnector = null;
	private AssetNavigator assetConnector = null;
	private RequestSender glbService = null;
	private PurchaseSync purchaseService = null;
	
	/**
	 * Holds the current step number and the flags m_bFirstConnect, m_bReConnect, m_bStartConnect,
	 * m_bLogout and m_bPushMode; excuteNextStep moves it on and finishConnect clears the flags.
	 */
	private ConnectionSteps stepState = null;
	
	/**
	 * Raised by each reConnect; finishConnect and the limit dialog in ReconnectTask set it back to
	 * zero.
	 */
	private int retryCount = 0;
	/**
	 * At most one pending timeout; startConnect replaces it, finishConnect and logout cancel it
	 * and set it to null, and ReconnectTask compares against it to know whether it is still
	 * current.
	 */
	private Timer timer = null;
	
	private piAxisWizard wizard = null;
	
	private String userUuid = "";
	
	/**
	 * Only ever set to true, at step 7, so once a newer server version has been seen it stays set
	 * for the life of this object; onKeyReply reads it.
	 */
	private boolean updateRequired = false;

	public ConnectFlow(piAxisWizard wizard) {
		this.wizard = wizard;
		
		this.trConnector = new TrNavigator();
		this.assetConnector = new AssetNavigator();
		this.glbService = new RequestSender();
		this.purchaseService = new PurchaseSync();
		// The first run counts as a first connect, not a reconnect; finishConnect clears
		// m_bFirstConnect.
		this.stepState = new ConnectionSteps();
		this.stepState.m_bFirstConnect = true;
		this.stepState.m_bReConnect = false;
	}
	
	/**
	 * Copies bytes from index from up to, but not including, to, then decodes them as MS949 or
	 * with the platform default charset; for example (data, 36, 56, true) yields the 20-byte
	 * nickname field.
	 */
	private String decodeString(byte[] bytes, int from, int to, boolean euckr)  throws UnsupportedEncodingException {
		int length = to - from;
		byte[] data = new byte[length];
		
		int i = from, j = 0;
		for (; i<to; i++, j++) {
			data[j] = bytes[i];
		}
		
		String str = null;
		if (euckr) {
			str = new String(data, "MS949");
		} else {
			str = new String(data);
		}
		
		return str;
	}


	// step --------------------------------------------------------------------
	// 1. GLB 연결
	private void stepConnectGlb(int step) {
		// The intro view may be gone when this runs, so the status text is set only if it exists.
		if (MainActivity.sharedActivity().getIntroViewInstance() != null) {
			MainActivity.sharedActivity().getIntroViewInstance().setDisplayMessage("접속중 입니다.");
		}
		
		requestConnectGlb();
	}
	
	// 2. TR 연결
	private void stepTrGlb(int step) {
		requestTrGlb();
	}
	
	// 9. Asset 동기화 (스킵)
	private void stepSkip(int step) {
	}
	
	// 4. TR 세션 연결
	private void stepConnectTr(int step) {
		requestConnectTr();
	}
	
	// 5. FORGERY 요청
	private void stepForgery(int step) {
		requestForgery();
	}
	
	// 6. 버전 체크
	private void stepVersion(int step) {
		if (MainActivity.sharedActivity().getIntroViewInstance() != null) {
			MainActivity.sharedActivity().getIntroViewInstance().setDisplayMessage("버전 확인중 입니다.");
		}
		
		requestVersion();
	}
	
	// 7. 버전 체크에 대한 응답
	private void onVersionReply(int step, Object param) {
		try {
			
			// A String reply is not version data; it makes the flow reconnect in its current push
			// mode and return without advancing.
			if (param != null) {
				System.out.println("dbg param.getClass() : " + param.getClass());
				System.out.println(param.getClass().getName().equals("java.lang.String"));
				if (param.getClass().getName().equals("java.lang.String") == true) {

					System.out.println(param.getClass().getName().equals("java.lang.String"));
					
					byte[] byteStr = param.toString().getBytes();
					
					System.out.println("dbg String 확인 : " + byteStr.toString());
					reConnect(stepState.m_bPushMode);
					
					return;
					
				}
				System.out.println("dbg byte 확인 : " +new String((byte[])param));
				System.out.println("param : " + param);
			} else {
				System.out.println("dbg param.getClass() : " + null);
			}
			
			// A null or empty reply returns without advancing, so only the ReconnectTask timeout
			// moves the flow on.
			byte[] data = (byte[]) param;

				if (data == null || data.length < 1) {
					return;
				}
	
				String versionMsg = TextUtils2.GetString(data, 0, data.length, true /* euckr */);
	
				// Layout after decoding: character 0 is the result flag, 1–16 the dotted version,
				// 16–144 the update URL, and 144–272 the library URL, each trimmed.
				String result = versionMsg.substring(0, 1).trim();

				if (result.equals("1") == true) {
					String versionText = versionMsg.substring(1, 16).trim();
					String versionVal = TextUtils2.DeleteChar(versionText, '.');
					
					String updateUrlVal = versionMsg.substring(16, 144).trim();
					MainActivity.sharedActivity().getConfigure().setUpdateUrl(updateUrlVal);
					String libraryUrlVal = versionMsg.substring(144, 272).trim();
					MainActivity.sharedActivity().getConfigure().setLibraryUrl(libraryUrlVal);

					// The built-in version 040011 is compared with the dot-stripped server
					// version; only a strictly greater server value marks an update as required.
					double currentVersion = TextUtils2.StringToDouble("040011");		// Current version
					double updateVersion = TextUtils2.StringToDouble(versionVal);							// Server version
					
					if (currentVersion < updateVersion) {
						updateRequired = true;
						
						String Version = "";
						String SubVersion = "";
						ArrayList<String> listData = new ArrayList<String>();
	
						// The dotted server version is split on dots, so 04.00.x gives Version
						// "04" and SubVersion "00", which selects the optional-update dialog
						// below.
						int varCnt = TextUtils2.ParsingCharString(versionText, listData, ".");
	
						if( varCnt > 0 ) {
							Version = listData.get(0);
							SubVersion = listData.get(1);
						}
	
						// For a 04.00 server version the update is optional: the dialog offers
						// update or dismiss, and the step sequence goes on at once behind it.
						if( Version.equals("04") && SubVersion.equals("00") ) {
							AlertDialog.Builder dlg = new AlertDialog.Builder(MainActivity.sharedActivity());
							dlg.setTitle("알림")
							.setMessage("업데이트 버전이있습니다.")
							.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent =
											new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(MainActivity.sharedActivity().getConfigure().getUpdateUrl()));
									MainActivity.sharedActivity().startActivity(intent);
									// After opening the update URL in a viewer, message 105 is
									// posted to the main handler.
									MainActivity.sharedActivity().getMainHandler().sendEmptyMessage(105);
								}
							})
							.setNegativeButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) { dialog.dismiss(); }
							})
							.setCancelable(false)
							.show();
							
							excuteNextStep(true, null);
						} else {
							// For any other newer version the dialog has only the update button
							// and the steps are not advanced, so the connection cannot complete
							// without updating.
							AlertDialog.Builder dlg = new AlertDialog.Builder(MainActivity.sharedActivity());
							dlg.setTitle("알림")
							.setMessage("업데이트 버전이있습니다.")
							.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent =
											new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(MainActivity.sharedActivity().getConfigure().getUpdateUrl()));
									MainActivity.sharedActivity().startActivity(intent);
									MainActivity.sharedActivity().getMainHandler().sendEmptyMessage(105);
								}
							})
							.setCancelable(false)
							.show();
						}
					}
					else {
						excuteNextStep(true, null);
					}
				}
				else {
					// A result flag other than "1" shows a non-cancelable error dialog whose
					// button posts message 105.
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.sharedActivity());
					builder.setTitle("알림")
											.setMessage("업데이트 오류입니다.")
											.setPositiveButton("확인", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													MainActivity.sharedActivity().getMainHandler()
														.sendEmptyMessage(105);
												}
											}).setCancelable(false).show();
				}
			}
			
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 8. Asset 서버 연결
	private void stepConnectAsset(int step) {
		requestConnectAsset();
	}
	
	// 10. Asset 서버 연결 종료
	private void stepCloseAsset(int step) {
		requestCloseAsset();
		
		excuteNextStep(true, null);
	}
		
	// 11. 공지 정보 요청
	private void stepNotice(int step) {
		requestNotice();
	}
	
	// 12. 공지 정보 응답
	private void onNoticeReply(int step, Object param) {
		try {
			// The reply must be a byte array; a null or empty one skips the notice and continues.
			byte[] data = (byte[]) param;
	
			if (data == null || data.length < 1) {
				excuteNextStep(true, null);
				return;
			}
	
			String tmp = TextUtils2.GetString(data, 0, data.length, true).trim();
	
			// A reply shorter than the fixed 134-byte header is treated as no notice and the
			// sequence continues.
			if (tmp == null || data.length < 134) {
				excuteNextStep(true, null);
				return;
			}
	
			// 팝업내용 120 byte
			String strNotice = TextUtils2.GetString(data, 0, 120, true);
	
			strNotice = strNotice.trim();
	
			// 팝업 키값
			String strKey_1 = TextUtils2.GetString(data, 120, 128, true).trim();
	
			String strKey_2 = TextUtils2.GetString(data, 128, 134, true).trim();
	
			String strLinkUrl = "";
			String strLinkString = "";
			// Bytes beyond the header carry a one-byte link URL field at 134 and the link text
			// from 135 to 255.
			if (data.length > 134) { // 링크가 있어요.
				strLinkUrl = TextUtils2.GetString(data, 134, 135, true).trim();
				strLinkString = TextUtils2.GetString(data, 135, 255, true).trim();
			}
			
			if (wizard != null) {
				// The notice is forwarded as three tab-separated name/value messages: the text,
				// the joined key, and the URL and link text separated by a comma.
				wizard.navigateAxis( /* from GLB */ 2,
										 9,
										 "NOTICE_POPUP"
										 + "\t" + strNotice,
										 0, 0);
	
				// The two key fields are concatenated without a separator, so key parts "A1" and
				// "B2" are sent as "A1B2".
				strNotice = strKey_1 + strKey_2;
				wizard.navigateAxis( /* from GLB */2,
										 9,
										 "NOTICE_KEY"
																		 + "\t" + strNotice, 0, 0);
	
				strNotice = strLinkUrl + "," + strLinkString;
				wizard.navigateAxis( /* from GLB */2,
										 9,
										 "NOTICE_LINKURL"
																		 + "\t" + strNotice, 0, 0);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		excuteNextStep(true, null);
	}
	
	// 13. 자동 로그인한 사용자 정보 요청
	public void requestCheckKey() {
		// The device key file lives in a subfolder of the app's private files directory, the same
		// path saveDeviceKey writes to.
		String filePath = MainActivity.sharedActivity().getFilesDir().getAbsolutePath();
		filePath += "/kr.co.wowtv.StockTalk/deviceKey.txt";

		File file = new File(filePath);
		
		if (true == file.exists()) {
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader in = null;
			String str = null;
			
			try {
				fis = new FileInputStream(filePath);
				try {
					// Only the first line is read, as EUC-KR; saveDeviceKey writes the key with no
					// newline, so that line is the whole key.
					isr = new InputStreamReader(fis, "euc-kr");
					in = new BufferedReader(isr);
					str = in.readLine();
					in.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			String key = "";
			// The key is kept only if the raw line is 36 characters both after and before
			// trimming, the length of a UUID string.
			if (str != null && str.trim().length() == 36) {
				key = str;
			}

			String ACCESS_TERMS = SettingStore.getValue("ACCESS_TERMS", "ACCESS_TERMS");
			
			// The key check is sent only when a key exists and the ACCESS_TERMS setting is "1";
			// otherwise the key file is removed and login is skipped.
			if (key.length() == 36 && ACCESS_TERMS != null && ACCESS_TERMS.trim().equals("1")) {
				String phoneNumber = MainActivity.sharedActivity().getConfigure().getMyPhoneNumber();
				if (phoneNumber != null) {
					phoneNumber = phoneNumber.trim();
				} else {
					phoneNumber = "";
				}
				
				// The request is built from fixed-width fields of 8, 36 and 12 characters: the
				// version class, the key and the trimmed phone number, empty when there is none.
				String pattern = TextUtils2.ConvertStringToNString(VERSION_CLASSIFY, 8)
						+ TextUtils2.ConvertStringToNString(key.trim(), 36)
						+ TextUtils2.ConvertStringToNString(phoneNumber, 12);

				// The reply is expected to arrive as a call to excuteNextStep with a param while
				// the step is still 13, which routes it to onKeyReply.
				wizard.sendPacket(CHECKKEY_TR, /* ver value */1, pattern.getBytes(), pattern.length(), 0, 0);
			} else {
				// Without a usable key or accepted terms, the stale key file is deleted, the
				// version saved, and the flow finished at once, bypassing the login, push and
				// purchase steps.
				if (true == file.exists()) {
					file.delete();
				}
				
				MainActivity.sharedActivity().saveVersion();

				finishConnect(0);
			}
		} else {
			MainActivity.sharedActivity().saveVersion();

			finishConnect(0);
		}
	}
	
	// 14. 로그인
	private void stepLogin(int step) {
		if (MainActivity.sharedActivity().getIntroViewInstance() != null) {
			MainActivity.sharedActivity().getIntroViewInstance().setDisplayMessage("로그인 중 입니다.");
		}
		
		customerAutoLogin();
	}
	
	//15. 설정 값 업데이트
	private void stepLoadSettings(int step) {
		if (MainActivity.sharedActivity().getIntroViewInstance() != null) {
			MainActivity.sharedActivity().getIntroViewInstance().setDisplayMessage("클라우드 확인중 입니다.");
		}

		// Settings load synchronously here, so the step advances right after.
		MainActivity.sharedActivity().getConfigure().loadUserSettingwithSettingKey();
		
		excuteNextStep(true, null);
	}

	// 16. Push 설정
	private void stepPushSetup(int step) {
		if (MainActivity.sharedActivity().getIntroViewInstance() != null) {
			MainActivity.sharedActivity().getIntroViewInstance().setDisplayMessage("PUSH 서비스 확인중 입니다.");
		}
		
		// The push controller must be created with the server ip and sender id before
		// initializePush and startPush; startPush gets the saved INVEST_ASSISTANT_RECV value.
		MainActivity.sharedActivity().getConfigure().updateUserInfowithUserId(axLogin.sharedService().m_user);
		AnyTimeCloudController.createAnyTimeCtrl(MainActivity.sharedActivity(), MainActivity.sharedActivity().getConfigure().getConfigAxisServerIp(), MainActivity.sharedActivity().getConfigure().getConfigPushSenderId());
		AnyTimeCloudController.getInstance().initializePush();
		
		String saveValue = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV");
		AnyTimeCloudController.getInstance().startPush(saveValue);
		// Sends a "Q" registration query; with no logged-in user requestRegistration advances at
		// once, otherwise the reply is handled at step 17.
		requestRegistration("Q", "", "", "");
	}
	
	// 17. 자동로그인에 대한 응답
	private void onUserIdReply(int step, Object param) {
		try {
			if (param == null) {
				excuteNextStep(true, null);
				return;
			}
	
			byte[] userId = (byte[]) param;
	
			// The first byte is a status: "N" or "E" marks the push user as "N" and continues
			// without reading further fields.
			String errorStr = TextUtils2.getSubByteToString(userId, 0, 1);
			if (errorStr == null) {
				excuteNextStep(true, null);
				return;
			}
	
			if (errorStr.equals("N")) {
				AnyTimeCloudController.getInstance().setUserID("N");
				excuteNextStep(true, null);
				return;
			} else if (errorStr.equals("E")) {
				AnyTimeCloudController.getInstance().setUserID("N");
				excuteNextStep(true, null);
				return;
			}
	
			// The saved registration id and the user flag are read from fixed offsets; the flag
			// becomes the controller's user id.
			String saveReg = TextUtils2.getSubByteToString(userId, 49, 49 + 207)
					.trim();
			String userYn = TextUtils2.getSubByteToString(userId, 307, 1).trim();
	
			String registrationId = AnyTimeCloudController.getInstance()
					.getRegistrationID();
			if (saveReg.trim().equals(registrationId.trim()) == false) {
				AnyTimeCloudController.getInstance().setUserID(userYn);
			} else {
				AnyTimeCloudController.getInstance().setUserID(userYn);
			}

			excuteNextStep(true, null);
		} catch (ClassCastException | NullPointerException e) {
			// a reply that is no byte array, or too short for the registration and its flag
			excuteNextStep(true, null);
			e.printStackTrace();
		}
	}
		
	// 18. 알림 설정
	private void stepNotifySettings(int step) {
		if (MainActivity.sharedActivity().getIntroViewInstance() != null) {
			MainActivity.sharedActivity().getIntroViewInstance().setDisplayMessage("알림 설정을 저장하고 있습니다.");
		}
		
		excuteNextStep(true, null);
	}
	
	// 19. 서비스 패턴
	private void stepPattern(int step) {
		requestPattern();
	}
	
	// 20. 구글 인앱 빌링 소진 처리
	private void stepGoogleInApp(int step) {
		// This step does not advance by itself; onStartGoogleInApp continues the sequence once the
		// activity has set up billing, requested here with a 500 ms delay.
		if (MainActivity.sharedActivity() != null) {
			MainActivity.sharedActivity().sendConnectGoogleInApp(500L);
		}
	}
	
	// 21. 구매 목록 요청
	private void stepPurchaseList(int step) {
		requestPurchaseList();
	}
	
	// 22. 구매목록에 대한 응답
	private void onPurchaseReply(int step, Object param) {
		// The reply is cast as is; onPurchaseData always advances, whatever it holds.
		byte[] data = (byte[]) param;
		
		onPurchaseData(data);
	}
	
// --------------------------------------------------------------------------------------------------------------------------------- 로그인 및 로그아웃	
	public void customerAutoLogin() {
		// The login id is the stored UUID with an empty password; the filler carries the same
		// 040011 version that onVersionReply compares against.
		AccountPacket accData = new AccountPacket();

		accData.setId(MainActivity.sharedActivity().getConfigure().getUUID());
		accData.setPassword("");
		accData.setOptn("G11");
		accData.setAppName("tma");
		accData.setPhoneFlag(getPhoneNumber());
		accData.setMapAddress(MainActivity.sharedActivity().getConfigure().getMyMacAddress());
		accData.setDeviceID(MainActivity.sharedActivity().getConfigure().getDeviceID());
		accData.setFiller("040011");
		accData.setEmail(MainActivity.sharedActivity().getConfigure().getMyEmail());
		accData.setPushkey(MainActivity.sharedActivity().getPushKey());

		byte[] packet = accData.getByte();

		// The login TR name and the packet length are sent first, then the packet bytes
		// themselves.
		wizard.navigateAxis( /* from TR */1,
				9,
				LOGIN_TR, packet.length, 0);

		wizard.navigateAxis( /* from TR */1,
				2,
				packet, packet.length, 0);
	}
	
	public void logout() {
		// Clearing m_bStartConnect and setting m_bLogout makes a later finishConnect send
		// notification 4 instead of 3.
		stepState.m_bStartConnect = false;
		stepState.m_bLogout = true;
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		axLogin.sharedService().clear();
		
		// Code 6 with no data is reported to the delegate before history is cleared and the intro
		// screen returns.
		delegate.receiveUserInfo(6, null);
		MainActivity.sharedActivity().getManagementScreen().removeAllHistoryList();
		MainActivity.sharedActivity().showIntroView();
		
		// The steps are reset in non-push mode and only the TR session is reopened; no step is
		// dispatched here.
		stepState.initStep(false);

		requestCloseConnectTr();

		requestConnectTr();
	}
	
	/**
	 * 재접속 처리
	 */
	public void reConnect(boolean push) {
		// Marks the run as a reconnect and counts the attempt before starting over with the given
		// push mode.
		stepState.m_bReConnect = true;
		retryCount++;
	
		startConnect(push);
	}
	
	/**
	 * 접속 시작
	 * 
	 * @param push
	 *            푸시 모드 on/off
	 */
	public void startConnect(boolean push) {
		// Starting a run sets m_bStartConnect, which finishConnect reads to choose notification 3.
		stepState.m_bStartConnect = true;
		stepState.m_bLogout = false;
		
		// Any open TR session is closed before the steps are reset so the new run starts from a
		// fresh connection.
		requestCloseConnectTr();
		
		stepState.initStep(push);
		excuteNextStep(true, null);
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// The new timer must be assigned before ReconnectTask is constructed, because the task
		// captures the current timer as its owner.
		timer = new Timer();
		timer.schedule(new ReconnectTask(), TIMEOUT_MS);
	}
	
	// 제한 시간 후 재접속, 재시도 횟수 초과 시 접속 불가 안내
	class ReconnectTask extends TimerTask {
		/**
		 * Captured when the task is built; if timer later differs, because the run finished,
		 * logged out or restarted, this task is stale and ignored.
		 */
		private final Timer owner = timer;

		@Override
		public void run() {
			// the steps and their screens belong to the main thread, where the replies are handled
			// too; a connect that finished or restarted meanwhile has cancelled this timer
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (timer != owner)
						return;
					// With RETRY_LIMIT 3: each timeout calls reConnect, raising the count to 1, 2,
					// 3 and 4; the timeout after the fourth retry finds 4 > 3, resets the count
					// and shows the not-connected dialog.
					if (retryCount > RETRY_LIMIT) {
						
						retryCount = 0;
						
						MainActivity.sharedActivity().sendShowNotConnectDialog();
					} else {
						reConnect(stepState.m_bPushMode);
					}
				}
			});
		}
	}
	
	public void setReConnect(boolean re) {
		stepState.m_bReConnect = re;
	}
	
	public void setRts(String rts) {
		// Only the exact string "1" turns real-time data on; null or any other value turns it off.
		if ("1".equals(rts))
			rtsOn();
		else
			rtsOff();
	}
	
	public void rtsOn() {
		if (wizard != null) {
			wizard.navigateAxis(2, 11, null, 0, 1);
		}
	}
	
	public void rtsOff() {
		if (wizard != null) {
			wizard.navigateAxis(2, 11, null, 0, 0);
		}
	}
	
	public void cloudCheck() {
		// Cloud sync runs only when the USE_CLOUD value stored for the configured id is "1".
		String useCloud = axRepository.getInstance("ThreeTempo")
				.getValue(MainActivity.sharedActivity().getConfigure().getConfigId(), "CLOUD", "USE_CLOUD");
		if (useCloud != null && useCloud.equals("1")) {
			AnyTimeCloudController.getInstance().cloudSync();
		}
	}
	
	public void excuteNextStep(boolean success, Object param) {
		int step = stepState.getCurrentStep();
		
		// 13번 스텝에서 응답 데이터가 오면 스텝을 넘기지 않고 처리한다.
		if (step != 13 || param == null) {
			stepState.setNextStep(success);
			step = stepState.getCurrentStep();
		}
		
		// Steps 3, 7, 12, 17 and 22 handle replies and read param; the other steps send a request
		// or act locally, and some advance again at once.
		switch (step) {
			case 1: stepConnectGlb(step); break;
			case 2: stepTrGlb(step); break;
			case 3: onConnectReply(step, param); break;
			case 4: stepConnectTr(step); break;
			case 5: stepForgery(step); break;
			case 6: stepVersion(step); break;
			case 7: onVersionReply(step, param); break;
			
			case 8: stepConnectAsset(step); break;
			case 9: stepSkip(step); break;
			case 10: stepCloseAsset(step); break;
			
			case 11: stepNotice(step); break;
			case 12: onNoticeReply(step, param); break;
			// Step 13 serves both directions: with no param it sends the key check, with a param
			// it parses that check's reply.
			case 13:
				if (param == null) {
					requestCheckKey();
				} else {
					onKeyReply((byte[]) param);
				}
				break;
			
			case 14: stepLogin(step); break;
			case 15: stepLoadSettings(step); break;
			case 16: stepPushSetup(step); break;
			case 17: onUserIdReply(step, param); break;
			case 18: stepNotifySettings(step); break;
			case 19: stepPattern(step); break;
			
			case 20: stepGoogleInApp(step); break;
			case 21: stepPurchaseList(step); break;
			case 22: onPurchaseReply(step, param); break;

			case 23:
				// Reaching the last step saves the version and ends the run the same way the early
				// exits do.
				MainActivity.sharedActivity().saveVersion();
				finishConnect(step);
				break;
		}
	}
	
	/** 요청 */
	private void requestConnectGlb() { if (wizard != null) glbService.requestConnectGLB(wizard); }
	private void requestTrGlb() { if (wizard != null)glbService.requestTrGLB(wizard); }
	/**
	 * Both TR requests take the server ip and port from the delegate's configuration, so delegate
	 * must be set first.
	 */
	private void requestConnectTr() { if (wizard != null) trConnector.requestConnectTR(wizard, delegate.getConfigure().getConfigAxisServerIp(), delegate.getConfigure().getConfigAxisServerPort()); }
	private void requestCloseConnectTr() { if (wizard != null) trConnector.requestCloseConnectTR(wizard, delegate.getConfigure().getConfigAxisServerIp(), delegate.getConfigure().getConfigAxisServerPort()); }
	private void requestForgery() { if (wizard != null) glbService.requestFORGERY(wizard); }
	private void requestVersion() { if (wizard != null) glbService.requestVERSION(wizard); }
	private String getPhoneNumber() { return MainActivity.sharedActivity().getConfigure().getMyPhoneNumber(); }
	/**
	 * Advances immediately when no user is logged in or the purchase list request is not sent;
	 * otherwise the reply is handled at step 22.
	 */
	private void requestPurchaseList() {
		if (axLogin.sharedService().m_user == null || axLogin.sharedService().m_user.trim().length() <= 0
				|| purchaseService.requestPurchaseDataList(wizard) == false) {
			excuteNextStep(true, null);
		}
	}
	private void requestRegistration(String str1, String str2, String str3, String str4) {
		if( wizard != null ) {
			// Without a logged-in user no request goes out and the flow advances, so the push step
			// never waits for a reply that cannot come.
			if( axLogin.sharedService().m_user == null || axLogin.sharedService().m_user.trim().length() < 1 ) {
				excuteNextStep(true, null);
				
				return;
			}

			glbService.requestRegistrationID(wizard, str1, str2, str3, str4);
		}
	}
	
	private void requestNotice() { if (wizard != null) glbService.requestNOTICE(wizard); }
	private void requestPattern() { if (wizard != null) glbService.requestPATTERN(wizard); }
	
	private void requestConnectAsset() {
		if (wizard != null) {
			assetConnector.requestConnectASSET(wizard, delegate.getConfigure().getConfigAssetServerIp(), delegate.getConfigure().getConfigAssetServerPort());
		}
	}
	
	private void requestCloseAsset() { 
		if (wizard != null)
			assetConnector.requestCloseASSET(wizard, delegate.getConfigure().getConfigAssetServerIp(), delegate.getConfigure().getConfigAssetServerPort());
	}
	
	private void requestRegistrationID(byte[] data, int what) { if (wizard != null) glbService.loginUserID(wizard, data, what); }	
	private void disconnectGlb() { if (wizard != null) glbService.disconnectGLBserver(wizard); }
	
	
	/** 응답 */
	
	
	private void onKeyReply(byte[] data) {
		// 59 bytes is the minimum that reaches the paid-media byte at index 58; anything shorter
		// shows the reconnect dialog and stops.
		if (data == null || data.length < 59) {
			MainActivity.sharedActivity().showReconnectDialogCLOSE();
			
			return;
		}
		
		try {
			String errorCode = null;

			String package_data_string = decodeString(data, 0, data.length, true);

			// Layout: bytes 0–36 uuid, 36–56 nickname, byte 56 account status and byte 58
			// paid-media flag, where "1" means paid.
			String uuid = decodeString(data, 0, 36, true).trim();
			String nickname = decodeString(data, 36, 36 + 20, true).trim();
			String subInfo = decodeString(data, 56, 56 + 1, true);
			String paidMedia = decodeString(data, 58, 58 + 1, true);
			
			if (paidMedia.equals("1")) {
				MainActivity.sharedActivity().getConfigure().setPaidAdmission(true);
			} else {
				MainActivity.sharedActivity().getConfigure().setPaidAdmission(false);
			}
			
			if (data.length > 57) {
				errorCode = decodeString(data, 57, data.length, true);
			}
			
			MainActivity.sharedActivity().getConfigure().setUUID(uuid);
			MainActivity.sharedActivity().getConfigure().setUserName(nickname);
			userUuid = uuid;
			
			// The recovery marker is read and then cleared, so it affects only this one reply.
			String recovery = MainActivity.sharedActivity().popData("ACCOUNT_RECOVERY");
			MainActivity.sharedActivity().pushData("ACCOUNT_RECOVERY", "");
			
			// Status "1", or "B" with recovery "Y", continues the steps; "B" with recovery "Y" is
			// caught by this branch first, so only a plain "B" reaches the withdrawal branch.
			if (subInfo.equals("1") == true || (subInfo.equals("B") == true && (recovery != null && recovery.equals("Y"))) ) {
				// With no phone number while an update is required, the flow finishes here and
				// skips the remaining steps.
				if( hasPhoneNumber() == false && updateRequired == true ) {
					MainActivity.sharedActivity().saveVersion();
					
					finishConnect(0);
				}
				else {
					excuteNextStep(true, null);
				}
			} else if (subInfo.equals("3") == true || (subInfo.equals("B") == true && (recovery != null && recovery.equals("Y"))) ) {
				saveDeviceKey(uuid);
				
				if( hasPhoneNumber() == false && updateRequired == true ) {
					MainActivity.sharedActivity().saveVersion();
					
					finishConnect(0);
				}
				else {
					excuteNextStep(true, null);
				}
			} else {
				// Status "e" shows the reconnect dialog and does not advance.
				if (subInfo.equals("e") == true) {
					MainActivity.sharedActivity().showReconnectDialogCLOSE();
				} else if (subInfo.equals("0") == true || (subInfo.equals("B") == true && (recovery != null && recovery.equals("Y"))) ) {
					saveDeviceKey(uuid);
					
					excuteNextStep(true, null);
				} else if (subInfo.equals("B") == true) { // 탈퇴신청 고객
					// The withdrawal date is read from byte 59 to the end with the default charset
					// and handed to the activity before the flow finishes.
					MainActivity.sharedActivity().setAccountStatus(subInfo);
					
					if (data.length > 57) {
						String Withdrawdatestr = decodeString(data, 59, data.length, false);
						MainActivity.sharedActivity().pushData("WITHDRAWDATE", Withdrawdatestr);
					}
					
					saveDeviceKey(uuid);
					
					finishConnect(0);
				} else {
					// Any unknown status shows a non-cancelable dialog whose only button exits the
					// activity.
					AlertDialog.Builder dlg = new AlertDialog.Builder(MainActivity.sharedActivity());
					dlg.setCancelable(false);
					dlg.setTitle("알림");
					dlg.setMessage("잠시후 접속하세요!");
					dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.sharedActivity().exitActivity();
						}
					});

					dlg.show();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void saveDeviceKey(String deviceKey) {
		File Root = MainActivity.sharedActivity().getFilesDir();
		File cacheFile = new File(Root, "/kr.co.wowtv.StockTalk/deviceKey.txt");
		// FileOutputStream does not create missing folders, so the key's parent directory is made
		// first.
		cacheFile.getParentFile().mkdirs();
		
		try{
		    FileOutputStream out = new FileOutputStream(cacheFile);
		    // The key is written with no trailing newline, so requestCheckKey's readLine returns
		    // it whole.
		    out.write(deviceKey.getBytes("KSC5601"));
		    out.flush();
		    out.close();
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		} catch( IOException e ) {
			e.printStackTrace();
		}
	}
	
	private boolean hasPhoneNumber() {
		// A phone number of only spaces counts as missing.
		String phoneText = MainActivity.sharedActivity().getConfigure().getMyPhoneNumber();
		if( phoneText != null ) phoneText = phoneText.trim();
		
		return (phoneText != null && phoneText.length() > 0 );
	}
	
	private void onPurchaseData(byte[] data) {
		// Purchase data is dispatched only for a logged-in user, but the step advances either way.
		if (axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0 ) {
			purchaseService.dispatchPurchaseDataList(data);
		}
		
		excuteNextStep(true, null);
	}
	
	/**
	 * Connect 완료 처리
	 */
	private void finishConnect(int event) {
		// Cancelling and nulling the timer here is what makes a pending ReconnectTask see itself
		// as stale.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		MainActivity.sharedActivity().hideSideView(4, true);
		retryCount = 0;
		
		// Notification 3 follows a run begun by startConnect, 4 follows a logout, and 2 covers
		// other cases; all flags are cleared first and each is sent after 1000 ms.
		if (stepState.m_bStartConnect) {
			stepState.m_bFirstConnect = false;
			stepState.m_bReConnect = false;
			stepState.m_bStartConnect = false;
			stepState.m_bLogout = false;
			
			MainActivity.sharedActivity().sendConnectNotify(3, 1000L);
		} else {
			boolean logout = stepState.m_bLogout;
			stepState.m_bFirstConnect = false;
			stepState.m_bReConnect = false;
			stepState.m_bStartConnect = false;
			stepState.m_bLogout = false;

			if (logout)
				MainActivity.sharedActivity().sendConnectNotify(4, 1000L);
			else
				MainActivity.sharedActivity().sendConnectNotify(2, 1000L);
		}
	}

	// 3. GLB 연결에 대한 응답
	private void onConnectReply(int step, Object param) {
		// A null or "0" reply returns without advancing, leaving the timeout to retry; otherwise
		// the GLB link is dropped and the sequence continues.
		if (param == null || param.equals("0")) {
			return;
		}
		
		try {
			disconnectGlb();
			excuteNextStep(true, null);
		} catch (ClassCastException e) {
			excuteNextStep(true, null);
			e.printStackTrace();
		}
	}
	
	public void onStartGoogleInApp() {
		// Called once billing is ready: it requests the in-app purchase list only for a logged-in
		// user, then always advances past step 20.
		if (axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0 )
			purchaseService.requestInAppPurchaseList();
		
		excuteNextStep(true, null);
	}
	
	/**
	 * Returns -1 only when no step state exists.
	 */
	public int getCurrentStep() {
		if (stepState != null) {
			return stepState.getCurrentStep();
		}
		
		return -1;
	}
	
	public String getCurrentStepString() {
		String logStr = "";
		
		if (stepState != null) {
			// Steps without a label show only their number, such as "[5]".
			logStr = String.format("[%d]", stepState.getCurrentStep());

			switch (stepState.getCurrentStep()) {
				case 0: logStr = String.format("[%d][시작]", stepState.getCurrentStep()); break;
				case 4: logStr = String.format("[%d][서버 접속]", stepState.getCurrentStep()); break;
				case 6: logStr = String.format("[%d][버전 검사]", stepState.getCurrentStep()); break;
				case 7: logStr = String.format("[%d][버전 검사]", stepState.getCurrentStep()); break;
				
				case 8: logStr = String.format("[%d][리소스 다운로드]", stepState.getCurrentStep()); break;
				case 9: logStr = String.format("[%d][리소스 다운로드]", stepState.getCurrentStep()); break;
				case 10: logStr = String.format("[%d][리소스 다운로드]", stepState.getCurrentStep()); break;
				
				case 14: logStr = String.format("[%d][로그인]", stepState.getCurrentStep()); break;
				
				case 16: logStr = String.format("[%d][푸시 서비스]", stepState.getCurrentStep()); break;
				case 17: logStr = String.format("[%d][푸시 서비스]", stepState.getCurrentStep()); break;
				case 18: logStr = String.format("[%d][푸시 서비스]", stepState.getCurrentStep()); break;
				
				case 20: logStr = String.format("[%d][구글 인앱 빌링 소진 처리]", stepState.getCurrentStep()); break;
				case 21: logStr = String.format("[%d][구글 인앱 빌링 소진 처리]", stepState.getCurrentStep()); break;
				case 22: logStr = String.format("[%d][구글 인앱 빌링 소진 처리]", stepState.getCurrentStep()); break;
				
				case 23: logStr = String.format("[%d][Connect 완료]", stepState.getCurrentStep()); break;
				case 24: logStr = String.format("[%d][Connect 완료]", stepState.getCurrentStep()); break;
			}
		}
		
		return logStr;
	}

	public void sendRegistrationID(String adinfo1, String adinfo2, String adinfo3, String adinfo4) {
		// Unlike requestRegistration, this public entry point does nothing when there is no wizard
		// or no user, and never advances the steps.
		if (wizard == null) return;
		if (axLogin.sharedService().m_user == null || axLogin.sharedService().m_user.trim().length() < 1 ) {
			return;
		}
		
		glbService.requestRegistrationID(wizard, adinfo1, adinfo2, adinfo3, adinfo4);		
	}
	
	/**
	 * A timeout restarts the run while retryCount is at most this value; the next one shows the
	 * dialog.
	 */
	private static final int RETRY_LIMIT = 3;
	/**
	 * Milliseconds startConnect waits before ReconnectTask fires.
	 */
	private static final int TIMEOUT_MS = 10000;
	public static final String LOGIN_TR = "TMLOGON";
	public static final String CHECKKEY_TR = "pibouuid";
	public static final String VERSION_CLASSIFY = "tma";
	public static final int CONNECT_GLB = 0;
	public static final int CLOSE_GLB = 1;
	public static final int CONNECT_TR = 2;
	public static final int CONNECT_ASSET = 3;
	public static final int CLOSE_ASSET = 4;
	public static final int TR_GLB = 5;
	public static final int TR_VER = 6;

}
