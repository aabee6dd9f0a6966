/*
 * Holds a single code string, readable through getCode only.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class AuthCode {
	String code;

	public String getCode() {
		return code;
	}
}
