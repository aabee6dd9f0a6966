/*
 * Click handler for the member button. openMemberBenefits logs an analytics event and opens
 * MemberBenefitsActivity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class MemberClickListener implements View.OnClickListener{
	
	final FMRadioDetailFragment fragment;
	
	MemberClickListener(FMRadioDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.openMemberBenefits();
	}
}
