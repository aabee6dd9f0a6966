package cn.dorlavik.tingshuo.ui.map;

import android.content.Context;
import android.os.Handler;

/**
 * The route-state kit's listener (TSRouteStateKit.createInstance): it relays the kit's events to
 * the handler as messages 0/1 (a route result), 4 (traffic updated), 7 (the position, a
 * TSGeoPoint) and 8 (a traffic text), which TSApplication.tbthandler broadcasts as "tbtmessage".
 */
public class RSKCallback {

	final Handler handler;

	public RSKCallback(Context context, Handler handler) {
		this.handler = handler;
	}

	/** Called by the kit with an event that carries no data. */
	public void onEvent(int msgid) {
		handler.sendEmptyMessage(msgid);
	}
}
