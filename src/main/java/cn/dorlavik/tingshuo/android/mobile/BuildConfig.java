package cn.dorlavik.tingshuo.android.mobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
