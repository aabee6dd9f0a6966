/*
 * Mutable record of one user's profile, read and written only through per-field getters and
 * setters with no checks or conversion. Visibility and binding settings are int flags, gender and
 * birthday are plain strings, and the senior entries are held as a list reference. toString joins
 * every field into one bracketed line.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

import java.util.List;

public class User {
	

	/**
	 * user_id and city_code are strings while messenger_city_code is an int, so comparing the two
	 * city codes needs a conversion first.
	 */
	String user_id;
	String phone;// 手机
	String email;
	/**
	 * Like the other int flags here, this is not range-checked, and a freshly created instance
	 * reads 0.
	 */
	int is_verify;//1:已经验证,0:未验证
	String nick_name;
	String logo;
	/**
	 * The three platform fields share the ThirdPlatform type and have matching bind_ int flags
	 * below, but nothing here keeps a platform object and its flag consistent.
	 */
	ThirdPlatform sina;//新浪微博
	ThirdPlatform qq;//QQ
	ThirdPlatform tencent;//腾讯微博
	String city_code;//城区Id
	String city_name;//城区名
	String birthday;
	int birthday_isshow;//0:不显示；1：显示
	/**
	 * Stored verbatim; other letters or null pass through unchanged.
	 */
	String gender;//M:男，F:女
	int gender_isshow;//0:不显示，1：显示
	int bind_phone;//0:未绑定；1：绑定
	/**
	 * These four binding fields carry no comment of their own but are plain ints like bind_phone,
	 * and each defaults to 0.
	 */
	int bind_email;
	int bind_sina;
	int bind_qq;
	int bind_tencent;
	/**
	 * setSenior stores the caller's list reference and getSenior returns it, so later changes to
	 * that list are seen through this object; null is allowed.
	 */
	List<Senior> senior;//资深会员
	String dou_account;//听说豆账号
	int is_messenger;//0:否，1：是
	
	/**
	 * brand, car_model, driving_age and plate are all strings, so driving_age compares and sorts
	 * as text, not as a number.
	 */
	String brand;
	String car_model;
	String driving_age;
	String plate;
	int messenger_city_code;
	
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
	public int getIs_verify() {
		return is_verify;
	}
	public void setIs_verify(int is_verify) {
		this.is_verify = is_verify;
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
	public ThirdPlatform getSina() {
		return sina;
	}
	public void setSina(ThirdPlatform sina) {
		this.sina = sina;
	}
	public ThirdPlatform getQq() {
		return qq;
	}
	public void setQq(ThirdPlatform qq) {
		this.qq = qq;
	}
	public ThirdPlatform getTencent() {
		return tencent;
	}
	public void setTencent(ThirdPlatform tencent) {
		this.tencent = tencent;
	}
	
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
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
	public List<Senior> getSenior() {
		return senior;
	}
	public void setSenior(List<Senior> senior) {
		this.senior = senior;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getCar_model() {
		return car_model;
	}
	public void setCar_model(String car_model) {
		this.car_model = car_model;
	}
	public String getDriving_age() {
		return driving_age;
	}
	public void setDriving_age(String driving_age) {
		this.driving_age = driving_age;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public int getMessenger_city_code() {
		return messenger_city_code;
	}
	public void setMessenger_city_code(int messenger_city_code) {
		this.messenger_city_code = messenger_city_code;
	}
	@Override
	public String toString() {
		// Concatenates every field in declaration order; nested objects and the senior list print
		// through their own toString, and null values print as the word null, so no field needs
		// checking before the call.
		return "User [user_id=" + user_id + ", phone=" + phone + ", email="
				+ email + ", is_verify=" + is_verify + ", nick_name="
				+ nick_name + ", logo=" + logo + ", sina=" + sina + ", qq="
				+ qq + ", tencent=" + tencent
				+ ", city_code="
				+ city_code + ", city_name=" + city_name + ", birthday="
				+ birthday + ", birthday_isshow=" + birthday_isshow
				+ ", gender=" + gender + ", gender_isshow=" + gender_isshow
				+ ", bind_phone=" + bind_phone + ", bind_email=" + bind_email
				+ ", bind_sina=" + bind_sina + ", bind_qq=" + bind_qq
				+ ", bind_tencent=" + bind_tencent + ", senior=" + senior
				+ ", dou_account=" + dou_account + ", is_messenger="
				+ is_messenger + ", brand=" + brand + ", car_model="
				+ car_model + ", driving_age=" + driving_age + ", plate="
				+ plate + ", messenger_city_code=" + messenger_city_code + "]";
	}

}
