/* Stand-in for the SlidingMenu library's SlidingMenu: a container that holds the content view, the menu and an optional secondary menu and shows either the content or the menu (no sliding animation, no touch dragging; shadow, fade, scroll-scale and touch-mode settings are kept only). */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int LEFT_RIGHT = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryMenuFrame;
	private final FrameLayout contentFrame;
	private boolean menuShowing;
	private int mode;
	private int touchModeAbove;
	private int behindOffset;
	private float fadeDegree;
	private float behindScrollScale;
	private int shadowWidth;
	private int shadowDrawableRes;
	private int secondaryShadowDrawableRes;
	private OnOpenListener openListener;
	private OnOpenedListener openedListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		secondaryMenuFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		LayoutParams menuParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		menuParams.addRule(ALIGN_PARENT_LEFT);
		addView(menuFrame, menuParams);
		LayoutParams secondaryParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		secondaryParams.addRule(ALIGN_PARENT_RIGHT);
		addView(secondaryMenuFrame, secondaryParams);
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuFrame.setVisibility(INVISIBLE);
		secondaryMenuFrame.setVisibility(INVISIBLE);
	}

	/**
	 * Moves the activity's content view into this menu's content and puts this menu in its place.
	 * Callers use the content style (1), which leaves the window decor alone.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContent(content);
	}

	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, menuFrame, true);
	}

	public void setSecondaryMenu(int res) {
		secondaryMenuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, secondaryMenuFrame, true);
	}

	/**
	 * The animate argument is ignored and the menu appears at once, with the content hidden rather
	 * than slid aside; the library slides the content over the menu, and it calls onOpened only
	 * after that slide ends, not straight after onOpen as here.
	 */
	public void showMenu(boolean animate) {
		if (openListener != null) {
			openListener.onOpen();
		}
		menuShowing = true;
		menuFrame.setVisibility(VISIBLE);
		contentFrame.setVisibility(INVISIBLE);
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	public void showContent() {
		if (closeListener != null) {
			closeListener.onClose();
		}
		menuShowing = false;
		contentFrame.setVisibility(VISIBLE);
		menuFrame.setVisibility(INVISIBLE);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	/**
	 * Mode, touch mode, fade degree, scroll scale and shadow values are only stored and never read
	 * here, whereas the library uses them to set how the menu behaves and is drawn; no call shows
	 * the secondary menu.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** The menu leaves this many pixels of the screen free on its open side. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
		((LayoutParams) menuFrame.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryMenuFrame.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getContext().getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadowDrawableRes = resId;
	}
}
