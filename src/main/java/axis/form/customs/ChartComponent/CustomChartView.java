/*
 * Base chart View that holds layout rectangles, a set of text and line paints, and data lists for
 * subclasses to draw. The paint fields stay null until initPaint runs. calculateRect does nothing,
 * so layout and drawing come from elsewhere. Every rect and list starts null, and the three
 * current-value fields start at zero.
 */
package axis.form.customs.ChartComponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;

import java.util.ArrayList;

public class CustomChartView extends View {

	protected RectF m_rectTotal = null;
	protected RectF m_rectChart = null;
	protected RectF m_rectRightTick = null;
	protected RectF m_rectBottomTick = null;
	protected RectF m_rectLeftTick = null;
	
	
	public CustomChartView(Context context) {
		super(context);		
		// With a software layer, drawing for this view is rendered by the CPU into an offscreen
		// bitmap instead of through hardware acceleration.
		setLayerType(LAYER_TYPE_SOFTWARE,null);
	}
	

	/**
	 * Does nothing here; the rect fields stay null unless other code sets them.
	 */
	protected void calculateRect()
	{
		
	}

	
	/**
	 * Builds all eight paints. Stroke widths come from AxisLayout and text sizes from AxisFont
	 * point conversions, so both scale with the device. Every text paint shares the one typeface
	 * fetched for the legend.
	 */
	protected void initPaint()
	{
		m_paintBound = new Paint();
		m_paintBound.setColor(AxisColor.getARGB(0));
		m_paintBound.setStyle(Paint.Style.STROKE);
		m_paintBound.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
		m_paintBound.setAntiAlias(true);

		m_paintLegend = new Paint();
		Typeface typeLegend = AxisFont.getInstance().getFont(null, Typeface.NORMAL, 0);
		int nSizeLegend 	= AxisFont.getInstance().getFontSizePixelsFromPoints(12);
		m_paintLegend.setColor(Color.BLACK);
		m_paintLegend.setTextSize(nSizeLegend);
		m_paintLegend.setTypeface(typeLegend);
		m_paintLegend.setAntiAlias(true);

		m_paintCurrBox = new Paint();
		m_paintCurrBox.setColor(AxisColor.getARGB(106));
		m_paintCurrBox.setStyle(Paint.Style.FILL);
		m_paintCurrBox.setAntiAlias(true);
		// Rounds the corners of paths drawn with the box paint, with a radius of five scaled
		// units.
		PathEffect effect = new CornerPathEffect(AxisLayout.sharedLayout().convertToHeight(5));
		m_paintCurrBox.setPathEffect(effect);

		m_paintCurrValue = new Paint();
		int nSizeCurrValue	= AxisFont.getInstance().getFontSizePixelsFromPoints(15);
		m_paintCurrValue.setColor(AxisColor.getARGB(107));
		// RIGHT alignment makes the x passed to drawText the text's right edge; the bottom tick
		// paint uses CENTER, so its x is the centre.
		m_paintCurrValue.setTextAlign(Align.RIGHT);
		m_paintCurrValue.setTextSize(nSizeCurrValue);
		m_paintCurrValue.setTypeface(typeLegend);
		m_paintCurrValue.setAntiAlias(true);

		m_paintInnerLine = new Paint();
		m_paintInnerLine.setColor(AxisColor.getARGB(53));		
		m_paintInnerLine.setStyle(Paint.Style.STROKE);
		m_paintInnerLine.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
		m_paintInnerLine.setAntiAlias(true);

		// Set up exactly like m_paintInnerLine, so the two differ only if changed later.
		m_paintOutLine = new Paint();
		m_paintOutLine.setColor(AxisColor.getARGB(53));
		m_paintOutLine.setStyle(Paint.Style.STROKE);
		m_paintOutLine.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
		m_paintOutLine.setAntiAlias(true);

		m_paintRightTick = new Paint();
		int nSizeRight = AxisFont.getInstance().getFontSizePixelsFromPoints(15);
		m_paintRightTick.setColor(AxisColor.getARGB(100));
		m_paintRightTick.setTextSize(nSizeRight);
		m_paintRightTick.setTextAlign(Align.RIGHT);
		m_paintRightTick.setTypeface(typeLegend);
		m_paintRightTick.setAntiAlias(true);

		m_paintBottomTick = new Paint();
		int nSizeBottom = AxisFont.getInstance().getFontSizePixelsFromPoints(15);
		m_paintBottomTick.setColor(AxisColor.getARGB(100));
		m_paintBottomTick.setTextAlign(Align.CENTER);
		m_paintBottomTick.setTextSize(nSizeBottom);
		m_paintBottomTick.setTypeface(typeLegend);
		m_paintBottomTick.setAntiAlias(true);
	}
	
	
	// total rect
	protected Paint m_paintBound;
	// legend
	protected Paint m_paintLegend;
	// curr box
	protected Paint m_paintCurrBox;
	// curr value
	protected Paint m_paintCurrValue;
	// inner line
	protected Paint m_paintInnerLine;
	// bound line
	protected Paint m_paintOutLine;
	// right tick
	protected Paint m_paintRightTick;
	protected Paint m_paintBottomTick;
	
	protected ArrayList<ChartLine> m_arrChartLines = null;
	protected ArrayList<ChartLine> m_arrChartLines2 = null;
	protected ArrayList<ChartLine_Point> m_arrChartLinesP = null;
	protected ArrayList<ChartLine_Point> m_arrChartLinesP2 = null;
	protected ArrayList<ChartBar> m_arrChartBars = null;
	protected ArrayList<String> m_arrDate = null;

	protected double m_dCurrPrice = 0.0D;
	protected double m_dCurrVol = 0.0D;
	protected double m_dRate = 0.0D;
}
