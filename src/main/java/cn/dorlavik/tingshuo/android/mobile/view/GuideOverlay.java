/*
 * Adds a tappable full-size layer holding one guide image over a container, inside the container's
 * FrameLayout parent, and leaves dismissal to GuideClickListener. showGuideImage does not read the
 * stored key itself, so it shows the guide each time it is called.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;

/**
 * 引导图遮罩层
 * 
 * 工作原理： GuideOverlay在指定容器的父FrameLayout中开启一个遮罩层，并把引导图渲染进去，<br>
 * 
 * 用户点击遮罩层后，遮罩层消失。同时记录该key已查看，并通知DismissListener<br>
 */

public class GuideOverlay {
	Activity activity;
	/**
	 * GuideClickListener uses this helper to record the key when the overlay is tapped.
	 */
	PreferenceHelper helper;
	DismissListener listener;
	public interface DismissListener {
		public void onDismissed();
	}
	public GuideOverlay(Activity activity,DismissListener listener) {
		// 记录该Activity，用于创建遮罩层的View
		this.activity = activity;
		helper =new PreferenceHelper(activity);
		this.listener=listener;
	}	
	/**
	 * gid is an image resource id, and margin is the image's top offset in pixels. Does nothing
	 * for a null container or for a parent that is not a FrameLayout.
	 */
	public  void showGuideImage(String key,int gid,ViewGroup guideContainer,int margin){
		Logger2.error("Alice", "showGuideImage:"+key+"-"+margin);
		if (guideContainer == null) {
			return;
		}
		ViewParent parent = guideContainer.getParent();
		if (parent instanceof FrameLayout == false) {
			// 容器，我们只支持FrameLayout
			return;
		}

		final FrameLayout parentLayout = (FrameLayout) parent;
		// 遮罩层容器，持有引导图，同时就是遮罩层范围
		 FrameLayout overlay = new FrameLayout(activity);
		FrameLayout.LayoutParams pFive = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		overlay.setLayoutParams(pFive);
		ImageView guideImage = new ImageView(activity);
		FrameLayout.LayoutParams pTwo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		pTwo.setMargins(0, margin, 0, 0);
		guideImage.setLayoutParams(pTwo);
		guideImage.setImageResource(gid);
		overlay.addView(guideImage);
		overlay.setOnClickListener(new GuideClickListener(this, parentLayout, overlay, key));
		// Added last, so it draws above the parent's other children; being clickable, it takes the
		// taps that land on its area.
		parentLayout.addView(overlay);
		
	}
	
}
