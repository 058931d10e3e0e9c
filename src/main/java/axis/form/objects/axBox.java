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
 * A box: filled with m_paintColor, or with m_lineThick above 0 a frame that many pixels wide in
 * m_paintColor (a line, when the box is that thin).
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
				line.setColor(getBackARGB());
				float half = m_Prop.m_lineThick / 2f;
				canvas.drawRect(half, half, getWidth() - half, getHeight() - half, line);
			}
		};
		if (m_Prop.m_lineThick > 0)
			((android.view.View) m_pView).setBackgroundColor(0);
	}

	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}
}
