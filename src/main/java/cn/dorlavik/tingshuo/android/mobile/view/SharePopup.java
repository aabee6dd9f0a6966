/*
 * Builds a bottom popup of five share targets and drives the social SDK service that posts the
 * share. A caller first runs one of the share methods, which store the service, register the QQ,
 * QZone, Sina, Tencent Weibo and WeChat platforms through configPlatforms, and set the text and
 * image. It then calls showPopup with a position, id and label. Tapping a target posts to that
 * platform through the stored service with a ShareResultListener and closes the popup. The
 * position, id and label stay in fields for the statistics methods reportShareCount,
 * recordPositionStats and logShareAction.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.task.car.CarClubShareTask;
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

/**
 * Shows a popup menu to choose communities for sharing.
 * */
public class SharePopup implements CarClubShareTask.CarClubShareListener {
	/** label */
	private static final int TYPE_SINA_WEIBO = 1;
	/**
	 * Target codes are given to each ShareTargetListener. Its onClick maps the code to a
	 * SHARE_MEDIA value, and reportShareCount maps it to a share_type value.
	 */
	private static final int TYPE_QQ = 2;
	private static final int TYPE_WEIXIN = 3;
	private static final int TYPE_TENCENT_WEIBO = 4;
	private static final int TYPE_WEIXIN_CIRCLE = 5;

	/**
	 * The same app id is passed to both the WeChat and the WeChat Moments platform setup in
	 * configPlatforms.
	 */
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	private Activity activity;
	private RelativeLayout parentLayout;
	/**
	 * Assigned by each share method. postShare does nothing while it is null, so a share method
	 * must run before a target is tapped.
	 */
	UMSocialService socialService;
	/** Popup window showing all the following menu items. */
	PopupWindow popup;

	private TextView weiboView;
	private TextView qqView;
	private TextView weixinView;
	private TextView tweiboView;
	private TextView circleView;
	private Button cancelButton;

	/**
	 * Stored by showPopup and read by the statistics methods. recordPositionStats calls equals on
	 * sharePosition, so showPopup must have set it first.
	 */
	private String sharePosition;
	private String shareId;
	private String shareExtra;
	
	/** Flag to indicate the info to get stats data. */
	int actionType = 0;
	/**
	 * Values for actionType. logShareAction reports only for MODE_TEXT and MODE_IMAGE,
	 * fetchShareImage acts only on MODE_PAGE, and no method here has a case for MODE_LINK.
	 */
	public static final int MODE_TEXT = 1;
	public static final int MODE_IMAGE = 2;
	public static final int MODE_LINK = 3;
	public static final int MODE_PAGE = 4;

	/**
	 * Key related to actionType.
	 * */
	String actionValue;

	public SharePopup(Activity activity, RelativeLayout layout) {
		this.activity = activity;
		this.parentLayout = layout;
		initViews();
	}

	/**
	 * Registers the platforms with their default links and sets a fixed text with a handle
	 * appended. No image is set here.
	 */
	public void shareDefault(UMSocialService socialService) {
		this.socialService = socialService;
		configPlatforms(null);
		String defaultText = new StringBuilder("我正在使用听说交通收听电台")
				.append("\n@RoadRadio").toString();
		this.socialService.setShareContent(defaultText);
	}

	/**
	 * The content and the image are each set only when non-empty, so an empty argument leaves what
	 * the service already held.
	 */
	public void shareWithMedia(UMSocialService socialService, String content,
			String mediaUrl) {
		this.socialService = socialService;
		configPlatforms(null);
		if (!TextUtils.isEmpty(content)) {
			this.socialService.setShareContent(content);
		}

		if (!TextUtils.isEmpty(mediaUrl)) {
			this.socialService.setShareMedia(new UMImage(activity, mediaUrl));
		}
	}

	/** Shares content and image */
	public void shareImageById(UMSocialService socialService, String content,
			int imageResId) {
		this.socialService = socialService;
		configPlatforms(null);
		shareContentAndImage(content, imageResId);

	}

	/**
	 * Works like shareImageById, except that a non-empty shareSrc replaces the default QQ and
	 * WeChat links.
	 */
	public void shareWithSource(UMSocialService socialService, String content,
			int imageResId, String shareSrc) {
		this.socialService = socialService;
		configPlatforms(shareSrc);
		shareContentAndImage(content, imageResId);
	}

	/**
	 * Sets the share content for all platforms.
	 * */
	public void shareAll(UMSocialService socialService, String content,
			String imageUrl, int imgResId, String weixinShareContent,
			int weixinImgResId, String shareSrc) {
		shareAllWithTitle(socialService, content, imageUrl, imgResId,
				weixinShareContent, weixinImgResId, shareSrc, "听说交通");
	}

	/**
	 * Sets the share content with a title for all platforms.
	 * */
	public void shareAllWithTitle(UMSocialService socialService, String content,
			String imageUrl, int imgResId, String weixinShareContent,
			int weixinImgResId, String shareSrc, String title) {
		this.socialService = socialService;

		configPlatforms(shareSrc);

		// One image serves the WeChat, Moments and QQ content. A non-empty imageUrl wins;
		// otherwise the resource id imgResId is used.
		UMImage weixInShareImage;
		if (!TextUtils.isEmpty(imageUrl)) {
			weixInShareImage = new UMImage(activity, imageUrl);
		} else {
			weixInShareImage = new UMImage(activity, imgResId);
		}

		WeiXinShareContent wxContent = new WeiXinShareContent(weixInShareImage);
		wxContent.setTitle(title);
		wxContent.setShareContent(content);
		this.socialService.setShareMedia(wxContent);

		CircleShareContent circleContent = new CircleShareContent(
				weixInShareImage);
		circleContent.setTitle(title);
		circleContent.setShareContent(content);
		this.socialService.setShareMedia(circleContent);

		QQShareContent qqContent = new QQShareContent(weixInShareImage);
		qqContent.setTitle(title);
		qqContent.setShareContent(content);
		this.socialService.setShareMedia(qqContent);

		// Runs last, after the per-platform media, and sets the service's plain text and image
		// from the WeChat arguments. An empty weixinShareContent keeps the earlier text, but the
		// image is always replaced.
		shareContentAndImage(weixinShareContent, weixinImgResId);
	}

	/**
	 * The text is skipped when empty, but an image built from imageResId is set on every call.
	 */
	private void shareContentAndImage(String content, int imageResId) {
		if (!TextUtils.isEmpty(content)) {
			this.socialService.setShareContent(content);

		}
		this.socialService.setShareMedia(new UMImage(activity, imageResId));
	}

	/**
	 * Must run after socialService is assigned. An empty or null shareSrc picks fixed default
	 * links: one for QQ, and another shared by WeChat and Moments. Otherwise shareSrc is used for
	 * all three.
	 */
	private void configPlatforms(String shareSrc) {
		/** QZone and QQ original configuration */
		if (TextUtils.isEmpty(shareSrc)) {
			socialService.getConfig().supportQQPlatform(activity,
					"YOUR_QQ_APP_ID", "http://www.share.example/d?c=fx");
		} else {
			socialService.getConfig().supportQQPlatform(activity,
					"YOUR_QQ_APP_ID", shareSrc);
		}

		/**
		 * SSO handlers for QZone, Sina and Tencent Weibo.
		 * */
		socialService.getConfig().setSsoHandler(new QZoneSsoHandler(activity));
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());

		/** Share source in WeiXin */
		if (TextUtils.isEmpty(shareSrc)) {
			// shareSrc is reassigned only after the QQ setup has run, so the WeChat default can
			// differ from the QQ default chosen above.
			shareSrc = "http://fm.share.example/web/spread.html";
		}
		socialService.getConfig()
				.supportWXPlatform(activity, WECHAT_APP_ID, shareSrc)
				.setWXTitle("听说Android客户端");
		socialService.getConfig()
				.supportWXCirclePlatform(activity, WECHAT_APP_ID, shareSrc)
				.setCircleTitle("听说Android客户端");
	}

	/**
	 * Called once, from the constructor. Each target view gets a listener that carries its own
	 * code. The final true makes the PopupWindow focusable, so it takes input while it is shown.
	 */
	private void initViews() {
		final LayoutInflater mInflate = LayoutInflater.from(activity);
		final View popupView = mInflate.inflate(
				R.layout.layout_share_popup_view, null);

		weiboView = (TextView) popupView.findViewById(R.id.tv_share_weibo);
		weiboView.setOnClickListener(new ShareTargetListener(
				TYPE_SINA_WEIBO));

		qqView = (TextView) popupView.findViewById(R.id.tv_share_qq);
		qqView.setOnClickListener(new ShareTargetListener(
				TYPE_QQ));

		weixinView = (TextView) popupView.findViewById(R.id.tv_share_weixin);
		weixinView.setOnClickListener(new ShareTargetListener(
				TYPE_WEIXIN));

		circleView = (TextView) popupView
				.findViewById(R.id.tv_share_weixin_circle);
		circleView.setOnClickListener(new ShareTargetListener(
				TYPE_WEIXIN_CIRCLE));
		
		
		tweiboView = (TextView) popupView.findViewById(R.id.tv_share_tweibo);
		tweiboView.setOnClickListener(new ShareTargetListener(
				TYPE_TENCENT_WEIBO));

		cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(cancelListener);

		popup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		Drawable dray  = activity.getResources().getDrawable(R.drawable.recommend_two_dropdown_press);
		popup.setBackgroundDrawable(dray);
		popup.setOutsideTouchable(false);
	}
	
	

	/**
	 * Picks which statistic logShareAction and fetchShareImage use, with actionValue as the key
	 * sent with it. For example, type MODE_PAGE makes fetchShareImage run a CarClubShareTask on
	 * actionValue.
	 */
	public void setActionInfo(int type, String actionValue) {
		this.actionType = type;
		this.actionValue = actionValue;
	}

	/**
	 * Display popup menu to choose communities for sharing.
	 * 
	 * @param sharePosition
	 *            : position to share from UI page
	 * @param id
	 *            : id for back end, for example, activity ID, radio ID, etc
	 * @param actionLabel
	 *            : label passed on with the share statistics
	 * */
	public void showPopup(String sharePosition, String id, String actionLabel) {

		this.sharePosition = sharePosition;
		this.shareId = id;
		this.shareExtra = actionLabel;

		// Shows the popup anchored to the bottom of the parent layout, with no offset.
		popup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
	}

	/** Dismiss popup window */
	final void dismissPopup() {
		// Checks both null and the showing state, so a call made while the popup is already closed
		// does nothing.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Reports the share action for the current action type.
	 * */
	void logShareAction(String destination) {
		// For MODE_TEXT, the list [actionValue, destination] is sent under EVENT_DETAIL.
		// MODE_IMAGE sends the same list under EVENT_STATION_DETAIL. Any other type reports
		// nothing.
		List<String> params = new ArrayList<String>();
		switch (actionType) {
		case MODE_TEXT:
			params.add(actionValue);
			params.add(destination);
			EventLogReporter.getInstance(activity).reportEventWithList(
					EventLogReporter.EVENT_DETAIL, params);
			break;

		case MODE_IMAGE:
			params.add(actionValue);
			params.add(destination);
			EventLogReporter.getInstance(activity).reportEventWithList(
					EventLogReporter.EVENT_STATION_DETAIL, params);
			break;

		default:
			break;
		}
	}

	/*
	 * Invoke the social service to launch the sharing.
	 */
	private void postShare(SHARE_MEDIA mediaType, int actionType) {
		// Skipped until a share method has set the service. The result listener receives this
		// popup and the target code, so the result can be matched to its platform.
		if (socialService != null) {
			socialService.postShare(activity, mediaType,
					new ShareResultListener(this, actionType));
		}
	}

	/**
	 * Reports share counts in this function.
	 * 
	 * @param actionType
	 *            : action type received after clicking listener
	 * */
	void reportShareCount(int actionType) {
		// Starts from the id and label stored by showPopup, adds the position, then adds a
		// share_type for the target; an unknown code adds no share_type. For example,
		// TYPE_WEIXIN_CIRCLE (5) puts share_type share_friends before the event is sent.
		HashMap<String, String> shareMap = AnalyticsEvents
				.buildStationActivityParams(shareId, shareExtra);

		shareMap.put("share_position", sharePosition);

		switch (actionType) {
		case TYPE_QQ:
			shareMap.put("share_type", "share_qq_space");
			break;
		case TYPE_SINA_WEIBO:
			shareMap.put("share_type", "share_sina_weibo");
			break;
		case TYPE_TENCENT_WEIBO:
			shareMap.put("share_type", "share_tencent_weibo");
			break;
		case TYPE_WEIXIN:
			shareMap.put("share_type", "share_weixin");
			break;
		case TYPE_WEIXIN_CIRCLE:
			shareMap.put("share_type", "share_friends");
			break;
		}
		MobclickAgent.onEvent(activity, "click_share_count",
				shareMap);
	}

	/**
	 * Calls insertDou with a code that depends on the position. The activity position sends 11 and
	 * the road position sends 10, both with an empty id. The two radio positions and the two favor
	 * positions send 9 with shareId. Any other position makes no call.
	 */
	final void recordPositionStats() {
		//活动增加dou判断
		if (sharePosition.equals("share_position_activity")) {
			ApiRequests.insertDou("", 11);
		}
		//车友会增加dou判断
		if(sharePosition.equals("share_position_road")){
			ApiRequests.insertDou("", 10);
		}
		//电台分享增加dou判断成功
		if(sharePosition.equals("share_position_fm_radio")||sharePosition.equals("share_position_net_radio")){
			ApiRequests.insertDou(this.shareId, 9);
		}
		//收藏分享增加dou判断
		if(sharePosition.equals("share_position_favor_fm")||sharePosition.equals("share_position_favor_net")){
			ApiRequests.insertDou(this.shareId, 9);
		}
	}

	/** Listener of the cancel button */
	View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/* Share listener when clicking on share items in popup window. */
	class ShareTargetListener implements View.OnClickListener {
		private int action;

		public ShareTargetListener(int action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {

			// An unknown code posts nothing. The popup is closed after every tap, whether or not a
			// share was posted.
			switch (action) {
			case TYPE_QQ:
				postShare(SHARE_MEDIA.QQ, action);
				break;
			case TYPE_SINA_WEIBO:
				postShare(SHARE_MEDIA.SINA, action);
				break;
			case TYPE_TENCENT_WEIBO:
				postShare(SHARE_MEDIA.TENCENT, action);
				break;
			case TYPE_WEIXIN:
				postShare(SHARE_MEDIA.WEIXIN, action);
				break;
			case TYPE_WEIXIN_CIRCLE:
				postShare(SHARE_MEDIA.WEIXIN_CIRCLE, action);
				break;
			}

			dismissPopup();
		}

	}

	/* Fetch the share picture in page mode */
	void fetchShareImage() {
		// Only MODE_PAGE starts a CarClubShareTask, with actionValue as its argument. This popup
		// is the task's CarClubShareListener.
		switch (actionType) {
		case MODE_PAGE:
			new CarClubShareTask(this).execute(actionValue);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResult(Integer imageId) {
	}
	
}
