/*
 * Bottom dialog that offers camera, album and cancel buttons. The constructor inflates the layout
 * and wires each button to a listener that reports a choice code to the OnPhotoSelectListener and
 * then dismisses the dialog: 0 for camera, 1 for album, 2 for cancel. show places the window at
 * the bottom at full width before showing it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.dorlavik.tingshuo.android.mobile.R;

public class PhotoSelectDialog extends Dialog {

	private Context context;
	
	private Button cameraButton;
	private Button albumButton;
	private Button cancelButton;
	
	/**
	 * Package-visible so the button listeners can call it; it must be set through
	 * setOnPhotoSelectListener before a button is pressed, since the listeners call it directly.
	 */
	OnPhotoSelectListener listener;
	
	public interface OnPhotoSelectListener{
		/**
		 * Receives 0 for camera, 1 for album or 2 for cancel.
		 */
		void onSelect(int that);
	}
	
	public PhotoSelectDialog(Context context){
		super(context,R.style.Dialog);
		this.context = context;
		initViews();
		bindListeners();
	}


	private void initViews() {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_photo_select, null);
		cameraButton = (Button)v.findViewById(R.id.dialog_camera_btn);
		albumButton = (Button)v.findViewById(R.id.dialog_album_btn);
		cancelButton = (Button)v.findViewById(R.id.dialog_cancel_btn);
		setContentView(v);
	}

	private void bindListeners() {
		cameraButton.setOnClickListener(new CameraClickListener(this));
		albumButton.setOnClickListener(new AlbumClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
	}
	@Override
	public void show() {
		Window dialogWindow = getWindow();
		// The window attributes are set on each show, before super.show, so the dialog sits at the
		// bottom and spans the full width.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		super.show();
	}
	

	public void setOnPhotoSelectListener(OnPhotoSelectListener listener){
		this.listener = listener;
		
	}
}
