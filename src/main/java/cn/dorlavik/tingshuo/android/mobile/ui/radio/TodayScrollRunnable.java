/*
 * Smoothly scrolls the today list to the position fixed at construction. As a Runnable it can be
 * posted and run later.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

class TodayScrollRunnable implements Runnable {
	
	final RadioProgramActivity activity;
	
	private final int position;

	TodayScrollRunnable(RadioProgramActivity activity,int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.todayListView.smoothScrollToPosition(position);
	}
}
