package axis.core.form;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisStream;
import axis.common.util.axFile;
import axis.common.util.axRepository;
import axis.custom.define.AxisCustom;
import axis.form.define.AxisForm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The form engine: numbered views, each holding a form (a form file, see FormFile) or a custom
 * screen, and the numbered messages that objects, forms and custom screens send it:
 * 130 store "key\tvalue" in the shared store, 131 read a key of it ("" when missing),
 * 132 open a popup form (arg1 = its view key, -1 without a popup host; its script's caller is
 * the sender), 133 find object obj in view arg1 (obj = the object or null), 134 send a TR
 * (through the TR sender; the reply comes back to the sender only), 135 run a trigger in a view
 * (a custom screen's trigger, a form's script function), 137 show form obj in the sender's view,
 * 140 / 141 write / read a persistent value (file, section, key in the app's repository; "" when
 * missing).
 * Form files are read from <external storage>/<app>/form/<name>.form, else from the assets'
 * form/<name>.form.
 */
public final class FormEngine {

	/** Sends the TRs of message 134; the wizard sets it. */
	public interface TrSender {
		boolean send(Object requester, int trKey, String trCode, byte[] data, int length, int option);
	}

	/** Opens popup forms for message 132; the wizard sets it. */
	public interface PopupOpener {
		int open(String formName, Object requester);
	}

	static final class Slot {
		final Context context;
		final ViewGroup parent;
		final FrameLayout container;
		FormView form;
		AxisCustom custom;
		/** The custom screen that made the view, if one did: a form's script triggers it. */
		AxisCustom owner;

		Slot(Context context, ViewGroup parent, FrameLayout container) {
			this.context = context;
			this.parent = parent;
			this.container = container;
		}
	}

	private static final SparseArray<Slot> slots = new SparseArray<Slot>();
	private static final HashMap<String, String> shared = new HashMap<String, String>();
	private static int nextKey = 1;
	private static TrSender trSender = null;
	private static PopupOpener popupOpener = null;
	/** The object opening a popup form while it is built: the popup's script calls it caller. */
	static Object opening = null;

	private FormEngine() {
	}

	public static void setTrSender(TrSender sender) {
		trSender = sender;
	}

	public static void setPopupOpener(PopupOpener opener) {
		popupOpener = opener;
	}

	/**
	 * A new view at rect (pixels) in parent; returns its key.
	 */
	public static int createView(Context context, Rect rect, ViewGroup parent) {
		return createView(context, rect, parent, null);
	}

	/**
	 * A new view at rect (pixels) in parent, made by the custom screen owner; returns its key.
	 */
	public static synchronized int createView(Context context, Rect rect, ViewGroup parent, AxisCustom owner) {
		FrameLayout container = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
		params.leftMargin = rect.left;
		params.topMargin = rect.top;
		if (parent != null)
			parent.addView(container, params);
		else
			container.setLayoutParams(params);
		int key = nextKey++;
		Slot slot = new Slot(context, parent, container);
		slot.owner = owner;
		slots.put(key, slot);
		return key;
	}

	private static synchronized Slot slot(int viewKey) {
		return slots.get(viewKey);
	}

	public static synchronized FrameLayout getContainer(int viewKey) {
		Slot slot = slots.get(viewKey);
		return slot == null ? null : slot.container;
	}

	/**
	 * Loads form name into the view, in place of what it showed; false when the view or the form
	 * file is missing or the form cannot be built.
	 */
	public static boolean attachForm(int viewKey, String name) {
		Slot slot = slot(viewKey);
		if (slot == null)
			return false;
		byte[] text = readForm(slot.context, name);
		if (text == null)
			return false;
		detach(slot);
		try {
			slot.form = new FormView(slot.context, viewKey, slot.container, FormFile.parse(new String(text, "UTF-8")));
			return true;
		} catch (ReflectiveOperationException | IOException | RuntimeException e) {
			Log.e("FormEngine", "form " + name + ": " + e, e);
			slot.container.removeAllViews();
			slot.form = null;
			return false;
		}
	}

	/**
	 * Shows a custom screen in the view, in place of what it showed.
	 */
	public static boolean attachCustom(int viewKey, AxisCustom custom) {
		Slot slot = slot(viewKey);
		if (slot == null)
			return false;
		detach(slot);
		slot.custom = custom;
		if (custom.getView() != null && custom.getView().getParent() == null)
			slot.container.addView(custom.getView());
		return true;
	}

	private static void detach(Slot slot) {
		if (slot.form != null)
			slot.form.free();
		if (slot.custom != null)
			slot.custom.free();
		slot.form = null;
		slot.custom = null;
		slot.container.removeAllViews();
	}

	/**
	 * Frees what the view shows and removes it; an unknown key is ignored.
	 */
	public static void closeView(int viewKey) {
		Slot slot;
		synchronized (FormEngine.class) {
			slot = slots.get(viewKey);
			slots.remove(viewKey);
		}
		if (slot == null)
			return;
		detach(slot);
		if (slot.parent != null)
			slot.parent.removeView(slot.container);
	}

	/** The object of that id in the form shown in the view, or null. */
	public static Object getObject(int viewKey, String id) {
		Slot slot = slot(viewKey);
		return slot == null || slot.form == null ? null : slot.form.getObject(id);
	}

	/** The object of that id in any form shown, the newest view first, or null. */
	public static synchronized Object findObject(String id) {
		for (int i = slots.size() - 1; i >= 0; i--) {
			FormView form = slots.valueAt(i).form;
			if (form != null && form.getObject(id) != null)
				return form.getObject(id);
		}
		return null;
	}

	/** The custom screen shown in the view, or null. */
	public static AxisCustom getCustom(int viewKey) {
		Slot slot = slot(viewKey);
		return slot == null ? null : slot.custom;
	}

	static Message message(int what, Object obj, int arg1, int arg2) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		return msg;
	}

	/**
	 * Answers a numbered message from sender (an object, a form or a custom screen); owner is the
	 * form or custom screen it came through. Answers go into msg.obj or msg.arg1.
	 */
	public static Message dispatch(Message msg, Object sender, Object owner) {
		AxisEvents.evArgs args = msg.obj instanceof AxisEvents.evArgs ? (AxisEvents.evArgs) msg.obj : null;
		switch (msg.what) {
			case 130: {
				String pair = String.valueOf(msg.obj);
				int tab = pair.indexOf('\t');
				synchronized (shared) {
					shared.put(tab < 0 ? pair : pair.substring(0, tab), tab < 0 ? "" : pair.substring(tab + 1));
				}
				break;
			}
			case 131: {
				String value;
				synchronized (shared) {
					value = shared.get(String.valueOf(msg.obj));
				}
				msg.obj = value == null ? "" : value;
				break;
			}
			case 132:
				opening = sender;
				try {
					msg.arg1 = popupOpener == null || args == null ? -1 : popupOpener.open(String.valueOf(args.m_obj[0]), sender);
				} finally {
					opening = null;
				}
				break;
			case 133:
				msg.obj = getObject(msg.arg1, String.valueOf(msg.obj));
				break;
			case 134: {
				boolean sent = false;
				if (args != null && trSender != null) {
					byte[] data = (byte[]) args.m_obj[3];
					sent = trSender.send(sender, (Integer) args.m_obj[1], (String) args.m_obj[2], data,
							(Integer) args.m_obj[4], args.m_obj.length > 5 && args.m_obj[5] != null ? (Integer) args.m_obj[5] : 0);
				}
				msg.arg1 = sent ? 1 : 0;
				break;
			}
			case 135:
				if (args != null)
					trigger((Integer) args.m_obj[0], String.valueOf(args.m_obj[1]), args.m_obj[2] == null ? "" : String.valueOf(args.m_obj[2]));
				break;
			case 137:
				if (owner instanceof FormView)
					attachForm(((FormView) owner).viewKey, String.valueOf(msg.obj));
				break;
			case 140:
				if (args != null)
					axRepository.getInstance(AxisEnvironments.appName).setValue(String.valueOf(args.m_obj[1]),
							String.valueOf(args.m_obj[2]), String.valueOf(args.m_obj[3]), String.valueOf(args.m_obj[4]));
				break;
			case 141:
				if (args != null) {
					String value = axRepository.getInstance(AxisEnvironments.appName).getValue(String.valueOf(args.m_obj[1]),
							String.valueOf(args.m_obj[2]), String.valueOf(args.m_obj[3]));
					msg.obj = value == null ? "" : value;
				}
				break;
			default:
				break;
		}
		return msg;
	}

	/**
	 * Runs trigger name with data in the view: a custom screen's trigger, or the script function of
	 * that name in the form.
	 */
	public static void trigger(int viewKey, String name, String data) {
		Slot slot = slot(viewKey);
		if (slot == null)
			return;
		if (slot.custom != null)
			slot.custom.trigger(name, data);
		else if (slot.form != null)
			slot.form.runScript(name, data);
	}

	/**
	 * Runs trigger name with data on the custom screen that made the view, if one did (a form
	 * script's trigger(name, data)).
	 */
	public static void triggerOwner(int viewKey, String name, String data) {
		Slot slot = slot(viewKey);
		if (slot != null && slot.owner != null)
			slot.owner.trigger(name, data);
	}

	/**
	 * Hands a TR reply to the one that asked for it: an object gets setData, a custom screen
	 * onStream with the key as the stream's unit, a form its controller's message kind 1.
	 */
	public static void deliverStream(Object requester, int trKey, byte[] data) {
		if (requester instanceof AxisForm) {
			((AxisForm) requester).setData(data, data.length, trKey);
		} else if (requester instanceof AxisCustom) {
			AxisStream stream = new AxisStream();
			stream.unit = trKey;
			((AxisCustom) requester).onStream(stream, data, data.length);
		} else if (requester instanceof FormView) {
			((FormView) requester).deliverStream(trKey, data);
		}
	}

	/**
	 * Hands a real-time batch for code to every custom screen and every form object shown.
	 */
	public static void deliverPush(String code, java.util.ArrayList<axis.common.AxisPush> list) {
		java.util.ArrayList<Slot> shown = new java.util.ArrayList<Slot>();
		synchronized (FormEngine.class) {
			for (int i = 0; i < slots.size(); i++)
				shown.add(slots.valueAt(i));
		}
		axis.common.AxisPush first = list.isEmpty() ? null : list.get(0);
		for (Slot slot : shown) {
			if (slot.custom != null)
				slot.custom.onPush(code, list, first);
			if (slot.form != null)
				slot.form.pushObject(code, list, first);
		}
	}

	static byte[] readForm(Context context, String name) {
		String app = AxisEnvironments.appName;
		byte[] text = axFile.readFile(context, app, "form", name + ".form");
		if (text != null)
			return text;
		try (InputStream in = context.getAssets().open("form/" + name + ".form")) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
