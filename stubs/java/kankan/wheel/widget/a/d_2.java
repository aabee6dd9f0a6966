/* Stand-in for android-wheel's ListWheelAdapter (called by its shrunk name d_2): a text adapter over a list, showing each item's toString(). */
package kankan.wheel.widget.a;

import android.content.Context;

import java.util.List;

public class d_2<T> extends b_2 {
	private final List<T> items;

	public d_2(Context context, List<T> items) {
		super(context);
		this.items = items;
	}

	@Override
	public int a() {
		return items.size();
	}

	@Override
	protected CharSequence a(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		T item = items.get(index);
		if (item instanceof CharSequence) {
			return (CharSequence) item;
		}
		return item.toString();
	}
}
