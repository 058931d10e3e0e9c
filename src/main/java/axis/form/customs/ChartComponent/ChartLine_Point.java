/*
 * Draws a line chart of a list of values onto an Android Canvas. Each stretch of the line is
 * colored by whether it lies above, on or below a base value, and the area between the line and
 * the base can be shaded. Callers set data, window and scale, then call calculateMaxMin (or
 * setMaxMin) to fill the parallel x and y pixel lists, and drawChart to render them;
 * drawMaxMinValue marks the extremes. In column mode (withBong) only a window of m_nGapDividSize
 * values starting at m_nIndex is plotted, and dragMove, setStartIndex, zoomIn and zoomOut move or
 * resize that window. Zero data values become the -1e+20 marker and get no line vertex and no dot.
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

/**
 * Instances are mutable, and what gets drawn depends on the order of setter calls: the position
 * lists are only refreshed by calculate and the methods that call it.
 */
public class ChartLine_Point
{

    /**
     * This value is used throughout as a "no value" marker. calculate stores it as the y of zero
     * data points, getConvertPosition passes it through unchanged, and calculateMaxMin puts it in
     * m_dMax when the data cannot be read.
     */
    public static final double CHART_UNUSED1 = -1e+20D;
    /**
     * Its positive counterpart is written into m_dMin when calculateMaxMin fails, so a failed
     * range is inverted, with min above max.
     */
    public static final double CHART_UNUSED2 = 1e+20D;
    /**
     * The three state constants mirror the -1/0/1 states drawGraph computes: 1 for a point above
     * the base line, 0 on it, -1 below. Above means a smaller y, since screen y grows downward.
     */
    public static final int m_nStateDown = -1;
    public static final int m_nStateEqual = 0;
    public static final int m_nStateUp = 1;
    /**
     * Value range mapped onto the rect height by getConvertPosition; set by calculateMaxMin or
     * setMaxMin.
     */
    private double m_dMax;
    private double m_dMin;
    private int m_nUpColor;
    private int m_nDownColor;
    private int m_nEqualColor;
    private int m_nShadeUpTColor;
    private int m_nShadeUpBColor;
    private int m_nShadeDownTColor;
    private int m_nShadeDownBColor;
    private int m_nNormalLineColor;
    /**
     * Line alpha on a 0 to 255 scale; 0 leaves the stroke paint's alpha as its color sets it.
     */
    private int m_nAlpha;
    /**
     * Base value: its y position splits the line into up, equal and down runs and places the
     * normal line. It starts as the -1e+20 marker, which getConvertPosition returns unchanged, so
     * before setPreData every point with data compares as below the base and is drawn in the down
     * color.
     */
    private double m_dPreData;
    private boolean m_bFill;
    private boolean m_bDotLine;
    private int m_nThick;
    /**
     * Number of values in the visible window; 0 makes calculate and drawGraph use the number of y
     * positions instead.
     */
    private int m_nGapDividSize;
    /**
     * Start of the window in m_pData; in column mode position index i maps to data index m_nIndex
     * + i.
     */
    private int m_nIndex;
    private boolean m_bNormalLineVisible;
    private int m_nNormalLineThick;
    private boolean m_bDotNormalLine;
    /**
     * Column mode: plot only the window and center each point in a column of equal width.
     */
    private boolean m_bWithBong;
    private Paint m_pPaint;
    private Paint m_pPaintShader;
    private Paint m_pMinCirclePaint;
    private Paint m_pMaxCirclePaint;
    private Paint m_pMinValPaint;
    private Paint m_pMaxValPaint;
    private RectF m_pRect;
    private Paint m_pPaintNormalLine;
    private DashPathEffect m_dashPathEffect;
    /**
     * Shared with the caller: the constructor stores the given list and setData refills it in
     * place.
     */
    public ArrayList<Double> m_pData;
    /**
     * Pixel positions of the plotted values, kept as parallel lists with one entry per plotted
     * value and rebuilt by calculate.
     */
    private ArrayList<Double> m_pYPosition;
    private ArrayList<Double> m_pXPosition;
    /**
     * Position of the max and min inside the x/y lists (relative to the window in column mode), -1
     * until calculateMaxMin finds them.
     */
    private int m_nMaxIndex;
    private int m_nMinIndex;
    //chart type, 1 shifts the x positions to the right
    private int m_nType=0;

    /**
     * Stores the geometry, data list and drawing options and prepares the paints. No positions are
     * computed here, so calculateMaxMin or setMaxMin must run before drawChart draws anything. The
     * shading paint uses FILL style, the line paints use STROKE, and the max/min label paints
     * share one typeface at 15 points.
     */
    public ChartLine_Point(RectF rect, ArrayList<Double> data, boolean fill, boolean dotLine, int thick, int gapDividSize, boolean withBong)
    {
        m_nUpColor = (int)AxisColor.getColor(103);
        m_nDownColor = (int)AxisColor.getColor(104);
        m_nEqualColor = (int)AxisColor.getColor(53);
        m_nShadeUpTColor = (int)AxisColor.getColor(0);
        m_nShadeUpBColor = (int)AxisColor.getColor(0);
        m_nShadeDownTColor = (int)AxisColor.getColor(0);
        m_nShadeDownBColor = (int)AxisColor.getColor(0);
        m_nNormalLineColor = (int)AxisColor.getColor(53);
        m_nAlpha = 0;
        m_dPreData = -1e+20D;
        m_bFill = false;
        m_bDotLine = false;
        m_nThick = 1;
        m_nGapDividSize = 0;
        m_nIndex = 0;
        m_bNormalLineVisible = false;
        m_nNormalLineThick = 1;
        m_bDotNormalLine = false;
        m_bWithBong = false;
        m_pPaint = null;
        m_pPaintShader = null;
        m_pMinCirclePaint = null;
        m_pMaxCirclePaint = null;
        m_pMinValPaint = null;
        m_pMaxValPaint = null;
        m_pRect = rect;
        m_bFill = fill;
        m_bDotLine = dotLine;
        m_nThick = thick;
        m_nGapDividSize = gapDividSize;
        m_bWithBong = withBong;
        m_pData = data;
        m_pYPosition = new ArrayList<Double>();
        m_pXPosition = new ArrayList<Double>();
        m_nMaxIndex = -1;
        m_nMinIndex = -1;
        // Dash pattern of 5 on and 5 off, used by the line and by the normal line when each is set
        // to dotted.
        m_dashPathEffect = new DashPathEffect(new float[] {
            5F, 5F
        }, 1.0F);
        if(m_pPaint == null)
        {
            m_pPaint = new Paint();
        }
        m_pPaint.setAntiAlias(true);
        m_pPaint.setColor(Color.BLACK);
        m_pPaint.setStyle(android.graphics.Paint.Style.STROKE);
        if(m_pPaintShader == null)
        {
            m_pPaintShader = new Paint();
        }
        m_pPaintShader.setAntiAlias(true);
        m_pPaintShader.setColor(Color.BLACK);
        m_pPaintShader.setStyle(android.graphics.Paint.Style.FILL);
        if(m_pPaintNormalLine == null)
        {
            m_pPaintNormalLine = new Paint();
        }
        m_pPaintNormalLine.setAntiAlias(true);
        m_pPaintNormalLine.setColor(Color.BLACK);
        m_pPaintNormalLine.setStyle(android.graphics.Paint.Style.STROKE);
        if(m_pMaxCirclePaint == null)
        {
            m_pMaxCirclePaint = new Paint();
        }
        m_pMaxCirclePaint.setAntiAlias(true);
        m_pMaxCirclePaint.setColor(AxisColor.getARGB(103));
        m_pMaxCirclePaint.setStyle(android.graphics.Paint.Style.FILL);
        if(m_pMinCirclePaint == null)
        {
            m_pMinCirclePaint = new Paint();
        }
        m_pMinCirclePaint.setAntiAlias(true);
        m_pMinCirclePaint.setColor(AxisColor.getARGB(104));
        m_pMinCirclePaint.setStyle(android.graphics.Paint.Style.FILL);
        Typeface typeface = AxisFont.getInstance().getFont(null, 0, 0);
        int fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(15);
        if(m_pMaxValPaint == null)
        {
            m_pMaxValPaint = new Paint();
        }
        m_pMaxValPaint.setAntiAlias(true);
        m_pMaxValPaint.setColor(AxisColor.getARGB(103));
        m_pMaxValPaint.setTextSize(fontSize);
        m_pMaxValPaint.setTypeface(typeface);
        if(m_pMinValPaint == null)
        {
            m_pMinValPaint = new Paint();
        }
        m_pMinValPaint.setAntiAlias(true);
        m_pMinValPaint.setColor(AxisColor.getARGB(104));
        m_pMinValPaint.setTextSize(fontSize);
        m_pMinValPaint.setTypeface(typeface);
    }

    /**
     * Same as the other constructor plus a chart type; type 1 makes calculate shift every x
     * position right by the rect's left edge plus a 25-unit layout offset.
     */
    public ChartLine_Point(RectF rect, ArrayList<Double> data, boolean fill, boolean dotLine, int thick, int gapDividSize, boolean withBong, int type)
    {
        this(rect,data,fill,dotLine,thick,gapDividSize,withBong);
        m_nType = type;
    }

    /**
     * Walks consecutive point pairs, classifies each y against the base line's y, and collects
     * points into runs of one state; each finished run is drawn by drawGraph(canvas, state,
     * points). When a pair crosses the base line, the crossing point ends one run and starts the
     * next, so the color changes exactly at the base line.
     */
    private void drawGraph(Canvas canvas)
    {
        ArrayList<PointF> points = new ArrayList<PointF>();
        float baseY = (float)getConvertPosition(m_dPreData);
        double baseYValue = getConvertPosition(m_dPreData);
        float width;
        int count;
        if(m_nGapDividSize == 0)
        {
            width = m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0F);
            count = m_pYPosition.size();
        } else
        {
            width = m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0F);
            count = m_nGapDividSize;
        }
        // Gap between neighbouring x positions, used to interpolate crossings; calculate spaces x
        // evenly, so the first difference holds for every pair. With a single x position it uses
        // width over count - 1 instead.
        float gap = m_pXPosition.size() > 1 ? (float)(m_pXPosition.get(1) - m_pXPosition.get(0)) : width / (float)(count - 1);
        int state = 0;
        int nextState = 0;
        int index = 1;
        while(index < m_pYPosition.size())
        {
            // A smaller y is higher on screen, so state 1 means the value lies above the base.
            if(((Double)m_pYPosition.get(index - 1)).doubleValue() < baseYValue)
            {
                state = 1;
            } else
            if(((Double)m_pYPosition.get(index - 1)).doubleValue() == baseYValue)
            {
                state = 0;
            } else
            {
                state = -1;
            }
            if(((Double)m_pYPosition.get(index)).doubleValue() < baseYValue)
            {
                nextState = 1;
            } else
            if(((Double)m_pYPosition.get(index)).doubleValue() == baseYValue)
            {
                nextState = 0;
            } else
            {
                nextState = -1;
            }
            if(state == 1)
            {
                // The run ends on the base line: both points go to this run and nothing is carried
                // over, because the next iteration starts a state 0 run at that point.
                if(state != nextState && nextState == 0)
                {
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue(), ((Double)m_pYPosition.get(index - 1)).floatValue()));
                    points.add(new PointF(((Double)m_pXPosition.get(index)).floatValue(), ((Double)m_pYPosition.get(index)).floatValue()));
                    drawGraph(canvas, state, points);
                    points.clear();
                } else
                if(state != nextState && nextState == -1)
                {
                    // x offset where the line crosses the base line
                    float offset = (baseY - ((Double)m_pYPosition.get(index - 1)).floatValue()) * gap / (((Double)m_pYPosition.get(index)).floatValue() - ((Double)m_pYPosition.get(index - 1)).floatValue());
                    // Example: y0 = 40, y1 = 80, baseY = 50 and gap = 20 give offset 10 * 20 / 40
                    // = 5, so the up run ends and the down run begins at x0 + 5 on the base line.
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue(), ((Double)m_pYPosition.get(index - 1)).floatValue()));
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue() + offset, baseY));
                    drawGraph(canvas, state, points);
                    points.clear();
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue() + offset, baseY));
                } else
                {
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue(), ((Double)m_pYPosition.get(index - 1)).floatValue()));
                }
            } else
            if(state == 0)
            {
                // A flat run on the base line keeps growing; once it leaves, the run is drawn in
                // the equal color and its last point starts the next run, so the line stays
                // connected.
                if(state == nextState)
                {
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue(), ((Double)m_pYPosition.get(index - 1)).floatValue()));
                } else
                {
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue(), ((Double)m_pYPosition.get(index - 1)).floatValue()));
                    drawGraph(canvas, state, points);
                    points.clear();
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue(), ((Double)m_pYPosition.get(index - 1)).floatValue()));
                }
            } else
            if(state == -1)
            {
                // Mirror of the up case, for a run below the base.
                if(state != nextState && nextState == 0)
                {
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue(), ((Double)m_pYPosition.get(index - 1)).floatValue()));
                    points.add(new PointF(((Double)m_pXPosition.get(index)).floatValue(), ((Double)m_pYPosition.get(index)).floatValue()));
                    drawGraph(canvas, state, points);
                    points.clear();
                } else
                if(state != nextState && nextState == 1)
                {
                    // x offset where the line crosses the base line
                    float offset = (baseY - ((Double)m_pYPosition.get(index - 1)).floatValue()) * gap / (((Double)m_pYPosition.get(index)).floatValue() - ((Double)m_pYPosition.get(index - 1)).floatValue());
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue(), ((Double)m_pYPosition.get(index - 1)).floatValue()));
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue() + offset, baseY));
                    drawGraph(canvas, state, points);
                    points.clear();
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue() + offset, baseY));
                } else
                {
                    points.add(new PointF(((Double)m_pXPosition.get(index - 1)).floatValue(), ((Double)m_pYPosition.get(index - 1)).floatValue()));
                }
            }
            index++;
        }
        // The loop only adds the left point of each pair, so the last position is appended here
        // and the trailing run is drawn with the state of that final point.
        if(points.size() > 0)
        {
            if(((Double)m_pYPosition.get(m_pYPosition.size() - 1)).doubleValue() < baseYValue)
            {
                state = 1;
            } else
            if(((Double)m_pYPosition.get(m_pYPosition.size() - 1)).doubleValue() == baseYValue)
            {
                state = 0;
            } else
            {
                state = -1;
            }
            points.add(new PointF(((Double)m_pXPosition.get(m_pXPosition.size() - 1)).floatValue(), ((Double)m_pYPosition.get(m_pYPosition.size() - 1)).floatValue()));
            drawGraph(canvas, state, points);
        }
        // A single position never enters the loop, so it is drawn alone with state still 0, which
        // gives it the equal color.
        if(points.size() == 0 && m_pXPosition.size() == 1)
        {
            points.add(new PointF(((Double)m_pXPosition.get(0)).floatValue(), ((Double)m_pYPosition.get(0)).floatValue()));
            drawGraph(canvas, state, points);
        }
        points.clear();
    }

    /**
     * Draws one run: strokes the polyline in the state's color, optionally closes it down to the
     * base line and fills it with a vertical gradient, then puts a dot and a value balloon on each
     * point. Points with negative y, which includes the -1e+20 marker for zero data, are left out,
     * so the path joins the points around them and they get no dot or balloon.
     */
    private void drawGraph(Canvas canvas, int state, ArrayList<PointF> points)
    {
        Path path = new Path();
        if(points == null || points.size() < 1)
        {
            return;
        }
        float baseY = (float)getConvertPosition(m_dPreData);
        RectF rectf;
        // The gradient spans from the rect's top to the base line for up runs and from the base
        // line to the rect's height for down runs; the equal state only sets the stroke color.
        if(state == 1)
        {
            rectf = new RectF(0.0F, 0.0F, m_pRect.width(), (int)baseY);
            m_pPaintShader.setShader(new LinearGradient(0.0F, rectf.top, 0.0F, rectf.bottom, m_nShadeUpTColor, m_nShadeUpBColor, Shader.TileMode.CLAMP));
            m_pPaint.setColor(m_nUpColor);
        } else
        if(state == -1)
        {
            rectf = new RectF(0.0F, (int)baseY, m_pRect.width(), m_pRect.height());
            m_pPaintShader.setShader(new LinearGradient(0.0F, rectf.top, 0.0F, rectf.bottom, m_nShadeDownTColor, m_nShadeDownBColor, Shader.TileMode.CLAMP));
            m_pPaint.setColor(m_nDownColor);
        } else
        if(state == 0)
        {
            m_pPaint.setColor(m_nEqualColor);
        }
        // Applied after setColor, because setColor also sets the alpha from the color value.
        if(m_nAlpha > 0)
        {
            m_pPaint.setAlpha(m_nAlpha);
        }
        boolean started = false;
        for(int i = 0; i < points.size(); i++)
        {
            if(!(points.get(i).y < 0.0F))
            {
                if(!started)
                {
                    path.moveTo(points.get(i).x, points.get(i).y);
                    started = true;
                } else
                {
                    path.lineTo(points.get(i).x, points.get(i).y);
                }
            }
        }
        canvas.drawPath(path, m_pPaint);
        if(m_bFill)
        {
            // Extends the stroked path down to the base line under the last point and back under
            // the first; drawing it with the fill paint shades the closed area between the run and
            // the base.
            path.lineTo(points.get(points.size() - 1).x, baseY);
            path.lineTo(points.get(0).x, baseY);
            canvas.drawPath(path, m_pPaintShader);
        }
        for(int i = 0; i < points.size(); i++)
        {
            if(!(points.get(i).y < 0.0F))
            {
                // Dots take the run's stroke color; a new Paint keeps the default fill style
                // rather than the stroke paint's STROKE style.
                Paint p = new Paint();
                p.setColor(m_pPaint.getColor());

                canvas.drawCircle(points.get(i).x, points.get(i).y, 10f, p);
                // Only points lying exactly at a calculated x get a balloon; interpolated crossing
                // points match no entry and get -1.
                int dataIndex = getPositionIndex(points.get(i).x);
                if(dataIndex >= 0)
                {
                    drawPaintData(canvas, dataIndex, m_pPaint.getColor());
                }
            }
        }

        path.reset();
    }

    /**
     * Linear search for the first position whose x equals the given x exactly, or -1. Exact float
     * comparison matches because point x values are built with the same Double.floatValue
     * conversion.
     */
    private int getPositionIndex(float x)
    {
        for(int j = 0; j < m_pXPosition.size(); j++)
        {
            if(((Double)m_pXPosition.get(j)).floatValue() == x)
            {
                return j;
            }
        }
        return -1;
    }

    /**
     * Rebuilds both position lists from the data and the current max/min. Each y comes from
     * getConvertPosition, with zero values stored as the -1e+20 marker; x values are evenly
     * spaced, with the spacing chosen by mode.
     */
    public void calculate()
    {
        float width;
        float step;
        double x;
        int count;
        int i;
        if(m_pData != null && m_pData.size() >= 1)
        {
            if(m_pYPosition != null)
            {
                m_pYPosition.clear();
            } else
            {
                m_pYPosition = new ArrayList<Double>();
            }
            if(m_pXPosition != null)
            {
                m_pXPosition.clear();
            } else
            {
                m_pXPosition = new ArrayList<Double>();
            }
            x = 0.0D;
            if(m_bWithBong)
            {
                // Nothing is added when the window would run past the data; the y list then stays
                // empty and drawChart draws nothing.
                if(m_nIndex + m_nGapDividSize <= m_pData.size())
                {
                    i = m_nIndex;
                    while(i < m_nIndex + m_nGapDividSize)
                    {
                        try
                        {
                            if(((Double)m_pData.get(i)).doubleValue() != 0.0D)
                            {
                                m_pYPosition.add(Double.valueOf(getConvertPosition(((Double)m_pData.get(i)).doubleValue())));
                            } else
                            {
                                m_pYPosition.add(Double.valueOf(-1e+20D));
                            }
                        }
                        catch(Exception exception)
                        {
                        }
                        i++;
                    }
                }
                // Example for column mode: width 300 and count 10 give step 30, so the points sit
                // at 15, 45, 75 and so on, the centers of ten columns.
                if(m_nGapDividSize == 0)
                {
                    width = m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0F);
                    count = m_pYPosition.size();
                } else
                {
                    width = m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0F);
                    count = m_nGapDividSize;
                }
                //Bong Column's thickness
                step = width / (float)count;

                //first point sits in the middle of its column
                x = (double)step / 2D;
            } else
            {
                ArrayList<Double> copy = new ArrayList<Double>();
                if(m_pData != null)
                {
                    copy.addAll(m_pData);
                }
                for(i = 0; i < copy.size(); i++)
                {
                    try
                    {
                        if(((Double)m_pData.get(i)).doubleValue() != 0.0D)
                        {
                            m_pYPosition.add(Double.valueOf(getConvertPosition(((Double)copy.get(i)).doubleValue())));
                        } else
                        {
                            m_pYPosition.add(Double.valueOf(-1e+20D));
                        }
                    }
                    catch(Exception exception1)
                    {
                    }
                }
                copy.clear();
                // Line mode: with no window size, 50 layout units are kept free and the points
                // span the rest from x 0. Example: a remaining width of 200 and 5 values give step
                // 50 and x at 0, 50, 100, 150, 200.
                if(m_nGapDividSize == 0)
                {
                    width = m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(50.0F);
                    count = m_pYPosition.size();
                } else
                {
                    width = m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0F);
                    count = m_nGapDividSize;
                }
                step = width / (float)(count - 1);
            }

            // The shift is added to the start x, so every later x moves by the same amount.
            if(m_nType==1)
            {
                double left = m_pRect.left + AxisLayout.sharedLayout().convertToHeight(25F) ;
                x +=left;
            }
            // A lone value is centered horizontally in the rect, replacing the mode's start x and
            // the type shift.
            if(m_pYPosition.size() == 1)
            {
                x = m_pRect.left + m_pRect.width() / 2.0F;
            }
            // The first x is added in the loop's initializer, so whenever this block runs the x
            // list gets one entry, even if the y list is empty.
            for(m_pXPosition.add(Double.valueOf(x)), i = 1; i < m_pYPosition.size(); i++)
            {
                x += step;
                if(m_pYPosition.get(i - 1) == null)
                {
                    return;
                }

                m_pXPosition.add(Double.valueOf(x));
            }

        }
    }

    /**
     * Finds the max and min of the data (of the window in column mode) and their list positions,
     * then calls calculate so the positions follow the new range. Zero values take part in the
     * range even though calculate draws them as gaps.
     */
    public void calculateMaxMin()
    {
        int i;
        try
        {
            // In bong mode max and min start from the first element of the window, otherwise from
            // element 0. With <= and >=, ties keep the last index.
            int first = (m_bWithBong && m_nIndex > 0 && m_nIndex < m_pData.size()) ? m_nIndex : 0;
            m_dMax = ((Double)m_pData.get(first)).doubleValue();
            m_dMin = ((Double)m_pData.get(first)).doubleValue();
            if(m_bWithBong)
            {
                if(m_nIndex + m_nGapDividSize <= m_pData.size())
                {
                    i = m_nIndex;
                    while(i < m_nIndex + m_nGapDividSize)
                    {
                        // The index is stored relative to m_nIndex so it addresses the position
                        // lists directly.
                        if(m_dMax <= ((Double)m_pData.get(i)).doubleValue())
                        {
                            m_nMaxIndex = i - m_nIndex;
                        }
                        m_dMax = Math.max(m_dMax, ((Double)m_pData.get(i)).doubleValue());
                        if(m_dMin >= ((Double)m_pData.get(i)).doubleValue())
                        {
                            m_nMinIndex = i - m_nIndex;
                        }
                        m_dMin = Math.min(m_dMin, ((Double)m_pData.get(i)).doubleValue());
                        i++;
                    }
                }
            } else
            {
                i = 0;
                while(i < m_pData.size())
                {
                    if(m_dMax <= ((Double)m_pData.get(i)).doubleValue())
                    {
                        m_nMaxIndex = i;
                    }
                    m_dMax = Math.max(m_dMax, ((Double)m_pData.get(i)).doubleValue());
                    if(m_dMin >= ((Double)m_pData.get(i)).doubleValue())
                    {
                        m_nMinIndex = i;
                    }
                    m_dMin = Math.min(m_dMin, ((Double)m_pData.get(i)).doubleValue());
                    i++;
                }
            }
        }
        catch(Exception exception)
        {
            // Reached, for example, with empty data, where get(first) throws; calculate then does
            // nothing because it requires at least one value.
            m_dMin = 1e+20D;
            m_dMax = -1e+20D;
        }
        calculate();
    }

    /**
     * Scrolls the window by dist values, forward for positive and back otherwise, keeping it
     * inside the data, then recomputes range and positions. Example: 100 values, window 20 at
     * index 75 and dist 10 give min(85, 80) = 80.
     */
    public void dragMove(int dist)
    {
        if(dist > 0)
        {
            if(m_nIndex + m_nGapDividSize < m_pData.size())
            {
                m_nIndex = Math.min(m_nIndex + dist, m_pData.size() - m_nGapDividSize);
            }
        } else
        if(m_nIndex > 0)
        {
            m_nIndex = Math.max(m_nIndex + dist, 0);
        }
        calculateMaxMin();
    }

    /**
     * Renders from the positions calculate produced and does nothing until both lists hold an
     * entry. The optional normal line runs at the base value's y from the first point to the
     * rect's width, and it is drawn before the graph so the graph sits on top.
     */
    public void drawChart(Canvas canvas)
    {
        if(m_pXPosition != null && m_pXPosition.size() >= 1)
        {
            if(m_pYPosition != null && m_pYPosition.size() >= 1)
            {
                m_pPaint.setStrokeWidth(m_nThick);
                if(m_bDotLine)
                {
                    m_pPaint.setPathEffect(m_dashPathEffect);
                }
                if(m_bNormalLineVisible)
                {
                    if(m_bDotNormalLine)
                    {
                        m_pPaintNormalLine.setPathEffect(m_dashPathEffect);
                    }
                    m_pPaintNormalLine.setStrokeWidth(m_nNormalLineThick);
                    m_pPaintNormalLine.setColor(m_nNormalLineColor);
                    float baseY = (float)getConvertPosition(m_dPreData);
                    Path path = new Path();
                    path.moveTo(((Double)m_pXPosition.get(0)).floatValue(), baseY);
                    path.lineTo(m_pRect.width(), baseY);
                    canvas.drawPath(path, m_pPaintNormalLine);
                }
                drawGraph(canvas);
            }
        }
    }

    /**
     * Marks the extremes found by calculateMaxMin with filled circles and labels each with its
     * value truncated to an integer and grouped with separators. A label goes to the right of its
     * point unless it would pass the rect width, in which case it is right-aligned just left of
     * the point. Example: point x 290, text width 30 and padding 5 give 325 > 300 in a 300-wide
     * rect, so the label ends at 285.
     */
    public void drawMaxMinValue(Canvas canvas, float radius)
    {
        if(m_pXPosition != null && m_pXPosition.size() >= 1)
        {
            if(m_pYPosition != null && m_pYPosition.size() >= 1)
            {
                if(m_pMaxCirclePaint != null && m_pMinCirclePaint != null)
                {
                    if(m_nMaxIndex != -1 && m_nMinIndex != -1)
                    {
                        double maxX = ((Double)m_pXPosition.get(m_nMaxIndex)).doubleValue();
                        double minX = ((Double)m_pXPosition.get(m_nMinIndex)).doubleValue();
                        double maxY = ((Double)m_pYPosition.get(m_nMaxIndex)).doubleValue();
                        double minY = ((Double)m_pYPosition.get(m_nMinIndex)).doubleValue();
                        canvas.drawCircle((float)maxX, (float)maxY, radius, m_pMaxCirclePaint);
                        canvas.drawCircle((float)minX, (float)minY, radius, m_pMinCirclePaint);
                        Rect rect = new Rect();
                        String s = String.format("%,d", new Object[] {
                            Integer.valueOf((int)m_dMax)
                        });
                        m_pMaxValPaint.getTextBounds(s, 0, s.length(), rect);
                        float textX;
                        if(maxX + (double)rect.width() + (double)AxisLayout.sharedLayout().convertToWidth(5F) > m_pRect.width())
                        {
                            m_pMaxValPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
                            textX = (float)maxX - AxisLayout.sharedLayout().convertToWidth(5F);
                        } else
                        {
                            m_pMaxValPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
                            textX = (float)maxX + AxisLayout.sharedLayout().convertToWidth(5F);
                        }
                        // Adding half the text height to the baseline roughly centers the digits
                        // on the point.
                        canvas.drawText(s, textX, (float)maxY + rect.height() / 2, m_pMaxValPaint);
                        Rect rect1 = new Rect();
                        String s1 = String.format("%,d", new Object[] {
                            Integer.valueOf((int)m_dMin)
                        });
                        m_pMinValPaint.getTextBounds(s1, 0, s1.length(), rect1);
                        float textX1;
                        if(minX + (double)rect1.width() + (double)AxisLayout.sharedLayout().convertToWidth(5F) > m_pRect.width())
                        {
                            m_pMinValPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
                            textX1 = (float)minX - AxisLayout.sharedLayout().convertToWidth(5F);
                        } else
                        {
                            m_pMinValPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
                            textX1 = (float)minX + AxisLayout.sharedLayout().convertToWidth(5F);
                        }
                        canvas.drawText(s1, textX1, (float)minY + rect1.height() / 2, m_pMinValPaint);
                    }
                }
            }
        }
    }

    /**
     * Draws a balloon above the point at the given position index: a yellow box with a black
     * border, a square marker in the line color, and the data value. The box is sized from the
     * whole marker-plus-value text, and the number is drawn after five spaces so it lands beside
     * the marker drawn at the same x. In column mode the index is shifted by m_nIndex to reach the
     * data value.
     */
    public  void drawPaintData(Canvas canvas, int index, int color)
    {
        double x_value = (m_pXPosition.get(index));
        double y_value = (m_pYPosition.get(index));
        int dataIndex = m_bWithBong ? m_nIndex + index : index;
        Rect bounds = new Rect();
        String text = String.format("\u25A0 %,.0f",m_pData.get(dataIndex));

        Typeface font  = AxisFont.getInstance().getFont(null, 0, 0);
        int fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(13);

        //background color paint
        Paint p1 = new Paint();
        p1.setAntiAlias(true);
        p1.setTextSize(fontSize);
        p1.setTypeface(font);
        p1.setStyle(android.graphics.Paint.Style.FILL);
        p1.setTextAlign(Paint.Align.LEFT);
        p1.getTextBounds(text, 0, text.length(), bounds);
        // Centers the text on the point and lifts its baseline 15 layout units above it.
        float x = (float)x_value- (bounds.width()/2);
        float y = (float)y_value- AxisLayout.sharedLayout().convertToHeight(15.0F);

        //draw inside balloon
        p1.setColor(Color.YELLOW);
        canvas.drawRect(x- AxisLayout.sharedLayout().convertToWidth(6),
                y-bounds.height()-AxisLayout.sharedLayout().convertToHeight(2.0F)
                ,x+bounds.width()+ AxisLayout.sharedLayout().convertToWidth(15.0F)
                ,y+ AxisLayout.sharedLayout().convertToHeight(6.0F)
                ,p1);
        //draw outside line of balloon
        p1.setColor(Color.BLACK); //line color
        p1.setStyle(android.graphics.Paint.Style.STROKE);
        canvas.drawRect(x- AxisLayout.sharedLayout().convertToWidth(6),
                y-bounds.height()-AxisLayout.sharedLayout().convertToHeight(2.0F)
                ,x+bounds.width()+ AxisLayout.sharedLayout().convertToWidth(15.0F)
                ,y+ AxisLayout.sharedLayout().convertToHeight(6.0F)
                ,p1);

        //draw square marker in the line color
        p1.setColor(color);
        p1.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        canvas.drawText("\u25A0",x,y,p1);

        //draw number
        text = String.format("     %,.0f",m_pData.get(dataIndex));
        // The sign is read from the formatted text rather than from the number.
        if(text.contains("-"))
        {
            //negative
            p1.setColor(Color.BLUE);
        }
        else
        {
            //positive and zero
            p1.setColor(Color.RED);
        }
        canvas.drawText(text,x,y,p1);
    }


    /**
     * Uses the same width and count rules as drawGraph's single-point gap. Example: a remaining
     * width of 270 and count 10 give 30.
     */
    public float getBongWidth()
    {
        float width;
        int count;
        if(m_nGapDividSize == 0)
        {
            width = m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0F);
            count = m_pYPosition.size();
        } else
        {
            width = m_pRect.width() - AxisLayout.sharedLayout().convertToHeight(1.0F);
            count = m_nGapDividSize;
        }

        // Width over count - 1.
        return (width / (float)(count - 1));
    }

    /**
     * Maps a data value to a y pixel inside the rect, with larger values higher and 5 pixels of
     * margin at top and bottom. Example: top 0, height 110, min 0 and max 100 give 105 for 0 and 5
     * for 100. When max equals min there is no range: zero goes to the rect height and any other
     * value to half of it, both without adding the rect's top.
     */
    public double getConvertPosition(double value)
    {
        // The marker passes through unchanged, so missing values stay recognisable and their
        // negative y makes drawGraph skip them.
        if(value == -1e+20D)
        {
            return value;
        }
        if(m_dMax == m_dMin)
        {
            if(m_dMax == 0.0D)
            {
                return (double)m_pRect.height();
            } else
            {
                return (double)(m_pRect.height() / 2.0F);
            }
        } else
        {
            return m_pRect.top + ((double)m_pRect.height() - ((value - m_dMin) * (double)(m_pRect.height() - 10F)) / (m_dMax - m_dMin) - 5D);
        }
    }

    public int getCurrentIndex()
    {
        return m_nIndex;
    }

    /**
     * Reports the equal-state color as the series' line color.
     */
    public int getLineColor()
    {
        return m_nEqualColor;
    }

    public double getMax()
    {
        return m_dMax;
    }

    public double getMin()
    {
        return m_dMin;
    }

    /**
     * Returns 0 when the list is missing or the index is past its end.
     */
    public double getXPosition(int index)
    {
        if(m_pXPosition == null || m_pXPosition.size() <= index)
        {
            return 0.0D;
        } else
        {
            return ((Double)m_pXPosition.get(index)).doubleValue();
        }
    }

    /**
     * Each argument is a color index resolved through AxisColor.getColor, as the constructor does
     * for its defaults; the change shows on the next draw.
     */
    public void setChartColor(int upColor, int downColor, int equalColor, int shadeUpTopColor, int shadeUpBottomColor, int shadeDownTopColor, int shadeDownBottomColor)
    {
        m_nUpColor = (int)AxisColor.getColor(upColor);
        m_nDownColor = (int)AxisColor.getColor(downColor);
        m_nEqualColor = (int)AxisColor.getColor(equalColor);
        m_nShadeUpTColor = (int)AxisColor.getColor(shadeUpTopColor);
        m_nShadeUpBColor = (int)AxisColor.getColor(shadeUpBottomColor);
        m_nShadeDownTColor = (int)AxisColor.getColor(shadeDownTopColor);
        m_nShadeDownBColor = (int)AxisColor.getColor(shadeDownBottomColor);
    }

    /**
     * Replaces the contents of the existing data list in place, so the list object given to the
     * constructor stays in use; null or empty input and a missing list are ignored. Positions are
     * not rebuilt here, so calculateMaxMin must run before the next draw shows the change.
     */
    public void setData(ArrayList<Double> data)
    {
        if(m_pData != null && data != null && data.size() > 0)
        {
            List<Double> list = Collections.synchronizedList(new ArrayList<Double>());
            if(list != null)
            {
                list.addAll(data);
            }
            synchronized(list)
            {
                try
                {
                    m_pData.clear();
                    m_pData.addAll(list);
                }
                catch(Exception exception) { }
            }
        }
    }

    /**
     * Sets the window size only; nothing is recomputed.
     */
    public void setDataCount(int count)
    {
        m_nGapDividSize = count;
    }

    /**
     * Scales the argument by about 2.55 and truncates: 50 gives 127 and 100 gives 254.
     */
    public void setLineAlpha(int alpha)
    {
        m_nAlpha = (int)((double)alpha * 2.5499999999999998D);
    }

    /**
     * Fixes the vertical range and rebuilds positions; the max/min indices are not updated, so
     * drawMaxMinValue keeps the ones from the last calculateMaxMin.
     */
    public void setMaxMin(double max, double min)
    {
        m_dMax = max;
        m_dMin = min;
        calculate();
    }

    /**
     * Sets the base value and the normal line's style. Positions are not rebuilt, but drawChart
     * and drawGraph read the base's y on every draw.
     */
    public void setPreData(double preData, boolean normalLineVisible, int normalLineColor, int normalLineThick, boolean dotNormalLine)
    {
        m_dPreData = preData;
        m_bNormalLineVisible = normalLineVisible;
        m_nNormalLineColor = (int)AxisColor.getColor(normalLineColor);
        m_nNormalLineThick = normalLineThick;
        m_bDotNormalLine = dotNormalLine;
    }

    /**
     * Moves the window start to the index as given and recomputes range and positions.
     */
    public void setStartIndex(int index)
    {
        m_nIndex = index;
        calculateMaxMin();
    }

    /**
     * Narrows the window by one value on each side while it holds more than 10 values. Example:
     * index 5 and size 20 become index 6 and size 18. Nothing is recomputed, so a call such as
     * calculateMaxMin must follow.
     */
    public void zoomIn()
    {
        if(m_nGapDividSize > 10)
        {
            m_nIndex++;
            m_nGapDividSize = (m_nGapDividSize - 2);
        }
    }

    /**
     * Widens the window by one value on each side, only when it does not start at 0 and its end is
     * before the data's end. Example: with 50 values, index 10 and size 20 become index 9 and size
     * 22, moving the end from 30 to 31. Nothing is recomputed here either.
     */
    public void zoomOut()
    {
        if(m_nIndex > 0 && m_nIndex + m_nGapDividSize < m_pData.size())
        {
            m_nIndex--;
            m_nGapDividSize = (m_nGapDividSize + 2);
        }
    }
}
