/*
 * Manages the side panels as one custom form. createScreen builds a panel for each index (search,
 * left, right or popup) and stores it in a map, and the other index-based methods look panels up
 * there to show, hide, retarget or message them, doing nothing when the index has no panel.
 * trigger receives named actions and routes them to the activity, to the screen manager or to the
 * left and right panels, and it keeps a count of open push popups. The constructor registers this
 * form with the screen manager's custom form tracking, and free removes that registration.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;
import axis.form.objects.axGridEx;

import app.bytes.TextUtils2;
import app.config.MenuInfo;
import app.landscape.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;

import quarinex.wow.threetempo.MainActivity;

public class SideView extends AxisCustom {

	public static final String METHOD_OPEN_PUSH_POPUP = "openPushPopup";
	public static final String METHOD_CLOSE_PUSH_POPUP = "closePushPopup";
	/**
	 * Goes up on each openPushPopup trigger and down on each closePushPopup trigger, and it is not
	 * clamped, so extra closes take it below zero.
	 */
	private int m_nPushPopupCount = 0;

	public final static String METHOD_SET_ORIENTATION_ENABLE = "setOrientationEnable";
	public final static String METHOD_MAP_CHANGE = "MapChange";
	public final static String METHOD_DELETE_MAP_HISTORY = "deleteMapHistory";
	public final static String METHOD_REFRESH = "refresh";
	public final static String METHOD_CREATE_LOGIN = "CreateLoginView";

	public final static String METHOD_CHANGE_MAIN_VIEW = "changeMainView";

	public static final int INDEX_SEARCH = 1; // 검색
	public static final int INDEX_LEFT = 2; // 좌측 메뉴
	public static final int INDEX_RIGHT = 3; // 우측 메뉴
	public static final int INDEX_POPUP = 4; // 푸시
	public static final int INDEX_ALL = 5; // all

	/**
	 * Panels keyed by the INDEX_ constants. Only createScreen adds entries and only removeScreen
	 * clears them.
	 */
	private HashMap<Integer, SideSubView> m_mapSideSubView = new HashMap<Integer, SideSubView>();

	private FrameLayout m_pSubView = null;

	private Context m_pContext = null;

	private axGridEx m_nHistoryList = null;

	public SideView(Context context, Rect rect) {
		super(context, rect);

		m_pContext = context;

		// 여기서 포커스 줘야함
		if (MainActivity.sharedActivity() != null)
			MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);

		initializeSubView();
	}

	// 종속 할 뷰 이닛
	private void initializeSubView() {
		m_pSubView = new FrameLayout(m_pContext);

		// Zero-size params at the top-left corner, and getView returns this container.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(0, 0, Gravity.TOP | Gravity.LEFT);
		param.setMargins(0, 0, 0, 0);
		m_pSubView.setLayoutParams(param);
	}

	public void changeView(int index, String form) {

		SideSubView view = m_mapSideSubView.get(index);
		if (view == null)
			return;

		// Gives the panel a new form: a new view key is created over the stored m_Rect, the given
		// form is attached to it, and the key overwrites m_nViewKey so later triggers reach the
		// new form.
		view.m_nViewKey = m_custom.createView(view.m_Rect, view);
		m_custom.attachForm(view.m_nViewKey, form);
	}

	/**
	 * Closes the left and right forms but leaves both panels in the map, so lookups and
	 * isScreenUse still find them.
	 */
	public void closeViewLR() {

		SideSubView left = m_mapSideSubView.get(INDEX_LEFT);
		if (left != null)
			m_custom.closeView(left.m_nViewKey, left);

		SideSubView right = m_mapSideSubView.get(INDEX_RIGHT);
		if (right != null)
			m_custom.closeView(right.m_nViewKey, right);
	}

	public FrameLayout createScreen(int index, Rect rect, Rect realRect, String form) {

		SideSubView view = null;

		if (index == INDEX_SEARCH) {
			view = new SideSearchView(m_pContext, m_custom);
		} else if (index == INDEX_LEFT) {
			view = new SideLeftView(m_pContext, m_custom);
		} else if (index == INDEX_RIGHT) {
			view = new SideRightView(m_pContext, m_custom);
		} else if (index == INDEX_POPUP) {
			view = new SidePopupView(m_pContext, m_custom);
		}

		// An index outside the four panel constants gives null and leaves the map unchanged, while
		// a known index replaces any panel already stored under it.
		if (view != null) {
			view.createScreen(rect, realRect, form);
			m_mapSideSubView.put(index, view);
		}
		return view;
	}

	public void deleteMenuUpdate(String menu) {

		// The cast holds because createScreen only stores a SideLeftView under INDEX_LEFT.
		SideLeftView view = (SideLeftView) m_mapSideSubView.get(INDEX_LEFT);
		if (view != null) {
			view.deleteMenuUpdate(menu);
		}
	}

	@Override
	public void free() {

		if (MainActivity.sharedActivity() != null)
			MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}

	public FrameLayout getLayout(int index) {
		FrameLayout layout = m_mapSideSubView.get(index);
		if (layout == null)
			return null;

		return layout;
	}

	public FrameLayout.LayoutParams getLayoutParams(int index) {
		SideSubView view = m_mapSideSubView.get(index);
		if (view == null)
			return null;

		return view.m_pParams;
	}

	public int getPushPopupCount() {
		return m_nPushPopupCount;
	}

	public SideSubView getScreenView(int index) {
		SideSubView view = m_mapSideSubView.get(index);
		return view;
	}

	public int getScreenViewKey(int index) {

		SideSubView view = m_mapSideSubView.get(index);
		return view == null ? -1 : view.m_nViewKey;
	}

	@Override
	public View getView() {
		return m_pSubView;
	}

	public void hideView(int index, Rect rect, boolean animate) {
		SideSubView view = m_mapSideSubView.get(index);
		if (view != null)
			view.hideView(rect, animate);
	}

	// 좌측 메뉴 버튼 초기화
	public void initMenuBtn() {

		SideLeftView view = (SideLeftView) m_mapSideSubView.get(INDEX_LEFT);
		if (view != null)
			view.initMenuBtn();
	}

	public boolean isScreenUse(int index) {
		// 사용하는지 체크
		SideSubView view = m_mapSideSubView.get(index);
		return view == null ? false : view.m_bUse;
	}

	@Override
	public void onAlert(String alert) {

	}

	@Override
	public void onNotice(String notice) {

	}

	@Override
	public void onPush(String category, ArrayList<AxisPush> vList, AxisPush msg) {

	}

	@Override
	public void onStream(AxisStream stream, byte[] buf, int id) {

	}

	@Override
	public void onTrigger(String action, String value, int nKey) {

	}

	public void removeScreen() {

		SideSubView view = null;
		// Every panel's form is closed before the map is cleared, so later lookups by index return
		// null.
		for (Integer index : m_mapSideSubView.keySet()) {
			view = m_mapSideSubView.get(index);
			m_custom.closeView(view.m_nViewKey, view);
		}

		m_mapSideSubView.clear();

	}

	public void setEnable(final int type, boolean enable) {
		SideSubView view = m_mapSideSubView.get(type);
		if (view == null)
			return;

		// A true argument hides the panel with GONE, and false shows it.
		view.setVisibility(enable ? View.GONE : View.VISIBLE);
	}

	public void setScreenUse(int index, boolean use) {
		SideSubView view = m_mapSideSubView.get(index);
		if (view != null)
			view.m_bUse = use;
	}

	public void setVisible(int type, boolean visible) {
		SideSubView view = m_mapSideSubView.get(type);
		if (view != null)
			view.setVisible(visible);
	}

	public void setVisible(boolean visible) {
		m_pSubView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showView(int index, Rect rect, String form) {
		SideSubView view = m_mapSideSubView.get(index);
		// The history grid is rebuilt first, so the right panel appears with the current list of
		// visits.
		if (index == INDEX_RIGHT)
			updateHistoryList();
		if (view != null)
			view.showView(rect, form);
	}

	@Override
	public void timeout(int timer) {

	}

	@Override
	public void trigger(String action, String value) {

		// Each action is checked by its own if rather than else-if, and since the constants are
		// distinct an action matches at most one of them.
		if (action.equals(METHOD_MAP_CHANGE)) {
			mapChange(value);
		}
		if (action.equals(METHOD_DELETE_MAP_HISTORY)) {
			MainActivity.sharedActivity().getManagementScreen().removeAllHistoryList();
			updateHistoryList();
		}
		if (action.equals(METHOD_REFRESH)) {

			SideSubView left = m_mapSideSubView.get(INDEX_LEFT);
			if (left != null)
				TextUtils2.triggerToForm(m_custom, left.m_nViewKey, METHOD_REFRESH, "");

			SideSubView right = m_mapSideSubView.get(INDEX_RIGHT);
			if (right != null)
				TextUtils2.triggerToForm(m_custom, right.m_nViewKey, METHOD_REFRESH, "");
		}
		if (action.equals(METHOD_SET_ORIENTATION_ENABLE)) {
			// Only the value "1" enables orientation changes, and any other value disables them.
			MainActivity.sharedActivity().setOrientationEnable(value.equals("1"));
		}
		if (action.equals(METHOD_CHANGE_MAIN_VIEW)) {
			MainActivity.sharedActivity().sendChangeMainView(value);
		}

		// 팝업 오픈
		if (action.equals(METHOD_OPEN_PUSH_POPUP)) {
			m_nPushPopupCount++;
		}
		// 팝업 종료
		if (action.equals(METHOD_CLOSE_PUSH_POPUP)) {
			m_nPushPopupCount--;

			// When the popup count falls below 1 (for example, one open followed by one close
			// leaves 0), the current menu index is read. If it is empty or equals "8500", message
			// 105 is sent to the main handler.
			if (m_nPushPopupCount < 1) {
				String menu = MainActivity.sharedActivity().getManagementScreen().getCurrMenuIndex();
				// 팝업 전체 종료시 현재 열려있는 메뉴가 로그인 화면이면 로그인창 다시 열기
				if ((menu != null && menu.length() < 1) || (menu != null && menu.equals("8500"))) {
					MainActivity.sharedActivity().getMainHandler()
							.sendEmptyMessage(105);
				}
			}

		}
	}

	// 현재 뷰에 snedTriggerToSubView
	public void triggerMethod(int index, String method, String param) {
		SideSubView view = null;
		// Any index below -1 sends the trigger to both the left and right panels. Otherwise only
		// INDEX_LEFT or INDEX_RIGHT is served, and other indexes are ignored.
		if (index < -1) {
			view = m_mapSideSubView.get(INDEX_LEFT);
			if (view != null)
				TextUtils2.triggerToForm(m_custom, view.m_nViewKey, method, param);

			view = m_mapSideSubView.get(INDEX_RIGHT);
			if (view != null)
				TextUtils2.triggerToForm(m_custom, view.m_nViewKey, method, param);
			return;
		}

		// 2-3만 사용하도록 추가
		if (index == INDEX_LEFT) {
			view = m_mapSideSubView.get(index);
			if (view != null)
				TextUtils2.triggerToForm(m_custom, view.m_nViewKey, method, param);

		} else if (index == INDEX_RIGHT) {
			view = m_mapSideSubView.get(index);
			if (view != null)
				TextUtils2.triggerToForm(m_custom, view.m_nViewKey, method, param);
		}
		return;
	}

	// 그리드 위젯 찾아와서 히스토리 새로 업데이트
	public void updateHistoryList() {
		// Looks up the HistoryList object in the right panel's form, and stops the update if the
		// lookup finds nothing.
		m_nHistoryList = (axGridEx) TextUtils2.getObject(m_custom, getScreenViewKey(INDEX_RIGHT),
				"HistoryList");
		if (m_nHistoryList == null)
			return;

		m_nHistoryList.clear();

		String strRow = "";
		// 현재 등록되어있는 메뉴 리스트
		HashMap<String, MenuInfo> menuList = MainActivity.sharedActivity().getConfigure()
				.getMenuList();
		// 방문한 메뉴 리스트
		ArrayList<MenuInfo> mapList = MainActivity.sharedActivity().getManagementScreen()
				.getFormList();

		// The loop stops one short of the end of the visited list, so the last entry is left out.
		// For example, visits A, B, C give rows for A and B, each made of the menu's configured
		// name, a tab, a space, a tab and the menu index.
		for (int i = 0; i < mapList.size() - 1; i++) {

			strRow = menuList.get(mapList.get(i).index).name + "\t \t" + mapList.get(i).index;
			m_nHistoryList.lu_insertRow(1L, strRow);
		}
	}

	private void mapChange(String form) {
		// Puts the given form into the screen manager's main slot.
		MainActivity.sharedActivity().getManagementScreen()
				.changeMainView(form, ScreenManager.ViewSlot.ViewMain);
	}
}
