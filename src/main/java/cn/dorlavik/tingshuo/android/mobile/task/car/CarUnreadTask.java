/*
 * Asks for unread car info off the main thread and reports a code and a CarUnreadInfo to a
 * listener. The message id comes from execute's first param, while cityId and userId are fixed in
 * the constructor. queryUnread keeps the payload in unreadInfo, and notifyResult reads it after
 * onPostExecute.
 */
package cn.dorlavik.tingshuo.android.mobile.task.car;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.car.CarUnreadInfo;

/**
 * @Package cn.dorlavik.tingshuo.android.mobile.task.car
 */
public class CarUnreadTask extends AsyncTask<String, Void, Integer> {

    private CarUnreadListener listener;
    String cityId;
    String userId;

    CarUnreadInfo unreadInfo;

    public CarUnreadTask(CarUnreadListener listener, String cityId,
            String userId) {
        this.listener = listener;
        this.cityId = cityId;
        this.userId = userId;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return queryUnread(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected Integer queryUnread(String... params) {
        // This is read before the try, so calling execute with no params throws and does not
        // become code 2.
        String messageId = params[0];
        try {
            Downloader downloader = new Downloader();
            ZHResponse<CarUnreadInfo> response = downloader
                    .getCarUnread(messageId, cityId, userId);
            // A server code of 0 gives 0 and stores the data, another code gives 1, and an
            // exception gives 2; unreadInfo stays null unless the result is 0.
            if (response.getCode() == 0) {
                unreadInfo = response.getData();
                return 0;
            }
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    protected void notifyResult(Integer result) {
        if (null != listener) {
            listener.onResult(result, unreadInfo);
        }
    }

    public interface CarUnreadListener {
        public void onResult(Integer retCode, CarUnreadInfo queryResult);
    }
}
