package com.f.a.b.core;

import java.util.Comparator;

/**
 * Compares cache keys made by CacheKeyUtils.generateKey ("uri_WxH") by their image URI only, so
 * keys for different sizes of one image compare equal.
 */
class KeyComparator implements Comparator<String> {

    @Override
    public int compare(String key1, String key2) {
        return uriOf(key1).compareTo(uriOf(key2));
    }

    private static String uriOf(String key) {
        int separator = key.lastIndexOf('_');
        return separator < 0 ? key : key.substring(0, separator);
    }
}
