/* Stand-in for android-wheel's OnWheelScrollListener: hears when the wheel starts and finishes scrolling. */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
