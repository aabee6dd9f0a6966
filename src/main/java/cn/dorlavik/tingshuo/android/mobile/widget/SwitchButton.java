/*
 * An image button that works as a two-state toggle. It makes itself its own click listener and
 * ignores outside setOnClickListener calls, swaps between the on and off images on each click, and
 * reports each click through OnToggleListener. The listener receives the state from before the
 * flip.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class SwitchButton extends ImageButton implements View.OnClickListener {
	
	/**
	 * Both ids stay 0 until setImageResIds is called, so call it before setChecked or any click.
	 */
	private int onImageResId;
	private int offImageResId;
	private boolean checked;
	private OnToggleListener toggleListener;
	
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public SwitchButton(Context context) {
		super(context);
		initView();
	}
	
	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	// 定义切换状态的接口
	public interface OnToggleListener {
		/**
		 * 
		 * @param view    按钮本身
		 * @param checked 按钮的on/off的状态,on = true, off = false
		 */
		public void onToggle(View view, boolean checked);
	}

	private void initView() {
		// This calls super directly, because this class's setOnClickListener override discards its
		// argument.
		super.setOnClickListener(this);
	}
	
	public void setImageResIds(int onImageResId, int offImageResId) {
		this.onImageResId = onImageResId;
		this.offImageResId = offImageResId;
	}

	public void setChecked(boolean chcked) {
		// This changes the image and state without calling toggleListener.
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
		// Example: with checked false, a click passes false to the listener, then checked becomes
		// true and the on image shows.
		if (toggleListener != null) {
			// 先不改变当前的状态，回调中传入的是切换前的状态
			toggleListener.onToggle(view, checked);
		}
		// 修改状态
		checked = !checked;
		this.setImageResource(checked ? this.onImageResId	: this.offImageResId);
	}
	
	/**
	 * Callers that need click events must use setOnToggleListener instead.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// 什么都不做，保留内部的点击监听
	}
}
