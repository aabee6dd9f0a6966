/*
 * Posts a comment on an incident off the main thread and reports a result code to a listener. All
 * request data comes from the constructor fields, not from execute's params. submitComment sends
 * them, reads code from the JSON reply and maps it. onPostExecute passes the result on through
 * notifyResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.car;

import android.content.Context;
import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 评论事故
 * @Package cn.dorlavik.tingshuo.android.mobile.task.car
 */
public class CarIncidentCommentTask extends AsyncTask<String, Void, Integer> {

    private CarIncidentCommentListener listener;
    private Context context;
    /**
     * These fields are fixed at construction and read in the background step.
     */
    String cityId;
    String audio;
    List<String> attachments;
    List<String> photos;
    String text;
    String location;
    String incidentId; // 事故id
    String extraInfo;

    public CarIncidentCommentTask(CarIncidentCommentListener listener,
            Context context, String cityId, String audio,
            List<String> attachments, List<String> photos, String text,
            String location, String incidentId, String extraInfo) {
        this.listener = listener;
        this.context = context;
        this.cityId = cityId;
        this.audio = audio;
        this.attachments = attachments;
        this.photos = photos;
        this.text = text;
        this.location = location;
        this.incidentId = incidentId;
        this.extraInfo = extraInfo;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return submitComment(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected Integer submitComment(String... params) {
        try {
            Downloader downloader = new Downloader();
            // The params passed to execute are ignored; the request is built only from the fields.
            String str = downloader.addCarIncidentcomment(cityId, audio,
                    attachments, photos, text, location, incidentId,extraInfo);
            JSONObject obj = new JSONObject(str);
            // getInt throws when code is missing or not an integer, so such a reply is caught and
            // gives 2.
            int code = obj.getInt("code");
            if (code == 0) {
                return 0;
            } else if (code == -11) {
                return -11;
            } else if (code == -12) {
                return -12;
            }
            return 1;
        } catch (Exception e) {
            // The stack trace is printed before the exception is turned into code 2.
            e.printStackTrace();
            return 2;
        }
    }

    protected void notifyResult(Integer result) {
        if (null != listener) {
            listener.onResult(result);
        }
    }

    public interface CarIncidentCommentListener {
        public void onResult(Integer retCode);
    }
}
