/*
 * Steps through an ordered list of connection steps numbered 0 to 23, each with an enabled flag
 * chosen by initStep. setNextStep moves currentStep forward past disabled steps. isFinished turns
 * true once currentStep reaches STEP_FINAL_COUNT. initStep must run before setNextStep, because
 * stepEnabled stays null until then. The public m_b flags are shared state for callers; initStep
 * resets only m_bFirstConnect and m_bPushMode.
 */
package app.connection;

/**
 * 접속 단계 정의 클래스
 */
public class ConnectionSteps {

    public static final int STEP_START = 0;
    public static final int STEP_GLB_SERVER = 1; //### [protocol NO 1] Global Server  서버 접속
    public static final int STEP_GLB_TR_REQUEST = 2; //### [protocol NO 2] Global Server 서버 설정값 요청
    public static final int STEP_SERVER_SETTING = 3; //### [protocol NO 3] 서버설정값 configure
    public static final int STEP_TR_SERVER = 4;
    public static final int STEP_FORGERY = 5;
    public static final int STEP_VERSION = 6;
    public static final int STEP_VERSION_CHECK = 7;
    public static final int STEP_ASSET = 8; // ASSET request
    public static final int STEP_ASSET_DOWNLOAD = 9; // ASSET update
    public static final int STEP_ASSET_DISCONNECT = 10; // ASSET disconnect
    public static final int STEP_NOTICE_REQUEST = 11;
    public static final int STEP_NOTICE_SHOW = 12;
    public static final int STEP_CHECKKEY = 13;
    public static final int STEP_LOGIN = 14;
    public static final int STEP_CLOUD = 15;
    public static final int STEP_PUSH = 16;
    public static final int STEP_PUSH_CHECK = 17;
    public static final int STEP_PUSH_SAVE = 18;
    public static final int STEP_PATTERN = 19;
    public static final int STEP_START_GOOGLE_IN_APP = 20;
    public static final int STEP_SEND_PURCHASE_LIST = 21;
    public static final int STEP_PURCHASE_LIST = 22;
    public static final int STEP_END = 23;
    /**
     * Used as the array length and as the terminal value of currentStep, not as a step.
     */
    public static final int STEP_FINAL_COUNT = 24;

    /**
     * Indexed by the STEP_ constants; allocated fresh on every initStep call.
     */
    private boolean[] stepEnabled = null;
    private int currentStep = STEP_START;

    public boolean m_bFirstConnect = true;
    public boolean m_bReConnect = false;
    public boolean m_bStartConnect = false;
    public boolean m_bLogout = false;
    public boolean m_bPushMode = false;

    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * Resets to STEP_START. Both modes disable the global-server, forgery and pattern steps. Push
     * mode also disables notice request and show and the three purchase steps.
     */
    public void initStep(boolean _pushMode) {

        currentStep = STEP_START;
        m_bFirstConnect = true;

        stepEnabled = new boolean[STEP_FINAL_COUNT];

        m_bPushMode = _pushMode;
        if (_pushMode) { // push 진입일 때와 아닐 때
            stepEnabled[STEP_START] = true;
            stepEnabled[STEP_GLB_SERVER] = false;
            stepEnabled[STEP_GLB_TR_REQUEST] = false;
            stepEnabled[STEP_SERVER_SETTING] = false;
            stepEnabled[STEP_TR_SERVER] = true;
            stepEnabled[STEP_FORGERY] = false;
            stepEnabled[STEP_VERSION] = true;
            stepEnabled[STEP_VERSION_CHECK] = true;
            stepEnabled[STEP_ASSET] = true;
            stepEnabled[STEP_ASSET_DOWNLOAD] = true;
            stepEnabled[STEP_ASSET_DISCONNECT] = true;
            stepEnabled[STEP_NOTICE_REQUEST] = false;
            stepEnabled[STEP_NOTICE_SHOW] = false;
            stepEnabled[STEP_CHECKKEY] = true;
            stepEnabled[STEP_LOGIN] = true;
            stepEnabled[STEP_CLOUD] = true;
            stepEnabled[STEP_PUSH] = true;
            stepEnabled[STEP_PUSH_CHECK] = true;
            stepEnabled[STEP_PUSH_SAVE] = true;
            stepEnabled[STEP_PATTERN] = false;
            stepEnabled[STEP_START_GOOGLE_IN_APP] = false;
            stepEnabled[STEP_SEND_PURCHASE_LIST] = false;
            stepEnabled[STEP_PURCHASE_LIST] = false;
        } else {
            stepEnabled[STEP_START] = true;
            stepEnabled[STEP_GLB_SERVER] = false;
            stepEnabled[STEP_GLB_TR_REQUEST] = false;
            stepEnabled[STEP_SERVER_SETTING] = false;
            stepEnabled[STEP_TR_SERVER] = true;
            stepEnabled[STEP_FORGERY] = false;
            stepEnabled[STEP_VERSION] = true;
            stepEnabled[STEP_VERSION_CHECK] = true;
            stepEnabled[STEP_ASSET] = true;
            stepEnabled[STEP_ASSET_DOWNLOAD] = true;
            stepEnabled[STEP_ASSET_DISCONNECT] = true;
            stepEnabled[STEP_NOTICE_REQUEST] = true;
            stepEnabled[STEP_NOTICE_SHOW] = true;
            stepEnabled[STEP_CHECKKEY] = true;
            stepEnabled[STEP_LOGIN] = true;
            stepEnabled[STEP_CLOUD] = true;
            stepEnabled[STEP_PUSH] = true;
            stepEnabled[STEP_PUSH_CHECK] = true;
            stepEnabled[STEP_PUSH_SAVE] = true;
            stepEnabled[STEP_PATTERN] = false;
            stepEnabled[STEP_START_GOOGLE_IN_APP] = true;
            stepEnabled[STEP_SEND_PURCHASE_LIST] = true;
            stepEnabled[STEP_PURCHASE_LIST] = true;
        }
        // STEP_END is enabled in both modes, so progress always passes through it before
        // finishing.
        stepEnabled[STEP_END] = true;
    }

    public boolean isFinished() {
        return (currentStep >= STEP_FINAL_COUNT);
    }

    /**
     * There is no range check; any value of 24 or more makes isFinished true.
     */
    public void setCurrentStep(int _x) {
        currentStep = _x;
    }

    /**
     * Passing false leaves the step unchanged. With true, n grows while currentStep+n is disabled.
     * For example, from STEP_START, steps 1 to 3 are disabled, so it lands on 4, STEP_TR_SERVER.
     * In push mode from STEP_PUSH_SAVE (18), steps 19 to 22 are skipped and it lands on 23. From
     * STEP_END, n stays 1 and currentStep becomes 24, which is finished.
     */
    public void setNextStep(boolean _next) {
        int n = _next ? 1 : 0;
        if (n != 0) {

            for (int i = currentStep; i < STEP_FINAL_COUNT; i++) {
                // Stops before indexing past the array; once stopped, the last n is still added,
                // which can push currentStep to STEP_FINAL_COUNT.
                if (currentStep + n >= STEP_FINAL_COUNT) break;

                if (!stepEnabled[currentStep + n]) n++;
            }

            currentStep += n;
        }
    }
}
