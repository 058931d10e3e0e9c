package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;

/**
 * A box: filled with m_paintColor, outlined m_lineThick pixels wide in m_textColor.
 */
public class axBox extends axBaseObject {

	public axBox(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_pView = new axBaseView(context, m_Prop, m_Rect) {
			private final Paint line = new Paint();

			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				if (m_Prop.m_lineThick <= 0)
					return;
				line.setStyle(Paint.Style.STROKE);
				line.setStrokeWidth(m_Prop.m_lineThick);
				line.setColor((int) AxisColor.getColor(getTextColor(), m_Prop.m_alpha));
				float half = m_Prop.m_lineThick / 2f;
				canvas.drawRect(half, half, getWidth() - half, getHeight() - half, line);
			}
		};
	}

	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}
}
