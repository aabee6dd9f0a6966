/*
 * Leaves the station grid by replacing whatever is in the menu frame with a new
 * RadioCategoryFragment built without arguments.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;

class CategoryDetailBackListener implements View.OnClickListener {
	
	final RadioCategoryDetailFragment fragment;

	CategoryDetailBackListener(RadioCategoryDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// getActivity() is non-null only while the fragment is attached, which a click on its own
		// button normally implies.
		FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.menu_frame, new RadioCategoryFragment());
		transaction.commit();
	}
}
