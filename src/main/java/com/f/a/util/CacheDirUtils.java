package com.f.a.util;

import java.io.File;

import android.content.Context;
import android.os.Environment;

/**
 * Picks the app's cache folder: the external one when storage is mounted, else the internal one.
 */
public final class CacheDirUtils {

    private CacheDirUtils() {
    }

    public static File getDiskCacheDir(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
}
