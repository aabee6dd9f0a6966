/*
 * Sends requests to the radio service API through afinal's FinalHttp. Each public method builds
 * fresh headers with buildHeaders and puts the current user id from UserManager, plus its own
 * parameters, into an AjaxParams. It then issues a GET or POST with a matching callback from this
 * package. Most of those callbacks pass the response to an empty handler, and nothing is returned
 * to the caller. The two play-reporting methods send two requests in sequence that share one
 * params object.
 */
package cn.dorlavik.tingshuo.android.mobile.task;

import android.os.Build;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.utils.DeviceUtils;
import cn.dorlavik.tingshuo.util.Logger2;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ApiRequests {

    /**
     * Headers are built fresh for each request. User-Agent joins model, OS release and app version
     * with semicolons, so model X, release 4.4 and version 2.1 give Android_mobile;X;4.4;2.1;
     * channel_id comes from UserManager, and product_id is fixed. The version and system details
     * are also logged.
     */
    public static Header[] buildHeaders() {
        String deviceInfo = ";" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";"
                + DeviceUtils.getVersionName(TingshuoApplication.appContext) + ";";
        Header[] headerses = new Header[3];
        headerses[0] = new BasicHeader("User-Agent", "Android_mobile" + deviceInfo);
        headerses[1] = new BasicHeader("channel_id", UserManager.getInstance().getChannel());
        headerses[2] = new BasicHeader("product_id", "tingshuo");
        Logger2.error("系统版本号--","Product Model: " + Build.MODEL + "," + Build.VERSION.SDK
                + "," + Build.VERSION.RELEASE);
        Logger2.error("versionName---",DeviceUtils
                .getVersionName(TingshuoApplication.appContext));
        return headerses;
    }

    /**
     * GET with user_id and station_id; the response goes to EnterLiveCallback, whose handler does
     * nothing.
     */
    public static void enterLive(String stationId) {
        Header[] headers = buildHeaders();

        AjaxParams params = new AjaxParams();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("station_id", stationId);
        FinalHttp httpd = new FinalHttp();
        httpd.get("http://api.radio.example/v2/live/enterlive", headers, params, new EnterLiveCallback());
    }

    /**
     * Same parameters as enterLive, sent to the quit endpoint and answered by QuitLiveCallback.
     */
    public static void quitLive(String stationId) {
        Header[] headers = buildHeaders();

        AjaxParams params = new AjaxParams();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("station_id", stationId);
        FinalHttp httpd = new FinalHttp();
        httpd.get("http://api.radio.example/v2/live/quitlive", headers, params, new QuitLiveCallback());
    }

    /**
     * Keyed by host_user_id instead of station_id; quitInteractive sends the same pair to the quit
     * endpoint.
     */
    public static void enterInteractive(String hostUserId) {
        Header[] headers = buildHeaders();

        AjaxParams params = new AjaxParams();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("host_user_id", hostUserId);
        FinalHttp httpd = new FinalHttp();
        httpd.get("http://api.radio.example/v2/interactive/enter", headers, params,
                new EnterInteractiveCallback());
    }

    public static void quitInteractive(String hostUserId) {
        Header[] headers = buildHeaders();

        AjaxParams params = new AjaxParams();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("host_user_id", hostUserId);
        FinalHttp httpd = new FinalHttp();
        httpd.get("http://api.radio.example/v2/interactive/quit", headers, params,
                new QuitInteractiveCallback());
    }

    public static void enterRadio(String stationId) {
        Header[] headers = buildHeaders();

        AjaxParams params = new AjaxParams();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("station_id", stationId);
        FinalHttp httpd = new FinalHttp();
        httpd.get("http://api.radio.example/v2/radio/enterradio", headers, params, new EnterRadioCallback());
    }

    /**
     * Identical URL and parameters to enterRadio; only the callback class differs.
     */
    public static void enterRadioAlt(String stationId) {
        Header[] headers = buildHeaders();

        AjaxParams params = new AjaxParams();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("station_id", stationId);
        FinalHttp httpd = new FinalHttp();
        httpd.get("http://api.radio.example/v2/radio/enterradio", headers, params, new EnterRadioAltCallback());
    }

    /**
     * Both POSTs share one AjaxParams, and content_id is put into it only after the playStat
     * request has been issued, so the order of these lines decides what each call is handed.
     */
    public static void reportPlayStat(String stationId,
            String contentId) {
        Header[] headers = buildHeaders();

        AjaxParams params = new AjaxParams();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("station_id", stationId);
        FinalHttp httpd = new FinalHttp();
        httpd.post("http://api.radio.example/v2/radio/playStat", headers, params, null, new PlayStatCallback());
        params.put("content_id", contentId);
        httpd.post("http://api.radio.example/v2/ucenter/listen", headers, params, null, new ListenCallback());
    }

    public static void reportPlayAndListen(String stationId,
            String contentId) {
        AjaxParams params = new AjaxParams();
        Header[] headers = buildHeaders();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("station_id", stationId);
        FinalHttp httpd = new FinalHttp();
        // This playStat POST uses the overload without the custom headers, unlike reportPlayStat;
        // the listen POST below still sends them.
        httpd.post("http://api.radio.example/v2/radio/playStat", params, new PlayStatPlainCallback());
        params.put("content_id", contentId);
        httpd.post("http://api.radio.example/v2/ucenter/listen", headers, params, null, new ListenStatCallback());
    }

    /**
     * Does nothing unless the user is logged in, though headers are built first either way.
     * station_id is left out when null or empty, and dou_id is sent as its decimal string. No
     * callback is passed, so the response is not handled here.
     */
    public static void insertDou(String stationId, int douId) {
        Header[] headers = buildHeaders();
        if (UserManager.getInstance().isLoggedIn()) {
            AjaxParams params = new AjaxParams();
            params.put("user_id", UserManager.getInstance().getUserId());
            if (!TextUtils.isEmpty(stationId)) {
                params.put("station_id", stationId);
            }
            params.put("dou_id", douId + "");
            FinalHttp httpd = new FinalHttp();
            httpd.get("http://api.radio.example/v2/dou/insertdouchange", headers, params, null);
        }
    }

    /**
     * All five arguments are sent as given; AddLocationCallback only logs on success.
     */
    public static void addLocation(String type, String longitude, String latitude,
            String location, String describe) {
        Header[] headers = buildHeaders();

        AjaxParams params = new AjaxParams();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("type", type);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("location", location);
        params.put("describe", describe);
        FinalHttp httpd = new FinalHttp();
        httpd.get("http://api.radio.example/v2/traffic/addLocation", headers, params, new AddLocationCallback());
    }
}
