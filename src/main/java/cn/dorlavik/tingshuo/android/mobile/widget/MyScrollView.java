/*
 * A ScrollView with no fading edges that leaves touch events to its children unless ScrollView
 * would take them and the motion is mostly vertical.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	
	private GestureDetector gestureDetector;
	View.OnTouchListener touchListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new HorizontalScrollGestureListener());
		setFadingEdgeLength(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the detector sees an event only when ScrollView itself would
        // intercept it. Interception then also needs the detector to report a scroll whose
        // vertical step is larger than its horizontal one.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
     }
	
	
	class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX,
                final float distanceY) {
           return Math.abs(distanceY) > Math.abs(distanceX);
        }
     }
	
	
}
