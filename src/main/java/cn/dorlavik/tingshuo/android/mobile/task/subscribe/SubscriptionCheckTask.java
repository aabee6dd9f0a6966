/*
 * Checks, off the main thread, whether the user's subscription for one id was deleted, and reports
 * a code to a listener. checkSubscription parses the raw reply as JSON and maps its code field.
 * onPostExecute forwards the result through notifyResult to onResult2.
 */
package cn.dorlavik.tingshuo.android.mobile.task.subscribe;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;

import org.json.JSONObject;

/**
 * @Description: 检测用户是否被删除订阅
 * @Package cn.dorlavik.tingshuo.android.mobile.task.subscribe
 */
public class SubscriptionCheckTask extends AsyncTask<String, Void, Integer> {

    private SubscriptionCheckListener listener;

    public SubscriptionCheckTask(SubscriptionCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return checkSubscription(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected Integer checkSubscription(String... params) {
        try {
            Downloader downloader = new Downloader();
            // params[0] is read inside the try, so an empty array gives code 2.
            String content = downloader.isMessagerDelSub(params[0]);
            JSONObject json = new JSONObject(content);
            // A missing or non-numeric code reads as 0 through optInt and returns 0. Any other
            // value returns 1, and an exception returns 2.
            int code = json.optInt("code");
            if (0 == code) {
                return 0;
            }

            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    protected void notifyResult(Integer resutl) {
        if (null != listener) {
            // The listener method is onResult2, not onResult, and it takes the unboxed int.
            listener.onResult2(resutl);
        }
    }

    public interface SubscriptionCheckListener {
        public void onResult2(int retCode);
    }

}
