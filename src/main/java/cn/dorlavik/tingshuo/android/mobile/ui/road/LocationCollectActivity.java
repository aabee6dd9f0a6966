/*
 * Lists saved locations from the local database, with separate home and school entries shown above
 * the list. saveRoute stores an entry's name, detail and coordinates in preferences and closes the
 * screen. One touch listener, shared by the list and the home and school labels, tracks each press
 * and release. A horizontal swipe reveals the delete button of the touched row or label. Any new
 * press hides the button revealed last, so at most one is visible after each press.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 我的位置收藏
 *
 */
public class LocationCollectActivity extends RoboActivity implements View.OnTouchListener{
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleText;
	@InjectView(R.id.btn_more)
	TextView moreText;

	@InjectView(R.id.mListView)
	ListView listView;
	@InjectView(R.id.layout_home)
	RelativeLayout homeLayout;
	@InjectView(R.id.tv_home)
	TextView homeText;
	@InjectView(R.id.btn_home)
	Button homeButton;
	@InjectView(R.id.layout_school)
	RelativeLayout schoolLayout;
	@InjectView(R.id.tv_school)
	TextView schoolText;
	@InjectView(R.id.btn_school)
	Button schoolButton;

	CollectAdapter collectAdapter;
	/**
	 * Preferences that saveRoute writes the route keys into.
	 */
	PreferenceHelper routePrefs;

	/**
	 * Launches with no extras; everything on screen comes from the database.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, LocationCollectActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_collect);
		routePrefs = new PreferenceHelper(this);
		initViews();
	}

	private void initViews() {
		backButton.setOnClickListener(new CollectBackListener(this));
		titleText.setText("我的路线");
		moreText.setVisibility(View.INVISIBLE);

		DBInstance db = DBInstance.getInstance(this);

		// Either entry may be null when nothing is saved; its click listener is still created with
		// that null value.
		DBLocationCollect homeCollect = db.getHomeCollect();
		DBLocationCollect schoolCollect = db.getSchoolCollect();
		// hasHome and hasSchool record whether each entry exists; the labels keep their layout
		// text when it does not.
		if(homeCollect != null){
			hasHome = true;
			homeText.setText(homeCollect.getLocationName());
		}
		if(schoolCollect != null){
			hasSchool = true;
			schoolText.setText(schoolCollect.getLocationName());
		}
		homeText.setOnClickListener(new HomeCollectClickListener(this, homeCollect));
		homeButton.setOnClickListener(new HomeCollectClearListener(this));
		schoolText.setOnClickListener(new SchoolCollectClickListener(this, schoolCollect));
		schoolButton.setOnClickListener(new SchoolCollectClearListener(this));

		// The collect list is read once, during onCreate.
		collects = DBInstance.getInstance(this).getLocationCollectList();
		collectAdapter = new CollectAdapter(this, collects);
		listView.setAdapter(collectAdapter);
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		// The list and both labels share this activity as touch listener, so one set of gesture
		// fields covers all three.
		listView.setOnTouchListener(this);
		homeText.setOnTouchListener(this);
		schoolText.setOnTouchListener(this);
	}

	/**
	 * Coordinates are stored as strings, so a latitude of 31.2 is saved as "31.2". The activity
	 * finishes right after the four writes.
	 */
	void saveRoute(DBLocationCollect collect) {
		routePrefs.putString("route_name", collect.getLocationName());
		routePrefs.putString("route_detail", collect.getLocationDetail());
		routePrefs.putString("route_lat", collect.getLatitude()+"");
		routePrefs.putString("route_lon", collect.getLongtitude()+"");
		finish();
	}


	/**
	 * Recycles row views through a holder kept in each view's tag, so findViewById runs only when
	 * a row is first inflated.
	 */
	class CollectAdapter extends BaseItemAdapter<DBLocationCollect>{

		public CollectAdapter(Context context, List<DBLocationCollect> items) {
			super(context, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_location_collect_item, parent, false);
				CollectViewHolder holder = new CollectViewHolder();
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
				holder.detailView = (TextView)convertView.findViewById(R.id.tv_detail);
				convertView.setTag(holder);
			}
			CollectViewHolder holder = (CollectViewHolder)convertView.getTag();
			DBLocationCollect collect = getItem(position);
			// Rows are numbered from 1, so position 0 shows "1、" before the name.
			holder.nameView.setText((position+1) +"、"+ collect.getLocationName());
			holder.detailView.setText(collect.getLocationDetail());
			return convertView;
		}

	}

	class CollectViewHolder {
		TextView nameView;
		TextView detailView;
	}

	/**
	 * Replaced by the database list in initViews; the adapter is built on that list.
	 */
	List<DBLocationCollect> collects = new ArrayList<DBLocationCollect>();

	boolean hasHome = false;
	boolean hasSchool = false;
	/**
	 * Delete button revealed most recently; the next press hides it again.
	 */
	Button lastButton = null;
	boolean homeTouched = false;
	boolean schoolTouched = false;

	/**
	 * Coordinates are relative to the view that received the event.
	 */
	int downX,downY,upX,upY;
	/**
	 * Only a press on the list sets downPosition, from pointToPosition, which gives -1 when the
	 * press is not on a row.
	 */
	int downPosition, upPosition;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				System.out.println("====>>>>>>>>>>>>>>ACTION_DOWN"+event.getAction());
				downX = (int) event.getX();
				downY = (int) event.getY();
				if(lastButton != null){
					lastButton.setVisibility(View.GONE);
				}
				homeTouched = false;
				schoolTouched = false;
				// A press on a label marks that label for the swipe check. A press on the list
				// records the row and returns false, so the list still handles it.
				if(view.getId() == R.id.tv_home){
					homeTouched = true;
				}else if(view.getId() == R.id.tv_school){
					schoolTouched = true;
				}else{
					downPosition = listView.pointToPosition(downX, downY);
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				System.out.println("====>>>>>>>>>>>>>>ACTION_UP"+event.getAction());
				upX = (int) event.getX();
				upY = (int) event.getY();
				upPosition = listView.pointToPosition(upX, upY);
				// a horizontal swipe reveals the delete button of the touched row
				if(Math.abs(upX-downX) > 30){
					if(homeTouched){
						homeButton.setVisibility(View.VISIBLE);
						lastButton = homeButton;
						// Returning true consumes the release, so the label's own click does not
						// fire after a swipe.
						return true;
					}else if(schoolTouched){
						schoolButton.setVisibility(View.VISIBLE);
						lastButton = schoolButton;
						return true;
					}
					// getChildAt counts only visible rows, so the adapter position is shifted by
					// the first visible one: a press on row 7 with row 5 at the top reads child 2.
					int firstPosition = listView.getFirstVisiblePosition();
					View rowView=listView.getChildAt(downPosition - firstPosition);
					// There is no child when the press missed every row or its row has scrolled
					// out of view.
					if(rowView == null){
						return false;
					}
					Button btn = (Button)rowView.findViewById(R.id.btn_del);
					if(btn == null){
						return false;
					}
					btn.setVisibility(View.VISIBLE);
					lastButton = btn;
					btn.setOnClickListener(new CollectDeleteListener(this));
				}
				break;
		}
		// Every path except a swipe on a label returns false and leaves the event to the view's
		// own handling.
		return false;
	}
}
