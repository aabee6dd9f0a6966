/*
 * Drives the resend countdown by reposting itself every second on the activity's handler and
 * decrementing the shared countdown field. Starting from 60, it shows 60 down to 0, which is 61
 * ticks. It then resets the field to 60 and re-enables the button.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

/**
 * 倒数计时任务
 */
class CountdownTask implements Runnable {

	final RetrievePasswordActivity activity;

	CountdownTask(RetrievePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.countdown >= 0) {
			activity.sendAuthButton.setText(activity.countdown + "秒后重新发送");
			activity.countdown--;
			activity.handler.postDelayed(this, 1000);
		} else {
			activity.countdown = 60;
			activity.sendAuthButton.setEnabled(true);
			activity.sendAuthButton.setText("重新发送");
		}
	}
}
