/*
 * Draws one daily candle inside a View whose size and position come from a given rectangle in a
 * FrameLayout. setChartData parses five price strings and colours the candle by comparing the
 * current price with the initial one. It turns each price into a percent change from the standard
 * price and maps that change to a y position, where mid-height means no change. onDraw then paints
 * a horizontal baseline at mid-height, a vertical wick from the high price to the low price at the
 * centre, and a body between the initial and current prices. While m_bChartVisible is false,
 * onDraw draws nothing.
 */
package axis.form.customs.ChartComponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

public class DailyBongChartItem extends View {
    /**
     * Right inset for the candle body: its right edge sits at width - m_nPadding - 1.
     */
    private final int m_nPadding = 3;

    private Paint m_paintBack = null;
    private Paint m_paintBong = null;
    private Paint m_paintLine = null;

    private Rect m_rectBack = null;
    private Rect m_rectBong = null;
    private Rect m_rectDraw = null;

    private float m_fWidth = 0.0f;
    private float m_fHeight = 0.0f;

    /**
     * Y coordinates of the wick's ends for the high and low prices, set by setChartData and read
     * by drawOutLine.
     */
    private float m_fChartLineTop = 0.0f;
    private float m_fChartLineBottom = 0.0f;

    private float m_fHighPrice = 0.0f;
    private float m_fLowPrice = 0.0f;
    private float m_fCurrPrice = 0.0f;
    private float m_fInitPrice = 0.0f;
    /**
     * The standard price is the base that every percent change in getGraphResult is measured
     * against.
     */
    private float m_fStandardPrice = 0.0f;

    /**
     * Set to true only by a successful setChartData; while it is false, onDraw returns before
     * drawing anything.
     */
    private boolean m_bChartVisible = false;    

    private final int EQUAL_COLOR = (int) AxisColor.getColor(6L);
    private final int UP_COLOR = (int) AxisColor.getColor(3L);
    private final int DOWN_COLOR = (int) AxisColor.getColor(4L);

    /**
     * The layout params take the rectangle's size and turn its left and top into margins, so they
     * apply only when the view sits in a FrameLayout; the same rectangle is kept as the drawing
     * area.
     */
    public DailyBongChartItem(Context context, Rect rectDraw)
    {
        super(context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rectDraw.width(), rectDraw.height());
        lp.setMargins(rectDraw.left, rectDraw.top, 0, 0);
        setLayoutParams(lp);

        initialize(rectDraw);
    }

    /**
     * The wick uses m_paintLine, whose colour setChartData sets. The baseline reuses m_paintBack,
     * switched to black here after onDraw used it transparent for the background. Example: a
     * 40x100 area puts the wick at x=20 and the baseline at y=50.
     */
    private void drawOutLine(Canvas canvas){
        if(m_paintBack == null || m_rectDraw == null){
            return;
        }

        m_paintBack.setColor(Color.BLACK);

        int nHalfHeight = m_rectDraw.height() / 2;
        float fHalfWidth = m_rectDraw.width() / 2;

        canvas.drawLine(fHalfWidth, m_fChartLineTop, fHalfWidth, m_fChartLineBottom, m_paintLine);
        canvas.drawLine(0, (float) nHalfHeight, m_rectDraw.width(), (float) nHalfHeight, m_paintBack);
    }

    /**
     * Converts a price to its percent change from the standard price and rounds it to two
     * decimals. It then multiplies by (30 - |change|) * 0.03 + 1, which stretches small moves the
     * most. Example: standard 10000 and price 10500 give 5.00, a factor of 1.75 and a result of
     * 8.75; at exactly 30 percent the factor is 1.
     */
    private float getGraphResult(float fCurrPrice){
        float fGraphResult = (fCurrPrice - m_fStandardPrice) / m_fStandardPrice * 100f;

        fGraphResult = (float) (Math.round(fGraphResult * 100f) / 100.0);

        fGraphResult *= ((30f - Math.abs(fGraphResult)) * 0.03f + 1f);

        return fGraphResult;
    }

    /**
     * Paints are reused if they already exist. m_rectBack covers the whole view in its own
     * coordinates, and m_rectBong is cleared so no body is drawn until setChartData builds one.
     */
    private void initialize(Rect rectDraw)
    {
        if(m_paintBack == null){
            m_paintBack = new Paint();
        }
        m_paintBack.setColor(Color.TRANSPARENT); // 마진색
        m_paintBack.setAntiAlias(true);

        if(m_paintBong == null){
            m_paintBong = new Paint();
        }
        m_paintBong.setStrokeWidth(2);
        m_paintBong.setAntiAlias(true);

        if(m_paintLine == null){
            m_paintLine = new Paint();
        }
        m_paintLine.setStrokeWidth(2);
        m_paintLine.setColor(Color.BLACK);
        m_paintLine.setAntiAlias(true);

        m_rectDraw = rectDraw;
        m_fWidth = m_rectDraw.width();
        m_fHeight = m_rectDraw.height();

        m_rectBack = new Rect(0, 0, (int) m_fWidth, (int) m_fHeight);
        m_rectBong = null;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(m_bChartVisible == false){
            return;
        }

        if(m_rectBack != null){
            m_paintBack.setColor(Color.TRANSPARENT);

            canvas.drawRect(m_rectBack, m_paintBack);
        }

        drawOutLine(canvas);

        // The body is drawn only when the high is above the low; otherwise only the background,
        // wick and baseline appear.
        if(m_fHighPrice > m_fLowPrice){
            // 그래프 출력
            if (m_rectBong != null){
                canvas.drawRect(m_rectBong, m_paintBong);
            }
        }
    }

    /**
     * Any exception thrown in the try, including a NullPointerException from a null argument,
     * lands in the catch, which hides the view and clears the visible flag. Both paths use
     * postInvalidate, so this can be called off the UI thread.
     */
    public void setChartData(String strInitPrice, String strHighPrice, String strLowPrice, String strCurrPrice, String strStandardPrice)
    {
        try{
            // Rejects the data only when all five strings are empty; a single non-empty string
            // lets parsing go on.
            if(strInitPrice.isEmpty() && strHighPrice.isEmpty() && strLowPrice.isEmpty() &&
                strCurrPrice.isEmpty() && strStandardPrice.isEmpty()){
                throw new Exception();
            }

            m_fInitPrice = ObjectUtils.parseAbsFloat(strInitPrice);
            m_fHighPrice = ObjectUtils.parseAbsFloat(strHighPrice);
            m_fLowPrice = ObjectUtils.parseAbsFloat(strLowPrice);
            m_fCurrPrice = ObjectUtils.parseAbsFloat(strCurrPrice);
            m_fStandardPrice = ObjectUtils.parseAbsFloat(strStandardPrice);
            // A zero standard price would divide by zero in getGraphResult, so it hides the chart
            // instead.
            if(m_fStandardPrice == 0f){
                throw new Exception();
            }

            // Body and wick share one colour: up when current exceeds initial, down when it is
            // below, equal otherwise.
            if (m_fCurrPrice > m_fInitPrice){
                m_paintBong.setColor(UP_COLOR);
                m_paintLine.setColor(UP_COLOR);
            }
            else if (m_fCurrPrice < m_fInitPrice){
                m_paintBong.setColor(DOWN_COLOR);
                m_paintLine.setColor(DOWN_COLOR);
            }
            else{
                m_paintBong.setColor(EQUAL_COLOR);
                m_paintLine.setColor(EQUAL_COLOR);
            }

            float fCurrentPriceTemp = getGraphResult(m_fCurrPrice);
            float fInitPriceTemp = getGraphResult(m_fInitPrice);
            float fHighPriceTemp = getGraphResult(m_fHighPrice);
            float fLowPriceTemp = getGraphResult(m_fLowPrice);

            // Mid-height is 0 percent and each side spans 30 scaled units, so y = half - (half /
            // 30) * value; both branches of each pair give the same result for either sign.
            // Example: height 100 and value 8.75 give 50 - 14.58, truncated to 35.
            int nHalfHeight = m_rectDraw.height() / 2;

            int nCurrent, nInit, nHigh, nLow;

            if(fCurrentPriceTemp >= 0f){
                nCurrent = (int) ((float) nHalfHeight - (((float) nHalfHeight / 30f) * fCurrentPriceTemp));
            }
            else{
                nCurrent = (int) ((float) nHalfHeight + (((float) nHalfHeight / 30f) * Math.abs(fCurrentPriceTemp)));
            }

            if(fInitPriceTemp >= 0f){
                nInit = (int) ((float) nHalfHeight - (((float) nHalfHeight / 30f) * fInitPriceTemp));
            }
            else{
                nInit = (int) ((float) nHalfHeight + (((float) nHalfHeight / 30f) * Math.abs(fInitPriceTemp)));
            }

            if(fLowPriceTemp >= 0f){
                m_fChartLineBottom = (float) nHalfHeight - (((float) nHalfHeight / 30f) * fLowPriceTemp);
            }
            else{
                m_fChartLineBottom = (float) nHalfHeight + (((float) nHalfHeight / 30f) * Math.abs(fLowPriceTemp));
            }

            if(fHighPriceTemp >= 0f){
                m_fChartLineTop = (float) nHalfHeight - (((float) nHalfHeight / 30f) * fHighPriceTemp);
            }
            else{
                m_fChartLineTop = (float) nHalfHeight + (((float) nHalfHeight / 30f) * Math.abs(fHighPriceTemp));
            }

            // A smaller y is higher on screen, so the lower of the two coordinates becomes the
            // body's top.
            if (nCurrent > nInit){
                nHigh = nInit;
                nLow = nCurrent;
            }
            else{
                nHigh = nCurrent;
                nLow = nInit;
            }

            // When the initial and current prices map to the same row, the body is widened by a
            // converted half unit on each side so it stays visible.
            if (nHigh == nLow){
                nHigh -= AxisLayout.sharedLayout().convertToHeight(0.5f);
                nLow += AxisLayout.sharedLayout().convertToHeight(0.5f);
            }

            // The body spans from x=4 to width - 4; for a width of 40 that is 4 to 36.
            m_rectBong = new Rect(4, nHigh, (int)(m_fWidth - m_nPadding - 1), nLow);

            m_bChartVisible = true;
            setVisibility(View.VISIBLE);
            postInvalidate();
        }
        catch (Exception ex){
        	setVisibility(View.INVISIBLE);
            m_bChartVisible = false;
        	
            postInvalidate();
        }
    }
}
