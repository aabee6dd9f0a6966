/*
 * A two-button bar inflated from map_recording_view. It forwards clicks on its cancel and confirm
 * buttons to an ActionListener as onCancel and onSure.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.dorlavik.tingshuo.android.mobile.R;

@SuppressLint("NewApi")
public class MapRecordingView  extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Must be set before either button is clicked, because onClick calls it without a null check.
	 */
	private ActionListener actionListener;
	
	public interface ActionListener {
		
		void onCancel();

		void onSure();
	}
	
	public void setActionListener(ActionListener actionListener){
		this.actionListener = actionListener;
	}

	
	public MapRecordingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MapRecordingView(Context context) {
		super(context);
		initView();
	}
	
	public MapRecordingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	Button cancelButton;

	Button sureButton;
	
	/**
	 * inflate(layout, this) attaches the layout under this view, so the ids looked up next are its
	 * own children.
	 */
	void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.map_recording_view, this);
		findViewById(R.id.cancle_btn).setOnClickListener(this);
		findViewById(R.id.sure_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Only the two buttons register this listener here, so the default
		// branch does nothing.
		switch (v.getId()) {
		case R.id.cancle_btn:
			actionListener.onCancel();
			break;
		case R.id.sure_btn:
			actionListener.onSure();
			break;
		default:
			break;
		}		
	}

}
