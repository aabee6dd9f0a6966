/*
 * Binds tasks that are still downloading: each row shows a title, a progress bar, a "downloaded
 * k/total k-status" line, and a button whose text depends on the task status. In select mode the
 * checkbox shows the state kept in selectedStates, and CachingCheckListener writes changes back.
 * The button hands the current task to CachingButtonClickListener, which pauses it or enqueues it.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.util.Logger2;

import java.util.List;

public class CachingAdapter extends BaseItemAdapter<DownloadTask>{

	public CachingAdapter(Context context, List<DownloadTask> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadTask task = getItem(position);
		CachingViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_caching_item, parent, false);
			holder = new CachingViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_textview);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			holder.progressText = (TextView) convertView.findViewById(R.id.progress_textview);
			holder.statusButton = (Button) convertView.findViewById(R.id.status_btn);
			convertView.setTag(holder);
		}
		holder = (CachingViewHolder) convertView.getTag();
		
		holder.title.setText(task.getTitle());
		
		int progress;
		// Multiplying before dividing keeps integer division from rounding to 0. For example,
		// 512000 of 2048000 gives 51200000 / 2048000 = 25. A total of 0 or less shows 0 and avoids
		// dividing by zero.
		if(task.getTotalSize() > 0) progress = (int) ((task.getDownloadedSize() * 100) / task.getTotalSize());
		else progress = 0;
		holder.progressBar.setProgress(progress);
		
		// The checkbox is looked up on every bind and is not cached when the row is created.
		holder.checkBox = (CheckBox)convertView.findViewById(R.id.delete_checkbox);
		// the recycled view still carries the listener of its previous position
		holder.checkBox.setOnCheckedChangeListener(null);
		if(selectMode){
			holder.checkBox.setVisibility(View.VISIBLE);
			if(selectedStates.get(position)>0){
				holder.checkBox.setChecked(true);
			}
			else
			{
				holder.checkBox.setChecked(false);
			}
		}
		else
		{
			holder.checkBox.setVisibility(View.GONE);
		}
		// Attached after setChecked, so restoring the saved state does not record a change.
		holder.checkBox.setOnCheckedChangeListener(new CachingCheckListener(this, position));
		
		String buttonText = "";
		String statusText = "";
		
		// status must not be null, because equals is called on it.
		String status = task.getStatus();
		// An error shows the start button with the failure text. Any status not listed, such as
		// "status_complete", leaves both texts empty.
		if(status.equals("status_start")){
			buttonText = "暂停";
			statusText = "正在缓存";
		}else if(status.equals("status_error")){
			buttonText = "开始";
			statusText = "缓存失败";
		}else if(status.equals("status_idle")){
			buttonText = "开始";
			statusText = "等待中";
		}else if(status.equals("status_pause")){
			buttonText = "开始";
			statusText = "已经暂停";
		}
		
		// Sizes are divided by 1000 with integer division, so 512000 of 2048000 while started
		// reads "512k/2048k-正在缓存".
		String kb = String.valueOf(task.getDownloadedSize()/1000)+"k/"+String.valueOf(task.getTotalSize()/1000)+"k-"+statusText;
		Logger2.error("CacheDebug", "getView : "+kb);
		holder.progressText.setText(kb);
		holder.statusButton.setText(buttonText);
		
		// A new listener is made on every bind, so a recycled button always acts on the task now
		// shown.
		holder.statusButton.setOnClickListener(new CachingButtonClickListener(this, task));
		
		return convertView;
	}
	
	/**
	 * Returns -1 when the task is absent, and the first match when equal tasks repeat.
	 */
	public int getPosition(DownloadTask task){
		return items.indexOf(task);
	}
	
	class CachingViewHolder{
		TextView title;
		ProgressBar progressBar;
		TextView progressText;
		Button statusButton;
		CheckBox checkBox;
	}

}
