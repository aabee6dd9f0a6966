/*
 * Full-screen dialog that shows a bundled HTML page in a progress web view. The constructor
 * inflates the layout, attaches a touch listener so that lifting a finger on the page dismisses
 * the dialog, and loads the asset page with JavaScript enabled. show() stretches the window to
 * match its parent before displaying it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

public class LightCityDialog extends Dialog{
	private Context context;
	ProgressWebView webView;
	public LightCityDialog(Context context) {
		super(context, R.style.Dialog);
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		setOwnerActivity((Activity)context);
		this.context=context;
		initView();
	}
	
	private void initView(){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_lightcity, null);
		webView = (ProgressWebView)view.findViewById( R.id.webview );  
		// Touches on the page are routed to the dismiss listener, which closes the dialog on
		// finger lift.
		webView.setOnTouchListener(new DialogTouchDismissListener(this));
		setContentView(view);
		initWebView();
	}
	@Override 
	public void show() {
	    Window window = getWindow();
	    WindowManager.LayoutParams lp = window.getAttributes();
	    lp.gravity = Gravity.CENTER;
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
	    lp.height = WindowManager.LayoutParams.MATCH_PARENT;//设置高度
	    // Attributes are applied before super.show() so the dialog first appears at full size.
	    window.setAttributes(lp);
	    super.show();
	}
	private void initWebView(){
		 WebSettings webSettings = webView.getSettings();
		 webSettings.setUseWideViewPort(true);
		 // 启用支持javascript
		 webSettings.setJavaScriptEnabled(true); 
		 // Wide viewport together with overview mode makes the page scale its width to fit the
		 // screen.
		 webSettings.setLoadWithOverviewMode(true);
		 webSettings.setUseWideViewPort(true);
		// 试图加载应用目录下的一个html页面
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl("file:///android_asset/theme.html");
	}

}
