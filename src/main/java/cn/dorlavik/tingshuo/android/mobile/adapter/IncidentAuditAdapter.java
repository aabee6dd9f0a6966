/*
 * Lists reported road items for review, one recycled row per RoadInfo. Each row shows the type
 * icon, the audit status text from IncidentAuditStatusFormatter, the reporter's nickname cut to
 * seven characters, the location and a trimmed creation time. The icon is loaded through
 * ImageLoader with one placeholder used while loading, for an empty URI and on failure.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentAuditStatusFormatter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IncidentAuditAdapter extends BaseItemAdapter<RoadInfo>{
	/**
	 * Holder and item of the row bound most recently; each getView overwrites both.
	 */
	AuditViewHolder holder = null;
	RoadInfo item;
	
	Context context4;
	DisplayImageOptions options;
	
	public IncidentAuditAdapter(Context context) {
		super(context);
		this.context4 = context;
		// The same audit placeholder serves for loading, empty URI and failure; results are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.sub_type_audit_detail)
		.showImageForEmptyUri(R.drawable.sub_type_audit_detail)
		.showImageOnFail(R.drawable.sub_type_audit_detail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.incident_audit_item, null);
			holder = new AuditViewHolder();
			holder.logo = (ImageView)convertView.findViewById(R.id.incident_logo);
			holder.status = (TextView)convertView.findViewById(R.id.incident_status);
			holder.userName = (TextView)convertView.findViewById(R.id.incident_user_name);
			holder.location = (TextView)convertView.findViewById(R.id.incident_location);
			holder.time = (TextView)convertView.findViewById(R.id.incident_time);
			holder.locationLayout = (LinearLayout)convertView.findViewById(R.id.location_linear);
			holder.unread = (ImageView)convertView.findViewById(R.id.un_read);
			
			convertView.setTag(holder);
		} else {
			holder = (AuditViewHolder) convertView.getTag();
		}
		item = getItem(position);
		ImageLoader.getInstance().displayImage(item.getType_icon_list(),holder.logo,options);
		holder.status.setText(IncidentAuditStatusFormatter.getStatusText(item.getAudit_status()));
		// Nicknames longer than seven characters show only their first seven characters, trimmed;
		// for example, a nine-character name loses its last two.
		if (!TextUtils.isEmpty(item.getUser_info().getNick_name()) && !TextUtils.isEmpty(item.getUser_info().getNick_name())) {
			String result = item.getUser_info().getNick_name().length() > 7 ? item
					.getUser_info().getNick_name().substring(0, 7).trim()
					: item.getUser_info().getNick_name();
			holder.userName.setText(result);
		} else {
			holder.userName.setText("");
		}
		// Location text is written only when it is non-empty.
		if(!TextUtils.isEmpty(item.getLocation())){
			holder.location.setText(item.getLocation());
		}
		// Drops the first six and last three characters; for example, a 19-character string keeps
		// indices 6 to 15.
		if (item.getCreate_time().length() > 3) {
			String result = item.getCreate_time().substring(6,
					item.getCreate_time().length() - 3).trim();
			holder.time.setText(result);
		}
		return convertView;
	}
	
	/**
	 * Views of one audit row, looked up once when the row is inflated.
	 */
	static class AuditViewHolder{
		ImageView logo;
		TextView status;
		TextView userName;
		TextView location;
		TextView time;
		LinearLayout locationLayout;
		ImageView unread;
	}

}
