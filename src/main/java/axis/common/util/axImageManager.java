package axis.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Images by file name: from the folder given (an absolute path, or a folder under the app's
 * assets such as "images/"), else from the assets' "images/" folder. A "*.9.png" with nine-patch
 * data comes back stretchable. Each call returns a new Drawable, so callers may change it.
 */
public class axImageManager {

	/**
	 * Null when the name is empty or no such image exists.
	 */
	public static Drawable getImage(Context context, String folder, String name) {
		if (name == null || name.trim().isEmpty())
			return null;
		Bitmap bitmap = null;
		if (folder != null && folder.startsWith("/")) {
			File file = new File(folder, name);
			if (file.isFile())
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		if (bitmap == null)
			bitmap = fromAssets(context, (folder != null && !folder.startsWith("/") ? folder : "images/") + name);
		if (bitmap == null)
			bitmap = fromAssets(context, "images/" + name);
		if (bitmap == null)
			return null;
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk))
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new android.graphics.Rect(), name);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	private static Bitmap fromAssets(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
