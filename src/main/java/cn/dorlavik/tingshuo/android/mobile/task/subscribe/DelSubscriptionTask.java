/*
 * Deletes a user subscription off the main thread, using two ids from params, and reports only a
 * status code. deleteSubscription parses the raw reply as JSON and maps its code field.
 * onPostExecute passes the status to the listener through notifyResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscribe;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;

import org.json.JSONObject;

/**
 * @Description: 删除订阅
 * @Package cn.dorlavik.tingshuo.android.mobile.task.subscribe
 */
public class DelSubscriptionTask extends AsyncTask<String, Void, Integer> {

    private DelSubscriptionListener listener;

    public DelSubscriptionTask(DelSubscriptionListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return deleteSubscription(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected Integer deleteSubscription(String... params) {
        try {
            Downloader downloader = new Downloader();
            // Both params are read inside the try, so fewer than two gives code 2.
            String content = downloader.delUserSub(params[0], params[1]);
            JSONObject json = new JSONObject(content);
            // optInt returns 0 for a missing or non-numeric code, so such a reply counts as
            // success (0). Any other code gives 1.
            int code = json.optInt("code");
            if (0 == code) {
                return 0;
            }
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    protected void notifyResult(Integer status) {
        if (null != listener) {
            listener.onResult(status);
        }
    }

    public interface DelSubscriptionListener {
        /**
         * The Integer status is unboxed to int here; it is never null, because deleteSubscription
         * always returns a value.
         */
        public void onResult(int retCode);
    }
}
