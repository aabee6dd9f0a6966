/* Adapter for Universal-Image-Loader 1.9.5's StorageUtils under the shrunk name the code calls:
   a(context) = getCacheDirectory(context). */
package com.f.a.c;

import java.io.File;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

public class b_2 {

	public static File a(Context context) {
		return StorageUtils.getCacheDirectory(context);
	}
}
