/*
 * Draws one candlestick in its own view. setChartData turns open, high, low and close strings into
 * pixel positions inside the frame, stores them with a direction sign and requests a redraw.
 * onDraw then paints a body rectangle and a centred wick, or a plain white fill when the last data
 * was rejected. The frame rect given to the constructor fixes both the layout size and the drawing
 * range.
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

public class BongChartItem extends View {
	/**
	 * Shared paint, recoloured on every draw from m_nChartSign; its stroke width is raised to 2
	 * only for the wick and then set back to 1.
	 */
	private Paint PAINT_CHART_LINE = null;
	
	private float m_fChartLeft = 0.0f;
	private float m_fChartRight = 0.0f;
	private float m_fChartTop = 0.0f;
	private float m_fChartBottom = 0.0f;
	private float m_fChartHeight = 0.0f;

	private float m_fChartRectLeftPosition = 0.0f;
	private float m_fChartHighPosition = 0.0f;
	private float m_fChartLowPosition = 0.0f;
	private float m_fChartRectTopPosition = 0.0f;
	private float m_fChartRectBottomPosition = 0.0f;
	private float m_fChartRectRightPosition = 0.0f;

	/**
	 * 1 when open is above close, 2 when below, 3 when all prices collapse to one value, 0 when
	 * open equals close over a non-zero range.
	 */
	private int m_nChartSign = 0;
	private final int EQUAL_COLOR = (int)AxisColor.getColor(6);
	private final int UP_COLOR = (int)AxisColor.getColor(3);
	private final int DOWN_COLOR = (int)AxisColor.getColor(4);

	/**
	 * Cleared by any rejected input, so onDraw blanks the view instead of showing stale positions.
	 */
	private boolean m_bChartVisible = false;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	////  Constructor, Draw, Set
	/////////////////////////////////////////////////////////////////////////////////////////
	public BongChartItem(Context context, Rect frameRect) {
		super(context);
		
		// Places the view by top-left margins inside a FrameLayout parent; drawing then works in
		// local coordinates from zero to the frame width and height.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(frameRect.width(), frameRect.height());
		layoutParams.setMargins(frameRect.left, frameRect.top, 0, 0);
		this.setLayoutParams(layoutParams);

		initialize(frameRect);
	}
	private void initialize(Rect frameRect) {
		m_fChartLeft = 0.0f;
		m_fChartRight = frameRect.width();
		m_fChartTop = 0.0f;
		m_fChartBottom = frameRect.height();
		m_fChartHeight = frameRect.height();

		if (PAINT_CHART_LINE == null) {
			PAINT_CHART_LINE = new Paint();
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
			PAINT_CHART_LINE.setAntiAlias(true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The hidden state fills the whole frame with white rather than leaving it transparent.
		if (!m_bChartVisible) {
			Paint temPaint = new Paint();
			temPaint.setStyle(Paint.Style.FILL);
			temPaint.setColor(Color.WHITE);
			
			canvas.drawRect(m_fChartLeft, m_fChartTop, m_fChartRight, m_fChartBottom, temPaint);
			return;
		}

		float left = 0.0f;
		float top = 0.0f;
		float right = 0.0f;
		float bottom = 0.0f;

		switch (m_nChartSign) {
		// For a falling bar the stored top lies below the stored bottom, because top comes from
		// close; the two are swapped here so drawRect gets them in screen order.
		case 1:
			PAINT_CHART_LINE.setColor(DOWN_COLOR);
			left = m_fChartRectLeftPosition;
			top = m_fChartRectBottomPosition;
			right = m_fChartRectRightPosition;
			bottom = m_fChartRectTopPosition;
			break;

		case 0:
		case 3:
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
			left = m_fChartRectLeftPosition;
			top = m_fChartRectTopPosition;
			right = m_fChartRectRightPosition;
			bottom = m_fChartRectBottomPosition;
			break;

		default:
			PAINT_CHART_LINE.setColor(UP_COLOR);
			left = m_fChartRectLeftPosition;
			top = m_fChartRectTopPosition;
			right = m_fChartRectRightPosition;
			bottom = m_fChartRectBottomPosition;
			break;
		}

		canvas.drawRect(left, top, right, bottom, PAINT_CHART_LINE);

		PAINT_CHART_LINE.setStrokeWidth(2);

		if (m_nChartSign != 3) {
			// The wick sits at half the widened right edge, the centre of the body; the flat case
			// 3 has no range and draws only the body.
			canvas.drawLine((0.0f + m_fChartRectRightPosition) / 2, m_fChartHighPosition, (0.0f + m_fChartRectRightPosition) / 2,
					m_fChartLowPosition, PAINT_CHART_LINE);
		}

		PAINT_CHART_LINE.setStrokeWidth(1);
	}
	public void setChartData(String open, String high, String low, String close) {
		
		float o = 0.0f;
		float h = 0.0f;
		float l = 0.0f;
		float c = 0.0f;
		try {
			o = ObjectUtils.parseAbsFloat(open);
			h = ObjectUtils.parseAbsFloat(high);
			l = ObjectUtils.parseAbsFloat(low);
			c = ObjectUtils.parseAbsFloat(close);
			
			// This rejects input only when all four strings are empty; a null string fails at
			// isEmpty and lands in the catch, which hides the bar.
			if(open.isEmpty() && high.isEmpty() && low.isEmpty() && close.isEmpty())
				throw new Exception();

			// positions and the range are both measured from the widened high
			float max = h;
			if (c > h) max = c;
			if (c < l) l = c;
			// Any non-positive price, including one parsed as zero, hides the bar.
			if (o <= 0 || max <= 0 || l <= 0 || c <= 0) 
				throw new Exception();

			float hl = max - l;
			if (hl < 0)
				throw new Exception();

			// Measured from max, the high always lands on the chart top and the low on the bottom.
			// Example: height 100, o 10, h 12, l 8, c 11 gives hl 4, a wick from 0 to 100, top 25
			// and bottom 50.
			float highPosition = m_fChartTop + ((max - max) / hl) * m_fChartHeight;
			float lowPosition = m_fChartTop + ((max - l) / hl) * m_fChartHeight;
			float left = m_fChartLeft;
			float right = m_fChartRight;
			float top = m_fChartTop + ((max - c) / hl) * m_fChartHeight;
			float bottom = m_fChartTop + ((max - o) / hl) * m_fChartHeight;

			// With no range every position division is by zero, so the body is pinned to the
			// vertical middle instead.
			if (hl == 0) {
				top = m_fChartTop + m_fChartHeight / 2.0f;
				bottom = m_fChartTop + m_fChartHeight / 2.0f;
			}

			// A rising or flat body gets one converted pixel of extra height so it never draws
			// with zero thickness; in the example bottom becomes 50 plus that pixel.
			if (top <= bottom) {
				bottom = bottom + AxisLayout.sharedLayout().convertToHeight(1.0f);
			}
			if (bottom == top) {
				top = top - AxisLayout.sharedLayout().convertToHeight(1.0f / 2.0f);
				bottom = bottom + AxisLayout.sharedLayout().convertToHeight(1.0f / 2.0f);
			}

			// Because left is zero, this widens the body one converted pixel past the frame width.
			if (left <= right) {
				right = right + AxisLayout.sharedLayout().convertToWidth(1.0f);
			}

			// In the example open 10 is below close 11, so the sign is 2 and onDraw uses UP_COLOR.
			int chartSign = 0;
			if (o > c) {
				chartSign = 1;
			} else if (o < c) {
				chartSign = 2;
			} else if (hl == 0) {
				chartSign = 3;
			} else {
				chartSign = 0;
			}

			if (right < left) {
				float temp = right;
				right = left;
				left = temp;
			}

			m_nChartSign = chartSign;
			m_fChartHighPosition = highPosition;
			m_fChartLowPosition = lowPosition;
			m_fChartRectTopPosition = top;
			m_fChartRectBottomPosition = bottom;
			m_fChartRectLeftPosition = left;
			m_fChartRectRightPosition = right;

			m_bChartVisible = true;
			postInvalidate();
		} catch (Exception e) {
			// Any failure, including a parse exception, leaves the view blank on the next draw.
			m_bChartVisible = false;
			postInvalidate();
		}

	}
}
