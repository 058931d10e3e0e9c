package com.android.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue and the image loader that its network image views share,
 * set up once by initVolley at start.
 */
public class VolleySingleton {
	private static RequestQueue s_requestQueue = null;
	private static ImageLoader s_imageLoader = null;

	public static synchronized void initVolley(Context context) {
		if (s_requestQueue != null)
			return;
		s_requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
		s_imageLoader = new ImageLoader(s_requestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static ImageLoader getImageLoader() {
		return s_imageLoader;
	}
}
