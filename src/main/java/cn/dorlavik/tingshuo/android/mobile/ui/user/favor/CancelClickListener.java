/*
 * Toggles a row's favorite state through the adapter's background task: a favor already canceled
 * is added again, otherwise it is canceled, and the row updates on success.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.user.Favor;

class CancelClickListener implements View.OnClickListener {
	
	final FavorAdapter adapter;
	private final Favor favor;

	CancelClickListener(FavorAdapter adapter, Favor favor) {
		this.adapter = adapter;
		this.favor = favor;
	}

	@Override
	public void onClick(View v) {
		if(favor.isCanceledFavor()){
			adapter.new FavorToggleTask(false, favor).execute();
		}else{
			adapter.new FavorToggleTask(true, favor).execute();
		}
	}

}
