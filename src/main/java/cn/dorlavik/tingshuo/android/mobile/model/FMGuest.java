/*
 * Serializable holder of one guest's nick_name, listed in CurrentProgram.guestList.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.io.Serializable;

public class FMGuest implements Serializable {
	String nick_name;

	public String getNick_name() {
		return nick_name;
	}
}
