/*
 * Carries a bind response: the device token, a heartbeat period and whether acknowledgements are
 * required. Each field is marked @Expose, so Gson includes it when built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.seldeno.push.sdk.bean;

import com.google.gson.annotations.Expose;

public class BindResult {
	/**
	 * Gson matches JSON keys to field names as written unless a naming policy is set, so these
	 * snake-case names must equal the keys.
	 */
	@Expose
	private String device_token;
	@Expose
	private int heartbeat_period;
	@Expose
	private boolean required_ack;

	public String getDevice_token() {
		return device_token;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	public int getHeartbeat_period() {
		return heartbeat_period;
	}

	public void setHeartbeat_period(int heartbeat_period) {
		this.heartbeat_period = heartbeat_period;
	}

	public boolean isRequired_ack() {
		return required_ack;
	}

	public void setRequired_ack(boolean required_ack) {
		this.required_ack = required_ack;
	}

	@Override
	public String toString() {
		return "BindResult [device_token=" + device_token
				+ ", heartbeat_period=" + heartbeat_period + ", required_ack="
				+ required_ack + "]";
	}

}
