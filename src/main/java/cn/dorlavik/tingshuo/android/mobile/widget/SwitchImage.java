/*
 * An image toggle that flips between on and off images on each click and reports the change
 * through OnToggleListener. Like SwitchButton, it keeps itself as its own click listener. Unlike
 * SwitchButton, it starts with the auto-play open and off drawables, and it flips the state before
 * the callback, so the listener receives the new state.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.dorlavik.tingshuo.android.mobile.R;

public class SwitchImage extends ImageView implements View.OnClickListener {

	private int onImageResId;
	private int offImageResId;
	private boolean checked;
	private OnToggleListener toggleListener;

	public SwitchImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SwitchImage(Context context) {
		super(context);
		initView();
	}

	public SwitchImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	// 定义切换状态的接口
	public interface OnToggleListener {
		/**
		 * 
		 * @param view
		 *            按钮本身
		 * @param checked
		 *            按钮的on/off的状态,on = true, off = false
		 */
		public void onToggle(View view, boolean checked);
	}

	private void initView() {
		super.setOnClickListener(this);
		// These defaults let setChecked and clicks show images without a setImageResIds call;
		// setImageResIds replaces them.
		this.onImageResId = R.drawable.studio_down_box_auto_play_open;
		this.offImageResId = R.drawable.studio_down_box_auto_play_off;
	}

	public void setImageResIds(int onImageResId, int offImageResId) {
		this.onImageResId = onImageResId;
		this.offImageResId = offImageResId;
	}

	/**
	 * This changes the image and state without calling toggleListener.
	 */
	public void setChecked(boolean chcked) {
		this.setImageResource(chcked ? this.onImageResId : this.offImageResId);
		this.checked = chcked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setOnToggleListener(OnToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	/**
	 * 点击时切换状态
	 */
	@Override
	public void onClick(View view) {
		// 修改状态
		checked = !checked;
		// Example: with checked false, a click sets it to true, shows the on image, then passes
		// true to the listener.
		this.setImageResource(checked ? this.onImageResId : this.offImageResId);
		if (toggleListener != null) {
			// 回调中传入的是切换后的状态
			toggleListener.onToggle(view, checked);
		}

	}

	/**
	 * The internal listener set in initView stays in place, so setOnToggleListener is the only way
	 * to hear about clicks.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// 什么都不做，保留内部的点击监听
	}
}
