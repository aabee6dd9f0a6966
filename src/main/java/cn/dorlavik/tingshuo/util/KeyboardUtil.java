/*
 * Shows or hides the soft keyboard for an EditText through InputMethodManager.
 */
package cn.dorlavik.tingshuo.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘显示隐藏工具类
 */
public class KeyboardUtil {
	/**
	 * 隐藏键盘
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity,EditText edit) {
		InputMethodManager im = (InputMethodManager)edit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the activity's focused view, so some view must have focus;
		// HIDE_NOT_ALWAYS hides only if the keyboard was not shown explicitly.
		im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public static void showKeyboard(Activity activity,EditText edit) {
		// The field is made focusable and given focus first, so showSoftInput has a focused
		// target.
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocusFromTouch();
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager)edit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, 0);
	}
}
