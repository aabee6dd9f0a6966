package cn.dorlavik.tingshuo.android.mobile.utils;

import android.content.Context;

import cn.dorlavik.tingshuo.util.ToastUtil;

/**
 * Short toasts of a text or a string resource, shown through ToastUtil.
 */
public class ToastUtils {

	public static void show(Context context, String text) {
		ToastUtil.show(context, text);
	}

	public static void show(Context context, int resId) {
		ToastUtil.show(context, resId);
	}

	public static void showToast(Context context, String text) {
		ToastUtil.show(context, text);
	}

	public static void showToast(Context context, int resId) {
		ToastUtil.show(context, resId);
	}
}
