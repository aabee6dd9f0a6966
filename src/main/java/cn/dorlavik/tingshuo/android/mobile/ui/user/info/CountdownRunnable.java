/*
 * Drives the send button's one-second countdown, reposting itself on the activity's handler and
 * re-enabling the button once the count runs out.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

class CountdownRunnable implements Runnable {

	final VerifyPhoneActivity activity;

	CountdownRunnable(VerifyPhoneActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run() {
		// Starting at 60, this shows 60 down to 0, then resets the count to 60.
		if (activity.countdown >= 0) {
			activity.sendButton.setText(activity.countdown + "秒后重新发送");
			activity.countdown--;
			activity.handler.postDelayed(this, 1000);
		} else {
			activity.countdown = 60;
			activity.sendButton.setEnabled(true);
			activity.sendButton.setText("重新发送");
		}
	}

}
