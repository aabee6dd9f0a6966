/*
 * Button that switches the chat input between keyboard and voice modes. It shows the background
 * that matches the current mode and starts in keyboard mode.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import cn.dorlavik.tingshuo.android.mobile.R;

public class ChattingModelButton extends Button {
	public static final int KEY_KEYBOARD = 1;
	public static final int KEY_VOICE = 2;
	
	private int mModel;
	
	public ChattingModelButton(Context context) {
		super(context);
		init();
	}
	
	public ChattingModelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChattingModelButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		mModel = KEY_KEYBOARD;
		setBackgroundResource(R.drawable.btn_chatting_setmode_keyboard_background);
	}

	/**
	 * Any key other than KEY_KEYBOARD or KEY_VOICE is ignored, leaving both the mode and the
	 * background unchanged.
	 */
	public void setDefaultModel(int key) {
		switch (key) {
		case KEY_KEYBOARD:
			mModel = key;
			setBackgroundResource(R.drawable.btn_chatting_setmode_keyboard_background);
			break;
			
		case KEY_VOICE:
			mModel = key;
			setBackgroundResource(R.drawable.btn_chatting_setmode_voice_background);
			break;
		}
	}
	
	/**
	 * Any mode other than KEY_VOICE switches to voice, and KEY_VOICE switches back to keyboard.
	 * The method returns the new mode.
	 */
	public int switchingChattingModel() {
		switch (mModel) {
		case KEY_VOICE:
			mModel = KEY_KEYBOARD;
			setBackgroundResource(R.drawable.btn_chatting_setmode_keyboard_background);
			break;
			
		default:
			mModel = KEY_VOICE;
			setBackgroundResource(R.drawable.btn_chatting_setmode_voice_background);
			break;
		}
		
		return mModel;
	}
	
	public int getChattingModel() {
		return mModel;
	}
}
