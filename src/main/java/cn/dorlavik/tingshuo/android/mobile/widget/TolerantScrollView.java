/*
 * A ScrollView that takes a touch gesture away from its children only when the gesture ends after
 * mostly vertical travel. It passes every event to its own onTouchEvent so it keeps scrolling the
 * whole time. The down, move and up cases share the fields that hold the gesture's summed
 * horizontal and vertical movement.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class TolerantScrollView extends ScrollView {

    public TolerantScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    public TolerantScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public TolerantScrollView(Context context) {
        super(context);
        initTouchSlop();
    }

    /**
     * Scaled touch slop in pixels, read once by each constructor.
     */
    private int touchSlop;
    /**
     * downX and downY hold the previous sample point; moveX and moveY sum the absolute distance
     * moved along each axis.
     */
    private int downX, downY, moveX, moveY;

    private void initTouchSlop() {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // Scrolling runs here for every event, including events that are not intercepted.
        onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveX = 0;
                moveY = 0;
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with a slop of 16: steps summing 40 px vertically and 5 px horizontally
                // are intercepted on release, so the child receives a cancel instead of the up and
                // does not register a click.
                if (moveY > touchSlop && moveX < touchSlop) {
                    Log.d("View", "intercepted");
                    intercept = true;
                } else {
                    moveX = 0;
                    moveY = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The reference point moves with each sample, so back-and-forth motion adds up:
                // moving down 10 and then up 10 counts as 20, not 0.
                moveX += Math.abs((int) (downX - ev.getX()));
                downX = (int) ev.getX();
                moveY += Math.abs((int) (downY - ev.getY()));
                downY = (int) ev.getY();
        }
        return intercept;
    }
}
