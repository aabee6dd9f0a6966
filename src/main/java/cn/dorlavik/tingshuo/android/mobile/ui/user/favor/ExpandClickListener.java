/*
 * Shows or hides a row's detail panel and swaps its arrow icon, recording the state on the Favor
 * itself.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.user.Favor;

class ExpandClickListener implements View.OnClickListener {
	
	final FavorAdapter adapter;
	private final Favor favor;
	private final FavorAdapter.ViewHolder holder;

	ExpandClickListener(FavorAdapter adapter, Favor favor, FavorAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.favor = favor;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The flag lives on the model because rows are recycled: getView reads it back to restore
		// visibility, while this handler updates the current holder directly without a full
		// refresh.
		if(favor.isExpand()){
			favor.setExpand(false);
			holder.detailLayout.setVisibility(View.GONE);
			holder.expandIcon.setBackgroundResource(R.drawable.favor_down_arrow);
		}else{
			favor.setExpand(true);
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.expandIcon.setBackgroundResource(R.drawable.favor_up_arrow);
		}
	}

}
