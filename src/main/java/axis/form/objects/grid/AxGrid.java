/*
 * Keeps grid data as a list of String arrays and rebuilds the whole view from it on every refresh.
 * The view is a ScrollView over a vertical list, with one block per data row made of horizontal
 * lines of cells. setData and setItemData refresh when update is true, while insert, remove, clear
 * and the lu_* setters always do. Checked and hidden marks live in two sets keyed by 1-based
 * "row,col" text, and insert and remove shift them so marks stay on their rows.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axString;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A grid of rows whose columns are the properties' m_item entries (width from each column's
 * m_rect, in design units, and its own m_cellHeight; a column's m_editFormat masks its data as
 * axOutput's does; columns that together pass the grid's width go on to a next line of the row;
 * a column with m_class shows an AxCustomGridItem). Data calls take
 * 0-based rows and columns, the lu_* calls 1-based ones. Tapping a row body sets the hit
 * position to HIT_ROW, the row and the column, then raises event 101. With m_subAttribute bit 0x20
 * a next-page row follows the rows; tapping it raises event 101 at hit position HIT_NEXT.
 */
public class AxGrid extends axBaseObject {
	public static final int HIT_NEXT = 2;
	public static final int HIT_ROW = 3;
	static String s_arrowLeft = "", s_arrowRight = "";
	static int s_arrowWidth = 0, s_arrowHeight = 0, s_arrowMargin = 0;

	/**
	 * Each entry holds one row's cells in column order. A row may be shorter or longer than the
	 * column count, and cells never set are null.
	 */
	protected final ArrayList<String[]> m_rows = new ArrayList<String[]>();
	/**
	 * Keys are 1-based "row,col" text: row 3, column 2 is "3,2". m_hidden uses the same form.
	 */
	private final HashSet<String> m_checked = new HashSet<String>();
	private final HashSet<String> m_hidden = new HashSet<String>();
	private final Rect[] m_insets;
	private final LinearLayout m_list;
	/**
	 * Set only by taps. A next-page tap sets m_nHitPos but leaves m_nRow and m_nCol at the last
	 * row tap.
	 */
	private long m_nHitPos = 0, m_nRow = 0, m_nCol = 0;

	public AxGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_insets = new Rect[Math.max(1, m_Prop.m_item.size())];
		for (int i = 0; i < m_insets.length; i++)
			m_insets[i] = new Rect();
		axBaseLayout layout = new axBaseLayout(context, m_Prop, m_Rect);
		ScrollView scroll = new ScrollView(context);
		m_list = new LinearLayout(context);
		m_list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(m_list);
		layout.addView(scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		m_pView = layout;
	}

	/** The images grids show as scroll arrows, and their size and margin. */
	public static void setArrowImage(String left, String right, int width, int height, int margin) {
		s_arrowLeft = left;
		s_arrowRight = right;
		s_arrowWidth = width;
		s_arrowHeight = height;
		s_arrowMargin = margin;
	}

	@Override public int getColCount() { return m_Prop.m_item.size(); }
	@Override public int getRowCount() { return m_rows.size(); }
	@Override public int getValidRowCount() { return m_rows.size(); }

	@Override
	public String getItemData(int row, int col) {
		// Out-of-range positions give "", while an in-range cell that was never set gives null,
		// since padded rows start as new arrays.
		if (row < 0 || row >= m_rows.size() || col < 0 || col >= m_rows.get(row).length)
			return "";
		return m_rows.get(row)[col];
	}

	@Override
	public void setItemData(String data, int row, int col, boolean update) {
		if (row < 0 || col < 0)
			return;
		// Appends rows as needed; setting index 5 of a 2-row grid adds indexes 2 to 5 with null
		// cells.
		while (m_rows.size() <= row)
			m_rows.add(new String[getColCount()]);
		String[] cells = m_rows.get(row);
		if (col >= cells.length) {
			// Widens just this row past the column count; col 5 on a 3-cell row gives 6 cells.
			cells = java.util.Arrays.copyOf(cells, col + 1);
			m_rows.set(row, cells);
		}
		cells[col] = data;
		if (update)
			refresh();
	}

	/** Inserts a row of tab-separated cells before 0-based index. */
	@Override
	public void insert(int index, String data) {
		// Clamped: a negative index inserts first, and an index at or past the end appends.
		int at = Math.max(0, Math.min(index, m_rows.size()));
		// data must not be null. Limit -1 keeps trailing empty cells, so "a\t\t" makes three
		// cells.
		m_rows.add(at, data.split("\t", -1));
		// The new row is 1-based at+1, and marks from there on move down one so they stay on their
		// rows.
		shiftMarks(m_checked, at + 1, 1);
		shiftMarks(m_hidden, at + 1, 1);
		refresh();
	}

	/**
	 * Rows after row move by delta. When delta is above zero, row itself moves too; otherwise its
	 * marks are dropped. For example, remove(1) shifts from row 2: "2,1" is dropped and "3,4"
	 * becomes "2,4".
	 */
	private static void shiftMarks(HashSet<String> marks, long row, int delta) {
		HashSet<String> moved = new HashSet<String>();
		for (String key : marks) {
			int comma = key.indexOf(',');
			long r = Long.parseLong(key.substring(0, comma));
			if (r > row || (delta > 0 && r == row))
				r += delta;
			else if (r == row)
				continue;
			moved.add(r + key.substring(comma));
		}
		marks.clear();
		marks.addAll(moved);
	}

	@Override
	public void remove(int index) {
		if (index >= 0 && index < m_rows.size()) {
			m_rows.remove(index);
			shiftMarks(m_checked, index + 1, -1);
			shiftMarks(m_hidden, index + 1, -1);
		}
		refresh();
	}

	/** Rows as lines of tab-separated cells. */
	@Override
	public void setData(String data, boolean update) {
		// Replaces every row but keeps checked and hidden marks, unlike clear. data must not be
		// null, and empty lines are skipped.
		m_rows.clear();
		for (String line : data.split("\n"))
			if (!line.isEmpty())
				m_rows.add(line.split("\t", -1));
		if (update)
			refresh();
	}

	@Override
	public void clear() {
		m_rows.clear();
		m_checked.clear();
		m_hidden.clear();
		refresh();
	}

	public void lu_insertRow(long row, String cells) {
		insert((int) row - 1, cells);
	}

	public String lu_getGridData(long row, int col) {
		return getItemData((int) row - 1, col - 1);
	}

	public long lu_gethitPos() { return m_nHitPos; }
	public long lu_getrow() { return m_nRow; }
	public long lu_getcolumn() { return m_nCol; }

	public void lu_setCellChecked(long row, int col, boolean checked) {
		if (checked)
			m_checked.add(row + "," + col);
		else
			m_checked.remove(row + "," + col);
		refresh();
	}

	public boolean lu_isCellChecked(long row, int col) {
		return m_checked.contains(row + "," + col);
	}

	public void lu_setCellVisible(long row, int col, boolean visible) {
		if (visible)
			m_hidden.remove(row + "," + col);
		else
			m_hidden.add(row + "," + col);
		refresh();
	}

	public void lu_setColumnInsets(int col, int left, int top, int right, int bottom) {
		if (col >= 1 && col <= m_insets.length)
			m_insets[col - 1] = new Rect(left, top, right, bottom);
		refresh();
	}

	/** Lays the rows out again from the data. */
	@Override
	public void refresh() {
		m_list.removeAllViews();
		AxisLayout layout = AxisLayout.sharedLayout();
		int height = Math.round(layout.convertToHeight(m_Prop.m_cellHeight > 0 ? m_Prop.m_cellHeight : 40));
		for (int r = 0; r < m_rows.size(); r++) {
			// columns wider than the grid together go on to a next line of the row
			LinearLayout row = new LinearLayout(m_pContext), line = null;
			row.setOrientation(LinearLayout.VERTICAL);
			int used = 0;
			for (int c = 0; c < getColCount(); c++) {
				fmProperties.foLayoutProperties column = m_Prop.m_item.get(c);
				int width = Math.round(layout.convertToWidth(column.m_rect.width()));
				int lineHeight = column.m_cellHeight > 0 ? Math.round(layout.convertToHeight(column.m_cellHeight)) : height;
				// A new line starts at the first column, or when this column would pass the grid's
				// pixel width, but never while the current line is empty. For example, with a grid
				// 300 wide and columns 200, 150 and 100, line one holds 200 and line two holds 150
				// and 100.
				if (line == null || used > 0 && used + width > m_Rect.width()) {
					line = new LinearLayout(m_pContext);
					line.setOrientation(LinearLayout.HORIZONTAL);
					// A line's height is that of the column that opened it; later columns on the
					// line keep their own cell heights.
					row.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight));
					used = 0;
				}
				line.addView(cell(r, c, lineHeight), new LinearLayout.LayoutParams(width, lineHeight));
				used += width;
			}
			m_list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// The next-page row appears only when bit 0x20 is set and there is at least one row.
		if ((m_Prop.m_subAttribute & 0x20) != 0 && !m_rows.isEmpty()) {
			TextView next = new TextView(m_pContext);
			next.setText("더보기");
			next.setGravity(Gravity.CENTER);
			next.setTextColor((int) AxisColor.getColor(4));
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_nHitPos = HIT_NEXT;
					ObjectUtils.eventCall(AxGrid.this, 101);
				}
			});
			m_list.addView(next, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
	}

	private View cell(final int r, final int c, int height) {
		fmProperties.foLayoutProperties column = m_Prop.m_item.get(c);
		String text = getItemData(r, c);
		View view;
		// A named class replaces the label, so masks, marks and insets apply only to plain cells.
		if (column.m_class != null && !column.m_class.isEmpty()) {
			view = customCell(column, r, text, height);
		} else {
			if (text != null && column.m_editFormat != null && !column.m_editFormat.isEmpty() && !text.trim().isEmpty())
				text = axString.stringWithFormat(column.m_editFormat, text.trim());
			TextView label = new TextView(m_pContext);
			// Marks are looked up by 1-based position; a hidden cell shows no text but still takes
			// taps.
			boolean hidden = m_hidden.contains((r + 1) + "," + (c + 1));
			label.setText(hidden || text == null ? "" : (lu_isCellChecked(r + 1, c + 1) ? "\u2713 " : "") + text);
			label.setTextColor((int) AxisColor.getColor(column.m_textColor));
			if (AxisFont.getInstance() != null)
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(column.m_fontSize));
			label.setGravity((column.m_dataAlignment == 0 ? Gravity.CENTER_HORIZONTAL
					: column.m_dataAlignment == 2 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
			Rect inset = c < m_insets.length ? m_insets[c] : new Rect();
			label.setPadding(inset.left, inset.top, inset.right, inset.bottom);
			view = label;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_nHitPos = HIT_ROW;
				m_nRow = r + 1;
				m_nCol = c + 1;
				ObjectUtils.eventCall(AxGrid.this, 101);
			}
		});
		return view;
	}

	private View customCell(fmProperties.foLayoutProperties column, int r, String text, int height) {
		try {
			Rect rect = new Rect(0, 0, Math.round(AxisLayout.sharedLayout().convertToWidth(column.m_rect.width())), height);
			// The class must sit in axis.form.customs, extend AxCustomGridItem and have the
			// (Context, properties, Rect) constructor.
			AxCustomGridItem item = (AxCustomGridItem) Class.forName("axis.form.customs." + column.m_class)
					.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class)
					.newInstance(m_pContext, column, rect);
			// 0-based here, unlike the 1-based m_nRow that a tap records.
			item.m_nRow = r;
			item.setData(text, true);
			return item.getView();
		} catch (ReflectiveOperationException | ClassCastException e) {
			TextView missing = new TextView(m_pContext);
			missing.setText(text);
			return missing;
		}
	}
}
