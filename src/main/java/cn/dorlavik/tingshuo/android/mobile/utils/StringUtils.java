package cn.dorlavik.tingshuo.android.mobile.utils;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The file path of a file: uri.
	 */
	public static String uriToPath(Uri uri) {
		return uri == null ? null : uri.getPath();
	}

	/**
	 * The first part of input that regex matches, or null when nothing matches.
	 */
	public static String matchFirst(String regex, String input, boolean ignoreCase) {
		Pattern pattern = ignoreCase ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
				: Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);
		return matcher.find() ? matcher.group() : null;
	}
}
