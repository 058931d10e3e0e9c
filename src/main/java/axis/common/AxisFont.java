package axis.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Fonts by name, from the app's assets "fonts/<name>.ttf" (the default font when the name is
 * empty), and font sizes: a size in points is one in the form's design units, scaled like its
 * width, plus the base size.
 */
public class AxisFont {
	private static AxisFont instance = null;
	private final Context context;
	private final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();
	private int baseSize = 0;
	private String defaultFont = "";
	private String defaultBoldFont = "";

	private AxisFont(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AxisFont getInstance(Context context, String app) {
		if (instance == null)
			instance = new AxisFont(context);
		return instance;
	}

	public static AxisFont getInstance() {
		return instance;
	}

	public void setFontBaseSize(int size) {
		baseSize = size;
	}

	public void setDefaultFont(String name) {
		defaultFont = name;
	}

	public void setDefaultBoldFont(String name) {
		defaultBoldFont = name;
	}

	/**
	 * The named font in the given Typeface style; an empty name takes the default (bold) font,
	 * and a font that cannot be loaded falls back to the system's.
	 */
	public synchronized Typeface getFont(String name, int style, int unused) {
		if (name == null || name.isEmpty())
			name = (style & Typeface.BOLD) != 0 && !defaultBoldFont.isEmpty() ? defaultBoldFont : defaultFont;
		Typeface font = fonts.get(name);
		if (font == null) {
			try {
				font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
			} catch (RuntimeException e) {
				font = Typeface.DEFAULT;
			}
			fonts.put(name, font);
		}
		return Typeface.create(font, style & Typeface.BOLD_ITALIC);
	}

	public int getFontSizePixelsFromPoints(int points) {
		return Math.round(AxisLayout.sharedLayout().convertToWidth(points + baseSize));
	}

	public int getFontSizePointsFromPixels(int pixels) {
		return Math.round(AxisLayout.sharedLayout().convertToFormWidth(pixels)) - baseSize;
	}
}
