/*
 * Three int options, read-only and 0 unless set.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class UserSetting {
	int option1;
	int option2;
	int option3;

	public int getOption1() {
		return option1;
	}
	public int getOption2() {
		return option2;
	}
	public int getOption3() {
		return option3;
	}
}
