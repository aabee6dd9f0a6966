/*
 * Forwards a log upload outcome, 0 on success or 1 on failure, to the listener held in
 * LogUploader's static field, read at the moment the response arrives.
 */
package cn.dorlavik.tingshuo.android.mobile.task.upload;

import net.tsz.afinal.http.AjaxCallBack;

class LogUploadCallBack extends AjaxCallBack<Object> {
    final LogUploader uploader;

    LogUploadCallBack(LogUploader up) {
        uploader = up;
    }

    @Override
    public void onSuccess(Object o) {
        onUploadSuccess((String) o);
    }

    @Override
    public void onFailure(Throwable t, int errno, String strMsg) {
        LogUploader.callback.onLogUploaded(1);
    }

    public void onUploadSuccess(String t) {
        if (LogUploader.callback != null) {
            LogUploader.callback.onLogUploaded(0);
        }
    }
}
