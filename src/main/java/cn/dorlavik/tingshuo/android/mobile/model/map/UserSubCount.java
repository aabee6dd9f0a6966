/*
 * Holds two counts, all and audit, and a list of SubType entries. The counts default to 0 and the
 * list to null until set.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

import java.util.List;

public class UserSubCount {

	int all;
	
	int audit;
	
	List<SubType> type;

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}


	public int getAudit() {
		return audit;
	}

	public void setAudit(int audit) {
		this.audit = audit;
	}

	public List<SubType> getType() {
		return type;
	}

	public void setType(List<SubType> type) {
		this.type = type;
	}
	
	
}
