package cn.dorlavik.tingshuo.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import cn.dorlavik.tingshuo.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Two levels of cached bitmaps for ImageFetcher: in memory (a share of the app's memory) and as
 * files in the app's cache folder, named after the MD5 of their url.
 */
public class ImageCache {

	private final LruCache<String, Bitmap> memCache;
	private final File diskDir;
	private final ImageCacheParams params;

	public ImageCache(ImageCacheParams params) {
		this.params = params;
		memCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		diskDir = params.diskCacheDir;
		diskDir.mkdirs();
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return memCache.get(url);
	}

	/**
	 * @return the bitmap kept on disk for url, or null
	 */
	public Bitmap getBitmapFromDiskCache(String url) {
		File file = new File(diskDir, MD5.toMD5(url));
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		memCache.put(url, bitmap);
		File file = new File(diskDir, MD5.toMD5(url));
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(params.compressFormat, params.compressQuality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void clearCache() {
		memCache.evictAll();
		File[] files = diskDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * Where and how the cache keeps its bitmaps.
	 */
	public static class ImageCacheParams {
		/** Memory cache size in kilobytes. */
		int memCacheSize = 5 * 1024;
		final File diskCacheDir;
		public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
		public int compressQuality = 70;

		/**
		 * @param uniqueName the name of the folder in the app's cache folder
		 */
		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/**
		 * @param percent the share of the app's maximum memory the memory cache may use
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
