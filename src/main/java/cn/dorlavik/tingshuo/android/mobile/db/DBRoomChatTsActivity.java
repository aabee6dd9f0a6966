package cn.dorlavik.tingshuo.android.mobile.db;

import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An activity shown in an interactive chat room, stored with the id of the message that carried
 * it and the room's host.
 */
@DatabaseTable(tableName = "roomchat_activity")
public class DBRoomChatTsActivity {

	/** 携带活动的消息id */
	@DatabaseField
	String chat_id;

	/** 活动id */
	@DatabaseField
	String id;

	/** 主持人id */
	@DatabaseField
	String host_id;

	/** 电台id */
	@DatabaseField
	String station_id;

	@DatabaseField
	String title;

	/** 参与人数，列名为number */
	@DatabaseField(columnName = "number")
	String total_num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}

	public void setHost_id(String host_id) {
		this.host_id = host_id;
	}

	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	/**
	 * Copies id, station_id, title and total_num back into an activity.
	 */
	public static TsActivity fromDBTsActivity(DBRoomChatTsActivity dbActivity) {
		TsActivity activity = new TsActivity();
		activity.setId(dbActivity.id);
		activity.setStation_id(dbActivity.station_id);
		activity.setTitle(dbActivity.title);
		activity.setTotal_num(dbActivity.total_num);
		return activity;
	}
}
