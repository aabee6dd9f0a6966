/*
 * Shows a grid of the user's personal lists and opens the matching screen on a tap. Three parallel
 * static arrays drive it: NAMES and PICS go to PersonalCenterAdapter for the cells, and SCREENS is
 * indexed by the tapped position. The grid is built in onActivityCreated, once the view exists,
 * and displayPersonalFragment only redraws it.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.dorlavik.tingshuo.android.mobile.R;

/**
 * 个人中心: page 1 of the left menu, a grid of the user's own lists. Each entry opens its screen.
 */
public class PersonalFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * NAMES, PICS and SCREENS must keep the same length and order, since entry i of each describes
	 * the same cell; for example, position 2 is 播放历史 with its picture and MyPlayHistoryActivity.
	 */
	private static final String[] NAMES = { "我的收藏", "我的关注", "播放历史", "离线下载", "地点收藏", "路线收藏",
			"我参与的话题", "我参与的活动", "会员通知" };
	private static final int[] PICS = { R.drawable.usercentre_collection, R.drawable.usercentre_concern,
			R.drawable.usercentre_play_history, R.drawable.usercentre_offline_download,
			R.drawable.usercentre_poi_collection, R.drawable.usercentre_route_collection,
			R.drawable.usercentre_topic, R.drawable.usercentre_activity, R.drawable.usercentre_member_notices };
	private static final Class<?>[] SCREENS = { MyCollectionActivity.class, MyConcernActivity.class,
			MyPlayHistoryActivity.class, MyOfflintDownloadActivity.class, MyPoiCollectionActivity.class,
			MyRouteCollectionActivity.class, MyTopicActivity.class, MyActivity.class, MyMemberNotices.class };

	private PersonalCenterAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.personal_fragment_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GridView grid = (GridView) getView().findViewById(R.id.personal_gridview);
		mAdapter = new PersonalCenterAdapter(getActivity(), NAMES, PICS);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
	}

	/**
	 * Shows the grid again when the page or the menu comes into view.
	 */
	public void displayPersonalFragment() {
		// Null until onActivityCreated has run, so an earlier call does nothing.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid's position indexes SCREENS directly, so every cell the adapter shows needs a
		// matching entry.
		startActivity(new Intent(getActivity(), SCREENS[position]));
	}
}
