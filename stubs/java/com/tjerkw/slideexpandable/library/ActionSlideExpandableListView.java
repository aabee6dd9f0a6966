/* Stand-in for SlideExpandableListView's ActionSlideExpandableListView: a ListView whose rows can hold a toggle view that expands or collapses an expandable view (one row open at a time), and action buttons reported to an OnActionClickListener. */
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {
	private static final int ANIMATION_DURATION = 330;

	public interface OnActionClickListener {
		void onClick(View listView, View buttonview, int position);
	}

	private OnActionClickListener actionListener;
	private int[] actionButtonIds = new int[0];

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows adapter's rows; in each row a click on the view with toggleId expands or collapses the
	 * view with expandableId, which starts collapsed.
	 */
	public void setAdapter(ListAdapter adapter, int toggleId, int expandableId) {
		super.setAdapter(new ExpandableAdapter(adapter, toggleId, expandableId));
	}

	/** In rows shown through setAdapter(ListAdapter, int, int), clicks on these buttons reach listener. */
	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		actionListener = listener;
		actionButtonIds = buttonIds;
	}

	/**
	 * Unlike the library's adapter wrapper, this one is not a WrapperListAdapter, so code that
	 * reads the list's adapter gets this wrapper and cannot reach the wrapped adapter through
	 * getWrappedAdapter.
	 */
	private class ExpandableAdapter implements ListAdapter {
		private final ListAdapter wrapped;
		private final int toggleId;
		private final int expandableId;
		private int openPosition = -1;
		private View openView;

		ExpandableAdapter(ListAdapter wrapped, int toggleId, int expandableId) {
			this.wrapped = wrapped;
			this.toggleId = toggleId;
			this.expandableId = expandableId;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = wrapped.getView(position, convertView, parent);
			final View expandable = row.findViewById(expandableId);
			View toggle = row.findViewById(toggleId);
			if (expandable != null) {
				expandable.setVisibility(position == openPosition ? VISIBLE : GONE);
				if (position == openPosition) {
					openView = expandable;
				}
				if (toggle != null) {
					toggle.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							toggle(expandable, position);
						}
					});
				}
			}
			for (int id : actionButtonIds) {
				View button = row.findViewById(id);
				if (button != null) {
					button.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (actionListener != null) {
								actionListener.onClick(ActionSlideExpandableListView.this, v, position);
							}
						}
					});
				}
			}
			return row;
		}

		void toggle(View expandable, int position) {
			if (expandable.getVisibility() == VISIBLE) {
				animate(expandable, 1);
				openPosition = -1;
				openView = null;
			} else {
				if (openView != null && openView != expandable && openView.getVisibility() == VISIBLE) {
					animate(openView, 1);
				}
				animate(expandable, 0);
				openPosition = position;
				openView = expandable;
			}
		}

		private void animate(View view, int type) {
			ExpandCollapseAnimation anim = new ExpandCollapseAnimation(view, type);
			anim.setDuration(ANIMATION_DURATION);
			view.startAnimation(anim);
		}

		public boolean areAllItemsEnabled() {
			return wrapped.areAllItemsEnabled();
		}

		public boolean isEnabled(int position) {
			return wrapped.isEnabled(position);
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			wrapped.registerDataSetObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			wrapped.unregisterDataSetObserver(observer);
		}

		public int getCount() {
			return wrapped.getCount();
		}

		public Object getItem(int position) {
			return wrapped.getItem(position);
		}

		public long getItemId(int position) {
			return wrapped.getItemId(position);
		}

		public boolean hasStableIds() {
			return wrapped.hasStableIds();
		}

		public int getItemViewType(int position) {
			return wrapped.getItemViewType(position);
		}

		public int getViewTypeCount() {
			return wrapped.getViewTypeCount();
		}

		public boolean isEmpty() {
			return wrapped.isEmpty();
		}
	}
}
