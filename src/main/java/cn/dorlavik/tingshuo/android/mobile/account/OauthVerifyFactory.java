package cn.dorlavik.tingshuo.android.mobile.account;

import android.content.pm.PackageManager;

import cn.dorlavik.tingshuo.android.mobile.db.DBUser;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Builds an OauthVerify from a third-party login result map. All three platforms read the same
 * keys and differ only in the openType code.
 */
public class OauthVerifyFactory {

	/**
	 * 根据第三方登录返回的信息包装成对象
	 * @param platForm 第三方登录平台
	 * @param source 第三方返回的原始信息
	 * @return OauthVerify对象, 不支持的平台返回null
	 * @throws PackageManager.NameNotFoundException
	 */
	public static OauthVerify create(SHARE_MEDIA platForm, Map<String, Object> source) throws PackageManager.NameNotFoundException {
		// Any platform other than SINA, QZONE or TENCENT falls through the switch and returns
		// null, so callers must check. A null platForm throws NullPointerException at the switch.
		OauthVerify vs = null;
		switch (platForm) {
		case SINA:
			vs = fromSina(source);
			break;
		case QZONE:
			vs = fromQzone(source);
			break;
		case TENCENT:
			vs = fromTencent(source);
			break;
		}
		return vs;
	}

	/**
	 * 根据新浪微博返回的信息包装成对象
	 * 
	 * @param source
	 *            新浪微博登录返回值
	 * @return OauthVerify对象
	 * @throws PackageManager.NameNotFoundException
	 */
	public static OauthVerify fromSina(Map<String, Object> source)
			throws PackageManager.NameNotFoundException {
		OauthVerify vs = new OauthVerify();

		// Codes 1, 2 and 3 must stay distinct per platform, because openType is the only field
		// that tells the platforms apart.
		vs.setOpenType(DBUser.OPEN_TYPE_SINA);
		vs.setOpenId(getString(source, "uid"));
		vs.setOpenLogo(getString(source, "profile_image_url"));
		vs.setOpenNickname(getString(source, "screen_name"));
		vs.setOpenToken(getString(source, "access_token"));

		return vs;
	}

	/**
	 * 根据QQ空间返回的信息包装成对象
	 * 
	 * @param source
	 *            QQ空间登录返回值
	 * @return OauthVerify对象
	 * @throws PackageManager.NameNotFoundException
	 */
	public static OauthVerify fromQzone(Map<String, Object> source)
			throws PackageManager.NameNotFoundException {
		OauthVerify vs = new OauthVerify();

		vs.setOpenType(DBUser.OPEN_TYPE_QQ);
		vs.setOpenId(getString(source, "uid"));
		vs.setOpenLogo(getString(source, "profile_image_url"));
		vs.setOpenNickname(getString(source, "screen_name"));
		vs.setOpenToken(getString(source, "access_token"));

		return vs;
	}

	/**
	 * 根据腾讯微博返回的信息包装成对象
	 * 
	 * @param source
	 *            腾讯微博登录返回值
	 * @return OauthVerify对象
	 * @throws PackageManager.NameNotFoundException
	 */
	public static OauthVerify fromTencent(Map<String, Object> source)
			throws PackageManager.NameNotFoundException {
		OauthVerify vs = new OauthVerify();

		vs.setOpenType(DBUser.OPEN_TYPE_TENCENT);
		vs.setOpenId(getString(source, "uid"));
		vs.setOpenLogo(getString(source, "profile_image_url"));
		vs.setOpenNickname(getString(source, "screen_name"));
		vs.setOpenToken(getString(source, "access_token"));

		return vs;
	}

	// 从map里获取对应key的值
	private static String getString(Map<String, Object> map, String key) {
		// A missing key or a null value yields null. A non-string value, such as
		// a numeric uid, is stored as its toString form.
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}
}
