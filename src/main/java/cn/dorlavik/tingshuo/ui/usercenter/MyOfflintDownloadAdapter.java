/*
 * Adapts the album list built by MyOfflintDownloadActivity to an ExpandableListView, with albums
 * as groups and their medias as children. Rows are recycled through view holders stored in the
 * view tags. A child whose url matches the player's current url is drawn red.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.ui.usercenter.MyOfflintDownloadActivity.AlbumBean;
import cn.dorlavik.tingshuo.ui.usercenter.MyOfflintDownloadActivity.MediaBean;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;

import java.util.List;

public class MyOfflintDownloadAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * This is the caller's list itself, so changes there appear after notifyDataSetChanged. The
	 * one-argument constructor leaves it null.
	 */
	private List<AlbumBean> mAlbums;
	
	public class ChildViewHolder{
		public TextView title;
	}
	
	public class GroupViewHolder{
		ImageView logo;
		public TextView name;
	}
	
	public MyOfflintDownloadAdapter(Context context) {
		mContext = context;
	}
	
	public MyOfflintDownloadAdapter(Context context, List<AlbumBean> albums) {
		mContext = context;
		mAlbums = albums;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as zero groups. The other methods index into it directly.
		return mAlbums!=null?mAlbums.size():0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mAlbums.get(groupPosition).medias.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mAlbums.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mAlbums.get(groupPosition).medias.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so they shift when mAlbums changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View v, ViewGroup parent) {
		AlbumBean album = mAlbums.get(groupPosition);
		GroupViewHolder holder;
		// A recycled row already carries its holder in its tag, so inflation and view lookups
		// happen only for new rows.
		if(v==null){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.my_offlinedownload_item, null);
			holder = new GroupViewHolder();
			holder.logo = (ImageView) v.findViewById(R.id.logo_img);
			holder.name=(TextView) v.findViewById(R.id.singer_text);
			v.setTag(holder);
		}else{
			holder = (GroupViewHolder) v.getTag();
		}
		// The image loaded into the logo view is the album banner, not album.logo.
		TSApplication.asyncLoadImage(album.banner, holder.logo);
		holder.name.setText(album.name);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View v, ViewGroup parent) {
		ChildViewHolder holder;
		MediaBean media =  mAlbums.get(groupPosition).medias.get(childPosition);
		if(v==null){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.my_offlinedownload_child_item, null);
			holder = new ChildViewHolder();
			holder.title = (TextView) v.findViewById(R.id.media_title);
			v.setTag(holder);
		}else{
			holder = (ChildViewHolder) v.getTag();
		}
		holder.title.setText(media.title);
		// Both colours are set every time because a recycled row may still carry red from an
		// earlier track.
		if(media.url.equals(AppPlayerConfig.getPlayerUrl())){
			
			holder.title.setTextColor(Color.RED);
		}else{
			holder.title.setTextColor(Color.BLACK);
		}
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must return true for the activity's child click listener to be called.
		return true;
	}

}
