/*
 * Fetches an audit status for three ids off the main thread and reports it to a listener as a code
 * plus a RoadInfo. doInBackground runs queryStatus, which keeps the payload in roadInfo when the
 * call succeeds. onPostExecute then runs notifyResult on the main thread, which reads that field.
 */
package cn.dorlavik.tingshuo.android.mobile.task.audit;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;

/**
 * @Title: AuditStatusTask.java
 * @Package cn.dorlavik.tingshuo.android.mobile.task.audit
 */
public class AuditStatusTask extends AsyncTask<String, Void, Integer> {

    private AuditStatusListener listener;

    RoadInfo roadInfo;

    public AuditStatusTask(AuditStatusListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return queryStatus(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected Integer queryStatus(String... params) {
        // The three ids are read before the try, so fewer than three params throws here and does
        // not become code 2.
        String id1 = params[0];
        String id2 = params[1];
        String id3 = params[2];
        try {
            Downloader downloader = new Downloader();
            ZHResponse<RoadInfo> response = downloader
                    .auditStatus(id1, id2, id3);
            // 0 means the server code was 0, 1 means any other server code, and 2 means the call
            // threw; roadInfo is set only on 0.
            if (response.getCode() == 0) {
                roadInfo = response.getData();
                return 0;
            }
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    protected void notifyResult(Integer result) {
        if (null != listener) {
            listener.onResult(result, roadInfo);
        }
    }

    public interface AuditStatusListener {
        public void onResult(Integer retCode, RoadInfo queryResult);
    }
}
