/*
 * Holds only an int id, which is 0 until a value is set.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class Message {
	int id;

	public int getId() {
		return id;
	}
}
