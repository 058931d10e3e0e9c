/*
 * Gives every AxisForm member a default, so concrete objects override only what they use.
 * View-side state is forwarded to m_pView once a subclass has built it. Until then the forwarding
 * calls do nothing and the queries fall back: isEnable gives true, isVisible false and
 * getBackColor m_paintColor. Text colour and data are kept here. axTextObject, axImageView and
 * AxGrid hand this same m_Prop to their axBaseLayout.
 */
package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

/**
 * A form object drawn by its own view (m_pView, an axBaseView or axBaseLayout). Every AxisForm
 * member has a default here; visibility, enabling, rect and colours go to the view. A touch
 * held for LONG_TAB_MS posts message 0 to m_handlerLongTab, which marks m_bLongPressed.
 */
public abstract class axBaseObject extends AxisForm {
	public static final int LONG_TAB_MS = 500;

	protected AxisForm m_pSelf;
	/**
	 * Null until a subclass constructor assigns it; every forwarding method checks for that.
	 */
	protected axBaseViewInterface m_pView = null;
	protected fmProperties.foLayoutProperties m_Prop;
	protected Rect m_Rect;
	protected Rect m_RectInsets = new Rect();
	protected Context m_pContext;
	protected boolean m_bPressed = false;
	protected boolean m_bLongPressed = false;
	protected long m_lTextColor;
	/**
	 * Bound to the main looper, so the flag is set on the UI thread. Only message 0 sets it, and
	 * nothing here clears it.
	 */
	protected Handler m_handlerLongTab = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0)
				m_bLongPressed = true;
		}
	};

	public axBaseObject(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_pSelf = this;
		m_pContext = context;
		// A null prop becomes empty properties, so m_Prop and m_Rect are never null after this.
		m_Prop = prop == null ? new fmProperties.foLayoutProperties() : prop;
		m_Rect = rect == null ? new Rect() : new Rect(rect);
		m_lTextColor = m_Prop.m_textColor;
	}

	@Override public View getView() { return (View) m_pView; }
	/**
	 * Drops a pending long-press message so it cannot fire after the object is freed.
	 */
	@Override public void free() { m_handlerLongTab.removeCallbacksAndMessages(null); }
	@Override public void clear() { }
	@Override public void refresh() { if (m_pView != null) ((View) m_pView).invalidate(); }
	@Override public void reload() { refresh(); }
	@Override public long getBackColor() { return m_pView == null ? m_Prop.m_paintColor : m_pView.getBackColor(); }
	@Override public void setBackColor(long color) { if (m_pView != null) m_pView.setBackColor(color); }
	@Override public long getTextColor() { return m_lTextColor; }
	@Override public void setTextColor(long color) { m_lTextColor = color; refresh(); }
	@Override public int getColCount() { return 0; }
	@Override public int getRowCount() { return 0; }
	@Override public int getValidRowCount() { return 0; }
	@Override public String getData() { return m_Prop.m_data; }
	@Override public String getGridHeader() { return ""; }
	@Override public int getGridHeaderLength() { return 0; }
	@Override public String getItemData(int row, int col) { return ""; }
	@Override public void setItemData(String data, int row, int col, boolean update) { }
	/**
	 * form true gives the design rect from the properties and false gives the pixel rect; both are
	 * copies.
	 */
	@Override public Rect getRect(boolean form) { return form ? new Rect(m_Prop.m_rect) : new Rect(m_Rect); }
	@Override public void insert(int index, String data) { }
	@Override public void remove(int index) { }
	@Override public boolean isEnable() { return m_pView == null || m_pView.isEnable(); }
	@Override public void setEnable(boolean enable) { if (m_pView != null) m_pView.setEnable(enable); }
	@Override public boolean isVisible() { return m_pView != null && m_pView.isVisible(); }
	@Override public void setVisible(boolean visible) { if (m_pView != null) m_pView.setVisible(visible); }
	@Override public void pushData(String data) { }
	@Override public void pushItemData(String data, int row, int col) { }
	@Override public void pushObject(String code, ArrayList<AxisPush> list, AxisPush push) { }
	/**
	 * Goes through setData, so subclass overrides such as the grid's row parsing apply.
	 */
	@Override public void setAllData(String data) { setData(data, true); }
	/**
	 * Stores into m_Prop.m_data, which getData here returns; subclasses with their own widget
	 * override it.
	 */
	@Override public void setData(String data, boolean update) { m_Prop.m_data = data; refresh(); }
	@Override public void setData(byte[] data, int size, int trKey) { }
	@Override public void setDomino() { }
	@Override public void setFocus() { if (m_pView != null) ((View) m_pView).requestFocus(); }
	@Override public void timeout(int timerId) { }

	@Override
	public void setRect(Rect rect) {
		// Copied, so a caller reusing the Rect does not change m_Rect; the view makes its own copy
		// as well.
		m_Rect = new Rect(rect);
		if (m_pView != null)
			m_pView.setRect(rect);
	}

	@Override
	public void setLayout(Rect rect, boolean redraw) {
		// The rect is applied before the redraw so that refresh sees the new size.
		setRect(rect);
		if (redraw)
			refresh();
	}
}
