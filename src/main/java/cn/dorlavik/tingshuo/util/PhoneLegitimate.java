package cn.dorlavik.tingshuo.util;

import java.util.regex.Pattern;

/**
 * Checks a mobile number before a code is sent to it by SMS.
 */
public class PhoneLegitimate {

	private static final Pattern MOBILE = Pattern.compile("^1[34578]\\d{9}$");

	/**
	 * @return true for an 11-digit mainland mobile number (13x, 14x, 15x, 17x, 18x)
	 */
	public boolean isPhoneNumberVaild(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
