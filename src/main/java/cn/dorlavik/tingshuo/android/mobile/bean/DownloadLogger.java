package cn.dorlavik.tingshuo.android.mobile.bean;

/**
 * define a unique logger to aid download log
 */
class DownloadLogger {
    private static final String TAG = "NubiaDownloadManager";

    // Log output is switched off
    private static final boolean DEBUG = false;

    /**
     * All four methods have empty bodies, so nothing is logged whatever DEBUG holds.
     */
    public static void logDebug(final String message) {
    }

    public static void logInfo(final String message) {
    }

    public static void logWarning(final String message) {
    }

    public static void logError(final String message) {
    }
}
