/*
 * Binds each Reply to a recycled list row and deletes a reply on request. getView fills the row
 * and attaches a ReplyDeleteListener. Its click runs a DeleteReplyTask, which calls the adapter's
 * shared Downloader off the main thread. On success the task removes the reply from getItems() and
 * refreshes the list.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.user.Reply;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户中心消息模块-回复消息适配器
 * 
 */
public class ReplyAdapter extends BaseItemAdapter<Reply> {
	private Downloader downloader = new Downloader();
	int highlightPosition = -1;
	// 头像图片的显示选项
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.icon_defaultportrait)
	.showImageForEmptyUri(R.drawable.icon_defaultportrait)
	.showImageOnFail(R.drawable.icon_defaultportrait)
	.cacheInMemory(true).cacheOnDisk(true).build();

	public ReplyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row. A recycled row carries its
		// ViewHolder in the tag set below, so the findViewById calls run once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_reply_item, parent, false);

			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.reply_user_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.reply_user_name);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.reply_delete);
			holder.timeView = (TextView) convertView.findViewById(R.id.reply_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.reply_content);
			holder.myContentView = (TextView) convertView.findViewById(R.id.reply_my_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Reply item = getItem(position);
		ImageLoader.getInstance().displayImage(item.getReply_ulogo(), holder.iconView, displayOptions);
		holder.nameView.setText(item.getReply_uname());
		// A 19-character time is trimmed: substring(5) drops the first five characters and
		// subSequence(0, 11) keeps the next eleven, which are indices 5 to 15. Any other length is
		// shown as received.
		if (item.getReply_time().length() == 19) {
			holder.timeView.setText(item.getReply_time().substring(5).subSequence(0, 11));
		} else {
			holder.timeView.setText(item.getReply_time());
		}
		holder.contentView.setText(item.getReply_content());
		holder.myContentView.setText(item.getContent());
		// A new listener is set on every bind, so a recycled row's delete view always targets the
		// reply it now shows, not the one it held before.
		holder.deleteView.setOnClickListener(new ReplyDeleteListener(this, item));
		// Only is_read == 1 clears the name's right-side drawable, and any other value shows the
		// unread marker. Both branches must set it because a recycled row keeps its previous
		// drawable.
		if (item.getIs_read() == 1){
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
		}else{
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, context
					.getResources().getDrawable(R.drawable.studio_voice_unread), null);
		}

		return convertView;
	}

	public void setHighlightPosition(int position) {
		this.highlightPosition = position;
		notifyDataSetChanged();
	}
	
	class DeleteReplyTask extends AsyncTask<Object, Void, Integer> {

		private ProgressDialog progressDialog = new ProgressDialog(context);
		private Reply reply;

		public DeleteReplyTask(Reply reply) {
			this.reply = reply;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在删除回复...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// The cast works because ReplyDeleteListener executes the task with an Integer[]. The
			// array's values are never read.
			return deleteReply((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showResult(result);
		}

		/**
		 * Returns 0 when the server answers with code 0, 1 for any other code, and 2 when the call
		 * throws.
		 */
		protected Integer deleteReply(Integer... params) {
			try {
				if (downloader.deleteReply(reply.getId()).getCode() == 0) {
					return 0;
				}
			} catch (Exception e) {
				return 2;
			}
			return 1;
		}

		protected void showResult(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Only a result of 0 changes the list. Results 1 and 2 both end in the same failure
			// toast and leave the reply in place.
			if (result == 0) {
				getItems().remove(reply);
				notifyDataSetChanged();
			} else {
				ToastUtils.showToast(context, "回复删除失败");
			}
		}

	}

	static class ViewHolder {
		private TextView myContentView;
		private TextView contentView;
		private TextView timeView;
		private ImageView deleteView;
		private TextView nameView;
		private ImageView iconView;

	}
}
