/*
 * ChartLine draws a series of doubles as a line chart inside a rectangle on an Android Canvas.
 * Each piece of the line is coloured by whether it lies above, on or below a reference value
 * (m_dPreData), and can have a gradient fill. A range must be set first, with calculateMaxMin or
 * setMaxMin, because getConvertPosition scales by m_dMax and m_dMin. calculate then fills the
 * parallel lists m_pXPosition and m_pYPosition with screen coordinates. drawChart and
 * drawMaxMinValue read only those lists. In m_bWithBong mode just a window of m_nGapDividSize
 * items starting at m_nIndex is laid out, and dragMove, setStartIndex, zoomIn and zoomOut move or
 * resize that window.
 */
package axis.form.customs.ChartComponent;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartLine {
    /**
     * getConvertPosition passes CHART_UNUSED1 through unchanged, and it is also the default
     * m_dPreData; CHART_UNUSED2 is the fallback minimum in calculateMaxMin.
     */
    public static final double CHART_UNUSED1 = -1.E20;
    public static final double CHART_UNUSED2 = 1.E20;
    public static final int m_nStateDown = -1;
    public static final int m_nStateEqual = 0;
    public static final int m_nStateUp = 1;
    private double m_dMax;
    private double m_dMin;
    private int m_nUpColor = (int) AxisColor.getColor(103);
    private int m_nDownColor = (int) AxisColor.getColor(104);
    private int m_nEqualColor = (int) AxisColor.getColor(53);
    private int m_nShadeUpTColor = (int) AxisColor.getColor(0);
    private int m_nShadeUpBColor = (int) AxisColor.getColor(0);
    private int m_nShadeDownTColor = (int) AxisColor.getColor(0);
    private int m_nShadeDownBColor = (int) AxisColor.getColor(0);
    private int m_nNormalLineColor = (int) AxisColor.getColor(53);
    private int m_nAlpha = 0;
    /**
     * The reference value that splits up from down. While it keeps this default, it converts to
     * -1E20, so every point lies below it on screen and the whole line gets the down colour.
     */
    private double m_dPreData = -1.E20;
    private boolean m_bFill = false;
    private boolean m_bDotLine = false;
    private int m_nThick = 1;
    /**
     * The number of items per window in m_bWithBong mode, and the slot count for x spacing in both
     * modes; 0 means the number of converted points is used instead.
     */
    private int m_nGapDividSize = 0;
    /**
     * First data index of the window in m_bWithBong mode; the non-windowed layout ignores it.
     */
    private int m_nIndex = 0;
    private boolean m_bNormalLineVisible = false;
    private int m_nNormalLineThick = 1;
    private boolean m_bDotNormalLine = false;
    private boolean m_bWithBong = false;
    private Paint m_pMinCirclePaint = null;
    private Paint m_pMaxCirclePaint = null;
    private Paint m_pMinValPaint = null;
    private Paint m_pMaxValPaint = null;
    /**
     * Data indices of the extremes, or -1 until calculateMaxMin finds them; setMaxMin leaves them
     * as they are.
     */
    private int m_nMaxIndex = -1;
    private int m_nMinIndex = -1;
    /**
     * When 1, calculate shifts every x by m_pRect.left; otherwise x is measured from 0 while y
     * already includes m_pRect.top.
     */
    private int m_nType = 0;
    private DashPathEffect m_dashPathEffect;
    private Paint m_pPaint;
    private Paint m_pPaintNormalLine;
    private Paint m_pPaintShader;
    private RectF m_pRect;
    /**
     * Screen coordinates built by calculate, one x per y, in the same order as the converted data.
     */
    private ArrayList<Double> m_pXPosition;
    private ArrayList<Double> m_pYPosition;
    /**
     * Holds the list passed to the constructor itself, so setData clears and refills that caller's
     * list in place.
     */
    public ArrayList<Double> m_pData;

    /**
     * Keeps data and pRect by reference. Up and down paints stroke, fill and label in colour
     * indices 103 and 104, and the value labels use 15-point text converted to pixels.
     */
    public ChartLine(RectF pRect, ArrayList<Double> data, boolean fill, boolean dotLine, int thick, int gapDividSize, boolean withBong) {
        this.m_pRect = pRect;
        this.m_bFill = fill;
        this.m_bDotLine = dotLine;
        this.m_nThick = thick;
        this.m_nGapDividSize = gapDividSize;
        this.m_bWithBong = withBong;
        this.m_pData = data;
        this.m_pYPosition = new ArrayList<Double>();
        this.m_pXPosition = new ArrayList<Double>();
        // Dash pattern of 5 on and 5 off with phase 1, shared by the line and the reference line
        // when dotted.
        this.m_dashPathEffect = new DashPathEffect(new float[]{5.0f, 5.0f}, 1.0f);
        this.m_pPaint = new Paint();
        this.m_pPaint.setAntiAlias(true);
        this.m_pPaint.setColor(Color.BLACK);
        this.m_pPaint.setStyle(Paint.Style.STROKE);
        this.m_pPaintShader = new Paint();
        this.m_pPaintShader.setAntiAlias(true);
        this.m_pPaintShader.setColor(Color.BLACK);
        this.m_pPaintShader.setStyle(Paint.Style.FILL);
        this.m_pPaintNormalLine = new Paint();
        this.m_pPaintNormalLine.setAntiAlias(true);
        this.m_pPaintNormalLine.setColor(Color.BLACK);
        this.m_pPaintNormalLine.setStyle(Paint.Style.STROKE);
        this.m_pMaxCirclePaint = new Paint();
        this.m_pMaxCirclePaint.setAntiAlias(true);
        this.m_pMaxCirclePaint.setColor(AxisColor.getARGB(103));
        this.m_pMaxCirclePaint.setStyle(Paint.Style.FILL);
        this.m_pMinCirclePaint = new Paint();
        this.m_pMinCirclePaint.setAntiAlias(true);
        this.m_pMinCirclePaint.setColor(AxisColor.getARGB(104));
        this.m_pMinCirclePaint.setStyle(Paint.Style.FILL);
        Typeface font = AxisFont.getInstance().getFont(null, 0, 0);
        int fontSizePixelsFromPoints = AxisFont.getInstance().getFontSizePixelsFromPoints(15);
        this.m_pMaxValPaint = new Paint();
        this.m_pMaxValPaint.setAntiAlias(true);
        this.m_pMaxValPaint.setColor(AxisColor.getARGB(103));
        float textSize = (float) fontSizePixelsFromPoints;
        this.m_pMaxValPaint.setTextSize(textSize);
        this.m_pMaxValPaint.setTypeface(font);
        this.m_pMinValPaint = new Paint();
        this.m_pMinValPaint.setAntiAlias(true);
        this.m_pMinValPaint.setColor(AxisColor.getARGB(104));
        this.m_pMinValPaint.setTextSize(textSize);
        this.m_pMinValPaint.setTypeface(font);
    }
    /**
     * Same as the main constructor, but also stores nType, where 1 means x positions are offset by
     * the rect's left edge.
     */
    public ChartLine(RectF pRect, ArrayList<Double> data, boolean fill, boolean dotLine, int thick, int gapDividSize, boolean withBong,int nType) {
        this( pRect,  data,  fill,  dotLine,  thick,  gapDividSize,  withBong);
        m_nType = nType;
    }
    /**
     * Walks the laid-out points and cuts the polyline into runs that stay on one side of the
     * reference line. Each run is drawn through drawGraph(canvas, state, points) with its own
     * colour. A run that crosses the line is split at an interpolated crossing point, so the
     * pieces join without gaps.
     */
    private void drawGraph(Canvas canvas) {
        ArrayList<PointF> arrayList = new ArrayList<PointF>();
        // Reference line in screen y; a smaller y is higher on screen, which is why a smaller y
        // counts as up.
        float convertPosition = (float) getConvertPosition(this.m_dPreData);
        float width;
        float count;
        if (this.m_nGapDividSize != 0) {
            width = this.m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0f);
            count = this.m_nGapDividSize - 1;
        } else {
            width = this.m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0f);
            count = this.m_pYPosition.size() - 1;
        }
        // Reproduces the x spacing used by calculate: width/m_nGapDividSize in m_bWithBong mode
        // and width/(m_nGapDividSize-1) otherwise, with the point count standing in when
        // m_nGapDividSize is 0.
        float step = this.m_bWithBong ? width / (count + 1) : width / count;
        int index = 0;
        // Stops one short of the end because each step compares point index with point index+1;
        // the last point is added after the loop.
        while (index < this.m_pYPosition.size() -  1) {
            // A point above the reference line (smaller screen y) counts as up
            int state = (this.m_pYPosition.get(index) - ((double)convertPosition)) != 0.0d ? (this.m_pYPosition.get(index) < ((double) convertPosition) ? 1 : m_nStateDown) : 0;
            int nextState = this.m_pYPosition.get(index + 1) - ((double)convertPosition) != 0.0d ? (this.m_pYPosition.get(index + 1) < ((double) convertPosition) ? 1 : m_nStateDown) : 0;
            if (state == 1) {
                if (state == nextState) {
                    // Both points are above the line, so the run keeps growing without drawing.
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                } else if (nextState == 0) {
                    // The next point sits exactly on the line, so it is included to make the up
                    // run reach the line. The state-0 run then begins from that same point on the
                    // next pass.
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                    arrayList.add(new PointF(this.m_pXPosition.get(index + 1).floatValue(), this.m_pYPosition.get(index + 1).floatValue()));
                    drawGraph(canvas, state, arrayList);
                    arrayList.clear();
                } else if (nextState == m_nStateDown) {
                    // Split the segment where it crosses the reference line
                    float crossOffset = (convertPosition - this.m_pYPosition.get(index).floatValue()) * step / (this.m_pYPosition.get(index + 1).floatValue() - this.m_pYPosition.get(index).floatValue());
                    // Worked example: y0 = 40, y1 = 80, reference 50, step 20 gives crossOffset
                    // (50-40)*20/(80-40) = 5, so the up run ends at x0+5 on the line. The offset
                    // uses step rather than the real x gap, so it relies on the even spacing from
                    // calculate.
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue() + crossOffset, convertPosition));
                    drawGraph(canvas, state, arrayList);
                    arrayList.clear();
                    // The down run starts at the crossing point, so both runs meet on the
                    // reference line.
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue() + crossOffset, convertPosition));
                } else {
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                }
            } else if (state == 0) {
                if (state == nextState) {
                    // Consecutive points on the line form a flat run drawn in the equal colour.
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                } else {
                    // Leaving the line closes the flat run at the current point and reuses that
                    // point as the start of the next run, keeping the line continuous.
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                    drawGraph(canvas, state, arrayList);
                    arrayList.clear();
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                }
            } else if (state == m_nStateDown) {
                if (state == nextState) {
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                } else if (nextState == 0) {
                    // Mirror of the up case: a down run that touches the line ends on it.
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                    arrayList.add(new PointF(this.m_pXPosition.get(index + 1).floatValue(), this.m_pYPosition.get(index + 1).floatValue()));
                    drawGraph(canvas, state, arrayList);
                    arrayList.clear();
                } else if (nextState == 1) {
                    float crossOffset = (convertPosition - this.m_pYPosition.get(index).floatValue()) * step / (this.m_pYPosition.get(index + 1).floatValue() - this.m_pYPosition.get(index).floatValue());
                    // Same interpolation as the upward split, with the sign of the y difference
                    // reversed; the division still gives a positive offset.
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue() + crossOffset, convertPosition));
                    drawGraph(canvas, state, arrayList);
                    arrayList.clear();
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue() + crossOffset, convertPosition));
                } else {
                    arrayList.add(new PointF(this.m_pXPosition.get(index).floatValue(), this.m_pYPosition.get(index).floatValue()));
                }
            }
            index += 1;
        }
        // Finishes the run still open after the loop by adding the last point. Its colour follows
        // the last point's side of the line rather than the state of the run's first point.
        if (arrayList.size() > 0) {
            int lastState = this.m_pYPosition.get(this.m_pYPosition.size() - 1) < ((double) convertPosition) ? 1 : (this.m_pYPosition.get(this.m_pYPosition.size() - 1) == ((double) convertPosition) ? 0 : m_nStateDown);
            arrayList.add(new PointF(this.m_pXPosition.get(this.m_pXPosition.size() - 1).floatValue(), this.m_pYPosition.get(this.m_pYPosition.size() - 1).floatValue()));
            drawGraph(canvas, lastState, arrayList);
        }
        arrayList.clear();
    }

    /**
     * Strokes one run in the up, down or equal colour. When m_bFill is set, it also fills the area
     * between the run and the reference line. A null or empty list draws nothing.
     */
    private void drawGraph(Canvas canvas, int state, ArrayList<PointF> points) {
        Path path = new Path();
        if (points == null || points.size() < 1) {
            return;
        }
        for (int index = 0; index < points.size(); index++) {
            float x = points.get(index).x;
            float y = points.get(index).y;
            if (index == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // The reference y is recomputed here so that fill and gradient use the same value as the
        // caller's split.
        float convertPosition = (float) getConvertPosition(this.m_dPreData);
        if (state == 1) {
            // The up gradient runs from the top of the area down to the reference line, fading
            // from the top colour to the bottom colour. CLAMP keeps the end colours beyond that
            // span.
            RectF rectF = new RectF(0.0f, 0.0f, this.m_pRect.width(), (int) convertPosition);
            this.m_pPaintShader.setShader(new LinearGradient(0.0f, rectF.top, 0.0f, rectF.bottom, this.m_nShadeUpTColor, this.m_nShadeUpBColor, Shader.TileMode.CLAMP));
            this.m_pPaint.setColor(this.m_nUpColor);
        } else if (state == m_nStateDown) {
            // The down gradient starts at the reference line and ends at the rect height.
            RectF rectF2 = new RectF(0.0f, (int) convertPosition, this.m_pRect.width(), this.m_pRect.height());
            this.m_pPaintShader.setShader(new LinearGradient(0.0f, rectF2.top, 0.0f, rectF2.bottom, this.m_nShadeDownTColor, this.m_nShadeDownBColor, Shader.TileMode.CLAMP));
            this.m_pPaint.setColor(this.m_nDownColor);
        } else if (state == 0) {
            this.m_pPaint.setColor(this.m_nEqualColor);
        }
        // setColor replaces the alpha along with the colour, so the alpha has to be applied again
        // after each colour change; 0 keeps the colour's own alpha.
        if (this.m_nAlpha > 0) {
            this.m_pPaint.setAlpha(this.m_nAlpha);
        }
        canvas.drawPath(path, this.m_pPaint);
        // The fill is drawn after the stroke with the shader paint set for this state; a state-0
        // run keeps whatever shader was last set.
        if (this.m_bFill) {
            // Close the path along the reference line to fill the area
            path.lineTo(points.get(points.size() - 1).x, convertPosition);
            path.lineTo(points.get(0).x, convertPosition);
            canvas.drawPath(path, this.m_pPaintShader);
        }
        path.reset();
    }

    /**
     * Converts data values to screen y with getConvertPosition, then assigns evenly spaced x
     * values, so the current max and min must already be set. Empty or null data leaves the
     * previous positions untouched.
     */
    public void calculate() {
        if (this.m_pData == null || this.m_pData.size() < 1) {
            return;
        }
        if (this.m_pYPosition != null) {
            this.m_pYPosition.clear();
        } else {
            this.m_pYPosition = new ArrayList<Double>();
        }
        if (this.m_pXPosition != null) {
            this.m_pXPosition.clear();
        } else {
            this.m_pXPosition = new ArrayList<Double>();
        }
        double position = 0.0;
        double step;
        float width;
        int count;
        if (this.m_bWithBong) {
            // A window that runs past the end of the data converts nothing, so the y list stays
            // empty and drawChart draws nothing.
            if (this.m_nIndex + this.m_nGapDividSize <= this.m_pData.size()) {
                int i = this.m_nIndex;
                while (i < this.m_nIndex + this.m_nGapDividSize) {
                    try {
                        // A null item fails to unbox and is skipped, so later points move one slot
                        // left and the y list gets shorter than the window.
                        this.m_pYPosition.add(getConvertPosition(this.m_pData.get(i)));
                    } catch (Exception unused) {
                    }
                    i += 1;
                }
            }
            if (this.m_nGapDividSize != 0) {
                width = this.m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0f);
                count = this.m_nGapDividSize;
            } else {
                width = this.m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0f);
                count = this.m_pYPosition.size();
            }
            // Each item gets a slot of equal width; for example, width 100 with 10 items gives
            // step 10.
            step = width / count;
            // Candle mode centres each point within its slot
            position = step / 2.0;
        } else {
            ArrayList arrayList = new ArrayList();
            if (this.m_pData != null) {
                arrayList.addAll(this.m_pData);
            }
            for (int i = 0; i < arrayList.size(); i++) {
                try {
                    // Every item is converted, and the same exception handling drops null items.
                    this.m_pYPosition.add(Double.valueOf(getConvertPosition((Double) arrayList.get(i))));
                } catch (Exception unused2) {
                }
            }
            arrayList.clear();
            if (this.m_nGapDividSize != 0) {
                width = this.m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0f);
                count = this.m_nGapDividSize;
            } else {
                width = this.m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0f);
                count = this.m_pYPosition.size();
            }
            // The first point sits at x 0 and the last at the full width; for example, width 100
            // with 5 points gives step 25 and x = 0, 25, 50, 75, 100. With a single point the step
            // is never used.
            step = width / (count - 1);
        }
        // Applied once to the start, so every later x carries the same offset through the step
        // additions.
        if (m_nType == 1)
        {
            position = position + m_pRect.left;
        }
        this.m_pXPosition.add(Double.valueOf(position));
        // Adds one x per remaining y, so both lists end the same length.
        for (int i = 1; i < this.m_pYPosition.size(); i++) {
            position += step;
            if (this.m_pYPosition.get(i - 1) == null) {
                return;
            }
            this.m_pXPosition.add(Double.valueOf(position));
        }
    }

    /**
     * Finds the extreme values and their data indices, then rebuilds the positions. Because of <=
     * and >=, ties pick the last occurrence. In candle mode the seed is the window's first item,
     * otherwise m_pData[0].
     * If the data is empty or an element is null, max and min fall back to the sentinels -1E20 and
     * 1E20, and the indices are not reset.
     */
    public void calculateMaxMin() {
        try {
            int seed = (this.m_bWithBong && this.m_nGapDividSize > 0 && this.m_nIndex + this.m_nGapDividSize <= this.m_pData.size()) ? this.m_nIndex : 0;
            this.m_dMax = this.m_pData.get(seed).doubleValue();
            this.m_dMin = this.m_pData.get(seed).doubleValue();
            if (this.m_bWithBong) {
                if (this.m_nIndex + this.m_nGapDividSize <= this.m_pData.size()) {
                    for (int i = this.m_nIndex; i < this.m_nIndex + this.m_nGapDividSize; i++) {
                        if (this.m_dMax <= this.m_pData.get(i).doubleValue()) {
                            this.m_nMaxIndex = i;
                        }
                        this.m_dMax = Math.max(this.m_dMax, this.m_pData.get(i).doubleValue());
                        if (this.m_dMin >= this.m_pData.get(i).doubleValue()) {
                            this.m_nMinIndex = i;
                        }
                        this.m_dMin = Math.min(this.m_dMin, this.m_pData.get(i).doubleValue());
                    }
                }
            } else {
                for (int i = 0; i < this.m_pData.size(); i++) {
                    if (this.m_dMax <= this.m_pData.get(i).doubleValue()) {
                        this.m_nMaxIndex = i;
                    }
                    this.m_dMax = Math.max(this.m_dMax, this.m_pData.get(i).doubleValue());
                    if (this.m_dMin >= this.m_pData.get(i).doubleValue()) {
                        this.m_nMinIndex = i;
                    }
                    this.m_dMin = Math.min(this.m_dMin, this.m_pData.get(i).doubleValue());
                }
            }
        } catch (Exception unused) {
            this.m_dMax = -1.E20;
            this.m_dMin = CHART_UNUSED2;
        }
        // Recomputing positions after the range changes keeps the y values consistent with the new
        // max and min.
        calculate();
    }

    /**
     * Scrolls the candle window by shiftX items. Only the direction is checked: a forward move
     * needs data beyond the window, and a backward move needs m_nIndex > 0 and stops at 0. The
     * size of a forward shift is not limited.
     */
    public void dragMove(int shiftX) {
        int index = this.m_nIndex;
        if (shiftX > 0) {
            if (this.m_nIndex + this.m_nGapDividSize < this.m_pData.size()) {
                this.m_nIndex = index + shiftX;
            }
        } else if (index > 0) {
            this.m_nIndex = Math.max(0, index + shiftX);
        }
        // The window may have changed, so range and positions are rebuilt for it.
        calculateMaxMin();
    }

    /**
     * Draws the optional reference line and then the coloured line. Nothing is drawn unless
     * calculate has produced at least one x and one y.
     */
    public void drawChart(Canvas canvas) {
        if (this.m_pXPosition == null || this.m_pXPosition.size() < 1 || this.m_pYPosition == null || this.m_pYPosition.size() < 1) {
            return;
        }
        // The dash effect is set on the paint only when m_bDotLine is true; it is never cleared
        // here.
        this.m_pPaint.setStrokeWidth(this.m_nThick);
        if (this.m_bDotLine) {
            this.m_pPaint.setPathEffect(this.m_dashPathEffect);
        }
        if (this.m_bNormalLineVisible) {
            if (this.m_bDotNormalLine) {
                this.m_pPaintNormalLine.setPathEffect(this.m_dashPathEffect);
            }
            this.m_pPaintNormalLine.setStrokeWidth(this.m_nNormalLineThick);
            this.m_pPaintNormalLine.setColor(this.m_nNormalLineColor);
            // The reference line runs from the first point's x to the rect width. In m_bWithBong
            // mode it therefore starts half a slot in from the left.
            float convertPosition = (float) getConvertPosition(this.m_dPreData);
            Path path = new Path();
            path.moveTo(this.m_pXPosition.get(0).floatValue(), convertPosition);
            path.lineTo(this.m_pRect.width(), convertPosition);
            canvas.drawPath(path, this.m_pPaintNormalLine);
        }
        drawGraph(canvas);
    }

    /**
     * Marks the highest and lowest points with a circle and their value. Does nothing until
     * calculateMaxMin has set both indices, which are data indices; in candle mode they are shifted
     * by the window start to index the x and y lists.
     */
    public void drawMaxMinValue(Canvas canvas, float radius) {
        if (this.m_pXPosition == null || this.m_pXPosition.size() < 1 || this.m_pYPosition == null || this.m_pYPosition.size() < 1 || this.m_pMaxCirclePaint == null || this.m_pMinCirclePaint == null || this.m_nMaxIndex == -1 || this.m_nMinIndex == -1) {
            return;
        }
        // Data indices count from the start of the data, while the position lists start at
        // m_nIndex in m_bWithBong mode.
        int offset = this.m_bWithBong ? this.m_nIndex : 0;
        double maxX = this.m_pXPosition.get(this.m_nMaxIndex - offset).doubleValue();
        double minX = this.m_pXPosition.get(this.m_nMinIndex - offset).doubleValue();
        float maxY = (float) this.m_pYPosition.get(this.m_nMaxIndex - offset).doubleValue();
        float minY = (float) this.m_pYPosition.get(this.m_nMinIndex - offset).doubleValue();
        canvas.drawCircle((float) maxX, maxY, radius, this.m_pMaxCirclePaint);
        canvas.drawCircle((float) minX, minY, radius, this.m_pMinCirclePaint);
        Rect rect = new Rect();
        // The value is cut to an int and printed with grouping separators; for example, 12345.9
        // becomes "12,345".
        String format = String.format("%,d", Integer.valueOf((int) this.m_dMax));
        this.m_pMaxValPaint.getTextBounds(format, 0, format.length(), rect);
        // Put the label on the left side when it would run past the right edge
        double maxRight = maxX + rect.width() + AxisLayout.sharedLayout().convertToWidth(5.0f);
        float maxTextX;
        // Example: rect width 300, point x 280 and label width 40 give 280+40+5 = 325 > 300, so
        // the label is right-aligned to end at x 275.
        if (maxRight > this.m_pRect.width()) {
            this.m_pMaxValPaint.setTextAlign(Paint.Align.RIGHT);
            maxTextX = (float) maxX - AxisLayout.sharedLayout().convertToWidth(5.0f);
        } else {
            this.m_pMaxValPaint.setTextAlign(Paint.Align.LEFT);
            maxTextX = (float) maxX + AxisLayout.sharedLayout().convertToWidth(5.0f);
        }
        // Adding half the text height to the point's y moves the baseline down so the label sits
        // about centred on the circle.
        canvas.drawText(format, maxTextX, maxY + ((float) (rect.height() / 2)), this.m_pMaxValPaint);
        Rect rect2 = new Rect();
        String format2 = String.format("%,d", Integer.valueOf((int) this.m_dMin));
        this.m_pMinValPaint.getTextBounds(format2, 0, format2.length(), rect2);
        double minRight = minX + rect2.width() + AxisLayout.sharedLayout().convertToWidth(5.0f);
        float minTextX;
        if (minRight > this.m_pRect.width()) {
            this.m_pMinValPaint.setTextAlign(Paint.Align.RIGHT);
            minTextX = (float) minX - AxisLayout.sharedLayout().convertToWidth(5.0f);
        } else {
            this.m_pMinValPaint.setTextAlign(Paint.Align.LEFT);
            minTextX = (float) minX + AxisLayout.sharedLayout().convertToWidth(5.0f);
        }
        canvas.drawText(format2, minTextX, minY + ((float) (rect2.height() / 2)), this.m_pMinValPaint);
    }

    /**
     * Returns the usable width divided by one less than the slot count; for example, width 100
     * with count 5 gives 25. A count of one divides a float by zero, which yields infinity rather
     * than an exception.
     */
    public float getBongWidth() {
        float width;
        float count;
        if (this.m_nGapDividSize != 0) {
            width = this.m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0f);
            count = this.m_nGapDividSize - 1;
        } else {
            width = this.m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0f);
            count = this.m_pYPosition.size() - 1;
        }
        return width / count;
    }

    public double getConvertPosition(double value) {
        // An unset reference value is returned as is, far outside the rect, rather than scaled.
        if (value == -1.E20) {
            return value;
        }
        // A flat range cannot be scaled. When max and min are both 0 every value goes to the rect
        // height, otherwise to half the height, both offset by rect.top.
        if (this.m_dMax == this.m_dMin) {
            float height = this.m_pRect.height();
            return this.m_pRect.top + (this.m_dMax == 0.0d ? height : height / 2.0f);
        }
        // Map the value into the rect, keeping a 5 pixel margin at top and bottom
        double scaled = ((value - this.m_dMin) * (this.m_pRect.height() - 10.0f)) / (this.m_dMax - this.m_dMin);
        // Example: min 100, max 200, height 110, top 0. Value 150 scales to 50 and maps to y 55;
        // 200 maps to y 5 and 100 to y 105, so larger values sit higher on screen.
        return this.m_pRect.top + (this.m_pRect.height() - scaled - 5.0);
    }

    public int getCurrentIndex() {
        return this.m_nIndex;
    }

    /**
     * Returns the equal colour, which is also the colour of runs on the reference line.
     */
    public int getLineColor() {
        return this.m_nEqualColor;
    }

    public double getMax() {
        return this.m_dMax;
    }

    public double getMin() {
        return this.m_dMin;
    }

    public double getXPosition(int position) {
        if (this.m_pXPosition == null || this.m_pXPosition.size() <= position) {
            return 0.0d;
        }
        return this.m_pXPosition.get(position).doubleValue();
    }

    /**
     * Each argument is a colour index converted through AxisColor.getColor, the same way the field
     * defaults are set.
     */
    public void setChartColor(int upColor, int downColor, int equalColor, int shadeUpTopColor, int shadeUpBottomColor, int shadeDownTopColor, int shadeDownBottomColor) {
        this.m_nUpColor = (int) AxisColor.getColor(upColor);
        this.m_nDownColor = (int) AxisColor.getColor(downColor);
        this.m_nEqualColor = (int) AxisColor.getColor(equalColor);
        this.m_nShadeUpTColor = (int) AxisColor.getColor(shadeUpTopColor);
        this.m_nShadeUpBColor = (int) AxisColor.getColor(shadeUpBottomColor);
        this.m_nShadeDownTColor = (int) AxisColor.getColor(shadeDownTopColor);
        this.m_nShadeDownBColor = (int) AxisColor.getColor(shadeDownBottomColor);
    }

    /**
     * Replaces the contents of the shared data list but does not recompute range or positions, so
     * calculateMaxMin or setMaxMin must follow. Null or empty input leaves the old data.
     */
    public void setData(ArrayList<Double> arrayList) {
        if (this.m_pData == null || arrayList == null || arrayList.size() <= 0) {
            return;
        }
        // The copy is taken before m_pData is cleared, so passing m_pData itself does not empty
        // the source before it is read.
        List synchronizedList = Collections.synchronizedList(new ArrayList());
        if (synchronizedList != null) {
            synchronizedList.addAll(arrayList);
        }
        synchronized (synchronizedList) {
            try {
                this.m_pData.clear();
                this.m_pData.addAll(synchronizedList);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Changes only the window size; positions are rebuilt on the next calculate.
     */
    public void setDataCount(int count) {
        this.m_nGapDividSize = count;
    }

    /**
     * Converts a percentage to the 0 to 255 paint range; for example, 50 gives 127 after 127.5 is
     * truncated.
     */
    public void setLineAlpha(int alpha) {
        this.m_nAlpha = (int) (alpha * 2.55d);
    }

    /**
     * Uses a range given by the caller instead of the data's extremes and rebuilds the positions.
     */
    public void setMaxMin(double max, double min) {
        this.m_dMax = max;
        this.m_dMin = min;
        calculate();
    }

    /**
     * No recompute is needed, since the reference value is converted to screen y each time it is
     * drawn.
     */
    public void setPreData(double preData, boolean normalLineVisible, int normalLineColor, int normalLineThick, boolean dotNormalLine) {
        this.m_dPreData = preData;
        this.m_bNormalLineVisible = normalLineVisible;
        this.m_nNormalLineColor = (int) AxisColor.getColor(normalLineColor);
        this.m_nNormalLineThick = normalLineThick;
        this.m_bDotNormalLine = dotNormalLine;
    }

    /**
     * The start index is stored without a bounds check; if the window then passes the end of the
     * data, calculate leaves no y positions to draw.
     */
    public void setStartIndex(int startIndex) {
        this.m_nIndex = startIndex;
        calculateMaxMin();
    }

    /**
     * Narrows the window by one item on each side while it holds more than 10 items; for example,
     * index 0 with 20 items becomes index 1 with 18. Positions are not recomputed here.
     */
    public void zoomIn() {
        if (this.m_nGapDividSize > 10) {
            this.m_nIndex++;
            this.m_nGapDividSize -= 2;
        }
    }

    /**
     * Widens the window by one item on each side, but only when there is room before the start and
     * after the end. For example, index 1 with 18 items out of 20 becomes index 0 with 20 items.
     */
    public void zoomOut() {
        if (this.m_nIndex <= 0 || this.m_nIndex + this.m_nGapDividSize >= this.m_pData.size()) {
            return;
        }
        this.m_nIndex--;
        this.m_nGapDividSize += 2;
    }
}
