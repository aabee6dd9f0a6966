/*
 * A trade row: an int id, a name, and the amount and date kept as strings.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class Trade {
	int id;
	String name;
	String pay_amount;
	String pay_date;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public String getPay_date() {
		return pay_date;
	}
}
