/*
 * Reacts to fling gestures on the message list. A horizontal fling of more than 150 pixels in
 * either direction maps its starting point to an adapter position, after subtracting header rows.
 * When pointToPosition finds a row there, the listener logs the position and makes the adapter
 * rebind its rows. Every other gesture callback does nothing and returns false. It reads the
 * activity's package-visible listView and adapter, which UserMessageActivity sets up in onCreate.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * This class is used to respond to swipe gestures on the message list.
 * 
 */
class MessageGestureListener implements GestureDetector.OnGestureListener {

    /**
     * The instance of the activity.
     */
    final UserMessageActivity activity;


    /**
     * The constructor.
     * 
     * @param activity
     *            the activity to bind
     */
    MessageGestureListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector.onTouchEvent returns this value for a touch-down, and
        // UserMessageActivity.onTouch passes it on, so false lets the ListView keep its own
        // scrolling and click handling.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        int position;
        // e1 is the touch-down and e2 the event that ends the fling. A start x of 400 and an end x
        // of 200 give 200, which is more than 150 and counts as a leftward fling. The velocity
        // test rejects only a horizontal velocity of exactly zero.
        if (e1.getX() - e2.getX() > 150.0F
                && Math.abs(velocityX) > 0) { // Swipe left
            // The row is taken from the point where the finger went down. Header rows are
            // subtracted so the position indexes the adapter's items.
            position = this.activity.listView.pointToPosition((int) e1.getX(),
                    (int) e1.getY()) - this.activity.listView.getHeaderViewsCount();
            if (position != ListView.INVALID_POSITION) {
                Log.d("test", "UserMessageActivity position:" + position);
                this.activity.adapter.notifyDataSetChanged();
            }
        } else if (e2.getX() - e1.getX() > 150.0F
                && Math.abs(velocityX) > 0) { // Swipe right
            position = this.activity.listView.pointToPosition((int) e1.getX(),
                    (int) e1.getY()) - this.activity.listView.getHeaderViewsCount();
            if (position != ListView.INVALID_POSITION) {
                Log.d("test", "UserMessageActivity position:" + position);
                this.activity.adapter.notifyDataSetChanged();
            }
        }
        // Returning false here too leaves the event unconsumed by onTouch.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
