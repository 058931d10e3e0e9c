package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;

/**
 * The extended grid: the same grid, taken where forms name the extended kind.
 */
public class AxGridEx extends AxGrid {

	public AxGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
	}
}
