/*
 * Binds the city picker's list, which must be grouped by first letter. Each row shows the city
 * name, a marker when isCmCollaborate is true, a check drawable when the city id equals
 * selectedId, and a letter header only on the first row of its letter group. Header detection
 * works because getPositionForLetter scans from the top and returns the first match. Row taps go
 * to a CityClickListener built on each bind with this adapter and that row's city.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.ui.road.SelectAllCityActivity;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
	Context context;
	private List<City> cities;
	List<City> allCities;
	String selectedId;
	String searchKey;
	int initialPosition;
	SelectAllCityActivity activity;
	public CityListAdapter(Context context,List<City> cities,List<City> allCities,int initialPosition,SelectAllCityActivity activity){
		this.context=context;
		this.cities=cities;
		this.initialPosition=initialPosition;
		this.activity=activity;
	}
	
	/**
	 * Swaps the backing list without calling notifyDataSetChanged and returns the same list.
	 */
	public List<City> setCities (List<City> cities){
		this.cities = cities;
		return this.cities;
	}

	public int getCount() {
		return cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_all_city_item, null);
			holder.catalogView = (TextView)convertView.findViewById(R.id.catalog);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.selectView = (ImageView)convertView.findViewById(R.id.select);
			holder.selectButton = (LinearLayout)convertView.findViewById(R.id.select_btn);
			holder.selectTextView = (TextView)convertView.findViewById(R.id.select_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		City city = cities.get(position);
		if(city.isCmCollaborate()){
			holder.selectView.setVisibility(View.VISIBLE);
		}else{
			holder.selectView.setVisibility(View.GONE);
		}
		// Example: for letters B, B, C, row 1 has code B, whose first index is 0, so only rows 0
		// and 2 show a header.
		int section = getPositionForLetter(getLetterCode(position));
		if(position==section){
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(city.getLetter());
		}else{
			holder.catalogView.setVisibility(View.GONE);
		}
		holder.titleView.setText(city.getName());
		// equals is called on the city id, so the id must be non-null; a null selectedId simply
		// matches no row.
		if(city.getId().equals(selectedId)){
			Drawable select = context.getResources().getDrawable(R.drawable.common_selected);
			holder.selectTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, select, null);
		}else{
			holder.selectTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		// A new listener is made on each bind, so a recycled row's button always targets its
		// current city.
		holder.selectButton.setOnClickListener(new CityClickListener(this, city));
		return convertView;
	}
	
	/**
	 * Returns the upper-cased first char of the city's letter as an int. An empty letter string throws.
	 */
	public int getLetterCode(int position) {
		City city = cities.get(position);
		char catalog = city.getLetter().toUpperCase().charAt(0);
		return catalog;
	}
	
	/**
	 * A linear scan, so each getView costs time in proportion to the list size. It returns the
	 * first index whose upper-cased first letter equals the code, or -1 when none does, and -1
	 * never equals a row position.
	 */
	public int getPositionForLetter(int letter) {
		for(int i = 0; i < getCount(); i++) {
			City city = cities.get(i);
			char catalog = city.getLetter().toUpperCase().charAt(0);
			if(catalog==letter) {
				return i;
			}
		}
		return -1;
	}
	
	static final class ViewHolder{
		TextView catalogView;
		TextView titleView;
		ImageView selectView;
		TextView selectTextView;
		LinearLayout selectButton;
	}
}
