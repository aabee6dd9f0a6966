/*
 * Image view that acts as a follow/unfollow toggle. Each tap flips mIsOpen, swaps between the two
 * stored images and reports the new state to an OnImageViewClickListener.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 关注/取消
 * 
 *
 */
public class FollowImage extends ImageView implements View.OnClickListener {
	private OnImageViewClickListener mListener;
	private int mCreatImg;
	private int mRemoveImg;
	private boolean mIsOpen;
	
	public FollowImage(Context context) {
		super(context);
		init();
	}

	public FollowImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public FollowImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Registers through super because this class's own setOnClickListener ignores its argument.
	 * Outside code therefore cannot replace the toggle handler.
	 */
	private void init() {
		super.setOnClickListener(this);
	}
	
	/**
	 * 设置图片
	 *   
	 * @param openRes
	 * @param closeRes
	 */
	public void setImageResource(int openRes, int closeRes) {
		// Only stores the two ids and shows nothing. Call this before setFollow or the first tap,
		// because both read these fields.
		mCreatImg = openRes;
		mRemoveImg = closeRes;
	}
	
	/**
	 * 设置默认状态
	 * 
	 * @param isOpen
	 */
	public void setFollow(boolean isOpen) {
		// Sets the starting state and image without notifying the listener.
		setImageResource(isOpen ? mCreatImg : mRemoveImg);
		mIsOpen = isOpen;
	}
	
	/**
	 * 获取当前状态
	 * 
	 * @return
	 */
	public boolean isOpen(){
		return mIsOpen;
	}
	
	/**
	 * 设置监听接口
	 * @param listener
	 */
	public void OnImageViewClickListener(OnImageViewClickListener listener) {
		mListener = listener;
	}
	
	/**
	 * 重写不允许其他监听
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
	}
	
	@Override
	public void onClick(View v) {
		// The state flips before the image and the listener are updated, so the listener receives
		// the new value. A tap on an unfollowed image reports true.
		mIsOpen = !mIsOpen;
		setImageResource(mIsOpen ? mCreatImg : mRemoveImg);
		if (mListener != null)
			mListener.OnImageViewClick(v, mIsOpen);
	}
	
	public interface OnImageViewClickListener {
		public void OnImageViewClick(View v, boolean isOpen);
	}
}
