package axis.form.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.common.util.axString;
import axis.form.define.AxisForm;

/**
 * Helpers of form objects: fixed-width fields, events, text and sign drawing.
 */
public class ObjectUtils {

	/**
	 * value cut or space-padded to width characters; left true pads on the right (left-aligned),
	 * false on the left. Null is taken as "".
	 */
	public static String convertStringToNString(String value, int width, boolean left) {
		String text = value == null ? "" : value;
		if (text.length() >= width)
			return text.substring(0, width);
		StringBuilder pad = new StringBuilder();
		for (int i = text.length(); i < width; i++)
			pad.append(' ');
		return left ? text + pad : pad + text;
	}

	/**
	 * Raises event what of the object to whoever listens to it.
	 */
	public static void eventCall(AxisForm form, int what) {
		Message msg = new Message();
		msg.what = what;
		form.OnObjectEvent(msg, form);
	}

	public static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static boolean isStringExist(String value) {
		return value != null && !value.isEmpty();
	}

	/**
	 * True for a signed decimal number.
	 */
	public static boolean isFloat(String value) {
		return value != null && value.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
	}

	public static String makeCommaFormat(String value) {
		return axString.makeCommaFormat(value);
	}

	public static String stringWithFormat(String mask, String value) {
		return axString.stringWithFormat(mask, value);
	}

	/**
	 * The absolute value of a signed number text; throws NumberFormatException on other text.
	 */
	public static float parseAbsFloat(String value) {
		return Math.abs(Float.parseFloat(value.trim().replace(",", "")));
	}

	public static void Log(AxisForm form, String text) {
		Log.d("AxisForm", (form == null ? "" : form.getClass().getSimpleName() + ": ") + text);
	}

	/**
	 * Draws text in the box (x, y, w, h) less a left inset: align 0 centre, 1 left, 2 right; middle
	 * centres it vertically, else it sits at the top.
	 */
	public static void drawText(Canvas canvas, Paint paint, String text, float x, float y, float w, float h,
			float inset, int align, boolean middle) {
		drawTextWithInset(canvas, paint, text, x + inset, y, w - inset, h, null, align, middle);
	}

	public static void drawTextWithInset(Canvas canvas, Paint paint, String text, float x, float y, float w, float h,
			Rect insets, int align, boolean middle) {
		if (text == null)
			return;
		if (insets != null) {
			x += insets.left;
			y += insets.top;
			w -= insets.left + insets.right;
			h -= insets.top + insets.bottom;
		}
		String[] lines = text.split("\n");
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		float top = middle ? y + (h - lineHeight * lines.length) / 2 : y;
		for (int i = 0; i < lines.length; i++) {
			float width = paint.measureText(lines[i]);
			float left = align == 0 ? x + (w - width) / 2 : align == 2 ? x + w - width : x;
			canvas.drawText(lines[i], left, top + lineHeight * i - metrics.ascent, paint);
		}
	}

	/** The glyph of a sign code: 1 up arrow, 2 or + up triangle, 4 down arrow, 5 or - down triangle. */
	static String signGlyph(String diff) {
		if (diff == null || diff.isEmpty())
			return "";
		switch (diff.charAt(0)) {
			case '1': return "\u2191";
			case '2': case '+': return "\u25B2";
			case '4': return "\u2193";
			case '5': case '-': return "\u25BC";
			default: return "";
		}
	}

	public static float getSignWidth(Context context, String diff, int fontSize, String sdHome) {
		String glyph = signGlyph(diff);
		if (glyph.isEmpty())
			return 0;
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		return paint.measureText(glyph + " ");
	}

	/**
	 * Draws the sign of diff at the left of rect in the up or down colour of signProp.
	 */
	public static void drawSign(Context context, Canvas canvas, String diff, String text, boolean middle, Paint paint,
			Rect rect, int align, int fontSize, fmProperties.foLayoutProperties signProp) {
		String glyph = signGlyph(diff);
		if (glyph.isEmpty())
			return;
		int color = paint.getColor();
		float size = paint.getTextSize();
		boolean up = "12+".indexOf(diff.charAt(0)) >= 0;
		paint.setColor((int) AxisColor.getColor(signProp == null ? (up ? 6 : 8) : up ? signProp.m_upColor : signProp.m_downColor));
		paint.setTextSize(fontSize);
		drawTextWithInset(canvas, paint, glyph, rect.left, rect.top, rect.width(), rect.height(), null, 1, middle);
		paint.setColor(color);
		paint.setTextSize(size);
	}
}
