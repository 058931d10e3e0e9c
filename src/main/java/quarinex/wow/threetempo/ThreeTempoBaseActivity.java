/*
 * Base activity that provides shared helpers for screen measurement, messages, the push badge, the
 * progress dialog, video, PDF viewing and root detection. Display measurements start from the
 * default display. Phones subtract the status bar height, and tablets do so unless getScreenType
 * reports equal bar heights; getRatioH and getRatioW then divide the result by fixed divisors. The
 * push badge count is kept in axRepository under the ThreeTempo resource path, and each change is
 * broadcast with the new total. Progress display goes through one lazily created LoadingDialog and
 * a counter, so calls to showProgressDialog and hideProgressDialog are meant to pair up. Every
 * method marked @Override here returns null, false or 0, or does nothing.
 */
package quarinex.wow.threetempo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.anytime.AnyTimeFacade;
import app.bytes.LoadingDialog;
import app.config.ConfigManager;
import app.connection.ConnectFlow;
import app.landscape.ScreenManager;
import app.landscape.ScreenManager.ViewSlot;

import axis.common.util.axRepository;
import axis.custom.MenuBar;
import axis.custom.SideView;

import java.io.File;
import java.util.ArrayList;

/**
 * 3Tempo 베이스 Activity.
 */
public class ThreeTempoBaseActivity extends Activity implements ServiceHost {

    /**
     * String form of the external storage directory, built by concatenating the File with an empty
     * string.
     */
    public static final String ROOT_PATH = "" + Environment.getExternalStorageDirectory();

    /**
     * checkRooting reads this only when launching su fails. The constants it names are
     * compile-time constants, so they already hold their values when this instance field is
     * initialized, even though they are declared below it.
     */
    public String[] RootFilesPath = new String[]{ROOTING_PATH_1, ROOTING_PATH_2,
            ROOTING_PATH_3, ROOTING_PATH_4};

    public static final String ROOTING_PATH_1 = "/system/bin/su";
    public static final String ROOTING_PATH_2 = "/system/xbin/su";
    public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
    public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";
    /**
     * Integer codes from 101 to 125 that identify requests. Each value is distinct and 108 is not
     * assigned, so a new code must avoid the existing numbers.
     */
    final public static int SHOW_DIALOG_RECONNECT = 101;
    final public static int CONNECT_WIAT = 102;        //연결 대기 다이얼로그.
    final public static int SHOW_TOAST_RTS_CONTRACT = 103;
    final public static int CLOSE_TOAST_RTS_CONTRACT = 104;
    final public static int EXIT_PROGRAM = 105;                                //프로그램 종료
    final public static int SHOW_NORMAL_DIALOG = 106;                        //일반 Dialog 보여줌.
    final public static int SHOW_NORMAL_TOAST = 107;                        //일반 Toast 보여줌.
    final public static int BACK_PRESSED = 109;                                //백키
    final public static int SHOW_DIALOG_NOT_CONNECT = 110;        //연결안됨.
    final public static int BUY_VOUCHER = 111;                                //바우처 구매
    final public static int SCREEN_CHANGE_BY_LOGIN_LEVEL = 112;                        //로그인 레벨에 따라 화면 변경.
    final public static int SHOW_LAND_SCREEN = 113;                                //동영상 가로모드 화면 보여줌.
    final public static int SHOW_PORTRAIT_SCREEN = 114;                                //동영상 세로모드 화면 보여줌.
    final public static int SHOW_PUSH_VIEW = 115;                        //투자어시 푸쉬
    final public static int CHANGE_MAIN_VIEW = 116;                                //메인뷰 변경
    final public static int CONNECT_NOTIFY = 117;                                //connectnotify 함수 호출

    final public static int START_CONNECT = 118;                                //접속 시도하는 시점
    final public static int MOVE_FOREGROUND = 119;                                        //앱 포그라운드로 이동
    final public static int CONNECT_GOOGLE_IN_APP = 120;                                //Google계정 기반 아이템 목록 요청하는 시점
    final public static int ACTION_DIAL = 121;                                //DIAL
    final public static int SHOW_PDF_FILE = 122;                                //SHOW PDF FILE
    final public static int REFRESH = 123;                                //REFRESH
    final public static int UUID_LOAD_FAIL = 124;                                //UUID를 읽는 데 실패한 경우
    final public static int PUSH_ERROR_RESUME = 125;

    /**
     * Repository name passed to axRepository.getInstance when the badge count is read or stored.
     */
    public final static String strResourcePath = "ThreeTempo";
    public final static String strPaletteFileName = "PALETTE.INI";
    public final static String strFirstFormMenuIndex = "8600";

    protected Handler mainHandler = null;

    protected MenuBar menuBar = null;
    protected SideView sideView = null;

    /**
     * Created on the first showProgressDialog call and reused afterwards. progressCount tracks
     * open shows and is never left below 0.
     */
    private LoadingDialog progressDialog = null;
    private int progressCount = 0;


    /**
     * Nothing in this class assigns these, so getRatioHeight and getRatioWidth return 0.0f until
     * they are set. getRatioH and getRatioW compute their ratios fresh instead.
     */
    protected float ratioHeight = 0.0f;
    protected float ratioWidth = 0.0f;

    protected ViewGroup mainViewGroup = null;

    /**
     * 상,하단 Bar 진입 가능여부 판단.
     *
     * @return 1: 진입불가 | 2: 진입가능 | 0: 상태바와 내비게이션바 높이가 같음.
     */
    private int getScreenType() {

        // Float division: a 1080-pixel short side at 420 dpi gives 1080 / 420 ≈ 2.57, so fractions
        // are kept.
        final float smallestWidth = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) /
                (float) getResources().getDisplayMetrics().densityDpi;

        int statusBarHeight = 0;

        // A missing resource gives id 0, which leaves the height at 0. If both lookups fail, the
        // heights match and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        int navigationBarHeight = 0;
        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) navigationBarHeight = getResources().getDimensionPixelSize(resourceId);

        // 진입 불가
        if (smallestWidth <= 2) {
            return 1;
        }
        // 진입 가능
        if (statusBarHeight != navigationBarHeight) {
            return 2;
        }
        return 0;
    }

    /**
     * 일반 Toast 생성 및 출력
     *
     * @param message 표시할 내용
     */
    public void showToastMessage(String message) {
		// Uses the application context, so the toast does not depend on this activity's window. It
		// is centered on screen and uses the short duration.
		Toast toast =
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

    }

    /**
     * 알림 Dialog 생성 및 출력
     */
    public void showMessageBox(String sMessage) {
        // The builder takes the activity itself, because a dialog needs an activity window. The OK
        // button only dismisses the dialog and runs no other callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("알림");
        builder.setMessage(sMessage);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // 창 띄우기
        builder.show();
    }

    @Override
    public ConfigManager getConfigure() {
        // Each overridden ServiceHost accessor here returns null, so any caller that uses this
        // base class directly must check for null.
        return null;
    }

    @Override
    public AnyTimeFacade getExternal() {
        return null;
    }

    @Override
    public ConnectFlow getConnect() {
        return null;
    }

    @Override
    public ScreenManager getManagementScreen() {
        return null;
    }

    /**
     * Returns the application context, not the activity, so it is not suited to showing dialogs.
     */
    public Context getContext() {
        return getApplicationContext();
    }

    public MenuBar getMenuBarInstance() {
        return menuBar;
    }

    public SideView getSideViewInstance() {
        return sideView;
    }

    public void setBackgroundColor(int sColor) {
        getWindow().getDecorView().setBackgroundColor(sColor);
    }

    /**
     * On tablets, getScreenType decides whether the status bar is subtracted; phones always
     * subtract it. Example: a 1080x1920 phone with a 63-pixel status bar gives Rect(0, 0, 1080,
     * 1857).
     */
    public Rect getDisplayRect(boolean bMenu) {
        if (isTablet()) {
            Rect rectgle = new Rect();
            Window window = getWindow();
            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

            // Type 0 means the status and navigation bars have equal heights, and the full display
            // size is returned. Types 1 and 2 both subtract the status bar.
            if (getScreenType() == 0) {
                return new Rect(0, 0, d.getWidth(), d.getHeight());
            } else {
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

                int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

                return new Rect(0, 0, d.getWidth(), d.getHeight() - statusBarHeight);
            }
        } else {
            Rect rectgle = new Rect();
            Window window = getWindow();
            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            return new Rect(0, 0, d.getWidth(), d.getHeight() - statusBarHeight);
        }
    }

    public void addPushBadge() {
        // The count is stored as a string. Null or blank counts as 0, so the first call stores
        // "1", while a non-numeric value makes parseInt throw NumberFormatException.
        String sCount = axRepository.getInstance(strResourcePath).getValue("SAVE_KEY", "INVEST_ASSISTANT", "INVEST_ASSISTANT_COUNT");
        int iCount = 0;

        if (sCount != null && sCount.trim().length() > 0) iCount = Integer.parseInt(sCount);
        iCount += 1;

        axRepository.getInstance(strResourcePath).setValue("SAVE_KEY", "INVEST_ASSISTANT", "INVEST_ASSISTANT_COUNT", String.format("%d", iCount));
        setPushBadge(iCount);

    }

    public void clearPushBadge() {
        axRepository.getInstance(strResourcePath).setValue("SAVE_KEY", "INVEST_ASSISTANT", "INVEST_ASSISTANT_COUNT", "0");
        setPushBadge(0);
    }

    /**
     * Broadcasts the given total, not a change, and identifies this component by its package and
     * class name.
     */
    public void setPushBadge(int sCount) {

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", getComponentName().getPackageName());
        intent.putExtra("badge_count_class_name", getComponentName().getClassName());
        intent.putExtra("badge_count", sCount);
        sendBroadcast(intent);
    }

    public boolean isTablet() {
        // Masking with the xlarge bit and comparing gives true only for extra-large screens.
        // Small, normal and large layouts all return false.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * The counter rises only when this call actually shows the dialog. A call made while the
     * dialog is already showing, or while the activity is finishing, changes nothing.
     */
    public void showProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(this);
        }
        if (progressDialog != null && progressDialog.isShowing() == false &&
                !isFinishing()) {
            progressCount++;
            progressDialog.show();
        }
    }

    /**
     * Decrements first, clamps at 0, then dismisses once the count is below 1. Because the count
     * rises only when the dialog is newly shown, one hide usually closes it. If the dialog was
     * closed some other way and shown again, the count can exceed 1 and needs matching hides.
     */
    public void hideProgressDialog() {
        progressCount--;
        if (progressCount < 0)
            progressCount = 0;

        if (progressDialog != null && progressCount < 1) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressDialog() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showExitDialog() {

    }

    public void showLandVideo(boolean bLive, String sImageUrl, String sVideoUrl) {
        // Targets the video activity by explicit package and class name. The three extras carry
        // the live flag and the image and video URLs under these exact keys.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("quarinex.wow.threetempo", "quarinex.wow.threetempo.LandVideoActivity");

        // CLEAR_TOP with SINGLE_TOP clears activities above a running instance and delivers the
        // intent to it instead of starting another. NO_HISTORY keeps the new activity out of the
        // back stack once the user leaves it. NO_USER_ACTION suppresses this activity's
        // onUserLeaveHint.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        intent.putExtra("LIVE", bLive);
        intent.putExtra("IMAGE_URL", sImageUrl);
        intent.putExtra("VIDEO_URL", sVideoUrl);

        startActivity(intent);
    }

    public void setSubViewVisible(ViewSlot index) {

    }

    /**
     * Side View 해제 관련 함수.
     */
    public void hideSideView(final int subViewIndex, final boolean bVertical) {

    }

    /**
     * Side View 설정 함수.
     *
     * @param subViewIndex SubView Index 값.
     * @param sCode        코드 값.
     */
    public void showSideView(final int subViewIndex, final String sCode) {

    }

    /**
     * 스택 내에 SubView 사용 화면이 있는 지를 확인해주는 함수.
     *
     * @param nSubViewIndex SubView Index
     * @return boolean
     */
    public boolean isSideViewScreenUse(final int nSubViewIndex) {

        return false;
    }

    //service host
    @Override
    public void receiveUserInfo(int id, String key) {

    }

    @Override
    public boolean requestUserInfoByBool(int id) {
        return false;
    }

    @Override
    public int requestUserInfoByInt(int id) {
        return 0;
    }

    @Override
    public String requestUserInfo(int id) {
        return null;
    }

    @Override
    public String requestConnectInfo(int id) {
        return null;
    }

    @Override
    public void connectNotify(int id, ArrayList<String> list) {

    }

    @Override
    public void requestOrder(int id, Object list, ArrayList<String> list2) {

    }

    public void showPdfView(String strPdfFileName) {
        // The file is looked up under external storage at ThreeTempo/tab/<name> and opened by any
        // app that handles application/pdf. NEW_TASK starts the viewer in its own task, and the
        // file's existence is not checked first.
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            Uri uri = Uri.fromFile(new File(path + "/ThreeTempo" + "/tab/" + strPdfFileName));
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
            pdfIntent.setDataAndType(uri, "application/pdf");

            startActivity(pdfIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tablets use the full display height and phones the height minus the status bar; the result
     * is divided by 923. Example: a 1920-pixel phone with a 63-pixel status bar gives 1857 / 923 ≈
     * 2.01.
     */
    public float getRatioH(boolean bMenu) {

        float sResult = 0.0f;

        if (isTablet()) {
            Rect rectgle = new Rect();
            Window window = getWindow();
            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

            sResult = d.getHeight();
        } else {
            Rect rectgle = new Rect();    // Rectangle 값을 저장할 객체
            Window window = getWindow();  // 현재 Activity 의 Window 객체를 관리하는 매니저를 얻어옵니다.

            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            sResult = d.getHeight() - statusBarHeight;
        }

        return sResult / (float) 923;
    }


    /**
     * Both branches use the full display width, divided by 540, so a 1080-pixel-wide display gives
     * 2.0.
     */
    public float getRatioW(boolean bMenu) {
        float sResult = 0.0f;
        if (isTablet()) {
            Rect rectgle = new Rect();
            Window window = getWindow();
            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

            sResult = d.getWidth();
        } else {
            Rect rectgle = new Rect();    // Rectangle 값을 저장할 객체
            Window window = getWindow();  // 현재 Activity 의 Window 객체를 관리하는 매니저를 얻어옵니다.

            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

            sResult = d.getWidth();
        }

        return sResult / (float) 540;
    }

    public float getRatioHeight() {
        return ratioHeight;
    }

    public float getRatioWidth() {
        return ratioWidth;
    }

    public ViewGroup getMainViewGroup() {
        return mainViewGroup;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }


    /**
     * Returns true if either test finds su. The exec test comes first, and the file test runs only
     * when it fails.
     */
    public boolean checkRooting() {
        boolean rooted = false;
        // 루팅 명령어 체크
        try {
            // Succeeds when an su binary can be launched. If none is found, exec throws and the
            // file check below runs. The started process is then destroyed.
            Process process = Runtime.getRuntime().exec("su");
            rooted = true;
            process.destroy();
        } catch (Exception e) {
            rooted = false;
        }
        // su 파일이 있는지 여부 체크
        if (!rooted) {
            // Runs only if exec failed. Each entry in RootFilesPath is an absolute system path, and
            // these are the paths actually tested.
            if (anyFileExists(toFiles(RootFilesPath))) {
                rooted = true;
            }
        }
        return rooted;
    }

    /**
     * Maps each path string to a File in the same order, one to one. An empty array gives an empty
     * result.
     */
    private File[] toFiles(String[] rootingPath) {
        File[] array = new File[rootingPath.length];
        for (int i = 0; i < rootingPath.length; i++) {
            array[i] = new File(rootingPath[i]);
        }
        return array;
    }

    /* 해당경로의 파일이 파일인지 유무 여부 return */
    private boolean anyFileExists(File... files) {

        // Null entries are skipped, and the loop stops at the first path that exists as a regular
        // file, so a directory at a listed path does not count. An empty array gives false.
        boolean isExist = false;

        for (File file : files) {
            if (file == null) {
                isExist = false;
            } else {
                if (file.exists() && file.isFile()) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }
}
