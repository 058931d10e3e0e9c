/*
 * Holds one listener and routes every outward call of a form object through it. Each routing
 * method has a fixed answer when no listener is set, so an object can run alone: OnObjectEvent
 * returns msg unchanged, createView gives -1, attachForm and getWait give false, and closeView
 * does nothing. The abstract methods are what each object kind fills in so its form can read and
 * write its data, layout, colours and pushes.
 */
package axis.form.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.fmProperties;

import java.util.ArrayList;

/**
 * An object of a form. It raises its events and requests (the numbered messages) to its listener
 * through OnObjectEvent; the form that holds it listens unless someone else took it over with
 * setOnObjectEventListener. createView, attachForm, closeView and getWait ask the listener too.
 */
public abstract class AxisForm {

	/**
	 * Implemented by whoever builds views and forms for objects; OnObject may answer by returning
	 * a message.
	 */
	public interface OnObjectEventListener {
		Message OnObject(Message msg, Object sender);

		void closeView(int viewKey, ViewGroup parent);

		int createView(Rect rect, ViewGroup parent);

		boolean attachForm(int viewKey, String formName);

		Object getObject(String name);

		boolean getWait();
	}

	/**
	 * At most one listener; a later set replaces it, and null detaches it.
	 */
	private OnObjectEventListener m_listener = null;

	/**
	 * The arguments are not kept here; subclasses store what they need.
	 */
	public AxisForm(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
	}

	public void setOnObjectEventListener(OnObjectEventListener listener) {
		m_listener = listener;
	}

	/**
	 * Hands msg to the listener, which may answer in msg.obj or msg.arg1; returns its answer, or
	 * msg when nobody listens.
	 */
	public Message OnObjectEvent(Message msg, Object sender) {
		// Callers read the answer from the returned message, which is msg itself when no listener
		// is set.
		return m_listener == null ? msg : m_listener.OnObject(msg, sender);
	}

	public boolean getWait() {
		return m_listener != null && m_listener.getWait();
	}

	public int createView(Rect rect, ViewGroup parent) {
		// -1 stands for no view made, which callers get whenever no listener is set.
		return m_listener == null ? -1 : m_listener.createView(rect, parent);
	}

	public boolean attachForm(int viewKey, String formName) {
		return m_listener != null && m_listener.attachForm(viewKey, formName);
	}

	public void closeView(int viewKey, ViewGroup parent) {
		if (m_listener != null)
			m_listener.closeView(viewKey, parent);
	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void setGridHeader(String header) {
	}

	public abstract void clear();
	public abstract void free();
	public abstract long getBackColor();
	public abstract void setBackColor(long color);
	public abstract long getTextColor();
	public abstract void setTextColor(long color);
	public abstract int getColCount();
	public abstract int getRowCount();
	public abstract int getValidRowCount();
	public abstract String getData();
	public abstract String getGridHeader();
	public abstract int getGridHeaderLength();
	public abstract String getItemData(int row, int col);
	public abstract void setItemData(String data, int row, int col, boolean update);
	public abstract Rect getRect(boolean form);
	public abstract void setRect(Rect rect);
	public abstract void setLayout(Rect rect, boolean redraw);
	public abstract View getView();
	public abstract void insert(int index, String data);
	public abstract void remove(int index);
	public abstract boolean isEnable();
	public abstract void setEnable(boolean enable);
	public abstract boolean isVisible();
	public abstract void setVisible(boolean visible);
	public abstract void pushData(String data);
	public abstract void pushItemData(String data, int row, int col);
	public abstract void pushObject(String code, ArrayList<AxisPush> list, AxisPush push);
	public abstract void refresh();
	public abstract void reload();
	public abstract void setAllData(String data);
	public abstract void setData(String data, boolean update);
	public abstract void setData(byte[] data, int size, int trKey);
	public abstract void setDomino();
	public abstract void setFocus();
	public abstract void timeout(int timerId);
}
