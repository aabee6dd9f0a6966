/*
 * Fetches member senior data for the single string in params[0] on a worker thread and passes a
 * status and the data to a MemberSeniorListener once onPostExecute runs. loadMemberSenior fills
 * memberSenior, and notifyResult reads it afterwards.
 */
package cn.dorlavik.tingshuo.android.mobile.task.member;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.member.MemberSenior;

public class MemberSeniorTask extends AsyncTask<String, Void, Integer> {
	private MemberSeniorListener listener;

	MemberSenior memberSenior;

	public MemberSeniorTask(MemberSeniorListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return loadMemberSenior(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	/**
	 * Gives 0 only for a response code of 0, 1 for any other code, and 2 on any exception,
	 * including an empty params array; memberSenior is left null on every non-zero result.
	 */
	protected Integer loadMemberSenior(String[] args) {
		try {
			Downloader downloader = new Downloader();
			ZHResponse<MemberSenior> response = downloader
					.getMemberSenior(args[0]);

			if (response.getCode() == 0) {
				// 成功
				memberSenior = response.getData();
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
			listener.onMemberSeniorLoaded(result, memberSenior);
		}
	}

	public interface MemberSeniorListener {
		public void onMemberSeniorLoaded(int result, MemberSenior memberSenior);
	}
}
