/*
 * Binds each studio activity row: the title, a collected or not-collected icon, and a sign-up
 * count that is hidden when total_num is "0". Each bind creates fresh click listeners for the
 * row's current item. A tap on the collect area goes to the listener set by setListener, and a tap
 * on the row opens the detail screen through context2. updateCollectState changes is_collect in
 * the data and refreshes the list, so the next getView redraws the icon.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.widget.MarqueeText;

/**
 * 
 * 工作室内活动列表的adapter
 */
public class ActivityAdapter extends BaseItemAdapter<TsActivity> {
	
	/**
	 * ActivityDetailClickListener reads this context to build the detail intent and calls
	 * startActivity on it.
	 */
	Context context2;
	Downloader downloader = null;
	/**
	 * Stays null until setListener is called, and taps on the collect area are ignored while it is
	 * null.
	 */
	OnActivityClickListener listener;

	boolean collectedOnly = false;
	
	public ActivityAdapter(Context context) {
		super(context);
		context2 = context;
		downloader = new Downloader();
	}

	
	/**
	 * This holder is a field, not a local, but every getView call assigns it before reading it, so
	 * a row never uses another row's holder.
	 */
	ActivityViewHolder holder = null;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated once and its child views are cached in the tag, so recycled
		// views skip findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.studio_activity_listview_item, null);
			holder = new ActivityViewHolder();
			holder.title = (MarqueeText) convertView.findViewById(R.id.activity_title);
			holder.number = (TextView) convertView.findViewById(R.id.studio_activity_number);
			holder.collectionImage = (ImageView) convertView.findViewById(R.id.collection_image);
			holder.collectionLayout = (RelativeLayout) convertView.findViewById(R.id.collection_layout);
			holder.activityLayout = (RelativeLayout) convertView.findViewById(R.id.relative_activity);
			convertView.setTag(holder);
		}else{
			holder = (ActivityViewHolder) convertView.getTag();
		}
		
		TsActivity tsActivity = getItem(position);
		
		// Only the exact value 1 counts as collected, so 0 or any other value shows the
		// not-collected icon.
		if(tsActivity.getIs_collect() == 1){
			holder.collectionImage.setImageResource(R.drawable.collection);
		}else{
			holder.collectionImage.setImageResource(R.drawable.not_collection);
		}
		
		holder.title.setText(tsActivity.getTitle());
		
		// 判断报名的人数是否为0， 如果为0， 则把报名人数的TextView设置为View.Gone
		if(tsActivity.getTotal_num().equals("0"))
		{
			holder.number.setVisibility(View.GONE);
		}
		else
		{
			// VISIBLE must be set again because a recycled view may have been hidden by a
			// zero-count row. For example, "12" shows "12人报名". total_num must not be null, because
			// equals is called on it.
			holder.number.setVisibility(View.VISIBLE);
			holder.number.setText(tsActivity.getTotal_num() + "人报名");
		}
		
		// 点击收藏
		holder.collectionLayout.setOnClickListener(new ActivityCollectClickListener(this, tsActivity));
		
		//点击进入活动详情
		holder.activityLayout.setOnClickListener(new ActivityDetailClickListener(this, tsActivity));
		
		return convertView;
	}
	
	/**
	 * Replaces any earlier listener, and passing null turns collect taps off again.
	 */
	public void setListener(OnActivityClickListener listener){
		this.listener = listener;
	}
	
	
	/**
	 * ActivityCollectClickListener calls this with the TsActivity bound to the tapped row.
	 */
	public interface OnActivityClickListener{
		void onActivityClick(TsActivity activity);
	}

	/**
	 * 
	 * 更新数据集中的收藏状态
	 *
	 * @param id
	 * @param isCollect
	 */
	public void updateCollectState(String id, boolean isCollect){
		// Scans the items in order and stops at the first id match, so only the first of several
		// items with the same id is changed. Each item's id must not be null.
		for(TsActivity activity : items){
			if(activity.getId().equals(id)){
				if(isCollect){
					activity.setIs_collect(1);
				}else{
					activity.setIs_collect(0);
				}
				break;
			}
		}
		// Refreshes even when no id matched, in which case the data is unchanged.
		notifyDataSetChanged();
	}
	
	static class ActivityViewHolder{
		MarqueeText title;
		TextView number;
		ImageView collectionImage;
		RelativeLayout collectionLayout;
		RelativeLayout activityLayout;
	}

}
