/*
 * ORMLite entity for the roomchat table. Each @DatabaseField field becomes a column named after
 * the field, and the string constants repeat those names for building queries. The fields are
 * package-private, so DBRoomChatInstance in the same package reads and writes them directly as
 * well as through the accessors. fromDBChat turns a stored row into the Chat model.
 */
package cn.dorlavik.tingshuo.android.mobile.db;

import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用于显示创建数据库表格
 */
@DatabaseTable(tableName = "roomchat")
public class DBRoomChat {
	/**
	 * Each constant equals its field's name, which is the column name ORMLite uses when no
	 * columnName is given. Renaming a field without updating the matching constant and the literal
	 * names in DBRoomChatInstance breaks those queries.
	 */
	public static final String DISTINGUSISH_USER_ID = "distingusish_user_id";
	public static final String HOST_ID = "host_id";
	public static final String USER_ID = "user_id";
	public static final String MSG_ID = "msg_id";
	public static final String USER_NICK_NAME = "user_nick_name";
	public static final String USER_LOGO = "user_logo";
	public static final String STATION_ID = "station_id";
	public static final String CONTENT_TYPE = "content_type";
	public static final String CREATE_TIME = "create_time";
	public static final String ROOM_TYPE = "room_type";
	public static final String MEDIA_DURATION = "media_duration";
	public static final String MEDIA_URL = "media_url";
	public static final String CONTENT = "content";
	public static final String SENDER_TYPE = "sender_type";
	public static final String ACTIVITY_ID = "activity_id";
	public static final String TOPIC_ID = "topic_id";
	public static final String IS_READ = "is_read";
	public static final String IS_FAILURE = "is_failure";
	public static final String IMAGE_URL = "image_url";
	/**
	 * The constant is named IMAGE_SMALL_URL, but its value is the field name img_small_url, which
	 * is what the column is called.
	 */
	public static final String IMAGE_SMALL_URL = "img_small_url";
	public static final String IS_SENIOR = "is_senior";
    /*"distingusish_user_id"+"host_id" + "msg_id"联合主键
    "host_id"相当于当前用户的user_id
        "user_id"发送消息者id,站内信不存在
        "msg_id"客户端自己生成的消息标记 必须唯一
        "user_nick_name"发送消息者的昵称,站内信不存在
        "user_logo"发送消息者的头像,站内信不存在
        "station_id"站内信消息ID
        "content_type"消息类型0：文本 1：语音 2： 图片3： 视频  4-10 推荐音乐的类型
                    100点歌
                    101电台
                    102：直播点歌
                    103：推荐用户
        "create_time"发送消息的时间
        "room_type"房间类型0聊天室 1一对一聊天 2站内信房间
        "media_duration"语音视频消息长度
        "media_url"多媒体文件下载地址
        "content"消息内容
        "sender_type"消息的发送方,0:消息发送给host 1:消息接收者,2站内信发送
        "activity_id"直播id,非直播房间 activity id 为空
    	"is_read"是否已读0已读,1未读-1默认
    	"is_failure"是否发送失败1是，0不是 */
	
	@DatabaseField
	String distingusish_user_id;
	/**
	 * Most lookups in DBRoomChatInstance filter on this value together with host_id.
	 */
	public String getDistingusish_user_id() {
		return distingusish_user_id;
	}
	public void setDistingusish_user_id(String distingusish_user_id) {
		this.distingusish_user_id = distingusish_user_id;
	}
	@DatabaseField
	String host_id;
	public String getHost_id() {
		return host_id;
	}
	public void setHost_id(String host_id) {
		this.host_id = host_id;
	}
	@DatabaseField
	String user_id;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	 * inserRoomChat rejects a second row with the same msg_id for the same distingusish_user_id
	 * and host_id. inserNOmsg_idChat stores only rows whose msg_id is the empty string, and those
	 * rows skip that duplicate check.
	 */
	@DatabaseField
	String msg_id;
	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	@DatabaseField
	String user_nick_name;
	public String getUser_nick_name() {
		return user_nick_name;
	}
	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}
	@DatabaseField
	String user_logo;
	public String getUser_logo() {
		return user_logo;
	}
	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}
	@DatabaseField
	String station_id;
	public String getStation_id() {
		return station_id;
	}
	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}
	@DatabaseField
	String content_type;
	public String getContent_type() {
		return content_type;
	}
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}
	/**
	 * Stored as a raw long. deleteOneMsg, selectRoomChat and updateInfo match rows by exact
	 * equality on it, and fromDBChat passes it through TimeUtils.normalizeTime before handing it
	 * to Chat.
	 */
	@DatabaseField
	long create_time;
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	
	@DatabaseField
	String room_type;
	public String getRoom_type() {
		return room_type;
	}
	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}
	@DatabaseField
	String media_duration;
	public String getMedia_duration() {
		return media_duration;
	}
	public void setMedia_duration(String media_duration) {
		this.media_duration = media_duration;
	}
	@DatabaseField
	String media_url;
	public String getMedia_url() {
		return media_url;
	}
	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}
	@DatabaseField
	String content;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Starts at -1 on a newly constructed object, so a row created without calling setIs_read is
	 * stored with -1.
	 */
	@DatabaseField
	int is_read = -1;
	public int getIs_read() {
		return is_read;
	}
	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}
	/**
	 * Starts at 0 on a new object, the value the table comment lists as not failed.
	 */
	@DatabaseField
	int is_failure = 0;
	public int getIs_failure() {
		return is_failure;
	}
	public void setIs_failure(int is_failure) {
		this.is_failure = is_failure;
	}
	
	@DatabaseField
	String sender_type;
	public String getSender_type() {
		return sender_type;
	}
	public void setSender_type(String sender_type) {
		this.sender_type = sender_type;
	}
	@DatabaseField
	String activity_id;
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	@DatabaseField
	String topic_id;
	public String getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	@DatabaseField
	String image_url;
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	@DatabaseField
	String img_small_url;
	public String getImg_small_url() {
		return img_small_url;
	}
	public void setImg_small_url(String img_small_url) {
		this.img_small_url = img_small_url;
	}
	/**
	 * Has no initializer, so it holds Java's int default of 0 until set.
	 */
	@DatabaseField
	int is_senior;
	public int getIs_senior() {
		return is_senior;
	}
	public void setIs_senior(int is_senior) {
		this.is_senior = is_senior;
	}
	@Override
	public String toString() {
		// Prints all 21 mapped fields as name=value pairs; a null string appears as the text null.
		return "DBRoomChat [distingusish_user_id=" + distingusish_user_id
				+ ", host_id=" + host_id + ", user_id=" + user_id + ", msg_id="
				+ msg_id + ", user_nick_name=" + user_nick_name
				+ ", user_logo=" + user_logo + ", station_id=" + station_id
				+ ", content_type=" + content_type + ", create_time="
				+ create_time + ", room_type=" + room_type
				+ ", media_duration=" + media_duration + ", media_url="
				+ media_url + ", content=" + content + ", is_read=" + is_read
				+ ", is_failure=" + is_failure + ", sender_type=" + sender_type
				+ ", activity_id=" + activity_id + ", topic_id=" + topic_id
				+ ", image_url=" + image_url + ", img_small_url="
				+ img_small_url + ", is_senior=" + is_senior + "]";
	}
	/**
	 * Copies a stored row into a new Chat and leaves the argument unchanged. A null argument
	 * throws NullPointerException at the first getter.
	 */
	public static Chat fromDBChat(DBRoomChat dbRoomChat){
		Chat chat = new Chat();
        // distingusish_user_id and host_id are the only fields not carried over to the Chat.
        chat.setMsg_id(dbRoomChat.getMsg_id());
        chat.setUser_id(dbRoomChat.getUser_id());
        chat.setUser_logo(dbRoomChat.getUser_logo());
        chat.setUser_nick_name(dbRoomChat.getUser_nick_name());
        chat.setStation_id(dbRoomChat.getStation_id());
        chat.setContent_type(dbRoomChat.getContent_type());
        // create_time is the only value transformed on the way; all the others are passed as they
        // are.
        chat.setCreate_time(TimeUtils.normalizeTime(dbRoomChat.getCreate_time()));
        chat.setRoom_type(dbRoomChat.getRoom_type());
        chat.setMedia_duration(dbRoomChat.getMedia_duration());
        chat.setMedia_url(dbRoomChat.getMedia_url());
        chat.setContent(dbRoomChat.getContent());
        chat.setSender_type(dbRoomChat.getSender_type());
        chat.setTopic_id(dbRoomChat.getTopic_id());
        chat.setActivity_id(dbRoomChat.getActivity_id());
        chat.setIs_read(dbRoomChat.getIs_read());
        chat.setIs_failure(dbRoomChat.getIs_failure());
        // The image_url column feeds Chat's img_url property, unlike img_small_url, whose name is
        // the same on both sides.
        chat.setImg_url(dbRoomChat.getImage_url());
        chat.setImg_small_url(dbRoomChat.getImg_small_url());
        chat.setIs_senior(dbRoomChat.getIs_senior());
        return chat;
	}
}
