/*
 * Serves activity lists from the local ActivityDao singleton.
 */
package cn.dorlavik.tingshuo.data;

import android.content.Context;

import cn.dorlavik.tingshuo.db.ActivityDao;
import cn.dorlavik.tingshuo.info.JsonActivityInfo;

import java.util.List;

/**
 * @description 活动数据获取管理
 */
public class StationActivityManagerImpl implements StationActivityManager {
	
	private Context context;
	private ActivityDao maActivityDao;
	
	public StationActivityManagerImpl(Context context) {
		this.context = context;
		this.maActivityDao = ActivityDao.getInstance();
	}
	
	
	@Override
	public List<JsonActivityInfo> getActivityItems(String stationid)
	{
		// The station id is not passed to the DAO, so every stored activity is returned whatever
		// id is given.
		return this.maActivityDao.fetchAllActivity();
	}
}
