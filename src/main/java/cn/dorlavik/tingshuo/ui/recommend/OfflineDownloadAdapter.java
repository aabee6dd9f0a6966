/*
 * Shows media titles with a checkbox-style image and keeps the caller's set of selected titles in
 * step with taps. The set passed to the constructor is changed in place, so its owner sees each
 * selection at once. Each tap also sends a broadcast and rebinds the list, so the checkboxes
 * redraw from the set. Items are keyed by title, so items that share a title are selected and
 * cleared together.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.info.JsonMyOffDownLoadInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.ui.widget.FollowImage;

import java.util.List;
import java.util.Set;

/**
 * OfflineDownloadAdapter 是加载所有媒体以及选择显示的适配器对象
 *
 */

public class OfflineDownloadAdapter extends BaseAdapter implements FollowImage.OnImageViewClickListener {

    private Context mContext;
    /**
     * 媒体数据链表
     */
    private List<JsonStationTimelineItemInfo> mData;
    
    /**
     * 已选媒体标题集合
     */
    private Set<String> mSelectSet;
    List<JsonMyOffDownLoadInfo> dao_info;
    ViewHolder viewHolder ;
    boolean isCheck;
    JsonStationTimelineItemInfo item;

    public OfflineDownloadAdapter(Context context, List<JsonStationTimelineItemInfo> data, Set<String> selectSet,List<JsonMyOffDownLoadInfo> dao) {
        mContext = context;
        mData = data;
        mSelectSet = selectSet;
        dao_info=dao;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public JsonStationTimelineItemInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /*
     * get view
     */
	public View getView(int position, View convertView, ViewGroup parent) {
		// item and isCheck are fields overwritten on each bind and only hold the row being drawn.
		item = mData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.offline_download_layout_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.offline_download_layout_item_title);
			viewHolder.checkBoxImage = (FollowImage) convertView
					.findViewById(R.id.checkbox_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows get their images, position tag and listener again, and the checked state
		// is rebuilt from set membership rather than kept on the view.
		viewHolder.checkBoxImage.setImageResource(
				R.drawable.btn_checkbox_selected, R.drawable.btn_checkbox);
		viewHolder.checkBoxImage.setTag(position);
		viewHolder.checkBoxImage.OnImageViewClickListener(this);
		JsonStationTimelineItemInfo info = mData.get(position);
		viewHolder.title.setText(item.getTitle());
		/**
		 * set follow status
		 */
		if (mSelectSet.contains(item.getTitle())) {
			isCheck = true;
		} else {
			isCheck = false;
		}
		viewHolder.checkBoxImage.setFollow(isCheck);

			

		return convertView;
	}

	private final class ViewHolder { 
		TextView title; //媒体标题
		FollowImage checkBoxImage;
	}

	/*
	 * 处理离线下载点击事件
	 */
	@Override
	public void OnImageViewClick(View v, boolean isOpen) {
		// The tag is the row position from getView. Checking adds the title and sends the
		// is_all_true action; unchecking removes it and sends the all_offline_download action.
		// Adding a title already present, or removing one that is absent, leaves the set
		// unchanged, but the broadcast is still sent.
		int index = (Integer) v.getTag();
		JsonStationTimelineItemInfo itemtmp = mData.get(index);
		/**
		 * 将离线下载媒体添加到链表
		 */
		if (isOpen) {
			mSelectSet.add(itemtmp.getTitle());
			Intent intent = new Intent(
					"cn.dorlavik.tingshuo.action.is_all_true");
			mContext.sendBroadcast(intent);
		} else {
			mSelectSet.remove(itemtmp.getTitle());
			Intent intent = new Intent(
					"cn.dorlavik.tingshuo.action.all_offline_download");
			mContext.sendBroadcast(intent);
		}
		notifyDataSetChanged();

	}
	
   
    
}
