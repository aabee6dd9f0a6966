/*
 * Starts deletion of one reply when its row's delete view is clicked. Each click builds a new
 * DeleteReplyTask because an AsyncTask instance can execute only once.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.user.Reply;

class ReplyDeleteListener implements View.OnClickListener {
	final ReplyAdapter adapter;
	private final Reply reply;

	ReplyDeleteListener(ReplyAdapter adapter, Reply item) {
		this.adapter = adapter;
		this.reply = item;
	}

	@Override
	public void onClick(View v) {
		adapter.new DeleteReplyTask(reply).execute(new Integer[0]);
	}

}
