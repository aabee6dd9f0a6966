/* Adapter for Universal-Image-Loader 1.9.5's ImageLoader under the shrunk name the code calls:
   a() = getInstance, a(config) = init, a(uri, view, options[, listener]) = displayImage. */
package com.f.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.f.a.b.a.a_2;
import com.f.a.b.a.c_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class d_2 {

	private static final d_2 INSTANCE = new d_2();

	public static d_2 a() {
		return INSTANCE;
	}

	public void a(e config) {
		ImageLoader.getInstance().init(config.configuration);
	}

	public void a(String uri, ImageView imageView, b_2 options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options == null ? null : options.options);
	}

	public void a(String uri, ImageView imageView, b_2 options, final c_2 listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, options == null ? null : options.options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.a();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.a(new a_2(failReason));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.b();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.c();
			}
		});
	}
}
