/*
 * Posts a log file with the current user id and reports 0, 1 or 2 to a LogUploadListener. 2 comes
 * when the file cannot be opened; otherwise LogUploadCallBack supplies 0 or 1 after the request.
 */
package cn.dorlavik.tingshuo.android.mobile.task.upload;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;

public class LogUploader {
    /**
     * Static, so each new LogUploader replaces the listener for all uploads, including ones still
     * in flight.
     */
    static LogUploadListener callback;

    public LogUploader(LogUploadListener callback) {
        this.callback = callback;
    }

    public void uploadLog(final Context context, File file) {

        Header[] headers = ApiRequests.buildHeaders();

        AjaxParams params = new AjaxParams();
        params.put("user_id", UserManager.getInstance().getUserId());
        try {
            params.put("logfile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The open failure reaches the listener directly, before any request is made.
            callback.onLogUploaded(2);
            return;
        }

        FinalHttp fh = new FinalHttp();

        fh.post("https://api.example/v2/system/uploadLogfile",
                headers,
                params,
                null,
                new LogUploadCallBack(this));
    }

    public interface LogUploadListener {
        public void onLogUploaded(Integer result);
    }
}
