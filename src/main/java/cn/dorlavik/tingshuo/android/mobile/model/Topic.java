/*
 * Serializable topic with a title and a topic_name; Station holds one as current_topic.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.io.Serializable;

public class Topic implements Serializable {
	String title;
	String topic_name;

	public String getTitle() {
		return title;
	}
	public String getTopic_name() {
		return topic_name;
	}
}
