/*
 * Shows the message page for one station in a WebView and routes every link that page opens.
 * setupWebView builds the page URL from the station id extra and the user's login state, then
 * loads it. loadOk is reset by reloadPage and cleared by onReceivedError, and onPageFinished reads
 * it to show either the page or the error layout. Clicked links go through handleUrl, which either
 * opens TsActDetailActivity for "app" destinations or makes the link the new current URL and loads
 * it here. The retry and back listeners call reloadPage and finish.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.LogUtil;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ActivityWebView extends RoboActivity {

    @InjectView(R.id.btn_back) ImageView backButton;
    @InjectView(R.id.station_title) TextView titleView;
    @InjectView(R.id.btn_more) TextView moreButton;

    @InjectView(R.id.webview) ProgressWebView webView;

    //用户无网络情况下的提示布局
    @InjectView(R.id.webview_error_layout) LinearLayout errorLayout;
    @InjectView(R.id.web_view_agin_load) ImageView retryButton;

    public static final String FLAG_EXTRA = "flag";
    public static final String URL_PARAM_EXTRA = "url_param";

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_TOKEN = 3;

    private static final String TOKEN_PARAM = "&token=";

    /**
     * Sets the "id" and "title" extras that setupWebView reads back; a missing id comes back there
     * as 0.
     */
    public static Intent createIntent(Context context, int stationId,String titleString) {
        Intent intent = new Intent(context, ActivityWebView.class);
        intent.putExtra("id", stationId);
        intent.putExtra("title", titleString);
        return intent;
    }

    private Downloader downloader;
    String title;

    /**
     * Current page address: set in setupWebView and replaced by each link handleUrl receives, so
     * reloadPage and the retry button load the last handled link.
     */
    private String url;
    private int mode;

    //判断页面加载是否正常
    boolean loadOk = true;

    int stationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        bindListeners();
        setupWebView();
    }

    private void bindListeners() {
        moreButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new ActivityFinishListener(this));
        retryButton.setOnClickListener(new ActivityRetryListener(this));
    }

    private Intent intent;

    private void setupWebView() {

        title = getIntent().getStringExtra("title");
        stationId = getIntent().getIntExtra("id", 0);
        titleView.setText(title);

        downloader = new Downloader();

        intent = getIntent();

        if (intent == null) {
            finish();
        }

        // The isLogin query value is 1 when a user is logged in and 0 otherwise.
        int isLoginFlag = 0;

        if (UserManager.getInstance().isLoggedIn()) {
            isLoginFlag = 1;
        }

        url = "http://api.radio.example/v2/radio/getStationMessageContentUrl?user_id="
                + UserManager.getInstance().getUserId() + "&id=" + stationId + "&isLogin=" + isLoginFlag;

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        reloadPage();
        webView.setWebViewClient(new ActivityWebViewClient());
    }

    /**
     * Acts only in MODE_TOKEN. Everything after the first "&token=" is the token, and the activity
     * finishes with RESULT_OK if it is non-empty or RESULT_CANCELED if it is empty. For a URL
     * ending "&token=ab12" the token is "ab12"; for one ending "&token=" it is "".
     */
    private void checkTokenResult(String url) {
        if (this.mode == MODE_TOKEN) {
            int start = url.indexOf(TOKEN_PARAM) + TOKEN_PARAM.length();
            String token = url.substring(start);
            if (TextUtils.isEmpty(token)) {
                this.setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                this.setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's history first, and the activity handles back itself only when
        // there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * loadOk must be reset before loadUrl so an error from an earlier load does not keep the error
     * layout up after a successful retry.
     */
    void reloadPage() {
        loadOk = true;
        webView.loadUrl(url);
    }

    /**
     * Splits the link on "/" and takes the segment after any segment containing "id", "channelid"
     * or "destination", with later matches overwriting earlier ones. Because "channelid" also
     * contains "id", id ends as the value after the last such segment. For
     * ".../destination/app/channelid/7/id/42", destination is "app", channelId is "7" and id is
     * "42", so TsActDetailActivity opens; any other destination loads the link here.
     */
    public void handleUrl(String url) {
        this.url = url;
        String id = "";
        String channelId = "";
        String destination = "";

        String[] split = url.split("/");
        // Stops one short of the end so split[i + 1] stays in bounds; a marker in the last segment
        // is ignored.
        for (int i = 0; i < split.length - 1; i++) {
            if (split[i].contains("id")) {
                id = split[i + 1];
            }
            if (split[i].contains("channelid")) {
                channelId = split[i + 1];
            }
            if (split[i].contains("destination")) {
                destination = split[i + 1];
            }
        }
        if (destination.equals("app")) {
            startActivity(TsActDetailActivity.createIntent(ActivityWebView.this, channelId, id,
                    null));
        } else {
            reloadPage();
        }
    }

    public class ActivityWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.log("电台通知---url", url);

            if (!TextUtils.isEmpty(url)) {
                handleUrl(url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The marker check here ensures checkTokenResult's indexOf finds "&token=" before it
            // computes the substring start.
            if (mode == MODE_TOKEN && url.contains(TOKEN_PARAM))
                checkTokenResult(url);

            // loadOk is false only if onReceivedError ran since the last reloadPage, so one failed
            // load swaps the WebView for the error layout until a retry.
            if (loadOk) {
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadOk = false;
        }
    }

}
