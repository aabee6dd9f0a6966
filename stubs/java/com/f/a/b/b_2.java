/* Adapter for Universal-Image-Loader 1.9.5's DisplayImageOptions under the shrunk name the code calls, with its
   Builder as b_2.a_2: a(res) image while loading, b(res) image for an empty uri and for a failed load,
   b() cache in memory, c() cache on disk, d() build. */
package com.f.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class b_2 {

	final DisplayImageOptions options;

	b_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a_2 {

		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public a_2 a(int imageRes) {
			builder.showImageOnLoading(imageRes);
			return this;
		}

		public a_2 b(int imageRes) {
			builder.showImageForEmptyUri(imageRes);
			builder.showImageOnFail(imageRes);
			return this;
		}

		public a_2 b() {
			builder.cacheInMemory(true);
			return this;
		}

		public a_2 c() {
			builder.cacheOnDisk(true);
			return this;
		}

		public b_2 d() {
			return new b_2(builder.build());
		}
	}
}
