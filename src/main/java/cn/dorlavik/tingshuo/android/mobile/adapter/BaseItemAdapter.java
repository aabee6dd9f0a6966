/*
 * A generic list adapter base that holds a list of items and a selection state for each position;
 * subclasses supply only getView. Row counts and selection scans both go through getCount, so a
 * null list behaves as an empty one. Selection is kept by position rather than by item.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T> extends BaseAdapter{
	
	protected boolean selectMode = false;
	protected Context context;
	protected List<T> items;
	/**
	 * Maps a list position to 1 (selected) or 0; a position that was never put reads back as 0, so
	 * it counts as not selected.
	 */
	protected SparseIntArray selectedStates = new SparseIntArray();
	protected LayoutInflater inflater;
	
	public BaseItemAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		items = new ArrayList<T>();
	}
	
	public BaseItemAdapter(Context context, List<T> items){
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list, which the two-argument constructor or setItems can leave in place, is
		// reported as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}
	
	public void addItems(List<T> items){
		this.items.addAll(items);
	}
	
	public void setItems(List<T> items){
		this.items = items;
	}
	
	public List<T> getItems(){
		return items;
	}
	
	public void setSelectMode(boolean select){
		this.selectMode = select;
		// Entering or leaving select mode drops every earlier selection.
		this.selectedStates.clear();
	}
	
	public boolean isSelectMode(){
		return selectMode;
	}
	
	public void toggleSelection(int position){
		// Flips between 1 and 0; for example, toggling position 3 twice leaves it at 0.
		if(selectedStates.get(position) > 0)
			selectedStates.put(position, 0);
		else
			selectedStates.put(position, 1);
	}
	
	public SparseIntArray getSelectedStates(){
		return selectedStates;
	}
	
	public List<T> getSelectedItems(){
		List<T> selectedItems = new ArrayList<T>();
		// Only positions below getCount() are scanned, so states left over for positions past the
		// current end of the list are ignored.
		for(int i = 0; i < getCount(); i++){
			if(selectedStates.get(i) > 0)
				selectedItems.add(getItem(i));
		}
		return selectedItems;
	}
	
	public int getSelectedCount(){
		int count = 0;
		for(int i = 0; i < getCount(); i++){
			if(selectedStates.get(i) > 0)
				count++;
		}
		return count;
	}
	
	public void setAllSelected(boolean selected){
		for(int i = 0; i < getCount(); i++){
			if(selected)
				selectedStates.put(i, 1);
			else
				selectedStates.put(i, 0);
		}
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
