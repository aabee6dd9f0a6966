/*
 * UserManager listener tied to a LoginActivity whose login and logout callbacks both do nothing
 * when called.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;

class LoginStateListener implements UserManager.UserListener {
	
	final LoginActivity activity;

	LoginStateListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLogin() {
	}

	@Override
	public void onLogout() {
	}

}
