/*
 * Raises a one-shot or repeating timer tick as object event 103. A java.util.Timer counts ticks on
 * its own thread and posts each one to mHandler, which passes it to OnObjectEvent. Interval,
 * repeat flag and repeat count come from the layout data or the lu_ setters; the interval is read
 * at lu_start, while the flag and count are read on every tick. lu_start, lu_stop and stopTimer
 * share m_pTimer under the object lock, and a finished run cancels its own timer.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/********************************************************************
 AXTIMER 
********************************************************************/
public class axTimer extends AxisForm {

    private final static String KEY_INTERVALTIME = "IntervalTime(ms)";                            /*	DATA 명	*/
    private final static String KEY_REPEAT = "Repeat";

    private final static String KEY_REPEATCOUNT = "RepeatCount";

    private Timer m_pTimer = null;

    /**
     * Used as both the first delay and the period, in ms. Timer.schedule throws
     * IllegalArgumentException for a period of 0 or less, so the interval must be positive before
     * lu_start.
     */
    private int m_nInterval = 0;                /* 주기 */
    private int m_nRepeatCount = 0;                /* 반복할 횟수 */
    /**
     * Incremented on the Timer thread once per tick and reset by lu_start.
     */
    private int m_nCurrentCount = 0;                /* 현재 반복된 횟수 */

    private boolean m_bRepeat = false;            /* 반복여부 */

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the form, so
     * sendEvent runs on that thread rather than on the Timer thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sendEvent(msg);
        }
    };

    public axTimer(Context context, foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);

        setProperties(prop);
    }

    @Override
    public void free() {
        // Cancels any running timer and drops queued ticks so no ticks arrive after free.
        lu_stop();
        mHandler.removeMessages(103);
    }

    private void sendEvent( Message msg )
    {
        OnObjectEvent(msg, this);
    }

    @Override
    public void clear() {

    }



    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public String getData() {
        return null;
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
    public String getItemData(int rowIndex, int columnIndex) {
        return null;
    }

    @Override
    public Rect getRect(boolean getRootRect) {
        return null;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void insert(int a_insertPos, String rowdata) {

    }


    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void pushData(String rowdata) {

    }

    @Override
    public void pushItemData(String rowdata, int rowIndex, int columnIndex) {

    }

    @Override
    public void pushObject(String objectName, ArrayList<AxisPush> arrSyncAxisPush, AxisPush clearAxisPush) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void remove(int RowIndex) {

    }

    @Override
    public void setAllData(String params) {

    }

    @Override
    public void setBackColor(long color) {

    }

    @Override
    public void setData( String code, boolean isParentSet) {

    }

    @Override
    public void setData(byte[] data, int extraCode, int extraCodeValue) {

    }

    @Override
    public void setDomino() {

    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void setFocus() {

    }

    @Override
    public void setGridHeader(String sText) {

    }

    @Override
    public void setItemData(String str, int row, int col, boolean isEdit) {

    }

    @Override
    public void setLayout(Rect rect, boolean setVisible) {

    }

    @Override
    public void setRect(Rect rect) {

    }

    @Override
    public void setTextColor(long textColor) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void timeout(int Timerid) {

    }

    /**
     * 생성시 설정
     *
     * @param prop
     *            - Layout
     */
    public void setProperties(foLayoutProperties prop) {
        // Parses "Key=value" pairs split on ':'. Keys must match exactly, values are trimmed, and
        // pairs with a missing or blank value are skipped;
        // "IntervalTime(ms)=500:Repeat=true:RepeatCount=3" sets 500, true and 3. Repeat is true
        // only for "true" in any case. A bad number stops parsing at that pair and keeps earlier
        // values. m_data must be non-null, since only NumberFormatException is caught.
        try {
            String[] keys = prop.m_data.split(":");

            for (int i = 0; i < keys.length; i++) {
                String[] sub_keys = keys[i].split("=");

                //빈값예외처리
                if ((sub_keys.length < 2) || (sub_keys[1] == null) || (sub_keys[1].trim().length() < 1)) continue;

                if (sub_keys[0].equals(KEY_INTERVALTIME)) m_nInterval = Integer.parseInt(sub_keys[1].trim());
                else if (sub_keys[0].equals(KEY_REPEAT)) m_bRepeat = Boolean.parseBoolean(sub_keys[1].trim());
                else if (sub_keys[0].equals(KEY_REPEATCOUNT)) m_nRepeatCount = Integer.parseInt(sub_keys[1].trim());
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /********************************************************************
     AXTIMER 어댑터
     ********************************************************************/
    public void lu_TMSetInterval(int interval)     { lu_setInterval(interval); }
    /**
     * These lu_TM methods forward to the matching lu_ methods under other names and add no logic.
     */
    public void lu_TMSetRepeat(boolean bRepeat)    { lu_setRepeat(bRepeat); }
    public void lu_TMSetRepeatCount(int repeat)    { lu_setRepeatCount(repeat); }
    public void lu_TMStart()                       { lu_start(); }
    public void lu_TMStop()                        { lu_stop(); }
    public boolean lu_TMisRunning()                { return lu_isRunning(); }

    /**
     * 타이머가 유효하면 True, 아니면 False
     */
    public boolean lu_isRunning() {
        // True from lu_start until lu_stop, or until a finished run clears m_pTimer through
        // stopTimer.
        return m_pTimer != null;
    }

    /**
     * 주기를 설정
     *
     * @param interval
     *            - 주기(ms)
     */
    public void lu_setInterval(int interval) {
        m_nInterval = interval;
    }

    /**
     * 반복 여부 설정
     *
     * @param repeat
     *            - true 반복, false 1회
     */
    public void lu_setRepeat(boolean repeat) {
        m_bRepeat = repeat;
    }

    /**
     * 반복 횟수를 설정
     *
     * @param count
     *            - 0이면 무한 반복, 그 이상이면 n회 만큼 반복됨
     */
    public void lu_setRepeatCount(int count) {
        // The count is compared on every tick, so a change takes effect while the timer runs. A
        // count at or below the ticks already done stops the timer at the next tick.
        m_nRepeatCount = count;
    }

    /**
     * 타이머를 시작한다.
     */
    public synchronized void lu_start() {
        // The count resets before the old timer is cancelled. Both methods are synchronized on
        // this form, so lu_stop runs under the same lock.
        m_nCurrentCount = 0;

        // 기존 타이머 중지
        lu_stop();

        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                m_nCurrentCount++;

                // 1회 반복이 끝났음을 알림
                Message msg = new Message();
                msg.what = 103;
                mHandler.sendMessage(msg);

                // 반복여부 체크
                if (!m_bRepeat) {
                    // stopTimer receives this run's own timer, not m_pTimer, so it cancels the
                    // right timer even if lu_start has replaced it in between.
                    stopTimer(timer);
                    return;
                }

                // 반복횟수 체크
                if (m_nRepeatCount > 0 && m_nRepeatCount <= m_nCurrentCount) {
                    stopTimer(timer);
                    return;
                } // if
            } // run
        }; // TimerTask
        m_pTimer = timer;
        m_pTimer.schedule(task, m_nInterval, m_nInterval);

    }

    /**
     * 타이머를 중지한다.
     */
    public synchronized void lu_stop() {
        if (m_pTimer != null) {
            // A finished run stops its own timer through stopTimer. Nulling makes lu_isRunning
            // false.
            m_pTimer.cancel();
            m_pTimer = null;
        } // if
    }

    /**
     * Cancels the given timer but clears m_pTimer only if it still holds that timer, so an old run
     * that ends late cannot mark a newer timer as stopped.
     */
    private synchronized void stopTimer(Timer timer) {
        timer.cancel();
        if (m_pTimer == timer) m_pTimer = null;
    }
}
