package axis.common;

import android.content.Context;

import axis.common.util.axFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The palette. A colour value below 0x01000000 is a palette index; anything else is an ARGB
 * value and passes through. PALETTE.INI holds one "index=RRGGBB" or "index=AARRGGBB" (hex) a
 * line; lines starting with ';' or '[' are skipped. An index the palette lacks is black.
 */
public class AxisColor {
	private static final HashMap<Integer, Integer> palette = new HashMap<Integer, Integer>();

	/**
	 * Reads the palette from <external storage>/<app>/<file>, else from the asset of that name.
	 */
	public static void loadPalette(Context context, String app, String file, String unused) {
		byte[] data = axFile.readFile(context, app, app, file);
		if (data == null) {
			try (InputStream in = context.getAssets().open(file)) {
				data = new byte[in.available()];
				in.read(data);
			} catch (IOException e) {
				return;
			}
		}
		synchronized (palette) {
			palette.clear();
			for (String line : new String(data).split("\n")) {
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.isEmpty() || line.startsWith(";") || line.startsWith("[") || eq < 0)
					continue;
				try {
					String hex = line.substring(eq + 1).trim();
					long argb = Long.parseLong(hex, 16);
					if (hex.length() <= 6)
						argb |= 0xFF000000L;
					palette.put(Integer.parseInt(line.substring(0, eq).trim()), (int) argb);
				} catch (NumberFormatException e) {
					// a line that is not a palette entry
				}
			}
		}
	}

	public static int getARGB(int index) {
		synchronized (palette) {
			Integer argb = palette.get(index);
			return argb == null ? 0xFF000000 : argb;
		}
	}

	public static long getColor(long value) {
		if (value >= 0 && value < 0x01000000L)
			return getARGB((int) value) & 0xFFFFFFFFL;
		return value & 0xFFFFFFFFL;
	}

	/**
	 * The colour with its alpha scaled to alphaPercent (0-100) of its own.
	 */
	public static long getColor(long value, int alphaPercent) {
		long color = getColor(value);
		long alpha = (color >>> 24) * Math.max(0, Math.min(100, alphaPercent)) / 100;
		return (color & 0x00FFFFFFL) | (alpha << 24);
	}
}
