/* Stand-in for android-wheel's OnWheelScrollListener (called by its shrunk names): a = scrolling started, b = scrolling finished. */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void a(WheelView wheel);

	void b(WheelView wheel);
}
