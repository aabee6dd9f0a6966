/*
 * Sends eleven string parameters through Downloader.addUserSub on a worker thread and passes a
 * status code plus the RoadInfo from the reply to a TrafficReportListener on the UI thread.
 * reportTraffic stores roadInfo only when the server code is 0, and notifyResult reads it
 * afterwards.
 */
package cn.dorlavik.tingshuo.android.mobile.task.upload;

import android.content.Context;
import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.util.Logger2;

public class TrafficReportTask extends AsyncTask<String, Void, Integer> {
	RoadInfo roadInfo;
	private TrafficReportListener listener;
	private Context context;

	public TrafficReportTask(TrafficReportListener listener, Context context) {
		super();
		this.listener = listener;
		this.context = context;
		Logger2.error("zhangsan--UpTrafficMsgAsync", "路况请求，路况请求");
	}

	@Override
	protected Integer doInBackground(String... params) {
		return reportTraffic(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	protected Integer reportTraffic(String[] args) {
		try {
			Downloader downloader = new Downloader();
			ZHResponse response = downloader.addUserSub(args[0],
					args[1], args[2], args[3], args[4], args[5], args[6],
					args[7], args[8], args[9], args[10]);

			Logger2.error("zhangsan--上报路况--", response + "");
			if (response.getCode() == 0) {
				// 成功
				roadInfo = (RoadInfo) response.getData();
				return 0;
			} else if (response.getCode() == -11) {
				// Codes -11 and -12 are passed through as results; other non-zero codes become 1.
				return -11;
			} else if (response.getCode() == -12) {
				return -12;
			}
		} catch (Exception e) {
			// 解析等异常
			return 2;
		}
		return 1;
	}

	protected void notifyResult(Integer result) {
		if (listener != null) {
			listener.onTrafficReported(result, roadInfo);
		}
	}

	public interface TrafficReportListener {
		public void onTrafficReported(Integer result, RoadInfo info);
	}
}
