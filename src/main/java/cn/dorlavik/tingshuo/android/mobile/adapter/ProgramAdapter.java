/*
 * Lists station programs, each row showing a name, a playing marker, a favourite icon and a
 * download icon. Binding a row also records which program is playing. A row is marked when the
 * player's current URL contains the program's media URL, or, for a completed download, the task's
 * local path. Taps on the icons go through FavorClickListener and DownloadClickListener, which
 * call back through the listeners set here.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadColumns;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.android.mobile.model.StationProgram;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

public class ProgramAdapter extends BaseItemAdapter<StationProgram> {
	
	OnFavorClickListener favorListener;
	OnDownloadClickListener downloadListener;
	/**
	 * These two fields are set only as a side effect of getView and are never cleared, so they
	 * hold the last matching row that was bound; playingPosition stays 0 until a match is found.
	 */
	StationProgram playingProgram;
	int playingPosition = 0;

	public ProgramAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_net_radio_program_item, parent, false);
			holder = new ProgramViewHolder();
			holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_program_playing);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_program_name);
			holder.favorIcon = (ImageView) convertView.findViewById(R.id.iv_program_favor);
			holder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_program_download);
			convertView.setTag(holder);
		}
	    else{
			holder = (ProgramViewHolder)convertView.getTag();
	    }
		
		final StationProgram program = getItem(position);
		// The marker is hidden first because a recycled row may still show it from the program it
		// displayed before.
		holder.playingIcon.setVisibility(View.INVISIBLE);
		SPMediaPlayer mediaPlayer = SPMediaPlayer.getInstance(TingshuoApplication.appContext);
		if(mediaPlayer != null){
			String currentUrl = mediaPlayer.getCurrentUrl();
			// This is a contains test rather than equality, so a current URL that carries extra
			// text around the media URL still matches.
			if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains(program.getMedia_url())){
				playingProgram = program;
				playingPosition = position;
				holder.playingIcon.setVisibility(View.VISIBLE);
			}
		}
		holder.nameView.setText(program.getTitle());
		// Only the value 1 counts as a favourite; any other value shows the plain icon.
		if(program.getIs_favorite() == 1){
			holder.favorIcon.setImageResource(R.drawable.btn_favor_yellow);
		}else{
			holder.favorIcon.setImageResource(R.drawable.btn_favor_normal_white_list);	
		}
		// A new listener is set on each bind so that a recycled icon reports this row's program
		// and not the one it showed before.
		holder.favorIcon.setOnClickListener(new FavorClickListener(this, program));
		DownloadManager manager = DownloadManager.getInstance(context);
		// Download tasks are looked up by media URL, and only a completed task changes the icon.
		DownloadTask task = manager.getTaskMap().get(program.getMedia_url());
		if(task != null && task.getStatus().equals(DownloadColumns.STATUS_COMPLETE)){
			holder.downloadIcon.setImageResource(R.drawable.btn_radio_cache_over);
			String url = SPMediaPlayer.getInstance(TingshuoApplication.appContext).getCurrentUrl();
			// A completed download also counts as playing when the current URL contains the task's
			// destination path.
			if (!TextUtils.isEmpty(url) && url.contains(task.getDestUrl())) {
				this.playingProgram = program;
				this.playingPosition = position;
				holder.playingIcon.setVisibility(View.VISIBLE);
			}
		}else{
			holder.downloadIcon.setImageResource(R.drawable.btn_radio_cache_normal);	
		}
		holder.downloadIcon.setOnClickListener(new DownloadClickListener(this, program));
		return convertView;
	}
	
	public StationProgram getPlayingProgram(){
		return playingProgram;
	}
	
	public int getPlayingPosition(){
		return playingPosition;
	}
	
	public static interface OnFavorClickListener{
		public void onFavorClick(StationProgram program);
	}
	
	public static interface OnDownloadClickListener{
		public void onDownloadClick(StationProgram program);
	}
	
	public void updateFavorite(String programId, boolean favorite){
		// The loop stops at the first program with this id; notifyDataSetChanged still runs and
		// redraws the list even when no id matched.
		for(StationProgram program : items){
			if(program.getProgram_id().equals(programId)){
				if(favorite){
					program.setIs_favorite(1);
				}else{
					program.setIs_favorite(0);
				}
				break;
			}
		}
		this.notifyDataSetChanged();
	}
	
	public void setFavorListener(OnFavorClickListener listener){
		this.favorListener = listener;
	}
	
	public void setDownloadListener(OnDownloadClickListener listener){
		this.downloadListener = listener;
	}
	
	static class ProgramViewHolder{
		private ImageView playingIcon;
		private TextView nameView;
		private ImageView favorIcon;
		private ImageView downloadIcon;
	}
}
