/*
 * Opens a content page in a WebView. The title comes from the "name" extra, and the request
 * carries the user id from AppConfig plus the "content_id" and "object_type" extras. The back
 * button closes the screen.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.widget.MarqueeText;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.LogUtil;

/**
 * 加载指定的页面
 */
public class HostPoiWebViewActivity extends Activity implements View.OnClickListener {
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hostpoi_webview_layout);
		
		MarqueeText name = (MarqueeText) findViewById(R.id.title_text);
		name.setText(getIntent().getStringExtra("name"));

		mWebView = (WebView) findViewById(R.id.hostpoi_webview);
		findViewById(R.id.back_btn).setOnClickListener(this);

		String object_type=getIntent().getStringExtra("object_type");
		String content_id=getIntent().getStringExtra("content_id");
		// The extras are added without encoding; a missing extra is concatenated as the text
		// "null".
		String url=new StringBuffer()
		.append("http://api.radio-backend.example/v3/content/get?user_id="+AppConfig.user_id)
		.append("&content_id="+content_id)
		.append("&object_type="+object_type)
		.toString();
		LogUtil.e("", url);
		// The page is requested once in onCreate; the back button only finishes the activity and
		// never navigates back within the WebView.
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.back_btn:
			finish();
			break;
		}
	}

}
