/*
 * Builds a home screen from a transparent FrameLayout and a form whose scroll view receives push
 * updates. The constructor posts a message so the form and its scroll view are attached afterwards
 * on the handler's looper. Pushes go to the scroll view once it exists, and free closes the form
 * and drops the references.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;
import axis.form.customs.axScrollView;

import app.bytes.TextUtils2;

import quarinex.wow.threetempo.MainActivity;

public class HomeView extends AxisCustom {
	
	private static final String FORMNAME = "HH230000";		
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	private int m_nFormIndex = -1; //폼을 생성해서 반환 받은 인덱스 값
	
	private FrameLayout m_SubView = null;                    // View 생성 시 줄 전체 View
	private Rect m_Rect = null;                              // View 생성 시 크기를 받을 저장 변수 
	private Handler m_pHandler = null;                       // 오브젝트들을 받기 위한 쓰레드 핸들러
	
	private static final String m_strScrollView = "ojScrollView";
	private axScrollView m_svScrollView = null;

	public HomeView(Context context, Rect rtSub) {
		super(context, rtSub);
		
		initialize();
		subViewSetting(context, rtSub);
		
		// Deferred so form creation runs after construction. m_SubView must already be set, or
		// getObjects returns early.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		
		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);
	}
	
	
	/*FormControlHandler ---------------------------------------------------------------------*/

	private void getObjects() {
		
		if(m_SubView == null) return;

		m_nFormIndex = m_custom.createView(m_Rect, m_SubView);
		m_custom.attachForm(m_nFormIndex, FORMNAME);

		// The scroll view is looked up by name in the attached form. Until this runs, or if the
		// lookup fails, pushes are dropped.
		m_svScrollView = (axScrollView) TextUtils2.getObject(m_custom, m_nFormIndex, m_strScrollView);
		
		return;
	}
	
	

	private void initialize() {
		// The handler binds to the looper of the constructing thread, so getObjects runs on that
		// thread.
		m_pHandler = new Handler() {
			public void handleMessage(Message msg) {
                  if (msg.what == HANDLER_KEY_CREATE_VIEW) {
                          getObjects();
                  }
			}
		};
	}



	/**************************************************************************************************************
	 * axis 상속 함수들
	 */
	
	/*최종 종료 시 호출되는 함수 */
	public void free() {
		m_custom.closeView(m_nFormIndex, m_SubView);
        m_SubView = null;
        // After this, onPush does nothing, and a create message still pending finds m_SubView null
        // and returns.
        m_svScrollView = null;
        
        MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}
	
	/* 해당 폼의 부모 Layout Object 를 넘겨주는 함수 */
	public android.view.View getView() {
		
		return m_SubView;
	}
	
	public void onAlert(java.lang.String category) {}
	public void onNotice(java.lang.String category) {}
	
	public void onPush(java.lang.String obj_name, java.util.ArrayList<AxisPush> arrPush, AxisPush push) {/*푸시에 해당 되는 경우*/
		if(m_svScrollView != null) {
			m_svScrollView.pushObject(obj_name, arrPush, push);
		}
	}
	
	
	public void onStream(AxisStream axStream, byte[] Data, int DataSize) {
			
	}
	
	public void onTrigger(java.lang.String area, java.lang.String field, int index) {}
	
	/* 처음 생성되었을 때 위치 및 초기화 값을 설정하는 부분*/
	public void subViewSetting(Context context, Rect rtSub) {
		
		m_Rect = rtSub;

		m_SubView = new FrameLayout(context);

		FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(m_Rect.width(), 
				m_Rect.height(), Gravity.TOP | Gravity.LEFT);
		lparams.topMargin = m_Rect.top;
		lparams.leftMargin = m_Rect.left;

		m_SubView.setLayoutParams(lparams);
		
		// 투명 배경
		m_SubView.setBackgroundColor((int)AxisColor.getColor(0x00000000L));
	}
	
	public void timeout(int timerID) {}

	public void trigger(java.lang.String keyCode, java.lang.String objName) {
		// Only a non-null key that is blank after trimming reaches the empty branch; every other
		// key is ignored.
		if(keyCode != null && keyCode.trim().length() < 1) {
			// 추후처리
		}
	}

}
