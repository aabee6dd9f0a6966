/*
 * Turns the fragment's station list into rows, each showing the station text, with the playing
 * entry in red. Row views are reused: a ViewHolder stored as the view's tag keeps the looked-up
 * children and the text's original colours. The adapter keeps the caller's list by reference, so
 * the owner's in-place changes plus notifyDataSetChanged are enough to refresh it.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.info.JsonRadioFmInfo;

import java.util.List;

public class FmLocalListAdapter extends BaseAdapter {
	static class ViewHolder {
		ImageView logo;
		TextView text;
		/**
		 * Captured once when the row is inflated, before any red is applied, so a reused row can
		 * be set back to its original colours.
		 */
		ColorStateList defaultTextColors;
	}

	private Context mContext;
	private List<JsonRadioFmInfo> fmlocals;
	private LayoutInflater mInflater;

	public FmLocalListAdapter(Context context, List<JsonRadioFmInfo> data) {
		mContext = context;
		fmlocals = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fmlocals.size();
	}

	@Override
	public JsonRadioFmInfo getItem(int position) {
		return fmlocals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id changes whenever the list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fmlocal_list_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.title_text);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo_img);
			holder.defaultTextColors = holder.text.getTextColors();
			convertView.setTag(holder);
		} else {
			// A reused row arrives with its holder already attached by the branch above.
			holder = (ViewHolder) convertView.getTag();
		}

		TSApplication.asyncLoadImage("", holder.logo);

		JsonRadioFmInfo info = fmlocals.get(position);
		holder.text.setText(info.getFmText());
		
		// 如果是当前播放的text，颜色变为红色
		if(info.getPlaying()){
			holder.text.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			// Needed because a reused row may still be red from the station it showed before.
			holder.text.setTextColor(holder.defaultTextColors);
		}

		return convertView;
	}
}
