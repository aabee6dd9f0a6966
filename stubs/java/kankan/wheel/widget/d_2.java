/* Stand-in for android-wheel's second wheel listener (called by its shrunk name d_2): a = scrolling started, b = scrolling finished, the same calls as OnWheelScrollListener. */
package kankan.wheel.widget;

public interface d_2 {
	void a(WheelView wheel);

	void b(WheelView wheel);
}
