/* Stand-in for Umeng social's UMSsoHandler: single sign-on through a platform's own app; no such app answers here. */
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
