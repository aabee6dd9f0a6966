package cn.dorlavik.tingshuo.ui.map;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the traffic reports around a place (traffic/get) and groups them into clusters for the
 * map: a report joins the first cluster whose first report lies within CLUSTER_RADIUS metres,
 * or starts a cluster of its own. The listener is told on the main thread every time, with no
 * clusters when the request failed.
 */
public class TrafficDiscontentUtil {

	private static final double CLUSTER_RADIUS = 500;

	public interface OnTrafficDiscontentListener {
		/** Each cluster's first report, with all the reports of the cluster (that one included). */
		void onLoadTrafficClusters(Map<JsonTrafficInfo, List<JsonTrafficInfo>> trafficMaps);
	}

	private final OnTrafficDiscontentListener listener;

	public TrafficDiscontentUtil(Context context, OnTrafficDiscontentListener listener) {
		this.listener = listener;
	}

	/**
	 * @param timeCursor with idCursor, only the reports after that one; empty for all
	 */
	public void executeAsycn(final String userId, final String longitude, final String latitude,
			final String radius, final String timeCursor, final String idCursor) {
		new AsyncTask<Void, Void, Map<JsonTrafficInfo, List<JsonTrafficInfo>>>() {
			@Override
			protected Map<JsonTrafficInfo, List<JsonTrafficInfo>> doInBackground(Void... params) {
				StringBuilder url = new StringBuilder("http://api.radio-service.example/v3/traffic/get")
						.append("?user_id=").append(userId).append("&longitude=").append(longitude)
						.append("&latitude=").append(latitude).append("&radius=").append(radius);
				if (!TextUtils.isEmpty(timeCursor)) {
					url.append("&time_cursor=").append(timeCursor.replaceAll(" ", "%20"))
							.append("&id_cursor=").append(idCursor);
				}
				String result = null;
				try {
					result = new QHttpClient().httpGet(url.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return cluster(result == null ? new ArrayList<JsonTrafficInfo>() : JsonStationTool.trafficJsonAnalysis(result));
			}

			@Override
			protected void onPostExecute(Map<JsonTrafficInfo, List<JsonTrafficInfo>> clusters) {
				if (listener != null) {
					listener.onLoadTrafficClusters(clusters);
				}
			}
		}.execute();
	}

	private static Map<JsonTrafficInfo, List<JsonTrafficInfo>> cluster(List<JsonTrafficInfo> traffics) {
		Map<JsonTrafficInfo, List<JsonTrafficInfo>> clusters = new LinkedHashMap<JsonTrafficInfo, List<JsonTrafficInfo>>();
		for (JsonTrafficInfo info : traffics) {
			double lat;
			double lon;
			try {
				lat = Double.parseDouble(info.getLatitude());
				lon = Double.parseDouble(info.getLongitude());
			} catch (NumberFormatException e) {
				// A report without a place cannot be shown on the map.
				continue;
			}
			List<JsonTrafficInfo> joined = null;
			for (Map.Entry<JsonTrafficInfo, List<JsonTrafficInfo>> entry : clusters.entrySet()) {
				JsonTrafficInfo head = entry.getKey();
				if (distance(lat, lon, Double.parseDouble(head.getLatitude()),
						Double.parseDouble(head.getLongitude())) <= CLUSTER_RADIUS) {
					joined = entry.getValue();
					break;
				}
			}
			if (joined == null) {
				joined = new ArrayList<JsonTrafficInfo>();
				clusters.put(info, joined);
			}
			joined.add(info);
		}
		return clusters;
	}

	/** Distance in metres on the sphere, flat-earth approximation. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double lat = Math.toRadians((lat1 + lat2) / 2);
		double dx = Math.toRadians(lon2 - lon1) * Math.cos(lat);
		double dy = Math.toRadians(lat2 - lat1);
		return 6371000 * Math.sqrt(dx * dx + dy * dy);
	}
}
