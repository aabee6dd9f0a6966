/*
 * A bottom popup with cancel and confirm buttons for choosing what to do with a StationProgram.
 * show stores the type and station, refreshes the network status, and opens only when
 * Downloader.isPhoneOk is true. SuccessClickListener dismisses and then passes the stored type and
 * station to OnProgramSelectedListener, while CancelClickListener only dismisses. selectedType,
 * station and listener are package-visible because those listeners read them.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.StationProgram;
import cn.dorlavik.tingshuo.android.mobile.utils.InputNetworkUtils;

public class StationProgramPopup {
	
	public static final int TYPE_1  = 1;
	public static final int TYPE_2  = 2;
	public static final int TYPE_3  = 3;
	
	/**
	 * Stays 0 until the first show call.
	 */
	int selectedType = 0;
	PopupWindow popupWindow;
	private RelativeLayout parentLayout;
	private Button cancelButton;
	private Button successButton;
	private Activity activity;
	
	StationProgram station = new StationProgram();
	
	OnProgramSelectedListener listener;
	
	public StationProgramPopup(Activity context ,RelativeLayout parentLayout,OnProgramSelectedListener listener){
		this.activity = context;
		this.parentLayout = parentLayout;
		this.listener = listener;
		initView();
		
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.layout_mobile_popup_view, null);
		
		cancelButton = (Button)view.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		successButton = (Button)view.findViewById(R.id.btn_success);
		successButton.setOnClickListener(new SuccessClickListener(this));
		
		// Full width, content height, and focusable.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		
		Drawable d=activity.getResources().getDrawable(R.drawable.recommend_two_dropdown_press);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(false);
	}
	
	public void show(int selectedType,StationProgram station){
		// Runs before isPhoneOk is read below.
		InputNetworkUtils.updateNetworkStatus(activity);
		// The type and station are stored whether or not the popup then opens.
		this.selectedType = selectedType;
		this.station = station;
		// When false, nothing is shown, so no button can fire the callback.
		if (Downloader.isPhoneOk) {
			popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
		}
	}
	
	final void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public void setOnProgramSelectedListener(OnProgramSelectedListener listener){
		// Replaces the constructor's listener. Null is allowed, because SuccessClickListener
		// checks it.
		this.listener = listener;
	}
	
	public interface OnProgramSelectedListener{
		public void onProgramSelected(int type,StationProgram station);
	}
}
