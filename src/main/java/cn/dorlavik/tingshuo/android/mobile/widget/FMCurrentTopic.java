/*
 * Shows the banner for a live FM room: the current topic, up to two host and guest nicknames, and
 * an enter button that carries the live listener count. The constructors inflate the layout once
 * and cache its child views. updateTopicInfo then refills those views from a CurrentProgram and a
 * Station, and either of them may be null. Each update also installs a new FMTopicClickListener,
 * built from this view, the station and the program id.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.CurrentProgram;
import cn.dorlavik.tingshuo.android.mobile.model.FMGuest;
import cn.dorlavik.tingshuo.android.mobile.model.FMHost;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.Topic;

import java.util.List;

/**
 * FM直播间Banner
 */
public class FMCurrentTopic extends LinearLayout {
	TextView categoryView;
	TextView hostView;
	TextView guestView;
	LinearLayout layoutInfo;
	Button enterButton;
	/**
	 * Holds the button text read from the inflated layout before any update has run. Later updates
	 * with no positive listener count restore this text.
	 */
	private CharSequence enterButtonDefaultText;
	
	Context context;
	
	public FMCurrentTopic(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public FMCurrentTopic(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout.
	 * That is why the findViewById calls that follow can find them, so those calls must stay after
	 * the inflate.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.view_fm_current_topic, this, true);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(10, 10, 10, 10);
		setBackgroundResource(R.drawable.fm_topic_back);
		enterButton = (Button) findViewById(R.id.btn_goin);
		enterButtonDefaultText = enterButton.getText();
		layoutInfo = (LinearLayout) findViewById(R.id.layout_info);
		categoryView = (TextView) findViewById(R.id.tv_category_name);
		hostView = (TextView) findViewById(R.id.tv_host);
		guestView = (TextView) findViewById(R.id.tv_guest);
	}
	
	/**
	 * Can be called again and again; each call shows the category and info rows again and
	 * overwrites every text. A null program gives "无" for hosts and guests and an empty program
	 * id. A null station gives the "随便聊聊" topic and the default button text.
	 */
	public void updateTopicInfo(CurrentProgram program, Station station) {
		categoryView.setVisibility(VISIBLE);
		layoutInfo.setVisibility(VISIBLE);
		Topic current_topic = station != null ? station.getCurrent_topic() : null;
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("当前话题：");
		if(current_topic != null && !TextUtils.isEmpty(current_topic.getTitle())){
			sBuilder.append(current_topic.getTitle());
		}else{
			sBuilder.append("随便聊聊");
		}
		categoryView.setText(sBuilder.toString());
		// 一个主播时：显示昵称 多个主播时：显示前两个主播的昵称，并用","分隔
		StringBuilder hostBuilder = new StringBuilder();
		List<FMHost> hostList = program !=  null ? program.getHostList():null;
		if (hostList != null) {
			// An empty list skips the loop and leaves the host text empty rather than "无". For
			// hosts [A, B, C], the loop appends A, then ",B", then breaks at i == 2, giving "A,B".
			if (hostList.size() == 1) {
				hostBuilder.append(hostList.get(0).getNick_name());
			} else {
				for (int i = 0; i < hostList.size(); i++) {
					String hostName = hostList.get(i).getNick_name();
					if (i == 0) {
						hostBuilder.append(hostName);
					} else {
						if (i < 2) {
							hostBuilder.append("," + hostName);
						} else
							break;
					}
				}
			}
			hostView.setText(hostBuilder);
		} else {
			hostView.setText("无");
		}
		
		StringBuilder guestBuilder = new StringBuilder();
		List<FMGuest> guestList = program != null ? program.getGuestList() : null;
		// Follows the same rule as the hosts: a single nickname, otherwise the first two joined by
		// a comma. A null list shows "无" and an empty list shows nothing.
		if (guestList != null) {
			if (guestList.size() == 1) {
				guestBuilder.append(guestList.get(0).getNick_name());
			} else {
				for (int i = 0; i < guestList.size(); i++) {
					String guestName = guestList.get(i).getNick_name();
					if (i == 0) {
						guestBuilder.append(guestName);
					} else {
						if (i < 2) {
							guestBuilder.append("," + guestName);
						} else
							break;
					}
				}
			}
			guestView.setText(guestBuilder);
		} else {
			guestView.setText("无");
		}
		
		String program_id = program != null ? program.getProgram_id() : "";
		int live_user_count = 0;
		if(station != null){
			live_user_count = station.getLive_user_count();
		}
		// The count is only written when positive. Otherwise the button shows its original
		// layout text.
		if(live_user_count > 0){
			// For a count of 25 the button reads 进入直播间(25人).
			enterButton.setText("进入直播间(" + live_user_count + "人)");
		}else{
			enterButton.setText(enterButtonDefaultText);
		}
		// setOnClickListener replaces the listener from the previous update, so the button always
		// acts on the latest station and program id.
		enterButton.setOnClickListener(new FMTopicClickListener(this,station,program_id));
		
	}
}
