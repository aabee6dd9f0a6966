/*
 * Passes a share tap on to the activity's listener, first storing the row position as a String in
 * the tapped view's tag, where ShareClickListener reads it back.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
	
	final FavorAdapter adapter;
	private final int position;

	ShareButtonClickListener(FavorAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		v.setTag(String.valueOf(position));
		adapter.shareListener.onClick(v);
	}

}
