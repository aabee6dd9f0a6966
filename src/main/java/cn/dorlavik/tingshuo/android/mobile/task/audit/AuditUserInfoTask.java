/*
 * Loads the audit user's info off the main thread and passes a result code and an AuditUserInfo to
 * a listener. queryUserInfo stores the payload in userInfo. onPostExecute then hands that field to
 * the listener through notifyResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.audit;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.AuditUserInfo;

/**
 * 
 * @Title: AuditUserInfoTask.java
 * @Package cn.dorlavik.tingshuo.android.mobile.task.audit
 */
public class AuditUserInfoTask extends AsyncTask<String, Void, Integer> {

    private AuditUserInfoListener listener;

    AuditUserInfo userInfo;

    public AuditUserInfoTask(AuditUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return queryUserInfo(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    /**
     * The params are not used; the request takes no arguments.
     */
    protected Integer queryUserInfo(String... params) {
        try {
            Downloader downloader = new Downloader();
            ZHResponse<AuditUserInfo> response = downloader
                    .getAuditUserInfo();
            // A server code of 0 returns 0, any other code returns 1, and any exception (a null
            // response included) returns 2.
            if (response.getCode() == 0) {
                userInfo = response.getData();
                return 0;
            }
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    protected void notifyResult(Integer result) {
        if (null != listener) {
            // userInfo is still null here unless the query returned 0.
            listener.onResult(result, userInfo);
        }
    }

    public interface AuditUserInfoListener {
        public void onResult(Integer retCode, AuditUserInfo queryResult);
    }
}
