/*
 * Shows a server-built message page in a WebView and turns links on it into app actions. onCreate
 * wires the buttons and a MessageApplocal parser that calls back into
 * onUpUserMessageWebclubIncident. It then asks Downloader for the page URL for the intent's
 * message type, configures the WebView and loads the page. Link clicks go through
 * UserMessageWebViewClient to handleUrl. onReceivedError clears loadSucceeded, and onPageFinished
 * then swaps the page for the error layout, whose reload button calls reload. Back steps through
 * WebView history before closing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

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
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.user.messagehtml.MessageApplocal;
import cn.dorlavik.tingshuo.android.mobile.model.user.messagehtml.MessageHtmlInfo;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.InteractivityChatRoom;
import cn.dorlavik.tingshuo.android.mobile.ui.studio.StudioMainActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class UserMessageWebView extends RoboActivity implements MessageApplocal.onUserMessageWebApplocalListener {

    public static final String KEY_FLAG = "flag";
    public static final String KEY_URL_PARAM = "url_param";

    /**
     * MODE_DEFAULT also serves as the fallback type in initData when the intent has no type extra.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SIMPLE = 1;
    public static final int MODE_APP_LOCAL = 2;
    public static final int MODE_RETURN_RESULT = 3;

    /**
     * When this text appears in a finished page's URL in MODE_RETURN_RESULT, checkTokenResult
     * runs.
     */
    private static final String TOKEN_PARAM = "&token=";

    @InjectView(R.id.btn_back)
    ImageView backButton;

    @InjectView(R.id.station_title)
    TextView titleView;

    @InjectView(R.id.btn_more)
    TextView moreButton;

    @InjectView(R.id.webview)
    ProgressWebView webView;

    @InjectView(R.id.webview_error_layout)
    LinearLayout errorLayout;

    @InjectView(R.id.web_view_agin_load)
    ImageView reloadButton;
    
    /**
     * The message type taken from the intent; Downloader builds the page URL from it.
     */
    int type;

    MessageApplocal appLocal;

    private int mode;
    private String url;
    private Intent intent;
    private Downloader downloader;
    
    /**
     * Set back to true by each reload and set to false by onReceivedError. onPageFinished and the
     * chrome client read it.
     */
    boolean loadSucceeded = true;

    public static Intent newIntent(Context context,int type) {
        Intent intent = new Intent(context, UserMessageWebView.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // initViews runs first so that appLocal exists before the first load can reach handleUrl.
        initViews();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's history first; the activity closes only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        this.moreButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new WebViewBackListener(this));
        reloadButton.setOnClickListener(new WebViewReloadListener(this));
        this.appLocal = new MessageApplocal();
        appLocal.appLocalListener(this);
    }

    private void initData() {
    	// With no type extra, the type is MODE_DEFAULT, which is 0.
    	type = getIntent().getIntExtra("type", UserMessageWebView.MODE_DEFAULT);
        downloader = new Downloader();
        intent = getIntent();
        if (intent == null) {
            finish();
        }
        // A failure here is only printed. The WebView is still configured, and reload loads
        // whatever url holds.
        try{
        	this.url = downloader.getUserMessageGetList(type);
        }catch (Exception e){
        	e.printStackTrace();
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        reload();
        webView.setWebViewClient(new UserMessageWebViewClient());
        webView.setWebChromeClient(new UserMessageChromeClient(this));
    }
    

    public class UserMessageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Logger2.error("\u70b9\u51fb\u83b7\u53d6\u5230\u7684---url", url);
            if (!TextUtils.isEmpty(url)) {
                handleUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // MODE_RETURN_RESULT together with a token marker in the URL ends the activity with a
            // result.
            if (mode == MODE_RETURN_RESULT && url.contains(TOKEN_PARAM)) {
                checkTokenResult(url);
            }
            // A failed load clears the flag in onReceivedError, so this call shows the error
            // layout instead of the page.
            if(loadSucceeded == true){
        		errorLayout.setVisibility(View.GONE);
        		webView.setVisibility(View.VISIBLE);
            }else{
            	errorLayout.setVisibility(View.VISIBLE);
        		webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadSucceeded = false;
        }
    }

    private void checkTokenResult(String url) {
        if (mode != MODE_RETURN_RESULT) {
            return;
        }
        // The token is everything after the marker. For example, a URL ending in "&token=abc"
        // yields "abc" and RESULT_OK, while one ending in "&token=" yields an empty string and
        // RESULT_CANCELED. In both cases the activity finishes.
        int begin = url.indexOf(TOKEN_PARAM) + TOKEN_PARAM.length();
        String str = url.substring(begin);
        if (TextUtils.isEmpty(str)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Gives the hardware back key the same history behaviour as onBackPressed. Returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                flag = true;
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * webview重载
     */
    void reload() {
        // Cleared before loading so that an earlier failure does not bring back the error layout
        // after a successful retry.
        this.loadSucceeded = true;
        this.webView.loadUrl(this.url);
        Logger2.error("\u7528\u6237\u6d88\u606f---url---", url);
    }

    /**
     * 处理页面传过来的参数
     * 
     * @param url
     */
    public void handleUrl(String url) {
        try {
            // The URL is decoded first so that the prefix checks see plain characters. If decoding
            // throws, the undecoded URL is kept.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // There are three outcomes: app-local commands go to the parser, site-internal links
        // replace url and reload in this WebView, and any other URL is dropped.
        if (url.startsWith("applocal")) { // app 本地指令
            try {
                // Drops the eight-character prefix plus one following character, so
                // "applocal:{...}" hands "{...}" to the parser.
                String str = url.substring(9);
                appLocal.jsonStr(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("http://html5.example/")) {
            // 是否是站点内部连接
            this.url = url;
            reload();
        }
    }

	@Override
	public void onUpUserMessageWebclubIncident(Integer type,
			MessageHtmlInfo info) {
		// Each known type starts its target screen and then finishes this page. An unknown type is
		// ignored, and the page stays open.
		switch (type) {
		case 1://跳转活动页面
			startActivity(TsActDetailActivity.newIntent(UserMessageWebView.this, info.getStationId(), info.getActivityId(), null));
			finish();
			break;
		case 2://跳转电台页面
			// Types 2 and 3 both open MainTabActivity and differ only in the tab tag.
			startActivity(MainTabActivity.createIntentWithIds(UserMessageWebView.this, info.getStationId(), "radio", 0));
			finish();
			break;
		case 3://跳转站点页面
			startActivity(MainTabActivity.createIntentWithIds(UserMessageWebView.this, info.getStationId(), "station", 0));
			finish();
			break;
		case 4://跳转工作室页面
			startActivity(StudioMainActivity.newIntent(UserMessageWebView.this, info.getStationId(), ""));
			finish();
			break;
		case 5://跳转主播聊天室页面
			startActivity(InteractivityChatRoom.createIntent(UserMessageWebView.this, info.getHostId(), "0"));
			finish();
			break;
		case 6://跳转网页活动页面
			startActivity(WebViewActivity.createIntent(UserMessageWebView.this, "\u6d3b\u52a8", info.getLinkUrl()));
			finish();
			break;
		default:
			break;
		}
	}
}
