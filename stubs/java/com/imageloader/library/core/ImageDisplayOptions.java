/* Stand-in for the image loader's ImageDisplayOptions: how ImageDisplayer shows one image
   (placeholder while loading, image for an empty URL, memory and disk caching). */
package com.imageloader.library.core;

public class ImageDisplayOptions {

	final int placeholder;
	final int emptyImage;
	final boolean cacheInMemory;
	final boolean cacheOnDisk;

	ImageDisplayOptions(Builder builder) {
		this.placeholder = builder.placeholder;
		this.emptyImage = builder.emptyImage;
		this.cacheInMemory = builder.cacheInMemory;
		this.cacheOnDisk = builder.cacheOnDisk;
	}

	public static class Builder {

		private int placeholder;
		private int emptyImage;
		private boolean cacheInMemory;
		private boolean cacheOnDisk;

		/** Drawable resource shown while the image loads; 0 shows none. */
		public Builder placeholder(int resId) {
			this.placeholder = resId;
			return this;
		}

		/** Drawable resource shown when the URL is empty; 0 shows none. */
		public Builder emptyImage(int resId) {
			this.emptyImage = resId;
			return this;
		}

		public Builder cacheInMemory() {
			this.cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisk() {
			this.cacheOnDisk = true;
			return this;
		}

		public ImageDisplayOptions build() {
			return new ImageDisplayOptions(this);
		}
	}
}
