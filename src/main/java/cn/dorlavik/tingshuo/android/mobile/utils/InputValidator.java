/*
 * Validates phone, password, username and email input. Each validate method shows a Toast naming
 * the first rule that failed and returns false, or returns true, so it must run on a thread that
 * can show a Toast.
 */
package cn.dorlavik.tingshuo.android.mobile.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Class used to validate user inputs */
public class InputValidator {
	public static boolean validatePhone(Context context, String str) {
		if (StringUtils.isEmpty(str)) {
			Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!matchesPhone(str)) {
			Toast.makeText(context, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	public static boolean validatePassword(Context context, String str) {
		if (StringUtils.isEmpty(str)) {
			Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (str.length() < 6 || str.length() > 16) {
			Toast.makeText(context, "密码过长或过短（6-16字符）", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	public static boolean validateUsername(Context context, String str) {
		if (StringUtils.isEmpty(str)) {
			Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (str.length()>12) {
			Toast.makeText(context, "用户名太长（须少于12个字符）", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	public static boolean validateEmail(Context context, String str) {
		if (StringUtils.isEmpty(str)) {
			Toast.makeText(context, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!matchesEmail(str)) {
			Toast.makeText(context, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 检验Email地址的正确性
	 * 
	 * @param email
	 *            Email地址
	 * @return 是否匹配
	 */
	private static boolean matchesEmail(String email) {
		Matcher matcher = Pattern.compile(
				"^[0-9a-zA-Z._]+@(([0-9a-zA-Z-]+)[.])+[a-zA-Z]{2,}$").matcher(email);
		return matcher.matches();
	}

	/**
	 * 检验电话号码的正确性
	 * 
	 * @param phone
	 *            电话号码
	 * @return 是否匹配
	 */
	public static boolean matchesPhone(String phone) {
		// Accepts 11-digit mobile numbers starting with 13, 15 or 18, or landlines with a
		// 0-prefixed area code, an optional dash and an optional extension of 1 to 4 digits. For
		// example, 13812345678, 010-12345678 and 0571-1234567-12 pass, while 17012345678 fails.
		Matcher matcher = Pattern
				.compile(
						"((^(13|15|18)[0-9]{9}$)|(^0[12]{1}\\d{1}-?\\d{8}$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}$)|(^0[12]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}-(\\d{1,4})$))")
				.matcher(phone);
		return matcher.matches();
	}
}
