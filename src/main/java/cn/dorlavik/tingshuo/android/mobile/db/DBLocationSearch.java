package cn.dorlavik.tingshuo.android.mobile.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A place name the user searched for, with the time of the search.
 */
@DatabaseTable(tableName = "location_search")
public class DBLocationSearch {

	@DatabaseField(generatedId = true)
	int id;

	@DatabaseField
	String locationName;

	@DatabaseField
	long addTime;

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
}
