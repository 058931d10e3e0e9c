package axis.core.form;

import android.graphics.Rect;

import axis.common.fmProperties;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A form file: plain text, UTF-8, in blocks.
 * <pre>
 * [form]                      the form: controller=ClassName (axis.custom, built with the form's
 *                             AxisFormInterface), any foLayoutProperties field (m_paintColor ...)
 * [object]                    one object: class=axLabel (axis.form.objects, else axis.form.customs),
 *                             id=lbMessage, rect=x,y,width,height (540x923 design units),
 *                             on101=handler (script function run on event 101, likewise 103, 104),
 *                             and foLayoutProperties fields by name: m_data=Text, m_textColor=3 ...
 * [column]                    a grid column of the object above it (m_item), with rect and fields
 * [script]                    the rest of the file: the form's Lua script
 * </pre>
 * Lines starting with '#' and blank lines outside the script are skipped. Numbers may be hex
 * (0x...); "\n" in a value is a line break.
 */
public class FormFile {

	public static class ObjectSpec {
		public String className = "";
		public final fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		public final HashMap<Integer, String> handlers = new HashMap<Integer, String>();
	}

	public final fmProperties.foLayoutProperties form = new fmProperties.foLayoutProperties();
	public String controller = "";
	public final ArrayList<ObjectSpec> objects = new ArrayList<ObjectSpec>();
	public String script = "";

	public static FormFile parse(String text) {
		FormFile file = new FormFile();
		fmProperties.foLayoutProperties target = file.form;
		ObjectSpec object = null;
		String[] lines = text.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.equals("[script]")) {
				StringBuilder script = new StringBuilder();
				for (int j = i + 1; j < lines.length; j++)
					script.append(lines[j]).append('\n');
				file.script = script.toString();
				break;
			} else if (line.equals("[form]")) {
				target = file.form;
			} else if (line.equals("[object]")) {
				object = new ObjectSpec();
				file.objects.add(object);
				target = object.prop;
			} else if (line.equals("[column]") && object != null) {
				target = new fmProperties.foLayoutProperties();
				object.prop.m_item.add(target);
			} else {
				int eq = line.indexOf('=');
				if (eq < 0)
					continue;
				String key = line.substring(0, eq).trim();
				String value = line.substring(eq + 1).trim().replace("\\n", "\n");
				if (target == file.form && key.equals("controller"))
					file.controller = value;
				else if (object != null && target == object.prop && key.equals("class"))
					object.className = value;
				else if (object != null && target == object.prop && key.matches("on\\d+"))
					object.handlers.put(Integer.parseInt(key.substring(2)), value);
				else
					set(target, key, value);
			}
		}
		return file;
	}

	private static void set(fmProperties.foLayoutProperties prop, String key, String value) {
		if (key.equals("id")) {
			prop.m_name = value;
		} else if (key.equals("rect")) {
			String[] n = value.split(",");
			int x = number(n[0]).intValue(), y = number(n[1]).intValue();
			prop.m_rect = new Rect(x, y, x + number(n[2]).intValue(), y + number(n[3]).intValue());
		} else if (key.equals("class")) {
			prop.m_class = value;
		} else {
			try {
				Field field = fmProperties.foLayoutProperties.class.getField(key);
				if (field.getType() == String.class)
					field.set(prop, value);
				else if (field.getType() == int.class)
					field.setInt(prop, number(value).intValue());
				else if (field.getType() == long.class)
					field.setLong(prop, number(value));
			} catch (NoSuchFieldException | IllegalAccessException e) {
				throw new IllegalArgumentException("unknown form field " + key);
			}
		}
	}

	private static Long number(String value) {
		String v = value.trim();
		return v.startsWith("0x") || v.startsWith("0X") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
	}
}
