/*
 * One host of a RadioProgram, reduced to a nick_name string.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class RadioProgramHost {
	String nick_name;

	public String getNick_name() {
		return nick_name;
	}
}
