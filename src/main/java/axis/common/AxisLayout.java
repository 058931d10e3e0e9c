package axis.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * Scales the form design space (540x923 in portrait, 923x540 in landscape) to the view the forms
 * are shown in, and keeps the insets and margins of each kind of control (in design units).
 */
public class AxisLayout {
	public enum AxClassType { axButton, axEdit, axCombo, axCheck, axRadio }

	private static AxisLayout instance = null;
	private float formWidth = 540, formHeight = 923;
	private float viewWidth = 540, viewHeight = 923;
	private final HashMap<AxClassType, Rect> insets = new HashMap<AxClassType, Rect>();
	private final HashMap<AxClassType, Integer> margins = new HashMap<AxClassType, Integer>();

	/**
	 * Takes the screen less the status bar as the view of a form of width x height.
	 */
	public static synchronized void initializeLayout(Context context, int width, int height) {
		AxisLayout layout = sharedLayout();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int statusBar = 0;
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0)
			statusBar = context.getResources().getDimensionPixelSize(id);
		layout.formWidth = width;
		layout.formHeight = height;
		layout.viewWidth = metrics.widthPixels;
		layout.viewHeight = metrics.heightPixels - statusBar;
	}

	public static synchronized AxisLayout sharedLayout() {
		if (instance == null)
			instance = new AxisLayout();
		return instance;
	}

	public void setFormLandWidthwithViewWidth(int form, int view) {
		formWidth = form;
		viewWidth = view;
	}

	public void setFormLandHeightwithViewHeight(int form, int view) {
		formHeight = form;
		viewHeight = view;
	}

	public float convertToWidth(float design) {
		return design * viewWidth / formWidth;
	}

	public float convertToHeight(float design) {
		return design * viewHeight / formHeight;
	}

	public float convertToFormWidth(float pixels) {
		return pixels * formWidth / viewWidth;
	}

	public float convertToFormHeight(float pixels) {
		return pixels * formHeight / viewHeight;
	}

	/**
	 * A design-unit rect (left, top, right, bottom) in pixels.
	 */
	public Rect convertToRect(Rect design) {
		return new Rect(Math.round(convertToWidth(design.left)), Math.round(convertToHeight(design.top)),
				Math.round(convertToWidth(design.right)), Math.round(convertToHeight(design.bottom)));
	}

	public void setInsetsOfObject(AxClassType type, Rect rect) {
		insets.put(type, new Rect(rect));
	}

	public Rect getInsetsOfObject(AxClassType type) {
		Rect rect = insets.get(type);
		return rect == null ? new Rect() : new Rect(rect);
	}

	public void setContentMargin(AxClassType type, int margin) {
		margins.put(type, margin);
	}

	public int getContentMargin(AxClassType type) {
		Integer margin = margins.get(type);
		return margin == null ? 0 : margin;
	}
}
