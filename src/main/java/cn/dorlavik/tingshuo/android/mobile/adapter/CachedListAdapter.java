/*
 * Binds downloaded tasks: each row shows a title, a description, and a cover that shows the stop
 * image for the task whose url equals playingUrl and the play image for every other task. In
 * select mode the checkbox is shown, its check state comes from selectedStates,
 * CachedCheckListener writes changes back, and the playing icon is hidden. Outside select mode the
 * checkbox is gone and the playing icon marks the playing task. setPlayingUrl changes which row is
 * marked.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;

import java.util.List;

public class CachedListAdapter extends BaseItemAdapter<DownloadTask>{
	
	/**
	 * Null until setPlayingUrl is called, and no row matches then, because equals(null) is false.
	 */
	String playingUrl;

	public CachedListAdapter(Context context, List<DownloadTask> items) {
		super(context, items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadTask task = getItem(position);
		CachedViewHolder holder;
		if(convertView == null){
			// The view is inflated against the parent without being attached, so its layout params
			// come from the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_cached_item, parent, false);
			holder = new CachedViewHolder();
			holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_playing);
			holder.title = (TextView) convertView.findViewById(R.id.title_textview);
			holder.description = (TextView) convertView.findViewById(R.id.description_textview);
			holder.cover = (ImageView) convertView.findViewById(R.id.play_btn);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.delete_checkbox);
			convertView.setTag(holder);
		}
		// The holder is read from the tag in both cases, including right after it was stored.
		holder = (CachedViewHolder) convertView.getTag();
		
		holder.title.setText(task.getTitle());
		holder.description.setText(task.getDescription());
		
		// the recycled view still carries the listener of its previous position
		holder.checkBox.setOnCheckedChangeListener(null);
		// delete selected logic
		if(selectMode)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
			// Selection is keyed by position, not by task, so a check mark stays with its index if
			// the list changes.
			if(selectedStates.get(position)>0)
			{
				holder.checkBox.setChecked(true);
			}
			else
			{
				holder.checkBox.setChecked(false);
			}
			// 隐藏播放图标
			holder.playingIcon.setVisibility(View.INVISIBLE);
		}
		else
		{
			// check gone
			holder.checkBox.setVisibility(View.GONE);
			
			// Each task's url must not be null, because equals is called on it.
			if(task.getUrl().equals(playingUrl))
			{
				holder.playingIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.playingIcon.setVisibility(View.INVISIBLE);
			}
		}
		// The listener is attached only after setChecked, so restoring the saved state does not
		// write back into selectedStates.
		holder.checkBox.setOnCheckedChangeListener(new CachedCheckListener(this, position));
		
		// This is set in both modes, so the playing task keeps the stop image even while
		// selecting.
		if(task.getUrl().equals(playingUrl)){
			holder.cover.setImageResource(R.drawable.btn_cache_stop);
		}else{
			holder.cover.setImageResource(R.drawable.btn_cache_play);
		}
		
		return convertView;
	}
	
	/**
	 * Returns -1 when the task is absent and the first index when equal tasks repeat, because
	 * indexOf uses equals.
	 */
	public int getPosition(DownloadTask task){
		return items.indexOf(task);
	}
	
	/**
	 * Refreshes every row, so the old playing row and the new one are both redrawn.
	 */
	public void setPlayingUrl(String url){
		this.playingUrl = url;
		notifyDataSetChanged();
	}
	
	class CachedViewHolder{
		TextView title;
		TextView description;
		ImageView cover;
		CheckBox checkBox;
		ImageView playingIcon;
	}

}
