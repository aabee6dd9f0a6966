/*
 * Sends a car club share for one id given as params[0] and reports only a status code to a
 * listener. shareCarClub parses the raw reply as JSON and maps its code field. onPostExecute
 * forwards the result through notifyResult on the main thread.
 */
package cn.dorlavik.tingshuo.android.mobile.task.car;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;

import org.json.JSONObject;

/**
 * @Title: CarClubShareTask.java
 * @Package cn.dorlavik.tingshuo.android.mobile.task.car
 */
public class CarClubShareTask extends AsyncTask<String, Void, Integer> {

    private CarClubShareListener listener;

    public CarClubShareTask(CarClubShareListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return shareCarClub(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected Integer shareCarClub(String... params) {
        try {
            Downloader downloader = new Downloader();
            // params[0] is read inside the try, so an empty params array ends as code 2.
            String content = downloader.upCarClubShare(params[0]);
            JSONObject json = new JSONObject(content);
            // optInt yields 0 when code is missing or not a number, so a reply without a code
            // field counts as success.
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

    public interface CarClubShareListener {
        public void onResult(Integer status);
    }
}
