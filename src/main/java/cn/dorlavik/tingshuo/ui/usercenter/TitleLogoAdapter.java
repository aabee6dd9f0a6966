package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

import java.util.List;

/**
 * The rows of the personal page's lists (my_concern_layout_item): a title and a logo, which each
 * list fills from its own items in bind.
 */
public abstract class TitleLogoAdapter<T> extends BaseAdapter {

	private final Context mContext;
	private final List<T> mData;

	/**
	 * @param data kept, not copied: the screen refills it and calls notifyDataSetChanged
	 */
	protected TitleLogoAdapter(Context context, List<T> data) {
		mContext = context;
		mData = data;
	}

	protected abstract void bind(T item, TextView title, ImageView logo);

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_concern_layout_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bind(mData.get(position), holder.title, holder.logo);
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		ImageView logo;
	}
}
