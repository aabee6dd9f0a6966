/*
 * Uploads a recorded audio file with the current user id when its duration string parses to at
 * least 1, and hands the outcome to the listener through MediaUploadCallBack. The listener and
 * duration live in static fields, so the callback reads whatever the latest call stored, not
 * necessarily the values of its own upload.
 */
package cn.dorlavik.tingshuo.android.mobile.task.upload;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;

public class MediaUploader {
    static MediaUploadListener callback;
    static String duration;

    public MediaUploader(MediaUploadListener callback) {
        this.callback = callback;
    }

    public void uploadMedia(Context context, String audio_duration, File audio_file) {

        Header[] headers = ApiRequests.buildHeaders();

        // A non-numeric duration throws NumberFormatException out of this method; a value of 0 or
        // below sends nothing and calls no listener.
        int audioduration = Integer.parseInt(audio_duration);
        duration = audio_duration;

        if (audioduration >= 1) {
            AjaxParams params = new AjaxParams();
            params.put("user_id", UserManager.getInstance().getUserId());
            try {
                params.put("media", audio_file);
            } catch (FileNotFoundException e) {
                Toast.makeText(context, "录音失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }

            FinalHttp fh = new FinalHttp();

            fh.post("https://api.example/v2/user/uploadMedia",
                    headers,
                    params,
                    null,
                    new MediaUploadCallBack(this));
        }
    }

    public interface MediaUploadListener {
        public void onMediaUploaded(Integer result, String msgId, String duration);
    }
}
