/*
 * A linear-layout card that shows one station subject: a title plus three RadioImageView slots,
 * found by fixed ids in the inflated layout. bindSubject writes the title and pairs the stations
 * with the slots in order. setImageClickListener gives every slot the same click listener.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.StationSubject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RadioRecommendView extends LinearLayout {
	private TextView categoryName;
	/**
	 * Slots are added in index order 0, 1, 2, and bindSubject relies on this order to pair slot i
	 * with station i.
	 */
	private List<RadioImageView> recommendViews = new ArrayList<RadioImageView>(3);
	
	public RadioRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public RadioRecommendView(Context context) {
		super(context);
		initViews();
	}
	
	public RadioRecommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_radio_category, this, true);
		categoryName = (TextView) findViewById(R.id.tv_category_name);
		RadioImageView recommendView = (RadioImageView) findViewById(R.id.riv_radio0);
		recommendViews.add(recommendView);
		recommendView = (RadioImageView) findViewById(R.id.riv_radio1);
		recommendViews.add(recommendView);
		recommendView = (RadioImageView) findViewById(R.id.riv_radio2);
		recommendViews.add(recommendView);
	}
	
	public void bindSubject(StationSubject subject) {
		categoryName.setText(subject.getTitle());
		// Only as many slots are bound as there are stations. With 3 slots and 2 stations, count
		// is 2 and the third slot keeps whatever it showed before.
		int count = Math.min(recommendViews.size(), subject.getStationList().size());
		for (int i = 0; i < count; i++) {
			RadioImageView recommendView = recommendViews.get(i);
			// The position passed is one-based: the first station gets 1, the third gets 3.
			recommendView.bind(subject.getStationList().get(i), subject.getOrders(), subject.getTitle(), i + 1);
		}
	}
	
	public void setImageClickListener(RadioImageView.OnRadioClickListener listener) {
		for (RadioImageView riv : recommendViews) {
			riv.setClickListener(listener);
		}
	}

	/**
	 * This returns the internal list itself, so a caller's changes to it affect later bindSubject
	 * and setImageClickListener calls.
	 */
	public List<RadioImageView> getRecommendViews() {
		return recommendViews;
	}
}
