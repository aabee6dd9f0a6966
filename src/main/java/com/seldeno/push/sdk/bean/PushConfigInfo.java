package com.seldeno.push.sdk.bean;

import com.google.gson.annotations.Expose;

/**
 * Address of the push socket server, from the platform-locate reply.
 */
public class PushConfigInfo {
	@Expose
	private String host;
	@Expose
	private int port;

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

}
