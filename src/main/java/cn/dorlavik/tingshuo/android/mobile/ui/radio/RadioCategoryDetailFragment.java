/*
 * Older station-grid screen. It binds a StationGridAdapter to the grid and hides the more button.
 * Its back button uses CategoryDetailBackListener to swap the frame back to a fresh category
 * screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.StationGridAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.Station;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

@Deprecated
public class RadioCategoryDetailFragment extends RoboFragment {
	
	@InjectView(R.id.gridView) GridView gridView;
	@InjectView(R.id.btn_back) ImageView backButton;
	@InjectView(R.id.btn_category_more) ImageView moreButton;
	
	StationGridAdapter adapter;
	List<Station> stations;
	
	/**
	 * Stores categoryId as an int argument under the key "categoryId".
	 */
	public static Fragment newInstance(int categoryId) {
		Fragment fragment = new RadioCategoryDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("categoryId", categoryId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_radio_category_detail, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		backButton.setOnClickListener(new CategoryDetailBackListener(this));
		// The adapter is created empty, and no items are set on it within this class.
		adapter = new StationGridAdapter(getActivity());
		gridView.setAdapter(adapter);
		moreButton.setVisibility(View.INVISIBLE);
	}
}
