/*
 * Source of activity entries for a station; StationActivityManagerImpl reads them from
 * ActivityDao.
 */
package cn.dorlavik.tingshuo.data;

import cn.dorlavik.tingshuo.info.JsonActivityInfo;

import java.util.List;

public interface StationActivityManager {
	public List<JsonActivityInfo> getActivityItems(String stationid);
}
