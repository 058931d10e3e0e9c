/*
 * Shows a user's watch-list groups of stock codes as a tile grid with a news list below, laid out
 * either as a Home strip whose height follows its content or as a fixed-size Interest panel that
 * scrolls inside. Answers arrive through setData keyed by TR number: the group list fills the
 * combo and picks a group, that group's code is sent as the TR key for its detail rows, and those
 * rows feed the tiles and a news request. Push updates rewrite cells of the selected group in
 * place. Most requests and layout changes are queued on m_pHandler, and the hosting form learns
 * what was touched by reading lu_gethitPos when event 101 is raised.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axStorage;
import axis.custom.define.AxisCustom;
import axis.form.customs.interest.InterestCellInfo;
import axis.form.customs.interest.InterestGroupInfo;
import axis.form.customs.interest.InterestNewsListView;
import axis.form.customs.interest.InterestTileView;
import axis.form.define.AxisForm;
import axis.form.objects.axBox;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;
import axis.form.objects.axImageView;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import app.bytes.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import quarinex.wow.threetempo.MainActivity;

public class axInterestView extends axBaseObject {
	/**
	 * Home lays out a title strip whose height follows the tiles and news; Interest uses a fixed
	 * 540 by 754 design-unit panel with a scroll view. The mode comes from the isHome property.
	 */
	public enum InterestMode {
		Home, Interest
	};

	/**
	 * 속성관련
	 */
	public static final String PROP_ISHOME = "isHome";

	/**
	 * 화면내 공통관련
	 */
	private static final String FORMNAME_ALARM = "HHALARM";
	private static final String FORMNAME_EDIT = "HH220100";
	private static final String FORMNAME_ADD_CODE = "HH220200";
	/**
	 * Same TR code as TR_INQUIRY_GROUP. The group list request (kind "L") and the add-code request
	 * (kind "U") both go through it, told apart by the one-byte kind field after the user id.
	 */
	private static final String TR_INTEREST_EDIT = "PIBO1001";
	/**
	 * Read in initialize, and written when a group is shown and in free, so the last group
	 * survives recreation of the control.
	 */
	private static final String PUSHKEY_LAST_GROUP = "INTEREST_SELECTGROUP"; // 마지막으로저장된그룹코드
	/**
	 * Palette index; setProperties resolves it with AxisColor.getColor before setting the
	 * background.
	 */
	private static final int COMMON_COLOR_BACKGROUND = 116; // 배경색상
	private static final int COMMON_COLOR_TITLE = 115;
	private static final int COMMON_COLOR_BORDERLINE = 0xFF3B2E28; // 박스라인색상
	private static final String COMMON_FONTNAME = "나눔바른고딕"; // 폰트명
	private static final int COMMON_FONTCOLOR_BUTTON = 0xFFFFFFFF; // 폰트색상
	private static final int COMMON_FONTSIZE_BUTTON = 22; // 폰트크기
	private static final int COMMON_FONTSIZE_COMBO = 25; // 폰트크기
	private static final String COMMON_TITLE_TEXT_DELETE = "삭제";
	private static final String COMMON_TITLE_TEXT_EDIT = "삭제";
	private static final String COMMON_TITLE_TEXT_ADD = "추가";

	/**
	 * 관심타입에서의 값 정의
	 */
	private static final String INTEREST_IMAGE_ALRAM = "btn_bell_01.png"; // 알림버튼
	private static final String INTEREST_IMAGE_BUTTON = "btn_01.9.png"; // 수정버튼(추가/삭제) 배경
	private static final String INTEREST_IMAGE_COMBO_BACK = "input_01.9.png"; // 콤보 배경
	private static final String INTEREST_IMAGE_COMBO_ICON = "btn_input01_down.png";
	private static final int INTEREST_FONTCOLOR_COMBO = 3; // 폰트색상
	/**
	 * Scaled from design units. In Interest mode the whole control keeps this size, and subView
	 * measures itself to this width in both modes.
	 */
	private final int INTEREST_TOTAL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_TOTAL_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(754);

	// 콤보
	private final int INTEREST_COMBO_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(10);
	private final int INTEREST_COMBO_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);

	private final int INTEREST_COMBO_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(313);
	private final int INTEREST_COMBO_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(47);

	// 버튼
	private final int INTEREST_BUTTON_LEFT1 = (int) AxisLayout.sharedLayout().convertToWidth(333); // 추가버튼왼
	private final int INTEREST_BUTTON_LEFT2 = (int) AxisLayout.sharedLayout().convertToWidth(408); // 삭제버튼왼
	private final int INTEREST_BUTTON_LEFT3 = (int) AxisLayout.sharedLayout().convertToWidth(483); // 알림
	private final int INTEREST_BUTTON_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10); // 버튼 상단
	private final int INTEREST_BUTTON_WIDTH1 = (int) AxisLayout.sharedLayout().convertToWidth(70); // 추가/삭제 버튼 크기
	private final int INTEREST_BUTTON_WIDTH2 = (int) AxisLayout.sharedLayout().convertToWidth(47); // 알림 버튼 크기
	private final int INTEREST_BUTTON_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(47); // 버튼 높이
	/**
	 * Height of the Interest title bar; the scroll view starts here and gets the total height
	 * minus this value.
	 */
	private final int INTEREST_TILE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(67); // 타일용

	/**
	 * 홈타입에서의 값 정의
	 */
	private static final String HOME_IMAGE_ALRAM = "btn_bell.png"; // 알림버튼
	private static final String HOME_IMAGE_COMBO_BACK = "btn_home.png"; // 콤보 배경
	private static final String HOME_IMAGE_COMBO_ICON = "btn_down.png";
	private static final String HOME_IMAGE_BUTTON = "btn_home.png"; // 수정버튼(추가/삭제) 배경
	private static final int HOME_COLOR_BOXLINE = 131; // 구분선 색상
	private static final int HOME_FONTCOLOR_COMBO = 0xffffffff; // 폰트색상
	private final int HOME_TOTAL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);

	private final int HOME_TITLE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(47); // 타이틀바영역
	private final int HOME_TILE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(47); // 타이틀바영역
	private final int HOME_TITLE_BUTTON_WIDTH1 = (int) AxisLayout.sharedLayout().convertToWidth(47); // 알림 버튼 크기
	private final int HOME_TITLE_BUTTON_WIDTH2 = (int) AxisLayout.sharedLayout().convertToWidth(70); // 기타 버튼 크기
	/**
	 * In Home mode the combo runs from 0 to LEFT1, then Add and Delete each take WIDTH2 (70) and
	 * the alarm WIDTH1 (47), ending at 353 + 70 + 70 + 47 = 540 design units.
	 */
	private final int HOME_TITLE_BUTTON_LEFT1 = (int) AxisLayout.sharedLayout().convertToWidth(353); // 추가버튼왼
	private final int HOME_TITLE_BUTTON_LEFT2 = (int) AxisLayout.sharedLayout().convertToWidth(423); // 삭제버튼왼
	private final int HOME_TITLE_BUTTON_LEFT3 = (int) AxisLayout.sharedLayout().convertToWidth(493); // 알림버튼왼쪽

	/**
	 * Quest Number 정의
	 */
	private static final int TRKEY_INTEREST_GROUP = 153;
	private static final String TR_INQUIRY_GROUP = "PIBO1001";

	/**
	 * The group list answers under TRKEY_INTEREST_GROUP, while detail requests use the group code
	 * itself as the key, so setData sends every key not listed here to dispatchDetailTRWithStream.
	 */
	private static final int TRKEY_INTEREST_CODELIST = 152;
	private static final String TR_INQUIRY_MARKET = "PIBO1002";
	/**
	 * Key of the add-code request sent from handler message 3; setData reloads the edited group
	 * when it answers.
	 */
	private static final int TRKEY_INTEREST_CODEEDIT = 151;

	/**
	 * News TR answers are handed to the news list view unchanged.
	 */
	private static final int TRKEY_NEWS = 144;

	/**
	 * 실시간키 정의
	 */
	private static final int RTSKEY_CURRENT = 23;
	/**
	 * Field ids read from each AxisPush in pushObject to update a tile cell.
	 */
	private static final int RTSKEY_DIFF = 24;
	private static final int RTSKEY_RATE = 33;
	private static final int RTSKEY_VOL = 27;
	private static final int RTSKEY_OPEN = 29;
	private static final int RTSKEY_HIGH = 30;
	private static final int RTSKEY_LOW = 31;

	/**
	 * Handler Message Key 정의
	 */
	private static final int HANDLER_KEY_UPDATE_LAYOUT_INTEREST = 7;
	/**
	 * Shares m_pHandler with the literal keys 2 to 6, so a new message key must avoid 2 through 8.
	 */
	private static final int HANDLER_KEY_UPDATE_LAYOUT_HOME = 8;

	/**
	 * HitPos 값 저장용
	 */
	private static final int HITPOS_DEFAULT = 0;
	/**
	 * Values returned by lu_gethitPos so the form can tell why event 101 fired: a tile, a news
	 * row, a group change or a Home resize.
	 */
	private static final int HITPOS_CODE = 1;
	private static final int HITPOS_NEWS = 3;
	private static final int HITPOS_GROUPCHANGE = 4;
	private static final int HITPOS_CHANGESIZE = 5;

	// ///////////////////////////////////////////////////////

	private HashMap<String, InterestGroupInfo> m_hashGroupInfo = null; // 그룹별 정보
	/**
	 * Group codes in combo order; indexOf on this list gives the combo index set in handler
	 * message 2.
	 */
	private ArrayList<String> m_arrGroupCode = null; // 그룹코드
	/**
	 * Starts from storage and is replaced by the first group when it is missing from a new group
	 * list.
	 */
	private String m_strSelectedGroupCode = null; // 선택된그룹코드
	/**
	 * Becomes -1 when the selected code is not in m_arrGroupCode, as indexOf returns.
	 */
	private int m_nSelectedGroupIndex = 0;

	private axCombo m_cbGroup = null; // 그룹콤보
	private axButton m_btAdd = null; // 추가버튼
	private axButton m_btEdit = null; // 삭제버튼
	private axButton m_btAlarm = null; // 알림버튼

	/**
	 * Set just before event 101 is raised and read back through lu_gethitPos; only the
	 * group-change path puts it back to default afterwards.
	 */
	private int m_nHitPos = HITPOS_DEFAULT; // 터치된 곳의지정
	private InterestMode m_mode = InterestMode.Home; // 컨트롤 모드(홈화면인지/관심화면인지)
	private InterestContainer m_pContainer = null; // 컨트롤컨테이너

	private InterestTileView m_pTileView = null; // Tile내 뷰
	private InterestNewsListView m_pNewsListView = null; // 뉴스 리스트뷰

	/**
	 * Kept from lu_addCodeList until the edit answer arrives, because the add request is only
	 * built after the code-list TR answers.
	 */
	private String m_strEditGroupName = null; // 그룹추가시 사용되는 그룹명
	private String m_strEditGroupCode = null; // 그룹추가(or)삭제시의 그룹코드
	private String m_strEditCodeList = null; // 그룹추가(or)삭제시의 종목코드 리스트
	private String m_strSelectedCode = null; // 선택된 종목코드
	private String m_strNewsList = null; // 뉴스롤 선택시 데이터용

	/**
	 * Raised before a programmatic lu_setindex so the listener drops the next 103 event instead of
	 * reselecting the group.
	 */
	private boolean m_bComboSetIndex = false; // 해당컨트롤의함수가 수동으로 작동되었는지
	/**
	 * Used only as the fallback path in requestTRWithKey; set through setCustomForm.
	 */
	private AxisCustom.piAxisCustom m_custom = null; // TR날릴때 필요한인터페이스
	/**
	 * Fetched once when the object is built and padded to 40 bytes at the head of each request
	 * built here.
	 */
	private String m_strUserId = MainActivity.sharedActivity().requestUserInfo(1);

	/**
	 * Shared by the combo and the three buttons, told apart by sender. Buttons act on event 101
	 * and the combo on 103; any other event is returned unchanged.
	 */
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
		// 버튼 및 그룹콤보의 이벤트처리
		@Override
		public Message OnObject(Message msg, Object objSender) {
			int nPopupId = 0;

			if (objSender == m_btAdd) {
				if (msg.what != 101) {
					return msg;
				}

				// Codes cannot be added without a group, so an alert popup is opened instead and
				// its text is set through the returned popup id.
				if (m_arrGroupCode == null || m_arrGroupCode.size() <= 0) {
					nPopupId = makePopup(FORMNAME_ALARM);
					TextUtils2.triggerToFormObject(m_pSelf, nPopupId, "setMessage", "관심그룹을 추가해주세요.");
					return msg;
				} else {
					nPopupId = makePopup(FORMNAME_ADD_CODE);
				}

			} else if (objSender == m_btEdit) {
				if (msg.what != 101) {
					return msg;
				}
				nPopupId = makePopup(FORMNAME_EDIT);

			} else if (objSender == m_btAlarm) {
				// Moves the main view to screen 3300 instead of opening a popup, so nPopupId stays
				// 0.
				if (msg.what == 101) {
					// 알림 서비스로 이동
					MainActivity.sharedActivity().getManagementScreen().changeMainView("3300");

				}
			} else if (objSender == m_cbGroup) {
				if (msg.what == 103) {
					// A 103 caused by handler message 2's own lu_setindex is dropped here after
					// clearing the flag, so only a pick in the combo reloads the group.
					if (m_bComboSetIndex) {
						m_bComboSetIndex = false;
						return null;
					}

					// 선택된 그룹이 변경되면 상세 정보 표시
					setSelectGroupCode(m_cbGroup.getData());

					// GROUPCHANGE is visible through lu_gethitPos while event 101 is raised on the
					// control, and is reset to default right after eventCall returns.
					m_nHitPos = HITPOS_GROUPCHANGE;
					ObjectUtils.eventCall(m_pSelf, 101);
					m_nHitPos = HITPOS_DEFAULT;
				}
			}

			return msg;
		}

		@Override
		public void closeView(int nViewId, ViewGroup nView) {
		}

		@Override
		public int createView(Rect rc, ViewGroup nView) {
			return 0;
		}

		@Override
		public boolean attachForm(int nFormId, String strControlId) {
			return false;
		}

		@Override
		public boolean getWait() {
			return false;
		}

		@Override
		public Object getObject(String nObjectId) {
			return null;
		}
	};

	/**
	 * 레이아웃 갱신 및 TR 요청용 핸들러
	 */
	private Handler m_pHandler = new Handler() {
		// Runs on the thread that created the control. Keys 7 and 8 pick a view and its new
		// params, which are applied after the switch; keys 2 to 6 do their own work and leave view
		// null.
		@Override
		public void handleMessage(Message msg) {
			FrameLayout.LayoutParams params = null;
			View view = null;
			try {
				switch (msg.what) {
				case HANDLER_KEY_UPDATE_LAYOUT_INTEREST:
					// Nothing to place before subView has built the news list.
					if (m_pNewsListView == null) {
						return;
					}

					params = (FrameLayout.LayoutParams) m_pNewsListView.getLayoutParams();
					// Puts the news list where the tile view ends.
					params.topMargin = (int) m_pTileView.getTileViewHeight();
					view = m_pNewsListView;
					/**
					 * 관심타입에서는 뉴스부분의 위치만 재정의한다
					 */
					break;
				case HANDLER_KEY_UPDATE_LAYOUT_HOME:
					if (m_pNewsListView == null) {
						return;
					}

					params = (FrameLayout.LayoutParams) m_pNewsListView.getLayoutParams();
					params.topMargin = (int) m_pTileView.getTileViewHeight();
					m_pNewsListView.setLayoutParams(params);
					m_pNewsListView.updateLayout();

					// Home container is sized to tiles plus news, matching the Home height from
					// getHeight minus the title bar.
					params = (FrameLayout.LayoutParams) m_pContainer.getLayoutParams();
					params.height = (int) (m_pTileView.getTileViewHeight() + m_pNewsListView.getNewsViewHeight());
					view = m_pContainer;
					break;
				/**
				 * 관심그룹에 대해서 TR을날리게 된다
				 */
				case 2: // 데이터 다시 셋팅
					// Must be set before lu_setindex so the resulting combo event is ignored by
					// the listener.
					m_bComboSetIndex = true;
					m_cbGroup.lu_setindex(m_nSelectedGroupIndex);
					// Remembers the shown group for the next creation of the control.
					axStorage.setValue(PUSHKEY_LAST_GROUP, m_strSelectedGroupCode, true);

					// msg.obj holds the group code passed to setSelectGroupCode; the detail answer
					// later returns under that code as TR key.
					requestDetailTrWithGroupCode((String) msg.obj);
					break;
				// Sends the add-code packet built by requestAddCodeTRWithCodeList, 100 ms after it
				// was queued.
				case 3:
					byte[] byData = (byte[]) msg.obj;
					requestTRWithKey(TRKEY_INTEREST_CODEEDIT, TR_INTEREST_EDIT, byData, 0);
					break;
				// Retry of a TR that requestTRforForm refused; requestTRWithKey queues it again on
				// each further refusal, every 100 ms.
				case 4:
					TRInfo pInfo = (TRInfo) msg.obj;
					requestTRWithKey(pInfo.nTrKey, pInfo.strTrCode, pInfo.data, pInfo.nStat);
					break;
				// Delayed group reload queued by lu_refreshGroup; it uses whichever group is
				// selected when the message runs.
				case 5:
					requestInquiryGroupTRWithSelectGroup(m_strSelectedGroupCode);
					break;
				// Queued by updateLayout in Home mode so the form sees event 101 with the
				// CHANGESIZE hit position.
				case 6: {
					ObjectUtils.eventCall(m_pSelf, 101);
					break;
				}
				default:
					break;
				}

				if (view == null) {
					return;
				}

				view.setLayoutParams(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 컨트롤의 화면을 구성하는 뷰 클래스
	 * 
	 */
	private class subView extends axBaseLayout {
		/**
		 * Created only in Interest mode; Home mode places the container directly in this layout.
		 */
		private InterestScrollView m_pInterestScroll = null;

		public subView(Context context, fmProperties.foLayoutProperties objProp, Rect rect) {
			super(context, objProp, rect);

			// Builds every child view at once, so the mode has to be read from objProp here,
			// before the views are made.
			setProperties(objProp);
		}

		/**
		 * 라인 박스생성 함수
		 */
		private axBox makeBox(Rect rc, long linecolor, int nThick) {
			// Separators and lines are drawn as thin boxes painted with linecolor.
			axBox pBack = null;
			fmProperties.foLayoutProperties pProp = new fmProperties.foLayoutProperties();
			pProp.m_alpha = 100;
			pProp.m_properties = 2L;
			pProp.m_rect = rc;
			pProp.m_paintColor = linecolor;
			pProp.m_lineThick = 0;
			pBack = new axBox(getContext(), pProp, pProp.m_rect);
			return pBack;
		}

		/**
		 * 배경이미지와 제목으로 버튼을 생성하는 함수
		 */
		private axButton makeButton(String strBack, String strTitle, Rect rc) {
			axButton pButton = null;
			fmProperties.foLayoutProperties pProp = new fmProperties.foLayoutProperties();
			// Button기본속성 세팅
			pProp.m_alpha = 100;
			pProp.m_sdHome = AxisEnvironments.sdHomePath;
			pProp.m_properties = 3L;
			pProp.m_rect = rc; // 위치 설정
			pProp.m_data = strTitle;
			pProp.m_backImage = strBack;
			pProp.m_textColor = COMMON_FONTCOLOR_BUTTON;

			// Home mode buttons also get m_sTextColor 114.
			if (m_mode == InterestMode.Home) {
				pProp.m_sTextColor = 114;
			}

			pProp.m_fontSize = COMMON_FONTSIZE_BUTTON;
			pProp.m_fontName = COMMON_FONTNAME;

			// 버튼 설정
			pButton = new axButton(getContext(), pProp, pProp.m_rect);
			return pButton;
		}

		/**
		 * 모드에 따라 그룹콤보를 생성하는 함수
		 */
		private axCombo makeCombo(Rect rc) {
			axCombo pButton = null;
			fmProperties.foLayoutProperties pProp = new fmProperties.foLayoutProperties();
			// Combo기본속성 세팅
			pProp.m_alpha = 100;
			pProp.m_sdHome = AxisEnvironments.sdHomePath;
			pProp.m_properties = 3L;
			pProp.m_dataAlignment = 1;
			pProp.m_visibleCount = 5;
			pProp.m_rect = rc; // 위치 설정

			pProp.m_fontSize = COMMON_FONTSIZE_COMBO;
			pProp.m_fontName = COMMON_FONTNAME;
			pProp.m_itemImage = "pop_bg_dn.png";
			pProp.m_paintColor = 21;
			pProp.m_hPaintColor = 127;

			// Only the background, drop icon and text color depend on the mode; size, font, list
			// image and paint colors are shared.
			switch (m_mode) {
			case Home:
				pProp.m_backImage = HOME_IMAGE_COMBO_BACK;
				pProp.m_optionImage = HOME_IMAGE_COMBO_ICON;
				pProp.m_textColor = HOME_FONTCOLOR_COMBO;
				break;
			case Interest:
				pProp.m_backImage = INTEREST_IMAGE_COMBO_BACK;
				pProp.m_optionImage = INTEREST_IMAGE_COMBO_ICON;
				pProp.m_textColor = INTEREST_FONTCOLOR_COMBO;
				break;
			default:
				break;
			}
			pProp.m_length = 2;

			// 콤보 설정
			pButton = new axCombo(getContext(), pProp, pProp.m_rect);
			return pButton;
		}

		/**
		 * 타이틀바 배경용 이미지뷰를 생성하는 함수
		 */
		private axImageView makeImageView(Rect rc) {
			axImageView pView = null;
			fmProperties.foLayoutProperties pProp = new fmProperties.foLayoutProperties();
			// ImageView기본속성 세팅
			pProp.m_alpha = 100;
			pProp.m_properties = 2L;
			pProp.m_rect = rc; // 위치 설정
			pProp.m_paintColor = COMMON_COLOR_TITLE;
			pView = new axImageView(getContext(), pProp, pProp.m_rect);
			return pView;
		}

		/**
		 * 홈타입인 경우
		 */
		private void initializeHomeMode() {
			// 기본 뷰 속성 LayoutParam generate
			setLayoutParams(new FrameLayout.LayoutParams(INTEREST_TOTAL_WIDTH, INTEREST_TOTAL_HEIGHT,
					Gravity.LEFT | Gravity.TOP));

			// 타이틀바 백그라운드
			addView(makeImageView(new Rect(0, 0, HOME_TOTAL_WIDTH, HOME_TILE_TOP)).getView());
			// Home title row: combo from the left edge up to Add, then Add, Delete and the alarm
			// bell, all HOME_TITLE_HEIGHT tall.
			m_cbGroup = makeCombo(new Rect(0, 0, HOME_TITLE_BUTTON_LEFT1, HOME_TITLE_HEIGHT));
			m_btAdd = makeButton(HOME_IMAGE_BUTTON, COMMON_TITLE_TEXT_ADD, new Rect(HOME_TITLE_BUTTON_LEFT1, 0,
					HOME_TITLE_BUTTON_LEFT1 + HOME_TITLE_BUTTON_WIDTH2, HOME_TITLE_HEIGHT));
			m_btEdit = makeButton(HOME_IMAGE_BUTTON, COMMON_TITLE_TEXT_DELETE, new Rect(HOME_TITLE_BUTTON_LEFT2, 0,
					HOME_TITLE_BUTTON_LEFT2 + HOME_TITLE_BUTTON_WIDTH2, HOME_TITLE_HEIGHT));
			m_btAlarm = makeButton(HOME_IMAGE_ALRAM, null, new Rect(HOME_TITLE_BUTTON_LEFT3, 0,
					HOME_TITLE_BUTTON_LEFT3 + HOME_TITLE_BUTTON_WIDTH1, HOME_TITLE_HEIGHT));
			// List rows use color 3 while the closed combo text is white in Home mode.
			m_cbGroup.lu_setListTextColor(3);

			addView(m_cbGroup.getView());
			addView(m_btAdd.getView());
			addView(m_btEdit.getView());
			addView(m_btAlarm.getView());

			// 아이템용 컨테이너 생성
			m_pContainer = new InterestContainer(getContext());
			// Height 0 until handler message 8 sets it to tiles plus news height.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(HOME_TOTAL_WIDTH, 0, Gravity.LEFT | Gravity.TOP);
			params.topMargin = HOME_TITLE_HEIGHT;
			m_pContainer.setLayoutParams(params);
			addView(m_pContainer);

			// 상단 라인 생성
			addView(makeBox(new Rect(0, HOME_TILE_TOP, HOME_TOTAL_WIDTH, HOME_TILE_TOP - 1), COMMON_COLOR_BORDERLINE, 1)
					.getView());

			// 콤보, 추가, 삭제의 구분선
			addView(makeBox(new Rect(HOME_TITLE_BUTTON_LEFT1 - 1, 0, HOME_TITLE_BUTTON_LEFT1 + 1, HOME_TILE_TOP),
					HOME_COLOR_BOXLINE, 2).getView());

			// Second two-pixel divider around the left edge of Delete, matching the one around
			// Add.
			addView(makeBox(new Rect(HOME_TITLE_BUTTON_LEFT2 - 1, 0, HOME_TITLE_BUTTON_LEFT2 + 1, HOME_TILE_TOP),
					HOME_COLOR_BOXLINE, 2).getView());
		}

		/**
		 * 실제 관심리스트 컨트롤 사용시에 컨트롤의 크기는 항상 고정되고 안에서 스크롤이 동작되어야함으로 2중구조를 가지게된다.
		 */
		private void initializeInterestMode() {
			// The control keeps this fixed size; content taller than the area below the title bar
			// scrolls inside m_pInterestScroll.
			setLayoutParams(new FrameLayout.LayoutParams(INTEREST_TOTAL_WIDTH, INTEREST_TOTAL_HEIGHT,
					Gravity.LEFT | Gravity.TOP));
			// 타이틀바 백그라운드
			addView(makeImageView(new Rect(0, 0, INTEREST_TOTAL_WIDTH, INTEREST_TILE_TOP)).getView());
			m_cbGroup = makeCombo(new Rect(INTEREST_COMBO_LEFT, INTEREST_COMBO_TOP, INTEREST_COMBO_LEFT
					+ INTEREST_COMBO_WIDTH, INTEREST_COMBO_TOP + INTEREST_COMBO_HEIGHT));
			m_btAdd = makeButton(INTEREST_IMAGE_BUTTON, COMMON_TITLE_TEXT_ADD, new Rect(INTEREST_BUTTON_LEFT1,
					INTEREST_BUTTON_TOP, INTEREST_BUTTON_LEFT1 + INTEREST_BUTTON_WIDTH1, INTEREST_BUTTON_TOP
							+ INTEREST_BUTTON_HEIGHT));
			m_btEdit = makeButton(INTEREST_IMAGE_BUTTON, COMMON_TITLE_TEXT_DELETE, new Rect(INTEREST_BUTTON_LEFT2,
					INTEREST_BUTTON_TOP, INTEREST_BUTTON_LEFT2 + INTEREST_BUTTON_WIDTH1, INTEREST_BUTTON_TOP
							+ INTEREST_BUTTON_HEIGHT));
			m_btAlarm = makeButton(INTEREST_IMAGE_ALRAM, null, new Rect(INTEREST_BUTTON_LEFT3, INTEREST_BUTTON_TOP,
					INTEREST_BUTTON_LEFT3 + INTEREST_BUTTON_WIDTH2, INTEREST_BUTTON_TOP + INTEREST_BUTTON_HEIGHT));
			addView(m_cbGroup.getView());
			addView(m_btAdd.getView());
			addView(m_btEdit.getView());
			addView(m_btAlarm.getView());

			m_pInterestScroll = new InterestScrollView(getContext());

			// Viewport below the title bar: total height minus INTEREST_TILE_TOP, 754 - 67 = 687
			// design units.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(INTEREST_TOTAL_WIDTH, INTEREST_TOTAL_HEIGHT
					- INTEREST_TILE_TOP, Gravity.LEFT | Gravity.TOP);
			params.topMargin = INTEREST_TILE_TOP;
			m_pInterestScroll.setLayoutParams(params);
			m_pInterestScroll.setVerticalFadingEdgeEnabled(false);
			addView(m_pInterestScroll);

			// Container inside the scroll view; its onMeasure reports tiles plus news height, so
			// the scroll range grows with the content.
			m_pContainer = new InterestContainer(getContext());
			params = new FrameLayout.LayoutParams(INTEREST_TOTAL_WIDTH, INTEREST_TOTAL_HEIGHT - INTEREST_TILE_TOP,
					Gravity.LEFT | Gravity.TOP);

			m_pContainer.setLayoutParams(params);
			m_pInterestScroll.addView(m_pContainer);

			// 타이틀바 하단 가로선
			addView(makeBox(new Rect(0, INTEREST_TILE_TOP, INTEREST_TOTAL_WIDTH, INTEREST_TILE_TOP), COMMON_COLOR_BORDERLINE, 1)
					.getView());

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width is fixed; height comes from the control's getHeight, so in Home mode this
			// layout grows with the tiles and news.
			setMeasuredDimension(INTEREST_TOTAL_WIDTH, ((axInterestView) (m_pSelf)).getHeight());
			// Children are measured with the parent's specs, not with the fixed size set above.
			for (int i = 0; i < this.getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					measureChild(child, widthMeasureSpec, heightMeasureSpec);
				}
			}
		}

		@Override
		public void setProperties(fmProperties.foLayoutProperties objProp) {
			try {
				// m_data holds colon-separated key=value pairs, e.g. "isHome=1" gives Home and
				// "isHome=0" gives Interest; without the key the field default Home stays. A pair
				// without "=" or a null m_data throws, which stops parsing and keeps the mode
				// found so far.
				String str[] = objProp.m_data.split(":");
				for (int i = 0; i < str.length; i++) {
					String strS[] = str[i].split("=");
					if (strS[0].equals(PROP_ISHOME)) {
						m_mode = (strS[1] != null && strS[1].trim().equals("1")) ? InterestMode.Home
								: InterestMode.Interest;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Each mode builder creates the combo, buttons and m_pContainer; the tile and news
			// views below need m_pContainer from either one.
			switch (m_mode) {
			case Home:
				initializeHomeMode();
				break;
			case Interest:
				initializeInterestMode();
				break;
			default:
				break;
			}
			// Starts with an empty tile list so getTileViewHeight can place the news list right
			// away.
			m_pTileView = new InterestTileView(getContext(), (axInterestView) m_pSelf);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(INTEREST_TOTAL_WIDTH, INTEREST_TOTAL_HEIGHT,
					Gravity.LEFT | Gravity.TOP);
			m_pTileView.setLayoutParams(params);
			m_pTileView.setData(new ArrayList<InterestCellInfo>());
			m_pContainer.addView(m_pTileView);

			m_pNewsListView = new InterestNewsListView(getContext(), (axInterestView) m_pSelf);
			params = new FrameLayout.LayoutParams(INTEREST_TOTAL_WIDTH, INTEREST_TOTAL_HEIGHT, Gravity.LEFT | Gravity.TOP);
			params.topMargin = (int) m_pTileView.getTileViewHeight();
			m_pNewsListView.setLayoutParams(params);
			m_pContainer.addView(m_pNewsListView);

			// Listeners are attached after the builders so they apply in either mode.
			if (m_btAdd != null) {
				m_btAdd.setOnObjectEventListener(m_objectListener);
			}

			if (m_btEdit != null) {
				m_btEdit.setOnObjectEventListener(m_objectListener);
			}

			if (m_btAlarm != null) {
				m_btAlarm.setOnObjectEventListener(m_objectListener);
			}

			if (m_cbGroup != null) {
				m_cbGroup.setOnObjectEventListener(m_objectListener);
			}

			setBackgroundColor((int)AxisColor.getColor(COMMON_COLOR_BACKGROUND));
		}
	}
	
	/**
	 * TR 재요청시 필요한 정보를 갖기위한 클래스
	 */
	private class TRInfo {
		/**
		 * Copy of one requestTRWithKey call, carried in handler message 4 for the retry.
		 */
		public int nTrKey;
		public String strTrCode;
		public byte[] data;
		public int nStat;
	}

	public axInterestView(Context context, fmProperties.foLayoutProperties objProp, Rect rect) {
		super(context, objProp, rect);

		// subView is built before initialize, so building the views cannot use the group map or
		// code list yet.
		m_pView = new subView(context, objProp, rect);
		initialize();
	}

	private void initialize() {
		m_hashGroupInfo = new HashMap<String, InterestGroupInfo>();
		m_arrGroupCode = new ArrayList<String>();
		// An empty default makes dispatchGroupTRWithStream fall back to the first group.
		m_strSelectedGroupCode = (String) axStorage.getValue(PUSHKEY_LAST_GROUP, "");
	}

	/**
	 * Answer to the code-list TR of the edited group: a 4-byte count, then 158-byte rows, of which
	 * only the 12-byte code at row offset 12 is kept. Existing codes, each followed by a tab, are
	 * put in front of the new codes from lu_addCodeList, and the joined list is sent as the
	 * group's contents; if parsing fails, only the new codes are sent.
	 */
	private void dispatchCodeListTRWithStream(byte[] bytes, int nStat) {
		try {
			int nOffset = 0;
			int nLeng = Integer.parseInt(TextUtils2.getSubByteToString(bytes, nOffset, 4).trim());
			nOffset += 4;
			StringBuffer strBuffer = new StringBuffer();
			for (int i = 0; i < nLeng; i++) {

				// The pre-increment skips the 12-byte real-time code, so the code field is read at
				// row start + 12.
				strBuffer.append(TextUtils2.getSubByteToString(bytes, nOffset += 12, 12).trim() + "\t");
				// Rest of the row is 146 bytes, so each row takes 12 + 146 = 158 bytes, the same
				// layout dispatchDetailTRWithStream reads.
				nOffset += 12 + 1 + 40 + 18 + 9 + 9 + 9 + 12 + 9 + 9 + 9 + 9;
			}
			m_strEditCodeList = strBuffer.toString() + m_strEditCodeList;
			requestAddCodeTRWithCodeList(m_strEditCodeList);

		} catch (Exception e) {
			requestAddCodeTRWithCodeList(m_strEditCodeList);
		}
	}

	/**
	 * Parses one group's detail TR: a 4-byte count, then 158-byte rows (real-time code 12, code
	 * 12, 1 skipped, name 40, 18 skipped, price, diff and rate 9 each, volume 12, then open, high,
	 * low and score 9 each). Rows go to the tiles and onto the group for pushObject, and their
	 * codes joined by ";" start the news request. A count of 0 or any parse error empties the
	 * tiles and news and resizes.
	 */
	private void dispatchDetailTRWithStream(byte[] bytes, int nStat, int nTRKey) {
		try {
			InterestCellInfo pInfo = null;
			InterestGroupInfo pGroupInfo = null;
			ArrayList<InterestCellInfo> arrData = new ArrayList<InterestCellInfo>();
			HashMap<String, InterestCellInfo> hashData = new HashMap<String, InterestCellInfo>();

			int nOffset = 0, nLeng = 0;

			// 네 바이트를 읽어서 종목의 갯수를 추출한다
			String strLen = TextUtils2.getSubByteToString(bytes, nOffset, 4).trim();
			nLeng = Integer.parseInt(strLen);
			nOffset += 4;

			// 종목의 갯수를 확인하고 1개 이상일 경우에만 객체를 생성한다
			if (nLeng > 0) {
				// 데이터 캐시용 버퍼생성
				StringBuilder bldData = new StringBuilder();

				// 읽을 개수만큼 루프를 돌면서 해당 데이터를 읽는다
				for (int i = 0; i < nLeng; i++) {
					pInfo = new InterestCellInfo();

					// 종목코드
					pInfo.m_strRTSCode = TextUtils2.getSubByteToString(bytes, nOffset, 12).trim();
					nOffset += 12;
					// Stored untrimmed on the cell; only the copy added to the news codes is
					// trimmed.
					pInfo.m_strCode = TextUtils2.getSubByteToString(bytes, nOffset, 12);
					if (bldData.length() > 0) {
						bldData.append(";");
					}
					bldData.append(pInfo.m_strCode.trim());

					nOffset += 12;
					// The 1-byte pre-increment skips a byte between code and name.
					pInfo.m_strCodeName = TextUtils2.getSubByteToString(bytes, nOffset += 1, 40);
					if (pInfo.m_strCodeName != null)
						pInfo.m_strCodeName = pInfo.m_strCodeName.trim();
					// Later fields use pre-increment: the name ends at row + 65, the price starts
					// 18 bytes later at row + 83, and each following field starts where the
					// previous one ends.
					nOffset += 40;

					// 현재가
					pInfo.m_strCurrent = TextUtils2.getSubByteToString(bytes, nOffset += 18, 9);

					// 전일대비
					pInfo.m_strDiff = TextUtils2.getSubByteToString(bytes, nOffset += 9, 9);
					// 등락률
					pInfo.m_strRate = TextUtils2.getSubByteToString(bytes, nOffset += 9, 9);

					// 거래량
					pInfo.m_strVolume = TextUtils2.getSubByteToString(bytes, nOffset += 9, 12);
					// 시가
					pInfo.m_strStart = TextUtils2.getSubByteToString(bytes, nOffset += 12, 9);
					// 고가
					pInfo.m_strHigh = TextUtils2.getSubByteToString(bytes, nOffset += 9, 9);
					// 저가
					pInfo.m_strLow = TextUtils2.getSubByteToString(bytes, nOffset += 9, 9);
					// 평가
					pInfo.m_strScore = TextUtils2.getSubByteToString(bytes, nOffset += 9, 9);

					// 여기까지가 Detail 정보 끝
					nOffset += 9;

					// 타일용 데이터에 추가해준다.
					arrData.add(pInfo);
					// 해시에도 추가해준다.
					hashData.put(pInfo.m_strRTSCode, pInfo);
				}

				// The TR key is the group code as a number, so two-digit formatting recovers the
				// map key, e.g. key 3 gives "03". When no group matches, the tiles still show the
				// rows but pushObject cannot find them.
				String strGroupCode = String.format("%02d", nTRKey);
				pGroupInfo = m_hashGroupInfo.get(strGroupCode);
				if (pGroupInfo != null) {
					pGroupInfo.m_arrSeqCellData = arrData;
					pGroupInfo.m_hashCellData = hashData;
				}

				// Shows the rows; the news list view is then asked for news on all codes of the
				// group.
				m_pTileView.setData(arrData);
				// 종목에 대한 뉴스리스트를 요청한다.
				m_pNewsListView.requestNewsTR(bldData.toString());
			} else {
				// An empty group is handled like a parse error.
				throw new Exception();
			}

		} catch (Exception e) {
			// 데이터가 없는 경우는 빈 리스트를 세팅해준다
			m_pTileView.setData(new ArrayList<InterestCellInfo>());
			m_pNewsListView.clear();

			// 데이터 없음을 리사이징시켜준다
			updateLayout();
		}
	}

	/**
	 * Parses the group list: a result byte "1", a 4-byte count, then 28-byte entries (code 2,
	 * sequence 2, name 20, 4 skipped). It rebuilds the group map and code list, fills the combo
	 * with code+name entries joined by commas, and selects the stored group if present, else the
	 * first one.
	 */
	private void dispatchGroupTRWithStream(byte[] bytes, int nStat) {
		try {
			// Cleared first, so a null or empty answer leaves no groups while the combo and tiles
			// keep their old content.
			m_hashGroupInfo.clear();
			m_arrGroupCode.clear();

			if (bytes == null || bytes.length < 1) {
				return;
			}

			InterestGroupInfo pInfo = null;
			StringBuffer strBuffer = new StringBuffer();

			int nOffset = 0, nLeng = 0;
			String strData, strResult = TextUtils2.getSubByteToString(bytes, nOffset, 1).trim();
			// A result other than "1" and a zero count below are both treated as having no groups.
			if (strResult == null || strResult.equals("1") == false) {
				throw new NoGroupException();
			}
			nOffset += 1;
			// 관심그룹에대한 길이 데이터를받는다
			nLeng = Integer.parseInt(TextUtils2.getSubByteToString(bytes, nOffset, 4).trim());
			nOffset += 4;
			// 만약 그룹이 없다면 처리하지 않는다
			if (nLeng == 0) {
				throw new NoGroupException();
			}

			// 선택된 그룹코드가 받은 그룹중에 있는지 여부
			boolean bIsExistCode = false;

			// 그룹 문자열생성 및 관심그룹설정
			for (int i = 0; i < nLeng; i++) {
				pInfo = new InterestGroupInfo();
				strData = TextUtils2.getSubByteToString(bytes, nOffset, 2);
				nOffset += 2;
				pInfo.m_strGroupCode = strData;

				pInfo.m_strSeqn = TextUtils2.getSubByteToString(bytes, nOffset, 2);
				nOffset += 2;

				strData = TextUtils2.getSubByteToString(bytes, nOffset, 20);
				nOffset += 20;
				pInfo.m_strGroupName = strData;
				// Compares raw codes; one match anywhere in the list keeps the current selection.
				bIsExistCode |= (ObjectUtils.isStringExist(m_strSelectedGroupCode) && m_strSelectedGroupCode
						.equals(pInfo.m_strGroupCode));

				nOffset += 4;
				// E.g. code "01" with its 20-byte name adds "01" + name + "," to the combo data.
				strBuffer.append(pInfo.m_strGroupCode + pInfo.m_strGroupName + ",");

				// 해시맵에추가해준다.
				m_hashGroupInfo.put(pInfo.m_strGroupCode, pInfo);
				m_arrGroupCode.add(pInfo.m_strGroupCode);
			}

			if (m_arrGroupCode.size() == 0) {
				return;
			}

			// 셋팅된 정보가 없으면 가장 첫번째 그룹 항목을 설정하도록 한다
			if (ObjectUtils.isEmpty(m_strSelectedGroupCode) || bIsExistCode == false) {
				m_strSelectedGroupCode = m_arrGroupCode.get(0);
			}

			// 그룹 스트링을 생성한다
			String strGroupInfo = strBuffer.toString();

			// 콤보박스를 만들어준다
			m_cbGroup.lu_setdata(strGroupInfo);
			// Combo index, storage and the detail TR follow through handler message 2.
			setSelectGroupCode(m_strSelectedGroupCode);

		} catch (NoGroupException e) {
			// No groups: clear the combo, selected code, tiles and news, then resize.
			m_cbGroup.clear();
			m_strSelectedCode = null;

			m_pTileView.setData(new ArrayList<InterestCellInfo>());
			m_pNewsListView.clear();
			updateLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks an answer without groups, so its catch can clear the view, unlike other errors, which
	 * are only printed.
	 */
	private class NoGroupException extends Exception

	{

	}

	/**
	 * 사용자ID(40), 구분(1), 그룹코드(2), 그룹명(20), 개수(4) 뒤에 종목당 30바이트를 붙여 추가 TR 데이터를 만든다
	 */
	private void requestAddCodeTRWithCodeList(String strCodeList) {
		// Java's split drops trailing empty strings, so a trailing tab does not add a blank row.
		String[] arrCode = strCodeList.split("\t");
		int nOffset = 67;
		// Example: 3 codes give 67 + 3 * 30 = 157 bytes.
		byte[] byData = new byte[arrCode.length * 30 + 67];
		byData = TextUtils2.SetTRByte(byData, ObjectUtils.convertStringToNString(m_strUserId, 40, true), 0, 40, false);
		byData = TextUtils2.SetTRByte(byData, ObjectUtils.convertStringToNString("U", 1, true), 40, 1, false);
		byData = TextUtils2.SetTRByte(byData, ObjectUtils.convertStringToNString(m_strEditGroupCode, 2, true), 41, 2,
				false);
		byData = TextUtils2.SetTRByte(byData, ObjectUtils.convertStringToNString(m_strEditGroupName, 20, true), 43, 20,
				true);
		byData = TextUtils2.SetTRByte(byData, ObjectUtils.convertStringToNString("" + arrCode.length, 4, true), 63, 4,
				false);

		for (String strCode : arrCode) {
			byData = TextUtils2.SetTRByte(byData, ObjectUtils.convertStringToNString(strCode, 12, true), nOffset, 12,
					false);
			nOffset += 12;
			// Each 12-byte code is followed by 18 blank bytes.
			byData = TextUtils2.SetTRByte(byData, ObjectUtils.convertStringToNString("", 18, true), nOffset, 18, false);
			nOffset += 18;
		}

		Message msg = new Message();
		msg.what = 3;
		msg.obj = byData;
		// Sent from the handler as message 3 after 100 ms.
		m_pHandler.sendMessageDelayed(msg, 100);
	}

	private void requestCodeListTrWithGroupCode(String strGroupCode) {
		// Asks for the group's current codes with a 40-byte user id and 2-byte group code; the
		// answer goes to dispatchCodeListTRWithStream.
		requestTRWithKey(TRKEY_INTEREST_CODELIST, TR_INQUIRY_MARKET,
				new StringBuffer()
						.append(ObjectUtils.convertStringToNString(m_strUserId, 40, true))
						.append(ObjectUtils.convertStringToNString(strGroupCode, 2, true)).toString()
						.getBytes(), 0);
	}

	/**
	 * Sends through the form. When requestTRforForm returns false, the call is queued as message 4
	 * and tried again 100 ms later, with no limit on retries. If the form call throws, the request
	 * goes straight to m_custom and is not retried.
	 */
	public void requestTRWithKey(int nTrKey, String strTrCode, byte[] data, int nStat) {
		try {
			if (TextUtils2.requestTRforForm(m_pSelf, nTrKey, strTrCode, data, nStat) == false) {
				TRInfo info = new TRInfo();
				info.nTrKey = nTrKey;
				info.strTrCode = strTrCode;
				info.data = data;
				info.nStat = nStat;

				Message msg = new Message();
				msg.what = 4;
				msg.obj = info;
				m_pHandler.sendMessageDelayed(msg, 100);
			}
		} catch (Exception e) {
			try {
				TextUtils2.requestTR(m_custom, nTrKey, strTrCode, data, nStat);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Asks the form to open popup strFormName through event 132 with eight arguments; the popup id
	 * comes back in msg.arg1, which stays 0 when nothing sets it.
	 */
	private int makePopup(String strFormName) {
		Message msg = new Message();
		msg.what = 132;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 8;
		arg.m_obj = new Object[8];
		arg.m_obj[0] = strFormName;
		arg.m_obj[1] = 1;
		arg.m_obj[2] = -1;
		arg.m_obj[3] = 1;
		arg.m_obj[4] = 0;
		arg.m_obj[5] = 0;
		arg.m_obj[6] = 0;
		arg.m_obj[7] = 0;
		msg.obj = arg;

		OnObjectEvent(msg, m_pSelf);
		return msg.arg1;
	}

	/**
	 * Lists all groups with kind "L", group "00", a blank name and count "0000", 67 bytes like the
	 * add request header. The group to reselect is stored first so dispatchGroupTRWithStream can
	 * keep it.
	 */
	private void requestInquiryGroupTRWithSelectGroup(String strGroup) {
		m_strSelectedGroupCode = strGroup;

		requestTRWithKey(TRKEY_INTEREST_GROUP, TR_INTEREST_EDIT,
				new StringBuffer()
						.append(ObjectUtils.convertStringToNString(m_strUserId, 40, true))
						.append(ObjectUtils.convertStringToNString("L", 1, true))
						.append(ObjectUtils.convertStringToNString("00", 2, true))
						.append(ObjectUtils.convertStringToNString("", 20, true))
						.append(ObjectUtils.convertStringToNString("0000", 4, true)).toString()
						.getBytes(), 0);
	}

	/**
	 * Null or blank codes send nothing. The group code parsed as an integer is the TR key, so the
	 * answer reaches setData's default branch; a non-numeric code makes Integer.valueOf throw.
	 */
	private void requestDetailTrWithGroupCode(String strCode) {
		if (strCode != null && strCode.trim().length() >= 1) {
			StringBuffer strData = new StringBuffer()
					.append(ObjectUtils.convertStringToNString(m_strUserId, 40, true))
					.append(ObjectUtils.convertStringToNString(strCode, 2, true));
			requestTRWithKey(Integer.valueOf(strCode), TR_INQUIRY_MARKET, strData.toString().getBytes(), 0);
		}
	}

	/**
	 * Only the fields change here; combo index, storage and the detail request happen when handler
	 * message 2 runs, posted with 0 ms delay so they follow the current call.
	 */
	private void setSelectGroupCode(String strCode) {
		m_strSelectedGroupCode = strCode;
		m_nSelectedGroupIndex = m_arrGroupCode.indexOf(m_strSelectedGroupCode);

		Message msg = new Message();
		msg.what = 2;
		msg.obj = strCode;
		m_pHandler.sendMessageDelayed(msg, 0);
	}

	/**
	 * The hit position stays NEWS after the event; the form reads the row through lu_getNewsList.
	 */
	public void clickNewsList(String strBoardNo) {
		m_nHitPos = HITPOS_NEWS;
		m_strNewsList = strBoardNo;
		ObjectUtils.eventCall(m_pSelf, 101);
	}

	/**
	 * A tile with a code reports HITPOS_CODE and the code through lu_getcode; a tile without one
	 * opens the add-code popup, or an alert when there is no group.
	 */
	public void clickTileView(String strCode) {
		if (ObjectUtils.isStringExist(strCode)) {
			m_nHitPos = HITPOS_CODE;
			m_strSelectedCode = strCode;
			ObjectUtils.eventCall(m_pSelf, 101);
		} else {
			if (m_arrGroupCode != null && m_arrGroupCode.size() > 0) {
				makePopup(FORMNAME_ADD_CODE);
			} else {
				int nPopupId = makePopup(FORMNAME_ALARM);
				TextUtils2.triggerToFormObject(m_pSelf, nPopupId, "setMessage", "관심그룹을 추가해주세요.");
			}
		}
	}

	/**
	 * Applies a real-time update to the matching cell of the selected group, found by trimmed code
	 * among the real-time codes of the detail TR. Price, diff and rate must be non-empty; at the
	 * first empty one it returns, leaving the fields written so far in the cell without redrawing
	 * the tile. With a list, each item overwrites the same cell and redraws it in turn.
	 */
	@Override
	public void pushObject(String strCode, ArrayList<AxisPush> arrPush, AxisPush pPush) {
		try {
			strCode = strCode.trim();
			InterestGroupInfo pGroupInfo = m_hashGroupInfo.get(m_strSelectedGroupCode);
			if (pGroupInfo == null || pGroupInfo.m_hashCellData == null) {
				return;
			}

			InterestCellInfo pCellInfo = pGroupInfo.m_hashCellData.get(strCode);
			if (pCellInfo == null) {
				return;
			}

			if (arrPush != null && arrPush.size() > 0) {
				for (AxisPush busPush : arrPush) {
					// 현재가
					pCellInfo.m_strCurrent = busPush.getData(RTSKEY_CURRENT);
					if (ObjectUtils.isEmpty(pCellInfo.m_strCurrent)) {
						return;
					}
					// 전일대비로 등락구분값을 만들어준다
					pCellInfo.m_strDiff = busPush.getData(RTSKEY_DIFF);
					if (ObjectUtils.isEmpty(pCellInfo.m_strDiff)) {
						return;
					}

					pCellInfo.m_strRate = busPush.getData(RTSKEY_RATE);
					if (ObjectUtils.isEmpty(pCellInfo.m_strRate)) {
						return;
					}

					pCellInfo.m_strVolume = busPush.getData(RTSKEY_VOL);
					pCellInfo.m_strStart = busPush.getData(RTSKEY_OPEN);
					pCellInfo.m_strHigh = busPush.getData(RTSKEY_HIGH);
					pCellInfo.m_strLow = busPush.getData(RTSKEY_LOW);

					m_pTileView.setRTSData(pCellInfo);
				}
			} else if (pPush != null) {

				// 현재가
				pCellInfo.m_strCurrent = pPush.getData(RTSKEY_CURRENT);
				if (ObjectUtils.isEmpty(pCellInfo.m_strCurrent)) {
					return;
				}
				// 전일대비로 등락구분값을 만들어준다
				pCellInfo.m_strDiff = pPush.getData(RTSKEY_DIFF);
				if (ObjectUtils.isEmpty(pCellInfo.m_strDiff)) {
					return;
				}

				pCellInfo.m_strRate = pPush.getData(RTSKEY_RATE);
				if (ObjectUtils.isEmpty(pCellInfo.m_strRate)) {
					return;
				}
				pCellInfo.m_strVolume = pPush.getData(RTSKEY_VOL);
				pCellInfo.m_strStart = pPush.getData(RTSKEY_OPEN);
				pCellInfo.m_strHigh = pPush.getData(RTSKEY_HIGH);
				pCellInfo.m_strLow = pPush.getData(RTSKEY_LOW);

				m_pTileView.setRTSData(pCellInfo);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 삭제시에는 타일에대한 뷰가 삭제처리가 되며, 관심 그룹등의 정보가 초기화된다.
	 */
	@Override
	public void free() {
		// Saved before m_strSelectedGroupCode is cleared below, so the next instance reopens this
		// group.
		axStorage.setValue(PUSHKEY_LAST_GROUP, m_strSelectedGroupCode, true);

		m_strEditCodeList = null;
		m_strEditGroupCode = null;
		m_strEditGroupName = null;
		m_strSelectedCode = null;
		m_strSelectedGroupCode = null;

		m_arrGroupCode.clear();
		m_arrGroupCode = null;
		m_hashGroupInfo.clear();
		m_hashGroupInfo = null;

		m_btAdd = null;
		m_btAlarm = null;
		m_btEdit = null;
		m_cbGroup = null;
		m_custom = null;

		((FrameLayout) m_pView).removeAllViews();
		m_pView = null;

		m_pTileView = null;
		m_pNewsListView = null;
		// updateLayout checks m_pHandler, so it does nothing after free.
		m_pHandler = null;
		m_pContainer = null;
		super.free();
	}

	@Override
	public void setData(byte[] bytes, int nStat, int nTRKey) {
		// Routes by TR key; detail answers arrive under their group code and fall into default.
		switch (nTRKey) {
		case TRKEY_INTEREST_GROUP:
			dispatchGroupTRWithStream(bytes, nStat);
			break;
		case TRKEY_INTEREST_CODELIST:
			dispatchCodeListTRWithStream(bytes, nStat);
			break;
		case TRKEY_INTEREST_CODEEDIT:
			// Reloads the edited group's detail, then clears the edit state kept since
			// lu_addCodeList.
			setSelectGroupCode(m_strEditGroupCode);

			m_strEditCodeList = null;
			m_strEditGroupCode = null;
			m_strEditGroupName = null;
			break;
		case TRKEY_NEWS:
			if (m_pNewsListView != null) {
				m_pNewsListView.setData(bytes, nStat, nTRKey);
			}
			break;
		default:
			dispatchDetailTRWithStream(bytes, nStat, nTRKey);
			break;
		}
	}

	/**
	 * 관심영역 내부 컨테이너
	 * 
	 */
	private class InterestContainer extends FrameLayout {

		public InterestContainer(Context context) {
			super(context);
		}

		/**
		 * Home fills the control's height below the title bar. Interest reports tiles plus news
		 * height so the scroll view can scroll past its viewport, and 0 before the tile view
		 * exists.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int nWidth = 0, nHeight = 0;
			switch (m_mode) {
			case Home:
				nWidth = HOME_TOTAL_WIDTH;
				nHeight = ((axInterestView) (m_pSelf)).getHeight() - HOME_TILE_TOP;
				setMeasuredDimension(nWidth, nHeight);
				break;
			case Interest:
				if (m_pTileView != null) {
					nWidth = INTEREST_TOTAL_WIDTH;
					nHeight = (int) (m_pTileView.getTileViewHeight() + m_pNewsListView.getNewsViewHeight());
					setMeasuredDimension(nWidth, nHeight);
				} else {
					setMeasuredDimension(INTEREST_TOTAL_WIDTH, 0);
				}
				break;
			default:
				break;
			}

			for (int i = 0; i < this.getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					measureChild(child, widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}

	/**
	 * 관심타입에서 사용하는 스크롤뷰 클래스
	 * 
	 */
	private class InterestScrollView extends ScrollView {

		public InterestScrollView(Context context) {
			super(context);
		}

		/**
		 * In Interest mode a touch whose content position, ev.getY() plus scroll offset, lies
		 * below the news list top is left to the children; e.g. scrolled 100 with a touch at 300
		 * gives 400, past a news top of 350.
		 */
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// 관심타입의 경우 리스트부분에 대해서만 스크롤 통과시킨다
			if (m_mode == InterestMode.Interest
					&& ev.getY() + getScrollY() > m_pNewsListView.getTop()) {
				return false;
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		}
	}

	/**
	 * 선택된 그룹코드를 반환한다
	 */
	public String lu_getGroupCode() {
		return m_strSelectedGroupCode;
	}

	// 그룹에 종목코드를 추가한다
	public void lu_addCodeList(String groupName, String groupCode, String strCodeList) {
		// Starts the add flow: keeps name, code and new codes, then asks for the group's current
		// codes; the add TR is sent only when that answer arrives.
		m_strEditGroupName = groupName;
		m_strEditGroupCode = groupCode;
		m_strEditCodeList = strCodeList;

		requestCodeListTrWithGroupCode(groupCode);
	}

	public void lu_refreshGroup(String groupCode) {
		// The reload runs 500 ms later through handler message 5.
		m_strSelectedGroupCode = groupCode;
		m_pHandler.sendEmptyMessageDelayed(5, 500);
	}

	public void lu_refreshCodeList(String groupCode) {
		setSelectGroupCode(groupCode);
	}

	/**
	 * Read by the form during event 101 to learn which HITPOS case raised it.
	 */
	public int lu_gethitPos() {
		return m_nHitPos;
	}

	public String lu_getcode() {
		return m_strSelectedCode;
	}

	public String lu_getNewsList() {
		return m_strNewsList;
	}

	/**
	 * Interest repositions the news list through message 7 and measures the container at once.
	 * Home sets CHANGESIZE, resizes through message 8, and 100 ms later raises event 101 through
	 * message 6 so the form can react to the new height.
	 */
	public void updateLayout() {
		if (m_pHandler == null) {
			return;
		}

		switch (m_mode) {
		case Interest:
			m_pHandler.sendEmptyMessage(HANDLER_KEY_UPDATE_LAYOUT_INTEREST);
			m_pContainer.measure(0, 0);
			break;
		case Home:
			// 홈의경우 크기 변경을 위해 한번 클릭이벤트를 호출시켜준다
			m_nHitPos = HITPOS_CHANGESIZE;
			m_pHandler.sendEmptyMessageDelayed(6, 100);

			m_pHandler.sendEmptyMessage(HANDLER_KEY_UPDATE_LAYOUT_HOME);
			break;
		default:
			break;
		}
	}

	/**
	 * The same height converted to form units.
	 */
	public int lu_getHeight() {
		return (int) AxisLayout.sharedLayout().convertToFormHeight(getHeight());
	}

	/**
	 * Home is title bar plus tiles plus news, so the control grows with content; Interest keeps
	 * its fixed height.
	 */
	public int getHeight() {
		switch (m_mode) {
		case Home:
			return (int) (HOME_TITLE_HEIGHT + m_pTileView.getTileViewHeight() + m_pNewsListView.getNewsViewHeight());
		case Interest:
		default:
			return INTEREST_TOTAL_HEIGHT;
		}
	}

	/**
	 * Needed only when requestTRforForm throws.
	 */
	public void setCustomForm(AxisCustom.piAxisCustom iForm) {
		m_custom = iForm;
	}

	public InterestMode getMode() {
		return m_mode;
	}

	@Override
	public View getView() {
		return (subView) m_pView;
	}
}
