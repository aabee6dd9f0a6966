/*
 * Shows a row of dot images, one per page, in a container, with the selected page drawn using a
 * second drawable. createDots appends the dots. setSelectedIndex replaces the children at the old
 * and new positions with freshly built dots. Child index is assumed to equal page index, so the
 * container should hold only these dots.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageIndicator {
	
	private ViewGroup container;
	private int selectedIndex;
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private Context context;
	
	public PageIndicator(Context context,ViewGroup container
			,int normalImageId
			,int selectedImageId){
		this.context = context;
		this.container = container;
		normalDrawable = this.context.getResources().getDrawable(normalImageId);
		selectedDrawable = this.context.getResources().getDrawable(selectedImageId);
	}
	
	/**
	 * Appends without removing existing children. Each dot's tag holds its page index.
	 */
	public void createDots(int pageCount,int selectedIndex){
		this.selectedIndex = selectedIndex;
		for(int i=0;i<pageCount;i++){
			ImageView dot = createDot(i==selectedIndex);
			dot.setTag(i);
			container.addView(dot);
		}
	}
	
	private ImageView createDot(boolean isSelected){
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(isSelected?selectedDrawable:normalDrawable);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are 5 raw pixels on each side, not dp.
		params.setMargins(5, 0, 5, 0);
		imageView.setLayoutParams(params);
		return  imageView;
	}
	
	/**
	 * Rebuilds the old position as unselected first, then the new one as selected, so passing the
	 * current index leaves it selected. For example, moving from 0 to 2 with four dots replaces
	 * child 0 and then child 2. Only the upper bound is checked.
	 */
	public void setSelectedIndex(int selectedIndex){
		if(selectedIndex<container.getChildCount()){
			container.removeViewAt(this.selectedIndex);
			ImageView pre = createDot(false);
			container.addView(pre,this.selectedIndex);
			this.selectedIndex = selectedIndex;
			container.removeViewAt(this.selectedIndex);
			ImageView selected = createDot(true);
			container.addView(selected,this.selectedIndex);
		}
	}
}
