/* Adapter for Universal-Image-Loader 1.9.5's ImageLoaderConfiguration under the shrunk name the code calls, with
   its Builder as e.a_2(context): a(diskCache) disk cache, a() deny caching several sizes of one image in memory,
   a(downloader) image downloader, d() build. */
package com.f.a.b;

import android.content.Context;

import com.f.a.b.b.c_2;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e {

	final ImageLoaderConfiguration configuration;

	e(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class a_2 {

		private final Context context;
		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			this.context = context;
			this.builder = new ImageLoaderConfiguration.Builder(context);
		}

		public a_2 a(com.f.a.a.a.a.d_2 diskCache) {
			builder.diskCache(diskCache);
			return this;
		}

		public a_2 a() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public a_2 a(c_2 downloader) {
			builder.imageDownloader(downloader.toDownloader(context));
			return this;
		}

		public e d() {
			return new e(builder.build());
		}
	}
}
