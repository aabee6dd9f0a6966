/*
 * Answers membership queries; isMemeber returns false for every user id.
 */
package cn.dorlavik.tingshuo.data;

import android.content.Context;

public class StationMemberManagerImpl implements StationMemberManager {
	private Context context;
	
	public StationMemberManagerImpl(Context context) {
		this.context = context;
	}
	
	@Override
	public boolean isMemeber(String userid) {
		return false;
	}
}
