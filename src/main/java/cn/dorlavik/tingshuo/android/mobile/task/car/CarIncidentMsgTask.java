/*
 * Uploads an incident message off the main thread, with audio, its duration, image urls, text and
 * location, and reports a result code to a listener. The data lives in fields set by the
 * constructor and optionally replaced by setParams. uploadIncident sends the fields, logs them and
 * maps the reply's code. onPostExecute delivers that code through notifyResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.car;

import android.content.Context;
import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.util.Logger2;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 发送事故信息
 * @Package cn.dorlavik.tingshuo.android.mobile.task.car
 */
public class CarIncidentMsgTask extends AsyncTask<String, Void, Integer> {

    private CarIncidentMsgListener listener;
    private Context context;
    String cityId;
    String audio;
    String audioDuration;
    List<String> imageUrls;
    String text;
    String location;
    String extraInfo;

    public CarIncidentMsgTask(CarIncidentMsgListener listener, Context context,
            String cityId, String audio, String audioDuration,
            List<String> imageUrls, String text, String location,
            String extraInfo) {
        this.listener = listener;
        this.context = context;
        this.cityId = cityId;
        this.audio = audio;
        this.audioDuration = audioDuration;
        this.imageUrls = imageUrls;
        this.text = text;
        this.location = location;
        this.extraInfo = extraInfo;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return uploadIncident(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    /**
     * Replaces the fields that uploadIncident reads, so it takes effect when called before
     * execute. extraInfo is not among them and keeps its constructor value.
     */
    public void setParams(String cityId, String audio, String audioDuration,
            List<String> imageUrls, String text, String location) {
        this.cityId = cityId;
        this.audio = audio;
        this.audioDuration = audioDuration;
        this.imageUrls = imageUrls;
        this.text = text;
        this.location = location;
    }

    protected Integer uploadIncident(String... params) {
        try {
            Downloader downloader = new Downloader();
            // Only the fields are sent; the params passed to execute are not used.
            String str = downloader.upCarIncidentMsg(cityId, audio,
                    audioDuration, imageUrls, text, location, extraInfo);
            // This log runs after the request returns. If the upload throws, it is skipped.
            Logger2.error("devtester--上传帖子参数",
                    "city_id " + cityId
                            +"  \n audio  "+audio
                            +"\n _audio_duration " + audioDuration 
                            + "\n  _text  " + text
                            + "\n _location " + location);
            JSONObject obj = new JSONObject(str);
            // getInt throws on a missing or non-integer code, which the catch maps to 2.
            int code = obj.getInt("code");
            if (code == 0) {
                // 0, -11 and -12 pass through as they are; any other code gives 1, and any
                // exception gives 2.
                return 0;
            } else if (code == -11) {
                return -11;
            } else if (code == -12) {
                return -12;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    protected void notifyResult(Integer result) {
        if (null != listener) {
            listener.onResult(result);
        }
    }

    public interface CarIncidentMsgListener {
        public void onResult(Integer retCode);
    }
}
