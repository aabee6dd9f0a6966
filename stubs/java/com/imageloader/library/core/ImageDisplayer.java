/* Stand-in for the image loader's ImageDisplayer: loads an image URL into an ImageView. The download
   (HttpURLConnection) and decoding (BitmapFactory) run on background threads; the bitmap is set on the main
   thread, unless the view has been given another URL since. Keeps bitmaps in memory and the downloaded bytes
   in the app's cache directory when the options ask for it. */
package com.imageloader.library.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageDisplayer {

	private static final ImageDisplayer INSTANCE = new ImageDisplayer();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageDisplayer");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The URL each view was last asked to show; touched on the main thread only. */
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	public static ImageDisplayer getInstance() {
		return INSTANCE;
	}

	public void displayImage(final String url, final ImageView view, final ImageDisplayOptions options) {
		if (TextUtils.isEmpty(url)) {
			requests.remove(view);
			if (options.emptyImage != 0) {
				view.setImageResource(options.emptyImage);
			}
			return;
		}
		requests.put(view, url);
		Bitmap cached = options.cacheInMemory ? memoryCache.get(url) : null;
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (options.placeholder != 0) {
			view.setImageResource(options.placeholder);
		}
		final File cacheDir = new File(view.getContext().getCacheDir(), "images");
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, options.cacheOnDisk ? cacheDir : null);
				if (bitmap == null) {
					return;
				}
				if (options.cacheInMemory) {
					memoryCache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(requests.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** Reads the image from the disk cache (when cacheDir is not null) or downloads it; null when that fails. */
	private Bitmap load(String url, File cacheDir) {
		try {
			File file = cacheDir == null ? null : new File(cacheDir, md5(url));
			byte[] data;
			if (file != null && file.exists()) {
				data = read(new FileInputStream(file));
			} else {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try {
					data = read(connection.getInputStream());
				} finally {
					connection.disconnect();
				}
				if (file != null) {
					cacheDir.mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
				}
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
