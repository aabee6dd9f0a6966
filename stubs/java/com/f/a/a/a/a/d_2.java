/* Adapter for Universal-Image-Loader 1.9.5's UnlimitedDiskCache (the older UnlimitedDiscCache) under the shrunk
   name the code calls: new d_2(cacheDir) is a disk cache with no size limit in that folder. */
package com.f.a.a.a.a;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

public class d_2 extends UnlimitedDiskCache {

	public d_2(File cacheDir) {
		super(cacheDir);
	}
}
