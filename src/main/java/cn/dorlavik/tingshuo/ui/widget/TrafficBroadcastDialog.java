/*
 * Dialog that shows a traffic title and message and reads the message aloud through the
 * application's text-to-speech when shown. The constructor registers a receiver for a TTS-finished
 * broadcast. When that broadcast arrives, it queues a delayed message that dismisses the dialog
 * after mTime milliseconds. Dismissal stops speech and unregisters the receiver, and the dismiss
 * listener drops any pending auto-close message.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.util.AppConfig;

public class TrafficBroadcastDialog extends Dialog implements
		DialogInterface.OnDismissListener, View.OnClickListener {

	private TextView mInfoText;
	private TextView mTitleText;
	private boolean isRegisterReceiver;
	private int mTime = 5000;// 延迟消失时间（毫秒）
	private Context context;
	private BroadcastReceiver receiver;

	public TrafficBroadcastDialog(Context context) {
		super(context, R.style.traffic_broadcast);
		init();
		setOnDismissListener(this);
		this.context = context;
		receiver = new TTSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("cn.dorlavik.tingshuo.tts.ACTION_TTS_PLAY_FINISHED");
		// The receiver stays registered from construction until dismiss runs.
		context.registerReceiver(receiver,
				intentFilter);
		isRegisterReceiver = true;
	}

	private void init() {
		setContentView(R.layout.dialog_traffic_broadcast);
		mInfoText = (TextView) findViewById(R.id.info_text);
		mTitleText = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_button_close).setOnClickListener(this);
	}

	public void setTitle(CharSequence title) {
		mTitleText.setText(title);
	}

	public void setInfo(CharSequence info) {
		mInfoText.setText(info);
	}

	public void show() {
		TSApplication app = (TSApplication) getContext()
				.getApplicationContext();
		// Call setInfo before show, because the text spoken is whatever the info view holds at
		// this moment.
		app.startTTSSpeaking(mInfoText.getText().toString());
		super.show();
	}

	public void dismiss() {
		super.dismiss();
		TSApplication app = (TSApplication) getContext()
				.getApplicationContext();
		app.stopTTSSpeaking();
		// The flag stops a second dismiss from unregistering the receiver again, which would throw
		// IllegalArgumentException.
		if (isRegisterReceiver) {
			context.unregisterReceiver(receiver);
			isRegisterReceiver = false;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Drops a pending auto-close so that a dialog already closed by a button gets no second
		// dismiss from the handler.
		mHandler.removeMessages(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_cancel:
			// Cancel also turns off automatic route traffic info before closing; dismiss stops
			// speech again afterwards.
			AppConfig.getInstance(getContext())
					.setAutoOpenRouteTrafficcInfo(false);
			TSApplication app = (TSApplication) getContext()
					.getApplicationContext();
			app.stopTTSSpeaking();
			dismiss();
			break;
		case R.id.dialog_button_close:
			dismiss();
			break;
		}

	}

	/**
	 * Bound to the thread that constructs the dialog, and it acts only on what == 1.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				dismiss();
				break;

			default:
				break;
			}
		}
	};

	public class TTSBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.dorlavik.tingshuo.tts.ACTION_TTS_PLAY_FINISHED")) {
				// With mTime at 5000, the dialog closes five seconds after speech finishes, unless
				// it is dismissed first.
				mHandler.sendEmptyMessageDelayed(1, mTime);
			}
		}
	}

}
