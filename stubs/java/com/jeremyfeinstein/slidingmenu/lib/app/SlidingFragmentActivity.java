/* Stand-in for the SlidingMenu library's SlidingFragmentActivity (a modified copy with a key-up listener): a FragmentActivity whose window holds a SlidingMenu; setContentView fills its content, setBehindContentView its menu. */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	public interface OnKeyUpSlidingFragmentActivityListener {
		boolean OnKeyUpSlidingFragmentActivity(int keyCode, KeyEvent event);
	}

	private SlidingMenu slidingMenu;
	private OnKeyUpSlidingFragmentActivityListener onKeyUpListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void showMenu() {
		slidingMenu.showMenu(true);
	}

	public void setOnKeyUpSlidingFragmentActivityListener(OnKeyUpSlidingFragmentActivityListener listener) {
		onKeyUpListener = listener;
	}

	/** Back closes an open menu; otherwise the listener may take the key first. */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		if (onKeyUpListener != null && onKeyUpListener.OnKeyUpSlidingFragmentActivity(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
