/* Adapter for Universal-Image-Loader's URL-connection image downloader under the shrunk name the code calls:
   new c_2(connectTimeout, readTimeout) in ms. 1.9.5's BaseImageDownloader also needs a Context, so this keeps
   the two timeouts and the configuration builder (com.f.a.b.e.a_2) makes the real downloader with its Context. */
package com.f.a.b.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class c_2 {

	private final int connectTimeout;
	private final int readTimeout;

	public c_2(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	public BaseImageDownloader toDownloader(Context context) {
		return new BaseImageDownloader(context, connectTimeout, readTimeout);
	}
}
