/*
 * Answers whether a user id belongs to a station member; see StationMemberManagerImpl.
 */
package cn.dorlavik.tingshuo.data;

public interface StationMemberManager {
	public boolean isMemeber(String userid);
}
