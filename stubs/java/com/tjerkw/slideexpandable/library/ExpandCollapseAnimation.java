/* Stand-in for SlideExpandableListView's ExpandCollapseAnimation: grows a view from no height to its full height (type 0, expand) or shrinks it away and hides it (type 1, collapse). */
package com.tjerkw.slideexpandable.library;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseAnimation extends Animation {
	private static final int EXPAND = 0;

	private final View view;
	private final int type;
	private final int fullHeight;
	private final int layoutHeight;

	public ExpandCollapseAnimation(View view, int type) {
		this.view = view;
		this.type = type;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		layoutHeight = params.height;
		if (type == EXPAND) {
			View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
			int widthSpec = parent != null && parent.getWidth() > 0
					? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			fullHeight = view.getMeasuredHeight();
			params.height = 0;
			view.setVisibility(View.VISIBLE);
		} else {
			fullHeight = view.getHeight();
		}
		view.requestLayout();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// This animates the height in the layout parameters, so any ViewGroup parameters work; the
		// library animates a negative bottom margin and needs LinearLayout parameters.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (interpolatedTime < 1.0f) {
			int grown = (int) (fullHeight * interpolatedTime);
			params.height = type == EXPAND ? grown : fullHeight - grown;
		} else {
			params.height = layoutHeight;
			if (type != EXPAND) {
				view.setVisibility(View.GONE);
			}
		}
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
