/*
 * Forwards a tap on a program's favourite icon to the adapter's favorListener, which is read at
 * click time, and does nothing when no listener is set.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.StationProgram;

class FavorClickListener implements View.OnClickListener{
	
	final ProgramAdapter adapter;
	private final StationProgram program;
	
	FavorClickListener(ProgramAdapter a, StationProgram p){
		this.adapter = a;
		this.program = p;
	}

	@Override
	public void onClick(View v) {
		if(adapter.favorListener != null)
			adapter.favorListener.onFavorClick(program);
	}
}
