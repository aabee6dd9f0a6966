/*
 * Adapter for the default-city list that shows one row per city with a letter header on the first
 * row of each letter group, a check mark beside the saved default city and a GPS label beside the
 * city from user preferences. Both names are read once in the constructor; CityItemClickListener
 * later rewrites selectedCity and calls notifyDataSetChanged. Sections are uppercase first-letter
 * char codes, which the side bar listener also looks up.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
    private List<City> cities;

    /**
     * Default city name, matched by equals to draw the check mark; CityItemClickListener replaces
     * it when a row is clicked.
     */
    String selectedCity;
    private String gpsCity;
    Context context;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
        selectedCity = AppPreferences.getDefaultCity(context);
        gpsCity = UserPreferences.getInstance(context).getCityName();
    }

    @Override
    public int getCount() {
        return this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflate and find child views only for new rows; recycled rows get their holder back from
        // the tag.
        if (convertView == null){
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.default_city_item, null);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.select = (TextView) convertView.findViewById(R.id.select);
            holder.selectBtn = (LinearLayout) convertView.findViewById(R.id.select_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final City city = this.cities.get(position);
        //设置标题的首字母
        int section = getSectionForPosition(position);
        // A header shows only on the first row of its section: with rows 0 and 1 both lettered B,
        // both give section 66 and getPositionForSection(66) returns 0, so only row 0 gets a
        // header. Groups come out right only if the list is sorted by letter.
        if (position == getPositionForSection(section)) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(city.getLetter());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        holder.title.setText(city.getName());
        // Both branches set the drawable, and the label below does the same, because a recycled
        // row would otherwise keep the previous city's mark or GPS text.
        if(city.getName().equals(selectedCity)){
            holder.select.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, context.getResources().getDrawable(R.drawable.common_selected), null);
        }else{
            holder.select.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if(city.getName().equals(gpsCity)){
            holder.select.setText("GPS定位");
        } else {
            holder.select.setText("");
        }

        // Bound on every call so that a recycled row's button targets this row's city.
        holder.selectBtn.setOnClickListener(new CityItemClickListener(this, city));

        return convertView;
    }

    /**
     * The section is the character code of the city's uppercased first letter; for example, 'B'
     * gives 66.
     */
    public int getSectionForPosition(int position) {
        return this.cities.get(position).getLetter().toUpperCase().charAt(0);
    }

    /**
     * Linear scan for the first index with a matching uppercased first letter, or -1 when none; it
     * runs for every row drawn.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (this.cities.get(i).getLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    final static class ViewHolder {
        TextView catalog;
        TextView title;
        TextView select;
        LinearLayout selectBtn;
    }
}
