/*
 * Builds string cache keys from an image URI plus a target size, and supplies a comparator for
 * those keys.
 */
package com.f.a.b.core;

import java.util.Comparator;

public final class CacheKeyUtils {
    
    private static final String KEY_SEPARATOR = "_";
    
    private static final String KEY_FORMAT = "%s_%sx%s";
    
    public static String generateKey(String imageUri, ImageSize targetSize) {
        // Example: URI x.png at width 100 and height 50 gives x.png_100x50.
        return String.format(KEY_FORMAT, imageUri, targetSize.getWidth(), targetSize.getHeight());
    }

    public static Comparator<String> getKeyComparator() {
        return new KeyComparator();
    }
}
