/*
 * Shows TsActivity records as rows with a title, a time-status text and an optional participant
 * count. getView creates or recycles the row with a ViewHolder stored in the view's tag, then sets
 * the fields from the item at the given position.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;

public class TsActivityAdapter extends BaseItemAdapter<TsActivity> {

	public TsActivityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_fm_home_activity_item, parent, false);

			holder = new ViewHolder();
			holder.activityName = (TextView) convertView
					.findViewById(R.id.tv_activity_name);
			holder.timeStatus = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.userCount = (TextView) convertView
					.findViewById(R.id.tv_user_count);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TsActivity item = getItem(position);

		holder.activityName.setText(item.getTitle());
		holder.timeStatus.setText(item.getTime_status());
		// A total of exactly "0" hides the count, while any other value, such as "30", is shown
		// with the suffix appended. Visibility is reset on each bind because a recycled row may
		// still be hidden.
		if (item.getTotal_num().equals("0")) {
			holder.userCount.setVisibility(View.GONE);
		} else {
			StringBuilder tempStr = new StringBuilder();
			holder.userCount.setVisibility(View.VISIBLE);
			tempStr.append(item.getTotal_num()).append("人参与");
			holder.userCount.setText(tempStr.toString());
		}

		return convertView;
	}

	static class ViewHolder {
		private TextView activityName;
		private TextView timeStatus;
		private TextView userCount;
	}
}
