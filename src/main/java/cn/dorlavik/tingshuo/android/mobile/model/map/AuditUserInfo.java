/*
 * Read-only trio of strings (audit, rank and dou_account), none of them parsed into numbers here.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

public class AuditUserInfo {
	String audit;
	String rank;
	String dou_account;

	public String getAudit() {
		return audit;
	}
	public String getRank() {
		return rank;
	}
	public String getDou_account() {
		return dou_account;
	}
}
