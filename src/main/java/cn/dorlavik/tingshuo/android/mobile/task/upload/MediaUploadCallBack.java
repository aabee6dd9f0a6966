/*
 * Reports a media upload result to MediaUploader's static listener, with 0 and the response body
 * on success or 1 and an empty string on failure, adding the static duration in both cases.
 */
package cn.dorlavik.tingshuo.android.mobile.task.upload;

import net.tsz.afinal.http.AjaxCallBack;

class MediaUploadCallBack extends AjaxCallBack<Object> {
    final MediaUploader uploader;

    MediaUploadCallBack(MediaUploader up) {
        uploader = up;
    }

    @Override
    public void onSuccess(Object o) {
        onUploadSuccess((String) o);
    }

    @Override
    public void onFailure(Throwable t, int errno, String strMsg) {
        MediaUploader.callback.onMediaUploaded(1, "",
                MediaUploader.duration);
    }

    public void onUploadSuccess(String t) {
        if (MediaUploader.callback != null) {
            MediaUploader.callback.onMediaUploaded(0, t,
                    MediaUploader.duration);
        }
    }
}
