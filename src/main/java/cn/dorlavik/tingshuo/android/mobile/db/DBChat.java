/*
 * Maps one row of the chat table through ORMLite. Each annotated field becomes a column named
 * after the field, and the string constants repeat those names so query builders can refer to
 * them. fromDBChat copies a stored row into the app's Chat model, converting create_time through
 * TimeUtils.convertTime and leaving out distingusish_user_id. The defaults for is_read, is_failure
 * and is_senior hold on objects built in code until their setters run.
 */
package cn.dorlavik.tingshuo.android.mobile.db;

import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * create db table
 * @ClassName: DBChat 
 */
@DatabaseTable(tableName = "chat")
public class DBChat {

    /** 聊天用户id*/
    @DatabaseField
    String distingusish_user_id;
    
    /** 自己的userID*/
    @DatabaseField
    String user_id;
    
    /** 聊天消息id*/
    @DatabaseField
    String msg_id;
    
    /** 自己的用户昵称*/
    @DatabaseField
    String user_nick_name;
    
    /** 自己的用户头像*/
    @DatabaseField
    String user_logo;

    /** 区域ID*/
    @DatabaseField
    String station_id;

    /** 聊天内容类型*/
    @DatabaseField
    String content_type;
    
    /** message_time*/
    @DatabaseField
    long create_time;
    
    /** 聊天室类型*/
    @DatabaseField
    String room_type;

    /** 媒体时长*/
    @DatabaseField
    String media_duration;
    
    /** 媒体路径*/
    @DatabaseField
    String media_url;
    
    /** 聊天内容*/
    @DatabaseField
    String content;
    
    /** 是否已读*/
    @DatabaseField
    int is_read = -1;
    
    /** 是否失败*/
    @DatabaseField
    int is_failure = 0;
    
    /** 发送者类型*/
    @DatabaseField
    String sender_type;
    
    /** 活动id */
    @DatabaseField
    String activity_id;
    
    /** 主题id */
    @DatabaseField
    String topic_id;
    
    /** 图片链接 */
    @DatabaseField
    String image_url;
    
    /** 小图链接 */
    @DatabaseField
    String img_small_url;
    
    /** 是否是明星号 */
    @DatabaseField
    int is_senior = 0;

	/**
	 * Partner id; DBChantInstance uses it as part of every lookup key, but fromDBChat does not
	 * copy it into Chat.
	 */
	public String getDistingusish_user_id() {
		return distingusish_user_id;
	}

	public void setDistingusish_user_id(String distingusish_user_id) {
		this.distingusish_user_id = distingusish_user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Message id; DBChantInstance's duplicate check on insert compares it together with partner id
	 * and station id.
	 */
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

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	/**
	 * Stored as a raw long, compared by exact equality in DBChantInstance lookups and used there
	 * for ordering; it is converted for display only in fromDBChat.
	 */
	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getRoom_type() {
		return room_type;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	
	/**
	 * A new object starts at -1 unless this setter is called.
	 */
	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	/**
	 * A new object starts at 0.
	 */
	public int getIs_failure() {
		return is_failure;
	}

	public void setIs_failure(int is_failure) {
		this.is_failure = is_failure;
	}

	public String getSender_type() {
		return sender_type;
	}

	public void setSender_type(String sender_type) {
		this.sender_type = sender_type;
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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * The getter keeps the field's spelling img_small_url, which is also the column name.
     */
    public String getImg_small_url() {
        return img_small_url;
    }

    public void setImg_small_url(String img_small_url) {
        this.img_small_url = img_small_url;
    }

    /**
     * A new object starts at 0.
     */
    public int getIs_senior() {
        return is_senior;
    }

    public void setIs_senior(int is_senior) {
        this.is_senior = is_senior;
    }

    public static final String DISTINGUSISH_USER_ID ="distingusish_user_id";
	public static final String USER_ID ="user_id";
	public static final String MSG_ID ="msg_id";
	public static final String USER_NICK_NAME ="user_nick_name";
	public static final String USER_LOGO ="user_logo";
	public static final String STATION_ID ="station_id";
	public static final String CONTENT_TYPE ="content_type";
	public static final String CREATE_TIME ="create_time";
	public static final String ROOM_TYPE ="room_type";
	public static final String MEDIA_DURATION ="media_duration";
	public static final String MEDIA_URL ="media_url";
	public static final String CONTENT ="content";
	public static final String IS_READ ="is_read";
	public static final String IS_FAILURE ="is_failure";
	public static final String SENDER_TYPE ="sender_type";
	
	public static final String ACTIVITY_ID ="activity_id";
	public static final String TOPIC_ID ="topic_id";
	
	public static final String IMAGE_URL ="image_url";
	/**
	 * The value is img_small_url, not image_small_url, to match the field.
	 */
	public static final String IMAGE_SMALL_URL ="img_small_url";
	public static final String IS_SENIOR ="is_senior";


	@Override
	public String toString() {
		// Lists every persisted field in declaration order, for logging.
		return "DBChat [distingusish_user_id=" + distingusish_user_id
				+ ", user_id=" + user_id + ", msg_id=" + msg_id
				+ ", user_nick_name=" + user_nick_name + ", user_logo="
				+ user_logo + ", station_id=" + station_id + ", content_type="
				+ content_type + ", create_time=" + create_time
				+ ", room_type=" + room_type + ", media_duration="
				+ media_duration + ", media_url=" + media_url + ", content="
				+ content + ", is_read=" + is_read + ", is_failure="
				+ is_failure + ", sender_type=" + sender_type
				+ ", activity_id=" + activity_id + ", topic_id=" + topic_id
				+ ", image_url=" + image_url + ", img_small_url="
				+ img_small_url + ", is_senior=" + is_senior +"]";
	}

/**
 * 数据库类型转化成说说类型
 * @param dbscChat
 * @return
 */
	public static Chat fromDBChat(DBChat dbscChat) {
		// Each call builds a new Chat; a null argument throws NullPointerException at the first
		// getter.
		Chat chat = new Chat();
		chat.setMsg_id(dbscChat.getMsg_id());
		chat.setUser_id(dbscChat.getUser_id());
		chat.setUser_logo(dbscChat.getUser_logo());
		chat.setUser_nick_name(dbscChat.getUser_nick_name());
		chat.setStation_id(dbscChat.getStation_id());
		chat.setContent_type(dbscChat.getContent_type());
		// create_time is the only value transformed on the way; the others are copied unchanged.
		chat.setCreate_time(TimeUtils.convertTime(dbscChat.getCreate_time()));
		chat.setRoom_type(dbscChat.getRoom_type());
		chat.setMedia_duration(dbscChat.getMedia_duration());
		chat.setMedia_url(dbscChat.getMedia_url());
		chat.setContent(dbscChat.getContent());
		chat.setSender_type(dbscChat.getSender_type());
		
		chat.setTopic_id(dbscChat.getTopic_id());
		chat.setActivity_id(dbscChat.getActivity_id());
		
		chat.setIs_read(dbscChat.getIs_read());
		chat.setIs_failure(dbscChat.getIs_failure());
		
		// The stored image_url goes into Chat's setImg_url.
		chat.setImg_url(dbscChat.getImage_url());
		chat.setImg_small_url(dbscChat.getImg_small_url());
		
		chat.setIs_senior(dbscChat.getIs_senior());
		
		return chat;
	}

}
