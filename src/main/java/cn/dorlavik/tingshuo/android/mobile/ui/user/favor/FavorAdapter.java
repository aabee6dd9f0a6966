/*
 * Binds each Favor to a recycled list row showing its logo, name and info, an expandable detail
 * panel and cancel and share buttons. Row views are looked up once and cached in a ViewHolder on
 * the view's tag, and fresh click listeners are attached on every bind so they point at the row's
 * current item. Adding and cancelling a favorite run in FavorToggleTask against the Downloader; on
 * success the task flips the item's canceled flag and calls notifyDataSetChanged, so getView
 * redraws the button label and icon. Share taps are passed out to the listener the activity
 * supplies.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.user.Favor;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FavorAdapter extends BaseItemAdapter<Favor> {
	
	private Downloader downloader = new Downloader();
	int selectedPosition = -1;
	View.OnClickListener shareListener;
	DisplayImageOptions displayOptions;

	public FavorAdapter(Context context, View.OnClickListener shareListener) {
		super(context);
		this.shareListener = shareListener;
		// The same placeholder image is used while loading, for an empty URI and on failure, and
		// loaded images are cached both in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.recommended_fm_radio_station_the_default_tray)
			.showImageForEmptyUri(R.drawable.recommended_fm_radio_station_the_default_tray)
			.showImageOnFail(R.drawable.recommended_fm_radio_station_the_default_tray)
			.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated, its
		// child views are found once and the holder is stored on the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_favor_item, parent,
					false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.favor_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.favor_name);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.favor_info_tv);
			holder.expandIcon=(ImageView) convertView
					.findViewById(R.id.favor_expand);
			holder.detailLayout=(LinearLayout) convertView
					.findViewById(R.id.favor_ll);
			holder.cancelArea = (LinearLayout) convertView
					.findViewById(R.id.favor_cancel_btn);
			holder.shareArea = (LinearLayout) convertView
					.findViewById(R.id.favor_share_btn);
			holder.cancelText = (TextView) convertView
					.findViewById(R.id.favor_cancel_tv);
			holder.shareText = (TextView) convertView
					.findViewById(R.id.favor_share_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Favor item = getItem(position);
		ImageLoader.getInstance().displayImage(item.getContent_info().getLogo(), holder.iconView, displayOptions);
		holder.nameView.setText(item.getContent_info().getName());
		holder.infoView.setText(item.getContent_info().getInfo());
		//判断是否展开
		if(item.isExpand()){
			holder.detailLayout.setVisibility(View.VISIBLE);
		}else{
			holder.detailLayout.setVisibility(View.GONE);
		}
		if(item.isCanceledFavor()){
			holder.cancelText.setText("再次收藏");
			holder.cancelText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.btn_favor_normal_white),null,null,null);
		}else{
			holder.cancelText.setText("取消收藏");
			holder.cancelText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.btn_favor_selected),null,null,null);
		}
		// Listeners are replaced on each bind because a recycled row may have shown a different
		// item before.
		holder.expandIcon.setOnClickListener(new ExpandClickListener(this, item, holder));
		holder.cancelArea.setOnClickListener(new CancelClickListener(this, item));
		// The share listener carries only the position; the activity's listener uses it to look
		// the item up again.
		holder.shareArea.setOnClickListener(new ShareButtonClickListener(this, position));

		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	/**
	 * Runs one add or cancel request off the UI thread. doInBackground returns 0 when the server
	 * code is 0, 1 for any other code, and 2 when the call throws.
	 */
	class FavorToggleTask extends AsyncTask<Integer, Void, Integer> {
		private boolean cancelling;
		/**
		 * The dialog is built with the adapter's context when the task object is created, before
		 * execute is called.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context);
		private Favor favor;
		
		public FavorToggleTask(boolean cancelling, Favor favor) {
			this.cancelling = cancelling;
			this.favor = favor;
		}

		@Override
		protected void onPreExecute() {
			if(cancelling) {
				progressDialog.setMessage("正在取消收藏...");
			} else {
				progressDialog.setMessage("正在收藏...");
			}
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				if(cancelling) {
					return downloader.cancelFavor(
							String.valueOf(favor.getStation_id()), String.valueOf(favor.getContent_id()),
							String.valueOf(favor.getContent_type())).getCode()==0 ? 0 : 1;
				} else {
					return downloader.addFavor(
							String.valueOf(favor.getStation_id()), String.valueOf(favor.getContent_id()),
							String.valueOf(favor.getContent_type())).getCode()==0 ? 0 : 1;
				}

			} catch (Exception ex) {
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// On success the canceled flag takes the value of cancelling, for example true after a
			// successful cancel, and the refresh redraws the label. Results 1 and 2 both end in
			// the same failure toast.
			if (result == 0) {
				if(cancelling) {
					favor.setCanceledFavor(true);
				} else {
					favor.setCanceledFavor(false);
				}
				notifyDataSetChanged();
			} else {
				if(cancelling) {
					ToastUtils.show(context, "取消收藏失败");
				} else {
					ToastUtils.show(context, "收藏失败");
				}
				
			}
		}
	}
	
	static class ViewHolder {
		private ImageView iconView;
		private TextView nameView;
		private TextView infoView;
		ImageView expandIcon;
		LinearLayout detailLayout;
		private LinearLayout cancelArea;
		private LinearLayout shareArea;
		private TextView cancelText;
		private TextView shareText;
	}
}
