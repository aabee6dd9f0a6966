/*
 * Holds an app-wide debug switch, fixed at false at compile time.
 */
package cn.dorlavik.tingshuo.android.mobile;

/**
 * 
    * Description:配置文件。
    *
 */
public final class AppConfig {
	public static final boolean DEBUG=false;
}
