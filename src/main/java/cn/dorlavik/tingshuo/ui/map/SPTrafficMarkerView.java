package cn.dorlavik.tingshuo.ui.map;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.info.JsonTrafficInfo;

import java.util.List;

/**
 * The info window of a cluster of traffic reports on the map: one line per report, its time and
 * either its text or the length of its voice clip.
 */
public class SPTrafficMarkerView extends LinearLayout {

	public SPTrafficMarkerView(Context context, List<JsonTrafficInfo> traffics) {
		super(context);
		setOrientation(VERTICAL);
		for (JsonTrafficInfo info : traffics) {
			TextView line = new TextView(context);
			String body = "media".equalsIgnoreCase(info.getContentType())
					? "语音 " + info.getMediaDuration() + "\""
					: info.getDescription();
			line.setText(TextUtils.isEmpty(info.getCreateTime()) ? body : info.getCreateTime() + "  " + body);
			addView(line);
		}
	}
}
