/*
 * Base screen that provides a loading dialog and a loading/retry overlay, and shows a toast at
 * creation when no network is connected. It listens for connectivity broadcasts only between
 * onResume and onPause. Clicking the overlay calls onRetry, which subclasses override. Subclasses
 * pass their inflated layout to initLoadingView, which hands it to the overlay through attachTo.
 */
package cn.dorlavik.tingshuo.android.mobile.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.view.LoadingRetryView;

import roboguice.activity.RoboActivity;

public class BaseActivity extends RoboActivity {

	private ProgressDialog progressDialog;
	private LoadingRetryView loadingView;
	protected boolean retryEnabled = true;

	/**
	 * Registered in onResume and unregistered in onPause. The pairing matters because
	 * unregistering a receiver that is not registered throws.
	 */
	BroadcastReceiver networkReceiver = new NetworkReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initProgressDialog();
		if (!NetworkUtils.isNetworkConnected(getApplication())) {
			Toast.makeText(getApplication(), "网络无法连接，信息加载失败",
					Toast.LENGTH_SHORT).show();
		}

		// Created after the progress dialog and the network check; the null checks below cover
		// calls made before this line runs.
		loadingView = new LoadingRetryView(new ClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter netfile = new IntentFilter();
		netfile.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, netfile);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(networkReceiver);
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");
	}

	public void showProgressDialog() {
		// Both guards make repeated show or dismiss calls do nothing.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void initLoadingView(LayoutInflater inflater, View view) {
		loadingView.attachTo(inflater, view);
	}

	/**
	 * Does nothing here; subclasses override it to react to a click on the retry view.
	 */
	public void onRetry() {

	}

	public void showLoadingView() {
		if (loadingView != null) {
			loadingView.showLoading();
		}
	}

	public void showMessage(String msg) {
		if (loadingView != null) {
			// Uses the same retry view as showErrorView, but passes false as the second argument
			// where showErrorView passes true.
			loadingView.showRetry(msg, false);
		}
	}

	public void hideLoadingView() {
		if (loadingView != null) {
			loadingView.showContent();
		}
	}
	
	/**
	 * Shows the generic error message with a retry option.
	 */
	public void showErrorView() {
		if (loadingView != null) {
			loadingView.showRetry(getString(R.string.error_tips), true);
		}
	}
}
