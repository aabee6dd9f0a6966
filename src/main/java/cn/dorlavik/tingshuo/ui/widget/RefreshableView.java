package cn.dorlavik.tingshuo.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh around a list: the list is the child of this layout (after the header it
 * adds). Pulling the list down from its top shows the header; letting go far enough calls the
 * listener's onRefresh on a background thread, and the header stays until finishRefreshing.
 * The time of the last refresh is kept per id and shown in the header.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	public interface PullToRefreshListener {
		/** Runs on a background thread; ends with a call to finishRefreshing. */
		void onRefresh();
	}

	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;

	private final TextView header;
	private final SharedPreferences prefs;
	private PullToRefreshListener listener;
	private int id;
	private int headerHeight;
	private boolean laidOut;
	private AbsListView listView;
	private int status = STATUS_REFRESH_FINISHED;
	private float yDown;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		prefs = context.getSharedPreferences("refreshable_view", Context.MODE_PRIVATE);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		header.setPadding(0, pad, 0, pad);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param id tells the screens apart for the time of the last refresh
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
		this.id = id;
	}

	/**
	 * Hides the header again; may be called from any thread.
	 */
	public void finishRefreshing() {
		post(new Runnable() {
			@Override
			public void run() {
				if (status == STATUS_REFRESHING) {
					prefs.edit().putLong("updated_at" + id, System.currentTimeMillis()).commit();
				}
				status = STATUS_REFRESH_FINISHED;
				if (laidOut) {
					setHeaderTop(-headerHeight);
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && !laidOut) {
			laidOut = true;
			headerHeight = header.getHeight();
			setHeaderTop(-headerHeight);
			if (getChildCount() > 1 && getChildAt(1) instanceof AbsListView) {
				listView = (AbsListView) getChildAt(1);
				listView.setOnTouchListener(this);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!isListAtTop()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getRawY() - yDown);
			int top = ((LayoutParams) header.getLayoutParams()).topMargin;
			if (distance <= 0 && top <= -headerHeight) {
				return false;
			}
			if (status != STATUS_REFRESHING) {
				status = top > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
				setHeaderTop(distance / 2 - headerHeight);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		default:
			if (status == STATUS_RELEASE_TO_REFRESH) {
				startRefreshing();
			} else if (status == STATUS_PULL_TO_REFRESH) {
				status = STATUS_REFRESH_FINISHED;
				setHeaderTop(-headerHeight);
			}
			break;
		}
		return status == STATUS_PULL_TO_REFRESH || status == STATUS_RELEASE_TO_REFRESH;
	}

	private void startRefreshing() {
		status = STATUS_REFRESHING;
		setHeaderTop(0);
		if (listener != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					listener.onRefresh();
				}
			}).start();
		}
	}

	private boolean isListAtTop() {
		if (listView == null) {
			return false;
		}
		View first = listView.getChildAt(0);
		return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	private void setHeaderTop(int top) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = top;
		header.setLayoutParams(lp);
		String text;
		if (status == STATUS_REFRESHING) {
			text = "正在刷新...";
		} else if (status == STATUS_RELEASE_TO_REFRESH) {
			text = "释放立即刷新";
		} else {
			text = "下拉可以刷新";
		}
		long updatedAt = prefs.getLong("updated_at" + id, 0L);
		if (updatedAt > 0) {
			text += "\n上次更新于 " + DateFormat.format("MM-dd kk:mm", updatedAt);
		}
		header.setText(text);
	}
}
