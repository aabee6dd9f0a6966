/*
 * Builds the user centre page. onViewCreated wires each entry to a listener, and onResume redraws
 * the header from UserManager's current user and starts MessageTypeTask. That task's callback sums
 * the unread counts into the message badge. onClick maps each entry's view id to an Intent and
 * starts it, except the favourites entry, which has its own FavorClickListener. The summed count
 * is kept in a field so the message entry can pass it on when tapped.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.model.user.MessageType;
import cn.dorlavik.tingshuo.android.mobile.ui.system.BaseFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.user.activity.UserActivitiesActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.dou.UserDouActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.incident.UserIncidentAuditActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.MyAccountActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.UserInfoActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.LoginActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.member.MemberViewPagerActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.message.UserMessageActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.setting.SettingActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.trade.TradeInfoActivity;
import cn.dorlavik.tingshuo.android.mobile.usersync.MessageTypeTask;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 个人中心（底部"我"标签页）：头像和昵称（未登录时为登录入口），以及各个用户页面的入口。
 * 消息入口显示各类消息未读数之和，听说豆入口显示豆数；审核入口只对路况信使显示，我的账号只在登录后显示。
 */
public class UserMainFragment extends BaseFragment implements View.OnClickListener,
		MessageTypeTask.MessageTypeCallback {

	/**
	 * These views are filled by RoboGuice injection from the layout, and they are used from
	 * onViewCreated onward.
	 */
	@InjectView(R.id.user_header)
	RelativeLayout headerLayout;
	@InjectView(R.id.user_icon)
	ImageView userIcon;
	@InjectView(R.id.user_name)
	TextView userName;

	@InjectView(R.id.layout_account)
	RelativeLayout accountLayout;
	@InjectView(R.id.layout_message)
	RelativeLayout messageLayout;
	@InjectView(R.id.message_unread)
	TextView messageUnread;
	@InjectView(R.id.layout_favor)
	RelativeLayout favorLayout;
	@InjectView(R.id.layout_activities)
	RelativeLayout activitiesLayout;
	@InjectView(R.id.layout_dou)
	RelativeLayout douLayout;
	@InjectView(R.id.dou_count)
	TextView douCount;
	@InjectView(R.id.layout_trade)
	RelativeLayout tradeLayout;
	@InjectView(R.id.layout_member)
	RelativeLayout memberLayout;
	@InjectView(R.id.layout_cache)
	RelativeLayout cacheLayout;
	@InjectView(R.id.layout_audit)
	RelativeLayout auditLayout;
	@InjectView(R.id.layout_setting)
	RelativeLayout settingLayout;

	/**
	 * Built in onViewCreated. The default portrait shows while loading, for an empty URI and on
	 * failure, and loaded avatars are cached in memory and on disk.
	 */
	DisplayImageOptions avatarOptions;

	/**
	 * Sum of the unread counts of all message types, passed on to UserMessageActivity.
	 */
	int unreadMessageCount = 0;

	/**
	 * The fragment framework needs a public no-argument constructor to recreate the fragment.
	 */
	public UserMainFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_defaultportrait)
			.showImageForEmptyUri(R.drawable.icon_defaultportrait)
			.showImageOnFail(R.drawable.icon_defaultportrait)
			.cacheInMemory(true).cacheOnDisk(true).build();

		headerLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		// Favourites is the only entry with its own listener, so onClick has no case for its id.
		favorLayout.setOnClickListener(new FavorClickListener(this));
		activitiesLayout.setOnClickListener(this);
		douLayout.setOnClickListener(this);
		tradeLayout.setOnClickListener(this);
		memberLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		auditLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
	}

	/**
	 * Login, logout and profile changes happen in other screens, so the header is redrawn and the
	 * unread count fetched again each time this page comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		showUser();
		// The task runs in the background, and its result comes back through onMessageTypesLoaded,
		// which this class implements as MessageTypeCallback.
		new MessageTypeTask(this).execute(new String[0]);
	}

	private void showUser() {
		// The user is read before the login check, but it is only dereferenced in the logged-in
		// branch.
		DBUser user = UserManager.getInstance().getCurrentUser();
		if (UserManager.getInstance().isLoggedIn()) {
			// An empty nickname falls back to the phone number as the name shown.
			userName.setText(StringUtils.isEmpty(user.getNick_name()) ? user.getPhone() : user.getNick_name());
			ImageLoader.getInstance().displayImage(user.getLogo(), userIcon, avatarOptions);
			accountLayout.setVisibility(View.VISIBLE);
			// The dou count shows blank when the account has none, and it is cleared on logout so
			// a previous user's count does not stay.
			douCount.setText(StringUtils.isEmpty(user.getDou_account()) ? "" : user.getDou_account());
			// The audit entry shows only when is_messenger equals 1; any other value hides it.
			auditLayout.setVisibility(user.getIs_messenger() == 1 ? View.VISIBLE : View.GONE);
		} else {
			// When logged out, the header becomes the login entry, the account and audit rows are
			// hidden and the dou count is blanked.
			userName.setText("登录/注册");
			userIcon.setImageResource(R.drawable.icon_defaultportrait);
			accountLayout.setVisibility(View.GONE);
			douCount.setText("");
			auditLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMessageTypesLoaded(List<MessageType> messageTypes) {
		// null when the request failed; the view is gone when the page was left meanwhile.
		if (messageTypes == null || getView() == null) {
			return;
		}
		// The total is reset before summing so a repeated load does not add to the old total; for
		// example, types with 3 and 5 unread give 8.
		unreadMessageCount = 0;
		for (MessageType type : messageTypes) {
			unreadMessageCount += type.getUnread();
		}
		if (unreadMessageCount > 0) {
			messageUnread.setVisibility(View.VISIBLE);
			// The badge caps at 99: unread counts of 60 and 50 sum to 110, which shows as 99.
			messageUnread.setText(unreadMessageCount > 99 ? "99" : String.valueOf(unreadMessageCount));
		} else {
			// A sum of zero or below hides the badge.
			messageUnread.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The intent stays null for an id with no case, and then nothing is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.user_header:
			// When logged in, the header opens the user's own info page as the personal type;
			// otherwise it opens the login screen.
			if (UserManager.getInstance().isLoggedIn()) {
				intent = UserInfoActivity.newIntent(getActivity(), null, UserInfoActivity.TYPE_PERSONAL, null);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_account:
			intent = new Intent(getActivity(), MyAccountActivity.class);
			break;
		case R.id.layout_message:
			// Passes the last summed unread count, which stays 0 until onMessageTypesLoaded has
			// run with a list.
			intent = UserMessageActivity.newIntent(getActivity(), unreadMessageCount, 0, 0);
			break;
		case R.id.layout_activities:
			intent = UserActivitiesActivity.newIntent(getActivity(), 0, 0);
			break;
		case R.id.layout_dou:
			intent = new Intent(getActivity(), UserDouActivity.class);
			break;
		case R.id.layout_trade:
			intent = new Intent(getActivity(), TradeInfoActivity.class);
			break;
		case R.id.layout_member:
			intent = new Intent(getActivity(), MemberViewPagerActivity.class);
			break;
		case R.id.layout_cache:
			intent = new Intent(getActivity(), UserCacheActivity.class);
			break;
		case R.id.layout_audit:
			intent = new Intent(getActivity(), UserIncidentAuditActivity.class);
			break;
		case R.id.layout_setting:
			intent = new Intent(getActivity(), SettingActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
