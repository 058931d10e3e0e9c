/*
 * Draws an order-book ladder form: an outer frame with an optional header and total-volume footer,
 * and a child view that stacks sell levels above buy levels around a central price column, with
 * volume bars, order counts and change rates. The constructor parses the layout's key=value data,
 * sizes five proportional columns and builds the child view, wrapped in a scroll view when there
 * are more levels than the display count. lu_requestTR sends a fixed-width code request, and
 * setData routes the reply by TR key to a byte parser. That parser and pushObject fill the same
 * two-row string arrays, raw text in row 0 and formatted text in row 1. Each update recomputes the
 * footer totals and posts redraws, and a tap on a price row publishes that price through an object
 * event.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axString;
import axis.form.define.AxisForm;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import app.bytes.TextUtils2;
import app.landscape.ScreenManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

public class AxMarketDepth extends AxisForm {

	/**
	 * Padding in layout units; the constructor converts it with convertToWidth into m_nPadding,
	 * which every drawText call uses as the text inset.
	 */
	private static final int PADDING = 5;
	private static final String TR_STOCK_HOGA = "PIBOHOGA";
	private static final String TR_OTIME_HOGA = "PIBOOVER";

	/**
	 * Face name looked up in AxisFont for the label, volume and rate paints; the bold price paint
	 * uses a separate lookup by style only.
	 */
	private static final String COMMON_FONTNAME = "나눔바른고딕";
	/**
	 * Message keys for m_pHandler. initHoga and setData post them so the work runs after the
	 * current call returns, on the looper of the thread that built the form.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	private static final int HANDLER_KEY_MAKE_SUB_FORM = 2;
	private static final int HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM = 3;
	/**
	 * TR keys go out in requestTR and come back as the trKey argument of setData, so the pair must
	 * stay in step with the switch there.
	 */
	private static final int TRKEY_STOCK_OOP = 1;
	private static final int TRKEY_OTIME_OOP = 3;
	/**
	 * Chosen by the Type property. STOCK and ELW share one request and parser; OTIME has its own
	 * TR, byte layout and push field base.
	 */
	private MarketType m_type = MarketType.STOCK;
	private int m_nFontSize;
	private Rect m_rect;
	private String m_strCode;
	
	/**
	 * Row index of the popup's current level, counted over both halves: 0 is the topmost sell row
	 * and 2 * m_nHogaCount - 1 the bottom buy row.
	 */
	private int m_nSelectIndex;	
	// 시세
	private int m_nLeft, m_nTop;
	/**
	 * Float copies of the form rect's size, used as the local drawing extent of both views.
	 */
	private float m_nWidth, m_nHeight, m_nPadding;
	private int m_nHogaCount; // 호가개수
	/**
	 * Levels per side that should fit on screen. When m_nHogaCount exceeds it the ladder scrolls;
	 * for example HogaCount=10 and DisplayCount=5 gives a scroll view showing 5 sell and 5 buy
	 * rows at a time.
	 */
	private float m_fDispCount; // 화면에 나타나는 호가개수, 소수점 가능
	private String m_strStandardPrice; // 기준가
	/**
	 * Index 0 is the level nearest the centre line: drawHoga puts sell index 0 in the lowest sell
	 * row and buy index 0 in the highest buy row.
	 */
	private String[][] m_opHogaSell; // 매도호가 현재가 라인 위, 첫번째 : 원정보(빈칸), 두번째 : 보기좋게변경된 정보
	/**
	 * Allocated only when RateVisible is set; HogaView.drawHoga fills these during each draw from
	 * getHogaRate.
	 */
	private String[] m_opHogaSellRate; // 매도호가 등락율 [호가개수]
	private String[][] m_opHogaBuy; // 매수호가 현재가 라인 아래
	private String[] m_opHogaBuyRate; // 매수호가 등락율 [호가개수]
	private String[][] m_opHogaSellVol; // 매도호가 수량
	private String[][] m_opHogaBuyVol; // 매수호가 수량
	private String[][] m_opHogaSellSide; // 매도호가 건수
	private String[][] m_opHogaBuySide; // 매수호가 건수
	/**
	 * Each two-slot array below keeps the raw text in [0] and the formatted text in [1]; only [1]
	 * is drawn.
	 */
	private String[] m_opHogaTime = new String[2]; // 0번째 : 원정보 , 1번째 : 보기좋게 바꾼 정보
	private String[] m_opHogaSellVolSum = new String[2]; // 총 매도 잔량
	private String[] m_opHogaBuyVolSum = new String[2]; // 총 매수 잔량
	private String[] m_opHogaOtSellVolSum = new String[2]; // 시간외 총 매도잔량
	private String[] m_opHogaOtBuyVolSum = new String[2]; // 시간외 총 매수잔량
	private String[] m_opHogaSellSideSum = new String[2]; // 총 매도 건수
	private String[] m_opHogaBuySideSum = new String[2]; // 총 매수 건수
	private String[] m_opHogaOtSellSideSum = new String[2]; // 시간외 총 매도건수
	private String[] m_opHogaOtBuySideSum = new String[2]; // 시간외 총 매수건수
	/**
	 * Footer side values; setBottomData overwrites [1] with the current sell and buy totals on
	 * every call.
	 */
	private String[] m_opValueLeft = new String[2]; // 하단 왼쪽 값
	private String[] m_opValueRight = new String[2]; // 하단 오른쪽 값
	private String m_strCurrent; // 현재가 (부호가 붙어 있을 수 있다)
	/**
	 * Buy total minus sell total, prefixed with '+' when positive, empty when zero, then comma
	 * formatted.
	 */
	private String m_strHogaTotalVolSum; // 하단 잔량합 좌우 +,-가 붙어야 하므로 별도 변수를 쓴다.
	/**
	 * Three footer strings; [1] is drawn centred under the price column and its first character
	 * picks the colour.
	 */
	private String[] m_arrBottomText; // 하단 버튼의 정해진 텍스트
	/**
	 * Column weights from the properties, left to right: sell counts, sell volumes, price (split
	 * into price L and rate R), buy volumes, buy counts. Only their ratios matter.
	 */
	private float m_f5Col1, m_f5Col2, m_f5Col3, m_f5Col3L, m_f5Col3R, m_f5Col4, m_f5Col5; // 5단 컬럼의 너비 비율
	private float m_fhoga5Col1Width, m_fhoga5Col2Width, m_fhoga5Col3Width, m_fhoga5Col3WidthL, m_fhoga5Col3WidthR, m_fhoga5Col4Width, m_fhoga5Col5Width; // 5단 컬럼의 실제 너비
	/**
	 * Right edge of columns 1 to 4 in pixels, derived in initVariables.
	 */
	private float m_fhoga5Col1X, m_fhoga5Col2X, m_fhoga5Col3X, m_fhoga5Col4X; // 컬럼 경계의 X 위치
	/**
	 * Pixel height of one level row; all row positions are multiples of it.
	 */
	private float m_fHogaItemHeight; // 호가창에서 호가 1개의 높이
	/**
	 * Ladder area. createHoga first takes the whole height, then removes header and footer, and in
	 * the non-scroll case halves it to one side's height.
	 */
	private float m_fHogaWidth, m_fHogaHeight, m_fHogaY; // 호가창 영역
	private float m_fTopHeight; // 상단 블록 높이
	private float m_fBottomHeight; // 총잔량 등이 있는 라인의 높이
	private Paint m_paintLine, m_paintCurrentBox, m_paintTop, m_paintBottom, m_paintBack, m_paintBar, m_paintFocus, m_paintLabel, m_paintOutput, m_paintRateOutput, m_paintBoldText;
	private String m_strPopupForm; // 호가창 클릭시 팝업 폼
	private String m_strPopupLongTabForm; // 호가창 클릭시 긴 탭팝업 폼
	private String m_strTopText; // 상단 건수 컬럼 라벨 텍스트
	private int m_nSellBackColor, m_nBuyBackColor, m_nFocusColor, m_nSellBarColor, m_nBuyBarColor;
	private int m_nBackgroundColor, m_nLineColor, m_nHogaTopColor, m_nHogaBottomColor; // 색관련
	private int m_nMainLineColor = 0xffa0a0a0; // 가격라인, 블록라인 등 주요라인 색
	private int m_nCurrentLineColor, m_nHeadColor = (int) AxisColor.getColor(5L);
	private int m_nUpColor, m_nEqualColor, m_nDownColor, m_nLabelColor;
	private boolean m_bShowTop, m_bShowBottom;
	private boolean m_bShowHorLine, m_bShowVerLine, m_bVolVisible = true;
	private boolean m_bShowHogaRate; // 등락률
	private boolean m_bShowHogaSide; // 건수
	private boolean m_bShowChartContract; // 잔량 비율 바
	/**
	 * True selects regular-session totals in setBottomData, false the after-hours totals.
	 */
	private boolean m_bToggle = true;
	private int m_fLineThick = 1; // 라인 두께
	/**
	 * Set in setProperties when levels outnumber the display count; initHoga only posts the
	 * initial scroll when it is true.
	 */
	private boolean m_bHogaScroll = false;
	/**
	 * Outermost frame; getView hands it to the host, and createHoga adds the ladder child to it.
	 */
	private subView m_pView = null;
	/**
	 * Keys returned by createView and createPopupView; later calls use them to close or address
	 * those forms.
	 */
	private int m_nLeftFormKey, m_nRightFormKey, m_nPopupFormKey;
	private String m_strLeftForm = null, m_strRightForm = null;
	private boolean m_bLeftForm = false, m_bRightForm = false;
	/**
	 * Let makeSubForm close a previously created sub-form before building a new one.
	 */
	private boolean m_bLeftCreated = false, m_bRightCreated = false;
	private HogaView m_hogaView;
	private HogaScrollView m_svHoga;
	private Handler m_pHandler = null;

	public AxMarketDepth(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
		super(context, properties, rect);
		m_rect = rect;
		m_nLeft = m_rect.left;
		m_nTop = m_rect.top;
		m_nWidth = m_rect.width();
		m_nHeight = m_rect.height();

		// subView's constructor reads m_nWidth, m_nHeight, m_nLeft and m_nTop for its layout
		// params, so they are assigned first; it must exist before setProperties because
		// createHoga adds children to it.
		m_pView = new subView(context);
		m_pView.setBackgroundColor(0xffffffff);
		m_nPadding = AxisLayout.sharedLayout().convertToWidth((float) PADDING);

		// The handler has to exist before setProperties, because initHoga posts messages to it at
		// the end of parsing.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_KEY_CREATE_VIEW:
					getObjects();
					break;
				case HANDLER_KEY_MAKE_SUB_FORM:
					makeSubForm();
					break;
				case HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM:
					codeChangetoSubForm();
					break;
				}
			}
		};

		// Runs last so that every field it depends on is ready; it parses the data, then builds
		// the ladder through initHoga.
		setProperties(properties);
	}

	/**
	 * 코드 변경 후 서브폼 처리 (현재는 하는 일이 없다)
	 */
	private void codeChangetoSubForm() {
	}

	/**
	 * Lays out the ladder view and prepares paints. Example: height 400, header 40, footer 40, 10
	 * levels, display 5 scrolls with row height 320 / (5 * 2) = 32 and a 640-tall ladder inside a
	 * 319-tall scroller; with 5 levels and display 5 the side height becomes 160 and rows are 160
	 * / 5 = 32 tall.
	 */
	private void createHoga() {
		if (m_bShowTop) { // top을 그리는 경우에는
			m_fHogaY = m_fHogaY + m_fTopHeight; // 호가가 그려지는 시작점이
			// 내려오고,
			m_fHogaHeight = m_fHogaHeight - m_fTopHeight; // 호가창의 높이도 줄어든다.
		}
		if (m_bShowBottom) {
			m_fHogaHeight = m_fHogaHeight - m_fBottomHeight;
		}

		// Same comparison as in setProperties, so m_svHoga exists exactly when m_bHogaScroll is
		// true.
		if (m_nHogaCount > m_fDispCount) { // ----호가의 개수가 설정된 값보다 큰 경우
			m_fHogaItemHeight = m_fHogaHeight / (m_fDispCount * 2);

			m_svHoga = new HogaScrollView(m_pView.getContext());
			m_svHoga.setVerticalFadingEdgeEnabled(false);
			m_svHoga.setFillViewport(true);
			// Height minus one and the topMargin plus one leave the header's bottom border line
			// visible.
			FrameLayout.LayoutParams vl = new FrameLayout.LayoutParams((int) m_fHogaWidth, (int) m_fHogaHeight - 1, Gravity.LEFT | Gravity.TOP);
			if (m_bShowTop) {
				vl.topMargin = (int) m_fTopHeight + 1;
			}
			m_svHoga.setLayoutParams(vl);
			m_svHoga.setBackgroundColor(0x00000000);

			LinearLayout ll = new LinearLayout(m_pView.getContext());
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(new LinearLayout.LayoutParams((int) m_nWidth, (int) m_fHogaHeight, 51.0F));

			m_hogaView = new HogaView(m_pView.getContext());
			FrameLayout.LayoutParams vll = new FrameLayout.LayoutParams((int) m_fHogaWidth, (int) m_fHogaHeight, Gravity.LEFT | Gravity.TOP);
			m_hogaView.setLayoutParams(vll);
			m_hogaView.setBackgroundColor(0x00000000);
			m_svHoga.addView(m_hogaView);

			m_pView.addView(m_svHoga);

		} else { // ----호가의 개수가 설정된 값보다 같거나 작은 경우
			// From here m_fHogaHeight holds one side's height, which is why drawing and touch code
			// double it in the non-scroll case.
			m_fHogaHeight = m_fHogaHeight / 2;
			m_fHogaItemHeight = m_fHogaHeight / m_fDispCount; // 호가창에서 호가 단위 1개의 높이
			m_hogaView = new HogaView(m_pView.getContext());
			// Integer cast happens before doubling, and two pixels are taken off to keep the
			// footer border clear.
			FrameLayout.LayoutParams vl = new FrameLayout.LayoutParams((int) (m_fHogaWidth), (int) m_fHogaHeight * 2 - 2, Gravity.LEFT | Gravity.TOP);
			
			if (m_bShowTop) {
				vl.topMargin = (int) (m_fTopHeight + 1);
			}

			m_hogaView.setLayoutParams(vl);
			m_hogaView.setBackgroundColor(0x00000000);
			m_pView.addView(m_hogaView);
		}

		// Paints are created once and reused; their colours come from setProperties, so that must
		// have run before this method.
		if (m_paintLine == null) {
			m_paintLine = new Paint();
		}
		m_paintLine.setStrokeWidth(m_fLineThick);

		if (m_paintCurrentBox == null) {
			m_paintCurrentBox = new Paint();
		}
		m_paintCurrentBox.setStrokeWidth(3f);
		m_paintCurrentBox.setStyle(Paint.Style.STROKE);
		m_paintCurrentBox.setColor(m_nCurrentLineColor);

		if (m_paintTop == null) {
			m_paintTop = new Paint();
		}
		m_paintTop.setColor(m_nHogaTopColor);
		if (m_paintBottom == null) {
			m_paintBottom = new Paint();
		}
		m_paintBottom.setColor(m_nHogaBottomColor);
		if (m_paintBack == null) {
			m_paintBack = new Paint();
		}
		if (m_paintBar == null) {
			m_paintBar = new Paint();
		}

		if (m_paintFocus == null) {
			m_paintFocus = new Paint();
		}
		m_paintFocus.setColor(m_nFocusColor);

		Typeface tf = AxisFont.getInstance().getFont(COMMON_FONTNAME, 0, 0);

		if (m_paintLabel == null) {
			m_paintLabel = new Paint();
		}
		m_paintLabel.setColor(m_nLabelColor);
		m_paintLabel.setTextSize(m_nFontSize);
		m_paintLabel.setTypeface(tf);
		m_paintLabel.setAntiAlias(true);

		if (m_paintOutput == null) {
			m_paintOutput = new Paint();
		}
		m_paintOutput.setColor(m_nEqualColor);
		m_paintOutput.setTextSize(m_nFontSize);
		m_paintOutput.setTypeface(tf);
		m_paintOutput.setAntiAlias(true);

		if (m_paintRateOutput == null) {
			m_paintRateOutput = new Paint();
		}
		m_paintRateOutput.setColor(m_nEqualColor);
		// Rate text is drawn five pixels smaller than the other texts.
		m_paintRateOutput.setTextSize(m_nFontSize - 5);
		m_paintRateOutput.setTypeface(tf);
		m_paintRateOutput.setAntiAlias(true);

		// Bold face requested by style 3 with no face name; its colour is set per row in drawHoga.
		Typeface bold = AxisFont.getInstance().getFont("", 3, 0);
		if (m_paintBoldText == null) {
			m_paintBoldText = new Paint();
		}
		m_paintBoldText.setTextSize(m_nFontSize);
		m_paintBoldText.setAntiAlias(true);
		m_paintBoldText.setTypeface(bold);
	}

	/**
	 * Parses an after-hours quote reply of fixed 9-byte fields: 12-byte code, 6-byte time, then
	 * count fields each of sell prices, buy prices, sell volumes, buy volumes, sell counts and buy
	 * counts, four totals, the current price, one skipped field and the reference price. With 10
	 * levels the totals start at byte 558, the current price at 594 and the reference price at
	 * 612.
	 */
	private void dispatchOtimeTR(byte[] data) {
		try {
			int offset = 0;

			TextUtils2.getSubByteToString(data, offset, 12);// 단축코드 12 바이트
			m_opHogaTime[0] = TextUtils2.getSubByteToString(data, offset += 12, 6);
			// The formatted time only changes when six non-space characters arrive; otherwise the
			// previous display time stays.
			if (m_opHogaTime[0].trim().length() == 6) {
				m_opHogaTime[1] = axString.stringWithFormat("99:99:99", m_opHogaTime[0]);
			}
			offset += 6;
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaSell[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
				m_opHogaSell[1][i] = setPriceOutput(m_opHogaSell[0][i]);
				offset += 9;
			}
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuy[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
				m_opHogaBuy[1][i] = setPriceOutput(m_opHogaBuy[0][i]);
				offset += 9;
			}
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaSellVol[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
				m_opHogaSellVol[1][i] = setVolumeOutput(m_opHogaSellVol[0][i]);
				offset += 9;
			}
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuyVol[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
				m_opHogaBuyVol[1][i] = setVolumeOutput(m_opHogaBuyVol[0][i]);
				offset += 9;
			}
			if (m_bShowHogaSide) {
				for (int i = 0; i < m_nHogaCount; i++) {
					m_opHogaSellSide[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
					m_opHogaSellSide[1][i] = setVolumeOutput(m_opHogaSellSide[0][i]);
					offset += 9;
				}
				for (int i = 0; i < m_nHogaCount; i++) {
					m_opHogaBuySide[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
					m_opHogaBuySide[1][i] = setVolumeOutput(m_opHogaBuySide[0][i]);
					offset += 9;
				}
			} else {
				// Count fields are skipped by size when hidden so later offsets stay aligned even
				// though the count arrays are not allocated.
				offset += 9 * m_nHogaCount * 2; // 건수 필드는 읽지 않고 건너뛴다.
			}

			m_opHogaSellVolSum[0] = TextUtils2.getSubByteToString(data, offset, 9);
			m_opHogaSellVolSum[1] = setVolumeOutput(m_opHogaSellVolSum[0]);
			offset += 9;

			m_opHogaSellSideSum[0] = TextUtils2.getSubByteToString(data, offset, 9);
			m_opHogaSellSideSum[1] = setVolumeOutput(m_opHogaSellSideSum[0]);
			offset += 9;

			m_opHogaBuyVolSum[0] = TextUtils2.getSubByteToString(data, offset, 9);
			m_opHogaBuyVolSum[1] = setVolumeOutput(m_opHogaBuyVolSum[0]);
			offset += 9;

			m_opHogaBuySideSum[0] = TextUtils2.getSubByteToString(data, offset, 9);
			m_opHogaBuySideSum[1] = setVolumeOutput(m_opHogaBuySideSum[0]);
			offset += 9;

			m_strCurrent = TextUtils2.getSubByteToString(data, offset, 9);
			offset += 9;

			offset += 9; // pass

			m_strStandardPrice = TextUtils2.getSubByteToString(data, offset, 9);

			// Footer and redraw run only when parsing reached the end; a parse or bounds error
			// skips them but keeps whatever fields were already stored.
			setBottomData();
			refresh();

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// Runs even after a parse error: it publishes an empty price to clear any selection and
		// recentres the scroll view on the new snapshot.
		pushPrice("");
		setScrollPosition();
	}

	/**
	 * Parses the regular-session reply. The layout matches the after-hours one except that the
	 * reference price follows the current price directly, so with 10 levels it starts at byte 603.
	 */
	private void dispatchStockTR(byte[] data) {
		try {
			int offset = 0;
			TextUtils2.getSubByteToString(data, offset, 12);// 단축코드 12 바이트
			m_opHogaTime[0] = TextUtils2.getSubByteToString(data, offset += 12, 6);
			if (m_opHogaTime[0].trim().length() == 6) {
				m_opHogaTime[1] = axString.stringWithFormat("99:99:99", m_opHogaTime[0]);
			}
			offset += 6;
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaSell[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
				m_opHogaSell[1][i] = setPriceOutput(m_opHogaSell[0][i]);
				offset += 9;
			}
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuy[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
				m_opHogaBuy[1][i] = setPriceOutput(m_opHogaBuy[0][i]);
				offset += 9;
			}
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaSellVol[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
				m_opHogaSellVol[1][i] = setVolumeOutput(m_opHogaSellVol[0][i]);
				offset += 9;
			}
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuyVol[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
				m_opHogaBuyVol[1][i] = setVolumeOutput(m_opHogaBuyVol[0][i]);
				offset += 9;
			}
			if (m_bShowHogaSide) {
				for (int i = 0; i < m_nHogaCount; i++) {
					m_opHogaSellSide[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
					m_opHogaSellSide[1][i] = setVolumeOutput(m_opHogaSellSide[0][i]);
					offset += 9;
				}
				for (int i = 0; i < m_nHogaCount; i++) {
					m_opHogaBuySide[0][i] = TextUtils2.getSubByteToString(data, offset, 9);
					m_opHogaBuySide[1][i] = setVolumeOutput(m_opHogaBuySide[0][i]);
					offset += 9;
				}
			} else {
				offset += 9 * m_nHogaCount * 2; // 건수 필드는 읽지 않고 건너뛴다.
			}

			m_opHogaSellVolSum[0] = TextUtils2.getSubByteToString(data, offset, 9);
			m_opHogaSellVolSum[1] = setVolumeOutput(m_opHogaSellVolSum[0]);
			offset += 9;

			m_opHogaSellSideSum[0] = TextUtils2.getSubByteToString(data, offset, 9);
			m_opHogaSellSideSum[1] = setVolumeOutput(m_opHogaSellSideSum[0]);
			offset += 9;

			m_opHogaBuyVolSum[0] = TextUtils2.getSubByteToString(data, offset, 9);
			m_opHogaBuyVolSum[1] = setVolumeOutput(m_opHogaBuyVolSum[0]);
			offset += 9;

			m_opHogaBuySideSum[0] = TextUtils2.getSubByteToString(data, offset, 9);
			m_opHogaBuySideSum[1] = setVolumeOutput(m_opHogaBuySideSum[0]);
			offset += 9;
			
			m_strCurrent = TextUtils2.getSubByteToString(data, offset, 9);
			offset += 9;

			m_strStandardPrice = TextUtils2.getSubByteToString(data, offset, 9);

			setBottomData();
			refresh();

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		pushPrice("");
		setScrollPosition();
	}

	/**
	 * Returns the top Y of the row whose price equals the current price, comparing numbers with
	 * signs stripped. Buy rows are searched first. With 10 levels and row height 32, buy index 2
	 * gives (2 + 10) * 32 = 384 and sell index 0 gives 9 * 32 = 288. Any miss or parse error
	 * yields -1.
	 */
	private float getCurrentPositionY() {// 현재가 위치 (호가)
		if (m_strCurrent == null) {// 값이 없을시 -1 반환
			return -1;
		}

		try {
			// 부호가 붙어 있으면 제거
			double dPrice = Math.abs(Double.parseDouble(((m_strCurrent.trim().charAt(0) == '+' || m_strCurrent.trim().charAt(0) == '-') ? m_strCurrent.trim().substring(1).trim() : m_strCurrent.trim())));

			for (int i = 0; i < m_nHogaCount; i++) { // 매수

				if (m_opHogaBuy[0][i].trim().length() < 1) {// 입력값이없다면
					continue;
				}

				if (dPrice == Double.parseDouble(((m_opHogaBuy[0][i].trim().charAt(0) == '+' || m_opHogaBuy[0][i].trim().charAt(0) == '-') ? m_opHogaBuy[0][i].trim().substring(1) : m_opHogaBuy[0][i].trim()).trim())) {// 현재가와 같다면
					return (i + m_nHogaCount) * m_fHogaItemHeight; // 매수는 내려가면서 쌓여나가니까.
				}
			}

			for (int i = 0; i < m_nHogaCount; i++) {// 매도
				if (m_opHogaSell[0][i].trim().length() < 1) {
					continue;
				}
				if (dPrice == Double.parseDouble(((m_opHogaSell[0][i].trim().charAt(0) == '+' || m_opHogaSell[0][i].trim().charAt(0) == '-') ? m_opHogaSell[0][i].trim().substring(1) : m_opHogaSell[0][i].trim()).trim())) {
					return (m_nHogaCount - i - 1) * m_fHogaItemHeight;
				}
			}

		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		} catch (IndexOutOfBoundsException e) {
		}

		return -1;
	}

	/**
	 * Largest single-level volume over both sides, used to scale the bars. The scan stops at the
	 * first level where either side is null. A blank entry leaves value at its last parsed number,
	 * which max already holds, so blanks never change the result; a parse error returns 0, which
	 * makes drawHogaBar draw nothing.
	 */
	private float getMaxVol() {
		int result = 0;
		int max = 0;
		int value = 0;
		try {
			for (int i = 0; i < m_nHogaCount; i++) {
				// 사용되는 부분의값이 null이라면 종료
				if (m_opHogaBuyVol[0][i] == null || m_opHogaSellVol[0][i] == null) {
					break;
				}

				if (m_opHogaBuyVol[0][i].trim().length() != 0) {
					value = Integer.parseInt(m_opHogaBuyVol[0][i].trim());
				}
				if (max <= value) {
					max = value;
				}
				if (m_opHogaSellVol[0][i].trim().length() != 0) {
					value = Integer.parseInt(m_opHogaSellVol[0][i].trim());
				}
				if (max <= value) {
					max = value;
				}
			}
			result = max;

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Handler target for HANDLER_KEY_CREATE_VIEW; it is posted so the scroll is set after the
	 * scroll view has been added.
	 */
	private void getObjects() {
		try {
			setScrollPosition();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the popup form and fills it from one row. Row y maps to buy index y - m_nHogaCount
	 * when in the lower half, otherwise to sell index m_nHogaCount - 1 - y; with 10 levels, y = 3
	 * is sell index 6 and y = 12 is buy index 2.
	 */
	private void makePopup(int sign, int y) {

		if (m_strPopupForm == null || m_strPopupForm.trim().length() < 1) {
			return;
		}
		int index2 = MainActivity.sharedActivity().getManagementScreen().createPopupView(m_strPopupForm.trim(), MainActivity.sharedActivity().getManagementScreen().getRect(ScreenManager.ViewSlot.ViewAll));
		m_nPopupFormKey = index2;
		m_nSelectIndex = y;

		String curr = "", rate = "", vol = "";
		if (y > (m_nHogaCount - 1)) { // 매수부분일때
			if (m_opHogaBuy[1][y - m_nHogaCount] == null) {// 매수부분중 내용이 null이라면
				return;
			}
			curr = m_opHogaBuy[0][y - m_nHogaCount];
			rate = m_opHogaBuyRate[y - m_nHogaCount];
			vol = m_opHogaBuyVol[0][y - m_nHogaCount];
		} else if (y < m_nHogaCount) { // 매도부분일때
			if (m_opHogaSell[1][Math.abs(y - (m_nHogaCount - 1))] == null) {
				return;
			}
			curr = m_opHogaSell[0][Math.abs(y - (m_nHogaCount - 1))];
			rate = m_opHogaSellRate[Math.abs(y - (m_nHogaCount - 1))];
			vol = m_opHogaSellVol[0][Math.abs(y - (m_nHogaCount - 1))];
		}

		axOutput opCurr = (axOutput) TextUtils2.getObjectForm(this, index2, "opCurr");
		axOutput opRate = (axOutput) TextUtils2.getObjectForm(this, index2, "opRate");
		axOutput opVol = (axOutput) TextUtils2.getObjectForm(this, index2, "opVol");
		opCurr.lu_setdata(curr);

		// The rate is shown without sign, so the sign of the raw price text is put in front of it.
		String sign2 = "";
		switch (curr.trim().charAt(0)) {
		case '+':
			sign2 = "+";
			break;
		case '-':
			sign2 = "-";
			break;
		}

		opRate.lu_setdata(sign2 + rate);
		opVol.lu_setdata(vol);
	}

	/**
	 * Opens a popup by form name only, keeping its key so later calls can address it.
	 */
	private void makePopup(String form) {
		if (ObjectUtils.isEmpty(form)) {
			return;
		}
		int index2 = MainActivity.sharedActivity().getManagementScreen().createPopupView(form.trim(), MainActivity.sharedActivity().getManagementScreen().getRect(ScreenManager.ViewSlot.ViewAll));
		m_nPopupFormKey = index2;
	}

	/**
	 * Builds the optional embedded forms inside the ladder view. The left form fills the buy half
	 * left of the price column and the right form fills the sell half right of it; with 10 rows of
	 * 32 and the price column at 109, the left rect is (1, 322, 108, 639). An earlier form is
	 * closed before its replacement is made.
	 */
	private void makeSubForm() {
		if (m_bLeftForm) {
			if (m_bLeftCreated) {
				closeView(m_nLeftFormKey, m_hogaView);
			}

			if (m_strLeftForm == null || m_strLeftForm.length() <= 0) {
				return;
			}
			m_nLeftFormKey = createView(new Rect(1, (int) (m_nHogaCount * m_fHogaItemHeight) + 2 , (int) m_fhoga5Col2X - 1, (int) (m_nHogaCount * m_fHogaItemHeight * 2) - 1), m_hogaView);
			attachForm(m_nLeftFormKey, m_strLeftForm);
			m_bLeftCreated = true;
		}

		if (m_bRightForm) {
			if (m_bRightCreated) {
				closeView(m_nRightFormKey, m_hogaView);
			}

			if (m_strRightForm != null && m_strRightForm.length() > 0) {
				m_nRightFormKey = createView(new Rect((int) m_fhoga5Col3X - 1, 1, (int) m_nWidth - 1, (int) (m_nHogaCount * m_fHogaItemHeight) - 1), m_hogaView);
				attachForm(m_nRightFormKey, m_strRightForm);
				m_bRightCreated = true;
			}
		}
	}

	/**
	 * Publishes a price through OnObjectEvent as the tag MARKETDEPTHPRICE, a tab, then the trimmed
	 * price; null or empty input sends the tag with a bare tab.
	 */
	private void pushPrice(String price) {
		Message message = new Message();
		message.what = 130;
		if (price != null && price.length() >= 1) {
			message.obj = "MARKETDEPTHPRICE\t" + price.trim();
		} else {
			message.obj = "MARKETDEPTHPRICE\t";
		}

		OnObjectEvent(message, this);
	}

	private void requestOtimeOOPTR() {
		// The code is padded to 12 characters before sending, matching the 12-byte code at the
		// head of the reply.
		requestTR(TRKEY_OTIME_OOP, TR_OTIME_HOGA, ObjectUtils.convertStringToNString(m_strCode, 12, true).getBytes(), 0);
	}

	private void requestStockOOPTR() {
		requestTR(TRKEY_STOCK_OOP, TR_STOCK_HOGA, ObjectUtils.convertStringToNString(m_strCode, 12, true).getBytes(), 0);
	}

	/**
	 * Wraps a request in evArgs with slots 1 to 5 holding key, TR code, buffer, buffer length and
	 * option; slot 0 stays null.
	 */
	private void requestTR(int trKey, String trCode, byte[] sendBuffer, int nOption) {
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 6;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[1] = trKey;
		ev.m_obj[2] = trCode;
		ev.m_obj[3] = sendBuffer;
		ev.m_obj[4] = sendBuffer.length;
		ev.m_obj[5] = nOption;
		msg.obj = ev;
		OnObjectEvent(msg, this);
	}

	/**
	 * Recomputes the footer from the totals. Example: buy 1500 and sell 2000 give a difference of
	 * -500, so m_strHogaTotalVolSum becomes "-500" after comma formatting and is drawn in the down
	 * colour; equal totals give an empty string. Text that isFloat rejects counts as 0.
	 */
	private void setBottomData() {
		int iBuyTotalVol = 0;
		int iSellTotalVol = 0;
		if (m_bToggle) { // 총합인 경우
			if (m_opHogaBuyVolSum == null) {
				return;
			}
			if (m_opHogaSellVolSum == null) {
				return;
			}
			if (m_opHogaBuyVolSum[0] == null || m_opHogaSellVolSum[0] == null) {
				return;
			}

			iBuyTotalVol = ObjectUtils.isFloat(m_opHogaBuyVolSum[0].trim()) ? Integer.parseInt(m_opHogaBuyVolSum[0].trim()) : 0; // 숫자가 아니면 0으로 넣겠다.
			iSellTotalVol = ObjectUtils.isFloat(m_opHogaSellVolSum[0].trim()) ? Integer.parseInt(m_opHogaSellVolSum[0].trim()) : 0;
			m_opValueLeft[1] = m_opHogaSellVolSum[1];
			m_opValueRight[1] = m_opHogaBuyVolSum[1];
		} else { // 시간외 단일인 경우

			if (m_opHogaOtBuyVolSum == null) {
				return;
			}

			if (m_opHogaOtSellVolSum == null) {
				return;
			}

			iBuyTotalVol = ObjectUtils.isFloat(m_opHogaOtBuyVolSum[0].trim()) ? Integer.parseInt(m_opHogaOtBuyVolSum[0].trim()) : 0;
			iSellTotalVol = ObjectUtils.isFloat(m_opHogaOtSellVolSum[0].trim()) ? Integer.parseInt(m_opHogaOtSellVolSum[0].trim()) : 0;
			m_opValueLeft[1] = m_opHogaOtSellVolSum[1];
			m_opValueRight[1] = m_opHogaOtBuyVolSum[1];
		}

		// This replaces the footer label set in setProperties with the raw difference.
		m_arrBottomText[0] = "" + (iBuyTotalVol - iSellTotalVol);
		if (iBuyTotalVol - iSellTotalVol > 0) {
			m_strHogaTotalVolSum = "+" + (iBuyTotalVol - iSellTotalVol);
		} else if (iBuyTotalVol - iSellTotalVol < 0) {
			m_strHogaTotalVolSum = "" + (iBuyTotalVol - iSellTotalVol);
		} else {
			m_strHogaTotalVolSum = "";
		}

		m_strHogaTotalVolSum = axString.makeCommaFormat(m_strHogaTotalVolSum);
		m_arrBottomText[1] = m_strHogaTotalVolSum;
	}

	/**
	 * Formats a price for display: strips a leading sign and then formats like a volume. Blank
	 * input gives null, which drawHoga and the popup code read as no price on that level.
	 */
	private String setPriceOutput(String str) {
		if (str == null || str.trim().length() < 1) {
			return null;
		}

		// 부호를 떼어낸 뒤 수량과 같은 형식으로 만든다.
		if (str.trim().charAt(0) == '+' || str.trim().charAt(0) == '-') {
			str = str.trim().substring(1).trim();
		}

		return setVolumeOutput(str);
	}

	/**
	 * Parses the layout data as "Key=Value" entries separated by ':'; entries without '=' and
	 * unknown keys are skipped. One unparsable number ends parsing there and leaves the font size
	 * unset, since the catch covers the whole loop. Example:
	 * "HogaCount=10:DisplayCount=5:Type=OTIME".
	 */
	private void setProperties(fmProperties.foLayoutProperties prop) {

		if (prop.m_data != null && prop.m_data.length() > 0) { // 추가정보가 있는 경우
			try {

				String[] strInfoArray = prop.m_data.split(":");
				for (int i = 0; i < strInfoArray.length; i++) {
					String[] strValueArray = strInfoArray[i].split("=");
					if (strValueArray.length > 1) {
						if (strValueArray[0].equals("HogaCount")) {
							m_nHogaCount = Integer.parseInt(strValueArray[1]);
						} else if (strValueArray[0].equals("DisplayCount")) {
							m_fDispCount = Float.parseFloat(strValueArray[1]);
						} else if (strValueArray[0].equals("Type")) {

							if (strValueArray[1].equals("ELW")) {
								m_type = MarketType.ELW;
							} else if (strValueArray[1].equals("OTIME")) {
								System.out.println("시간외");
								m_type = MarketType.OTIME;
							} else {
								m_type = MarketType.STOCK;
							}
						} else if (strValueArray[0].equals("HogaWidth")) {
							m_f5Col3 = Float.parseFloat(strValueArray[1]);
						} else if (strValueArray[0].equals("VolumeWidth")) {

							// One value sets both volume column weights and whether volumes are
							// shown.
							if (Integer.parseInt(strValueArray[1]) > 0) { // 거래량컬럼이 보이는 경우라면
								m_bVolVisible = true;
							} else { // 거래량컬럼이 보이지 않는 경우라면
								m_bVolVisible = false;
							}
							m_f5Col2 = Float.parseFloat(strValueArray[1]); // 왼쪽 거래량 컬럼:VolumeWidth
							m_f5Col4 = Float.parseFloat(strValueArray[1]); // 오른쪽 거래량 컬럼:VolumeWidth
						} else if (strValueArray[0].equals("SellBackgroundColor")) {
							m_nSellBackColor = (int) AxisColor.getColor(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("BuyBackgroundColor")) {
							m_nBuyBackColor = (int) AxisColor.getColor(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("FocusColor")) {
							m_nFocusColor = (int) AxisColor.getColor(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("BottomVisible")) {
							if (Integer.parseInt(strValueArray[1]) > 0) {
								m_bShowBottom = true;
							} else {
								m_bShowBottom = false;
							}
						} else if (strValueArray[0].equals("BottomHeight")) {
							m_fBottomHeight = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("BottomBackgroundColor")) {
							m_nHogaBottomColor = (int) AxisColor.getColor(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("TopVisible")) {
							if (Integer.parseInt(strValueArray[1]) > 0) {
								m_bShowTop = true;
							} else {
								m_bShowTop = false;
							}
						} else if (strValueArray[0].equals("TopHeight")) {
							m_fTopHeight = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("TopBackgroundColor")) {
							m_nHogaTopColor = (int) AxisColor.getColor(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("LineColor")) {
							m_nLineColor = (int) AxisColor.getColor(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("HorizontalLineVisible")) {
							if (Integer.parseInt(strValueArray[1]) > 0) {
								m_bShowHorLine = true;
							} else {
								m_bShowHorLine = false;
							}
						} else if (strValueArray[0].equals("VerticalLineVisible")) {
							if (Integer.parseInt(strValueArray[1]) > 0) {
								m_bShowVerLine = true;
							} else {
								m_bShowVerLine = false;
							}
						} else if (strValueArray[0].equals("CurrentBoxColor")) {
							m_nCurrentLineColor = (int) AxisColor.getColor(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("RateVisible")) {// 등락률 컬럼
							if (Integer.parseInt(strValueArray[1]) > 0) {
								m_bShowHogaRate = true;
							} else {
								m_bShowHogaRate = false;
							}
						} else if (strValueArray[0].equals("RateWidth")) {
							// Uses the HogaWidth weight read so far, so HogaWidth must come before
							// RateWidth in the data for the price and rate split to be correct.
							m_f5Col3R = Float.parseFloat(strValueArray[1]);
							m_f5Col3L = m_f5Col3 - m_f5Col3R;
						} else if (strValueArray[0].equals("SideVisible")) {
							if (Integer.parseInt(strValueArray[1]) > 0) {
								m_bShowHogaSide = true;
							} else {
								m_bShowHogaSide = false;
							}
						} else if (strValueArray[0].equals("SideTitle")) {
							m_strTopText = strValueArray[1];
						} else if (strValueArray[0].equals("SideWidth")) {
							// One value sets both outer count column weights; initVariables zeroes
							// them again when counts are hidden.
							m_f5Col1 = Float.parseFloat(strValueArray[1]);
							m_f5Col5 = Float.parseFloat(strValueArray[1]);
						} else if (strValueArray[0].equals("ContractBarVisible")) {
							if (Integer.parseInt(strValueArray[1]) > 0) {
								m_bShowChartContract = true;
							} else {
								m_bShowChartContract = false;
							}
						} else if (strValueArray[0].equals("ContractBarBuyColor")) {
							m_nBuyBarColor = (int) AxisColor.getColor(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("ContractBarSellColor")) {
							m_nSellBarColor = (int) AxisColor.getColor(Integer.parseInt(strValueArray[1]));
						} else if (strValueArray[0].equals("LeftFormName")) {
							m_strLeftForm = strValueArray[1];
							if (m_strLeftForm != null && m_strLeftForm.trim().length() > 0) {
								m_bLeftForm = true;
							} else {
								m_bLeftForm = false;
							}
						} else if (strValueArray[0].equals("RightFormName")) {
							m_strRightForm = strValueArray[1];
							if (m_strRightForm != null && m_strRightForm.trim().length() > 0) {
								m_bRightForm = true;
							} else {
								m_bRightForm = false;
							}
						} else if (strValueArray[0].equals("PopupFormName")) {
							m_strPopupForm = strValueArray[1];
						} else if (strValueArray[0].equals("PopupLongTabFormName")) {
							m_strPopupLongTabForm = strValueArray[1];
						}
					}
				}
				// Text size is the layout font size plus two points, converted to pixels.
				m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize + 2);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Colours come from the layout properties themselves and are set even when there is no
		// extra data.
		m_nUpColor = (int) AxisColor.getColor(prop.m_upColor);
		m_nDownColor = (int) AxisColor.getColor(prop.m_downColor);
		m_nEqualColor = (int) AxisColor.getColor(prop.m_textColor); // TextColor 값을 쓰고 있다.
		m_nLabelColor = (int) AxisColor.getColor(prop.m_textColor);
		m_nBackgroundColor = (int) AxisColor.getColor(prop.m_paintColor);

		if (m_nHogaCount > m_fDispCount) {
			m_bHogaScroll = true;
		} else {
			m_bHogaScroll = false;
		}

		// The footer label is blank for ELW; slot 1 is filled later by setBottomData.
		m_arrBottomText = new String[3];
		if (m_type == MarketType.ELW) {
			m_arrBottomText[0] = "";
		} else {
			m_arrBottomText[0] = "총잔량";
		}
		m_arrBottomText[1] = "";
		m_arrBottomText[2] = "체결량";
		// Called last because layout and array sizes depend on every parsed value.
		initHoga();
	}

	/**
	 * Formats a count or volume: null or numeric zero gives an empty string, so empty levels draw
	 * blank; otherwise spaces are removed before comma formatting.
	 */
	private String setVolumeOutput(String str) {
		if (str == null || (isFloat(str.trim()) && Float.parseFloat(str.trim()) == 0)) {
			return "";
		}

		return axString.makeCommaFormat(str.replace(" ", ""));
	}

	private void toggleBottom() {
	}

	/**
	 * Sends event 135 with type, code and a second type string in evArgs slots 0 to 2.
	 */
	private void trigger(int type, String code, String type2) {
		Message msg = new Message();
		msg.what = 135;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 3;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[0] = type;
		ev.m_obj[1] = code;
		ev.m_obj[2] = type2;
		msg.obj = ev;
		OnObjectEvent(msg, this);
	}

	@Override
	public void clear() {
	}

	/**
	 * Closes the embedded forms, drops the data arrays and paints, and detaches all child views;
	 * the form is not usable afterwards, since refresh and the views read these fields.
	 */
	@Override
	public void free() {
		closeView(m_nLeftFormKey, m_hogaView);
		closeView(m_nRightFormKey, m_hogaView);

		m_opHogaBuy = null;
		m_opHogaBuyRate = null;
		m_opHogaBuySide = null;
		m_opHogaBuySideSum = null;
		m_opHogaBuyVol = null;
		m_opHogaBuyVolSum = null;
		m_opHogaOtBuySideSum = null;
		m_opHogaOtBuyVolSum = null;
		m_opHogaOtSellSideSum = null;
		m_opHogaOtSellVolSum = null;
		m_opHogaSell = null;
		m_opHogaSellRate = null;
		m_opHogaSellSide = null;
		m_opHogaSellSideSum = null;
		m_opHogaSellVol = null;
		m_opHogaSellVolSum = null;
		m_opHogaTime = null;
		m_opValueLeft = null;
		m_opValueRight = null;

		m_strCode = null;
		m_strCurrent = null;
		m_strHogaTotalVolSum = null;
		m_strLeftForm = null;
		m_strPopupForm = null;
		m_strRightForm = null;
		m_strTopText = null;

		m_arrBottomText = null;
		m_rect = null;

		m_paintBack = null;
		m_paintBar = null;
		m_paintBottom = null;
		m_paintCurrentBox = null;
		m_paintLabel = null;
		m_paintLine = null;
		m_paintOutput = null;
		m_paintTop = null;
		m_hogaView = null;

		if (m_svHoga != null) {
			m_svHoga.removeAllViews();
			m_svHoga = null;
		}

		m_pView.removeAllViews();
		m_pView = null;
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
	public String getItemData(int row, int col) {
		return null;
	}

	/**
	 * Returns the rect given to the constructor, whatever noScale is.
	 */
	@Override
	public Rect getRect(boolean noScale) {
		return m_rect;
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
		return m_pView;
	}

	/**
	 * Sizes columns and allocates arrays, then builds views; both depend on setProperties having
	 * run. The follow-up steps are posted because scrolling and child form creation need the views
	 * attached first.
	 */
	public void initHoga() {
		initVariables();
		createHoga();

		if (m_bHogaScroll && m_svHoga != null) {
			m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		}

		if (m_bLeftForm || m_bRightForm) {
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAKE_SUB_FORM);
		}
	}

	/**
	 * Splits the width by the column weights. Example: width 300 with SideWidth 15, VolumeWidth
	 * 25, HogaWidth 30, RateWidth 10 gives a total of 110, widths about 40.9, 68.2, 81.8, 68.2,
	 * 40.9 and right edges 40.9, 109.1, 190.9, 259.1; hiding counts drops the total to 80 and
	 * widens the rest.
	 */
	public void initVariables() {
		if (m_bShowBottom == false) {
			m_fBottomHeight = 0;
		}

		m_fHogaWidth = m_nWidth;
		m_fHogaHeight = m_nHeight; // 두 호가창의 전체높이

		if (m_bShowHogaSide == false) { // 건수가 보이지 않는 경우 좌(1) 우(5)
			m_f5Col1 = 0;
			m_f5Col5 = 0;
		}

		float total = m_f5Col1 + m_f5Col2 + m_f5Col3 + m_f5Col4 + m_f5Col5; // 5단의 정해진 너비

		m_fhoga5Col1Width = (m_fHogaWidth * m_f5Col1) / total;
		m_fhoga5Col2Width = (m_fHogaWidth * m_f5Col2) / total;
		m_fhoga5Col3Width = (m_fHogaWidth * m_f5Col3) / total;
		m_fhoga5Col4Width = (m_fHogaWidth * m_f5Col4) / total;
		m_fhoga5Col5Width = (m_fHogaWidth * m_f5Col5) / total;

		// The price column is split by the HogaWidth minus RateWidth and RateWidth weights; in the
		// example above that is about 54.5 for price and 27.3 for rate.
		m_fhoga5Col3WidthL = (m_fhoga5Col3Width * m_f5Col3L) / (m_f5Col3L + m_f5Col3R); // 호가
		m_fhoga5Col3WidthR = (m_fhoga5Col3Width * m_f5Col3R) / (m_f5Col3L + m_f5Col3R); // 등락률

		// 각 값은 해당 컬럼의 오른쪽 경계 위치
		m_fhoga5Col1X = m_fhoga5Col1Width;
		m_fhoga5Col2X = m_fhoga5Col1Width + m_fhoga5Col2Width;
		m_fhoga5Col3X = m_fhoga5Col1Width + m_fhoga5Col2Width + m_fhoga5Col3Width;
		m_fhoga5Col4X = m_fhoga5Col1Width + m_fhoga5Col2Width + m_fhoga5Col3Width + m_fhoga5Col4Width;

		// Arrays are reallocated on every call, so any earlier data is dropped.
		m_fHogaY = 0;
		m_opHogaSell = new String[2][m_nHogaCount];
		m_opHogaBuy = new String[2][m_nHogaCount];

		// Rate and count arrays stay null when hidden; the readers check the matching flag before
		// touching them.
		if (m_bShowHogaRate) { // 등락률을 보여줄 때만 만든다.
			m_opHogaSellRate = new String[m_nHogaCount];
			m_opHogaBuyRate = new String[m_nHogaCount];
		}
		m_opHogaSellVol = new String[2][m_nHogaCount];
		m_opHogaBuyVol = new String[2][m_nHogaCount];
		if (m_bShowHogaSide) { // 건수를 보여줄 때만 만든다.
			m_opHogaSellSide = new String[2][m_nHogaCount];
			m_opHogaBuySide = new String[2][m_nHogaCount];
		}
	}

	@Override
	public void insert(int row, String text) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	/**
	 * Character check used by setVolumeOutput: true when the string is non-empty and every
	 * character is a digit, '.' or '-' anywhere, so "-12.5" passes while "+5" and "" fail.
	 */
	public boolean isFloat(String str) {

		if (str == null || str.length() == 0) {
			return false;
		}

		for (int i = 0; i < str.length(); i++) {
			if ((str.charAt(i) < '0' || str.charAt(i) > '9') && str.charAt(i) != '.' && str.charAt(i) != '-') {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	/**
	 * Moves the popup selection one row: "1" moves up, anything else down. The move is refused
	 * outside 0 to 2 * m_nHogaCount - 1 or onto a level without a price. With 10 levels, going up
	 * from row 10 (top buy row) reaches row 9, sell index 0.
	 */
	public void lu_changePopupData(String direction) {

		int y = m_nSelectIndex;
		if (direction.equals("1")) {
			y--;
		} else {
			y++;
		}

		String curr = "", rate = "", vol = "";
		if (y < 0 || y > m_nHogaCount * 2 - 1) { // 호가 범위를 벗어나면 이동하지 않는다.
			return;
		}
		if (y > (m_nHogaCount - 1)) { // 매수부분일때
			if (m_opHogaBuy[1][y - m_nHogaCount] == null) {
				return;
			}
			curr = m_opHogaBuy[0][y - m_nHogaCount];
			rate = m_bShowHogaRate ? m_opHogaBuyRate[y - m_nHogaCount] : "";
			vol = m_opHogaBuyVol[0][y - m_nHogaCount];
		} else if (y < m_nHogaCount) { // 매도부분일때
			if (m_opHogaSell[1][Math.abs(y - (m_nHogaCount - 1))] == null) {
				return;
			}
			curr = m_opHogaSell[0][Math.abs(y - (m_nHogaCount - 1))];
			rate = m_bShowHogaRate ? m_opHogaSellRate[Math.abs(y - (m_nHogaCount - 1))] : "";
			vol = m_opHogaSellVol[0][Math.abs(y - (m_nHogaCount - 1))];
		}
		axOutput opCurr = (axOutput) TextUtils2.getObjectForm(this, m_nPopupFormKey, "opCurr");
		axOutput opRate = (axOutput) TextUtils2.getObjectForm(this, m_nPopupFormKey, "opRate");
		axOutput opVol = (axOutput) TextUtils2.getObjectForm(this, m_nPopupFormKey, "opVol");
		opCurr.lu_setdata(curr);

		String sign = "";
		switch (curr.trim().charAt(0)) {
		case '+':
			sign = "+";
			break;
		case '-':
			sign = "-";
			break;
		}

		opRate.lu_setdata(sign + rate);
		opVol.lu_setdata(vol);

		// The stored index only moves after the popup has been updated.
		m_nSelectIndex = y;
	}

	/**
	 * Asks both embedded forms to refresh, then requests quotes for a code of at least five
	 * characters; shorter codes are not stored, so pushes keep matching the previous code.
	 */
	public void lu_requestTR(String code) {
		TextUtils2.triggerToFormObject(this, m_nLeftFormKey, "refresh", "");
		TextUtils2.triggerToFormObject(this, m_nRightFormKey, "refresh", "");

		if (code.length() < 5) {// 코드가 5자리 미만이면 요청하지 않는다.
			return;
		}
		m_strCode = code;

		switch (m_type) {
		case STOCK:
		case ELW:
			requestStockOOPTR();
			break;
		case OTIME:
			requestOtimeOOPTR();
			break;
		}

	}

	/**
	 * When true, HogaScrollView stops intercepting touches over the left embedded form so that
	 * form can scroll itself.
	 */
	private boolean m_bSubViewScroll = false;

	public void lu_setSubViewScroll(boolean scroll) {
		m_bSubViewScroll = scroll;
	}

	@Override
	public void pushData(String data) {
	}

	@Override
	public void pushItemData(String data, int row,
							 int col) {
	}

	/**
	 * Applies a real-time update for the current code, compared after dropping the push code's
	 * first character. Field indices from a base (0, or 0x2bc for after-hours) through base + 0x6f
	 * are read from the first element of push1 when its field base + 0x29 is present, else from
	 * pushMM; blank values are skipped.
	 */
	@Override
	public void pushObject(String code, ArrayList<AxisPush> push1, AxisPush pushMM) {
		try {
			if (m_strCode == null || m_strCode.trim().length() < 1) {
				return;
			}

			String code2 = code.substring(1); // 첫 글자를 뺀 종목코드
			if (!m_strCode.trim().equals(code2.trim())) {
				return;
			}

			int nPushStartIndex = 0;

			if (m_type == MarketType.OTIME) {
				nPushStartIndex = 0x2bc;
			}

			for (int i = nPushStartIndex; i < nPushStartIndex + 0x70; i++) {
				String value = null;

				if (push1 != null && push1.get(0).getData(nPushStartIndex + 0x29) != null) {
					value = push1.get(0).getData(i);
				} else {
					value = pushMM.getData(i);
				}

				if (value == null || value.trim().length() < 1) {
					continue;
				}

				// Updating the current price moves the highlighted box on the next draw.
				if (i == nPushStartIndex + 0x17) {// 현재가
					m_strCurrent = value;
				} else if (i >= nPushStartIndex + 0x28) {

					if (i == nPushStartIndex + 0x28) { // 호가시간
						// The time is only taken when at least six characters arrive.
						if (value.trim().length() >= 6) {
							m_opHogaTime[0] = value.trim();
							m_opHogaTime[1] = axString.stringWithFormat("99:99:99", m_opHogaTime[0]);
						}

					} else {
						// Regular-session mapping in ten-field blocks: sell volumes from 0x29,
						// sell prices from 0x33, buy volumes from 0x3d, buy prices from 0x47, sell
						// counts from 0x51, buy counts from 0x5b, footer fields from 0x65. For
						// example field 0x35 is sell price index 2.
						if (m_type == MarketType.STOCK) {
							if (i <= 0x32) {
								m_opHogaSellVol[0][i - 0x29] = value; // 매도잔량
								m_opHogaSellVol[1][i - 0x29] = setVolumeOutput(value);
							} else if (i <= 0x3c) {
								m_opHogaSell[0][i - 0x33] = value; // 매도호가
								m_opHogaSell[1][i - 0x33] = setPriceOutput(value);
							} else if (i <= 0x46) {
								m_opHogaBuyVol[0][i - 0x3d] = value; // 매수잔량
								m_opHogaBuyVol[1][i - 0x3d] = setVolumeOutput(value);
							} else if (i <= 0x50) {
								m_opHogaBuy[0][i - 0x47] = value; // 매수호가
								m_opHogaBuy[1][i - 0x47] = setPriceOutput(value);

							} else if (i <= 0x5a) {
								if (m_bShowHogaSide) {
									m_opHogaSellSide[0][i - 0x51] = value; // 매도건수
									m_opHogaSellSide[1][i - 0x51] = setVolumeOutput(value);
								}
							} else if (i <= 0x64) {
								if (m_bShowHogaSide) {
									m_opHogaBuySide[0][i - 0x5b] = value; // 매수건수
									m_opHogaBuySide[1][i - 0x5b] = setVolumeOutput(value);
								}
							} else {

								// 여기서부터 하단부분
								switch (i - 0x65) {
								case 0:
									// 총매도잔량
									m_opHogaSellVolSum[0] = value;
									m_opHogaSellVolSum[1] = setVolumeOutput(value);
									break;

								case 1:
									// 시간외 총매도잔량
									m_opHogaOtSellVolSum[0] = value;
									m_opHogaOtSellVolSum[1] = setVolumeOutput(value);
									break;

								case 3:
									m_opHogaSellSideSum[0] = value;
									m_opHogaSellSideSum[1] = setPriceOutput(value);
									break;
								case 4:
									m_opHogaOtSellSideSum[0] = value;
									m_opHogaOtSellSideSum[1] = setVolumeOutput(value);
									break;
								case 5:
									m_opHogaBuyVolSum[0] = value;
									m_opHogaBuyVolSum[1] = setVolumeOutput(value);
									break;
								case 6:
									m_opHogaOtBuyVolSum[0] = value;
									m_opHogaOtBuyVolSum[1] = setVolumeOutput(value);
									break;
								case 8:
									m_opHogaBuySideSum[0] = value;
									m_opHogaBuySideSum[1] = setPriceOutput(value);
									break;
								case 9:
									m_opHogaOtBuySideSum[0] = value;
									m_opHogaOtBuySideSum[1] = setVolumeOutput(value);
									break;

								case 10:
									m_opValueLeft[0] = value;
									m_opValueLeft[1] = setPriceOutput(value);
									break;

								case 11:
									m_opValueRight[0] = value;
									m_opValueRight[1] = setVolumeOutput(value);
									break;

								}

								// 여기까지 하단

							}

						} else if (m_type == MarketType.OTIME) {

							// After-hours mapping uses the same block starts relative to the base,
							// but only the first five fields of the volume and price blocks and
							// the count blocks fall into these ranges, so base + 0x35 is sell
							// price index 2 while base + 0x30 falls into the sell price range with
							// a negative index.
							if (i <= nPushStartIndex + 0x2d) {
								m_opHogaSellVol[0][i - nPushStartIndex - 0x29] = value; // 매도잔량
								m_opHogaSellVol[1][i - nPushStartIndex - 0x29] = setVolumeOutput(value);
							} else if (i <= nPushStartIndex + 0x37) {
								m_opHogaSell[0][i - nPushStartIndex - 0x33] = value; // 매도호가
								m_opHogaSell[1][i - nPushStartIndex - 0x33] = setPriceOutput(value);
							} else if (i <= nPushStartIndex + 0x41) {
								m_opHogaBuyVol[0][i - nPushStartIndex - 0x3d] = value; // 매수잔량
								m_opHogaBuyVol[1][i - nPushStartIndex - 0x3d] = setVolumeOutput(value);
							} else if (i <= nPushStartIndex + 0x4b) {
								m_opHogaBuy[0][i - nPushStartIndex - 0x47] = value; // 매수호가
								m_opHogaBuy[1][i - nPushStartIndex - 0x47] = setPriceOutput(value);
							} else if (i <= nPushStartIndex + 0x55) {
								m_opHogaSellSide[0][i - nPushStartIndex - 0x51] = value; // 매도건수
								m_opHogaSellSide[1][i - nPushStartIndex - 0x51] = setVolumeOutput(value);
							} else if (i <= nPushStartIndex + 0x5f) {
								m_opHogaBuySide[0][i - nPushStartIndex - 0x5b] = value; // 매수건수
								m_opHogaBuySide[1][i - nPushStartIndex - 0x5b] = setVolumeOutput(value);
							} else {

								// 여기서부터 하단부분
								switch (i - nPushStartIndex - 0x65) {
								case 0:
									// 총매도잔량
									m_opHogaSellVolSum[0] = value;
									m_opHogaSellVolSum[1] = setVolumeOutput(value);
									break;

								case 3:
									m_opHogaSellSideSum[0] = value;
									m_opHogaSellSideSum[1] = setPriceOutput(value);
									break;
								case 5:
									m_opHogaBuyVolSum[0] = value;
									m_opHogaBuyVolSum[1] = setVolumeOutput(value);
									break;

								case 8:
									m_opHogaBuySideSum[0] = value;
									m_opHogaBuySideSum[1] = setPriceOutput(value);
									break;

								}

							}

						}
					}
				} else {
					continue;
				}
				// Totals are recomputed after each stored field so the footer stays in step with
				// partial updates.
				setBottomData();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the loop even if an exception cut it short, so fields stored before the error
		// are still shown.
		setBottomData();
		refresh();
	}

	@Override
	public void refresh() {

		// postInvalidate is used so the redraw can be requested from a non-UI thread.
		m_pView.postInvalidate();
		m_hogaView.postInvalidate();
	}

	@Override
	public void reload() {
	}

	@Override
	public void remove(int row) {
	}

	@Override
	public void setAllData(String data) {
	}

	@Override
	public void setBackColor(long color) {
	}

	@Override
	public void setData(String data, boolean eob) {
	}

	/**
	 * Routes a reply by the key given in requestTR; unknown keys are ignored, and the code-change
	 * step is posted in every case.
	 */
	@Override
	public void setData(byte[] data, int nOffset, int trKey) {

		switch (trKey) {
		case TRKEY_STOCK_OOP:
			dispatchStockTR(data);
			break;
		case TRKEY_OTIME_OOP:
			dispatchOtimeTR(data);
			break;
		default:
			break;
		}

		m_pHandler.sendEmptyMessage(HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM);
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setEnable(boolean able) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void setGridHeader(String header) {
	}

	@Override
	public void setItemData(String data, int row, int col, boolean type) {

	}

	@Override
	public void setLayout(Rect rect, boolean refresh) {

	}

	@Override
	public void setRect(Rect rect) {
	}

	/**
	 * Centres the scroll view on the sell/buy boundary. Example: 10 levels of 32 and a 320-tall
	 * viewport give 10 * 32 - 160 + 1 = 161, so the boundary at 320 sits mid-view.
	 */
	public void setScrollPosition() {
		try {
			if (m_svHoga != null) {
				m_svHoga.scrollTo(0, (int) (m_nHogaCount * m_fHogaItemHeight - m_fHogaHeight / 2) + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setTextColor(long color) {
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void timeout(int arg0) {
	}

	/**
	 * Selects the request, the parser and the push field base.
	 */
	private enum MarketType {
		STOCK, ELW, OTIME
	}

	public class TrSymbol {
		/**
		 * Separator characters: line feed, carriage return, tab, 0x7f and 0x13.
		 */
		public static final char lfCHAR = (char) 0x0a;
		public static final char crCHAR = (char) 0x0d;
		public static final char gridSEP = (char) 0x09;
		public static final char gnCHAR = (char) 0x7f;
		public static final char subSEP = (char) 0x13; // 19
	}

	public class HogaTypeDefine {
		public static final int HOGA_TYPE_STOCK = 1; // 주식
		public static final int HOGA_TYPE_ELW = 2; // ELW
		public static final int HOGA_TYPE_FO = 3; // 선옵
		public static final int HOGA_TYPE_OTIME = 4; // 시간외
	}
	
	/**
	 * Outer frame that paints the background, the header labels, the footer totals and the frame
	 * lines; the ladder view is its child and draws on top.
	 */
	private class subView extends FrameLayout { // 최외곽 View Frame
		private boolean m_bPressed = false;

		public subView(Context context) {
			super(context);
			FrameLayout.LayoutParams vl = new FrameLayout.LayoutParams((int) m_nWidth, (int) m_nHeight, Gravity.LEFT | Gravity.TOP);
			vl.leftMargin = m_nLeft;
			vl.topMargin = m_nTop;
			this.setLayoutParams(vl);
		}

		/**
		 * Draws the footer just below the ladder. In scroll mode m_fHogaHeight is the viewport
		 * height, otherwise one side's height, hence the doubling; with header 40 both cases put
		 * the footer top at 360 in the earlier example.
		 */
		private void drawBottomData(Canvas canvas) {
			m_paintLabel.setColor(m_nHeadColor);

			float bottomHeight = m_fBottomHeight;
			float top;

			if (m_fDispCount < m_nHogaCount) {
				top = m_fHogaY + m_fHogaHeight;
			} else {
				top = m_fHogaY + m_fHogaHeight * 2;
			}

			if (m_arrBottomText[1] != null && m_arrBottomText[1].length() > 0) {
				// The first character of the difference picks up, down or neutral colour.
				char cCTrim = m_arrBottomText[1].trim().charAt(0);
				switch (cCTrim) {
				case '+': // 양수일경우 상승색
					m_paintLabel.setColor(m_nUpColor);
					break;
				case '-':// 음수일경우 하락색
					m_paintLabel.setColor(m_nDownColor);
					break;
				default: // 그외
					m_paintLabel.setColor(m_nEqualColor);
				}

				float fontTop = m_fhoga5Col2X;
				float width = m_fhoga5Col3Width;
				ObjectUtils.drawText(canvas, m_paintLabel, m_arrBottomText[1], fontTop, top, width, bottomHeight, m_nPadding, 0, true);
				m_paintLabel.setColor(m_nHeadColor);
			}
			m_paintLabel.setTextSize(m_nFontSize);
			if (m_opValueLeft[1] != null) {
				ObjectUtils.drawText(canvas, m_paintLabel, m_opValueLeft[1], m_fhoga5Col1X, top, m_fhoga5Col2Width, bottomHeight, m_nPadding, 2, true);
			}

			if (m_opValueRight[1] != null) {
				ObjectUtils.drawText(canvas, m_paintLabel, m_opValueRight[1], m_fhoga5Col3X, top, m_fhoga5Col4Width, bottomHeight, m_nPadding, 2, true);
			}

			m_paintLabel.setColor(m_nEqualColor);
		}

		/**
		 * Draws the header and footer borders and the short column separators. Since m_fLineThick
		 * is an int, m_fLineThick / 2 is integer division and is 0 for the default thickness of 1.
		 * With height 400 and footer 40 the lower separators run from y 322 to 401.
		 */
		private void drawLine(Canvas canvas) {
			m_paintLine.setColor(m_nMainLineColor);
			if (m_bShowTop) {
				float top = m_fTopHeight - m_fLineThick;
				canvas.drawLine(0, top, m_nWidth, top, m_paintLine); // 상단 경계
			}

			if (m_bShowBottom) {
				float topB = m_nHeight - m_fBottomHeight;
				canvas.drawLine(0, topB, m_nWidth, topB, m_paintLine); // 하단 경계
			}

			m_paintLine.setColor(AxisColor.getARGB(1));
			// 세로줄 그린다.
			float fhoga5Col2X = m_fhoga5Col2X - m_fLineThick / 2;
			canvas.drawLine(fhoga5Col2X, 0, fhoga5Col2X, m_fTopHeight-1, m_paintLine);
			float fhoga5Col3X = m_fhoga5Col3X - m_fLineThick / 2;
			canvas.drawLine(fhoga5Col3X, 0, fhoga5Col3X, m_fTopHeight-1, m_paintLine);
			float fhoga5Col5Y = m_nHeight - (m_fBottomHeight * 2 - 1) +1;
			float fhoga5Col5Y2 = m_nHeight +1;
			fhoga5Col2X = m_fhoga5Col2X - m_fLineThick / 2;
			canvas.drawLine(fhoga5Col2X, fhoga5Col5Y, fhoga5Col2X, fhoga5Col5Y2, m_paintLine);
			fhoga5Col3X = m_fhoga5Col3X - m_fLineThick / 2;
			canvas.drawLine(fhoga5Col3X, fhoga5Col5Y, fhoga5Col3X, fhoga5Col5Y2, m_paintLine);
			
			fhoga5Col2X = m_fhoga5Col1X - m_fLineThick / 2;
			canvas.drawLine(fhoga5Col2X, 0, fhoga5Col2X, m_fTopHeight-1, m_paintLine);
			fhoga5Col3X = m_fhoga5Col4X - m_fLineThick / 2;
			canvas.drawLine(fhoga5Col3X, 0, fhoga5Col3X, m_fTopHeight-1, m_paintLine);

			m_paintLine.setColor(m_nMainLineColor);
		}

		/**
		 * Header labels: count titles over both outer columns, volume titles over the volume
		 * columns, and the formatted quote time over the price column once one has arrived.
		 */
		private void drawTopData(Canvas canvas) {
			float topH = m_fTopHeight;
			m_paintLabel.setColor(m_nHeadColor);
			ObjectUtils.drawText(canvas, m_paintLabel, m_strTopText, 0, 0, m_fhoga5Col1Width, topH, m_nPadding, 0, true);
			ObjectUtils.drawText(canvas, m_paintLabel, m_strTopText, m_fhoga5Col4X, 0, m_fhoga5Col5Width, topH, m_nPadding, 0, true);

			ObjectUtils.drawText(canvas, m_paintLabel, "매도잔량", m_fhoga5Col1X, 0, m_fhoga5Col2Width, topH, m_nPadding, 0, true);
			ObjectUtils.drawText(canvas, m_paintLabel, "매수잔량", m_fhoga5Col3X, 0, m_fhoga5Col4Width, topH, m_nPadding, 0, true);

			if (m_opHogaTime[1] != null) {
				ObjectUtils.drawText(canvas, m_paintLabel, m_opHogaTime[1], m_fhoga5Col2X, 0, m_fhoga5Col3Width, topH, m_nPadding, 0, true);
			}
			m_paintLabel.setColor(m_nEqualColor);
		}

		/**
		 * Paint order matters: background, header and footer fills, then their texts, then lines
		 * so borders stay on top.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			m_paintBack.setColor(m_nBackgroundColor);
			canvas.drawRect(0, 0, m_nWidth, m_nHeight, m_paintBack);

			if (m_bShowTop) {
				canvas.drawRect(0, 0, m_nWidth, m_fTopHeight, m_paintTop);
			}

			if (m_bShowBottom) {
				if (m_fDispCount < m_nHogaCount) {
					canvas.drawRect(0, m_fHogaY + m_fHogaHeight, m_nWidth, m_fHogaY + m_fHogaHeight + m_fBottomHeight, m_paintBottom);
				} else {
					canvas.drawRect(0, m_fHogaY + m_fHogaHeight * 2, m_nWidth, m_fHogaY + m_fHogaHeight * 2 + m_fBottomHeight, m_paintBottom);
				}
			}

			if (m_bShowTop) {
				drawTopData(canvas);
			}

			if (m_bShowBottom) {
				drawBottomData(canvas);
			}

			drawLine(canvas);

		}

		/**
		 * Detects a press and release inside the footer's centre cell and calls toggleBottom.
		 * Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			// Holds the footer's top edge despite its name; with the footer hidden it is 0, so the
			// whole area below the top counts as the cell.
			float bottomHeight;
			if (m_bShowBottom) {
				if (m_fDispCount < m_nHogaCount) {
					bottomHeight = m_fHogaY + m_fHogaHeight;
				} else {
					bottomHeight = m_fHogaY + m_fHogaHeight * 2;
				}
			} else {
				bottomHeight = 0;
			}

			switch (event.getAction()) {
			case android.view.MotionEvent.ACTION_DOWN:
				if (x < m_fhoga5Col3X && x > m_fhoga5Col2X && y < m_nHeight && y > bottomHeight) {
					m_bPressed = true;
				}
				return true;
			case android.view.MotionEvent.ACTION_UP:
				if (x < m_fhoga5Col3X && x > m_fhoga5Col2X && y < m_nHeight && y > bottomHeight) {
					if (m_bPressed) {
						toggleBottom();
					}
				}
				break;
			}
			return false;
		}
	}

	private class HogaScrollView extends ScrollView {
		public HogaScrollView(Context context) {
			super(context);
		}

		/**
		 * With sub-view scrolling on, touches below m_fHogaHeight plus 50 layout units of content
		 * and left of the price column are left to child views; everything else goes to the normal
		 * scroll handling.
		 */
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (m_bSubViewScroll && (ev.getY()) + getScrollY() > m_fHogaHeight + AxisLayout.sharedLayout().convertToHeight(50.0F) && ev.getX() < m_fhoga5Col2X) {
				return false;
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		}
	}

	/**
	 * Ladder view: it paints the price column background, bars, prices, rates, volumes, counts and
	 * grid, and turns taps on the price column into price events.
	 */
	private class HogaView extends FrameLayout {
		private int m_nClickedTop = -1;
		private int m_nSelectHogaIndex = -1;
		private String m_nSelectHogaPrice = "";
		/**
		 * Captured at construction; createHoga builds this view after initVariables, so the price
		 * column edges are already set.
		 */
		private float m_fXBottomButtonStart = m_fhoga5Col2X;
		private float m_fXBottomButtonEnd = m_fhoga5Col3X;

		public HogaView(Context context) {
			super(context);
		}

		/**
		 * Row i of the sell half shows sell index m_nHogaCount - 1 - i, and row m_nHogaCount + i
		 * shows buy index i. Colour follows the sign of the raw text: '+' up, '-' down, otherwise
		 * neutral.
		 */
		private void drawHoga(Canvas canvas) {
			float curr_height = 0;

			for (int i = 0; i < m_nHogaCount; i++) {

				float hoga5Col2Width = m_fhoga5Col3Width;
				if (m_bShowHogaRate) {
					hoga5Col2Width = m_fhoga5Col3WidthL; // 등락율 보일시 넓이 작게
				}
				if (m_opHogaSell[0][m_nHogaCount - i - 1] != null && m_opHogaSell[1][m_nHogaCount - i - 1] != null) {
					if (m_opHogaSell[0][m_nHogaCount - i - 1].trim().length() > 0) {
						switch (m_opHogaSell[0][m_nHogaCount - i - 1].trim().charAt(0)) {
						case '+':
							m_paintBoldText.setColor(m_nUpColor);
							break;
						case '-':
							m_paintBoldText.setColor(m_nDownColor);
							break;
						default:
							m_paintBoldText.setColor(m_nEqualColor);
							break;
						}

						curr_height = i * m_fHogaItemHeight;
						ObjectUtils.drawText(canvas, m_paintBoldText, m_opHogaSell[1][m_nHogaCount - i - 1], m_fhoga5Col2X, curr_height, hoga5Col2Width, m_fHogaItemHeight, m_nPadding, 0,
								true);

					}
				}
				if (m_opHogaBuy[0][i] != null && m_opHogaBuy[1][i] != null) {
					if (m_opHogaBuy[0][i].trim().length() > 0) {
						switch (m_opHogaBuy[0][i].trim().charAt(0)) {
						case '+':
							m_paintBoldText.setColor(m_nUpColor);
							break;
						case '-':
							m_paintBoldText.setColor(m_nDownColor);
							break;
						default:
							m_paintBoldText.setColor(m_nEqualColor);
							break;
						}

						curr_height = (m_nHogaCount + i) * m_fHogaItemHeight;
						ObjectUtils.drawText(canvas, m_paintBoldText, m_opHogaBuy[1][i], m_fhoga5Col2X, curr_height, hoga5Col2Width, m_fHogaItemHeight, m_nPadding, 0, true);
					}
				}
				if (m_bShowHogaRate) {// 등락율
					float hoga5Col2Width_rate = m_fhoga5Col2X + m_fhoga5Col3WidthL; // 등락율x
					float hoga5Col2Width_rate_width = m_fhoga5Col3WidthR;
					// Rates are recomputed from the raw prices on every draw and stored in the
					// rate arrays that the popup code reads.
					m_opHogaSellRate[m_nHogaCount - i - 1] = getHogaRate(m_opHogaSell[0][m_nHogaCount - i - 1]);
					if (m_opHogaSellRate[m_nHogaCount - i - 1] != null && m_opHogaSell[0][m_nHogaCount - i - 1] != null) {
						if (m_opHogaSell[0][m_nHogaCount - i - 1].trim().length() > 0) {

							switch (m_opHogaSell[0][m_nHogaCount - i - 1].trim().charAt(0)) {
							case '+':
								m_paintRateOutput.setColor(m_nUpColor);
								break;
							case '-':
								m_paintRateOutput.setColor(m_nDownColor);
								break;
							default:
								m_paintRateOutput.setColor(m_nEqualColor);
								break;
							}

							curr_height = i * m_fHogaItemHeight;
							ObjectUtils.drawText(canvas, m_paintRateOutput, m_opHogaSellRate[m_nHogaCount - i - 1], hoga5Col2Width_rate, curr_height, hoga5Col2Width_rate_width,
									m_fHogaItemHeight, m_nPadding, 2, true);

						}
					}

					m_opHogaBuyRate[i] = getHogaRate(m_opHogaBuy[0][i]);
					if (m_opHogaBuyRate[i] != null && m_opHogaBuy[0][i] != null) {
						if (m_opHogaBuy[0][i].trim().length() > 0) {

							switch (m_opHogaBuy[0][i].trim().charAt(0)) {
							case '+':
								m_paintRateOutput.setColor(m_nUpColor);
								break;
							case '-':
								m_paintRateOutput.setColor(m_nDownColor);
								break;
							default:
								m_paintRateOutput.setColor(m_nEqualColor);
								break;
							}

							curr_height = (m_nHogaCount + i) * m_fHogaItemHeight;
							ObjectUtils.drawText(canvas, m_paintRateOutput, m_opHogaBuyRate[i], hoga5Col2Width_rate, curr_height, hoga5Col2Width_rate_width, m_fHogaItemHeight, m_nPadding,
									2, true);
						}
					}
				}
			}
		}

		/**
		 * Draws volume bars scaled to the largest single volume. Example: max 5000, volume 2500
		 * and a volume column of 68.2 give a 34.1-pixel bar; sell bars grow leftward from the
		 * price column and buy bars rightward from it, inset vertically by 10% of the row height.
		 */
		private void drawHogaBar(Canvas canvas) {

			float rectangleHeight;
			float remainingVolume;
			float contractSCountWidth;

			float maxVol = 0;

			try {
				maxVol = getMaxVol();
				if (maxVol == 0) {
					return;
				}

				float middleHeight = m_fHogaItemHeight * 0.1f;

				m_paintBar.setColor(m_nSellBarColor);
				for (int i = 0; i < m_nHogaCount; i++) {
					if (m_opHogaSellVol[0][m_nHogaCount - i - 1] != null) {
						if (m_opHogaSellVol[0][m_nHogaCount - i - 1].trim().length() > 0) {
							remainingVolume = Float.parseFloat(m_opHogaSellVol[0][m_nHogaCount - i - 1].trim());
							if (remainingVolume != 0) {
								contractSCountWidth = (remainingVolume / maxVol);
								rectangleHeight = (contractSCountWidth * m_fhoga5Col2Width); // 최대 잔량 대비 바의 길이
								float top = i * m_fHogaItemHeight + middleHeight + 1;
								float bottom = (i + 1) * m_fHogaItemHeight - middleHeight;
								float left = m_fhoga5Col1X + (m_fhoga5Col2Width - rectangleHeight);
								canvas.drawRect(left, top, m_fhoga5Col2X, bottom, m_paintBar);
							}
						}
					}
				}

				m_paintBar.setColor(m_nBuyBarColor);
				for (int i = 0; i < m_nHogaCount; i++) {
					if (m_opHogaBuyVol[0][i] != null) {
						if (m_opHogaBuyVol[0][i].trim().length() > 0) {
							remainingVolume = Float.parseFloat(m_opHogaBuyVol[0][i].trim());
							if (remainingVolume != 0) {
								contractSCountWidth = (remainingVolume / maxVol);
								rectangleHeight = (contractSCountWidth * m_fhoga5Col2Width);
								float top = (m_nHogaCount + i) * m_fHogaItemHeight + middleHeight + 1;
								float bottom = (m_nHogaCount + i + 1) * m_fHogaItemHeight - middleHeight;
								// The buy bar is scaled with the sell volume column width;
								// setProperties gives both volume columns the same weight.
								float right = m_fhoga5Col3X + rectangleHeight;
								canvas.drawRect(m_fhoga5Col3X, top, right, bottom, m_paintBar);
							}
						}
					}
				}
			} catch (NumberFormatException e) {
				// 파싱할 수 없는 값은 무시한다.
			}

		}

		/**
		 * Boxes the current price row, then draws row separators, the price column edges and
		 * optionally the outer separators. Only positive offsets are boxed, so both -1 and the
		 * topmost row's 0 skip the box. Sell row lines span from the left edge to the price
		 * column's right edge, buy row lines from its left edge to the full width.
		 */
		private void drawHogaLine(Canvas canvas) {

			float currentPositionY = getCurrentPositionY();

			if (currentPositionY > 0) {
				canvas.drawRect(m_fhoga5Col2X + 2.5f, currentPositionY + 2.5f, m_fhoga5Col3X - 2.5f, currentPositionY + m_fHogaItemHeight - 2.5f, m_paintCurrentBox);
			}

			m_paintLine.setColor(m_nLineColor);
			for (int i = 1; i < m_nHogaCount; i++) {
				canvas.drawLine(0, m_fHogaItemHeight * i - (m_fLineThick / 2), m_fhoga5Col3X, m_fHogaItemHeight * i - (m_fLineThick / 2), m_paintLine); // 매도 가로
				canvas.drawLine(m_fhoga5Col2X, m_fHogaItemHeight * (m_nHogaCount + i) - (m_fLineThick / 2), m_nWidth, m_fHogaItemHeight * (m_nHogaCount + i) - (m_fLineThick / 2), m_paintLine); // 매수 가로
			}

			m_paintLine.setColor(m_nMainLineColor);
			canvas.drawLine(m_fhoga5Col2X - m_fLineThick / 2, 0, m_fhoga5Col2X - m_fLineThick / 2, m_nHogaCount * m_fHogaItemHeight * 2, m_paintLine); // 가격 컬럼 왼쪽 세로
			canvas.drawLine(m_fhoga5Col3X - m_fLineThick / 2, 0, m_fhoga5Col3X - m_fLineThick / 2, m_nHogaCount * m_fHogaItemHeight * 2, m_paintLine); // 가격 컬럼 오른쪽 세로

			m_paintLine.setColor(m_nLineColor);
			if (m_bShowVerLine) {
				canvas.drawLine(m_fhoga5Col1X - m_fLineThick / 2, 0, m_fhoga5Col1X - m_fLineThick / 2, m_nHogaCount * m_fHogaItemHeight, m_paintLine); // 왼쪽 세로
				canvas.drawLine(m_fhoga5Col4X - m_fLineThick / 2, m_nHogaCount * m_fHogaItemHeight, m_fhoga5Col4X - m_fLineThick / 2, m_nHogaCount * m_fHogaItemHeight * 2, m_paintLine); // 오른쪽 세로

				m_paintLine.setColor(m_nMainLineColor);
				// The centre line between the two halves is drawn only when vertical lines are
				// enabled.
				canvas.drawLine(0, m_nHogaCount * m_fHogaItemHeight - (m_fLineThick / 2), m_nWidth, m_nHogaCount * m_fHogaItemHeight - (m_fLineThick / 2), m_paintLine); // 가운데 가로
			}
		}

		/**
		 * Draws order counts in the outer columns. The text is the raw value's first character,
		 * dropped when it is '0', followed by the formatted value without its first character.
		 */
		private void drawHogaSide(Canvas canvas) {
			float setHeight = 0f;
			for (int i = 0; i < m_nHogaCount; i++) {

				float hoga5Col1Width = m_fhoga5Col1Width;
				float hoga5Col5Width = m_fhoga5Col5Width;

				if (m_opHogaSellSide[0][m_nHogaCount - i - 1] != null && m_opHogaSellSide[1][m_nHogaCount - i - 1] != null) {
					if (m_opHogaSellSide[0][m_nHogaCount - i - 1].trim().length() > 0) {
						switch (m_opHogaSellSide[0][m_nHogaCount - i - 1].trim().charAt(0)) {
						case '+':
							m_paintOutput.setColor(m_nUpColor);
							break;
						case '-':
							m_paintOutput.setColor(m_nDownColor);
							break;
						default:
							m_paintOutput.setColor(m_nEqualColor);
							break;
						}

						setHeight = i * m_fHogaItemHeight;

						String side = "";
						if (m_opHogaSellSide[0][m_nHogaCount - i - 1] != null && m_opHogaSellSide[0][m_nHogaCount - i - 1].trim().length() > 0)
							side = m_opHogaSellSide[0][m_nHogaCount - i - 1].substring(0, 1).trim();
						else
							side = "";

						if (side.equals("0"))
							side = "";

						String cnt = m_opHogaSellSide[1][m_nHogaCount - i - 1];
						if (cnt.trim().length() > 0)
							cnt = cnt.substring(1, cnt.length());

						ObjectUtils.drawText(canvas, m_paintOutput, side + cnt, 0, setHeight, hoga5Col1Width, m_fHogaItemHeight, m_nPadding, 2, true);
					}
				}

				if (m_opHogaBuySide[0][i] != null && m_opHogaBuySide[1][i] != null) {
					if (m_opHogaBuySide[0][i].trim().length() > 0) {
						switch (m_opHogaBuySide[0][i].trim().charAt(0)) {
						case '+':
							m_paintOutput.setColor(m_nUpColor);
							break;
						case '-':
							m_paintOutput.setColor(m_nDownColor);
							break;
						default:
							m_paintOutput.setColor(m_nEqualColor);
							break;
						}

						setHeight = (m_nHogaCount + i) * m_fHogaItemHeight;

						String side = "";
						if (m_opHogaBuySide[0][i] != null && m_opHogaBuySide[0][i].trim().length() > 0)
							side = m_opHogaBuySide[0][i].substring(0, 1).trim();
						else
							side = "";

						if (side.equals("0"))
							side = "";

						String cnt = m_opHogaBuySide[1][i];
						if (cnt.trim().length() > 0)
							cnt = cnt.substring(1, cnt.length());

						ObjectUtils.drawText(canvas, m_paintOutput, side + cnt, m_fhoga5Col4X, setHeight, hoga5Col5Width, m_fHogaItemHeight, m_nPadding, 2, true);
					}
				}

			}
		}

		/**
		 * Draws the formatted volumes right aligned: sell volumes in column 2 of the upper half
		 * and buy volumes in column 4 of the lower half.
		 */
		private void drawHogaVol(Canvas canvas) {
			m_paintOutput.setColor(m_nEqualColor);

			float hogaItemHeight = m_fHogaItemHeight;
			float setHeight = 0f;
			for (int i = 0; i < m_nHogaCount; i++) {
				float leftX = m_fhoga5Col1X;
				float width = m_fhoga5Col2Width;
				if (m_opHogaSellVol[0][m_nHogaCount - i - 1] != null && m_opHogaSellVol[1][m_nHogaCount - i - 1] != null) {

					setHeight = i * m_fHogaItemHeight;
					ObjectUtils.drawText(canvas, m_paintOutput, m_opHogaSellVol[1][m_nHogaCount - i - 1], leftX, setHeight, width, hogaItemHeight, m_nPadding, 2, true);
				}

				leftX = m_fhoga5Col3X;
				width = m_fhoga5Col4Width;

				if (m_opHogaBuyVol[0][i] != null && m_opHogaBuyVol[1][i] != null) {

					setHeight = (m_nHogaCount + i) * m_fHogaItemHeight;
					ObjectUtils.drawText(canvas, m_paintOutput, m_opHogaBuyVol[1][i], leftX, setHeight, width, hogaItemHeight, m_nPadding, 2, true);
				}
			}
		}

		/**
		 * Change from the reference price as an unsigned percentage; colour and sign come from the
		 * caller. Example: reference "10000" and price "+10500" give "10500" after dropping the
		 * first character, then |500 * 100 / 10000| = "5.00%". An exact text match gives "0.00%";
		 * blank, zero or unparsable input gives "".
		 */
		public String getHogaRate(String price) // 기준가 대비 등락율을 구해준다.
		{
			try {
				if ((m_strStandardPrice == null) || (price == null) || (price.equals("")) || price.trim().equals("0")) {
					return "";
				}
				if (price.equals(m_strStandardPrice)) {
					return "0.00%";
				}
				price = price.substring(1).trim();

				float f1 = (float) Integer.parseInt(price); // 입력값
				if (f1 == 0) {
					return "";
				}
				float f2 = (float) Integer.parseInt(m_strStandardPrice.trim()); // 기준가
				f1 = Math.abs((f1 - f2) * 100 / f2);
				DecimalFormat decimalformat = new DecimalFormat("0.00");
				return decimalformat.format(f1) + "%";
			} catch (Exception ex) {
			}

			return "";
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Sell rows end at count * row height; the buy background runs from there to the
			// bottom of the view.
			float topHeight = m_fHogaItemHeight * m_nHogaCount; // 매도 영역의 높이
			m_paintBack.setColor(m_nSellBackColor);
			canvas.drawRect(m_fhoga5Col2X, 0, m_fhoga5Col3X, topHeight, m_paintBack);

			m_paintBack.setColor(m_nBuyBackColor);
			canvas.drawRect(m_fhoga5Col2X, topHeight, m_fhoga5Col3X, getHeight() - 1, m_paintBack);

			// Bars are drawn before the text so numbers stay readable over them.
			if (m_bShowChartContract) {
				drawHogaBar(canvas); // 잔량 비율 바
			}

			drawHoga(canvas); // 매도/매수 가격

			drawHogaVol(canvas); // 잔량(좌, 우)

			if (m_bShowHogaSide) {
				drawHogaSide(canvas); // 건수
			}

			drawHogaLine(canvas);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Reports the full height of both halves (2 * count * row height, 640 in the scroll
			// example) regardless of the spec; being taller than the scroller is what gives the
			// scroll range.
			setMeasuredDimension((int) m_nWidth, (int) (m_fHogaItemHeight * 2 * m_nHogaCount));

			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					measureChild(child, widthMeasureSpec, heightMeasureSpec);
				}
			}
		}

		/**
		 * Only active while the footer is shown. A press inside the price column records its row;
		 * a release on the same row selects that level and publishes its raw price, and a second
		 * tap on the same level clears the selection and publishes an empty price. With rows of 32
		 * and 10 levels, y = 100 is row 3, sell index 6.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!m_bShowBottom) {
				return false;
			}

			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case android.view.MotionEvent.ACTION_DOWN:
				if (x < m_fXBottomButtonStart || x > m_fXBottomButtonEnd) {
					break;
				}

				m_nClickedTop = (int) (y / m_fHogaItemHeight);
				return true;
			case android.view.MotionEvent.ACTION_UP:
				int clickedTop = (int) (y / m_fHogaItemHeight); // 손을 뗄 때의 호가 위치

				if (m_nClickedTop == clickedTop) { // 같은 부분을 눌렀을 경우

					// A different row from the last selection counts as a new selection; a level
					// without a formatted price cancels the tap.
					if (m_nSelectHogaIndex != clickedTop) { // 처음으로 눌린경우
						m_nSelectHogaIndex = clickedTop;

						if (clickedTop > (m_nHogaCount - 1)) { // 매수부분일때
							if (m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount] == null) {
								return false;
							}
							m_nSelectHogaPrice = m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount];
						} else if (m_nSelectHogaIndex < m_nHogaCount) {
							if (m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount - 1))] == null) {
								return false;
							}
							m_nSelectHogaPrice = m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount - 1))];
						}
					} else { // 연속해서 눌린경우

						if (clickedTop > (m_nHogaCount - 1)) {
							if (m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount] == null) {
								return false;
							}

							String price = m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount];
							if (m_nSelectHogaPrice.equals(price)) {
								m_nSelectHogaPrice = "";
								m_nSelectHogaIndex = -1;
							}
						} else if (clickedTop < m_nHogaCount) {
							if (m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount - 1))] == null) {
								return false;
							}

							String price = m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount - 1))];
							if (m_nSelectHogaPrice.equals(price)) {
								m_nSelectHogaPrice = "";
								m_nSelectHogaIndex = -1;
							}
						}
					}

					if (m_nSelectHogaIndex != -1) {

						if (clickedTop < m_nHogaCount) {
							pushPrice(m_opHogaSell[0][m_nHogaCount - clickedTop - 1]);
						} else {
							pushPrice(m_opHogaBuy[0][clickedTop - m_nHogaCount]);
						}
					} else {
						pushPrice("");
					}

					m_nClickedTop = -1;

					// Redraws at once, as this runs on the UI thread inside touch handling.
					m_hogaView.invalidate();
				}
				break;
			}
			return false;
		}
	}
}
