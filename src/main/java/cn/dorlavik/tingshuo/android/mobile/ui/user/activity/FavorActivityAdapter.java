package cn.dorlavik.tingshuo.android.mobile.ui.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.Activities;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

public class FavorActivityAdapter extends BaseItemAdapter<Activities>{
	private Downloader downloader = new Downloader();
	int highlightPosition = -1;
	
	static class FavorViewHolder{
		private RelativeLayout container;
		private TextView titleText;
		private TextView timeText;
		private TextView accountText;
		private TextView overText;
		private TextView arrowText;
		private TextView deleteButton;
	}
	
	class CancelFavorTask extends AsyncTask<Integer,Void,Integer>{
		private ProgressDialog progressDialog = new ProgressDialog(context);
		private Activities activity;
		private String message;
		
		public CancelFavorTask(Activities activity){
			this.activity = activity;
		}
		
		@Override
		protected void onPreExecute(){
			progressDialog.setMessage("正在删除活动...");
			progressDialog.show();
		}
		
		@Override
		protected Integer doInBackground(Integer... args){
			return cancelFavor(args);
		}
		
		@Override
		protected void onPostExecute(Integer result){
			showCancelResult(result);
		}
		
		protected Integer cancelFavor(Integer... args){
			try{
				SimpleResponse sr = downloader.cancelFavor(String.valueOf(activity.getStation_id()),String.valueOf(activity.getActivity_id()),"1");
				message = sr.getMsg();
				if(sr.getCode() == 0){
					return 0;
				}else{
					return 1;
				}
			}catch(Exception e){
				return 2;
			}
		}
		
		protected void showCancelResult(Integer result){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(result == 0){
				getItems().remove(activity);
				FavorActivityAdapter.this.notifyDataSetChanged();
			}else{
				ToastUtils.showToast(context,StringUtils.isEmpty(message) ? "回复删除失败" : message);
			}
		}
	}
	
	public FavorActivityAdapter(Context context){
		super(context);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		FavorViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activities_favor_item,parent,false);
			holder = new FavorViewHolder();
			holder.container = (RelativeLayout)convertView.findViewById(R.id.item_bg);
			holder.titleText = (TextView)convertView.findViewById(R.id.title_tv);
			holder.timeText = (TextView)convertView.findViewById(R.id.time_tv);
			holder.accountText = (TextView)convertView.findViewById(R.id.account_tv);
			holder.overText = (TextView)convertView.findViewById(R.id.over_tv);
			holder.arrowText = (TextView)convertView.findViewById(R.id.arrow_tv);
			holder.deleteButton = (TextView)convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		}else{
			holder = (FavorViewHolder)convertView.getTag();
		}
		
		Activities activity = getItem(position);
		holder.overText.setVisibility(View.INVISIBLE);
		holder.titleText.setText(activity.getTitle());
		
		String statusString = formatStatus(activity,holder.overText);
		holder.timeText.setText(statusString);
		holder.accountText.setText(activity.getApply_count() + "人正在参与");
		if(activity.getIs_read() == 1){
			holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}else{
			Resources resources = context.getResources();
			Drawable drawable = resources.getDrawable(R.drawable.studio_voice_unread);
			holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
		}
		
		if(activity.isShowDelete()){
			holder.arrowText.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.container.setBackgroundResource(R.drawable.bg_setting_one_selected);
		}else{
			holder.arrowText.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.container.setBackgroundResource(R.drawable.bg_setting_one_selector);
		}
		
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,activity));
		return convertView;
	}
	
	private String formatStatus(Activities activity,TextView textView){
		String statusString;
		switch(activity.getStatus_type()){
		case 1:
			statusString = activity.getTime_diff() + "天后结束报名";
			textView.setVisibility(View.VISIBLE);
			break;
		case 2:
			statusString = "结束报名";
			break;
		default:
			statusString = "长期活动";
			break;
		}
		return statusString;
	}
	
	public void setHighlightPosition(int position){
		this.highlightPosition = position;
		this.notifyDataSetChanged();
	}
}
