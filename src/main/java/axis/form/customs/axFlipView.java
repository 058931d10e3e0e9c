package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import axis.common.AxisEvents;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.util.HashMap;

/**
 * Pages of forms swiped sideways. Its m_data gives MapNames (one form a page), CurrentView (the
 * page shown first), RunMethodName (each page's script function that takes a code),
 * ScrollStartMethod and ScrollEndMethod (run on the shown page around a swipe). A swipe shows the
 * next or previous page and raises event 103 once it has settled. Script calls reach a page as
 * message 135 with its view key.
 */
public class axFlipView extends axBaseObject {
	private final HashMap<String, String> m_options = new HashMap<String, String>();
	private String[] m_maps = new String[0];
	private String[] m_methods = new String[0];
	private int[] m_keys = new int[0];
	private int m_nCurrent = 0;
	private boolean m_bCreated = false;
	private final axBaseLayout m_layout;

	public axFlipView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		for (String pair : m_Prop.m_data.split(":")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				m_options.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		if (m_options.containsKey("MapNames"))
			m_maps = m_options.get("MapNames").split(",");
		if (m_options.containsKey("RunMethodName"))
			m_methods = m_options.get("RunMethodName").split(",");
		try {
			m_nCurrent = Integer.parseInt(m_options.get("CurrentView"));
		} catch (NumberFormatException | NullPointerException e) {
			m_nCurrent = 0;
		}
		m_layout = new axBaseLayout(context, m_Prop, new Rect(0, 0, m_Rect.width(), m_Rect.height()));
		m_pView = m_layout;
		final GestureDetector swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (Math.abs(vx) <= Math.abs(vy))
					return false;
				int page = m_nCurrent + (vx < 0 ? 1 : -1);
				if (page < 0 || page >= m_keys.length)
					return false;
				runScroll("ScrollStartMethod");
				lu_moveCurrentView(page);
				runScroll("ScrollEndMethod");
				ObjectUtils.eventCall(axFlipView.this, 103);
				return true;
			}
		});
		m_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return swipe.onTouchEvent(event);
			}
		});
	}

	/** The page forms are built once someone listens, since the listener makes the views. */
	@Override
	public void setOnObjectEventListener(OnObjectEventListener listener) {
		super.setOnObjectEventListener(listener);
		if (m_bCreated || listener == null)
			return;
		m_bCreated = true;
		m_keys = new int[m_maps.length];
		for (int i = 0; i < m_maps.length; i++) {
			m_keys[i] = createView(new Rect(0, 0, m_Rect.width(), m_Rect.height()), m_layout);
			attachForm(m_keys[i], m_maps[i]);
		}
		lu_moveCurrentView(m_nCurrent);
	}

	public int lu_getViewNumber() {
		return m_nCurrent;
	}

	/** Shows page (no event). */
	public void lu_moveCurrentView(int page) {
		if (page < 0 || page >= m_keys.length)
			return;
		m_nCurrent = page;
		for (int i = 0; i < m_layout.getChildCount(); i++)
			m_layout.getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
	}

	/** Runs page's RunMethodName function with code. */
	public void runMethodAndObject(int page, String code) {
		if (page >= 0 && page < m_methods.length)
			runMethod(page, m_methods[page], code);
	}

	/** Runs script function method of page with arg. */
	public void runMethod(int page, String method, String arg) {
		if (page < 0 || page >= m_keys.length)
			return;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[] { m_keys[page], method, arg };
		Message msg = new Message();
		msg.what = 135;
		msg.obj = args;
		OnObjectEvent(msg, this);
	}

	private void runScroll(String option) {
		String method = m_options.get(option);
		if (method != null)
			runMethod(m_nCurrent, method, "");
	}

	@Override
	public void free() {
		for (int key : m_keys)
			closeView(key, m_layout);
		m_keys = new int[0];
		super.free();
	}
}
