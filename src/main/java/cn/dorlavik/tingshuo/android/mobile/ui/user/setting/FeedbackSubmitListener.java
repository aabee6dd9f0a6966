/*
 * Submit handler on the feedback screen that reads the typed text and starts an UploadFeedbackTask
 * with it, or shows only a toast when the text is empty.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String content = activity.contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(activity, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("test", "FeedbackActivity UploadFeedMassageTask");
            // A fresh task is created for each submit, since an AsyncTask instance can be executed
            // only once.
            activity.new UploadFeedbackTask().execute(content);
        }
    }
}
