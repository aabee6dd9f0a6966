/* Stand-in for android-wheel's AbstractWheelTextAdapter: item count, item text, the styling of a row and the row view. */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
	private final Context context;

	public AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Number of items. */
	public abstract int getItemsCount();

	/** Text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	/** Styles a row before it is shown. */
	protected void configureTextView(TextView view) {
		view.setTextColor(0xFF585858);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	/** The row view for index, reusing convertView when it is a TextView; null when out of range. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		CharSequence text = getItemText(index);
		view.setText(text == null ? "" : text);
		configureTextView(view);
		return view;
	}
}
