/*
 * Shows one quote tile for a single stock or index code: the code name, current price, change and
 * change rate, plus a score and an optional rank in stock mode. Values arrive three ways: setData
 * with strings, a reply to lu_requestTR decoded by dispatchTR, or real-time records through
 * pushObject, which update only price, change and rate. Each path converts raw strings into
 * display text and stores both in shared two-slot arrays, sets m_dataSign from the change prefix,
 * and asks the inner subView to redraw. subView reads that shared state in onDraw and turns
 * touches into the pressed look and an event call.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties.foLayoutProperties;
import axis.common.util.axImageManager;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

import app.bytes.TextUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class axSiseTileView extends axBaseObject {
    private static final String TR_SISE = "pibonoop";
    /**
     * Key passed with every request from lu_requestTR; setData(byte[], int, int) parses only data
     * arriving with this key.
     */
    private static final int TRKEY_SISE = 16;
    private static final String TEXT_INTEREST_TITLE = "관심종목을\n등록하세요";
    private static final String TEXT_TITLE = "홍길동\n종목점수";
    private static final String TEXT_SCORE = "점수";
    /**
     * Field keys read from push records in pushObject, for the current price, the change and the
     * change rate respectively.
     */
    private static final int RTSKEY_CURRENT = 23;
    private static final int RTSKEY_DIFF = 24;
    private static final int RTSKEY_RATE = 33;
    private static final int TEXTCOLOR_TITLE = 0xffb1b1b1;
    private static final int TEXTCOLOR_UP = 0xffec3939;
    private static final int TEXTCOLOR_DOWN = 0xff357ee7;
    private static final int TEXTCOLOR_NORM = 0xff423e3e;
    private static final int TEXTCOLOR_RANK = (int)AxisColor.getColor(0x72);

    /**
     * Keys recognised in the property data string, written as name=value pairs joined by colons,
     * e.g. useRank=1:isJisu=0.
     */
    private static final String PROP_USERANK = "useRank";
    private static final String PROP_ISJISU = "isJisu";

    private static final String IMAGE_STOCK_NORMAL = "bg_stock.9.png";
    private static final String IMAGE_STOCK_DISABLE = "bg_stock_ds.9.png";
    private static final String IMAGE_STOCK_HIGHLIGHT = "bg_stock_dn.9.png";

    private static final String IMAGE_JISU_NORMAL = "bg_stock_jisu.9.png";
    private static final String IMAGE_JISU_DISABLE = "bg_stock_jisu_ds.9.png";
    private static final String IMAGE_JISU_HIGHLIGHT = "bg_stock_jisu_dn.9.png";

    final private int FONTSIZE_SCOREHEAD = AxisFont.getInstance().getFontSizePixelsFromPoints(21);
    final private int FONTSIZE_SCOREDATA = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
    final private int FONTSIZE_CODENAME = AxisFont.getInstance().getFontSizePixelsFromPoints(27);
    final private int FONTSIZE_CURRENT = AxisFont.getInstance().getFontSizePixelsFromPoints(32);
    final private int FONTSIZE_DIFF = AxisFont.getInstance().getFontSizePixelsFromPoints(18);
    final private int FONTSIZE_TITLE = AxisFont.getInstance().getFontSizePixelsFromPoints(26);
    final private int FONTSIZE_RANK = AxisFont.getInstance().getFontSizePixelsFromPoints(26);

    final private int TILE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(168);
    final private int TILE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(156);

    /**
     * Vertical bands in design units are top 40, middle 80 starting at 40, and bottom 36 starting
     * at 120, and 40+80+36 = 156, the tile height. These initializers run in declaration order, so
     * MIDDLE_TOP and BOTTOM_TOP can reuse the earlier values.
     */
    final private int TOP_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
    final private int MIDDLE_TOP = TOP_HEIGHT;
    final private int MIDDLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
    /**
     * Only used in index mode, where the name and the current price are both moved up by this
     * amount.
     */
    final private int TOP_MIDDLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(10);
    final private int BOTTOM_TOP = MIDDLE_TOP + MIDDLE_HEIGHT;
    final private int BOTTOM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(36);

    final private int RANK_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(15);
    final private int SCORETITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(80);
    final private int SCORE_RIGHT = (int)AxisLayout.sharedLayout().convertToWidth(15);

    final private int CODENAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
    final private int DIFF_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
    final private int RATE_RIGHT = (int)AxisLayout.sharedLayout().convertToWidth(10);

    /**
     * Written only by setDiffOutput from the change prefix; it chooses the price and change color
     * and makes setRateOutput print 0.00% when EQUAL.
     */
    private enum DataSign{
        EQUAL, UP, DOWN, UPPER, LOWER
    }

    private Context m_pContext;
    private DataSign m_dataSign;
    /**
     * Stays true until setData or pushObject stores a complete set of values; while true, onDraw
     * shows only the prompt text and never reads the data arrays.
     */
    private boolean m_bEmpty;
    private boolean m_bUseRank;
    private boolean m_bIsJisu;
    private boolean m_bIsInterest;

    private String m_strCode;
    private String m_strCodeName;
    private int m_nRank;
    /**
     * Slot 0 keeps the raw string with its sign prefix, which getPaintColor and drawSign read;
     * slot 1 holds the formatted text that is drawn.
     */
    private String[] m_opScore;
    private String[] m_opCurrent;
    private String[] m_opDiff;
    private String[] m_opRate;

    private Paint m_paintText;
    private Paint m_paintBoldText;

    private Drawable m_drawableNormal;
    private Drawable m_drawableHighlight;
    private Drawable m_drawableDisable;

    /**
     * Built once, on the first setProperties call, and then reused for every sign drawn in the
     * bottom band.
     */
    private foLayoutProperties PROP_SIGN = null;
    /**
     * Bottom band of the tile, moved right by DIFF_LEFT; the sign and the change text are drawn
     * inside it.
     */
    private Rect RECT_SIGN = new Rect(DIFF_LEFT, BOTTOM_TOP, DIFF_LEFT+TILE_WIDTH, BOTTOM_TOP+BOTTOM_HEIGHT);

    public axSiseTileView(Context context, foLayoutProperties property, Rect rect) {
        super(context, property, rect);
        m_dataSign = DataSign.EQUAL;
        m_bEmpty = true;
        m_bUseRank = false;
        m_bIsJisu = false;
        m_bIsInterest = false;
        m_strCode = "";
        m_strCodeName = null;
        m_nRank = 0;
        m_opScore = new String[2];    // 0:rawdata, 1:convertdata
        m_opCurrent = new String[2];    // 0:rawdata, 1:convertdata
        m_opDiff = new String[2];    // 0:rawdata, 1:convertdata
        m_opRate = new String[2];    // 0:rawdata, 1:convertdata

        m_paintText = null;
        m_paintBoldText = null;

        m_drawableNormal = null;
        m_drawableHighlight = null;
        m_drawableDisable = null;

        m_pContext = null;

        // Must be assigned before the subView is created, because its setProperties loads the
        // index images through m_pContext.
        m_pContext = context;
        // Stock images are the default; setProperties swaps them for the index set when the
        // property data has isJisu=1.
        m_drawableNormal = axImageManager.getImage(m_pContext, property.m_sdHome, IMAGE_STOCK_NORMAL);
        m_drawableHighlight = axImageManager.getImage(m_pContext, property.m_sdHome, IMAGE_STOCK_HIGHLIGHT);
        m_drawableDisable = axImageManager.getImage(m_pContext, property.m_sdHome, IMAGE_STOCK_DISABLE);

        m_pView = new subView(m_pContext, property, rect);
    }

    @Override
    public void clear() {
        // Flags from the properties, the interest flag and m_dataSign are kept; only the quote
        // data is dropped, and fresh arrays replace the old ones so no earlier value is drawn.
        m_bEmpty = true;
        m_strCode = "";
        m_strCodeName = null;
        m_nRank = 0;
        m_opScore = new String[2];    // 0:rawdata, 1:convertdata
        m_opCurrent = new String[2];    // 0:rawdata, 1:convertdata
        m_opDiff = new String[2];    // 0:rawdata, 1:convertdata
        m_opRate = new String[2];    // 0:rawdata, 1:convertdata

        super.clear();
    }

    public void lu_clear() {
        clear();
    }

    /**
     * Only changes which prompt text onDraw shows while the tile is empty.
     */
    public void setInterest(boolean bInterest) {
        m_bIsInterest = bInterest;
    }

    public String lu_getcode() {
        return m_strCode;
    }

    /**
     * Blank or null codes are ignored and the previous code is kept; pushObject accepts only
     * records whose key matches this stored code.
     */
    public void lu_setcode(String code) {
        if(code == null || code.trim().length() <= 0) {
            return;
        }
        m_strCode = code.trim();
    }

    public void lu_setData(String rank, String score, String code, String codename, String current, String diff, String rate) {
        setData(rank, score, code, codename, current, diff, rate);
    }

    public void lu_setVisible(boolean vis) {
        if(m_pView != null)
            m_pView.setVisible(vis);
    }

    /**
     * Drawing and touch surface of the tile; it reads and writes the outer object's fields
     * directly, including the pressed flag.
     */
    private class subView extends axBaseView {

        public subView(Context context, foLayoutProperties property, Rect rect) {
            super(context, property, rect);
            setProperties(property);
        }

        @Override
        public void setProperties(foLayoutProperties property) {
            // Sign properties use the fixed up, down and normal colors, so the sign matches the
            // text colors from getPaintColor.
            if(PROP_SIGN == null) {
                PROP_SIGN = new foLayoutProperties();
                PROP_SIGN.m_sdHome = AxisEnvironments.sdHomePath;
                PROP_SIGN.m_upColor = TEXTCOLOR_UP;
                PROP_SIGN.m_downColor = TEXTCOLOR_DOWN;
                PROP_SIGN.m_textColor = TEXTCOLOR_NORM;
                PROP_SIGN.m_alpha = 100;
                PROP_SIGN.m_subAttribute = 64;
                PROP_SIGN.m_dataAlignment = 1;
            }
            // Visibility comes from bit value 2 of m_properties: set shows the tile, clear hides
            // it.
            if ((property.m_properties & 2) > 0)
                setVisible(true);
            else
                setVisible(false);

            // Paints are created once and then only restyled, so calling setProperties again
            // reuses them; the second paint gets font style 3.
            Typeface typeface = AxisFont.getInstance().getFont("", 0, 0);
            if (m_paintText == null)
                m_paintText = new Paint();
            m_paintText.setAntiAlias(true);
            m_paintText.setTypeface(typeface);

            typeface = AxisFont.getInstance().getFont("", 3, 0);
            if (m_paintBoldText == null)
                m_paintBoldText = new Paint();
            m_paintBoldText.setAntiAlias(true);
            m_paintBoldText.setTypeface(typeface);

            // The tile always takes the fixed TILE_WIDTH by TILE_HEIGHT size; only its position
            // comes from the property rect, converted like the other layout values.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(TILE_WIDTH, TILE_HEIGHT, Gravity.LEFT | Gravity.TOP);
            params.leftMargin = (int)  AxisLayout.sharedLayout().convertToWidth(property.m_rect.left);
            params.topMargin = (int) AxisLayout.sharedLayout().convertToHeight(property.m_rect.top);
            setLayoutParams(params);

            setBackColor(0);

            try {
                // Without property data, rank stays off and the stock images stay in place.
                if(ObjectUtils.isEmpty(property.m_data)) {
                    return;
                }

                // Each colon-separated entry is split at '='; entries without a value, such as
                // "useRank", are skipped.
                String strData[] = property.m_data.split(":");
                for(int i=0; i<strData.length; i++) {
                    String prop[] = strData[i].split("=");
                    if(prop == null || prop.length < 2) {
                        continue;
                    }

                    // Only the value "1" turns an option on; any other value, such as "0" or
                    // "yes", turns it off.
                    if(prop[0].equals(PROP_USERANK)){
                        if(prop[1] != null && prop[1].trim().equals("1"))
                            m_bUseRank = true;
                        else
                            m_bUseRank = false;
                    }else if(prop[0].equals(PROP_ISJISU)){
                        if(prop[1] != null && prop[1].trim().equals("1"))
                            m_bIsJisu = true;
                        else
                            m_bIsJisu = false;

                        // The images are reloaded on each isJisu entry, so the last one in the
                        // data decides which set is used.
                        if(m_bIsJisu){
                            m_drawableNormal = axImageManager.getImage(m_pContext, property.m_sdHome, IMAGE_JISU_NORMAL);
                            m_drawableHighlight = axImageManager.getImage(m_pContext, property.m_sdHome, IMAGE_JISU_HIGHLIGHT);
                            m_drawableDisable = axImageManager.getImage(m_pContext, property.m_sdHome, IMAGE_JISU_DISABLE);
                        }else{
                            m_drawableNormal = axImageManager.getImage(m_pContext, property.m_sdHome, IMAGE_STOCK_NORMAL);
                            m_drawableHighlight = axImageManager.getImage(m_pContext, property.m_sdHome, IMAGE_STOCK_HIGHLIGHT);
                            m_drawableDisable = axImageManager.getImage(m_pContext, property.m_sdHome, IMAGE_STOCK_DISABLE);
                        }
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * For the score, the color depends on the number alone; for the price and change, it
         * depends on m_dataSign.
         */
        private int getPaintColor(boolean isScoring) {
            if(isScoring) {
                if(ObjectUtils.isEmpty(m_opScore[0])) {
                    return TEXTCOLOR_NORM;
                }

                String source = m_opScore[0].trim();

                if (source.equals("nil")) {
                    return TEXTCOLOR_NORM;
                }

                // One leading sign is dropped before parsing, e.g. "+75" becomes 75, which is at
                // least 70 and gives the up color, while "65" gives the normal color.
                char firstChar = source.charAt(0);
                if (firstChar == '+' || firstChar == '-') {
                    source = source.substring(1);
                }

                // The score must be an integer string once the sign is removed, since
                // Integer.parseInt reads it.
                int score = Integer.parseInt(source);
                if (score >= 70)
                    return TEXTCOLOR_UP;
                else
                    return TEXTCOLOR_NORM;
            } else {
                // Upper and up share one color, lower and down another, and equal uses the normal
                // text color.
                switch(m_dataSign) {
                    case UP:
                    case UPPER:
                        return TEXTCOLOR_UP;

                    case DOWN:
                    case LOWER:
                        return TEXTCOLOR_DOWN;

                    case EQUAL:
                    default:
                        return TEXTCOLOR_NORM;
                }
            }
        }

        /**
         * Draws the tile in up to four layers: background, middle texts for index or stock mode,
         * then the change and rate band at the bottom.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            if (isVisible() == false)
                return;

            // 1. 데이터가 비었을때
            if (m_bEmpty){
                m_drawableDisable.setBounds(0, 0, getWidth(), getHeight());
                m_drawableDisable.draw(canvas);

                m_paintText.setTextSize(FONTSIZE_TITLE);
                m_paintText.setColor(TEXTCOLOR_TITLE);

                // The interest flag picks which of the two prompt texts fills the middle band.
                if(m_bIsInterest)
                    ObjectUtils.drawText(canvas, m_paintText, TEXT_INTEREST_TITLE, 0, MIDDLE_TOP, TILE_WIDTH, MIDDLE_HEIGHT, 0f, 0, true);
                else
                    ObjectUtils.drawText(canvas, m_paintText, TEXT_TITLE, 0, MIDDLE_TOP, TILE_WIDTH, MIDDLE_HEIGHT, 0f, 0, true);

                // Returning here keeps the drawing below from reading the data arrays, which are
                // empty at this point.
                return;
            }

            // 2. 배경 이미지 그리기
            if(axSiseTileView.this.m_bPressed) {
                // The pressed flag belongs to the outer object and is set and cleared by
                // onTouchEvent.
                m_drawableHighlight.setBounds(0, 0, getWidth(), getHeight());
                m_drawableHighlight.draw(canvas);
            }
            else {
                m_drawableNormal.setBounds(0, 0, getWidth(), getHeight());
                m_drawableNormal.draw(canvas);
            }

            // Index mode draws no score, score label or rank, and moves the name and price up by
            // TOP_MIDDLE_HEIGHT.
            if(m_bIsJisu){
                // 3-1. 종목명 그리기 (지수)
                m_paintText.setColor(TEXTCOLOR_NORM);
                m_paintText.setTextSize(FONTSIZE_CODENAME);
                ObjectUtils.drawText(canvas, m_paintText, m_strCodeName, 0, MIDDLE_TOP + CODENAME_TOP - TOP_MIDDLE_HEIGHT, TILE_WIDTH,
                        MIDDLE_HEIGHT/2 - CODENAME_TOP - TOP_MIDDLE_HEIGHT, 0f, 0, true);
                // 3-2. 현재가 그리기 (지수)
                m_paintText.setColor(getPaintColor(false));
                // The line before also colors m_paintText by sign even though the price uses the
                // bold paint, because the change and rate in the bottom band are drawn later with
                // m_paintText and take this color.
                m_paintBoldText.setColor(getPaintColor(false));
                m_paintBoldText.setTextSize(FONTSIZE_CURRENT);
                ObjectUtils.drawText(canvas, m_paintBoldText, m_opCurrent[1], 0, MIDDLE_TOP + MIDDLE_HEIGHT/2 - TOP_MIDDLE_HEIGHT, TILE_WIDTH,
                        MIDDLE_HEIGHT/2 - TOP_MIDDLE_HEIGHT, 0f, 0, true);

            }else {
                // 3-1. 점수(텍스트) 그리기 (종목)
                m_paintText.setColor(TEXTCOLOR_NORM);
                m_paintText.setTextSize(FONTSIZE_SCOREHEAD);
                // The score label, and the name after it, use the normal color set on the line
                // before, since m_paintText is not recolored between them.
                ObjectUtils.drawText(canvas, m_paintText, TEXT_SCORE, SCORETITLE_LEFT, 0, TILE_WIDTH, TOP_HEIGHT, 0f, 1, false);

                // 3-2. 종목명 그리기 (종목)
                m_paintText.setTextSize(FONTSIZE_CODENAME);
                ObjectUtils.drawText(canvas, m_paintText, m_strCodeName, 0, MIDDLE_TOP + CODENAME_TOP, TILE_WIDTH, MIDDLE_HEIGHT / 2 - CODENAME_TOP, 0f, 0, true);

                // 3-3. 순위 그리기 (종목)
                if (m_bUseRank) {
                    m_paintText.setColor(TEXTCOLOR_RANK);
                    m_paintText.setTextSize(FONTSIZE_RANK);
                    // Rank 3, for example, is drawn as "3위"; a missing rank was stored as 0 and
                    // shows "0위".
                    ObjectUtils.drawText(canvas, m_paintText, String.format("%d위", m_nRank), RANK_LEFT, 0, TILE_WIDTH, TOP_HEIGHT, 0f, 1, false);
                }

                // 3-4. 점수 그리기 (종목)
                m_paintBoldText.setColor(getPaintColor(true));
                m_paintBoldText.setTextSize(FONTSIZE_SCOREDATA);
                // Uses the formatted score, so a raw "+75" appears without its sign in the color
                // chosen from its value.
                ObjectUtils.drawText(canvas, m_paintBoldText, m_opScore[1], 0, 0, TILE_WIDTH - SCORE_RIGHT, TOP_HEIGHT, 0f, 2, true);

                // 3-5. 현재가 그리기 (종목)
                m_paintText.setColor(getPaintColor(false));
                // m_paintText gets the sign color here as well, for the same reason as in index
                // mode.
                m_paintBoldText.setColor(getPaintColor(false));
                m_paintBoldText.setTextSize(FONTSIZE_CURRENT);
                ObjectUtils.drawText(canvas, m_paintBoldText, m_opCurrent[1], 0, MIDDLE_TOP + MIDDLE_HEIGHT/2, TILE_WIDTH,
                        MIDDLE_HEIGHT/2, 0f, 0, true);
            }

            // 4-1. 전일대비 그리기 (종목,지수 공통)
            m_paintText.setTextSize(FONTSIZE_DIFF);
            // The raw change, with its prefix, decides the sign and its width; the formatted text
            // is then placed after that width so the two do not overlap.
            float widthDiff = ObjectUtils.getSignWidth(getContext(), m_opDiff[0].trim(), FONTSIZE_DIFF, axSiseTileView.this.m_Prop.m_sdHome);
            ObjectUtils.drawSign(getContext(), canvas, m_opDiff[0].trim(), m_opDiff[1], true, m_paintText, RECT_SIGN, 0, FONTSIZE_DIFF, PROP_SIGN);
            // The text rectangle starts widthDiff to the right of RECT_SIGN.left and is narrowed
            // by the same amount.
            ObjectUtils.drawTextWithInset(canvas, m_paintText, m_opDiff[1], RECT_SIGN.left+widthDiff, RECT_SIGN.top, RECT_SIGN.width()-widthDiff, RECT_SIGN.height(), null, 1, true);

            // 4-2. 등락율 그리기 (종목,지수 공통)
            ObjectUtils.drawText(canvas, m_paintText, m_opRate[1].trim(), 0, BOTTOM_TOP, TILE_WIDTH-RATE_RIGHT, BOTTOM_HEIGHT, 0f, 2, true);
        }

        /**
         * Tracks the pressed look and fires the tile's event only when a press is released inside
         * the view.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (axSiseTileView.this.m_bPressed == false)
                        axSiseTileView.this.m_bPressed = true;
                    invalidate();
                    // Returning true for the down action makes the view receive the move and up
                    // actions of the same gesture.
                    return true;

                case MotionEvent.ACTION_UP:
                    // Cleared before the bounds test, so a release outside the tile also drops the
                    // pressed look but fires no event.
                    axSiseTileView.this.m_bPressed = false;
                    if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {

                    } else {
                        invalidate();
                        // Event 101 goes to the outer object and is raised only for a release
                        // inside the bounds.
                        ObjectUtils.eventCall(axSiseTileView.this.m_pSelf, 101);
                    }
                    break;

                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    axSiseTileView.this.m_bPressed = false;
                    invalidate();
                    break;
                // Dragging out of the bounds cancels the press, so a later release outside fires
                // nothing.
                case MotionEvent.ACTION_MOVE:
                    if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
                        axSiseTileView.this.m_bPressed = false;
                        invalidate();
                    }
                    break;
            }
            // All actions except the down action return false here.
            return false;
        }
    }

    /**
     * Accepts a push only if its key matches the stored code, either as is or with its first
     * character dropped, e.g. key "X123" for code "123".
     */
    @Override
    public void pushObject(String szkey, ArrayList<AxisPush> sharedDatas, AxisPush data) {
        try {
            String key = szkey.trim();
            if(m_strCode == null || !(key.equals(m_strCode.trim()) || key.substring(1).equals(m_strCode.trim())))
                return;

            String rtpcurr = null;
            String rtpdiff = null;
            String rtpdrate = null;

            // The first shared record wins over the single data record; data is used only when the
            // list is null or empty.
            if(sharedDatas != null && sharedDatas.size() > 0) {
                AxisPush dd = sharedDatas.get(0);
                rtpcurr = dd.getData(RTSKEY_CURRENT);
                rtpdiff = dd.getData(RTSKEY_DIFF);
                rtpdrate = dd.getData(RTSKEY_RATE);
            }
            else
            {
                if(data == null)
                    return;
                rtpcurr = data.getData(RTSKEY_CURRENT);
                rtpdiff = data.getData(RTSKEY_DIFF);
                rtpdrate = data.getData(RTSKEY_RATE);
            }

            // If any of the three fields is missing or blank, the whole update is dropped, so
            // price, change and rate never show values from different pushes.
            if(rtpcurr == null || rtpcurr.trim().length() < 1
                    || rtpdiff == null || rtpdiff.trim().length() < 1
                    || rtpdrate == null || rtpdrate.trim().length() < 1)
                return;

            m_opCurrent[0] = rtpcurr;
            m_opCurrent[1] = setPriceOutput(rtpcurr);
            m_opDiff[0] = rtpdiff;
            // The change must be converted before the rate, because setDiffOutput sets m_dataSign
            // and setRateOutput reads it.
            m_opDiff[1] = setDiffOutput(rtpdiff, this);
            m_opRate[0] = rtpdrate;
            m_opRate[1] = setRateOutput(rtpdrate, this);

            // The score and name are not touched here, so a tile filled only by pushes shows blank
            // score and name text.
            m_bEmpty = false;

            if(m_pView != null)
                ((subView)m_pView).postInvalidate();

        } catch (IndexOutOfBoundsException e) {
            // An empty key reaches substring(1) and throws a StringIndexOutOfBoundsException,
            // which lands here.
            e.printStackTrace();
        } catch (NullPointerException ne){
            ne.printStackTrace();
        }
    }

    /**
     * Stores a complete quote in one call; if current, diff or rate is empty, nothing changes and
     * the tile stays as it was.
     */
    public void setData(String rank, String score, String code, String codename, String current, String diff, String rate) {
        if(ObjectUtils.isEmpty(current) || ObjectUtils.isEmpty(diff) || ObjectUtils.isEmpty(rate)) {
            return;
        }

        // A blank or "nil" rank is stored as 0; any other value must be an integer string for
        // Integer.parseInt.
        if(rank == null || rank.trim().length() <= 0 || rank.equals("nil")) {
            m_nRank = 0;
        }
        else {
            m_nRank = Integer.parseInt(rank);
        }

        m_opScore[0] = score;
        // The score goes through the same formatter as a price, so its sign is removed from the
        // displayed text.
        m_opScore[1] = setPriceOutput(score);
        m_strCodeName = codename;
        m_opCurrent[0] = current;
        m_opCurrent[1] = setPriceOutput(current);
        m_opDiff[0] = diff;
        // As in pushObject, the change is converted before the rate so the rate sees the new
        // m_dataSign.
        m_opDiff[1] = setDiffOutput(diff, this);
        m_opRate[0] = rate;
        m_opRate[1] = setRateOutput(rate, this);

        m_bEmpty = false;

        ((subView)m_pView).postInvalidate();
    }

    @Override
    public void setData(byte[] data, int size, int nTrKey) {
        switch(nTrKey) {
            case TRKEY_SISE:
                dispatchTR(data);
            default:
                break;
        }
    }

    /**
     * The request body is "1301", character 127, the code and character 19, followed by each field
     * id and another character 19.
     */
    public void lu_requestTR(String code) {
        String TRCODE = TR_SISE;
        String szStringDatas = null;

        StringBuffer sbuf = new StringBuffer();

        sbuf.append(String.format("1301%c%s%c", (char) 127, code, (char) 19));

        // nFidCounter must not exceed the length of datas, or the loop reads past the array.
        String[] datas = {"2023"};
        final int nFidCounter = 1;
        for (int i = 0; i < nFidCounter; i++) {
            sbuf.append(String.format("%s%c", datas[i], (char) 19));
        }

        szStringDatas = sbuf.toString();
        byte[] strData = szStringDatas.getBytes();

        // The reply is expected back through setData(byte[], int, int) under the same key,
        // TRKEY_SISE.
        TextUtils2.requestTRforForm(m_pSelf, TRKEY_SISE, TRCODE, strData, 4);
    }

    /**
     * The reply is read as MS949 text, split on character 19, and its first six fields are passed
     * on as score, code, name, current, diff and rate.
     */
    private void dispatchTR(byte[] data) {
        try {
            String dataType = new String(data, "MS949");
            String[] szdatas = dataType.split(String.format("%c", (char) 19));

            // Replies with fewer than six fields are ignored and the tile stays as it was.
            if (szdatas.length < 6)
                return;

            // The rank is passed as "", so a tile filled from a reply has rank 0.
            setData("", szdatas[0], szdatas[1], szdatas[2], szdatas[3], szdatas[4], szdatas[5]);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only that every character is a digit, '.' or '-', e.g. "-12.5" passes, while "1,234"
     * and "+5" fail.
     */
    public static boolean isFloat(String value){
        if (value == null || value.length() == 0)
            return false;
        for ( int i = 0; i < value.length(); i++ )
        {
            if (( value.charAt( i ) < '0' || value.charAt( i ) > '9' ) && value.charAt( i ) != '.' && value.charAt( i ) != '-') {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the tile's m_dataSign as a side effect from the first character and returns the
     * formatted change without that prefix, e.g. "2 150" sets UP and formats "150".
     */
    private static String setDiffOutput(String strDiff, axSiseTileView data){
        if(strDiff == null || strDiff.trim().length() < 1)
            return "";
        else
        {
            // 등락구분 (1:상한 2,+:상승 4:하한 5,-:하락 그 외:보합)
            switch (strDiff.trim().charAt(0)){
                case '1':
                    data.m_dataSign = DataSign.UPPER;
                    strDiff = strDiff.trim().substring(1).trim();
                    break;
                case '2':
                case '+':
                    data.m_dataSign = DataSign.UP;
                    strDiff = strDiff.trim().substring(1).trim();
                    break;
                case '-':
                case '5':
                    data.m_dataSign = DataSign.DOWN;
                    strDiff = strDiff.trim().substring(1).trim();
                    break;
                case '4':
                    data.m_dataSign = DataSign.LOWER;
                    strDiff = strDiff.trim().substring(1).trim();
                    break;
                // Any other first character counts as unchanged, and the shown value is forced to
                // "0", whatever digits follow.
                default:
                    data.m_dataSign = DataSign.EQUAL;
                    strDiff = "0";
                    break;
            }
            // A value that fails isFloat after the prefix is removed becomes "", not an error.
            return setVolumeOutput(strDiff);
        }
    }

    /**
     * Drops one leading '+' or '-', then formats the rest, e.g. "-1500" is formatted from "1500".
     */
    private static String setPriceOutput(String strPrice){
        String sout = "";

        if(strPrice == null || strPrice.trim().length() < 1)
            return sout;

        sout = strPrice.trim();

        if(sout.trim().charAt(0) == '+' || sout.trim().charAt(0) == '-')
            sout = sout.trim().substring(1).trim();

        return setVolumeOutput(sout);
    }

    /**
     * Must run after setDiffOutput for the same data, since it reads the m_dataSign that call
     * sets.
     */
    private static String setRateOutput(String strRate, axSiseTileView data){
        String sout = "";
        if(strRate == null || strRate.trim().length() < 1)
            return sout;

        // An unchanged quote always shows "0.00%", whatever rate value came in.
        if(data.m_dataSign == DataSign.EQUAL) {
            return "0.00%";
        } else if(strRate.trim().charAt(0) == '+') {
            strRate = strRate.trim().substring(1);
        }

        sout = setVolumeOutput(strRate.trim());
        sout += "%";
        // Results longer than seven characters keep only their last seven, so the start of the
        // text is cut off.
        if(sout.length() > 7) {
            sout = sout.substring(sout.length() - 7);
        }

        return sout;
    }

    /**
     * Returns "" for empty or non-numeric input, "0" for any zero value such as "0.00", and
     * otherwise the trimmed string formatted by ObjectUtils.makeCommaFormat.
     */
    private static String setVolumeOutput(String strVolume){
        String sout = "";
        if(strVolume == null || strVolume.length() < 1 || !isFloat(strVolume.trim()))
            return sout;

        float fvolume = Float.parseFloat(strVolume.trim());
        if(fvolume == 0)
            return "0";

        sout = ObjectUtils.makeCommaFormat(strVolume.trim());
        return sout;
    }
}
