/*
 * Shows a fixed list of local stations passed in at creation. newInstance stores the list in the
 * fragment's arguments, and onActivityCreated reads it back. onActivityCreated then wires the
 * search, back and row-tap listeners, hides the more button, and fills the list adapter once, with
 * no later reload.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.RadioCategoryDetailAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.Station;

import java.io.Serializable;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class LocalStationsFragment extends RoboFragment {
	
	@InjectView (R.id.search_image)
	ImageView searchButton;
	@InjectView (R.id.btn_back)
	ImageView backButton;
	@InjectView (R.id.layout_category_title)
	LinearLayout titleLayout;
	@InjectView (R.id.station_listView)
	ListView stationList;
	@InjectView(R.id.btn_category_more)
	ImageView moreButton;
	
	List<Station> stations;
	
	RadioCategoryDetailAdapter stationAdapter;
	
	public static Fragment newInstance(List<Station> stations) {
		Fragment fragment = new LocalStationsFragment();
		Bundle bundle = new Bundle();
		// The cast requires a List that also implements Serializable, such as ArrayList; any other
		// list type throws ClassCastException here.
		bundle.putSerializable("stations", (Serializable) stations);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_radio_local, container, false);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Without arguments, stations stays null, and that null is what setItems receives below.
		if (getArguments() != null) {
			stations = (List<Station>) getArguments().getSerializable("stations");
		}
		
		searchButton.setOnClickListener(new RadioPlayClickListener(this));
		
		backButton.setOnClickListener(new RadioSwitchClickListener(this));
		
		// INVISIBLE keeps the button's space in the title bar, where GONE would let the layout
		// close the gap.
		moreButton.setVisibility(View.INVISIBLE);
		
		// The adapter is attached to the list before its items are set, and notifyDataSetChanged
		// makes the list redraw with them.
		stationAdapter = new RadioCategoryDetailAdapter(getActivity());
		stationList.setAdapter(stationAdapter);
		stationList.setOnItemClickListener(new RadioStationItemClickListener(this));
		stationAdapter.setItems(stations);
		stationAdapter.notifyDataSetChanged();
	}
}
