/*
 * Grid adapter for the personal center that pairs each title in name with the icon at the same
 * index in pics. getCount follows name, so pics must be at least as long. A flag set by isRed
 * shows a red dot on the item at position 6 only.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

	public class PersonalCenterAdapter extends BaseAdapter{
		private String[] name;
		private int[] pics;
		private Context mContext;
		private boolean isRecordRed;
		
		public PersonalCenterAdapter(Context _context, String[] _name, int[] _pics){
			mContext = _context;
			name = _name;
			pics = _pics;
		}
		
		@Override
		public int getCount() {
			return name == null ? 0 : name.length;
		}
		/**
		 * Only stores the flag; the dot changes when rows are next bound, for example after the
		 * caller calls notifyDataSetChanged.
		 */
		public void isRed(boolean is){
			this.isRecordRed = is;
		}
		@Override
		public String getItem(int item) {
			return name[item];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String title_name = name[position];
			int logo_pic = pics[position];
				ViewHolder viewHolder;
				if(convertView == null){
					convertView = LayoutInflater.from(mContext).inflate(R.layout.personalcentent_gridview_item, null);
					viewHolder = new ViewHolder();
					viewHolder.logo = (ImageView)convertView.findViewById(R.id.personal_gridview_image);
					viewHolder.title = (TextView)convertView.findViewById(R.id.personal_gridview_name);
					viewHolder.red = (ImageView)convertView.findViewById(R.id.red_dot_imgaeview);
					convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Visibility is set in both branches because recycled views keep the previous row's
			// dot state.
			if(isRecordRed && position == 6){
				viewHolder.red.setVisibility(View.VISIBLE);
			}else
				viewHolder.red.setVisibility(View.GONE);
			viewHolder.logo.setImageResource(logo_pic);
			viewHolder.title.setText(title_name);
			return convertView;
		}
		
		private final class ViewHolder {
			public ImageView logo;
			public TextView title;
			public ImageView red;
		}

	}
