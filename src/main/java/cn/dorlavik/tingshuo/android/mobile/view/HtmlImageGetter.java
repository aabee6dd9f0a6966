/*
 * Supplies images for Html-rendered text in a TextView. getDrawable returns a ProxyBitmapDrawable
 * at once, showing the placeholder, and starts an ImageLoadTask. That task downloads the image on
 * a background thread and, on success, swaps it into the proxy and invalidates the TextView so the
 * text redraws. The proxy shared between getDrawable and the task is how the late result reaches
 * text that is already laid out.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HtmlImageGetter implements Html.ImageGetter {
	TextView textView;
	Activity activity;
	private Drawable placeholder;

	public HtmlImageGetter(TextView t, Activity activity) {
		this.textView = t;
		this.activity = activity;
		try {
			// Left null if the resource is not found.
			placeholder = activity.getResources().getDrawable(R.drawable.default_icon);
		} catch (Resources.NotFoundException e) {
			placeholder = null;
			e.printStackTrace();
		}
	}

	@Override
	public Drawable getDrawable(String url) {
		ProxyBitmapDrawable proxy = new ProxyBitmapDrawable();
		try {
			proxy.drawable = placeholder;
			textView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cast passes the String array itself as the varargs array, so doInBackground receives
		// a real String[] and its cast back succeeds.
		new ImageLoadTask(proxy).execute((Object[]) new String[] { url });
		return proxy;
	}

	public class ImageLoadTask extends AsyncTask<Object, Void, Object> {
		ProxyBitmapDrawable drawableHolder;

		public ImageLoadTask(ProxyBitmapDrawable d) {
			this.drawableHolder = d;
		}

		protected void applyDrawable(Drawable result) {
			if (result != null) {
				drawableHolder.drawable = result;
				textView.invalidate();
			}
		}

		@Override
		protected void onPreExecute() {
			// The proxy's bounds take the placeholder's intrinsic size, which sets the space the
			// image gets in the text.
			drawableHolder.setBounds(0, 0, 0 + placeholder.getIntrinsicWidth(),
					0 + placeholder.getIntrinsicHeight());
			drawableHolder.drawable = placeholder;
			textView.invalidate();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on the background thread. onPostExecute then applies the result on the UI
			// thread.
			return downloadFirst((String[]) params);

		}

		@Override
		protected void onPostExecute(Object result) {
			applyDrawable((Drawable) result);
		}

		/**
		 * Only the first URL is used.
		 */
		protected Drawable downloadFirst(String... urls) {
			return downloadDrawable(urls[0]);
		}

		/**
		 * If either side of the bitmap is larger than the screen, the width becomes the screen
		 * width and the height is scaled in integer math. For example, on a 1080-pixel-wide screen
		 * a 2160x1000 bitmap gets bounds 1080x500. Otherwise the native size is kept. Any
		 * exception yields null, which leaves the placeholder showing.
		 */
		public Drawable downloadDrawable(String sourceUrl) {
			BitmapDrawable d = null;
			try {
				d = (BitmapDrawable) BitmapDrawable.createFromStream(
						openStream(sourceUrl), "src");
				DisplayMetrics metric = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(metric);
				if (d.getBitmap().getWidth() > metric.widthPixels
						|| d.getBitmap().getHeight() > metric.heightPixels) {
					d.setBounds(0, 0, metric.widthPixels,
							metric.widthPixels * d.getBitmap().getHeight()
									/ d.getBitmap().getWidth());
				} else {
					d.setBounds(0, 0, d.getBitmap().getWidth(), d.getBitmap()
							.getHeight());

				}
			} catch (Exception e) {
				d = null;
			}
			return d;
		}

	}

	/**
	 * The whole response body is read into memory, so the connection manager can be shut down in
	 * finally before the caller reads the stream.
	 */
	private InputStream openStream(String sourceUrl)
			throws MalformedURLException, IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(sourceUrl);
			HttpResponse response = client.execute(get);
			InputStream is = new ByteArrayInputStream(
					EntityUtils.toByteArray(response.getEntity()));
			return is;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
