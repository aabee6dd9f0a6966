/*
 * A share panel that inflates a row of five platform buttons plus status texts, and wires each
 * button to a ShareClickListener holding a PLATFORM_ code. Callers first pass in a UMSocialService
 * through one of the setup methods. Each setup method registers QQ, QZone, Sina, Tencent Weibo and
 * WeChat handlers via startPlatform, then sets text and media. A click posts a share only after
 * that, because doShare skips while no service is set. setShareInfo decides whether a click also
 * writes a share log entry, and setStatus sets the tip text and which extra views appear.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShareView extends LinearLayout implements View.OnClickListener {
	
	public static final int TYPE_WEIBO = 1;
	public static final int TYPE_QQ = 2;
	public static final int TYPE_WEIXIN = 3;
	
	/**
	 * Codes that ShareClickListener switches on and reportShareEvent maps to names.
	 */
	private static final int PLATFORM_SINA = 1;
	private static final int PLATFORM_QQ = 2;
	private static final int PLATFORM_WEIXIN = 3;
	private static final int PLATFORM_TENCENT = 4;
	private static final int PLATFORM_WEIXIN_CIRCLE = 5;
	
	/**
	 * This is null until a setup method runs. doShare checks for null, but startPlatform and
	 * applyShareContent use it directly.
	 */
	UMSocialService socialService;
	
	TextView incidentTextView;
	TextView douTextView;
	TextView canvassingButton;
	LinearLayout rootLayout;
	LinearLayout auditerLayout;
	/**
	 * Set by setShareInfo. A value of 0 skips recordShare, and only 1 reaches EventLogReporter.
	 */
	int shareType;
	String shareId;
	
	private String sharePosition;
	private String contentType;
	private String contentId;
	
	private LinearLayout weiboLayout;
	private LinearLayout qqLayout;
	private LinearLayout weixinLayout;
	private LinearLayout tweiboLayout;
	private LinearLayout weixinCircleLayout;
	
	/**
	 * This is kept as a Context but cast to Activity in startPlatform, so the setup methods need a
	 * view built with an Activity context.
	 */
	private Context context;
	
	
	public ShareView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Status codes chosen in the switch below: 11 is a white panel with no extras, 0 and 3 are a
	 * share_bg panel with the canvassing button, and 10 is a white panel with the auditor layout.
	 * Any other value changes only the texts.
	 */
	public void setStatus(int status) {
		String tipText = "";
		if (Integer.valueOf(status) == null) {
			
		} else {
			// Only status 0 shows the dou text; every other value hides it.
			if (status==0) {
				douTextView.setVisibility(View.VISIBLE);
			} else {
				douTextView.setVisibility(View.GONE);
			}
		}
		// Only case 11 changes incidentTextView's visibility, so after an 11 the tip stays GONE
		// for later statuses.
		switch(status) {
		case 11:
			rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
			canvassingButton.setVisibility(View.GONE);
			incidentTextView.setVisibility(View.GONE);
			auditerLayout.setVisibility(View.GONE);
			break;
		case 0:
			rootLayout.setBackgroundColor(getResources().getColor(R.color.share_bg));
			canvassingButton.setVisibility(View.VISIBLE);
			tipText = "分享到朋友圈积累好友点击赞，超过三个可以免审核直接通过";
			auditerLayout.setVisibility(View.GONE);
			break;
		case 3:
			rootLayout.setBackgroundColor(getResources().getColor(R.color.share_bg));
			canvassingButton.setVisibility(View.VISIBLE);
			tipText = "该条事件进入待定阶段，您有30分钟拉3票或积累3个赞，成功后会通过审核，未成功30分钟后该条事件审核失败。";
			auditerLayout.setVisibility(View.GONE);
			break;
		case 10:
			rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
			canvassingButton.setVisibility(View.GONE);
			tipText = "15分钟内找到两个朋友为你把投信任票，试试你的人缘吧！";
			auditerLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Status 11 and unlisted values reach this line with the empty string, which clears any
		// earlier tip.
		incidentTextView.setText(tipText);
	}
	
	/**
	 * A nonzero shareType makes doShare call recordShare before posting.
	 */
	public void setShareInfo(int shareType, String shareId) {
		this.shareType = shareType;
		this.shareId = shareId;
	}
	
	/**
	 * This registers platforms with startPlatform(null), so the default QQ and WeChat links are
	 * used. It then sets fixed default text, which any later setShareContent call replaces.
	 */
	public void setSocialService(UMSocialService socialService) {
		this.socialService = socialService;
		startPlatform(null);
		StringBuilder defaultShareContent = new StringBuilder("我正在使用示例路况收听电台");
		defaultShareContent.append("\n@示例路况");
		this.socialService.setShareContent(defaultShareContent.toString());
	}
	
	/**
	 * The order matters here. setSocialService writes the default text first, so non-empty
	 * shareContent then overwrites it. Empty content keeps the default, and an empty picPath adds
	 * no media.
	 */
	public void setupShare(UMSocialService socialService, String shareContent, String picPath)
	{
		setSocialService(socialService);
		if(!TextUtils.isEmpty(shareContent)){
			this.socialService.setShareContent(shareContent);
		}
		if(!TextUtils.isEmpty(picPath)){
			this.socialService.setShareMedia(new UMImage(context, picPath));
		}
		
	}
	
	/**
	 * url goes to startPlatform as the platform link. userId is passed to the int UMImage
	 * constructor, the same one used for resource ids.
	 */
	public void setupShareWithImageRes(UMSocialService socialService, String shareContent, int userId, String url){
		this.socialService=socialService;
		startPlatform(url);
		if(!TextUtils.isEmpty(shareContent)){
			this.socialService.setShareContent(shareContent);
		}
		this.socialService.setShareMedia(new UMImage(context, userId));
	}
	
	public void setupShareDefault(UMSocialService socialService, String shareContent, String picPath, int resid, String url,int userId, String shareTitle)
	{
		// This delegates with a fixed app-name string as wxShareTitle.
		setupShareWithTitle(socialService, shareContent, picPath, resid,url, userId,shareTitle , "示例路况");
	}
	
	public void setupShareWithTitle(UMSocialService socialService, String shareContent, String picPath, int resid, String url,int userId, String shareTitle,String wxShareTitle)
	{
		// startPlatform receives shareTitle as its link argument; url is used only later, in
		// applyShareContent.
		this.socialService = socialService;
		
		startPlatform(shareTitle);
			  
		// An empty or null picPath builds the image from the resource resid. A non-empty picPath
		// loads the image from that path.
		UMImage image = TextUtils.isEmpty(picPath)? new UMImage(context, resid): new UMImage(context, picPath);
		
		// The WeChat, Circle and QQ contents share one image, title and text, each set as its own
		// media object.
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent(image);
		weiXinShareContent.setTitle(wxShareTitle);
		weiXinShareContent.setShareContent(shareContent);
		this.socialService.setShareMedia(weiXinShareContent);
		
		CircleShareContent mCircleShareContent = new CircleShareContent(image);
		mCircleShareContent.setTitle(wxShareTitle);
		mCircleShareContent.setShareContent(shareContent);
		this.socialService.setShareMedia(mCircleShareContent);
	
		QQShareContent mQQShareContent = new QQShareContent(image);
		mQQShareContent.setTitle(wxShareTitle);
		mQQShareContent.setShareContent(shareContent);
		this.socialService.setShareMedia(mQQShareContent);
		
		// This runs last, after the per-platform contents are set. A non-empty url becomes the
		// generic share text, and the userId image becomes the generic media.
		applyShareContent(url, userId);
	}
	
	private void applyShareContent(String url, int resid){
		if(!TextUtils.isEmpty(url)){
			socialService.setShareContent(url);
		}
		socialService.setShareMedia(new UMImage(context, resid));
	}

	/**
	 * With an empty url, QQ and WeChat each get a built-in default link; otherwise both use url.
	 * This must run after socialService is set, and it casts context to Activity for QQ and QZone.
	 */
	private void startPlatform(String url)
	{
		if(TextUtils.isEmpty(url)){
			socialService.getConfig().supportQQPlatform((Activity) context, "YOUR_QQ_APP_ID", "http://www.share.example/d?c=fx");
		}
		else{
			socialService.getConfig().supportQQPlatform((Activity) context, "YOUR_QQ_APP_ID", url);
		}

		socialService.getConfig().setSsoHandler(new QZoneSsoHandler((Activity) context));

		socialService.getConfig().setSsoHandler(new SinaSsoHandler());

		socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
		 
		// Reassigning url here affects only the two WeChat registrations below; QQ is already
		// registered.
		if(TextUtils.isEmpty(url)){
			url =  "http://fm.share.example/web/spread.html";
		}
		socialService.getConfig().supportWXPlatform(context, "YOUR_WX_APP_ID", url).setWXTitle("示例路况Android客户端");
		socialService.getConfig().supportWXCirclePlatform(context, "YOUR_WX_APP_ID",url).setCircleTitle("示例路况Android客户端");
	}

	private void setDefaultShareContent() {
		StringBuilder defaultShareContent = new StringBuilder("我正在使用示例路况收听电台");
		defaultShareContent.append("\n@示例路况");
		socialService.setShareContent(defaultShareContent.toString());
	}
	
	@Override
	public void onClick(View arg0) {
	}

	
	/**
	 * Each constructor calls this. Every platform button gets its own listener with a fixed
	 * PLATFORM_ code, and the status views are cached here for setStatus.
	 */
	public void initView() {
		 LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     inflater.inflate(R.layout.share_view_layout, this);
	     weiboLayout = (LinearLayout)findViewById(R.id.tv_share_weibo);
	     weiboLayout.setOnClickListener(new ShareClickListener(PLATFORM_SINA));
	     qqLayout = (LinearLayout)findViewById(R.id.tv_share_qq);
	     qqLayout.setOnClickListener(new ShareClickListener(PLATFORM_QQ));
	     weixinLayout = (LinearLayout)findViewById(R.id.tv_share_weixin);
	     weixinLayout.setOnClickListener(new ShareClickListener(PLATFORM_WEIXIN));
	     weixinCircleLayout = (LinearLayout)findViewById(R.id.tv_share_weixin_circle);
	     weixinCircleLayout.setOnClickListener(new ShareClickListener(PLATFORM_WEIXIN_CIRCLE));
	     tweiboLayout = (LinearLayout)findViewById(R.id.tv_share_tweibo);
	     tweiboLayout.setOnClickListener(new ShareClickListener(PLATFORM_TENCENT));
	     
	     incidentTextView = (TextView)findViewById(R.id.incident_share_textview);
	     douTextView = (TextView)findViewById(R.id.incident_share_dou_text);
	     canvassingButton = (TextView)findViewById(R.id.go_canvassing);
	     rootLayout = (LinearLayout)findViewById(R.id.share_view_layout);
	     auditerLayout = (LinearLayout)findViewById(R.id.share_view_auditer_layout);
	}

	/**
	 * Maps its PLATFORM_ code to the SDK's SHARE_MEDIA value; a code outside 1 to 5 does nothing.
	 * Its own shareType field shadows the outer field.
	 */
	class ShareClickListener implements OnClickListener {
		
		private int shareType;
		
		public ShareClickListener(int shareType) {
			this.shareType = shareType;
		}

		@Override
		public void onClick(View v) {
			// Example: code 5 (PLATFORM_WEIXIN_CIRCLE) calls doShare with
			// SHARE_MEDIA.WEIXIN_CIRCLE.
			switch(this.shareType) {
			case PLATFORM_SINA: doShare(SHARE_MEDIA.SINA, this.shareType);break;
			case PLATFORM_QQ: doShare(SHARE_MEDIA.QQ, this.shareType);break;
			case PLATFORM_WEIXIN: doShare(SHARE_MEDIA.WEIXIN, this.shareType);break;
			case PLATFORM_TENCENT: doShare(SHARE_MEDIA.TENCENT, this.shareType);break;
			case PLATFORM_WEIXIN_CIRCLE: doShare(SHARE_MEDIA.WEIXIN_CIRCLE, this.shareType);break;
			}
		}
		
		
	}
	
	/**
	 * 这里是分享的过程
	 * 
	 * @param platform
	 * @param platformType
	 */
	private void doShare(SHARE_MEDIA platform, final int platformType){
		// With no service set, a click does nothing. The shareType read here is the outer field
		// from setShareInfo, not the listener's platform code.
		if (socialService != null) {
			if (shareType != 0) {
				// String concatenation turns the SHARE_MEDIA value into its string form, which is
				// logged as the platform name.
				String shareStrType = platform+"";
				recordShare(shareStrType);
			}
			socialService.postShare(context, platform, new ShareResultListener(this,platformType));
		}
	}
	
	/**
     * 记录分享事件 
     * 
     * @param platformName 分享平台
     */
	void recordShare(String platformName) {
		// Only shareType 1 is logged. The list is shareId and then the platform name, in that
		// order, under EVENT_DETAIL.
		switch (shareType) {
		case 1:
			List<String> params = new ArrayList<String>();
			params.add(shareId);
			params.add(platformName);
			EventLogReporter.getInstance(context).reportEventWithList(EventLogReporter.EVENT_DETAIL, params);
			break;
		default:
			break;
		}
		
	}
	
	void reportShareEvent(int shareType)
	{
		// Builds analytics params from contentType and contentId, adds the share position, then
		// adds a share_type name picked by platform code. An unknown code sends the event without
		// share_type.
		HashMap<String, String> dataMap = AnalyticsEvents.buildStationActivityParams(this.contentType, this.contentId);
		dataMap.put("share_position", sharePosition);
		switch(shareType)
		{
			case PLATFORM_TENCENT:
				dataMap.put("share_type", "share_tencent_weibo");
				break;
			case PLATFORM_QQ:
				dataMap.put("share_type", "share_qq_space");
				break;
			case PLATFORM_SINA:
				dataMap.put("share_type", "share_sina_weibo");
				break;
			case PLATFORM_WEIXIN:
				dataMap.put("share_type", "share_weixin");
				break;
			case PLATFORM_WEIXIN_CIRCLE:
				dataMap.put("share_type", "share_friends");
				break;
		}
		MobclickAgent.onEvent(context,"click_share_count", dataMap);
	}
	
	final void openCanvassing() {
		ApiRequests.insertDou("", 10);
	}
	
}
