/*
 * Maps one row of the ORMLite table users: account identifiers, login mode and open-platform
 * credentials, profile data with per-item visibility flags, binding flags for phone, email and
 * three open platforms, and messenger settings. Beside the fields it defines integer constants for
 * login and open-platform kinds and string constants naming columns, then plain accessors and a
 * toString covering every persisted field. The class holds data only and opens no database
 * connection itself.
 */
package cn.dorlavik.tingshuo.android.mobile.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "users")
public class DBUser {

	/** 登录方式,本站 */
	public static final int LOGIN_NATIVE = 1;
	
	/** 登录方式，第三方开放平台登录  */
	public static final int LOGIN_OPEN_PLATFORM = 2;
	
	/** 开放平台登录方式，分别是新浪微博登录,qq登录,腾讯微博登录*/
	public static final int OPEN_TYPE_SINA = 1;
	public static final int OPEN_TYPE_QQ = 2;
	public static final int OPEN_TYPE_TENCENT = 3;
	
	
	/** 密码加密key */
	public static final String PWD_ENCRYPT_KEY = "PLACEHOLDER_ENCRYPT_KEY0";

	/**
	 * ORMLite assigns id when the row is created, so a new DBUser leaves it unset before insert.
	 */
	@DatabaseField(generatedId = true)
	int id;

	@DatabaseField
	String user_id;

	@DatabaseField
	String phone;

	@DatabaseField
	String email;

	@DatabaseField
	String pwd;

	@DatabaseField
	int open_type; 

	@DatabaseField
	String open_uid; // 开放平台的用户ID

	@DatabaseField
	String open_token;

	@DatabaseField
	int login_type; // 登录方式，本站、第三方开放平台

	@DatabaseField
	String nick_name;
	
	@DatabaseField
	String logo;

	/**
	 * -1 is the starting value of is_verify and each bind_* field, set apart from the int default
	 * 0, so a fresh object reads -1 there until a setter runs.
	 */
	@DatabaseField
	int is_verify = -1;
	
	@DatabaseField
	String birthday;

	@DatabaseField
	int birthday_isshow;

	@DatabaseField
	String gender;

	@DatabaseField
	int gender_isshow;

	@DatabaseField
	String city;

	@DatabaseField
	int bind_phone = -1;

	@DatabaseField
	int bind_email = -1;

	@DatabaseField
	int bind_sina = -1;

	@DatabaseField
	int bind_qq = -1;

	@DatabaseField
	int bind_tencent = -1;

	@DatabaseField
	String dou_account;
	
	@DatabaseField
	int is_messenger = 0;
	
	@DatabaseField
	String 	seniorStr;
	
	/**
	 * A fresh object has is_messenger 0 and messenger_city_code 1.
	 */
	@DatabaseField
	int messenger_city_code = 1;//传书使城市编码


	public static final String USER_ID = "user_id";

	public static final String PHONE = "phone";

	public static final String EMAIL = "email";

	public static final String NICK_NAME = "nick_name";

	public static final String LOGO = "logo";

	public static final String IS_VERIFY = "is_verify";

	public static final String BIRTHDAY = "birthday";

	public static final String BIRTHDAY_ISSHOW = "birthday_isshow";

	public static final String GENDER = "gender";

	public static final String GENDER_ISSHOW = "gender_isshow";

	public static final String CITY = "city";

	public static final String BIND_PHONE = "bind_phone";

	public static final String BIND_EMAIL = "bind_email";

	public static final String BIND_SINA = "bind_sina";

	public static final String BIND_QQ = "bind_qq";

	public static final String BIND_TENCENT = "bind_tencent";

	public static final String DOU_ACCOUNT = "dou_account";
	
	public static final String IS_MESSENGER = "is_messenger";
	
	public static final String SENIOR_STR = "seniorStr";
	
	public static final String MESSENGER_CITY_CODE = "messenger_city_code";

	/**
	 * ORMLite builds result objects through a no-argument constructor, so this one must stay.
	 */
	public DBUser() {

	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getOpen_type() {
		return open_type;
	}

	public void setOpen_type(int open_type) {
		this.open_type = open_type;
	}

	public String getOpen_uid() {
		return open_uid;
	}

	public void setOpen_uid(String open_uid) {
		this.open_uid = open_uid;
	}

	public String getOpen_token() {
		return open_token;
	}

	public void setOpen_token(String open_token) {
		this.open_token = open_token;
	}

	public int getLogin_type() {
		return login_type;
	}

	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIs_verify() {
		return is_verify;
	}

	public void setIs_verify(int is_verify) {
		this.is_verify = is_verify;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getBirthday_isshow() {
		return birthday_isshow;
	}

	public void setBirthday_isshow(int birthday_isshow) {
		this.birthday_isshow = birthday_isshow;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getGender_isshow() {
		return gender_isshow;
	}

	public void setGender_isshow(int gender_isshow) {
		this.gender_isshow = gender_isshow;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getBind_phone() {
		return bind_phone;
	}

	public void setBind_phone(int bind_phone) {
		this.bind_phone = bind_phone;
	}

	public int getBind_email() {
		return bind_email;
	}

	public void setBind_email(int bind_email) {
		this.bind_email = bind_email;
	}

	public int getBind_sina() {
		return bind_sina;
	}

	public void setBind_sina(int bind_sina) {
		this.bind_sina = bind_sina;
	}

	public int getBind_qq() {
		return bind_qq;
	}

	public void setBind_qq(int bind_qq) {
		this.bind_qq = bind_qq;
	}

	public int getBind_tencent() {
		return bind_tencent;
	}

	public void setBind_tencent(int bind_tencent) {
		this.bind_tencent = bind_tencent;
	}

	public String getDou_account() {
		return dou_account;
	}

	public void setDou_account(String dou_account) {
		this.dou_account = dou_account;
	}

	public int getIs_messenger() {
		return is_messenger;
	}

	public void setIs_messenger(int is_messenger) {
		this.is_messenger = is_messenger;
	}

	public String getSeniorStr() {
		return seniorStr;
	}

	public void setSeniorStr(String seniorStr) {
		this.seniorStr = seniorStr;
	}

	


	public int getMessenger_city_code() {
		return messenger_city_code;
	}

	public void setMessenger_city_code(int messenger_city_code) {
		this.messenger_city_code = messenger_city_code;
	}
	
	

	@Override
	public String toString() {
		return "DBUser [id=" + id + ", user_id=" + user_id + ", pwd=" + pwd
				+ ", open_type=" + open_type + ", open_uid=" + open_uid
				+ ", open_token=" + open_token + ", login_type=" + login_type
				+ ", phone=" + phone + ", email=" + email + ", nick_name="
				+ nick_name + ", logo=" + logo + ", is_verify=" + is_verify
				+ ", birthday=" + birthday + ", birthday_isshow="
				+ birthday_isshow + ", gender=" + gender + ", gender_isshow="
				+ gender_isshow + ", city=" + city + ", bind_phone="
				+ bind_phone + ", bind_email=" + bind_email + ", bind_sina="
				+ bind_sina + ", bind_qq=" + bind_qq + ", bind_tencent="
				+ bind_tencent + ", dou_account=" + dou_account
				+ ", is_messenger=" + is_messenger + ", seniorStr=" + seniorStr
				+ ", messenger_city_code=" + messenger_city_code + "]";
	}

}
