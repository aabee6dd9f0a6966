/*
 * Swaps one content view in place for a loading layout and a retry layout under the same parent,
 * and toggles which of the three is visible. attachTo must run first, because every show method
 * and isRetryVisible use the views it creates. Right after attachTo the loading layout shows and
 * the content and retry layouts are gone. Each show method then makes exactly one of the three
 * visible.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

/**
 * 提供加载中与重试的View
 * 
 * 使用方式：	<br>
 * LoadingRetryView loadingRetryView;	// 保持这个对象在整个Activity范围内就可以	<br>
 * 	初始化：loadingRetryView = new LoadingRetryView(${refresh});  	<br>
 * 	使用：	调用loadingRetryView.attachTo(inflater,${content});	<br>
 * 		在刷新开始时，调用loadingRetryView.showLoading();	//显示loading的layout	<br>
 * 		在刷新完成时，调用下面的一个：	<br>
 * 			loadingRetryView.showContent();		//显示正常的内容	<br>
 * 			loadingRetryView.showRetry(moreText,isEmptyIcon);		//显示重试的layout，moreText不为空时替换提示文字；isEmptyIcon决定是否显示图标	<br>
 * 		调用loadingRetryView.isRetryVisible()判断重试layout是否正在显示	<br>
 */

public class LoadingRetryView {
	private ImageView retryImage;
	private TextView retryText;
	private LinearLayout loadingLayout;
	private View contentView;
	private LinearLayout retryLayout;
	/**
	 * Set on the whole retry layout, so a tap anywhere on it runs the caller's retry.
	 */
	private View.OnClickListener retryListener;

	// 加载状态的定义
	public enum LoadState {
		PARSE_Fail, SUCCESS, NETWORK_ERROR, NO_RESULT, LOADING
	};

	/**
	 * 
	 * @param listener  点击重试layout时的OnClickListener
	 */
	public LoadingRetryView(View.OnClickListener listener) {
		retryListener = listener;
	}

	/**
	 * 
	 * @param inflater	用于inflate loading与retry的layout
	 * @param loadingview   原始的内容View，loading与retry的layout插入到它在父容器中的位置
	 */
	public void attachTo(LayoutInflater inflater, View loadingview) {
		// loadingview must already sit in a ViewGroup parent.
		ViewGroup parent = (ViewGroup) loadingview.getParent();
		int index = parent.indexOfChild(loadingview);

		insertViews(inflater, parent, index);
	}

	// 把inflate出的loading与retry两个View插入到原View的位置，并隐藏原View
	private void insertViews(LayoutInflater inflater, ViewGroup parent, int index) {
		// This is the same view that was passed to attachTo, looked up by index before anything is
		// inserted.
		contentView = parent.getChildAt(index);
		contentView.setVisibility(View.GONE);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		View loadingView = inflater.inflate(R.layout.common_loading_layout, null, false);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.common_loading_layout);
		// Inserting at index moves the content one slot later, e.g. content at 2 moves to 3.
		parent.addView(loadingView, index, params);

		// retry的View同样插入到原View的位置，默认隐藏
		View retryView = inflater.inflate(R.layout.common_retry_layout, null, false);
		retryLayout = (LinearLayout) retryView.findViewById(R.id.common_retry_layout);
		retryImage = (ImageView) retryLayout.findViewById(R.id.common_retry_image);
		retryText = (TextView) retryLayout.findViewById(R.id.common_retry_tv);
		// Also inserted at index, so the order becomes retry at 2, loading at 3, content at 4;
		// only visibility decides which one shows.
		parent.addView(retryView, index, params);
		retryLayout.setVisibility(View.GONE);
		retryLayout.setOnClickListener(retryListener);
	}
	
	/* 
	 * 重试layout是否正在显示
	 */ 
	public boolean isRetryVisible() {
		return retryLayout.getVisibility() == View.VISIBLE;
	}

	public void showContent() {
		contentView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
	}

	public void showLoading() {
		contentView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		retryLayout.setVisibility(View.GONE);
	}


	public void showRetry(String moreText, boolean isEmptyIcon) {
		// Null or empty text keeps whatever text the retry layout last showed.
		if (!StringUtils.isEmpty(moreText)) {
			retryText.setText(moreText);
		}
		contentView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.VISIBLE);
		// isEmptyIcon only toggles the image; the text was handled above.
		if (isEmptyIcon) {
			retryImage.setVisibility(View.VISIBLE);
		} else {
			retryImage.setVisibility(View.GONE);
		}
	}

}
