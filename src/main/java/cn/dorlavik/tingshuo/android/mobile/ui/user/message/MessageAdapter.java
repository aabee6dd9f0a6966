/*
 * Backs the list of message types. getView inflates a row or reuses a recycled one, and keeps the
 * row's child views in a ViewHolder stored as the view tag. It then fills in the name, an unread
 * badge and a logo that ImageLoader loads asynchronously. The item list, the context and the
 * inflater come from BaseItemAdapter. DeleteMessageTask shows a progress dialog and asks the
 * Downloader to delete one message off the UI thread. On success it passes that message to remove
 * on the adapter's item list and refreshes the rows; otherwise it shows a toast.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.Message;
import cn.dorlavik.tingshuo.android.mobile.model.user.MessageType;
import cn.dorlavik.tingshuo.android.mobile.utils.ScreenUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Adapter for message type items.
 *
 */
public class MessageAdapter extends BaseItemAdapter<MessageType> {

    /**
     * The downloader.
     */
    private Downloader downloader = new Downloader();

    /**
     * Starts at -1, meaning no position has been set; setSelectedPosition replaces it.
     */
    int selectedPosition = -1;

    /**
     * One options object is shared by every row. The same phone icon shows while loading, for an
     * empty logo URI and when loading fails, and loaded images are cached both in memory and on
     * disk.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
    			R.drawable.icon_detail_phone)
            .showImageForEmptyUri(R.drawable.icon_detail_phone )
            .showImageOnFail(R.drawable.icon_detail_phone )
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * The base class keeps this context, and getView and getItemMaxWidth read it back through the
     * inherited inflater and context fields.
     */
    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no recycled row to offer, so the layout is
        // inflated and its children are looked up once. Later binds of that row fetch them from
        // the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.user_message_item,
                    parent, false);
            holder = new ViewHolder();
            holder.messageView = (TextView) convertView
                    .findViewById(R.id.tv_msg);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.unreadBadge = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.deleteButton =(TextView)convertView.findViewById(R.id.delete_btn);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.tv_imageview);
            // Set only at inflation because the width depends on the screen, not on the item being
            // shown.
            holder.messageView.setMaxWidth(getItemMaxWidth());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageType message = getItem(position);

        holder.messageView.setText(message.getName());
        // The badge is shown or hidden in both branches because a recycled row may still carry the
        // previous item's badge. For example, 150 unread shows "99", 5 shows "5", and 0 hides the
        // badge and clears its text.
        if (message.getUnread() != 0) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
            if (message.getUnread() > 99) {
                holder.unreadBadge.setText("99");
            } else {
                holder.unreadBadge.setText(message.getUnread() + "");
            }
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
            holder.unreadBadge.setText("");
        }

        // Runs on every bind, so a recycled ImageView is retargeted to the new item's logo instead
        // of keeping the old picture.
        ImageLoader.getInstance().displayImage(message.getLogo(),
                holder.iconView, imageOptions);

        return convertView;
    }

    /**
     * Set selected item position of the adapter.
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Makes the list rebind its visible rows after the stored position changes.
        notifyDataSetChanged();
    }

    /**
     * Get the matched icon resource for the specify type of message.
     *
     * @param type
     * @return
     */
    private int getIconResource(int type) {
        // Values 3 and 4 share the radio icon. Any value outside 1 to 5, including 0 and
        // negatives, falls through to the interaction icon.
        int id;
        switch (type) {
            // system message
            case 1:
                id = R.drawable.message_system;
                break;
            // activity message
            case 2:
                id = R.drawable.message_activity;
                break;
            // radio message
            case 3:
            case 4:
                id = R.drawable.message_radio;
                break;
            case 5:
                id = R.drawable.message_activity_change;
                break;
            // interaction message
            default:
                id = R.drawable.message_interact;
                break;
        }
        return id;
    }

    private int getItemMaxWidth() {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // The text may use the screen width minus 120dp converted to pixels. For example, on a
        // 1080px-wide screen where dpToPx turns 120dp into 360px, the limit is 720px.
        return metrics.widthPixels - ScreenUtils.dpToPx(this.context, 120);
    }

    /**
     * Holder for each item view.
     */
    static class ViewHolder {
        private TextView messageView;
        private TextView timeView;
        private TextView unreadBadge;
        private TextView deleteButton;
        private ImageView iconView;
    }

    /**
     * The result is 0 when the server answers with code 0, 1 when it answers with any other code,
     * and 2 when the request throws. The execute parameters are ignored; the message comes from
     * the constructor.
     */
    class DeleteMessageTask extends AsyncTask<Integer, Integer, Integer> {

        private String errorMessage;

        /**
         * Created when the task is constructed, using the adapter's context.
         */
        private ProgressDialog progressDialog = new ProgressDialog(context);

        private Message wrapper;

        public DeleteMessageTask(Message wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("\u6b63\u5728\u5220\u9664\u901a\u77e5...");
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                SimpleResponse response = downloader.deleteMsg(this.wrapper.getId());
                // Saved before the code is checked so that a server-side failure text can be shown
                // in showResult; if deleteMsg throws, it stays unset.
                errorMessage = response.getMsg();
                if (response.getCode() == 0) {
                    return 0;
                }
            } catch (Exception e) {
                return 2;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // AsyncTask calls this on the UI thread, which is what lets showResult touch the
            // dialog, the items and the toast.
            showResult(result);
        }

        protected void showResult(Integer result) {
            // The dialog is dismissed first, whatever the outcome.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only result 0 changes the list. Results 1 and 2 both show the server's message, or a
            // fixed fallback text when that message is null or empty.
            if (result == 0) {
                getItems().remove(wrapper);
                notifyDataSetChanged();
            } else {
                ToastUtils.showToast(context,
                        StringUtils.isEmpty(errorMessage) ? "\u56de\u590d\u901a\u77e5\u5931\u8d25" : errorMessage);
            }
        }
    }
}
