package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.user.Activities;

public class JoinActivityAdapter extends BaseItemAdapter<Activities>{
	int highlightPosition = -1;
	
	static class JoinViewHolder{
		private TextView titleText;
		private TextView timeText;
		private TextView accountText;
		private TextView overText;
		private TextView arrowText;
	}
	
	public JoinActivityAdapter(Context context){
		super(context);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		JoinViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activities_favor_item,parent,false);
			viewHolder = new JoinViewHolder();
			viewHolder.titleText = (TextView)convertView.findViewById(R.id.title_tv);
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.time_tv);
			viewHolder.accountText = (TextView)convertView.findViewById(R.id.account_tv);
			viewHolder.overText = (TextView)convertView.findViewById(R.id.over_tv);
			viewHolder.arrowText = (TextView)convertView.findViewById(R.id.arrow_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (JoinViewHolder)convertView.getTag();
		}
		
		Activities activity = getItem(position);
		viewHolder.overText.setVisibility(View.INVISIBLE);
		viewHolder.titleText.setText(activity.getTitle());
		
		String statusString = statusText(activity);
		viewHolder.timeText.setText(statusString);
		viewHolder.accountText.setText(activity.getApply_count() + "人正在参与");
		
		if(activity.getIs_read() == 1){
			viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}else{
			Drawable drawable = context.getResources().getDrawable(R.drawable.studio_voice_unread);
			viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
		}
		return convertView;
	}
	
	public void setHighlightPosition(int position){
		this.highlightPosition = position;
		this.notifyDataSetChanged();
	}
	
	private String statusText(Activities activity){
		String statusString;
		switch(activity.getStatus_type()){
		case 1:
			statusString = activity.getTime_diff() + "天后活动即将开始";
			break;
		case 2:
			statusString = "活动结束";
			break;
		case 3:
			statusString = "活动进行中 ";
			break;
		default:
			statusString = "长期活动";
			break;
		}
		return statusString;
	}
}
