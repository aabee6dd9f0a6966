/*
 * A ListView that measures itself to the full height of all its items, so every row is laid out
 * instead of scrolled.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FixedListView extends ListView
{
	public FixedListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public FixedListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FixedListView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		// AT_MOST with a huge height that still fits the MeasureSpec size field lets the list
		// report the sum of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
