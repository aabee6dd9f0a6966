/*
 * Image button that keeps its own open or closed flag and swaps between two image resources to
 * match it. Callers first pass both images to setImageResource(int, int), then call setOpen to
 * draw the starting state. On each click the registered listener is told the state before the
 * toggle, and then the flag and the image flip.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class SwitchButton extends ImageButton implements View.OnClickListener{
    private boolean mIsOpen;
    private int mOpenImg;
    private int mCloseImg;

    private OnSwitchButtonClickListener mListener;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init(){
        // Registers through super because the override below discards any listener, which keeps
        // this class the only click handler.
        super.setOnClickListener(this);
    }
    
    @Override
	public void setOnClickListener(View.OnClickListener l) {}

	public void setImageResource(int openImg , int closeImg){
        mOpenImg = openImg;
        mCloseImg = closeImg;
    }

    /**
     * If the two images were never set, both fields are 0, and the image set here is resource 0.
     */
    public void setOpen(boolean isOpen) {
        setImageResource(isOpen ? mOpenImg : mCloseImg);
        mIsOpen = isOpen;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setOnSwitchButtonClickListener(
            OnSwitchButtonClickListener listener) {
        this.mListener = listener;
    }

    public void onClick(View v) {
        if (mListener != null)
            mListener.OnSwitchButtonClick(v, this.mIsOpen);

        // The listener has already seen the old state, so a button that reported false ends up
        // open.
        this.mIsOpen = !this.mIsOpen;
        setImageResource(this.mIsOpen ? mOpenImg : mCloseImg);
    }

    public  interface OnSwitchButtonClickListener {
        public void OnSwitchButtonClick(View v, boolean isOpen);
    }
}
