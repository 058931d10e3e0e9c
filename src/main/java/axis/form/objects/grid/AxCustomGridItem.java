package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

/**
 * A cell of a grid column that names its own class (the column's m_class, in
 * axis.form.customs): the grid makes one per row, sets m_nRow and gives it the cell's data.
 */
public abstract class AxCustomGridItem extends axBaseObject {
	protected int m_nRow = 0;

	public AxCustomGridItem(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
	}
}
