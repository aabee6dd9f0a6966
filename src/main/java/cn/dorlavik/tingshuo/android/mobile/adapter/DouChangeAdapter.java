/*
 * Renders DouChange records as list rows with a title, a description, a time and a signed amount.
 * getView inflates a row only when no recycled view is given and stores a ViewHolder in the view's
 * tag. It then reads the holder back from the tag in every case, so new and recycled rows share
 * one binding path.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.user.DouChange;

public class DouChangeAdapter extends BaseItemAdapter<DouChange> {

	public DouChangeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false gives the row its layout params
			// from the list without adding it to the parent, since the list adds the row itself.
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.layout_dou_change_item, parent, false);
			final ViewHolder holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.description = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.addTime = (TextView) convertView
					.findViewById(R.id.tv_addTime);
			holder.dou = (TextView) convertView.findViewById(R.id.tv_dou);

			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();

		final DouChange douchange = getItem(position);

		holder.title.setText(douchange.getTitle());
		// Only the "-" and "+" tags set the amount text, which is the tag followed by the amount,
		// so "-" and 5 give "-5"; "-" is drawn in red and "+" in green.
		if (douchange.getTag().equals("-")) {
			holder.dou.setText(douchange.getTag() + douchange.getDou());
			holder.dou.setTextColor(context.getResources().getColor(
					R.color.red));
		} else if (douchange.getTag().equals("+")) {
			holder.dou.setText(douchange.getTag() + douchange.getDou());
			holder.dou.setTextColor(context.getResources().getColor(
					R.color.green));
		}
		holder.addTime.setText(douchange.getAddtime());
		holder.description.setText(douchange.getDescription());
		return convertView;
	}

	class ViewHolder {
		TextView description;
		TextView title;
		TextView addTime;
		TextView dou;
	}

}
