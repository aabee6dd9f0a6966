package cn.dorlavik.tingshuo.android.mobile.event;

/**
 * EventBus event: a pass-through push message for the interactive chat room.
 */
public class InteractivityEvent {
	private String payload;

	public InteractivityEvent(String payload) {
		this.payload = payload;
	}

	public String getPayload() {
		return payload;
	}
}
