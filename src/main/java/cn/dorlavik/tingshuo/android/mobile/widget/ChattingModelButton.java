/*
 * A button that switches between keyboard mode (1) and voice mode (2), with one background
 * drawable for each. Every constructor starts it in keyboard mode, and mode always matches the
 * background last set.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import cn.dorlavik.tingshuo.android.mobile.R;

public class ChattingModelButton extends Button {

    public ChattingModelButton(Context context) {
        super(context);
        initMode();
    }

    public ChattingModelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMode();
    }

    public ChattingModelButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMode();
    }

    private void initMode() {
        mode = MODE_KEYBOARD;
        this.setBackgroundResource(R.drawable.btn_chatting_setmode_keyboard_background);
    }

    /**
     * Values other than MODE_KEYBOARD and MODE_VOICE are ignored, leaving both mode and background
     * unchanged.
     */
    public void setMode(int mode) {
        switch (mode) {
        case MODE_KEYBOARD:
            this.mode = mode;
            this.setBackgroundResource(R.drawable.btn_chatting_setmode_keyboard_background);
            break;
        case MODE_VOICE:
            this.mode = mode;
            this.setBackgroundResource(R.drawable.btn_chatting_setmode_voice_background);
            break;
        }
    }

    /**
     * Voice becomes keyboard and any other mode becomes voice, and the new mode is returned: from
     * 1 it returns 2, from 2 it returns 1.
     */
    public int toggleMode() {
        switch (mode) {
        case MODE_VOICE:
            mode = MODE_KEYBOARD;
            this.setBackgroundResource(R.drawable.btn_chatting_setmode_keyboard_background);
            break;
        default:
            mode = MODE_VOICE;
            this.setBackgroundResource(R.drawable.btn_chatting_setmode_voice_background);
            break;
        }
        return mode;
    }

    public int getMode() {
        return mode;
    }

    private int mode;
    public static final int MODE_KEYBOARD = 1;
    public static final int MODE_VOICE = 2;
}
