/*
 * Holds the custom permission name that the push receiver declares and checks.
 */
package cn.dorlavik.tingshuo.android.mobile;

public final class PushPermissions {
	
	//小米推送自定义权限
	public static final class Mipush{
		
		public static final String MIPUSH_RECEIVE="cn.dorlavik.tingshuo.android.mobile.permission.MIPUSH_RECEIVE";
		
	}
}
