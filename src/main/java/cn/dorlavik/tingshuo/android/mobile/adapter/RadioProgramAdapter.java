/*
 * Binds one station's program schedule. Each row shows up to two topics with their time ranges,
 * the program name, and the host and guest nicknames joined by spaces. bindTopic paints a topic
 * whose is-cur flag is "1" in green with a playing icon and records that row in currentPosition.
 * Rows that lack topics, a name, or both hosts and guests hide those views, so recycled rows show
 * no stale data.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.RadioProgram;
import cn.dorlavik.tingshuo.android.mobile.model.RadioProgramGuest;
import cn.dorlavik.tingshuo.android.mobile.model.RadioProgramHost;
import cn.dorlavik.tingshuo.android.mobile.model.RadioProgramTopic;
import cn.dorlavik.tingshuo.android.mobile.utils.LogUtil;

import java.util.List;

public class RadioProgramAdapter extends BaseItemAdapter<RadioProgram> {
	String defaultText = "";
	public RadioProgramAdapter(Context context, String defaultText) {
		super(context);
		this.defaultText = defaultText;
	}
	/**
	 * The last row whose bound topic was current, or -1 until one is bound. It is updated only
	 * during getView and never reset, so it reflects the most recent current topic bound, not
	 * necessarily one on screen.
	 */
	int currentPosition = -1;
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_radio_program_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.topicLayout1 = (LinearLayout) convertView
					.findViewById(R.id.layout_topic_1);
			viewHolder.topicLayout2 = (LinearLayout) convertView
					.findViewById(R.id.layout_topic_2);
			viewHolder.time1View = (TextView) convertView
					.findViewById(R.id.tv_time_1);
			viewHolder.time2View = (TextView) convertView
					.findViewById(R.id.tv_time_2);
			viewHolder.topicName1View = (TextView) convertView
					.findViewById(R.id.tv_topic_name_1);
			viewHolder.topicName2View = (TextView) convertView
					.findViewById(R.id.tv_topic_name_2);

			viewHolder.programNameView = (TextView) convertView
					.findViewById(R.id.tv_program_name);
			viewHolder.hostsLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_hosts);
			viewHolder.hostsView = (TextView) convertView
					.findViewById(R.id.tv_hosts);

			viewHolder.guestsView = (TextView) convertView
					.findViewById(R.id.tv_guests);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RadioProgram radioProgram = getItem(position);

		
		
		List<RadioProgramTopic> topics = radioProgram.getTopics();
		// Only the first two topics are shown; any beyond index 1 are ignored.
		if (topics != null && topics.size() != 0) {
			viewHolder.topicLayout1.setVisibility(View.VISIBLE);

			RadioProgramTopic topic1 = topics.get(0);
			
			bindTopic(viewHolder.time1View, viewHolder.topicName1View, topic1,
					position);

			if (topics.size() > 1) {
				RadioProgramTopic topic2 = topics.get(1);
				bindTopic(viewHolder.time2View, viewHolder.topicName2View,
						topic2, position);
				viewHolder.topicLayout2.setVisibility(View.VISIBLE);
			} else {
				// With a single topic, the second slot is hidden so a recycled row drops its old
				// second topic.
				viewHolder.topicLayout2.setVisibility(View.GONE);
			}
		} else {
			viewHolder.topicLayout1.setVisibility(View.GONE);
			viewHolder.topicLayout2.setVisibility(View.GONE);
		}

		String programName = radioProgram.getProgram_name();

		if (TextUtils.isEmpty(programName)) {
			viewHolder.programNameView.setVisibility(View.GONE);
		} else {
			viewHolder.programNameView.setVisibility(View.VISIBLE);
			viewHolder.programNameView.setText(programName);
		}

		// Returns early only when both lists are null or empty; the host and guest text views keep
		// old values then, but their layout is hidden.
		if (radioProgram.getHostList() == null
				|| radioProgram.getHostList().size() == 0) {
			if (radioProgram.getGuestList() == null
					|| radioProgram.getGuestList().size() == 0) {
				viewHolder.hostsLayout.setVisibility(View.GONE);
				return convertView;
			}
		}

		viewHolder.hostsLayout.setVisibility(View.VISIBLE);
		StringBuilder hostsBuilder = new StringBuilder();
		// Cleared before filling, so a row with guests but no hosts shows no stale host names.
		viewHolder.hostsView.setText("");
		if (radioProgram.getHostList() != null) {
			for (RadioProgramHost radioProgramHost : radioProgram.getHostList()) {
				// Example: hosts A and B give "A B " with a trailing space; a null nickname
				// appends the text "null".
				hostsBuilder.append(radioProgramHost.getNick_name()).append(" ");
			}
			if (!TextUtils.isEmpty(hostsBuilder.toString())) {
				viewHolder.hostsView.setText(hostsBuilder.toString());
			}
		}
		StringBuilder guestBuilder = new StringBuilder();
		viewHolder.guestsView.setText("");
		if (radioProgram.getGuestList() != null) {
			for (RadioProgramGuest radioProgramGuest : radioProgram
					.getGuestList()) {
				guestBuilder.append(radioProgramGuest.getNick_name()).append(
						" ");
			}
			if (!TextUtils.isEmpty(guestBuilder.toString())) {
				viewHolder.guestsView.setText(guestBuilder.toString());
			}
		}

		return convertView;
	}

	private void bindTopic(TextView timeView, TextView topicNameView,
			RadioProgramTopic topic, int position) {
		StringBuilder topicBuilder = new StringBuilder();
		topicBuilder.append("话题：");
		// A null or empty title falls back to "随便聊聊".
		if(TextUtils.isEmpty(topic.getTitle())){
			topicBuilder.append("随便聊聊");
		}else{
			topicBuilder.append(topic.getTitle());
		}
		
		// Example: 08:00 and 09:00 give "08:00~09:00"; a null time prints as "null".
		timeView.setText(topic.getStart_time() + "~" + topic.getEnd_time());
		topicNameView.setText(topicBuilder);
		// getIs_cur must be non-null; any value other than "1" resets the color and icon, which a
		// recycled view needs after showing a current topic.
		if (topic.getIs_cur().equals("1")) {
			currentPosition = position;
			LogUtil.error("devtag", "currentPostion:"+currentPosition+",name:"+topic.getTitle());
			topicNameView.setTextColor(context.getResources().getColor(
					R.color.text_green));
			topicNameView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.internet_radio_list_currently_playing, 0,
							0, 0);
		
		} else {
			topicNameView.setTextColor(context.getResources().getColor(
					R.color.text_color));
			topicNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	static class ViewHolder {
		private LinearLayout topicLayout1;
		private TextView time1View;
		private TextView topicName1View;
		private LinearLayout topicLayout2;
		private TextView time2View;
		private TextView topicName2View;
		private TextView programNameView;
		private LinearLayout hostsLayout;
		private TextView hostsView;
		private TextView guestsView;
	}
}
