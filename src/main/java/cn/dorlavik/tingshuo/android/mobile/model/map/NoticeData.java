package cn.dorlavik.tingshuo.android.mobile.model.map;

import cn.dorlavik.tingshuo.android.mobile.model.user.MessageType;

import java.util.List;

public class NoticeData {
	List<Noctice> notice;
	String tips;
	int audit;
	int type_id;
	/**
	 * Unread message count and message type; null when there is none.
	 */
	MessageType message;

	public List<Noctice> getNotice() {
		return notice;
	}
	public String getTips() {
		return tips;
	}
	public int getAudit() {
		return audit;
	}
	public int getType_id() {
		return type_id;
	}
	public MessageType getMessage() {
		return message;
	}
}
