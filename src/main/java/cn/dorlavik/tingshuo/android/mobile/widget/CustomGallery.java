/*
 * A Gallery whose fling can be switched off for every instance at once through the static
 * flingEnabled flag. When it is off, a fling is replaced by a single directional key press, so the
 * gallery steps through onKeyDown instead of sliding freely.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {
    public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGallery(Context context) {
        super(context);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (flingEnabled) {
            return super.onFling(e1, e2, velocityX, velocityY);
        } else {
            // onFling 时不允许运动，想办法让他停下来 
            boolean isSwipeRight = isSwipeRight(e1, e2);
            // A rightward swipe (end X greater than start X) sends DPAD_LEFT; anything else,
            // including equal X, sends DPAD_RIGHT. The key event itself is passed as null.
            onKeyDown(isSwipeRight ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
            return false;
        }

    }

    private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
     
        return (e2.getX()) > (e1.getX());
    }

    /**
     * Static, so a change affects every CustomGallery at once.
     */
    public static boolean flingEnabled = true;
}
