/*
 * Carries the header data of an interactive live room: host nickname and logo, topic name, the
 * online count and a list of TsActivity items. It is a plain bean with no logic; the fields are
 * package-private, so code in the same package can also set them directly.
 */
package cn.dorlavik.tingshuo.android.mobile.model.chat;

import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;

import java.util.List;

public class IntertiveLiveProgromData {

	String host_nick_name;
	
	String host_logo;
	
	String topic_name;
	
	/**
	 * Defaults to 0 when absent, so a missing count looks the same as an empty room.
	 */
	int 	online_total;
	
	/**
	 * Null until set, so callers must check before iterating.
	 */
	List<TsActivity> activity;

	public String getHost_nick_name() {
		return host_nick_name;
	}

	public void setHost_nick_name(String host_nick_name) {
		this.host_nick_name = host_nick_name;
	}

	public String getHost_logo() {
		return host_logo;
	}

	public void setHost_logo(String host_logo) {
		this.host_logo = host_logo;
	}

	public String getTopic_name() {
		return topic_name;
	}

	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}

	public int getOnline_total() {
		return online_total;
	}

	public void setOnline_total(int online_total) {
		this.online_total = online_total;
	}

	public List<TsActivity> getActivity() {
		return activity;
	}

	public void setActivity(List<TsActivity> activity) {
		this.activity = activity;
	}
	
	
}
