/* Stand-in for android-wheel's AbstractWheelTextAdapter (called by its shrunk names): a() item count, a(int) item text, a(TextView) styles a row, a(int, View, ViewGroup) the row view. */
package kankan.wheel.widget.a;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class b_2 {
	private final Context context;

	public b_2(Context context) {
		this.context = context;
	}

	/** Number of items. */
	public abstract int a();

	/** Text of the item at index. */
	protected abstract CharSequence a(int index);

	/** Styles a row before it is shown. */
	protected void a(TextView view) {
		view.setTextColor(0xFF585858);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	/** The row view for index, reusing convertView when it is a TextView; null when out of range. */
	public View a(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= a()) {
			return null;
		}
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		CharSequence text = a(index);
		view.setText(text == null ? "" : text);
		a(view);
		return view;
	}
}
