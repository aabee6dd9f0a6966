/*
 * Holds one chat message as a serializable bean, with string fields for the message, its sender,
 * the station, program and topic it belongs to and any voice or image media, plus int flags for
 * read, failure and senior status. The two static converters copy a Chat into a database row:
 * fromChat builds a DBChat, and fromRoomChat builds a DBRoomChat that also carries a host id. Both
 * tag the row with the current user id from UserManager and pass create_time through
 * TimeUtils.formatTime. They copy the other mapped fields unchanged.
 */
package cn.dorlavik.tingshuo.android.mobile.model.chat;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBChat;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChat;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can be written out whole; by the language's rules, a
 * non-null activity_content is then written too, and TsActivity must also be serializable for that
 * to succeed.
 */
public class Chat implements Serializable{

	
	private String msg_id;
	
	private String user_nick_name;
	
	private String user_logo;
	
	private String station_id;
	
	private String program_id;
	
	
	private String content_type;
	
	private String create_time;
	
	private String media_duration;
	
	private String media_url;
	
	private String img_url;
	
	private String img_small_url;
	
	private String source_type;

	private String user_id;

	private String sender_type;

	private String room_type;

	private String content;
	
	private String activity_id;
	
	private String topic_id;
	
	/**
	 * Read and written through getmActivity and setmActivity rather than accessors named after the
	 * field; neither converter copies it, so it never reaches a database row.
	 */
	private TsActivity activity_content;
	
	
	/**
	 * Starts at -1 rather than 0 until a setter runs; the converters copy it unchanged, so a
	 * message that was never marked keeps -1 in its stored row.
	 */
	private int is_read = -1;
	
	/**
	 * Defaults to 0 and is copied as is into both row types.
	 */
	private int is_failure = 0;
	
	private int is_senior = 0;//是否是高级导聊，0：非，1是

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	public int getIs_failure() {
		return is_failure;
	}

	public void setIs_failure(int is_failure) {
		this.is_failure = is_failure;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getStation_id() {
		return station_id;
	}

	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}

	public String getProgram_id() {
		return program_id;
	}

	public void setProgram_id(String program_id) {
		this.program_id = program_id;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMedia_duration() {
		return media_duration;
	}

	public void setMedia_duration(String media_duration) {
		this.media_duration = media_duration;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getImg_small_url() {
		return img_small_url;
	}

	public void setImg_small_url(String img_small_url) {
		this.img_small_url = img_small_url;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSender_type() {
		return sender_type;
	}

	public void setSender_type(String sender_type) {
		this.sender_type = sender_type;
	}

	public String getRoom_type() {
		return room_type;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	/**
	 * Exposes activity_content under the name mActivity, so code looking for a getter matching the
	 * field name will not find one.
	 */
	public TsActivity getmActivity() {
		return activity_content;
	}

	public void setmActivity(TsActivity activity_content) {
		this.activity_content = activity_content;
	}

	public int getIs_senior() {
		return is_senior;
	}

	public void setIs_senior(int is_senior) {
		this.is_senior = is_senior;
	}

	/**
	 * Builds a DBChat row from the message; program_id, source_type and the activity object are
	 * not among the fields copied.
	 */
	public static DBChat fromChat(Chat chat,String topic_id)
    {
		DBChat db=new DBChat();
    	// Tags the row with whatever id UserManager reports at conversion time, so the same
    	// message converted under another login is stored against that account.
    	db.setDistingusish_user_id(UserManager.getInstance().getUserId());
    	db.setMsg_id(chat.getMsg_id());
    	db.setUser_id(chat.getUser_id());
    	db.setUser_logo(chat.getUser_logo());
    	db.setUser_nick_name(chat.getUser_nick_name());
    	db.setStation_id(chat.getStation_id());
    	db.setContent_type(chat.getContent_type());
    	// The only transformed field: the raw create_time string goes through TimeUtils.formatTime
    	// before it is stored, so the row holds the formatted form.
    	db.setCreate_time(TimeUtils.formatTime(chat.getCreate_time()));
    	db.setRoom_type(chat.getRoom_type());
    	db.setMedia_duration(chat.getMedia_duration());
    	db.setMedia_url(chat.getMedia_url());
    	db.setContent(chat.getContent());
    	db.setActivity_id(chat.getActivity_id());
    	db.setTopic_id(chat.getTopic_id());
    	db.setSender_type(chat.getSender_type());
    	db.setIs_read(chat.getIs_read());
    	db.setIs_failure(chat.getIs_failure());
    	// The bean's img_url lands in the row through setImage_url, so the name on the row side
    	// differs from the bean's.
    	db.setImage_url(chat.getImg_url());
    	db.setImg_small_url(chat.getImg_small_url());
    	db.setIs_senior(chat.getIs_senior());
    	
		return db;
    	
    }
	
	/**
	 * Performs the same copy as fromChat into a DBRoomChat, with hostId stored first as the row's
	 * host id.
	 */
	public static DBRoomChat fromRoomChat(Chat chat,String program_id,String hostId)
    {
		DBRoomChat db=new DBRoomChat();
    	db.setHost_id(hostId);
    	// Same per-account tag as in fromChat, taken from UserManager when this method runs.
    	db.setDistingusish_user_id(UserManager.getInstance().getUserId());
    	db.setMsg_id(chat.getMsg_id());
    	db.setUser_id(chat.getUser_id());
    	db.setUser_logo(chat.getUser_logo());
    	db.setUser_nick_name(chat.getUser_nick_name());
    	db.setStation_id(chat.getStation_id());
    	db.setContent_type(chat.getContent_type());
    	db.setCreate_time(TimeUtils.formatTime(chat.getCreate_time()));
    	db.setRoom_type(chat.getRoom_type());
    	db.setMedia_duration(chat.getMedia_duration());
    	db.setMedia_url(chat.getMedia_url());
    	db.setContent(chat.getContent());
    	db.setActivity_id(chat.getActivity_id());
    	db.setTopic_id(chat.getTopic_id());
    	db.setSender_type(chat.getSender_type());
    	db.setIs_read(chat.getIs_read());
    	db.setIs_failure(chat.getIs_failure());
    	db.setImage_url(chat.getImg_url());
    	db.setImg_small_url(chat.getImg_small_url());
    	db.setIs_senior(chat.getIs_senior());
    	
		return db;
    	
    }
	
}
