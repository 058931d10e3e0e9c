/*
 * A read-only text label whose font, colour, alignment and text all come from axTextObject's
 * constructor.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

import axis.common.fmProperties;

/**
 * A text label.
 */
public class axLabel extends axTextObject<TextView> {

	public axLabel(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect, new TextView(context));
	}
}
