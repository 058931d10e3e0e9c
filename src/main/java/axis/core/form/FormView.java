package axis.core.form;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * A form loaded into a view: its objects, built at their scaled rects, each a global of the form's
 * Lua script under its id (and trigger(name, data), which runs a trigger of the custom screen that
 * made the form's view, pop(key) and push(key, value) on the shared store, request(key, trCode,
 * data), whose reply runs the script's onReply(key, data), close(), which closes the form's view,
 * and caller, the object that opened it as a popup); its controller, if the file names one. It
 * listens to its objects: an event runs the handler the file names for it (with the object's id)
 * and reaches the controller if it asked for it; every other message goes to the engine.
 */
public class FormView implements AxisForm.OnObjectEventListener {
	public final int viewKey;
	final Context context;
	private final ViewGroup container;
	private final LinkedHashMap<String, AxisForm> objects = new LinkedHashMap<String, AxisForm>();
	private final HashMap<AxisForm, FormFile.ObjectSpec> specs = new HashMap<AxisForm, FormFile.ObjectSpec>();
	private final HashMap<String, HashSet<Integer>> formEvents = new HashMap<String, HashSet<Integer>>();
	private final Globals globals = JsePlatform.standardGlobals();
	private AxisFormInterface formInterface = null;

	/** luajava, whose bindClass finds the app's classes (LuaJ's own looks in the system class loader). */
	public static final class Luajava extends org.luaj.vm2.lib.jse.LuajavaLib {
		@Override
		protected Class classForName(String name) throws ClassNotFoundException {
			return Class.forName(name, true, FormView.class.getClassLoader());
		}
	}

	FormView(Context context, int viewKey, ViewGroup container, FormFile file) throws ReflectiveOperationException {
		this.context = context;
		this.viewKey = viewKey;
		globals.load(new Luajava());
		this.container = container;
		AxisLayout layout = AxisLayout.sharedLayout();
		if (file.form.m_paintColor != 0)
			container.setBackgroundColor((int) AxisColor.getColor(file.form.m_paintColor, file.form.m_alpha));
		for (FormFile.ObjectSpec spec : file.objects) {
			fmProperties.foLayoutProperties prop = spec.prop;
			if (prop.m_sdHome.isEmpty())
				prop.m_sdHome = AxisEnvironments.sdHomePath;
			Rect rect = layout.convertToRect(prop.m_rect);
			AxisForm object = create(spec.className, prop, rect);
			object.setOnObjectEventListener(this);
			View view = object.getView();
			if (view != null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
				params.leftMargin = rect.left;
				params.topMargin = rect.top;
				container.addView(view, params);
			}
			objects.put(prop.m_name, object);
			specs.put(object, spec);
			globals.set(prop.m_name, CoerceJavaToLua.coerce(object));
		}
		globals.set("pop", new org.luaj.vm2.lib.OneArgFunction() {
			@Override
			public LuaValue call(LuaValue key) {
				return LuaValue.valueOf(String.valueOf(FormEngine.dispatch(FormEngine.message(131, key.tojstring(), 0, 0), FormView.this, FormView.this).obj));
			}
		});
		globals.set("push", new org.luaj.vm2.lib.TwoArgFunction() {
			@Override
			public LuaValue call(LuaValue key, LuaValue value) {
				FormEngine.dispatch(FormEngine.message(130, key.tojstring() + "\t" + value.tojstring(), 0, 0), FormView.this, FormView.this);
				return LuaValue.NONE;
			}
		});
		globals.set("trigger", new org.luaj.vm2.lib.TwoArgFunction() {
			@Override
			public LuaValue call(LuaValue name, LuaValue data) {
				FormEngine.triggerOwner(FormView.this.viewKey, name.tojstring(), data.isnil() ? "" : data.tojstring());
				return LuaValue.NONE;
			}
		});
		globals.set("request", new org.luaj.vm2.lib.ThreeArgFunction() {
			@Override
			public LuaValue call(LuaValue key, LuaValue trCode, LuaValue data) {
				byte[] bytes = new byte[data.checkstring().length()];
				data.checkstring().copyInto(0, bytes, 0, bytes.length);
				Message msg = FormEngine.message(134, args(null, key.checkint(), trCode.tojstring(), bytes, bytes.length), 0, 0);
				return LuaValue.valueOf(FormEngine.dispatch(msg, FormView.this, FormView.this).arg1 == 1);
			}
		});
		globals.set("close", new org.luaj.vm2.lib.ZeroArgFunction() {
			@Override
			public LuaValue call() {
				FormView.this.container.post(new Runnable() {
					@Override
					public void run() {
						FormEngine.closeView(FormView.this.viewKey);
					}
				});
				return LuaValue.NONE;
			}
		});
		if (FormEngine.opening != null)
			globals.set("caller", CoerceJavaToLua.coerce(FormEngine.opening));
		if (!file.script.trim().isEmpty())
			run(globals.load(file.script, "form"), LuaValue.NONE);
		if (!file.controller.isEmpty()) {
			formInterface = new AxisFormInterface(this);
			Class.forName("axis.custom." + file.controller).getConstructor(Context.class, AxisFormInterface.class)
					.newInstance(context, formInterface);
		}
	}

	private AxisForm create(String className, fmProperties.foLayoutProperties prop, Rect rect) throws ReflectiveOperationException {
		Class<?> type;
		try {
			type = Class.forName("axis.form.objects." + className);
		} catch (ClassNotFoundException e) {
			type = Class.forName("axis.form.customs." + className);
		}
		return (AxisForm) type.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class)
				.newInstance(context, prop, rect);
	}

	private LuaValue run(LuaValue function, LuaValue argument) {
		try {
			return function.call(argument);
		} catch (LuaError e) {
			Log.e("FormView", "script: " + e.getMessage());
			return LuaValue.NIL;
		}
	}

	@Override
	public Object getObject(String id) {
		return objects.get(id);
	}

	/**
	 * Event code of object id goes to the controller as well (message kind 3).
	 */
	public void setFormEvent(String id, int code) {
		HashSet<Integer> codes = formEvents.get(id);
		if (codes == null)
			formEvents.put(id, codes = new HashSet<Integer>());
		codes.add(code);
	}

	/**
	 * Calls script function name with data, if the script has it, and tells the controller
	 * (message kind 4).
	 */
	public void runScript(String name, String data) {
		LuaValue function = globals.get(name);
		if (function.isfunction())
			run(function, LuaValue.valueOf(data == null ? "" : data));
		if (formInterface != null)
			formInterface.notify(4, FormEngine.message(0, args(name, data), 0, 0));
	}

	public Message OnMessage(Message msg) {
		return FormEngine.dispatch(msg, this, this);
	}

	void deliverStream(int trKey, byte[] data) {
		LuaValue onReply = globals.get("onReply");
		if (onReply.isfunction()) {
			try {
				onReply.call(LuaValue.valueOf(trKey), LuaValue.valueOf(data));
			} catch (LuaError e) {
				Log.e("FormView", "script: " + e.getMessage());
			}
		}
		if (formInterface != null)
			formInterface.notify(1, FormEngine.message(0, data, data.length, trKey));
	}

	@Override
	public Message OnObject(Message msg, Object sender) {
		FormFile.ObjectSpec spec = sender instanceof AxisForm ? specs.get(sender) : null;
		if (spec == null || (msg.what != 101 && msg.what != 103 && msg.what != 104))
			return FormEngine.dispatch(msg, sender, this);
		String id = spec.prop.m_name;
		HashSet<Integer> codes = formEvents.get(id);
		if (formInterface != null && codes != null && codes.contains(msg.what))
			formInterface.notify(3, FormEngine.message(0, args(id), msg.what, 0));
		String handler = spec.handlers.get(msg.what);
		if (handler != null && globals.get(handler).isfunction())
			run(globals.get(handler), LuaValue.valueOf(id));
		return msg;
	}

	private static AxisEvents.evArgs args(Object... values) {
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = values.length;
		args.m_obj = values;
		return args;
	}

	@Override
	public void closeView(int key, ViewGroup parent) {
		FormEngine.closeView(key);
	}

	@Override
	public int createView(Rect rect, ViewGroup parent) {
		return FormEngine.createView(context, rect, parent);
	}

	@Override
	public boolean attachForm(int key, String formName) {
		return FormEngine.attachForm(key, formName);
	}

	@Override
	public boolean getWait() {
		return false;
	}

	void pushObject(String code, java.util.ArrayList<axis.common.AxisPush> list, axis.common.AxisPush first) {
		for (AxisForm object : objects.values())
			object.pushObject(code, list, first);
	}

	void free() {
		if (formInterface != null)
			formInterface.notify(5, FormEngine.message(0, null, 0, 0));
		for (AxisForm object : objects.values())
			object.free();
		// an edit of the form that has the focus lets it go first (a touch screen keeps no focus),
		// else Android hands it to the window's first edit, the search bar's, which opens its panel
		android.view.View focused = container.findFocus();
		if (focused != null)
			focused.clearFocus();
		container.removeAllViews();
	}
}
