package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.grid.AxGrid;

/**
 * The form object of the grid kind AxGrid.
 */
public class axGrid extends AxGrid {

	public axGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
	}
}
