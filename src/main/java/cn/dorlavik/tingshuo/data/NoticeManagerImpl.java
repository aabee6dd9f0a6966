/*
 * Sends and receives data-change notices as broadcasts. postNotice packs the command and the
 * NoticeBase into a Bundle under the keys command and result and sends it with the NOTICE_ACTION
 * action. Each listener registered through registerNoticeListener gets its own receiver, which
 * unpacks the same keys and calls onNotify. The returned receiver must be handed back to
 * unregisterNoticeReceiver.
 */
package cn.dorlavik.tingshuo.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class NoticeManagerImpl implements NoticeManager {

	public class BroadcastReceiverHelper extends BroadcastReceiver {
		private int id = 0;
		private Context context = null;
		private BroadcastNoticeListener receiver = null;

		public BroadcastReceiverHelper(Context context, BroadcastNoticeListener receiver) {
			// refcount is static, so it counts helpers created minus those unregistered across
			// every NoticeManagerImpl instance.
			refcount += 1;
			this.id = refcount;
			this.context = context;
			this.receiver = receiver;
		}

		public void registerAction(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			context.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A missing command key yields 0 and a missing result yields null, and both reach
				// the listener unchanged.
				int command = bundle.getInt("command");				//数据类型
				NoticeBase result = bundle.getParcelable("result");	//数据
				//通知广播
				if (receiver != null) {
					try {
						receiver.onNotify(command, result);
					} catch (Exception e) {
						// Exceptions thrown by the listener are caught here and only printed.
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static int refcount = 0;
	private Context context;

	public NoticeManagerImpl(Context context) {
		this.context = context;
	}

	@Override
	public void postNotice(int command, NoticeBase result) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("command", command);
		bundle.putParcelable("result", result);
		intent.putExtras(bundle);
		intent.setAction(Constants.NOTICE_ACTION);
		context.sendBroadcast(intent);
	}

	@Override
	public BroadcastReceiver registerNoticeListener(BroadcastNoticeListener receiver) {
		BroadcastReceiverHelper br = new BroadcastReceiverHelper(context, receiver);
		br.registerAction(Constants.NOTICE_ACTION);
		return br;
	}

	@Override
	public void unregisterNoticeReceiver(BroadcastReceiver br) {
		if (br != null) {
			// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
			// not registered, so the same receiver must not be passed twice.
			context.unregisterReceiver(br);
			refcount--;
		}
	}
}
