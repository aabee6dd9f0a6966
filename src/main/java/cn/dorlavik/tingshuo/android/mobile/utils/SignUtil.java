package cn.dorlavik.tingshuo.android.mobile.utils;

import com.seldeno.push.sdk.util.Md5Util;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class SignUtil {

	public static String sign(String text) {
		return Md5Util.md5(text);
	}

	/**
	 * The local cache file name for a url: the MD5 of the url.
	 */
	public static String getFileName(String url) {
		return Md5Util.md5(url);
	}

	public static String fileNameOf(String url) {
		return getFileName(url);
	}
}
