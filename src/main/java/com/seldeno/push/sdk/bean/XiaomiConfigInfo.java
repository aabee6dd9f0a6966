package com.seldeno.push.sdk.bean;

import com.google.gson.annotations.Expose;

/**
 * MiPush credentials of the host app, from the xiaomi-app reply.
 */
public class XiaomiConfigInfo {
	@Expose
	private String app_id;
	@Expose
	private String app_key;

	public String getApp_id() {
		return app_id;
	}

	public String getApp_key() {
		return app_key;
	}

}
