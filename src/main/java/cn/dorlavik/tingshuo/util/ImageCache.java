/*
 * Caches bitmaps by key through soft references, so the garbage collector may clear an entry under
 * memory pressure even though its key stays in the map.
 */
package cn.dorlavik.tingshuo.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	
	/**
	 * Every method locks the class, so map access is serialized; a null key or bitmap is ignored.
	 */
	public synchronized static void put(String key, Bitmap bmp) {
		if (key != null && bmp != null)
			imageCache.put(key, new SoftReference<Bitmap>(bmp));
	}

	public synchronized static Bitmap get(String key) {
		// Returns null both when the key is absent and when the bitmap has been collected.
		SoftReference<Bitmap> soft = imageCache.get(key);
		if (soft == null)
			return null;
		else
			return soft.get();
	}

	public synchronized static boolean containsKey(String url) {
		SoftReference<Bitmap> soft = imageCache.get(url);
		// Counts an entry as present only while its bitmap is still reachable.
		if (soft != null && soft.get() != null)
			return true;
		else
			return false;
	}
}
