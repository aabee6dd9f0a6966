/*
 * Shows the web page whose address comes from the load_url extra, with the page's own title in the
 * title bar. reloadPage loads that address and resets loadOk; onReceivedError clears loadOk, and
 * onPageFinished then shows either the page or the error layout, whose retry image calls
 * reloadPage again. The WebView follows links itself except registration links. Those open
 * RegistActivity, or show a toast for a user who is already logged in.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.RegistActivity;
import cn.dorlavik.tingshuo.util.ToastUtil;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class WebViewActivity extends RoboActivity {

    @InjectView(R.id.btn_back) ImageView backButton;
    @InjectView(R.id.station_title) TextView titleView;
    @InjectView(R.id.btn_more) TextView moreButton;

    @InjectView(R.id.webview) ProgressWebView webView;

    //用户无网络情况下的提示布局
    @InjectView(R.id.webview_error_layout) LinearLayout errorLayout;
    @InjectView(R.id.web_view_agin_load) ImageView retryButton;

    private static final String TITLE_EXTRA = "title";
    private static final String LOAD_URL_EXTRA = "load_url";

    /**
     * Builds the launch intent; initViews reads the load_url extra back as the page to load.
     */
    public static Intent createIntent(final Context context, final String title, final String loadUrl) {
        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(LOAD_URL_EXTRA, loadUrl);
        return intent;
    }

    String loadUrl;

    //判断页面加载是否正常
    boolean loadOk = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
        bindListeners();
    }

    private void initViews() {
        moreButton.setVisibility(View.INVISIBLE);
        loadUrl = getIntent().getStringExtra(LOAD_URL_EXTRA);
        reloadPage();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new WebViewFinishListener(this));
        retryButton.setOnClickListener(new WebViewRetryListener(this));
        webView.getSettings().setSupportZoom(false);
        webView.setWebChromeClient(new WebViewTitleClient(this));
        webView.setWebViewClient(new WebViewActivityClient());
    }

    /**
     * Resetting loadOk before each load lets a successful retry clear an earlier error.
     */
    void reloadPage() {
        loadOk = true;
        webView.loadUrl(loadUrl);
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class WebViewActivityClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.contains("type=register")) {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(WebViewActivity.this, RegistActivity.class);
                        WebViewActivity.this.startActivity(intent);
                    } else {
                        ToastUtil.show(WebViewActivity.this, "您已是听说会员");
                    }
                    return true;
                }
                return false;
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
            // loadOk is false only when onReceivedError fired since the last reloadPage.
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
