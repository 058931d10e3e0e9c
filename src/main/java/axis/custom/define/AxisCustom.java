/*
 * Base class for screens written in code. Its constructor builds m_custom, bound to the given
 * context and to this screen, which passes view creation, form attaching, closing and messages on
 * to FormEngine's static methods. Subclasses supply free, getView and the event callbacks the
 * engine calls.
 */
package axis.custom.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.core.form.FormEngine;

import java.util.ArrayList;

/**
 * A screen written in code that the wizard hosts in a view. m_custom is its channel to the
 * engine: sub-views with forms in them, and the numbered messages (see FormEngine.dispatch).
 */
public abstract class AxisCustom {

	public interface piAxisCustom {
		int createView(Rect rect, ViewGroup parent);

		boolean attachForm(int viewKey, String formName);

		void closeView(int viewKey, ViewGroup parent);

		Message OnMessage(Message msg);

		boolean getWait();
	}

	public final piAxisCustom m_custom;

	public AxisCustom(final Context context, Rect rect) {
		m_custom = new piAxisCustom() {
			@Override
			public int createView(Rect r, ViewGroup parent) {
				// Passing this screen as owner ties the new view to it, so a form script's trigger
				// calls come back to this screen.
				return FormEngine.createView(context, r, parent, AxisCustom.this);
			}

			@Override
			public boolean attachForm(int viewKey, String formName) {
				return FormEngine.attachForm(viewKey, formName);
			}

			@Override
			public void closeView(int viewKey, ViewGroup parent) {
				// Only the key is used; parent is ignored.
				FormEngine.closeView(viewKey);
			}

			@Override
			public Message OnMessage(Message msg) {
				// This screen is given as both the sender and the listener of the message.
				return FormEngine.dispatch(msg, AxisCustom.this, AxisCustom.this);
			}

			@Override
			public boolean getWait() {
				// Always false for a custom screen.
				return false;
			}
		};
	}

	public abstract void free();

	public abstract View getView();

	public abstract void onAlert(String text);

	public abstract void onNotice(String text);

	public abstract void onPush(String code, ArrayList<AxisPush> list, AxisPush push);

	public abstract void onStream(AxisStream stream, byte[] data, int size);

	public abstract void onTrigger(String triggerId, String data, int value);

	public abstract void timeout(int timerId);

	public abstract void trigger(String name, String data);
}
