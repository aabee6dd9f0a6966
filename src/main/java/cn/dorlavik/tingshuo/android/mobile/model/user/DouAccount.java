/*
 * Serializable pair of strings, an account and a ranking, both null until set; the ranking is kept
 * as text, not as a number.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

import java.io.Serializable;

public class DouAccount implements Serializable {

	String account;
	String ranking;
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	
	
	
}
