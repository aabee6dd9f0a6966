/* Stand-in for android-wheel's WheelView: draws five rows of its adapter around the current item; a vertical drag moves the current item; the scroll listeners hear the start and the finish of each drag and of each change made by setCurrentItem. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends View {
	/**
	 * Fixed at five rows; the library also defaults to five but can change the count with
	 * setVisibleItems.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint linePaint = new Paint();
	private final int touchSlop;
	private final int defaultItemHeight;
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private float downY;
	private boolean dragging;
	private int dragOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		defaultItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(1);
	}

	/** Sets the adapter; the current item index is kept. */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		// Takes only an AbstractWheelTextAdapter and registers no data observer, unlike the
		// library, which takes a WheelViewAdapter and observes its data.
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	/** Adds a scroll listener. */
	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	/** Sets the current item; an index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		// Without animation, the library's setCurrentItem tells only its changing listeners, which
		// this stub lacks; here the scroll listeners hear a start and a finish instead.
		notifyStarted();
		currentItem = index;
		invalidate();
		notifyFinished();
	}

	/** The current item index. */
	public int getCurrentItem() {
		return currentItem;
	}

	private void notifyStarted() {
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
			l.onScrollingStarted(this);
		}
	}

	private void notifyFinished() {
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
			l.onScrollingFinished(this);
		}
	}

	private int itemHeight() {
		int h = getHeight() / VISIBLE_ITEMS;
		return h > 0 ? h : defaultItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int itemHeight = defaultItemHeight;
		if (adapter != null) {
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				View row = adapter.getItem(i, null, null);
				row.measure(unspecified, unspecified);
				width = Math.max(width, row.getMeasuredWidth());
				itemHeight = Math.max(itemHeight, row.getMeasuredHeight());
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = itemHeight();
		int width = getWidth();
		int centerTop = (getHeight() - itemHeight) / 2;
		if (adapter != null) {
			int shift = dragOffset / itemHeight;
			int rest = dragOffset % itemHeight;
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem - shift + i;
				View row = adapter.getItem(index, null, null);
				if (row == null) {
					continue;
				}
				row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				row.layout(0, 0, width, itemHeight);
				canvas.save();
				canvas.translate(0, centerTop + i * itemHeight + rest);
				row.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragging = false;
			dragOffset = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - downY);
			if (!dragging && Math.abs(dy) > touchSlop) {
				dragging = true;
				notifyStarted();
			}
			if (dragging) {
				// The drag may not move the wheel past its first or last item.
				int itemHeight = itemHeight();
				int max = currentItem * itemHeight;
				int min = (currentItem - adapter.getItemsCount() + 1) * itemHeight;
				dragOffset = Math.max(min, Math.min(max, dy));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The library flings and then glides to the nearest item before its finish call; here
			// release snaps at once by rounding, so a drag of 1.6 rows moves the current item by
			// two.
			if (dragging) {
				int itemHeight = itemHeight();
				int moved = Math.round((float) dragOffset / itemHeight);
				currentItem = currentItem - moved;
				dragging = false;
				dragOffset = 0;
				invalidate();
				notifyFinished();
			}
			return true;
		default:
			return true;
		}
	}
}
