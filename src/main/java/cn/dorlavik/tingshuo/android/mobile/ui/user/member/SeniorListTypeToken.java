/*
 * Gson TypeToken subclass that fixes the generic type List<Senior>, letting Gson decode the stored
 * array into Senior objects.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.member;

import cn.dorlavik.tingshuo.android.mobile.model.user.Senior;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SeniorListTypeToken extends TypeToken<List<Senior>> {
	final MemberViewPagerActivity activity;

	SeniorListTypeToken(MemberViewPagerActivity activity) {
		this.activity = activity;
	}
}
