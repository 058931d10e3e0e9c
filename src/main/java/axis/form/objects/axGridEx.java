package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.grid.AxGridEx;

/**
 * The form object of the grid kind AxGridEx.
 */
public class axGridEx extends AxGridEx {

	public axGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
	}
}
