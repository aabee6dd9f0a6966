package cn.dorlavik.tingshuo.db;

import cn.dorlavik.tingshuo.info.JsonMyCollectionInfo;

/**
 * Data access for my_collection: the screen replaces the whole list with each reply.
 */
public class MyCollectionDao extends BaseDao {

	public MyCollectionDao() {
		super(MyCollectionColumns.TABLE_NAME);
	}

	public void deleteAllMyCollections() {
		mDb.delete(MyCollectionColumns.TABLE_NAME, null, null);
	}

	/**
	 * @return the row id, or -1 if the insert failed
	 */
	public long insertMyCollection(JsonMyCollectionInfo info) {
		return mDb.insert(MyCollectionColumns.TABLE_NAME, null, MyCollectionColumns.makeValues(info));
	}
}
