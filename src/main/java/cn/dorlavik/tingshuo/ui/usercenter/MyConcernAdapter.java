/*
 * Binds followed items to rows that show a logo and a name. Images load asynchronously through
 * TSApplication, with a default cover when no image URL is usable. Data comes either from the
 * constructor or later from setData, which the caller follows with notifyDataSetChanged.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.info.JsonMyConcernListInfo;

import java.util.List;

public class MyConcernAdapter extends BaseAdapter {


	private Context mContext;
	private List<JsonMyConcernListInfo> mData;
	/**
	 * 默认栏目图片
	 */
	private Drawable mDefultDrawable = null;


	/**
	 * Leaves mData null, so getCount reports zero until setData is called.
	 */
	public MyConcernAdapter(Context context) {	
		mContext = context;
		mDefultDrawable = mContext.getResources().getDrawable(R.drawable.icon_defaultcover);
	}
	
	public MyConcernAdapter(Context context, List<JsonMyConcernListInfo> data) {
		mContext = context;
		mData = data;

		mDefultDrawable = mContext.getResources().getDrawable(
				R.drawable.icon_defaultcover);
		
	}
	public void setData(List<JsonMyConcernListInfo> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		
		return mData == null ? 0 : mData.size();
	}

	@Override
	public JsonMyConcernListInfo getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	public class ViewHolder {
		public TextView title;
		ImageView logo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_concern_layout_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JsonMyConcernListInfo item = mData.get(position);
		// The logo is used by default, but a non-empty banner replaces it for the "Store" type;
		// for example, a Store with both set shows the banner, any other type with both set shows
		// the logo, and an item with neither falls back to mDefultDrawable.
		String logoUrl = null;

		if (!TextUtils.isEmpty(item.getLogo())) {
			logoUrl =item.getLogo();
		}

		if (!TextUtils.isEmpty(item.getBinner())
				&& item.getFollowing_type().equals("Store")) {
			logoUrl = item.getBinner();

		}

		
			// 显示缩略图
			holder.logo.setImageDrawable(null);
			if (logoUrl != null&&!"".equals(logoUrl)) {
				TSApplication.asyncLoadImage(logoUrl, holder.logo);
			} else {
				holder.logo.setImageDrawable(mDefultDrawable);
			}

		// 显示标题
		if (item.getName() != null) {
			// When the name is null, the title keeps whatever text the recycled row already had.
			holder.title.setText(item.getName());
		}

		return convertView;
	}

}
