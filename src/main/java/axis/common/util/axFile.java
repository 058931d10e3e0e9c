package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the files that the asset sync keeps under the application's external storage folder.
 */
public class axFile {

	/**
	 * Reads <external storage>/<app>/<name>, or <app>/<folder>/<name> when the folder is not the
	 * application folder itself. Returns null when the file is missing or unreadable, so callers
	 * fall back to the bundled asset.
	 */
	public static byte[] readFile(Context context, String app, String folder, String name) {
		String path = app.equals(folder) ? app : app + "/" + folder;
		return readFile(new File(Environment.getExternalStorageDirectory(), path + "/" + name));
	}

	public static byte[] readFile(File file) {
		if (!file.isFile())
			return null;
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
