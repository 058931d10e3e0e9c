/*
 * Hosts the whole trading app in one activity. onCreate builds the layout wizard, screen manager
 * and connection flow, checks permissions, and then runs startMainFlow. That step checks the
 * device, reads push extras, prepares storage and the push controller, shows the intro view and
 * starts connecting. Connection and wizard events come back through OnWizard, connectNotify and
 * OnPushEvent, which choose the first screen: terms, login, main menu or the view a push asked
 * for. Other threads and views post numbered messages to mainHandler so that the dialogs and view
 * changes they ask for run on the main thread. The push target fields, the portrait/landscape
 * flag, the pause and resume flags and the reconnect counter are shared across these callbacks.
 */
package quarinex.wow.threetempo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.anytime.AnyTimeCloudController;
import app.anytime.AnyTimeFacade;
import app.billing.VoucherBilling;
import app.bytes.CodeTable;
import app.bytes.EventPopup;
import app.bytes.FontSizeTable;
import app.bytes.HistoryManager;
import app.bytes.TextUtils2;
import app.config.ConfigManager;
import app.config.MenuInfo;
import app.config.SettingStore;
import app.connection.ConnectFlow;
import app.landscape.ScreenManager;

import axis.anytime.push.AxisPush;
import axis.anytime.push.AxisPushWakeLock;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.custom.ContentsShopView;
import axis.custom.IntroView;
import axis.custom.MenuBar;
import axis.custom.SideView;
import axis.custom.TickerBarView;
import axis.custom.define.AxisCustom;
import axis.form.customs.AxScriptUtil;
import axis.form.customs.axChartView;
import axis.form.customs.axCodeForm;
import axis.form.customs.axPayOneQWebView;
import axis.form.objects.grid.AxGrid;
import axis.form.objects.grid.AxGridEx;
import axis.services.login.axLogin;

import chart.unit.ChartUnitSetup;

import com.android.volley.VolleySingleton;

import quarinex.wow.external.anyTime.message.Message2;
import quarinex.wow.external.anyTime.popup.InvestAssistantDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wizard events arrive through OnWizard, push replies through OnPushEvent, and the connection flow
 * calls back through connectNotify, requestUserInfo, requestConnectInfo and requestOrder. Many
 * helpers reach this instance statically through sharedActivity().
 */
@SuppressLint("NewApi")
public class MainActivity extends ThreeTempoBaseActivity implements piAxisWizard.OnWizardEventListener, AxisPush.PushEventListener {

	/**
	 * Appended to getFilesDir() by getTerms; the file's first line is the stored device key.
	 */
	public static final String PATH_UUID = "/kr.co.wowtv.StockTalk/deviceKey.txt";
	/**
	 * Set true by startMainFlow and onNewIntent and false at the end of onDestroy. OnWizard
	 * ignores every event and onResume skips its routing while it is false.
	 */
	public static boolean PROGRAM_LIVE = false;
	/**
	 * The three request codes are passed to startActivityForResult and matched again in
	 * onActivityResult.
	 */
	public static final int REQUEST_BATTERY_OPTIMIZATION = 35;
	public static final int REQUEST_CODE_SPEECH = 33;
	public static final int REQUEST_PAYONE_KFTC = 34;

	/**
	 * Passed to requestPermissions by checkPermission and matched in onRequestPermissionsResult;
	 * onActivityResult also branches on this value.
	 */
	private final int permissionRequestCode = 1001;
	private final int voicePermissionRequestCode = 1002;
	/**
	 * Gates startMainFlow, and exitActivity only saves axStorage and clears keep-screen-on when it
	 * is true.
	 */
	private boolean permissionsGranted = false;
	
	/**
	 * Assigned in initViewsData, so sharedActivity() returns null until onCreate has reached that
	 * point.
	 */
	private static MainActivity sharedinstance = null;
	private Intent serviceIntent;
	/**
	 * Last reply of a type 5 or 6 send, kept so handler message 125 can replay it.
	 */
	private Message push_msg;
	
	/**
	 * Replays done for push_msg; OnPushEvent resets it to 0 for each new reply and case 125
	 * replays only while it is below 2.
	 */
	private int retryCount = 0;
	private int pushType = 0;
	/**
	 * Command of the last onAnyTimeSend, read once by OnPushEvent to decide how to handle the
	 * reply.
	 */
	private int sendType = 0;
	/**
	 * Index of the next entry of sendTickerData to send.
	 */
	private int sendTickerCount = 0;
	/**
	 * Wizard view key of the open exit view, or -1 when none is open; onBackPressed and
	 * showExitDialog branch on it.
	 */
	private int exitViewKey = -1;
	/**
	 * Tab separated queue of codes sent one per push reply by SendTickerNext.
	 */
	private String sendTickerData = "";
	
	private piAxisWizard wizard = null;
	private Rect mRect = null;
	private String externalStoragePath = "";
	/**
	 * True while the terms screen has been opened over everything; it turns the second button of
	 * checkExitActivity from a jump home into a second exit.
	 */
	private Boolean exitViewFlag = false;

	private ConnectFlow manager = null;
	private ConfigManager configure = null;
	private ScreenManager managementScreen = null;
	
	private AnyTimeFacade externalManager = null;
	
    private Timer timer = null;
    /**
     * Reconnect event type being handled (2, 22, 23 or 24); showReconnectDialog resets
     * reconnect_count when a different type arrives.
     */
    private int reconnect_type = 0;
    private int reconnect_count = 0;
    
    /**
     * True in portrait layout, false after showLandScreen; the orientation listener and
     * connectNotify branch on it.
     */
    private boolean firstViewmode = true;
    /**
     * Whether orientListener is enabled; setOrientationEnable and onBackPressed keep the two in
     * step.
     */
    private boolean rotation_use = false;
    private IntroView introView = null;
    
    private OrientationEventListener orientListener = null;
    /**
     * Credentials delivered by connectNotify state 10 are held here until wizard event 4 (login
     * done) passes them to saveLoginData.
     */
    private String config_id = null;
    private String config_pwd = null;
    private String config_cert_pwd = null;
    private boolean config_save_id = false;
    private boolean config_sise_only = false;
    /**
     * Intent extras other than PN_VIEW, PN_DATA and msg (and PUSH_SEARCH_KEY in onNewIntent); a
     * non-empty map means the app was opened from a push.
     */
    private HashMap<String, String> pushData = new HashMap<String, String>();
    /**
     * Menu index a push asked to open, consumed and cleared once that view is shown. "8500" is
     * handled apart: transparent background, connecting with true, and exiting on push errors or
     * when the user leaves.
     */
    private String viewChangeIndex ="";
    private String viewChangeData = "";
    private String search_key = "";
    
    private String pushAlertMessage = "";
    /**
     * Defaults to "0"; "B" sends connectNotify state 3 to view 8110 instead of 8102 and is then
     * reset to "0".
     */
    private String accountStatus = "0";
    /**
     * Set by onNewIntent so the next onResume opens viewChangeIndex instead of running the
     * reconnect check.
     */
    private boolean isNewIntent = false;
    /**
     * Makes the first onResume after startMainFlow do nothing beyond the common steps.
     */
    private boolean firstUse = false;
    /**
     * Cleared before handing off to the dialer, PDF view, speech input or video, so that onPause
     * keeps RTS on and onResume skips its reconnect check on return; onResume sets it back to
     * true.
     */
    private boolean onResumeUse = true;
    private boolean tr_log = false;
    private boolean tr_log2 = false;
    /**
     * Mirrors whether RTS was last switched on through manager; onRtsOn and onRtsOff use it to
     * avoid repeated calls.
     */
    private boolean rtsState = true;
    private VoucherBilling voucherBilling = null;
    private String voucherData ="";
    /**
     * Set in onPause and cleared in onResume; while it is set, OnWizard holds reconnect events in
     * waitMsg instead of acting.
     */
    private boolean onPauseFlag = false;
    private Message waitMsg = null;
    /**
     * Popups waiting to be shown; message 115 takes one from the front, and showPushPopup posts
     * 115 again while entries remain.
     */
    private ArrayList<String> pushPopArray = new ArrayList<String>();
    private EventPopup mEventPopup = null;
    private AxScriptUtil script_util = null;
    
    private SharedPreferences preferences = null;
    
    // data handed to delayed handler messages, keyed by message code
    private HashMap<Integer, String> pendingActionData = new HashMap<Integer, String>();
    
    /**
     * Type 5 reply handler: the reply text becomes the new ticker queue.
     */
    private void pushPhp(Message msg)
    {
    	String data = (String)msg.obj;
    	pushPhpQueue(data);
    }
    
    /**
     * Type 6 reply handler: shows the popup for the reply, then sends the next queued entry, so
     * each reply triggers the following request.
     */
    private void GetPushData(Message msg)
    {
    	String data = (String)msg.obj;
    	showPushPopup(data);
    	SendTickerNext();
    }
    
    /**
     * Sends entry sendTickerCount of the queue and advances the counter; once the index runs past
     * the end, the queue and counter are reset. Example: "A\tB" sends A (count 1), then B (count
     * 2), and the third call clears the queue. split drops trailing empty fields, so "A\t" counts
     * as one entry.
     */
    private void SendTickerNext() {
    	if(sendTickerData == null || sendTickerData.trim().length() <1 ) {
    		sendTickerData = "";
    		sendTickerCount =0;
    		return;
    	}
    	
    	String[] strSendTickerData = sendTickerData.split("\t");
    	if(strSendTickerData!= null && strSendTickerData.length>=1) {
    		if(sendTickerCount<strSendTickerData.length) {
    			sendTicker(strSendTickerData[sendTickerCount]);
    			sendTickerCount++;
    		} else {
    			sendTickerData = "";
        		sendTickerCount =0;
    		}
    	} else {
    		sendTickerData = "";
    		sendTickerCount =0;    		
    	}
    }
    
    /**
     * Sends nothing unless a login ID is saved in the SAVE_KEY repository and the config has a
     * device UUID. The record sent as command 6 is user, device, the literal KEYCODE, the entry
     * and a trailing space field, all tab separated.
     */
    private void sendTicker(String msg) {
    	if(msg != null && msg.trim().length() >= 1) {
			String user_id = axRepository.getInstance("ThreeTempo").getValue("SAVE_KEY","LOGIN", "keyUserLoginID");
			if(user_id!=null && user_id.length() >=1) {
				String device_id = getConfigure().getUUID();
				if(device_id!=null && device_id.length() >=1) {
					onAnyTimeSend(6, user_id+"\t"+device_id+"\tKEYCODE\t"+msg+"\t ");
				}
			}
    	} else {
    		// A blank entry sends nothing and rewinds the counter to 0, so the next SendTickerNext
    		// starts again from the first entry.
    		sendTickerCount = 0;
    	} 
    }
    
    // keeps the tab separated codes and sends them one by one
    private void pushPhpQueue(String msg) {
    	if(msg==null || msg.trim().length() < 1) {
    		return;
    	}
    	String[] strqueueRSC = msg.split("\t");
    	if(strqueueRSC==null || strqueueRSC.length < 1) {
    		return;
    	}
    	
    	// A new queue replaces any unfinished one and restarts from the first entry.
    	sendTickerData = msg;
    	sendTickerCount = 0;    	
    	SendTickerNext();
	}
    
    /**
     * Unless the stored RM_DIR_VER equals the value saveVersion writes, deleteFile wipes the
     * cached form and infoRSC folders and the push preferences. initComponent runs this before
     * createAppDirectories, so the folders are recreated and infoRSC is copied again on the same
     * start.
     */
    private void setFormVer()
    {
    	String rm_dir_ver = (String)axStorage.getValue("RM_DIR_VER", "");
    	String rm_dir_auto = (String)axStorage.getValue("RM_DIR_FLAG", "");
    	
    	if(rm_dir_ver == null || rm_dir_auto == null )
    	{
    		deleteFile();
    		return;
    	}
    	if(!rm_dir_ver.equals("040011"))
    	{
    		deleteFile();
    		return;
    	}
    }
    
    /**
     * Builds the side view screen for types 1 to 4 and adds it to the content hidden. baseY2 is
     * the bottom of the dimmed area: the screen bottom minus the menu bar height plus the menu
     * gradation, or the full bottom for type 4. Example: bottom 1920, menu height 150, gradation
     * 10 gives 1780. Does nothing until sideView and mRect exist.
     */
    private void addSideView(int type)
    {
    	if(sideView == null || mRect == null) {
    		return;
    	}
    	
    	int baseY2 = mRect.bottom - getManagementScreen().getRect(ScreenManager.ViewSlot.ViewMenu).height()+getManagementScreen().getMenuGradation();
    	
    	if(type == 1) {
    		baseY2 = mRect.bottom - getManagementScreen().getRect(ScreenManager.ViewSlot.ViewMenu).height()+getManagementScreen().getMenuGradation();
    	}else if(type == 4){
    		baseY2 = mRect.bottom;
    	}
    	
    	Rect chRect = new Rect(mRect.left, mRect.top, mRect.width(), mRect.height());
    	Rect dimdRect = new Rect(mRect.left, mRect.top, mRect.width(), baseY2);
    	// In landscape the reconnect overlay (type 4) is laid out with width and height swapped to
    	// match the rotated screen.
    	if(!firstViewmode && type == 4)
    	{
	     	chRect = new Rect(mRect.top, mRect.left, mRect.height(), mRect.width());
	    	dimdRect = new Rect(mRect.top, mRect.left, mRect.height(), mRect.width());
    	}
    	if(type == 1)
    	{
	    	addContentView(sideView.createScreen(type, chRect, dimdRect, "HH900000"), sideView.getLayoutParams(type));
    	}else if(type == 2)
    	{
	    	addContentView(sideView.createScreen(type, chRect, dimdRect, "HH900300"), sideView.getLayoutParams(type));
    	}else if(type == 3)
    	{
	    	addContentView(sideView.createScreen(type, chRect, dimdRect, "HH900400"), sideView.getLayoutParams(type));
    	}else if(type == 4)
    	{
	    	addContentView(sideView.createScreen(type, chRect, dimdRect, "HH920000"), sideView.getLayoutParams(type));
    	}
    	// Each screen is created and then hidden; showSideView reveals it later.
    	hideSideView(type, false);
    }
    
    /**
     * Walks the folder tree and deletes only files named SAVE_KEY.json; a missing folder makes
     * listFiles return null, which is skipped.
     */
    private void deleteSaveKeyFiles(String folder) {
    	File dir = new File(folder);
 	    if(dir != null)
 	    {
 	    	File[] subfiles = dir.listFiles();
 	        if(subfiles != null)
 	        {
 	            for (File file : subfiles)
 	            {
 	                if (file.isDirectory() == true) {
 	                    deleteSaveKeyFiles(file.getAbsolutePath());
 	                }
 	                else {
 	                	if(file.getName().equals("SAVE_KEY.json")) {
 	                		file.delete();
 	                	}
 	                }
 	            }
 	        }
 	    }
     }
    
    /**
     * Copies one asset from a folder into the same path under ThreeTempo, only for names
     * containing .pdf or .cod. An output longer than one byte is kept as is; a missing file has
     * length 0, so it is copied. The asset is read in one read of available() bytes, and IO errors
     * are only logged.
     */
    private void copyToFile(String folder, String file)
    {
    	if(folder != null && folder.length() >= 1 && file != null && file.length() >= 1
    			&& (file.contains(".pdf") || file.contains(".cod")))
    	{	    	
    		AssetManager am = getAssets();
    		if(am == null)
    			return;
	    	
        	File outputFile = new File(externalStoragePath + "/ThreeTempo/" + folder + "/" + file);
        	
        	if(outputFile.length()>1)
        		return;
        	
	        try {
        		InputStream inputStream = am.open(folder + "/" + file);
        		final int size = inputStream.available();

    	        byte[] buffer = new byte[size];
        		inputStream.read(buffer);
        		inputStream.close();
        		
    			outputFile.delete();
    			outputFile.createNewFile();
	        	
		        FileOutputStream outputStream = new FileOutputStream(outputFile);
		        outputStream.write(buffer);
		        outputStream.close();
		        
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
    	}
    }

    /**
     * Stores the login in three places: the ConfigManager fields, the side view form bundle (ID,
     * sise-only and save-ID flags and the current login level), and the SAVE_KEY repository. The
     * repository receives only the ID and the save-ID flag, and axStorage.saveStorage then
     * persists the stored values.
     */
    private void saveLoginData(String id, String pwd, String certpwd, boolean saveId, boolean saveSise)
    {
    	ConfigManager info = getConfigure();
		info.setConfigId(id);
    	info.setConfigPwd(pwd);
    	info.setConfigCertPwd(certpwd);
    	
    	TextUtils2.push(getSideViewInstance().m_custom, "keyLoginID", id);
		TextUtils2.push(getSideViewInstance().m_custom, "keyOptionSISEONLY", saveSise?"1":"0");
    	TextUtils2.push(getSideViewInstance().m_custom, "keyOptionSAVEID", saveId?"1":"0");
    	
    	TextUtils2.push(getSideViewInstance().m_custom, "keyOptionLOGINLEVEL", String.valueOf(info.getLoginLevel()));
    	
    	axRepository.getInstance("ThreeTempo").setValue("SAVE_KEY", "LOGIN", "keyLoginID", id);
        axRepository.getInstance("ThreeTempo").setValue("SAVE_KEY", "LOGIN", "keyOptionSAVEID", (saveId)?"1":"0");
        
        axStorage.saveStorage();
    }
    
    /**
     * Reads a string from the private "anytime" preferences file, which putAnytimePref writes;
     * stdString is returned when the key is absent.
     */
    private String getInfoData(String index, String stdString)
    {
		String value = "";
    	SharedPreferences sp;

		sp = this.getSharedPreferences("anytime", Context.MODE_PRIVATE);
		
		if(sp != null)
		{
			value = sp.getString(index, stdString);	
		}
		
		return value;
    }
    
    private void putAnytimePref(String index, String value)
    {
    	SharedPreferences sp = this.getSharedPreferences("anytime", Context.MODE_PRIVATE);
    	
    	if(sp != null)
    	{
    		SharedPreferences.Editor editor = sp.edit();
    		if(editor != null)
    		{
    			editor.putString(index, value);
    			// commit writes synchronously, so a following getInfoData already sees the value.
    			editor.commit();
    		}
    	}
    }
    
    /**
     * Copies every entry listed under the asset folder through copyToFile, which filters by
     * extension and skips files already present.
     */
    private void copyAssetFolder(String folder) {
    	if(folder == null || folder.length() <1 )
    		return;
    	
		AssetManager manager = getAssets();
		if(manager == null)
			return;
		
		try {
			String[] files = manager.list(folder);
			
			if(files == null || files.length < 1) 
				return;
			
			for (int i = 0; i < files.length; i++) {
				copyToFile(folder, files[i]);
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Install marker: startMainFlow writes INSTALLED after clearing SAVE_KEY files, so the
     * clearing runs once per install of the preferences.
     */
    private boolean isFirstInstall()
    {
    	return getInfoData("INSTALLED", "").isEmpty();
    }
    
	/**
	 * Builds the main screen chrome after connecting: palette, keep-screen-on setting, menus,
	 * ticker, menu bar and the four side view screens, then re-enables side view item 1 through
	 * type 5. connectNotify calls it on several paths, so it can run more than once.
	 */
	private void initViews() {
		AxisColor.loadPalette(this, "ThreeTempo", "PALETTE.INI", "");
		
		onSettingAlwaysOn();
		
		ConfigManager config = getConfigure();
		if(config!=null) config.LoadMenu(this);
		
		setupTickerBar();
		setupMenuBar();

		addSideView(1);
	    addSideView(2);
	    addSideView(3);
	    addSideView(4);
	    hideSideView(5, false);
	}
	
    /**
     * data must already be a URI such as a tel: string. onResumeUse is cleared first so returning
     * from the dialer does not trigger the reconnect check.
     */
    private void dialNumber(String data)
    {
    	if (data != null && data.trim().length() >= 1) {
    		onResumeUse = false;
    		
    		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(data));
    		MainActivity.sharedActivity().startActivity(intent);
    	}
    }
    
	/**
	 * Needs wizard and mRect, which is why initViewsData calls it after initWizard. The connection
	 * flow reports back to this activity through delegate.
	 */
	private void initManagers() {
	    manager = new ConnectFlow(wizard);
	    manager.delegate = this;
	    managementScreen = new ScreenManager(this, wizard, mRect);
	}
	
	/**
	 * Deletes children depth first, then the path itself. Returns false when the path does not
	 * exist, otherwise the result of the final delete.
	 */
	private boolean deleteRecursive(String path) {
		File file = new File(path);
		if(file.isDirectory()) {
			String[] children = file.list();
			for(int i = 0; i < children.length; i++) {
				deleteRecursive(path + File.separator + children[i]);
			}
		}
		if(!file.exists())
			return false;
		return file.delete();
	}
	
	private void setupMenuBar() {
		ScreenManager sm = managementScreen;
		
	    if(sm == null) return;

	    // 메뉴바 설정
	    sm.createView(ScreenManager.ViewSlot.ViewMenu);
	    // The menu bar form is created only when none is tracked yet, so repeated initViews calls
	    // reuse it.
	    if(sm.trackingCustomForms("MenuBar") == null) {
	    	sm.changeMainView("MenuBar", ScreenManager.ViewSlot.ViewMenu);
	    }
	    menuBar = (MenuBar)sm.lastTrackingCustomForm("MenuBar");

	    if(menuBar != null) {
	    	
	    	// 1회 실행시 초기 슬롯 메뉴 설정 
			if(SettingStore.getValue("SETTING", "KEY_SETTING_MENU")==null){
 		      	 // KEY_SETTING_MENU marks that the default slot menu was installed, so user
 		      	 // changes survive later starts.
 		      	 SettingStore.setValue("SETTING", "KEY_SETTING_MENU", "Y");
	 		     menuBar.setDefalutMenuList();
			}
			
			MenuBar mb = menuBar;
			mb.initializeMenuScrollButton(mb.loadMenuList());
			
			// Menu events stay off until setSubViewVisible enables them for a main view.
			menuBar.setEventUse(false);
	    }
	}
	
	/**
	 * Expects tab separated fields with the current count in field 1 and the total in field 2.
	 * Example: "x\t3\t12" rounds 3/12*100 to 25 and shows "[3/12]25%". Fewer than three fields or
	 * a non-numeric value throws.
	 */
	private void updateProgress(String str) {
		ArrayList<String> array = new ArrayList<String>();
    	TextUtils2.ParsingCharByte(str.getBytes(), array, '\t');
    	
		int progress = (int)Math.round((Double.parseDouble(array.get(1))/Double.parseDouble(array.get(2)))*100.0);
		IntroView view = introView;
    	if(view != null)
    		view.setDisplayMessage("[" + array.get(1) + "/" + array.get(2) + "]" + progress + "%");
	}
	
	private void setupTickerBar() {
	    ScreenManager sm = managementScreen;
	    
	    if(sm == null) return;
	    
	    sm.createView(ScreenManager.ViewSlot.ViewTicker);
	    if(sm.trackingCustomForms("TickerBarView") == null) {
	    	sm.changeMainView("TickerBarView", ScreenManager.ViewSlot.ViewTicker);
	    }	    
	    TickerBarView customform = (TickerBarView)getCustomForm("TickerBarView");
	    
		if(customform != null) {
			// The ticker stays hidden until setSubViewVisible shows it for a main view.
			customform.setVisible(false);
		}
	}
	
	/**
	 * The wizard is created over mainViewGroup with the display rect and given the code table and
	 * code form before this activity registers as its event listener. When tr_log or tr_log2 is
	 * set, navigateAxis 153 is called with 1 or 2; setTrLogState uses the same call with 1 or 0.
	 */
	private void initWizard() {
	    wizard = new AxisWizard();
	    wizard.createWizard(mainViewGroup, mRect);
	    wizard.navigateAxis(2, 16, "ThreeTempo", 0, 0);
	    CodeTable.getInstance(this);
	    wizard.navigateAxis(2, 17, axCodeForm.getInstance(this, null, new Rect(0,0,0,0)), 0, 0);
	    wizard.setOnWizardEventListener(this);
	    wizard.setWizardLayout(0x00);
	    
	    if(tr_log) {
	    	wizard.navigateAxis(2, 153, null, 0 , 1);
	    }
	    if(tr_log2) {
	    	wizard.navigateAxis(2, 153, null, 0 , 2);
	    }
	    
	    axLogin.sharedService().setContext(this);
	}
	
	/**
	 * Appended to the connection and reconnect messages; it currently adds nothing.
	 */
	private String getErrorSuffix() {
		return "";
	}
	
	/**
	 * Today's date as yyyyMMdd, compared in startMainFlow with the stored push key version so the
	 * key is blanked once a day.
	 */
	private String getTodayDateString() {
		Calendar calendar = Calendar.getInstance();
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}
	
	/**
	 * Also refreshes externalStoragePath as a side effect. Returns "Y" when a file named dev
	 * exists under ThreeTempo, the same test isDevMode uses.
	 */
	private String getDevModeFlag() {
		externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		if(new File(externalStoragePath + "/ThreeTempo", "dev").exists())
			return "Y";
		return "N";
	}
    
    /**
     * True when the last launch or new intent carried extras beyond the view fields; reconnect
     * calls pass it on and onPushPopupColse exits when it is set.
     */
    private boolean hasPushExtras() {
    	if(pushData != null && ! pushData.isEmpty() )
    		return true;
    	else
    		return false;
    }
	
	private void startMainFlow() {
		preferences = getSharedPreferences("daram", Context.MODE_PRIVATE);
		mEventPopup = new EventPopup(this);
		
		// A rooted device or no network stops the flow at a dialog whose button exits, so nothing
		// below runs.
		if(checkRooting()) {
			showRootedDialog();
			return;
		}
		
		if(!checkNetwork()) {
			showNotConnectDialog();
			return;
		}
		
		firstUse = true;
		PROGRAM_LIVE = true;
		
		if(voucherBilling == null) {
			voucherBilling = new VoucherBilling(this);
		}
		
		pushData.clear();
		viewChangeIndex = "";
		viewChangeData = "";
		
		Intent intent = new Intent(getIntent());
		// Push extras are read only when the launch intent's flags equal exactly this value;
		// otherwise the push fields stay cleared.
		if(getIntent().getFlags()==872677376) {
			Bundle data = intent.getExtras();
			if (data != null) {
				for (String key : data.keySet()) {
					String value = (data.get(key)).toString();
					if( key.equals("PN_VIEW")) {
						viewChangeIndex = value;
					} else if(key.equals("PN_DATA")) {
						viewChangeData = value;
					} else if( key.equals("msg")){
						// The msg extra is not shown yet; connectNotify state 3 shows it once the
						// screens are built.
						pushAlertMessage = data.getString("msg");
					} else {
						pushData.put(key, value);
					}
				}
			}
		}

		// A launch for view 8500 keeps the window transparent and leaves the push badge alone.
		if(viewChangeIndex != null && viewChangeIndex.trim().equals("8500")) {
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			setBackgroundColor(Color.WHITE);
			clearPushBadge();
		}
		
		String version = getInfoData("AXISANYTIME_PUSH_VERSION", "");
		String devMode = getInfoData("AXISANYTIME_PUSH_DEV", "N");
		
		String simpleDate = getTodayDateString();
		String nowDev = getDevModeFlag();
		
		// Blanks the stored push key when its stored date is not today or the dev flag changed
		// since it was stored, then records today's date and the current flag.
		if(version == null || !version.trim().equals(simpleDate) || devMode == null || !devMode.trim().equals(nowDev)) {
			putAnytimePref("AXISANYTIME_PUSH_KEY", "");
			putAnytimePref("AXISANYTIME_PUSH_VERSION", simpleDate);
			putAnytimePref("AXISANYTIME_PUSH_DEV", nowDev);
		}
		
		// initComponent sets externalStoragePath, the repository, the app folders and mainHandler,
		// all of which the rest of the flow uses.
		initComponent();
		
 		// Dev mode picks the development push server and sender id; the same test then points the
 		// axis and asset servers at development values.
 		if(isDevMode()) {
 			AnyTimeCloudController.createAnyTimeCtrl(this,"203.0.113.105","PUSH_SENDER_ID_DEV");
 		} else {
 			AnyTimeCloudController.createAnyTimeCtrl(this,"203.0.113.97","PUSH_SENDER_ID");
 		}
		
		wizard.navigateAxis(2, 19, AnyTimeCloudController.getInstance(), 0, 0);
		configure = new ConfigManager(this);
		externalManager = new AnyTimeFacade();
		
		AnyTimeCloudController.getInstance().setUUID(configure.getUUID());
		
		if(isDevMode()) {
			configure.setAxisServerIp("203.0.113.105");
			configure.setAxisServerPort(15993);
			
			configure.setAssetServerIp("203.0.113.105");
			configure.setAssetServerPort(15991);
			
			configure.setPushSenderId("PUSH_SENDER_ID_DEV");
		} 
		
		setSecurityKeypad();

		// On a fresh install, SAVE_KEY.json files left on external storage from earlier use are
		// deleted before any login is restored.
		if(isFirstInstall()) {
			deleteSaveKeyFiles(externalStoragePath+"/ThreeTempo/user");
			putAnytimePref("INSTALLED", "TRUE");
		}
		
		// The side view must be tracked before the intro view replaces the whole screen, since
		// addSideView and hideSideView use sideView.
		getManagementScreen().changeMainView("SideView", ScreenManager.ViewSlot.ViewSide);
		sideView = (SideView) getManagementScreen().lastTrackingCustomForm("SideView");
		
		getManagementScreen().changeMainView("IntroView",ScreenManager.ViewSlot.ViewAll);
		introView = (IntroView) getManagementScreen().lastTrackingCustomForm("IntroView");

     	AnyTimeFacade any = getExternal();
     	 
    	// Background work is stopped here and started again in connectNotify state 3 once the
    	// first screen is set up.
    	if(any != null)
    		any.stopWorkManager();
		
    	ConnectFlow connetFlow = getConnect();
		if(connetFlow != null) {
			// A launch for view 8500 passes true to startConnect.
			if(viewChangeIndex != null && viewChangeIndex.trim().equals("8500"))
				getConnect().startConnect(true);		
			else
				getConnect().startConnect(false);
		}
		
		// Chooses an orientation from sensor angles. For a phone near 90 or 270 degrees: nothing
		// happens if already landscape; if the current menu has a landscape form, it switches; if
		// it has none, it switches only when side view 3 is open, hiding it and posting 113 after
		// 200 ms. Near 0 or 180, the reverse applies for returning to portrait, posting 114.
		// Tablets take the other band for each direction.
		orientListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {				
				if(orientation == ORIENTATION_UNKNOWN && wizard!=null && managementScreen != null && mainHandler != null) return;
				// The wizard query 12 returning true, or an open chart settings view, blocks any
				// rotation.
				if( ((Boolean)wizard.navigateAxis(2, 12, null, 0, 0)).booleanValue()) {
					return;
				} else if(axChartView.getInstance()!=null && axChartView.getInstance().isSettingViewShow()) {
					return;
				}
				
				// No screen history means no current menu to compare forms against, so rotation is
				// ignored.
				MenuInfo tempMi = managementScreen.getLastScrHistoryMenuInfo();
				if(tempMi == null) {
					return;
				}
					
				if((85 < orientation && orientation < 95) || (265 < orientation && orientation < 275) ) {
					// 좌측으로 모드가 바뀜
					if(!isTablet()) {
						// 랜드폼이 존재하는 경우만 모드 변경
						if(wizard==null || !firstViewmode || tempMi.landFormName.equals("") ) {
							if(wizard==null || !firstViewmode || !isSideViewScreenUse(3) ) return;
							if(mainHandler==null) return;
							hideSideView(3, false);
							mainHandler.sendEmptyMessageDelayed(113, 200);
						}
							
						firstViewmode = false;

						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						return;
					} else {
						if(wizard==null || firstViewmode || tempMi.formName.equals("")) {
							if(wizard==null || firstViewmode || !isSideViewScreenUse(3) || mainHandler==null) return;
							hideSideView(3, false);
							mainHandler.sendEmptyMessageDelayed(114, 200);
						}
					}
				} else if( (355 <= orientation || orientation <= 5) || (175 <= orientation && orientation <= 185) ) {
					// 우측으로 모드가 바뀜
					if(isTablet()) {
						// 랜드폼이 존재하는 경우만 모드 변경
						if(wizard==null || !firstViewmode || tempMi.landFormName.equals("") ) {
							if(wizard==null || !firstViewmode || !isSideViewScreenUse(3) ) return;
							if(mainHandler==null) return;
							hideSideView(3, false);
							mainHandler.sendEmptyMessageDelayed(113, 200);
						}
							
						firstViewmode = false;

						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						return;
					} else {
						if(wizard==null || firstViewmode || tempMi.formName.equals("")) {
							if(wizard==null || firstViewmode || !isSideViewScreenUse(3) || mainHandler==null) return;
							hideSideView(3, false);
							mainHandler.sendEmptyMessageDelayed(114, 200);
						}
					}
				} else {
					return;
				}
				
				firstViewmode = true;

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
	    };
		// The listener starts disabled; setOrientationEnable turns it on for screens that allow
		// rotation.
		if(orientListener != null) {
			orientListener.disable();
		}
		rotation_use = false;

		// A push activity still open is closed once the main flow takes over.
		if(PushActivity.sharedActivity()!=null) {
			PushActivity.sharedActivity().exitActivity();
		}
	}

	/**
	 * Fixes the order of the core setup: the root view group and static instance, then the display
	 * rect and ratios, fonts, palette, and layout scaling from the 540x923 design size. The wizard
	 * and managers come next because they need mRect, and storage is opened last.
	 * showPortraitScreen scales from the same 540x923 size.
	 */
	private void initViewsData() {
		mainViewGroup = (ViewGroup)findViewById(R.id.main_root);
    	
		sharedinstance = this;
		mRect = getDisplayRect(true);
		ratioHeight = getRatioH(true);
	    ratioWidth = getRatioW(true);
		
		AxisFont.getInstance(getBaseContext(), "ThreeTempo");
	    AxisFont.getInstance().setFontBaseSize(-1);
	    AxisFont.getInstance().setDefaultFont("나눔바른고딕");
	    AxisFont.getInstance().setDefaultBoldFont("나눔바른고딕Bold");
	    
		AxisColor.loadPalette(this, "ThreeTempo", "PALETTE.INI", "");
		
		AxisLayout.initializeLayout(sharedinstance, 540, 923);
	    
	    initWizard();
	    initManagers();
	    
	    axStorage.initStorage(this);
	}
	
	private void initComponent() {
		externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		File root = new File(externalStoragePath, "ThreeTempo");
		// Every app folder lives under ThreeTempo on external storage, so the root is created
		// before the subfolders.
		if(!root.exists())
			root.mkdirs();
		
	    axRepository.setInstance(this);
	    
	    setFormVer();
	    
	    // SETTING_CHART marks a one-time wipe of cached chart images; the wipe happens once per
	    // settings store.
	    if(SettingStore.getValue("SETTING", "SETTING_CHART") == null){
			SettingStore.setValue("SETTING", "SETTING_CHART", "Y");

			String chartImg = externalStoragePath + "/ThreeTempo/Chart";  
			deleteRecursive(chartImg);
		}
	    
	    createAppDirectories();
	    
	    // mainHandler is created here, before startMainFlow starts connecting, because connection
	    // callbacks post to it.
	    initHandler();
	    
		new FontSizeTable(getContext());
	    
	    HashMap<String, String> hp = null;
	    // Maps sign codes in price data to arrow glyphs and registers them with the MS949
	    // environment used to decode text; both "2" and "+" map to ▲, and "5" and "-" to ▼.
	    hp = new HashMap<String, String>();
		hp.put("1", "↑");
		hp.put("2", "▲");
		hp.put("3", " ");
		hp.put("4", "↓");
		hp.put("5", "▼");
		hp.put("0", " ");
		hp.put("+", "▲");
		hp.put("-", "▼");
		AxisEnvironments.setEnvironment("ThreeTempo", "MS949", hp);
    	
	    setLayoutInsets();
	    
	    AxGrid.setArrowImage("arrow_left02.png", "arrow_right02.png", 15, 18, 5);
	    AxGridEx.setArrowImage("arrow_left02.png", "arrow_right02.png", 15, 18, 5);
	    
	    VolleySingleton.initVolley(this);
	}
	
	private void setSecurityKeypad() {
		axStorage.setValue("SecurityKeypad", true, true);
	}
	
	// message codes sent through the main handler from other threads and views
	private void initHandler() {
		// A Handler built without a Looper binds to the calling thread's looper; this runs from
		// onCreate, so messages run on the main thread. Senders are the send* methods and
		// onMessageSend.
		mainHandler = new Handler() {
			@Override
		    public void handleMessage(Message msg) {
		    	
				if(msg == null) return;
			    
				switch(msg.what)
				{
					case 101:
						{
						if(msg != null)
						{
							// msg.obj carries the reconnect event type (2, 22, 23 or 24) chosen by
							// sendShowDialogReconnect.
							showReconnectDialog((Integer)msg.obj);
						}
							break;
						}
					case 103:
						break;
					case 104:
						managementScreen.closeRtsContractView();
						break;
					case 105:
						exitActivity();
						break;
					case 106:
						showMessageBox((String)msg.obj);
						break;
					case 107:
						showToastMessage((String)msg.obj);
						break;
	    			case 109:
	    				onBackPressed();
	    				break;
					case 110:
						// Message 110 tells a lost network apart from a failed connection and
						// picks the matching dialog.
						if(!checkNetwork()) {
							showNotConnectDialog();
						} else {
							showConnectFailedDialog();
						}
						break;
		    		case 111:
		    			buyingVoucher();
		    			break;
					case 112:
						screenChangeByLoginLevel();
						break;
					case 113:
						showLandScreen();
						break;
					case 114:
						showPortraitScreen();
						break;
					case 115:
						// Shows one queued popup per message; showPushPopup posts 115 again while
						// entries remain, which drains the queue one every 100 ms.
						if(pushPopArray!=null && pushPopArray.size() >0) {
							String str = pushPopArray.get(0);
							pushPopArray.remove(0);
							showPushPopup(str);
						}
						break;
		    		case 116:
		    			managementScreen.changeMainView((String)msg.obj);
		    			break;
					case 117:
						connectNotify((Integer)msg.obj,null);
						break;
					case 118:
						if(manager!=null) manager.startConnect(false);
						break;
	    			case 119:
	    				bringAppToFront();
	    				break;
					case 120:
						if(manager!=null) manager.onStartGoogleInApp();
						break;
					case 121:
					{
						// Dial and PDF requests fetch their argument from pendingActionData and
						// remove it, so a second message with the same code finds null.
						String phonenumber = pendingActionData.get(121);
						pendingActionData.remove(121);
					
						dialNumber(phonenumber);					
						break;
					}
					case 122:
					{
						String file = pendingActionData.get(122);
						pendingActionData.remove(122);
						showPdfView(file);
						break;
					}
					case 123:
						managementScreen.sendRefresh();
						break;
					case 124:
						showUserInfoErrorDialog();
						break;
					case 125:
					{
						// Replays the kept reply at most twice per reply: retryCount 0 and 1 pass,
						// 2 stops. Example: two 125 messages replay twice, a third does nothing
						// until OnPushEvent resets the count.
						if(retryCount++ < 2){
		            		if(pushType == 5) {
		            			pushPhp(push_msg);
		            		}
		            		else if(pushType == 6) {
		            			GetPushData(push_msg);
		            		}
						}
					    break;
					}	
				}
			}
		};
	}

    private void createAppDirectories() {
    	// Creates the folders that hold forms, layouts, images and tabs when they are missing;
    	// mkdirs leaves existing ones alone.
    	File folder = new File(externalStoragePath+"/ThreeTempo", "form");
	    if(!folder.exists())
	    	folder.mkdirs();

	    folder = new File(externalStoragePath+"/ThreeTempo", "trlayout");
	    if(!folder.exists())
	    	folder.mkdirs();
	    
	    folder = new File(externalStoragePath+"/ThreeTempo", "images");    	
	    if(!folder.exists())
	       	folder.mkdirs();
	    // A .nomedia entry in the images folder is created as a directory.
	    File f2 = new File(folder.getAbsolutePath()+"/.nomedia");
	    if(!f2.exists()) {
	    	f2.mkdir();
	    }
	    
	    folder = new File(externalStoragePath+"/ThreeTempo", "tab");
	    if(!folder.exists())
	    	folder.mkdirs();
	    
	    // infoRSC is copied from assets as a single file only when absent; deleteFile removes it
	    // so the next start copies a fresh one. IO errors are only logged.
	    folder = new File(externalStoragePath+"/ThreeTempo", "infoRSC");
	    if(folder.exists() == false) {
	    	try {
	            InputStream fIn = getAssets().open("infoRSC");
	            byte[] buffer = new byte[fIn.available()];
	            File paramsFile = new File(""+folder);
	            FileOutputStream output = new FileOutputStream(paramsFile);
	            int realLength = 0;
	            while ((realLength = fIn.read(buffer)) != -1) {
	                output.write(buffer, 0, realLength);
	            }
   	            fIn.close();
	            output.close();
	        } 
	        catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    
		copyAssetFolder("tab");
    }
    
    /**
     * Asks the push server for assistant data with command 5, whose reply OnPushEvent handles as
     * type 5. It returns early when the receive setting is set to something other than "Y"; an
     * unset setting does not stop it. It also needs a saved login ID and a device UUID.
     */
    private void requestAssistantData() {
    	String recv = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV");
		if( recv != null && !recv.equals("Y") ) {
			return;
		}
		
    	String user_id = axRepository.getInstance("ThreeTempo").getValue("SAVE_KEY","LOGIN", "keyUserLoginID");
    	if(user_id != null && user_id.length() >= 1) {
    		String device_id = getConfigure().getUUID();
        	
        	if(device_id != null && device_id.length() >= 1) {
        		onAnyTimeSend(5, user_id + "\t" + device_id+"\t");
        	}
    	}
    }
    
	/**
	 * Finds the first recent task whose base intent is this package and whose class name contains
	 * MainActivity, then moves it to the front with its home stack.
	 */
	private void bringAppToFront() {
	        if (Build.VERSION.SDK_INT>=11) {

	            ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
	            
	            ActivityManager.RecentTaskInfo foundTaskInfo = null;

	            // Get all activities on the device
	            List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

	            // Find the activity in the recent activities list
	            for (int i = 0; i < recentTasks.size(); i++) {
	                if (recentTasks.get(i).baseIntent.getComponent().getPackageName().equals(getPackageName())
	                        && recentTasks.get(i).baseIntent.getComponent().getShortClassName().contains("MainActivity")) {
	                    foundTaskInfo = recentTasks.get(i);
	                    break;
	                }
	            }

	            // bring to front
	            if (foundTaskInfo != null) {
	                if (foundTaskInfo.id > -1) {
	                    activityManager.moveTaskToFront(foundTaskInfo.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
	                }
	            } 
	        }
	}
	
	/**
	 * Returns the instance registered by initViewsData; onDestroy does not clear it.
	 */
	public static MainActivity sharedActivity() {
		MainActivity inst = sharedinstance;
		return inst;
	}
	
	// reads the device key kept in the app's own files, "" when it is missing
	private String getTerms() {
		String key = "";
		try {
			String path = getFilesDir().getAbsolutePath() + PATH_UUID;
			if(new File(path).exists()) {
				FileInputStream fis = new FileInputStream(path);
				// Only the first line is read, decoded as EUC-KR.
				BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "euc-kr"));
				key = reader.readLine();
				reader.close();
			}
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}
		return key;
	}
	
	/**
	 * Padding and content margins, in layout units, for the axis form controls; they must be set
	 * before forms are laid out.
	 */
	private void setLayoutInsets() {
		AxisLayout.sharedLayout().setInsetsOfObject(AxisLayout.AxClassType.axButton, new Rect(10, 0, 10, 0));
		AxisLayout.sharedLayout().setInsetsOfObject(AxisLayout.AxClassType.axEdit, new Rect(11, 0, 11, 0));
		AxisLayout.sharedLayout().setInsetsOfObject(AxisLayout.AxClassType.axCombo, new Rect(11, 0, 0, 0));
		AxisLayout.sharedLayout().setContentMargin(AxisLayout.AxClassType.axCombo, 5);
		AxisLayout.sharedLayout().setInsetsOfObject(AxisLayout.AxClassType.axCheck, new Rect(10, 0, 10, 0));
		AxisLayout.sharedLayout().setContentMargin(AxisLayout.AxClassType.axCheck, 10);
		AxisLayout.sharedLayout().setInsetsOfObject(AxisLayout.AxClassType.axRadio, new Rect(0, 0, 0, 0));
		AxisLayout.sharedLayout().setContentMargin(AxisLayout.AxClassType.axRadio, 10);
	}
	
	private void showConnectFailedDialog() {
		if (isFinishing())
			return;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("알림");
		alert.setMessage("접속에 실패하였습니다.\n네크워크 확인후 다시 시도하세요." + getErrorSuffix());
		// Both buttons reset the retry count, hide the reconnect overlay and stop the retry timer;
		// the negative one exits, the positive one reconnects, passing whether push extras are
		// pending.
		alert.setNegativeButton("종료", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				reconnect_count = 0;
				hideSideView(4, true);
				if(timer != null) {
					timer.cancel();
					timer = null;
				}
				exitActivity();
			}
		});
		alert.setPositiveButton("재접속", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				reconnect_count = 0;
				hideSideView(4, true);
				if(timer != null) {
					timer.cancel();
					timer = null;
				}
				if(manager != null)
					manager.reConnect(hasPushExtras());
			}
		});
		alert.show();
	}
	
	private void showRootedDialog() {
		if (isFinishing())
			return;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("알림");
		alert.setMessage("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.");
		// Not cancelable, so the only way out is the button that exits.
		alert.setCancelable(false);
		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitActivity();
			}
		});
		alert.show();
	}
	
	/**
	 * Posted through message 124; the app cannot continue without user info, so the only button
	 * exits.
	 */
	private void showUserInfoErrorDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("알림");
		alert.setMessage("사용자정보를 확인할 수 없습니다.\n종료 후 다시 실행해주시기 바랍니다.\n\n위와 같은 오류가 계속해서 발생되는 경우\n고객센터(02-0000-0000)로 연락주세요.");
		alert.setCancelable(false);
		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitActivity();
			}
		});
		alert.show();
	}
	
	/**
	 * Lets views start an activity through the shared instance.
	 */
	public void ActivityStart(Intent intent) {
		startActivity(intent);
	}
    
    @Override
	public Message OnPushEvent(Message msg, Object pushObj) {
    	String errorMsg = (String)msg.obj;
    	
    	if(errorMsg.equals("Error"))
    	{
    		SideView sv = sideView;
    		// While push popups are open, the error is retried through message 125 after 60
    		// seconds instead of closing the app.
    		if(sv != null && sv.getPushPopupCount()>0)
    		{
    			mainHandler.sendEmptyMessageDelayed(125, 60000);
    			return null;
    		}
    		if(viewChangeIndex != null && viewChangeIndex.trim().equals("8500"))
    		{
    			exitActivity();
    		}
    		String currViewIndex = managementScreen.getCurrMenuIndex();
    	    // Keeps running when the current menu is a normal one; exits when there is no current
    	    // menu or it is 8500.
    	    if(currViewIndex != null && currViewIndex.trim().length() >=1  && ( currViewIndex == null || !currViewIndex.trim().equals("8500")))
    	    	return null;
    		
    		exitActivity();
    		return null;
    	}
    	
    	// sendType is cleared for the next reply before this one is handled, so a later unsolicited
    	// push falls through to the plain popup branch and the request sent while handling it (the
    	// next queued entry) keeps its own type.
    	int replyType = sendType;
    	sendType = 0;
    	if(replyType == 5) //인베스트어시스턴트
    	{
    		// The reply is kept in push_msg with a fresh retry count so message 125 can replay it.
    		push_msg = msg;
    		pushType = replyType;
    		retryCount = 0;
     		pushPhp(msg);
    		
    	}else if(replyType == 6)
    	{
    		push_msg = msg;
    		retryCount = 0;
    		pushType = replyType;
    		GetPushData(msg);
    	}else{
			// An unrequested push carries popup text, which is shown directly.
			showPushPopup(errorMsg);
    	}
		return null;
	}
    
    @Override
    public void OnWizard(Message msg)
    {
    	// Before startMainFlow has run, or after onDestroy, wizard events are dropped.
    	if(!PROGRAM_LIVE)
    	{
    		return;
    	}

    	// keep the last connection event while paused, it is replayed in onResume
    	if(onPauseFlag)
    	{
    		switch(msg.what)
    		{
    		case 2:
    		case 24:
    		case 23:
    		{
        		if(waitMsg!=null)
        			waitMsg.recycle();
        		
        		// A copy is kept because the incoming Message belongs to the caller; an older copy
        		// is recycled first, so only the latest reconnect event survives the pause.
        		waitMsg = new Message();
        		waitMsg.copyFrom(msg);
        		return;
    		}
    		}
    	}

    	// The current connection step is read before the switch; event 4 uses it to decide where
    	// login leads.
    	int step = getConnect().getCurrentStep();
    	
    	switch(msg.what)
    	{
		// Event 16 hands the wizard's result to the connection flow as the input of its next step.
		case 16:
		{
			if(manager != null)
				manager.excuteNextStep(true, msg.obj);
			return;
		}
		case 64:
		{
			// arg1 1 shows and 0 hides the progress dialog; other values do nothing.
			if(msg.arg1 == 1) {
				showProgressDialog();
				return;
			}
			if(msg.arg1 == 0)
				hideProgressDialog();
			return;
		}
		case 18:
		{
			managementScreen.showNotice((String)msg.obj);
			return;
		}
		case 19:
		{
			// Works as an out parameter: the form name in msg.obj is replaced by that menu's index
			// so the caller reads the result from the same Message.
			if(getConfigure().getMenuInfowithFormName((String)msg.obj) != null)
				msg.obj = getConfigure().getMenuInfowithFormName((String)msg.obj).index;
			return;
		}
		// Login result. A non-zero arg2 stops the retry timer. When a full login was requested but
		// the login service has no date, the user sees a failure alert and the stored user data is
		// cleared; the flow still advances with arg1 as text.
		case 1:
		{
			if(msg.arg2 != 0 && null != timer)
			{
				timer.cancel();
				timer = null;
			}
    	    if(getConfigure().getRequestLoginLevel() == 1)
    	    {
        	   	if(axLogin.sharedService().m_date == null || axLogin.sharedService().m_date.length() < 1)
        	   	{
	    	   		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	            	alert.setTitle("알림");
	            	alert.setMessage(String.valueOf("로그인을 실패하였습니다." + getErrorSuffix()));

	            	alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
	            		@Override
	            		public void onClick(DialogInterface dialog, int which)
	            		{
	            			dialog.dismiss();
	            		}
	            	});
	            	alert.show();
	            	MainActivity.sharedActivity().receiveUserInfo(6, "");
        	   	}
    	    } 
    	    closeReconnectDialog();
			if(manager != null)
				manager.excuteNextStep(true, String.format("%d", msg.arg1));
		    return;
		}
		case 2:
		{
			// Disconnect and network events are posted as message 101 so the retry dialogs are
			// built on the handler, 100 ms later.
			sendShowDialogReconnect(2);
			return;
		}
		case 3:
		{
			manager.excuteNextStep(true, null);
			return;
		}
		case 4:
		{
	    	// Login succeeded: the level becomes 1 and the credentials captured in connectNotify
	    	// state 10 are saved. At step 14 the flow advances; from step 23 on the main menu 2300
	    	// opens; otherwise nothing changes.
	    	getConfigure().setLoginLevel(1);
	    	saveLoginData(config_id, config_pwd, config_cert_pwd, config_save_id, config_sise_only);
	    	
			if(step == 14)
			{
				manager.excuteNextStep(true, null);
				return;
			}

			if(step >= 23)
			{
 				managementScreen.changeMainView("2300");
			}
			return;
		}
		case 5:
		{
			// arg1 0 shows a toast and 1 an alert; blank text is ignored.
			if(msg.obj != null && ((String)msg.obj).trim().length() >= 1)
			{
				if(msg.arg1 == 0)
				{
					showToastMessage(((String)msg.obj).trim());
					hideProgressDialog();
					return;
				}
				if(msg.arg1 == 1)
				{
	    	   		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	            	alert.setTitle("알림");
	            	alert.setMessage(((String)msg.obj).trim());
	            	alert.setPositiveButton("확인", null);
	            	alert.show();
				}
				hideProgressDialog();
			}
			return;
		}
		case 6:
		{
	        updateProgress((String)msg.obj);
			return;
		}
		case 22:
		{
			sendShowDialogReconnect(22);
			return;
		}
		case 23:
		{
			sendShowDialogReconnect(23);
			return;
		}
		case 24:
		{
			sendShowDialogReconnect(24);
			return;
		}
		case 33:
		{
			String view = String.valueOf(msg.obj);
			getManagementScreen().changeMainView(view, ScreenManager.ViewSlot.ViewMain);
			return;
		}
		case 34:
		{
			onBackPressed();
			return;
		}
		case 35:
		{
			// arg1 0 forces portrait; 1 switches to the landscape layout directly.
			if(msg.arg1 == 0)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return;
			}
			if(msg.arg1 == 1)
				showLandScreen();
			return;
		}
		}
    }
    
    /**
     * Buys with the data stored by sendBuyVoucher, which posts message 111 to call this.
     */
    public void buyingVoucher() {
    	if(voucherBilling!=null) voucherBilling.BuyVoucher(voucherData);
    }
    
    /**
     * Confirms leaving. The negative button exits. The positive one exits too when the terms
     * screen is showing (exitViewFlag); otherwise it closes the exit view and returns to the main
     * menu 2300.
     */
    public void checkExitActivity()
    {
    	AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
    	alert.setTitle("종료하시겠습니까?")
		 .setNegativeButton("확인", new DialogInterface.OnClickListener() {
			 @Override
	         public void onClick(DialogInterface dialog, int whichButton) {
	        	 exitActivity();
	         }
		 })
		 .setPositiveButton((exitViewFlag)?"취소":"홈화면", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
				 if(!exitViewFlag){
					 closeExitView();
					 managementScreen.changeMainView("2300");
				 } else {
					 exitActivity();
				 }
			 } 
		 });

		alert.show();
    }

    /**
     * Same four permissions that onCreate checks; below API 23 they count as granted.
     */
    public boolean checkNeededPermission() {
    	if(Build.VERSION.SDK_INT >= 23)
    		return (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) && 
    			(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) &&
    			(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
    			(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED); 
    	else return true;
    }
    
    /**
     * On API 23 and above, only an active network of Wi-Fi or mobile type counts, without checking
     * its connected state; other types return false. Older versions need the mobile or Wi-Fi
     * network to report connected.
     */
    public boolean checkNetwork()
    {
    	if(Build.VERSION.SDK_INT >= 23) {
    		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
    		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); 
    		if(networkInfo != null) {
    			if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
    				return true;
    			}
    			else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // 모바일
    				return true;
    			}
    		}
    	} else {
	    	ConnectivityManager connectManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	
	    	if(connectManager == null)
	    		return false;
	    	
	    	NetworkInfo mGprs = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    	if(mGprs != null)
	    		if(mGprs.isConnected())
	    			return true;
	    	
	    	NetworkInfo mWifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    	if(mWifi != null)
	    		if(mWifi.isConnected())
	    			return true;
	    }
    	return false;
    }
    
    public void checkPermission()
    {
    	String[] permissionNeeded = {Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE, 
    			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    	
    	// The result arrives in onRequestPermissionsResult, which starts the main flow only when
    	// all are granted.
    	requestPermissions(permissionNeeded, permissionRequestCode);
    }
    
    public boolean checkVoicePermission() {
    	if(Build.VERSION.SDK_INT >= 23) {
    		if(checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
    			return false;
    		}
    	}
    	return true;
    }
    
    public void closeExitView() {
		// Requires wizard; resetting the key to -1 tells onBackPressed and showExitDialog that no
		// exit view is open.
		wizard.closeView(exitViewKey);
		exitViewKey = -1;	
    }
    
    /**
     * Ends any retry cycle: type and count back to 0, overlay hidden, timer cancelled so no
     * further 101 is posted.
     */
    public void closeReconnectDialog() {  	
       	reconnect_type = 0;
       	reconnect_count = 0;
       	hideSideView(4, false);
       	if(null != timer)
    	{
    		timer.cancel();
    		timer = null;
    	}
    }

    @Override
	public void connectNotify(int state, ArrayList<String> array) {
    	switch(state)
    	{
    	    case 2:
       		{
            	// In portrait the last history menu reopens, or 8600 when there is none; in
            	// landscape the land screen is shown again.
            	if(firstViewmode) {
            		ScreenManager sm = managementScreen;
            		if(sm != null) {
            			MenuInfo menuInfo = sm.getLastScrHistoryMenuInfo();
            			if(menuInfo != null) {
            				managementScreen.changeMainView(menuInfo.index);
            			} else {
            				managementScreen.changeMainView("8600");
            			}
            		}
            	} else {
            		if(managementScreen != null)
            			managementScreen.showLandScreen();
            	}
            	
            	break;
       		}
    	    case 3:
    	    {
    	        // States 3 and 4 do nothing in landscape.
    	        if(firstViewmode)
    	    	{
    	        	String rts = SettingStore.getValue("SETTING", "RTS");
    	        	if(rts != null && rts.trim().equals("1")) {
    	        		setRts(true);
    	        	} else {
    	        		setRts(false);
    	        	}
    	        	
    	    		// Opened from a push: the chrome is built, all views are closed, and the
    	    		// pushed view opens directly without the terms check.
    	    		if(pushData != null && !pushData.isEmpty())
    	    		{
    	    			initViews();
    	    			getManagementScreen().closeAllView();
    	    			exitViewFlag = false;
    	    			
    	    			String show_key = viewChangeIndex;
    		    		if(show_key != null && show_key.trim().length() > 0)
    		    		{
    		    			getManagementScreen().changeMainView(viewChangeIndex);
    		    		}
    		    		
    		    		viewChangeIndex = "";
	    				viewChangeData = "";
    	    		}
    	    		else
    	    		{
    	    			String wonterms = SettingStore.getValue("ACCESS_TERMS", "ACCESS_TERMS");
    	    			String terms = getTerms();
    	    			boolean showTerms = true;
    	    			
    	    			// Terms are skipped when the access terms setting is "1", a device key is
    	    			// stored and the account status is blank or "0". Example: status "B" shows
    	    			// the terms screen and then 8110.
    	    			if(wonterms != null && wonterms.trim().equals("1") && !terms.trim().isEmpty()
    	    					&& (accountStatus == null || accountStatus.trim().isEmpty() || accountStatus.equals("0"))) {
    	    				showTerms = false;
    	    				String currMenuIndex = managementScreen.getCurrMenuIndex();
    	    				if(currMenuIndex == null || !currMenuIndex.trim().equals("8500")) {
    	    					// On view 8500 no login screen change is posted; otherwise the
    	    					// chrome is built if the ticker is absent, and message 112 chooses
    	    					// the screen by login level.
    	    					if(getCustomForm("TickerBarView") == null)
    	    						initViews();
    	    					mainHandler.sendEmptyMessage(112);
    	    				}
    	    			}
    	    			
    	    			if(showTerms) {
    	    				initViews();
    	    				exitViewFlag = true;
    	    			
    						managementScreen.closeAllView();
    						// This local shadows the field; the field keeps its value while the
    						// new full screen view key goes to the screen manager.
    						int exitViewKey = wizard.createView(getManagementScreen().getRect(ScreenManager.ViewSlot.ViewAll));
    						managementScreen.setViewKey(ScreenManager.ViewSlot.ViewAll, exitViewKey);
    						managementScreen.setLoginPopup(false);
    	    				setSubViewVisible(ScreenManager.ViewSlot.ViewAll);
    	    				
    	    				if(accountStatus.equals("B")) {
    	    					managementScreen.changeMainView("8110");
    	    					accountStatus = "0";
    	    				} else {
    	    					managementScreen.changeMainView("8102");
    	    				}
    	    			}
    	    		}
    	    		
        	    	// Background work stopped in startMainFlow resumes once the first screen is
        	    	// set up.
        	    	if(getExternal() != null)
        	    		getExternal().RunWorkManager();
        	    	
    	    		// A msg extra kept from the launch intent is shown now and cleared so it
    	    		// appears once.
    	    		if(pushAlertMessage != null && pushAlertMessage.length() > 0) {
    	    			showPushPopup(pushAlertMessage);
    	    			pushAlertMessage = "";
    	    		}
    	    	}

    	    	break;
    	    }
    	    case 4:
    	    {
    	    	if(firstViewmode)
    	    	{
	    			// State 4 follows state 3 without the device key and account status checks.
	    			if(!pushData.isEmpty())
	        		{
	    				initViews();
	    				exitViewFlag = false;
	    				getManagementScreen().closeAllView();
	    				hideSideView(5, true);
	    			}
	        		else
	        		{
	        			String userTerms = SettingStore.getValue("ACCESS_TERMS", "ACCESS_TERMS");
	        			
	        			if(userTerms != null && userTerms.trim().equals("1")) {
	        				initViews();
	        				mainHandler.sendEmptyMessage(112);
	        			} else {
	        				initViews();
        	    			exitViewFlag = true;
        	    			
    						managementScreen.closeAllView();
    						int exitViewKey = wizard.createView(getManagementScreen().getRect(ScreenManager.ViewSlot.ViewAll));
    						managementScreen.setViewKey(ScreenManager.ViewSlot.ViewAll, exitViewKey);
    						managementScreen.setLoginPopup(false);
    	    				setSubViewVisible(ScreenManager.ViewSlot.ViewAll);
    	    				managementScreen.changeMainView("8102");
	        			}
	        		}
    	    	}
    	    	break;
    	    }
    	    case 10:
    	    {
    	    	// Needs at least five entries: ID, password, certificate password, and the save-ID
    	    	// and sise-only flags as the text "true" or anything else.
    	    	config_id = array.get(0).trim();
    	    	config_pwd = array.get(1).trim();
    	    	config_cert_pwd = array.get(2).trim();
    	    	config_save_id = array.get(3).trim().equals("true");
    	    	config_sise_only = array.get(4).trim().equals("true");
    	    	break;
    	    }
    	}
	}
    
    /**
     * Removes the cached form and infoRSC copies and blanks the three push preferences; setFormVer
     * and the next start rely on createAppDirectories to rebuild them.
     */
    public void deleteFile()
    {
    	deleteRecursive(externalStoragePath + "/ThreeTempo/form");
    	deleteRecursive(externalStoragePath + "/ThreeTempo/infoRSC");
    	
    	putAnytimePref("AXISANYTIME_PUSH_KEY", "");
    	putAnytimePref("AXISANYTIME_PUSH_VERSION", "");
    	putAnytimePref("AXISANYTIME_PUSH_DEV", "");
    }
    
    public void deleteNotification() {
    	NotificationManager mNM = null;
    	mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification posted with id 1111.
        mNM.cancel(1111);
    }

    public void exitActivity()
    {  
    	// Storage is saved only when the app got past the permission check and built the wizard.
    	if(permissionsGranted && wizard != null) {
    		axStorage.saveStorage();
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
    	
    	// The push wake lock is released before finishing so the CPU can sleep.
    	AxisPushWakeLock.releaseCpuLock(); // 푸쉬웨이크락 해제처리
    	
 		finish();
    }
    
    public String getChangeViewData()
    {
    	return viewChangeData;
    }
    
    public String getChangeViewIndex()
    {
    	return viewChangeIndex;
    }
    
    @Override
	public ConfigManager getConfigure()
	{
		return configure;
	}
	
    @Override
	public ConnectFlow getConnect()
	{
		return manager;
	}

    /**
     * Returns the first tracked form with that name, or null when there is no screen manager or
     * none is tracked.
     */
    public AxisCustom getCustomForm(String name) {
    	ScreenManager sm = managementScreen;
    	
    	if(sm == null) return null;
    	
    	ArrayList<AxisCustom> array = sm.trackingCustomForms(name);
    	
    	if(array == null || array.size() < 1) {
    		return null;
    	} else {
    		return array.get(0);
    	}
    }
	
    @Override
	public AnyTimeFacade getExternal()
	{
       return externalManager;
	}
		
	public IntroView getIntroViewInstance() {
		return introView;
	}
	
	public boolean getLandFirst()
	{
		return firstViewmode;
	}
	
	public Rect getMainRect()
	{
		return mRect;
	}
	
	@Override
	public ScreenManager getManagementScreen()
	{
		return managementScreen;
	}
	
	/**
	 * Stored key, or "" after startMainFlow, deleteFile, logout or withdrawal blanked it.
	 */
	public String getPushKey()
	{
		String push_key = getInfoData("AXISANYTIME_PUSH_KEY", "");
		return push_key;
	}
	
	public boolean getRts()
	{
		return rtsState;
	}
	
	public VoucherBilling getVoucherBilling() {
		return voucherBilling;
	}
	
	@Override
	public void hideSideView(int type, boolean show)
	{
    	// Type 5 only re-enables side view item 1, the counterpart of showSideView(5).
    	if(type == 5) {
    		if(sideView!=null) sideView.setEnable(1, true);
    		return;
    	}
    	
		if(type == 2) {
			// Type 2 also hides the menu bar settings button, so menuBar must exist when it is
			// hidden.
			menuBar.hideButtonSetting();
		}
		
		SideView sv = sideView;
		if( sv != null)
			sv.hideView(type, mRect, show);
		
		// Hiding the reconnect overlay (type 4) also hides the progress dialog shown with it.
		if( type == 4)
			hideProgressDialog();
	}

    /**
     * True when the app is not exempt from battery optimization on API 23 and above; false on
     * older versions.
     */
    public boolean isBatteryOptimization() {
    	boolean result = false;

		if (Build.VERSION.SDK_INT >= 23) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			result = !pm.isIgnoringBatteryOptimizations(getPackageName());
		}
    	
    	return result;
    }
    
    public boolean isDevMode() {
    	File devFile = null;
    	boolean result = false;
    	
    	// Refreshes externalStoragePath as a side effect, like getDevModeFlag.
    	externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    	
    	devFile = new File(externalStoragePath+"/ThreeTempo", "dev");
	    if(devFile.exists())
			result = true;
	    
	    return result;
    }
    
    public boolean isReconnectDialog()
    {
    	// The reconnect overlay is side view type 4; onBackPressed is ignored while it shows.
    	return isSideViewScreenUse(4);
    }
    
    @Override
	public boolean isSideViewScreenUse(int type) {
    	SideView sv = sideView;
    	if(sv!=null) return sv.isScreenUse(type); 
		return false;
	}

	/**
	 * Opens the URL in whichever app handles ACTION_VIEW.
	 */
	public void loadUrl(String url)
    {
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	startActivity(intent);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if( requestCode == permissionRequestCode) {
			if(resultCode == RESULT_OK) {
				if(intent == null)
					return;
				if(voucherBilling == null)
					return;
				if(voucherBilling.getIabHelper() == null)
					return;
				
				// Billing results go to the in-app helper first; a handled result is passed to the
				// open content shop view.
				if(!voucherBilling.getIabHelper().handleActivityResult(requestCode, resultCode, intent)) {
					super.onActivityResult(requestCode, resultCode, intent);
				} else {
					ContentsShopView csv = (ContentsShopView)getManagementScreen().lastTrackingCustomForm("ContentsShopView");
					if(csv != null)
						csv.onInappPurchaseData(intent);
				}
			}
		} else if(requestCode == REQUEST_CODE_SPEECH) {
			String msg = "";
			// With any returned intent, the script gets the trimmed first match, or "" when
			// recognition failed or was cancelled, and the form receives its change event either
			// way.
			if(intent != null) {
				if(resultCode == RESULT_OK) {
					ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					if(matches != null && matches.size() > 0) {
						msg = matches.get(0).trim();
					}
				}
				if(script_util != null) {
					script_util.lu_setSpeechResult(msg);
					TextUtils2.changeEventWithForm(script_util);
				}
			}
		} else if(requestCode == REQUEST_PAYONE_KFTC) {
			String[] cb = axPayOneQWebView.getCallBackParameters();
			String msg = "bankpay_code="+intent.getExtras().getString("bankpay_code")+"&"+
					"bankpay_value="+intent.getExtras().getString("bankpay_value")+"&"+
					"hd_ep_type="+intent.getExtras().getString("hd_ep_type")+"&";
			msg += "callbackparam1="+cb[0]+"&"+"callbackparam2="+cb[1]+"&"+"callbackparam3="+cb[2]+"&";
			msg += "launchmode=android_app";
		} else if( requestCode == REQUEST_BATTERY_OPTIMIZATION) {
			// After the user allows the exemption, the full screen form's onChange runs so it can
			// redraw its state.
			if(resultCode == RESULT_OK) {
				TextUtils2.triggerToForm(
						MainActivity.sharedActivity().getSideViewInstance().m_custom, 
						MainActivity.sharedActivity().getManagementScreen().getViewKey(ScreenManager.ViewSlot.ViewAll), 
						"onChange", "");
			}
		}
	}
	
    public void onAnyTimeSend(int command, String data)
    {
    	// The command is recorded before sending so OnPushEvent knows which kind of reply arrives
    	// next.
    	sendType = command;
    	getExternal().onAnyTimeSend(command, data);
    }

	@Override
	public void onBackPressed() {
		// Back does nothing while the reconnect overlay or progress dialog shows. Otherwise it
		// first leaves rotated landscape, then closes open side views in order 1, 2, 3, and only
		// then navigates.
		if(isReconnectDialog()) {
			return;
		} else if(isProgressDialog()) {
			return;
		} else if(getManagementScreen().isLandUse() && rotation_use ) {
			orientListener.disable();
			rotation_use = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if(isSideViewScreenUse(1)) {
			hideSideView(1, true);
		} else if(isSideViewScreenUse(2)) {
			hideSideView(2, true);
			menuBar.hideButtonSetting();
		} else if(isSideViewScreenUse(3)) {
			hideSideView(3, true);
		} else {
			String currMenuIndex = getManagementScreen().getCurrMenuIndex();
			String prevMenuIndex = getManagementScreen().getPrevMenuIndex();
			// With the exit view open, Back asks for confirmation; on the main menu or with no
			// previous menu, it opens the exit view.
			if(exitViewKey != -1) {
				checkExitActivity();
				return;
			}
			if(currMenuIndex.equals("2300") || prevMenuIndex.equals("") ) {
				showExitDialog();
			} else {
				// After a successful change back, the last two form list entries are removed.
				if( getManagementScreen().changeMainView(prevMenuIndex) ) {
					getManagementScreen().formListRemove(getManagementScreen().getFormList().size()-1, -1);
					getManagementScreen().formListRemove(getManagementScreen().getFormList().size()-1, -1);
				}
			}
		}	
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// While a side view is open, a configuration change only closes it and skips the relayout.
		if(isSideViewScreenUse(1)) {
			hideSideView(1, true);
			return;
		} else if(isSideViewScreenUse(2)) {
			hideSideView(2, true);
			return;
		} else if( isSideViewScreenUse(3)) {
			hideSideView(3, true);
			return;
		}
		
		switch(newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				showLandScreen();
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				showPortraitScreen();
				// After returning to portrait, the chart unit manager is set up again from the
				// application context.
				ChartUnitSetup.reInitChartUnitManager(getApplicationContext());
				break;
			default:
				break;				
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		retryCount = 0;
		setContentView(R.layout.activity_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Runs before the permission check because the permission screen HH870000 is shown through
		// the screen manager and wizard.
		initViewsData();

		if(Build.VERSION.SDK_INT >= 23) {
			if(checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED   ||
				checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED   ||
				checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
				checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				
				permissionsGranted = false;
				getManagementScreen().changeView("HH870000");
				// Without all four permissions the flow waits; onRequestPermissionsResult starts
				// startMainFlow once all are granted.
				return;
			}
		}
		permissionsGranted = true;
		
		if(permissionsGranted) {
			startMainFlow();
		}
	}
	
	public void onCreateKey() {
		// Clears the screen history before reconnecting, so the post-connect routing does not
		// reopen an older menu.
		getManagementScreen().getScrHistoryMenuList().clear();
		manager.startConnect(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the options menu; onMenuOpened returns false so side views open instead of the
		// menu.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();

    	// Releases billing, push data, the external facade and the wizard; requestKillProcess then
    	// ends the process once it is in the background.
    	deleteNotification();
    	
		if(voucherBilling != null) {
			voucherBilling.DestroyVoucherBilling();
			voucherBilling = null;
		}
	
		pushData.clear();
		viewChangeIndex = "";
		viewChangeData = "";
		if(pushPopArray != null) {
			pushPopArray.clear();
			pushPopArray = null;
		}
		
    	if(externalManager != null) {
    		externalManager.release();
			externalManager = null;
    	}
    	
		if(wizard != null) {
			if(getManagementScreen() != null) {
				getManagementScreen().closeView();
			}
			
			wizard.deleteLandscapeWizard();
			wizard.deleteWizard();
			wizard = null;
		}
		
		if(serviceIntent != null) {
			stopService(serviceIntent);
			serviceIntent = null;
		}
		
		requestKillProcess(this);
		
		PROGRAM_LIVE = false;
    }

    public void onDropOut() {
    	// Confirms a completed withdrawal and runs the same cleanup as onWithDraw: logout, user
    	// folder removed, settings reset, terms flag back to "0", push preferences blanked, user
    	// data cleared, then finish.
    	new AlertDialog.Builder(this)
		.setTitle("알림")
		.setMessage("탈퇴 처리가 완료되었습니다.")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sharedActivity().onLogout();
				sharedActivity().setOnResumeUse(false);
				if(externalManager != null)
					externalManager.stopWorkManager();
				
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ThreeTempo/user";
				deleteRecursive(path);
				
				new SettingStore().initSettingKey();
				SettingStore.setValue("ACCESS_TERMS", "ACCESS_TERMS", "0");
				putAnytimePref("AXISANYTIME_PUSH_KEY", "");
				putAnytimePref("AXISANYTIME_PUSH_VERSION", "");
				putAnytimePref("AXISANYTIME_PUSH_DEV", "");
				
		    	receiveUserInfo(6, "");
				finish();
			}
		}).setCancelable(false).show();
    }
    
    @Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long Back press goes straight to the exit dialog.
		if(keyCode==KeyEvent.KEYCODE_BACK) { showExitDialog(); return false;}
		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * Blanks the push key, version and dev flag so the next start registers them again from
	 * scratch, and stops background work.
	 */
	public void onLogout() {
    	putAnytimePref("AXISANYTIME_PUSH_KEY", "");
    	putAnytimePref("AXISANYTIME_PUSH_VERSION", "");
    	putAnytimePref("AXISANYTIME_PUSH_DEV", "");
    	getExternal().stopWorkManager();
    }
	
    /**
     * The menu key toggles side views: it closes the first open one, or opens type 2 when none is
     * open, and is ignored in landscape.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
    	if(getManagementScreen().isLandUse()) return false;
    	
    	if(isSideViewScreenUse(1)) hideSideView(1,true);
    	else if(isSideViewScreenUse(2)) hideSideView(2,true);
    	else if(isSideViewScreenUse(3)) hideSideView(3,true);
    	else showSideView(2, "");
    	return false;
    }
    
    /**
     * Posts code message with obj when it is not null; a delay below 1 sends at once.
     */
    public void onMessageSend(int message, Object obj, long delay) {
    	if(mainHandler == null) return;
    	
    	if(obj == null)
			if(delay < 1) mainHandler.sendEmptyMessage(message);
       		else  mainHandler.sendEmptyMessageDelayed(message, delay);
       	else {
         	Message msg = new Message(); 
         	msg.what = message;
         	msg.obj = obj;
         	if(delay < 1) mainHandler.sendMessage(msg);
            else  mainHandler.sendMessageDelayed(msg, delay);
       	}
    }

    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	isNewIntent = true;
    	
    	PROGRAM_LIVE = true;
    	
    	pushData.clear();
    	viewChangeIndex = "";
    	viewChangeData = "";
    	Bundle data = intent.getExtras();
    	
		if (data != null) {
			for (String key : data.keySet()) {
				String value = (data.get(key)).toString();
				if( key.equals("PN_VIEW")) {
					viewChangeIndex = value;
				} else if(  key.equals("PN_DATA")) {
					viewChangeData = value;
				} else if( key.equals("PUSH_SEARCH_KEY")) {
					search_key = value;	
				} else if( key.equals("msg")){
					showPushPopup(data.getString("msg"));
				} else {
					pushData.put(key, value);
				}
			}
		}	
		
		// search_key is not cleared here, so a later intent without that key repeats the request
		// while the old value remains.
		if(search_key != null && search_key.trim().length() > 0) {
			if( search_key.equals("LOOP")) { // 로그인 된 계정에서만 처리
				requestAssistantData();
			}
		}
		
		// 화면 및 데이터 갱신
		if(viewChangeIndex != null && viewChangeIndex.trim().equals("8500")) {
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			setBackgroundColor(Color.WHITE);
			clearPushBadge();
		}
		
		// A push activity still open is closed once the main activity takes the intent.
		if(PushActivity.sharedActivity()!=null) {
			PushActivity.sharedActivity().exitActivity();
		}
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		onPauseFlag = true;
 		// RTS is switched off only when leaving normally; dialer, PDF, speech and video hand-offs
 		// clear onResumeUse to keep it on.
 		if(onResumeUse)
 			onRtsOff();
 		AxisPushWakeLock.releaseCpuLock(); // 푸쉬웨이크락 해제처리
	}
    
    public void onPushClear() {
    	if(pushData != null) {
    		pushData.clear();
    	}
    }
    
    /**
     * When the app was opened from a push, closing the popup exits through message 105; the extras
     * are cleared either way.
     */
    public void onPushPopupColse() {
    	if(hasPushExtras()) {
    		if( mainHandler != null)
    			mainHandler.sendEmptyMessage(105);
    	}
    	pushData.clear(); // 닫을때 꼭 초기화해라
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	if(requestCode == permissionRequestCode) {
    		if(grantResults.length > 0) {
    			// finishApp stays true only when every result is granted; then the main flow
    			// starts, otherwise the app finishes. An empty result array does nothing.
    			boolean finishApp = true;
     	    	
    	    	for(int i=0; i<grantResults.length; i++) {
    	    		if(grantResults[i]!= PackageManager.PERMISSION_GRANTED)
    	    			finishApp = false;
    	    	}
    	    	
    	    	if(finishApp) {
    	    		permissionsGranted = true;
    	    		startMainFlow();
    	    	} else {
    	    		finish();
    	    	}
        	}
    	} else if( requestCode == voicePermissionRequestCode) {
    		if(grantResults.length > 0) {
    			// A denied microphone permission only shows a toast; startSpeechInput asks again
    			// next time.
    			if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
    				sendShowToastMessage("음성 검색을 이용하려면 먼저 마이크 권한을 허용해주세요.");
    			}
    		}
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// A reconnect event held during the pause is replayed first and ends onResume; any other
    	// held message is dropped.
    	if(onPauseFlag) {
    		if(waitMsg!=null) {
    			switch(waitMsg.what) {
    				case 2:
    				case 23:
    				case 24:
    					onPauseFlag = false;
    					OnWizard(waitMsg); waitMsg.recycle(); waitMsg=null;
    					return;
    				default:
    					waitMsg.recycle();
    					waitMsg=null;
    					break;
    			}
    		}
    	}
    	
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	if(!PROGRAM_LIVE)
    		return;
    	
    	// RTS follows the stored setting on each resume: "1" turns it on, anything else off.
    	String rts = SettingStore.getValue("SETTING", "RTS");
		if(rts==null || !rts.trim().equals("1")) {
			setRts(false);
		} else {
			setRts(true);
		}
		
    	// Resume routing. After a new intent, the pushed view opens. The first resume after
    	// startMainFlow only clears firstUse. A normal return from the background re-runs
    	// connectNotify state 3 unless on 8500 or 3200. Returning from a hand-off only restores
    	// onResumeUse.
    	if(isNewIntent) {
     		String show_key = viewChangeIndex;
    		if(show_key != null && show_key.trim().length() > 0) {
    			if(managementScreen != null) {
    				managementScreen.changeMainView(viewChangeIndex);
    			}
	    		viewChangeIndex = "";
    		}
     		isNewIntent = false;
    	} else if(firstUse) {
    		firstUse = false;
    	} else if(onResumeUse) {
			if(onPauseFlag) {
				if(viewChangeIndex != null && viewChangeIndex.trim().equals("8500")) {
					setOnResumeUse(true);
					return;
				}
		   		String curIndex = managementScreen.getCurrMenuIndex();
		   		if(curIndex != null && curIndex.trim().equals("8500")) {
	    			setOnResumeUse(true);
			   		return;
		   		}
		   		if(curIndex != null && curIndex.trim().equals("3200")) {
		   			setOnResumeUse(true);
			   		return;
		   		}
				
		   		// The state 3 routing runs again only when the top task's base activity is this
		   		// one, through message 117 with state 3.
		   		if (Build.VERSION.SDK_INT >= 11) {
		   			ActivityManager am = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
		   			List<ActivityManager.RunningTaskInfo> rs = am.getRunningTasks(1);
		   	 		if (rs != null && !rs.isEmpty()) {
		   	 		    ActivityManager.RunningTaskInfo task = rs.get(0);
			   	        ComponentName cn = task.baseActivity;
			   	        if (cn != null && cn.getPackageName().equals("quarinex.wow.threetempo") && cn.getShortClassName().contains("MainActivity")) {  
			   		   	    sendConnectNotify(3, 100);
			   		   	    setOnResumeUse(true);
			   		   	    onPauseFlag = false; 
			   		   	    return;
			   	        }
		   	 		}
		   		}
			}    		
    	} else {
    		onPauseFlag = false;
    		setOnResumeUse(true);
    		return;
    	}
    	setOnResumeUse(true);
    	onPauseFlag = false;
    }
    
    public void onRtsOff() {
    	// Switches RTS off once; repeated calls do nothing until onRtsOn or setRts turns it back
    	// on.
    	if(manager != null && rtsState) {
    		rtsState = false;
    		manager.rtsOff();
    	}
    }

    public void onRtsOn() {
    	String rts = SettingStore.getValue("SETTING", "RTS"); 
    	// Turns RTS on only when it is currently off and the stored setting is "1".
    	if(manager != null && !rtsState) {
    		if(rts != null && rts.trim().equals("1")) {
    			rtsState = true;
    			manager.rtsOn();
    		}
    	}
    }
   
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	public void onSettingAlwaysOn() {
		String alwayson = SettingStore.getValue("SETTING", "SETTING_ALWAYS_ON");
		
		// Any value other than "Y", including unset, lets the screen turn off.
		if (alwayson == null || !alwayson.equals("Y")) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}	
	}
    
    @Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Leaving the app while view 8500 is current exits it through message 105.
		if (managementScreen != null && managementScreen.getCurrMenuIndex().equals("8500")) {
			if (mainHandler != null)
				mainHandler.sendEmptyMessage(105);
		}
	}
    
    /**
     * Same cleanup as the withdrawal dialog, without asking.
     */
    public void onWithDraw(String str) {
    	sharedActivity().onLogout();
		sharedActivity().setOnResumeUse(false);
		if(externalManager != null)
			externalManager.stopWorkManager();
		
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ThreeTempo/user";
		deleteRecursive(path);
		
		new SettingStore().initSettingKey();
		SettingStore.setValue("ACCESS_TERMS", "ACCESS_TERMS", "0");
		putAnytimePref("AXISANYTIME_PUSH_KEY", "");
		putAnytimePref("AXISANYTIME_PUSH_VERSION", "");
		putAnytimePref("AXISANYTIME_PUSH_DEV", "");
		
		// 회원정보 초기화
    	receiveUserInfo(6, "");
    	
		finish();
    }

	public String popData(String key) {
		// Reads a value the wizard holds under key through navigateAxis 10; a blank key or no
		// wizard gives "".
		if(key != null && !key.trim().isEmpty() && wizard != null) {
			return (String)wizard.navigateAxis(2, 10, key, 0, 0);
		}
		
		return "";
	}

	public void pushData(String key, String strbundle) {
		if(key == null || key.trim().isEmpty() || wizard == null )
			return;
		// Sends key and bundle joined by a tab; trim on the joined text also drops trailing
		// whitespace of strbundle.
		String push = new String(key.trim() + "\t" + strbundle);
		wizard.navigateAxis(2, 9, push.trim(), 0, 0);
	}
	
	@Override
	public void receiveUserInfo(int cmd, String param) {
		ConfigManager config = getConfigure();
		
		switch(cmd) {
			case 1:
				config.setConfigId(param);
				break;
			case 2:
				config.setConfigPwd(param);
				break;
			case 3:
				config.setConfigCertPwd(param);
				break;
			case 4:
				config.setSiseOnly("1".equals(param));
				break;
			case 5:
				// Integer.valueOf throws on non-numeric text.
				config.setRequestLoginLevel(Integer.valueOf(param));
				break;
			case 6:
				config.clearAllUserData();
				break;
		}
	}
	
    public void refreshTickerBarView() {
    	TickerBarView customform = (TickerBarView)getCustomForm("TickerBarView");
		if(customform != null)
			customform.requestTR();
	}
    
    public void reqVoicePermission() {
    	requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, voicePermissionRequestCode);
    }
	
	/**
	 * Answers the connection flow's queries for version text and server addresses; other commands
	 * return null.
	 */
	@Override
	public String requestConnectInfo(int cmd) {
		switch(cmd) {
			case 1:
				return configure.getVersionText();
			case 2:
				return configure.getConfigAxisServerIp();
			case 3:
				return Integer.toString(configure.getConfigAxisServerPort());
			case 4:
				return configure.getConfigAssetServerIp();
			case 5:
				return Integer.toString(configure.getConfigAssetServerPort());
		}
		return null;
	}
	
	public void requestKillProcess(final Context mContext){
        // Below API 8 the package restarts at once. Otherwise a thread named "Process Killer"
        // polls the running processes, restarts the package once this app's process reaches
        // background importance, and yields while it is still in front.
        if (Integer.parseInt(Build.VERSION.SDK) < 8){
            ActivityManager am = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        } 
        else{
            new Thread(new Runnable(){
            	@Override
                public void run(){
                	ActivityManager systemActivity = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
                	String packageName = getApplicationInfo().processName;
                	boolean run = true;
                	while(run) {
                    	List<ActivityManager.RunningAppProcessInfo> processes = systemActivity.getRunningAppProcesses();
                		for(ActivityManager.RunningAppProcessInfo process : processes) {
                			if(process.processName.equals(packageName)){
                				if(process.importance>=ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){                					
                    				systemActivity.restartPackage(getPackageName());
                				}else{
                					Thread.yield();
                				}
                				break;
                			}
                		}
                	}                	
                }
            },"Process Killer").start();
        }
    }

	@Override
	public void requestOrder(int cmd, Object param, ArrayList<String> array) {
		switch(cmd) {
			// Command 12 logs out and clears history and the main view; command 14 opens the view
			// named in array's first entry.
			case 12:
				manager.logout();
				managementScreen.removeAllHistoryList();
				managementScreen.closeScreen(ScreenManager.ViewSlot.ViewMain);
				break;
			case 14:
				managementScreen.changeView(array.get(0));
				break;
		}
	}

	@Override
	public String requestUserInfo(int cmd) {
		// String forms of the stored user fields for the connection flow; flags are "true" or
		// "false", numbers decimal text, other commands null.
		switch(cmd)
		{
			case 1:
				return configure.getConfigId();
			case 2:
				return configure.getConfigPwd();
			case 3:
				return configure.getConfigCertPwd();
			case 4:
				return Boolean.toString(configure.getSiseOnly());
			case 5:
				return Integer.toString(configure.getLoginLevel());
			case 6:
				return configure.getConfigSnsName();
			case 7:
				return configure.getSnsType();
			case 8:
				return configure.getPrevSnsType();
			case 9:
				return Boolean.toString(configure.getPaidAdmission());
			case 10:
				return Integer.toString(configure.getPaidDate());
		}
		return null;
	}

	@Override
	public boolean requestUserInfoByBool(int cmd) {
		switch(cmd)
		{
			case 4:
				return configure.getSiseOnly();
			case 9:
				return configure.getPaidAdmission();
		}
		return false;
	}

	@Override
	public int requestUserInfoByInt(int cmd) {
		switch(cmd)
		{
			case 5:
				return configure.getLoginLevel();
			case 10:
				return configure.getPaidDate();
		}
		return 0;
	}
	
	/**
	 * Returns false, so screenChangeByLoginLevel schedules a refresh when no next menu is waiting.
	 */
	public boolean runLoginSucess()
	{
		return false;
	}
	
	/**
	 * Writes the version setFormVer compares against, so cached forms are kept on the next start.
	 */
	public void saveVersion()
    {
    	axStorage.setValue("RM_DIR_VER", "040011", false);
    	axStorage.setValue("RM_DIR_FLAG", "0", false);
    }
	
	/**
	 * Run through message 112. At login level 0 a new full view shows the main menu 2300.
	 * Otherwise, with history, the waiting next menu opens if the user's level is high enough;
	 * without history, the view a push requested opens, or 8600 by default.
	 */
	public void screenChangeByLoginLevel() {
		exitViewFlag = false;
		
		if (getConfigure().getLoginLevel() == 0) {
			
			managementScreen.closeAllView();
			int exitViewKey = wizard.createView(getManagementScreen().getRect(ScreenManager.ViewSlot.ViewAll));
			getManagementScreen().setViewKey(ScreenManager.ViewSlot.ViewAll, exitViewKey);
			
			managementScreen.setLoginPopup(false);
			managementScreen.changeMainView("2300");
		
		} else {
			
			boolean ret = runLoginSucess();

			if(getManagementScreen().getScrHistoryMenuList().size()>0) {
				MenuInfo mi = getManagementScreen().getNextMenu();
				if(mi != null) {
					if(getConfigure().getLoginLevel() >=  mi.loginLevel)
						managementScreen.changeMainView(mi.index, ScreenManager.ViewSlot.ViewMain);
					managementScreen.setNextMap(null);
				} else if(!ret)
					sendRefresh(1000);
			} else {
				// Pushed targets hand their data over first: 2100 adds it to history, and 1400,
				// 1500, 1600, 1700 and 3100 put it under LIST_KEY on the side view form.
				if(viewChangeIndex != null && viewChangeIndex.trim().length() >= 1) {
					if(viewChangeIndex != null && viewChangeIndex.trim().equals("2100")) {
						HistoryManager.getInstance().addHistory(viewChangeData);
					} else if(viewChangeIndex != null && viewChangeIndex.trim().equals("1600")) {
						TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY", viewChangeData);
					} else if(viewChangeIndex != null && viewChangeIndex.trim().equals("1400")) {
						TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY", viewChangeData);
					} else if(viewChangeIndex != null && viewChangeIndex.trim().equals("1500")) {
						TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY", viewChangeData);
					} else if(viewChangeIndex != null && viewChangeIndex.trim().equals("1700")) {
						TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY", viewChangeData);
					} else if(viewChangeIndex != null && viewChangeIndex.trim().equals("3100")) {
						TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY", viewChangeData);
					}
					
					managementScreen.closeAllView();
					managementScreen.changeMainView(viewChangeIndex);
					viewChangeIndex = "";
					viewChangeData = "";
				} else {
					managementScreen.closeAllView();
	 				managementScreen.changeMainView("8600");
	 			}
				sharedActivity().getConfigure().getLoginLevel();
			}
		}
	}
	
	/**
	 * The number is kept in pendingActionData because an empty message carries no payload; message
	 * 121 dials it after delay.
	 */
	public void sendActionDial(String number, long delay) {
		if(mainHandler == null) return;

		pendingActionData.put(121, number);
		mainHandler.sendEmptyMessageDelayed(121, delay);
	}

	/**
	 * Each send* helper posts one handler code so the work runs on the main thread; a missing
	 * handler makes them do nothing.
	 */
	public void sendBackPressed() {
		if(mainHandler!=null)
			mainHandler.sendEmptyMessageDelayed(109, 100);
	}
	
	public void sendBuyVoucher(String data) {
		// voucherData is set before the post so message 111's buyingVoucher reads it.
		voucherData = data;
		if(mainHandler!=null)
			mainHandler.sendEmptyMessageDelayed(111, 100);
	}
	
	public void sendChangeMainView(String view) {
		if(mainHandler == null) return;
		
       	Message msg = new Message(); 
       	msg.what = 116;
       	msg.obj = view;
       	// The view change runs 200 ms later on the main thread.
       	mainHandler.sendMessageDelayed(msg, 200);
	}
	
	public void sendConnectGoogleInApp(long delay) {
		if(mainHandler == null) return;
		mainHandler.sendEmptyMessage(120);
	}
	
	/**
	 * Posts message 117, which calls connectNotify with cmd as the state.
	 */
	public void sendConnectNotify(int cmd, long delay) {
 		if(mainHandler == null) return;
 		
       	Message msg = new Message(); 
       	msg.what = 117;
       	msg.obj = cmd;
       	if(delay < 1) {
       		mainHandler.sendMessage(msg);
       	} else {
       		mainHandler.sendMessage(msg);
       	}
	}
	
	public void sendExitProgram() {
		if(mainHandler!=null)
			mainHandler.sendEmptyMessage(105);
	}

	public void sendMoveForeground(long delay) {
		if(mainHandler!=null)
			mainHandler.sendEmptyMessageDelayed(119, delay);
	}
	
	public void sendRefresh(long delay) {
		if(mainHandler == null) return;
		mainHandler.sendEmptyMessageDelayed(123, delay);
	}
	
	public void sendScreenChangeByLoginLevel() {
		if(mainHandler==null) return;
		mainHandler.sendEmptyMessage(112);
	}
	
	/**
	 * The reconnect dialog for type is built 100 ms later through message 101.
	 */
	public void sendShowDialogReconnect(int type) {
		if(mainHandler == null) return;
		
       	Message msg = new Message(); 
       	msg.what = 101;
       	msg.obj = type;
       	mainHandler.sendMessageDelayed(msg, 100);
	}
	
	public void sendShowNotConnectDialog() {
		if(mainHandler==null) return;

		mainHandler.sendEmptyMessageDelayed(110, 100);
	}
	
	/**
	 * Like sendActionDial, the file name waits in pendingActionData for message 122.
	 */
	public void sendShowPdfFile(String file, long delay) {
		if(mainHandler == null) return;

		pendingActionData.put(122, file);
		mainHandler.sendEmptyMessageDelayed(122, delay);
	}
	
	public void sendShowToastMessage(String msg) {
		if(mainHandler == null) return;
		
		Message message = new Message(); 
		message.what = 107;
		message.obj = msg;
		mainHandler.sendMessageDelayed(message, 100 );
	}
	
	/**
	 * Read by connectNotify state 3; "B" selects view 8110.
	 */
	public void setAccountStatus(String status) {
		this.accountStatus = status;
	}
	
	/**
	 * Sets the view and data that the next routing step opens, as a push would.
	 */
	public void setChangeView(String viewIndex, String data) {
		viewChangeIndex = viewIndex;
		viewChangeData = data;
	}
	
	public void setIgnorePowerOptimization() {
		// Asks the user to exempt the app from battery optimization; the answer returns as
		// REQUEST_BATTERY_OPTIMIZATION in onActivityResult. Already exempt or below API 23,
		// nothing happens.
		if (Build.VERSION.SDK_INT >= 23) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (!pm.isIgnoringBatteryOptimizations(getPackageName())) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_BATTERY_OPTIMIZATION);
				return;
			}
		}
	}
	
	public void setOnResumeUse(boolean flag) {
		onResumeUse = flag;
	}
	
	public void setOrientationEnable(boolean enable) {
		// Acts only on a change, so the listener is not enabled or disabled twice.
		if(rotation_use != enable) {
			rotation_use = enable;
			if(rotation_use) orientListener.enable();
			else orientListener.disable();
		}
	}
	
	/**
	 * Unlike onRtsOn, this ignores the stored setting and always forwards the state to manager
	 * when it exists.
	 */
	public void setRts(boolean flag) {
		rtsState = flag;

		if(manager!=null) {
			if(rtsState) manager.rtsOn();
			else manager.rtsOff();
		}
	}
	
	public void setScriptUtil(AxScriptUtil scriptUtil) {
		script_util = scriptUtil;
	}
	
	@Override
	public void setSubViewVisible(ScreenManager.ViewSlot type) {
		TickerBarView customform = (TickerBarView)getCustomForm("TickerBarView");
		// ViewMain shows side view item 1 and the ticker; ViewMainSearch hides the item and shows
		// the ticker; ViewMainSearchTicker hides both. All three enable menu events, and ViewAll
		// hides both and disables them.
		if( type == ScreenManager.ViewSlot.ViewMain ) {
			if(sideView!=null) {
				showSideView(5, "");
				sideView.setVisible(1, true);
			}
			if(customform != null)
				customform.setVisible(true);
			if(menuBar==null) return;
			menuBar.setEventUse(true);
		} else if( type == ScreenManager.ViewSlot.ViewMainSearch ) {
			if(sideView!=null) {
				showSideView(5, "");
				sideView.setVisible(1, false);
			}
			if(customform != null)
				customform.setVisible(true);
			if(menuBar==null) return;
			menuBar.setEventUse(true);
		} else if( type == ScreenManager.ViewSlot.ViewMainSearchTicker ) {
			if(sideView!=null) {
				showSideView(5, "");
				sideView.setVisible(1, false);
			}
			if(customform != null)
				customform.setVisible(false);
			if(menuBar==null) return;
			menuBar.setEventUse(true);
		} else if( type == ScreenManager.ViewSlot.ViewAll ) {
			if(sideView!=null)
				sideView.setVisible(1, false);
			if(customform != null)
				customform.setVisible(false);
			if(menuBar==null) return;
			menuBar.setEventUse(false);
		}
	}

	/**
	 * Remembers the choice for initWizard and forwards it through navigateAxis 153 with 1 or 0.
	 */
	public void setTrLogState(boolean tr) {
		tr_log = tr;
		if(tr) {
			wizard.navigateAxis(2, 153, null, 0 , 1);
		} else {
			wizard.navigateAxis(2, 153, null, 0 , 0);
		}
	}
	
	@Override
	public void showExitDialog() {
		// Creating Dialog Window
		if (isFinishing()==true)
			return;
		
		// The first call opens view 8400 in a new full screen view and records its key; a second
		// call while it is open asks to confirm exiting.
		if(exitViewKey==-1){
			exitViewKey = wizard.createView(getManagementScreen().getRect(ScreenManager.ViewSlot.ViewAll));
			getManagementScreen().setViewKey(ScreenManager.ViewSlot.ViewAll, exitViewKey);
			managementScreen.changeMainView("8400", ScreenManager.ViewSlot.ViewMain);
		}else{
			checkExitActivity();
		}
	}
	
	public void showIntroView(){
		getManagementScreen().changeMainView("IntroView",ScreenManager.ViewSlot.ViewMain);
		introView = (IntroView) getManagementScreen().lastTrackingCustomForm("IntroView");
	}
	
	/**
	 * Removes the portrait side screens, sets up charts for landscape and lets the screen manager
	 * show the land layout; only the reconnect overlay is added back, with axes swapped.
	 */
	public void showLandScreen() {
		firstViewmode = false;
		if(sideView!=null) sideView.removeScreen();
		
		if(managementScreen != null)
		{
			ChartUnitSetup.initChartUnitManager(getApplicationContext());
			managementScreen.setLandUse(true);
			managementScreen.showLandScreen();
		}

		addSideView(4);
	}
	
	//landscape video playing
	public void showLandViedoView(boolean land_mode, String type, String data) {
		// Clears onResumeUse so returning from the video skips the reconnect check; type and data
		// are passed in swapped order.
		onResumeUse = false;
		showLandVideo(land_mode,data,type);
	}

	public void showNotConnectDialog() {
		// Creating Dialog Window
		if (isFinishing()==true)
			return;
		
	   	AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("알림");
		// Not cancelable; the only button exits.
		alert.setMessage(String.valueOf("Network 연결이 되어 있지 않아 어플리케이션을 종료합니다."));
	
		alert.setCancelable(false);
		
		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				exitActivity();
			}
		});
		alert.show();
	}
	
	@Override
	public void showPdfView(String file) {
		// Clears onResumeUse before showing the PDF so returning skips the reconnect check.
		onResumeUse = false;
		super.showPdfView(file);
	}
	
	public void showPopupView(boolean ischk) {
    	// With ischk the overlay shows "retrying" with the current attempt count; the first
    	// attempt shows no text.
    	showSideView(4, ischk? ("재시도 중입니다.("+reconnect_count + getErrorSuffix() + ")") : "");
        showProgressDialog();
	}
	
	/**
	 * Returns to portrait: rescales forms from the 540x923 design size to the screen and rebuilds
	 * the content and side screens. It refreshes the ticker, then opens a pending push view or
	 * restores the sub view layout of the last menu.
	 */
	public void showPortraitScreen() {
		firstViewmode = true;
		if(sideView!=null) sideView.removeScreen();
		
		if(managementScreen != null)
		{
			ChartUnitSetup.initChartUnitManager(getApplicationContext());
			managementScreen.setLandUse(false);
		}
		
    	AxisLayout.sharedLayout().setFormLandWidthwithViewWidth(540, mRect.width());
    	AxisLayout.sharedLayout().setFormLandHeightwithViewHeight(923, mRect.height());
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	    	mRect.width(), mRect.height(), Gravity.TOP|Gravity.LEFT );
	    
	    params.setMargins(0, 0, 0, 0);
	    setContentView(mainViewGroup,params);
	    
	    if(wizard!=null) {
	    	wizard.deleteLandscapeWizard();
	    	wizard.setWizardLayout(0x00);
	    }
        
        String show_key = viewChangeIndex;
        // Pending push data is handed over as in screenChangeByLoginLevel before the view opens.
        if(show_key != null && show_key.trim().equals("2100")){
    		HistoryManager.getInstance().addHistory(viewChangeData);
    	}else if(show_key != null && show_key.trim().equals("1600")){
    		TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY",viewChangeData);
    	}else if(show_key != null && show_key.trim().equals("1400")){
    		TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY",viewChangeData);		
    	}else if(show_key != null && show_key.trim().equals("1500")){
    		TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY",viewChangeData);		
    	}else if(show_key != null && show_key.trim().equals("1700")){
    		TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY",viewChangeData);		
    	}else if(show_key != null && show_key.trim().equals("3100")){
    		TextUtils2.push(MainActivity.sharedActivity().getSideViewInstance().m_custom, "LIST_KEY",viewChangeData);
    	}

	    addSideView(1);
		addSideView(2);
		addSideView(3);
		addSideView(4);
		
		TickerBarView customform = (TickerBarView)getCustomForm("TickerBarView");
		if(customform != null) {
			// Its slides kept running in landscape: another startTicker would run a second cycle.
			customform.setTickerDataSetting();
			customform.requestTR();
		}
		
		if(viewChangeIndex != null && viewChangeIndex.trim().length() > 0) {
    		sharedActivity().getManagementScreen().changeMainView(viewChangeIndex);
		} else {
			MenuInfo tempMi = sharedActivity().getManagementScreen().getLastScrHistoryMenuInfo();
			if(tempMi!=null) setSubViewVisible(tempMi.viewIndex);
		}
		
		// The push target is consumed so a later rotation does not reopen it.
		viewChangeIndex = "";
		viewChangeData = "";
	}
	
	/**
	 * The first three characters pick the message type and the rest is the MS949 encoded payload;
	 * shorter text or an unknown type does nothing. Only when the assistant receive setting is "Y"
	 * are a notification and dialog shown; the badge is added in either case.
	 */
	public void showPushPopup(String push_str) 
	{	
		boolean bFirst = false;
        try {
        	
        	if(push_str == null || push_str.trim().length() < 3)
        		return;
        	
			Message2 msg2 = MainActivity.sharedActivity().getExternal().getPushData(push_str.substring(0, 3));
			
			if(msg2 == null)
				return;
			
			String assistant_recv = SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV");

			if( assistant_recv != null && assistant_recv.trim().equals("Y") ) {
				msg2.setData(push_str.substring(3).getBytes("MS949"));
				bFirst = !MainActivity.sharedActivity().getLandFirst();
				String strForm = msg2.getFormName(bFirst);
				String mData = msg2.getData();
				
				String pushPurchaseData = msg2.getText();
				MainActivity.sharedActivity().getExternal().setPushPopupText(pushPurchaseData);
				
				String sTitle = msg2.getNotificationTitle();
				String sCont = msg2.getNotificationData();
				// Purchase text is appended as a tab ended field except for type 777.
				if(pushPurchaseData!=null && pushPurchaseData.trim().length() >0 && !push_str.substring(0, 3).equals("777"))  {
					mData = String.format("%s%s\t", mData, pushPurchaseData);
				}
				
				String idx = msg2.getNotificationViewIndex();
				String data = msg2.getNotificationViewData(mData);
	
				MainActivity.sharedActivity().getExternal().showNotification(sTitle, sCont, getString(R.string.app_name), R.drawable.ico_appicon, idx, data);
				
				InvestAssistantDialog dialog = InvestAssistantDialog.createDialog(this, push_str.substring(0, 3));
				dialog.createRootView(400, 422);
				dialog.initData(strForm, mData, pushPurchaseData);
				
				// From Android O onward the dialog is shown with false as its second flag, older
				// versions with true.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					dialog.show(true, false);
				} else {
					dialog.show(true, true);
				}
				
				// A popup arriving while paused brings the app to the front 200 ms later.
				if(onPauseFlag)
					sendMoveForeground(200);
			}
			
			addPushBadge();
			// Queued popups are shown one at a time through message 115.
			if(pushPopArray!=null && pushPopArray.size() >0) {				
				mainHandler.sendEmptyMessageDelayed(115, 100);
			}
		} catch(UnsupportedEncodingException ue) {
			ue.printStackTrace();
		}
	}

	public void showReconnectDialog(int state) {
		
		// A different event type restarts the attempt count; the same type continues it.
		if(reconnect_type != state)
			reconnect_count = 0;

		reconnect_type = state;
		
		switch(state)
		{
			case 2:
			case 22:
				showReconnectDialogCLOSE();
				break;
			case 23:
			case 24:
				showReconnectDialogNETDOWN();
				break;
		}
	}
	
	/**
	 * Retries after a closed connection. The first attempt closes open side views and shows the
	 * overlay without a count, the second shows the count, and both schedule another 101 two
	 * seconds later and reconnect. The third shows the failure dialog. Example: count 0, then 1,
	 * then 2 ends in the dialog with count 3. A successful login calls closeReconnectDialog, which
	 * stops the cycle.
	 */
	public void showReconnectDialogCLOSE() {
    	if(reconnect_count < 1)
    	{
    		if(sharedActivity().isSideViewScreenUse(1))
   				sharedActivity().hideSideView(1, false);
   			if(sharedActivity().isSideViewScreenUse(2))
   				sharedActivity().hideSideView(2, false);
   			if(sharedActivity().isSideViewScreenUse(3))
   				sharedActivity().hideSideView(3, false);
   			
   			if(manager != null)
   				manager.setReConnect(true);
         	reconnect_count++;
         	hideSideView(4, false);
	    	showPopupView(false);

    		if(null != timer)
        	{
        		timer.cancel();
        		timer = null;
        	}
        		
        	timer = new Timer();
        	timer.schedule(new TimerTask()
        	{
        		@Override
        		public void run() 
        		{
        	        // The TimerTask thread gets a Looper before posting, and Looper.loop then
        	        // keeps that thread running.
        	        Looper.prepare();                   
        	        
        	    	if(null != timer)
                	{
                		timer.cancel();
                		timer = null;
                	}
        			
        			MainActivity.sharedActivity().sendShowDialogReconnect(reconnect_type);
        			
                	Looper.loop();         		
        		}
        	}, 2000);
        	
    		if(manager == null)
    			return;
        	manager.reConnect(hasPushExtras());
         }
         else if(reconnect_count < 2)
         {
        	if(manager != null)
        		manager.setReConnect(true);
	    	reconnect_count++;
	    	hideSideView(4, false);
    		
	    	showPopupView(true);

    		if(null != timer)
        	{
        		timer.cancel();
        		timer = null;
        	}
        		
        	timer = new Timer();
        	timer.schedule(new TimerTask()
        	{
        		@Override
        		public void run() 
        		{
        	        Looper.prepare();     		
        			
        	    	if(null != timer)
                	{
                		timer.cancel();
                		timer = null;
                	}
                	
        			MainActivity.sharedActivity().sendShowDialogReconnect(reconnect_type);
        			
                	Looper.loop(); 
        		}        		
        	}, 2000);
        	
    		if(manager == null)
    			return;
    		manager.reConnect(hasPushExtras());
        }
        else if(reconnect_count < 3)
        {
         	reconnect_count++;
         	hideSideView(4, false);
         	
         	if(null != timer)
        	{
        		timer.cancel();
        		timer = null;
        	}

        	showConnectFailedDialog();
        }
	}
	
	/**
	 * Network-down retries: up to four attempts, each showing the overlay with its count and
	 * scheduling message 110 after 30 seconds. Message 110 checks the network again and shows the
	 * matching dialog; no reconnect is started here.
	 */
	public void showReconnectDialogNETDOWN() {
    	if(reconnect_count < 4)
    	{
    		if(sharedActivity().isSideViewScreenUse(1))
   				sharedActivity().hideSideView(1, false);
   			if(sharedActivity().isSideViewScreenUse(2))
   				sharedActivity().hideSideView(2, false);
   			if(sharedActivity().isSideViewScreenUse(3))
   				sharedActivity().hideSideView(3, false);
   		
        	if(manager != null)
        		manager.setReConnect(true);
         	reconnect_count++;
         	hideSideView(4, false);
    		showPopupView(true);

    		if(null != timer)
        	{
        		timer.cancel();
        		timer = null;
        	}
    		
    		timer = new Timer();
        	timer.schedule(new TimerTask() 
        	{
        		@Override
        		public void run() {
        			MainActivity.sharedActivity().sendShowNotConnectDialog();	
        		}
        	}, 30000);
        }
	}

	@Override
	public void showSideView(int type, String value) {
		// Type 5 disables side view item 1, the counterpart of hideSideView(5).
		if(type == 5) {
			if( sideView != null) sideView.setEnable(1, false);
			return;
		}
		
		if(menuBar!=null) {
			// While menu events are disabled, for example on the terms or full screen views, side
			// views cannot open; type 2 also shows the menu bar settings button.
			if(!menuBar.getEventUse()) return;
			if(type == 2) menuBar.showButtonSetting();
		}
		SideView sv = sideView;
		if( sv != null)
			sideView.showView(type, mRect, value);
	}
	
	public void sohwEventPopup() {
		// Forwards to the event popup created in startMainFlow; nothing happens before then.
		if(mEventPopup!=null) mEventPopup.sohwEventPopup();
	}
	
	/**
	 * Clears onResumeUse so returning from the recognizer skips the reconnect check. Without the
	 * microphone permission it asks for it instead, and the user has to start again after
	 * granting.
	 */
	public void startSpeechInput() {
		onResumeUse = false;
		sharedActivity().setOnResumeUse(false);
		boolean permissionCheck = sharedActivity().checkVoicePermission();
		if(permissionCheck) {
			try {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "종목 음성검색"); 
				startActivityForResult(intent, REQUEST_CODE_SPEECH);
			} catch (ActivityNotFoundException a) { 
				Intent checkSetting = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				List<ResolveInfo> availableActivities = MainActivity.sharedActivity().getApplicationContext().getPackageManager().queryIntentActivities(checkSetting, 0);
				
				// A toast is shown only when no activity handles speech recognition; otherwise the
				// failure is silent.
				if(availableActivities.size() == 0) {
					sendShowToastMessage("구글 음성검색이 [사용안함]으로 설정되어 있습니다. [사용]으로 변경 후 다시 이용해주세요.");
				}
			}
		} else {
			sharedActivity().reqVoicePermission();
		}
    }
}
