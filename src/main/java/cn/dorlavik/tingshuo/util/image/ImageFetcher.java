/*
 * Loads each image in one of three ways, trying them in order. loadImage first records the url for
 * the view and looks in the memory cache on the calling thread. If that misses, it starts a
 * LoadTask on the shared thread pool, which tries the disk cache and then the network through
 * fetch. A downloaded bitmap is stored in both cache levels. Until addImageCache is called,
 * imageCache is null, so every load goes to the network and nothing is kept.
 */
package cn.dorlavik.tingshuo.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from their urls into ImageViews in the background, scaled down to about the size
 * given, through an ImageCache. A view shows the loading image until its bitmap arrives; when the
 * view is given another url meanwhile, the late bitmap is dropped.
 */
public class ImageFetcher {

	private final int imageSize;
	private ImageCache imageCache;
	private int loadingImage;
	/** The url each view was last given. */
	private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

	public ImageFetcher(Context context, int imageSize) {
		this.imageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void addImageCache(ImageCache.ImageCacheParams params) {
		imageCache = new ImageCache(params);
	}

	public void loadImage(String url, ImageView imageView) {
		// The url is recorded before anything else, so any earlier task for this view is outdated
		// even when this call ends at a memory hit or an empty url.
		requested.put(imageView, url);
		Bitmap bitmap = (imageCache == null || TextUtils.isEmpty(url)) ? null : imageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		// With an empty url the view keeps the loading image, or its old bitmap when loadingImage
		// is 0.
		if (!TextUtils.isEmpty(url)) {
			new LoadTask(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public void clearCache() {
		if (imageCache != null) {
			imageCache.clearCache();
		}
	}

	private Bitmap fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					data.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			byte[] bytes = data.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the image's width and height.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			int sample = 1;
			// The sample doubles while both halved sides still reach imageSize. For 1000x800 and
			// 200 it goes 1, 2, then 4, and stops at 8 because 1000/8 = 125 is under 200, so the
			// bitmap decodes to about 250x200. Unreadable bytes give outWidth -1, so sample stays
			// 1 and the final decode returns null.
			while (options.outWidth / (sample * 2) >= imageSize && options.outHeight / (sample * 2) >= imageSize) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} finally {
			conn.disconnect();
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final ImageView imageView;

		LoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = imageCache == null ? null : imageCache.getBitmapFromDiskCache(url);
			if (bitmap == null) {
				try {
					bitmap = fetch(url);
				} catch (IOException e) {
					// A failed download leaves bitmap null, so nothing is cached and the view
					// keeps what it shows.
					e.printStackTrace();
				}
				if (bitmap != null && imageCache != null) {
					imageCache.addBitmapToCache(url, bitmap);
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The bitmap is dropped if the view has been given another url since this task
			// started.
			if (bitmap != null && url.equals(requested.get(imageView))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
