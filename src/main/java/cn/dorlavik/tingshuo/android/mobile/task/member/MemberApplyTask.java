/*
 * Fetches a member application record in the background from three string parameters and delivers
 * a status plus the record to a MemberApplyListener on the UI thread. loadMemberApply sets
 * memberApply first, and notifyResult reads it afterwards from onPostExecute.
 */
package cn.dorlavik.tingshuo.android.mobile.task.member;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.member.MemberApply;

public class MemberApplyTask extends AsyncTask<String, Void, Integer> {
	MemberApply memberApply;
	private MemberApplyListener listener;

	public MemberApplyTask(MemberApplyListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return loadMemberApply(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	/**
	 * Yields 0 when the response code is 0, 1 for any other server code, and 2 when anything
	 * throws, such as a missing third param; memberApply stays null unless the result is 0.
	 */
	protected Integer loadMemberApply(String[] args) {
		try {
			Downloader downloader = new Downloader();
			ZHResponse<MemberApply> response = downloader.getMemberApply(
					args[0], args[1], args[2]);

			if (response.getCode() == 0) {
				// 成功
				memberApply = response.getData();
				return 0;
			}
		} catch (Exception e) {
			// 解析等异常
			return 2;
		}
		return 1;
	}

	protected void notifyResult(Integer result) {
		if (listener != null) {
			listener.onMemberApplied(result, memberApply);
		}
	}

	public interface MemberApplyListener {
		public void onMemberApplied(int result, MemberApply memberApply);
	}
}
