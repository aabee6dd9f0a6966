package cn.dorlavik.tingshuo.db;

import cn.dorlavik.tingshuo.info.JsonMyConcernListInfo;

/**
 * Data access for my_concern: the screen replaces the whole list with each reply.
 */
public class MyConcernDao extends BaseDao {

	public MyConcernDao() {
		super(MyConcernColumns.TABLE_NAME);
	}

	public void deleteAllMyConcerns() {
		mDb.delete(MyConcernColumns.TABLE_NAME, null, null);
	}

	/**
	 * @return the row id, or -1 if the insert failed
	 */
	public long insertMyConcern(JsonMyConcernListInfo info) {
		return mDb.insert(MyConcernColumns.TABLE_NAME, null, MyConcernColumns.makeValues(info));
	}
}
