/*
 * Manages a fixed set of screen slots (ViewSlot). Each slot is paired with a rectangle and a view
 * key created through the wizard. Forms are attached to those slots, a navigation history of
 * MenuInfo entries is kept, and live custom form instances are tracked by class name. The
 * constructor must run scaleLayout first, because it creates the slot maps and scales the sizes
 * the slot rectangles are built from. changeMainView is the main entry: it picks a slot, handles
 * special forms and login gating, attaches the form, pushes history on success and reattaches the
 * last history screen on failure. The tracking registries are filled by startCustomFormTrack and
 * read back by changeRtsContractView to reach the form instance it just attached.
 */
package app.landscape;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import axis.core.define.piAxisWizard;
import axis.custom.RtsContractView;
import axis.custom.define.AxisCustom;
import axis.form.define.AxisForm;
import axis.services.login.axLogin;

import app.anytime.EventLogger;
import app.bytes.HistoryManager;
import app.bytes.TextUtils2;
import app.config.MenuInfo;
import app.config.SettingStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import quarinex.wow.threetempo.MainActivity;

public class ScreenManager {
    /**
     * Slot names are the keys of both viewKeys and viewRects; the constructor walks values() in
     * declaration order and creates one view per constant, including ViewNone and ViewPopup.
     */
    public enum ViewSlot {
          ViewNone			// 0
        , ViewSearch		// 1 (상단 검색view 영역)
        , ViewMain   		// 2 (메인view 영역)
        , ViewTicker 		// 3 (ticker view 영역)
        , ViewMenu   		// 4 (하단 메뉴view 영역)
        , ViewLand   		// 5 (가로모드 view 영역)
        , ViewSide          // 6 (사이드view 영역)
        , ViewContractPopup	// 7 (RtsContractView form이 사용하는 Popup 영역)
    	, ViewMainSearch	// 8
    	, ViewMainSearchTicker // 9
        , ViewAll			// 10 (로그인 화면 등 전체 영역)
        , ViewPopup
    }
    /**
     * Delay, in milliseconds, before the contract timer posts message 104 to the activity's main
     * handler.
     */
    private final int delayMillis = 3000;
	/**
	 * Used both as the form name to attach and as the key into customTrackers, which is keyed by
	 * simple class name, so lastTrackingCustomForm can find the RtsContractView instance
	 * registered during attach.
	 */
	private final String contractFormName = "RtsContractView";
	/**
	 * Every one of these codes starts with "HH", so typeForFormName returns 1 for them;
	 * resolveMainForm and resolveHistoryForm choose among them.
	 */
	private final String mainFormCode = "HH200000"; private final String searchFormCode = "HH201000";
	private final String scrFormCode = "HH205000";			private final String tickerFormCode="HH207000";
	private final String newsFormCode = "HH300000";			private final String menuFormCode = "HH301000";				private final String sideFormCode = "HH303000";
	private final String historyFormCode="HH211000"; private final String historyAltCode = "HH311000";
	private final String loginFormCode = "HH311100"; private final String tickerCode = "HH311300";

	private LandscapeLayout landScreen = null;					// 가로화면 Layout
	/**
	 * Sizes in base units; scaleLayout multiplies each by the activity's height ratio (landWidth
	 * by the width ratio) and truncates, e.g. ratio 1.5 turns searchBarHeight 72 into 108.
	 */
	private int baseHeight = 754;
	private int searchBarHeight = 72;
	private int menuOffset = 35;
	private int menuHeight = 62;
	private int contractHeight = 62;
	private int contractMargin = 0;
	private int landWidth = 160;
	/**
	 * Navigation stack: the last element is the current screen and the second-to-last the previous
	 * one, as read by popScrHistoryMenuIndex.
	 */
	private ArrayList<MenuInfo> scrHistory;  	// 클릭 받은 history list
	/**
	 * Menu kept while the login view is shown, set through setNextMap and read back through
	 * getNextMenu.
	 */
	private MenuInfo nextMenu = null;
	private int			menuGradation = 0;
	private HashMap<ViewSlot, Integer> 	viewKeys = null;		// viewKey를 viewSlot에 연결하여 업무에 사용한다.
	private HashMap<ViewSlot, Rect> 	viewRects = null;		// viewRect를 viewslot에 연결하여 업무에 사용한다.
	/**
	 * Flag set to true by changeMainView when it sends the user to login; read and reset through
	 * the public getter and setter.
	 */
	private boolean loginPopup = true;
	/**
	 * Height ratio from the activity, also used to print slot heights back in base units.
	 */
	private float ratio = 0;
	// 업무 variables..
	private MainActivity activity = null;
	private piAxisWizard wizard = null;
	/**
	 * scaleLayout sets this to "8600"; pushScrHistoryMenuIndex compares each pushed index against
	 * it to replace a repeated top entry.
	 */
	private String currentIndex = ""; 	// 현재 화면의 Index

	private EventLogger eventSender = null;
    /**
     * At most one pending timer: changeRtsContractView cancels the previous one before scheduling
     * a new one, and closeRtsContractView cancels and clears it.
     */
    private Timer contractTimer = null;
    private RtsContractView contractView = null;

    /**
     * Created lazily by the start…Track methods; each list holds instances in registration order,
     * so index 0 is the oldest and the last index the newest.
     */
    private HashMap<String, ArrayList<AxisCustom> > customTrackers = null;
    private HashMap<String, ArrayList<AxisForm> > objectTrackers = null;

	/**
	 * Builds every slot rectangle from the given screen rect, creates a wizard view for each slot,
	 * and finally creates the landscape layout.
	 */
	public ScreenManager(MainActivity p, piAxisWizard w, Rect screen)
	{
		
		activity = p;
		wizard = w;
		// Must run before anything below, since it creates viewKeys and viewRects and scales the
		// sizes used in the rectangles; without it the puts below would hit null maps.
		scaleLayout();
		
		Rect rectNone = new Rect(0,0,0,0);
		Rect rectAll = new Rect(screen.left,screen.top,screen.right,screen.bottom);
		// Example: screen (0,0,1080,1920) with ratio 1.5 gives searchBarHeight 108, so rectSearch
		// is (0,0,1080,108).
		Rect rectSearch = new Rect(screen.left,screen.top,screen.right,screen.top + searchBarHeight);			// 첫번째 panel영역
		Rect rectMain = new Rect(screen.left, screen.top, screen.right, screen.bottom);	// 메인 panel 영역
		// The ticker band ends menuHeight above the bottom and is menuOffset tall; with ratio 1.5,
		// menuOffset 52 and menuHeight 93, it spans 1775 to 1827, and rectMenu then spans 1827 to
		// 1920.
		Rect rectTicker = new Rect(screen.left,rectMain.bottom-menuOffset-menuHeight,screen.right,rectMain.bottom-menuHeight);
		Rect rectMenu = new Rect(screen.left,rectTicker.bottom,screen.right,screen.bottom);

		// Uses the screen width as left and bottom and the screen height as right; for a 1080x1920
		// screen at the origin this gives (1080,0,1920,1080).
		Rect rectLand = new Rect(screen.width(), screen.top, screen.height(),screen.width());
		// The bottom is contractHeight itself, so with top 0 and ratio 1.5 the popup is
		// (0,0,1080,93).
		Rect rectContractPopup = new Rect(screen.left, screen.top+contractMargin, screen.right, contractHeight);
		Rect rectSide = new Rect(0,0,0,0);

		Rect rectMainSearch = new Rect(screen.left, screen.top, screen.right, rectMain.bottom);
		Rect rectMainSearchTicker = new Rect(screen.left, screen.top, screen.right, rectMain.bottom);
		Rect rectPopup = new Rect(screen.left, screen.top, screen.right, screen.bottom);
		// Dividing by ratio prints heights in base units, e.g. rectSearch gives 108/1.5 = 72.0.
		System.out.println("jdoe rectAll :  "+rectAll.height()/ratio);
		System.out.println("jdoe rectSearch :  "+rectSearch.height()/ratio);
		System.out.println("jdoe rectScr :  "+rectMain.height()/ratio);
		System.out.println("jdoe rectTicker :  "+rectTicker.height()/ratio);
		System.out.println("jdoe rectMenu :  "+rectMenu.height()/ratio);


		viewRects.put(ViewSlot.ViewNone,rectNone);
		viewRects.put(ViewSlot.ViewAll,rectAll);
		viewRects.put(ViewSlot.ViewSearch, rectSearch);
		viewRects.put(ViewSlot.ViewMain,rectMain);
		viewRects.put(ViewSlot.ViewTicker,rectTicker);
		viewRects.put(ViewSlot.ViewMenu,rectMenu);
		viewRects.put(ViewSlot.ViewLand,rectLand);
		viewRects.put(ViewSlot.ViewSide, rectSide);
		viewRects.put(ViewSlot.ViewContractPopup, rectContractPopup);
		viewRects.put(ViewSlot.ViewMainSearch, rectMainSearch);
		viewRects.put(ViewSlot.ViewMainSearchTicker, rectMainSearchTicker);
		viewRects.put(ViewSlot.ViewPopup,  rectPopup);

		// 슬롯마다 View를 생성한다.
		for(ViewSlot key : ViewSlot.values()){
			// Each slot gets a wizard view key even when its rect is empty; these keys are what
			// attachForm and closeView take later.
			viewKeys.put(key,createViewKey(viewRects.get(key)));
		}
		// 가로화면 Layout 생성
		landScreen = new LandscapeLayout(activity,wizard,rectLand);
	}
	/*
	 * View 생성
	 */
    private int createViewKey(Rect view_rect){
    	// Returns the integer key the wizard assigns to the new view; all later attach and close
    	// calls refer to the view by this key.
    	return wizard.createView(view_rect);
    }
	/**
	 * 해상도에 따른 변경될 변수들 설정
	 */
	private void scaleLayout() {
    	// Also initialises the state the constructor relies on: the starting index, both slot
    	// maps, the history list and the event logger.
    	currentIndex = "8600";
    	viewKeys = new HashMap<ViewSlot, Integer>();
    	viewRects = new HashMap<ViewSlot, Rect>();

		ratio = activity.getRatioHeight();
		// Each scaled size is cast to int, so fractions are dropped, e.g. 35 * 1.5 = 52.5 becomes
		// 52.
		menuGradation = (int)(menuGradation * ratio);
		landWidth = (int)(landWidth * activity.getRatioWidth());
		baseHeight = (int) (baseHeight * ratio);
		searchBarHeight = (int) (searchBarHeight * ratio);
		menuOffset = (int) (menuOffset * ratio);
		menuHeight = (int) (menuHeight * ratio);
		contractHeight = (int) (contractHeight * ratio);
		contractMargin = (int) (contractMargin * ratio);
		scrHistory = new ArrayList<MenuInfo>();
		eventSender = new EventLogger(activity);
	}


    /**
     * 트랙킹 이벤트 전송
     * @param index
     */
    private void sendTrackEvent(String index) {
    	// Recreated on demand so a tracking event can still be sent if the logger was never set.
    	if (eventSender == null) {
    		eventSender = new EventLogger(activity);
    	}
    	// The same label is passed as both arguments of the event.
    	eventSender.sendEvent(index, index);
    }
    
    /**
		 * 히스토리 폼 코드 변환
		 */
		protected String resolveHistoryForm(String currForm){
			// Re-adds the stored level-8 node when entering historyFormCode, and the level-6 node
			// when entering historyAltCode. It then maps the last history type of the matching
			// level: 4 gives loginFormCode, 5 gives tickerCode, and anything else gives
			// historyFormCode. Example: currForm historyAltCode with level-6 type 5 returns
			// "HH311300".
			String mainForm = historyFormCode;
			int mainLevel = 8;
			
			String HISTORY_NODE = HistoryManager.getInstance().getHistory(8,true);
			
			if(currForm.equals(historyFormCode) && !HISTORY_NODE.equals("")) { 
				// Only the part before the first tab is re-added, so a non-empty node must contain
				// a tab or substring throws StringIndexOutOfBoundsException.
				HistoryManager.getInstance().addHistory(HISTORY_NODE.substring(0, HISTORY_NODE.indexOf('\t'))); 
			}
			
			int originalLevel = 6;
			HISTORY_NODE = HistoryManager.getInstance().getHistory(6,true);
			if(currForm.equals(historyAltCode) && !HISTORY_NODE.equals("")) { 
				HistoryManager.getInstance().addHistory(HISTORY_NODE.substring(0, HISTORY_NODE.indexOf('\t')));
			}	
			
			int historyLevel = historyAltCode.equals(currForm) ? originalLevel : mainLevel;
			int lastType = HistoryManager.getInstance().getHistoryLastType(historyLevel);
			if (lastType == 4) {
				mainForm = loginFormCode;
			} else if (lastType == 5) {
				mainForm = tickerCode;
			}
			return mainForm;
		}

	protected String resolveMainForm(String currForm){			
		// Same re-add steps as resolveHistoryForm, keyed on mainFormCode and newsFormCode. Last
		// types 1 to 5 map to the search, scr, ticker, menu and side codes in that order. Example:
		// currForm mainFormCode with level-8 type 0 falls to the default and returns
		// searchFormCode.
		String MCCForm;
		int mainLevel = 8;	// mainFormCode의 Level
		String HISTORY_NODE = HistoryManager.getInstance().getHistory(8,true);
		// 현재진입폼이 메인폼이면 history에 쌓여있던 Item을 다시 추가한다.
		if(currForm.equals(mainFormCode) && !HISTORY_NODE.equals("")) { 
			HistoryManager.getInstance().addHistory(HISTORY_NODE.substring(0, HISTORY_NODE.indexOf('\t'))); 
		}
		int originLevel = 6;
		HISTORY_NODE = HistoryManager.getInstance().getHistory(6,true);
		if(currForm.equals(newsFormCode) && !HISTORY_NODE.equals("")) { 
			HistoryManager.getInstance().addHistory(HISTORY_NODE.substring(0, HISTORY_NODE.indexOf('\t')));
		}	
		// 현재폼이 News폼인 경우엔 originLevel 아니면 mainLevel.
		int historyLevel = newsFormCode.equals(currForm) ? originLevel:mainLevel; 	
		int lastType = HistoryManager.getInstance().getHistoryLastType(historyLevel);
		if (lastType == 1) {
			MCCForm = searchFormCode;
		} else if (lastType == 2) {
			MCCForm = scrFormCode;
		} else if (lastType == 3) {
			MCCForm = tickerFormCode;
		} else if (lastType == 4) {
			MCCForm = menuFormCode;
		} else if (lastType == 5) {
			MCCForm = sideFormCode;
		} else {
			// Without a recognised type, the news form falls back to the menu form and every other
			// form to the search form.
			MCCForm = newsFormCode.equals(currForm) ? menuFormCode : searchFormCode;
		}
		return MCCForm;
	}

	//============================================================================
	//============================================================================

	/**
	 * 현재 보고 있는 Form의 index를 변경한다.
	 * @param menuindex
	 */
	public void changeCurrentIndex(String menuindex) {
		// The menu index must be configured, since mi.index is read without a null check.
		MenuInfo mi = activity.getConfigure().getMenuInfowithIndex(menuindex);
		
		MenuInfo last = getLastScrHistoryMenuInfo();
		if(last!=null){
			// A repeat of the top history entry is ignored, so calling this twice with the same
			// index leaves a single entry.
			if(last.index.equals(mi.index)){
				return;
			}
		}
		pushScrHistoryMenuIndex(mi);
	}

	public boolean changeMainView(String menuindex) {
		// A null or empty index returns false without sending analytics or touching any view.
		if(menuindex != null && menuindex.length() > 0){
			ViewSlot viewSlot = ViewSlot.ViewMain;
			MenuInfo menuInfo = activity.getConfigure().getMenuInfowithIndex(menuindex);
			if(menuInfo != null){
				// The slot comes from the menu's viewIndex; unknown indexes keep ViewMain.
				viewSlot = menuInfo.viewIndex;
			}
			// Analytics are sent before the switch, whether or not the switch succeeds.
			sendGoogleAnalyTics(menuindex);
			return changeMainView(menuindex,viewSlot);
		}else{
			return false;
		}
	}
	public boolean changeMainView(String menuindex, ViewSlot viewSlot) {
		
		boolean val = false;

		// Read before any history change; the pair previous "3300" with current "8200" exempts a
		// request for "3300" from the setting check below.
		String prevDbDt = getPrevMenuIndex();
		String currDbDt = getCurrMenuIndex();
		// 알림메세지 수신이 꺼져 있으면 3300 화면 대신 안내창을 띄운다.
		if(!(prevDbDt != null && prevDbDt.trim().equals("3300") && currDbDt != null && currDbDt.trim().equals("8200"))
				&& menuindex != null && menuindex.trim().equals("3300")
				&& !SettingStore.getValue("INVEST_ASSISTANT", "INVEST_ASSISTANT_RECV").equals("Y")) {
					AlertDialog.Builder ad1 = new AlertDialog.Builder(activity);
					ad1.setTitle("확인");
					ad1.setMessage("좌측 하단 메뉴에서 설정으로 들어가셔서 알림메세지 수신을 ON으로 변경해주세요.");
				
					ad1.setPositiveButton("확인",   new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							// Confirming navigates to "8200" through the one-argument overload, so
							// the slot is resolved again and analytics are sent.
							changeMainView("8200");
						}
					});
					
					ad1.setNegativeButton("취소", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					
					ad1.show();
					// Returns before side views, background or history are touched.
					return false;
		}

		if( MainActivity.sharedActivity() != null ){
			// Orientation changes are switched off during the switch; this method never turns them
			// back on.
			MainActivity.sharedActivity().setOrientationEnable(false);
		}
		
		// Side views 1 to 3 are hidden before the new form is attached.
		if(activity.isSideViewScreenUse(1)) activity.hideSideView(1, true);
		if(activity.isSideViewScreenUse(2)) activity.hideSideView(2, true);
		if(activity.isSideViewScreenUse(3)) activity.hideSideView(3, true);
		

		if(activity.getConfigure().getMenuInfowithIndex(menuindex) != null && menuindex != null && menuindex.trim().length()>0){
			// Only configured menus change the background: "8500" gets colour 0 and every other
			// menu opaque white.
			if(menuindex.trim().equals("8500")){
				MainActivity.sharedActivity().setBackgroundColor(0);	
			}else{
				MainActivity.sharedActivity().setBackgroundColor(0xFFffffff);
			}	
		}
		
		// Type-2 names are attached by the raw menu index into the requested slot with no history
		// push, and the method reports true whatever attachForm returned.
		if(typeForFormName(menuindex) == 2){
			 val = wizard.attachForm(viewKeys.get(viewSlot), menuindex, typeForFormName(menuindex));
			 activity.setSubViewVisible(viewSlot);
			 return true;
		}
		
		MenuInfo mi = activity.getConfigure().getMenuInfowithIndex(menuindex);
		if(mi == null){
			// An unconfigured index is attached to ViewMain by its own string and reported as
			// success.
			changeView(menuindex);
			return true;
		}
		String currentname = mi.formName;

		// "HMx" marks a menu with no screen: an alert naming the index and form is shown and false
		// returned.
		if(currentname.equals("HMx"))
		{
			AlertDialog.Builder ad = new AlertDialog.Builder(activity);
			ad.setTitle("알림");
			ad.setMessage("["+menuindex+"]["+currentname+"][01]해당 화면은 없습니다.");
			ad.setNeutralButton("확인", null);
			ad.show();
			return false;
		}
		
		else if(currentname != null && currentname.equals("LOGIN")){
			// A "LOGIN" entry logs out and shows the full-screen slot instead of attaching a form.
			activity.getConnect().logout();

			activity.setSubViewVisible(ViewSlot.ViewAll);

			return false;
		}
		else if(currentname != null && currentname.equals("CENTER")){
			// A "CENTER" entry opens the phone dialer and attaches nothing.
			Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02-0000-0000"));
			activity.startActivity(i);
		
			return false;
		}
		else if(currentname != null && currentname.equals("EXIT")){
			activity.showExitDialog();
			
			return false;
		}
		
		
		// check login
		else if(mi.loginLevel > activity.getConfigure().getLoginLevel())
		{
			// The login view gets a fresh full-screen view whose key replaces the ViewAll key, and
			// the requested menu is kept as nextMenu so it can be resumed after login.
			// lu_getmember returning "Y" attaches LoginView; any other value opens popup
			// "HH120302". The method returns true although the requested screen is not shown.
			int loginViewKey = wizard.createView(getRect(ViewSlot.ViewAll));
			setViewKey(ViewSlot.ViewAll,loginViewKey);
			setNextMap(mi);
			setLoginPopup(true);
			if (axLogin.sharedService().lu_getmember().equals("Y")) {
				wizard.attachForm(getViewKey(ViewSlot.ViewAll), "LoginView", typeForFormName("LoginView"));
				activity.setSubViewVisible(ViewSlot.ViewAll);
			}
			else {
				createPopupView("HH120302",getRect(ViewSlot.ViewAll));
			}
			return true;
		}
			
        // The progress dialog is opened here but not closed by any code in this class.
        MainActivity.sharedActivity().showProgressDialog();
        
        if (activity!=null && activity.getMenuBarInstance()!=null) {
        	activity.getMenuBarInstance().setCurrentFormName(menuindex);
        }
        
        // Menus whose test flag is false still open, after a toast is shown.
        if(!mi.test){
        	activity.showToastMessage("현재화면은 개발중인 화면입니다.");
        }
        
		// main 계열 slot은 ViewMain에 붙인다.
		if((viewSlot == ViewSlot.ViewMain || viewSlot == ViewSlot.ViewMainSearch || viewSlot == ViewSlot.ViewMainSearchTicker || viewSlot == ViewSlot.ViewAll)){
			// Every main-family slot, ViewAll included, shares ViewMain's view key, so these
			// screens replace one another in the same view.
			val = wizard.attachForm(viewKeys.get(ViewSlot.ViewMain) ,currentname, typeForFormName(currentname));
		}else{
			val = wizard.attachForm(viewKeys.get(viewSlot), currentname, typeForFormName(currentname));		
		}
		// 히스토리 화면 목록 저장
		if (val && (viewSlot == ViewSlot.ViewMain || viewSlot == ViewSlot.ViewMainSearch || viewSlot == ViewSlot.ViewMainSearchTicker || viewSlot == ViewSlot.ViewAll)) {
			// History grows only on a successful attach into a main-family slot, so its top entry
			// is always the last main screen actually shown.
			pushScrHistoryMenuIndex(activity.getConfigure().getMenuInfowithIndex(menuindex));
		}
		// 화면 로딩이 실패하면 마지막 히스토리 화면을 다시 붙인다.
		if (val == false) {
			// The LOGIN, CENTER and EXIT names are handled before the attach, so this branch
			// mostly reattaches the previous screen.
			if(currentname != null && currentname.equals("LOGIN")) {
				activity.getConnect().logout();
			}
			else if(currentname != null && currentname.equals("CENTER")) {
				// 고객센터 전화모드
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02-0000-0000"));
				activity.startActivity(i);
			}
			else if(currentname != null && currentname.equals("EXIT")) {
				activity.showExitDialog();
			}
			// Reattaches the form of the top history entry into the same slot mapping, and val
			// becomes that attach's result; with an empty history val stays false.
			if (getLastScrHistoryMenuInfo() != null) {
				String lastMenu  = getLastScrHistoryMenuInfo().index;
				MenuInfo mi2 = activity.getConfigure().getMenuInfowithIndex(lastMenu);
				currentname = mi2.formName;
				boolean mainSlot = viewSlot == ViewSlot.ViewMain || viewSlot == ViewSlot.ViewMainSearch || viewSlot == ViewSlot.ViewMainSearchTicker || viewSlot == ViewSlot.ViewAll;
				val = wizard.attachForm(viewKeys.get(mainSlot ? ViewSlot.ViewMain : viewSlot), currentname, typeForFormName(currentname));
			}
		}
		else if(mi != null)
		{
			// On success, the menu's own configured slot is made visible.
			activity.setSubViewVisible(mi.viewIndex);
		}
		
		return val;
	}
	
	/**
	 * Shows the contract popup with new data and restarts its timeout. The popup view is created
	 * on first use, the form is attached, and the newest tracked RtsContractView receives the
	 * text. The cast and the call that follows require the attached form to have registered itself
	 * through startCustomFormTrack during attach.
	 */
	public void changeRtsContractView(String txt) {
        Rect rc = viewRects.get(ViewSlot.ViewContractPopup);
		if (viewKeys.get(ViewSlot.ViewContractPopup) == null) {
			viewKeys.put(ViewSlot.ViewContractPopup,
					wizard.createView(rc));
		}

        // The old timer is cancelled first so that only the latest popup's timeout fires.
        if (contractTimer != null) {
            contractTimer.cancel();
        }
        contractTimer = null;
		wizard.attachForm(viewKeys.get(ViewSlot.ViewContractPopup), contractFormName, typeForFormName(contractFormName));
		contractView = (RtsContractView)this.lastTrackingCustomForm(contractFormName);
		contractView.setRtsContractData(txt);
		if (contractView.isContractCheck()) {
            contractView.setVisibility(View.VISIBLE);
		}
        contractTimer = new Timer();
        contractTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread; it only posts message 104 through the activity's
                // main handler after delayMillis.
                activity.getMainHandler().sendEmptyMessage(104);
            }
        }, delayMillis);
	}

	/**
	 * 메인view 에서 사용
	 * @param currentname
	 */
	public void changeView(String currentname) {
		// Attaches by form name into ViewMain with no history push and no slot visibility change.
		wizard.attachForm(viewKeys.get(ViewSlot.ViewMain), currentname, typeForFormName(currentname));
	}

	public void closeAllView()
	{
		// Closes the view behind the current ViewAll key, which may be the one the login flow
		// created.
		if (viewKeys.get(ViewSlot.ViewAll) != null) {
		wizard.closeView(viewKeys.get(ViewSlot.ViewAll));
		}
	}


	public void closePopup(int viewKey)
	{
		// The key is passed straight to the wizard; it does not need to belong to a slot, which
		// suits popup keys from createPopupView.
		wizard.closeView(viewKey);
	}

	/**
	 * Removing the key makes the next changeRtsContractView create a fresh popup view.
	 */
	public void closeRtsContractView() {
		if (viewKeys.get(ViewSlot.ViewContractPopup) != null) {
			wizard.closeView(viewKeys.get(ViewSlot.ViewContractPopup));
			viewKeys.remove(ViewSlot.ViewContractPopup);
		}
		if (contractTimer != null) {
			contractTimer.cancel();
			contractTimer = null;
		}
	}

	/**
     * Screen을 close한다.
     * @param slot
     */
    public void closeScreen(ViewSlot slot) {
        	// The slot must still have a key, because getViewKey unboxes it and a removed slot
        	// throws NullPointerException.
        	wizard.closeView( getViewKey(slot) );
    }
    
	/**
	 * 설정된 영역에서 모든 View를 닫는다.
	 */
	public void closeView() {
        // Closes every slot's view but leaves the keys in the map.
        for(ViewSlot vs: ViewSlot.values()) {
            if (wizard != null && viewKeys.get(vs) != null) {
                wizard.closeView( viewKeys.get(vs) );
            }
        }
    }

	public int createPopupView(String formName, Rect rect){
		// Returns -1 for an empty name or a missing wizard, otherwise whatever createPopup
		// returns.
		int ret = -1;

		if(formName.length()< 1)
			return ret;

		int formType = typeForFormName(formName);

		if(wizard != null)
			ret = 	wizard.createPopup(1, -1, formType, formName, rect);
		else
			return ret;


		return ret;
	}
	public void createView(ViewSlot slot) {
		// Only slots without a key get a new view, so this restores slots emptied by removeView or
		// closeRtsContractView.
		if (viewKeys.get(slot) == null) {
			viewKeys.put(slot, wizard.createView(viewRects.get(slot)));
		}
	}

	public AxisCustom firstTrackingCustomForm(String className)
    {
        // Reads a copy from trackingCustomForms; index 0 is the earliest registered instance.
        ArrayList<AxisCustom> forAr = trackingCustomForms(className);
        if(forAr != null && forAr.size() > 0)
            return forAr.get(0);
        else
            return null;
    }


	public MenuInfo formListPop(boolean first) {
		// true reads the top history entry and false the entry below it; neither removes anything.
		return popScrHistoryMenuIndex(first);
	}

	public void formListPush(String index) {
		pushScrHistoryMenuIndex(activity.getConfigure().getMenuInfowithIndex(index));
	}


	public void formListRemove(int index, int index2) {
		// Removes the history element at that position; the second argument is not read.
		removeScrHistoryList(index);
	}


	public String getCurrMenuIndex() {
		// Returns the top history entry's index, or "" when the history is empty.
		if (formListPop(true) != null) {
			return formListPop(true).index;
		}
		else {
			return "";
		}
	}

	// 현재 화면의 index
	public String getCurrentIndex() {
		return currentIndex;
	}


	// 받은 화면 list
	public ArrayList<MenuInfo> getFormList() {
		return getScrHistoryMenuList();
	}

	// 마지막 받은 화면
	public MenuInfo getLastScrHistoryForm() {
		return getLastScrHistoryMenuInfo();
	}

	/**
	 * 마지막에 터치된 index의 Menuinfo 얻기
	 * @return
	 */
	public MenuInfo getLastScrHistoryMenuInfo() {
		// Returns null when the history is empty.
		if (scrHistory.size() > 0) {
			return scrHistory.get(scrHistory.size() - 1);
		}
		else {
			return null;
		}
	}

	// 로그인 팝업
	public boolean getLoginPopup() {
		return loginPopup;
	}

	/**
	 * 메뉴 그라데이션 값
	 * @return
	 */
	public int getMenuGradation() {
		return menuGradation;
	}

	// 로그인 후 진행할 next menu info
	public MenuInfo getNextMenu() {
		// Returns the menu set by setNextMap, or null when none has been set.
		return (nextMenu == null) ? null : (MenuInfo)nextMenu;
	}

	public String getPrevMenuIndex() {
		// Returns the index of the second-to-last history entry, or "" when fewer than two entries
		// exist.
		if (formListPop(false) != null) {
			return formListPop(false).index;
		}
		else {
			return "";
		}
	}

	public Rect getRect(ViewSlot slot) {
		// Returns null for a slot with no rectangle.
		return viewRects.get(slot);
	}

	// 받은 화면 list
	public ArrayList<MenuInfo> getScrHistoryMenuList() {
		// Returns the live list, so changes by the caller change the navigation history itself.
		return scrHistory;
	}

	public int getViewKey(ViewSlot slot) {
		// Auto-unboxing throws NullPointerException for a slot whose key was removed.
		return viewKeys.get(slot);
	}



	//
	// public function -----------------------------------------------------------
	public HashMap<ViewSlot, Integer> getViewKeyHash() {
		// Returns the live map shared with every method here.
		return viewKeys;
	}

	public piAxisWizard getWizard() {
		return wizard;
	}

	// 가로화면 사용 여부
	public boolean isLandUse() {
		// Delegates to the landscape layout built in the constructor.
		return landScreen.isLandUse();
	}

	public AxisCustom lastTrackingCustomForm(String className)
    {
        // The last element is the most recently registered instance of that class.
        ArrayList<AxisCustom> forAr = trackingCustomForms(className);
        if(forAr != null && forAr.size() > 0)
        {
            int index = forAr.size()-1;
            return forAr.get(index);
        }
        else
            return null;
    }

	/**
	 * 화면정보 얻기
	 * @param first
	 * @return
	 */
	public MenuInfo popScrHistoryMenuIndex(boolean first) {
		// Example: history [A,B,C] gives C for true and B for false; history [A] gives null for
		// false.
		if (first) {
			if (scrHistory.size() > 0) {
				return scrHistory.get(scrHistory.size()-1);
			}
		}
		else {
			if (scrHistory.size() > 1) {
				return scrHistory.get(scrHistory.size()-2);
			}
		}
		return null;
	}

	/**
	 * 메뉴인덱스 히스토리에 넣기.
	 * @param menuInfo
	 */
	public void pushScrHistoryMenuIndex(MenuInfo menuInfo) {
		// menuInfo must not be null. A push matching currentIndex replaces the top entry; e.g.
		// history [1100] with current "1100" stays [1100] after pushing 1100 again.
		if(currentIndex.equals(menuInfo.index) && scrHistory.size() > 0) {
			formListRemove(scrHistory.size() - 1, -1);
		}

		if(scrHistory.size() > 0) {
			// 마지막 화면이 8500이면 히스토리에서 뺀다.
			if (scrHistory.get(scrHistory.size()-1).index.equals("8500")) {
				formListRemove(scrHistory.size()-1, -1);
			}
		}
		// currentIndex is updated before the append, so it always names the newest pushed entry.
		setCurrentIndex(menuInfo.index);
		scrHistory.add(menuInfo);
	}


	public void removeAllHistoryList() {
		// Clears the navigation history; currentIndex keeps its value.
		scrHistory.clear();
	}

	public void removeScrHistoryList(int index) {
		// Positional remove; an index outside the list throws IndexOutOfBoundsException.
		scrHistory.remove(index);
	}


	public void removeView(ViewSlot slot) {
		// Closes the slot's view and drops its key, which is what lets createView build it again.
		if (viewKeys.get(slot) != null) {
			wizard.closeView(viewKeys.get(slot));
			viewKeys.remove(slot);
		}
	}

	/**
     * 번호 별로 트랙킹 이벤트를 전송한다.
     * @param currentIndex
     */
    public void sendGoogleAnalyTics(String currentIndex) {
    	if (currentIndex != null) {
	    	// The index must parse as an int, since Integer.valueOf throws for other text; indexes
	    	// not listed send nothing.
	    	switch (Integer.valueOf(currentIndex)) {
	    	case 1700 : sendTrackEvent("종목상담Q"); break;
	    	case 1400 : sendTrackEvent("상위1%"); break;
	    	case 1100 : sendTrackEvent("종목점수"); break;
	    	case 1200 : sendTrackEvent("테마전광판"); break;
	    	case 1300 : sendTrackEvent("큰손전광판"); break;
	    	case 2100 : sendTrackEvent("현재가"); break;
	    	case 2200 : sendTrackEvent("관심종목"); break;
	    	case 2300 : sendTrackEvent("홈"); break;
	    	}
    	}
    }

	/**
     * 메인, 사이드 화면들에게 refresh 메시지를 보낸다.
     */
    public void sendRefresh() {
    	// Only ViewMain and ViewSide, and only while they have a key, receive the "refresh"
    	// trigger through the side view's m_custom.
    	for(ViewSlot vs : ViewSlot.values()) {
            if (viewKeys.get(vs) != null) {
                if (vs == ViewSlot.ViewMain ||  vs == ViewSlot.ViewSide){
                	TextUtils2.triggerToForm(activity.getSideViewInstance().m_custom, viewKeys.get(vs), "refresh", "");
                }
            }
        }
    	
    	
    	// The ticker bar is refreshed after the forms, and unconditionally.
    	MainActivity.sharedActivity().refreshTickerBarView();
    }

	/**
	 * 현재 폼의 index를 설정한다.
	 * @param index
	 */
	public void setCurrentIndex(String index) {
		// Sets the index without touching the history list.
		currentIndex = index;
	}

	// 가로화면 사용 여부 set
	public void setLandUse(boolean val) {
		// Passes the flag to the landscape layout.
		landScreen.setLandUse(val);
	}

	// 로그인 팝업 set
	public void setLoginPopup(boolean val) {
		// Stores the login popup flag for later reads through getLoginPopup.
		loginPopup = val;
	}

	// 로그인 후 진행할 next menu info를 지정해둔다.
	public	void setNextMap(MenuInfo mi)
	{
		// Stores the menu to open after login; a later call overwrites it.
		nextMenu = mi;
	}

	public void setViewKey(ViewSlot slot, int key) {
		// Overwrites any key for the slot without closing the view it referred to.
		viewKeys.put(slot, key);
	}

	/**
	 * 가로화면 표시.
	 */
	public void showLandScreen() {
		// Shows the landscape layout through the activity and wizard.
		landScreen.showLandScapeScreen(activity,wizard);
	}

	public void showNotice(String noticeMsg) {
		// The notice is a type code and a message separated by a tab, and both fields must be
		// non-blank. "WOUT" shows an alert that logs out on confirm, "WMSG" shows a toast, and
		// other codes are ignored. Example: "WMSG\tHello" shows the toast "Hello".
		if(noticeMsg != null && noticeMsg.trim().length() >= 1){
			// split drops trailing empty strings, so "WMSG\t" yields one element and the method
			// returns early.
			String [] msgTmp = noticeMsg.split("\t");
			// 방어코딩
			
		if(msgTmp == null || msgTmp.length < 2)
			return;
		if(msgTmp[0] == null || msgTmp[0].trim().length() < 1)
			return;
		if(msgTmp[1] == null || msgTmp[1].trim().length() < 1)
			return;
		
			String tmp = msgTmp[0];
		if(tmp.trim().equals("WOUT")){ // 종료
			
			AlertDialog.Builder ad = new AlertDialog.Builder(activity);
			ad.setTitle("알림");
			ad.setMessage(msgTmp[1]);
			ad.setNeutralButton("확인", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					activity.getConnect().logout();					
				}
			});
			ad.show();
			
		}
		
		else if(tmp.trim().equals("WMSG")){ // 서버 메세지
			activity.showToastMessage(msgTmp[1]);
		}
		
		}
	}

	/**
	 * 사용자 API
	 * @param mc
	 */
	public void startCustomFormTrack(AxisCustom mc) {
        // The map is created on first use; later registrations synchronise on it.
        if(customTrackers == null)
            customTrackers = new HashMap<String, ArrayList<AxisCustom> >();

        synchronized (customTrackers) {
            // Keyed by simple class name with no duplicate check, so registering one instance
            // twice stores it twice.
            String formName = mc.getClass().getSimpleName();
            ArrayList<AxisCustom> forAr = customTrackers.get(formName);
            if(forAr == null)
                forAr = new ArrayList<AxisCustom>();
            forAr.add(mc);
            customTrackers.put(formName,forAr);
        }
	}

    public void startCustomObjectFormTrack(AxisForm mf)
    {
        if(objectTrackers == null)
            objectTrackers = new HashMap<String, ArrayList<AxisForm> >();

        synchronized (objectTrackers) {
            // Mirrors startCustomFormTrack for AxisForm objects, in objectTrackers.
            String formName = mf.getClass().getSimpleName();
            ArrayList<AxisForm> forAr = objectTrackers.get(formName);
            if(forAr == null)
                forAr = new ArrayList<AxisForm>();
            forAr.add(mf);
            objectTrackers.put(formName, forAr);
        }
    }

	/**
	 * 사용자 API
	 * @param mc
	 */
	public void stopCustomFormTrack(AxisCustom mc) {
		// The key is the canonical class name with its first 12 characters dropped. customTrackers
		// must already exist from an earlier start call, or the synchronized block throws.
		String formName = mc.getClass().getCanonicalName().substring(12);
		
        synchronized (customTrackers) {
            ArrayList<AxisCustom> forAr = customTrackers.get(formName);

            // 삭제
            if(forAr != null){
            	for(int i=0;i<forAr.size();i++){
            		AxisCustom ac = (AxisCustom) forAr.get(i);
            		// Matches by identity and removes only the first occurrence.
            		if(ac == mc){
            			forAr.remove(i);
            			break;
            		}
            	}
            	int size = forAr.size();
            	
            	// An emptied list removes its key, so trackingCustomForms then returns null for
            	// that name.
            	if(size == 0){
            		customTrackers.remove(formName);
            	}
            }
        }
	}

    public void stopCustomObjectTrack(AxisForm mf)
    {
        // Same key derivation and removal as stopCustomFormTrack, applied to objectTrackers.
        String formName = mf.getClass().getCanonicalName().substring(12);
        synchronized (objectTrackers)
        {
            ArrayList<AxisForm> forAr = objectTrackers.get(formName);
            // 삭제
            if(forAr != null){
                for(int i=0;i<forAr.size();i++){
                    AxisForm ac = (AxisForm) forAr.get(i);
                    if(ac == mf){
                        forAr.remove(i);
                        break;
                    }
                }
                int size = forAr.size();

                if(size == 0){
                    objectTrackers.remove(formName);
                }
            }
        }
    }


	/**
	 * trackingCustomForms
	 * @param formName
	 * @return
	 */
	public ArrayList<AxisCustom> trackingCustomForms(String formName) {
		// Needs a prior startCustomFormTrack call, since the map is created only there.
		ArrayList<AxisCustom> forAr = customTrackers.get(formName);

		//복사본 만들어 주어야 함.
		if(forAr != null && forAr.size() >= 0){
			// A new list is returned, so callers can iterate while instances are registered or
			// removed; null means no entry for that name.
			ArrayList<AxisCustom> newAr = new ArrayList<AxisCustom> ();
			for(AxisCustom ac : forAr){
				newAr.add(ac);
			}

			return newAr;
		}
		else{
			return null;
		}
	}

    public ArrayList<AxisForm> trackingCustomObjects(String formName)
    {
        // Returns the live list, not a copy, or null when nothing is tracked under that name.
        return objectTrackers.get(formName);
    }

	/**
	 * 폼 이름에 해당 하는 화면 타입얻기
	 * @param formName
	 * @return
	 */
	public int typeForFormName(String formName) {
		// Names starting with "HH" or "HM", or exactly four characters long, give 1 and all others
		// 2. Example: "HH200000", "HMx" and "8600" give 1, while "LoginView" and "RtsContractView"
		// give 2. A name shorter than two characters makes substring throw.
		return (formName.substring(0,2).equals("HH") || formName.substring(0,2).equals("HM") || formName.length() == 4)?1:2;

	}
}
