/*
 * Carries one activity record, with nearly every value (ids, times, area codes, counts and prices)
 * held as a string and only a few flags held as ints. Getters and setters simply store and return
 * fields, without checks or conversion. The two static factories turn an activity into a smaller
 * database record for a chat or for a chat room. They copy only its id, title, total count and
 * station id, and take the chat and host keys from their own arguments. The class is Serializable,
 * so instances can go through standard Java serialization.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChatTsActivity;
import cn.dorlavik.tingshuo.android.mobile.db.DBTsActivity;

import java.io.Serializable;

public class TsActivity implements Serializable{
	
	/**
	 * A date-shaped string whose parts are all zero, which is outside any real calendar, so it has
	 * to be matched with equals before any date field is parsed as a date.
	 */
	public static final String FOREVER_ACTIVITY="0000-00-00";
    /**
     * Kept only on this object; fromChat uses its own admin_id argument as the chat id rather than
     * reading this field.
     */
    private String admin_id;
    /**
     * Activity key; both factory methods copy it unchanged into the database record they build.
     */
    private String id;
    /**
     * 用户浏览活动的时间状态，1、没有开时，	2、已经开始，	3、已经结束 
     */
    private String time_status;
    /**
     * 地址表
     */
    private String address;
    /**
     * 首页缩略图
     */
    private String pics;
    /**
     * 活动价格
     */
    public static final String PAY_WAY_FREE="3";
    /**
     * The payment-way code is a string; PAY_WAY_FREE just above is the string "3", so comparisons
     * must use equals on strings, not numbers.
     */
    private String payment_way;
    /**
     *活动主题
     */
    private String apply_info;
    /**
     *是否为官咖活动
     */
    private String is_senior;
    /**
     * 创建时间
     */
    private String create_time;
    /**
     * 是否参加报名 0 没有 报名  1 报过名
     */
    private int is_apply=0;
    /**
     * 是否收藏：0未收藏，1已通过，2为审核
     */
    private int is_collect=0;
    /**
     * 粉丝点赞
     */
    private int is_dou=0;
    /**
     * Province and city (city_adcode below) area codes are stored as unvalidated strings.
     */
    private String province_adcode;
    /**
     * Total count kept as text; both factory methods copy it into the database record as-is,
     * without parsing.
     */
    private String total_num;
    /**
     * Apply-way code as a string; this class defines no allowed values for it.
     */
    private String apply_way;
    /**
     * 2普通活动	4	定向推送
     */
    private String delivery_type;
    /**
     * Title, one of the four fields the factory methods carry into the database records.
     */
    private String title;
    /**
     * 活动内容
     */
    private String content;
    /**
     * 更新时间
     */
    private String updata_time;
    private String city_adcode;
    /**
     * 是否有电台参数标识：0普通，1电台专享
     */
    private int isSeniorOpen = 0;
    /**
     * cp_station_admin 电台表
     */
    private String station_id;
    /**
     * 活动的开始时间
     */
    private String start_time;
    /**
     * 活动的结束时间
     */
    private String end_time;
    /**
     * tmx_station_servier 电台服务商
     */
    private String service_id;
    /**
     * 活动的状态，1、活动没有审核，2、活动正在审核，3、活动驳回，4、活动已经审核，申请人可以发布活动，区域已命名
     */
    private String status;
    /**
     * 付费活动的粉丝价
     */
    private String payment_user_money;
    /**
     * 付费活动的VIP价
     */
    private String payment_vip_money;
    /**
     * 组成poi数据需要的数据
     */
    private String poi_json;
    /**
     * 了解新活动信息qq和电话
     */
    private String apply_phone;
    /**
     * 冗余 电台名称
     */
    private String station_name;
    /**
     * 用户id
     */
    private String user_id;
    /**
     * 活动开始报名时间
     */
    private String apply_time;
    
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getStart_time() {
        return start_time;
    }
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
    public String getEnd_time() {
        return end_time;
    }
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
    public String getApply_time() {
        return apply_time;
    }
    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getPics() {
        return pics;
    }
    public void setPics(String pics) {
        this.pics = pics;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getProvince_adcode() {
        return province_adcode;
    }
    public void setProvince_adcode(String province_adcode) {
        this.province_adcode = province_adcode;
    }
    public String getCity_adcode() {
        return city_adcode;
    }
    public void setCity_adcode(String city_adcode) {
        this.city_adcode = city_adcode;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getApply_way() {
        return apply_way;
    }
    public void setApply_way(String apply_way) {
        this.apply_way = apply_way;
    }
    public String getApply_phone() {
        return apply_phone;
    }
    public void setApply_phone(String apply_phone) {
        this.apply_phone = apply_phone;
    }
    public String getPayment_way() {
        return payment_way;
    }
    public void setPayment_way(String payment_way) {
        this.payment_way = payment_way;
    }
    public String getPayment_user_money() {
        return payment_user_money;
    }
    public void setPayment_user_money(String payment_user_money) {
        this.payment_user_money = payment_user_money;
    }
    public String getPayment_vip_money() {
        return payment_vip_money;
    }
    public void setPayment_vip_money(String payment_vip_money) {
        this.payment_vip_money = payment_vip_money;
    }
    public String getStation_id() {
        return station_id;
    }
    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }
    public String getDelivery_type() {
        return delivery_type;
    }
    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }
    public String getService_id() {
        return service_id;
    }
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getCreate_time() {
        return create_time;
    }
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    public String getUpdata_time() {
        return updata_time;
    }
    public void setUpdata_time(String updata_time) {
        this.updata_time = updata_time;
    }
    public String getTime_status() {
        return time_status;
    }
    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }
    public String getPoi_json() {
        return poi_json;
    }
    public void setPoi_json(String poi_json) {
        this.poi_json = poi_json;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getAdmin_id() {
        return admin_id;
    }
    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }
    public String getTotal_num() {
        return total_num;
    }
    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }
    /**
     * The is_apply, is_collect and is_dou flags are ints that start at 0, so an object built
     * without server data reads as not applied, not collected and not liked.
     */
    public int getIs_apply() {
        return is_apply;
    }
    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }
    public int getIs_collect() {
        return is_collect;
    }
    public int getIs_dou() {
        return is_dou;
    }
    public void setIs_dou(int is_dou) {
        this.is_dou = is_dou;
    }
    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
	public String getStation_name() {
		return station_name;
	}
	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
	public String getApply_info() {
		return apply_info;
	}
	public void setApply_info(String apply_info) {
		this.apply_info = apply_info;
	}
	public String getIs_senior() {
		return is_senior;
	}
	public void setIs_senior(String is_senior) {
		this.is_senior = is_senior;
	}
	/**
	 * Separate from is_senior: that one is a string, this one an int defaulting to 0, and neither
	 * is derived from the other.
	 */
	public int getIsSeniorOpen() {
		return isSeniorOpen;
	}
	public void setIsSeniorOpen(int isSeniorOpen) {
		this.isSeniorOpen = isSeniorOpen;
	}
	
	/**
	 * Builds a DBTsActivity for a chat. The admin_id argument becomes the chat id, and the record
	 * also gets the activity's id, title, total_num and station_id. Times, prices, address and all
	 * other fields are left out. A null activity throws NullPointerException at its first getter
	 * call.
	 */
	public static DBTsActivity fromChat(TsActivity activity,String admin_id){
		DBTsActivity db_activity=new DBTsActivity();
		db_activity.setStation_id(activity.getStation_id());
		// The chat key comes from the argument, not from activity.getAdmin_id(), so callers choose
		// which id links the record to a chat.
		db_activity.setChat_id(admin_id);
		db_activity.setId(activity.getId());
		db_activity.setTitle(activity.getTitle());
		db_activity.setTotal_num(activity.getTotal_num());
		db_activity.setStation_id(activity.getStation_id());
		return db_activity;
	}
	
	/**
	 * Same copy as fromChat, but into a DBRoomChatTsActivity. Both chat_id and host_id come from
	 * the arguments, and only id, title, total_num and station_id are read from activity.
	 */
	public static DBRoomChatTsActivity fromChatRoom(TsActivity activity, String chat_id,String host_id){
		DBRoomChatTsActivity db_activity=new DBRoomChatTsActivity();
		db_activity.setHost_id(host_id);
		db_activity.setChat_id(chat_id);
		db_activity.setId(activity.getId());
		db_activity.setTitle(activity.getTitle());
		db_activity.setTotal_num(activity.getTotal_num());
		db_activity.setStation_id(activity.getStation_id());
		return db_activity;
	}
}
