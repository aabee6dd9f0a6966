/*
 * A list row that shows an activity entry: an avatar, the activity name, a host sign icon, a
 * scrolling title and a sign-up count. initView inflates the row, routes clicks on the row body,
 * avatar and name back to this view, and hides the collection area. bindActivity fills the views
 * and stores the name and activity. onClick later passes these to the ChatActionListener set
 * through setListener.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;

@SuppressLint("NewApi")
public class ChatListActivityLayout extends LinearLayout implements View.OnClickListener {

	public ChatListActivityLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ChatListActivityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ChatListActivityLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chat_host_atcitity_item, this);
		avatarImg = (ImageView) findViewById(R.id.left_avatar_img);

		nameText = (TextView) findViewById(R.id.activity_name);
		hostLogo = (ImageView) findViewById(R.id.host_moderator_logo);
		titleText = (MarqueeText) findViewById(R.id.activity_title);
		numberText = (TextView) findViewById(R.id.studio_activity_number);
		activityLayout = (LinearLayout) findViewById(R.id.activity_layout);

		activityLayout.setOnClickListener(this);
		avatarImg.setOnClickListener(this);
		nameText.setOnClickListener(this);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.collection_layout);
		layout.setVisibility(View.GONE);

	}

	MarqueeText titleText;
	ImageView avatarImg;
	TextView nameText;
	ImageView hostLogo;
	TextView numberText;
	LinearLayout activityLayout;
	public void bindActivity(String headIconUrl, String name, String hostSign, TsActivity act) {
		// Loading, an empty URL and a failure all show the default portrait. The options are
		// rebuilt on each bind and cached in memory and on disk.
		DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_defaultportrait).showImageForEmptyUri(R.drawable.icon_defaultportrait).showImageOnFail(R.drawable.icon_defaultportrait)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(headIconUrl, avatarImg, avatarOptions);
		// An empty sign or name leaves the previous logo, name text and activityName as they were.
		if (!TextUtils.isEmpty(hostSign)) {
			updateHostSign(hostSign);
		}
		if (!TextUtils.isEmpty(name)) {
			nameText.setText(name);
			activityName = name;
		}
		// A null act leaves the title and count untouched, but activity is still set to null
		// below, which stops the row click from reporting anything.
		if (act != null) {
			titleText.setText(act.getTitle());
			// A count of "0" clears the text; any other count, such as "12", becomes "12人报名".
			if (!act.getTotal_num().equals("0")) {
				numberText.setText(new StringBuilder(String.valueOf(act.getTotal_num())).append("人报名").toString());
			} else {
				numberText.setText("");
			}
		}
		this.activity = act;
	}

	/**
	 * "1" hides the logo, "2" and "3" show the host or guest icon, and any other value shows the
	 * logo with whatever image it already had.
	 */
	void updateHostSign(String hostSign) {
		if (hostSign.equals("1")) {
			hostLogo.setVisibility(View.GONE);
		} else {
			hostLogo.setVisibility(View.VISIBLE);
			if (hostSign.equals("2")) {
				hostLogo.setImageResource(R.drawable.studio_host_sign);
			} else if (hostSign.equals("3")) {
				hostLogo.setImageResource(R.drawable.studio_guest_sign);
			}
		}
	}

	/**
	 * This is standard String.split, so trailing empty pieces are dropped: "a,b," gives two
	 * elements.
	 */
	public String[] splitByComma(String text) {
		return text.split(",");
	}

	private Context context;
	private ChatActionListener listener;
	String activityName;
	public void setListener(ChatActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_layout:
			// Both a listener and a bound activity are required; otherwise the click is ignored.
			if (listener != null && activity != null) {
				listener.onActivityClick(activity.getStation_id(), activity.getId(), activity);
			}
			break;
		// Avatar and name clicks report the same activityName, which stays null until a non-empty
		// name has been bound.
		case R.id.left_avatar_img:
			if (listener != null) {
				listener.onTextAction(activityName);
			}
			break;
		case R.id.activity_name:
			if (listener != null) {
				listener.onTextAction(activityName);
			}
			break;
		default:
			break;
		}
	}

	TsActivity activity;
}
