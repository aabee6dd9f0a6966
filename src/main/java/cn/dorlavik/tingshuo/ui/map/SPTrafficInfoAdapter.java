package cn.dorlavik.tingshuo.ui.map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The traffic report the route kit gives for the route (a text), for the map's gallery: one
 * page per line of the report.
 */
public class SPTrafficInfoAdapter extends BaseAdapter {

	private Activity parent;
	private String[] lines = new String[0];

	/**
	 * @return this adapter, for a chained call
	 */
	public SPTrafficInfoAdapter setParent(Activity parent) {
		this.parent = parent;
		return this;
	}

	public void setTrafficInfo(String info) {
		lines = info == null || info.length() == 0 ? new String[0] : info.split("\n");
	}

	@Override
	public int getCount() {
		return lines.length;
	}

	@Override
	public String getItem(int position) {
		return lines[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent);
		text.setText(lines[position]);
		return text;
	}
}
