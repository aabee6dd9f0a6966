/*
 * A one-line row for the chat list. Each constructor inflates the chat_host_quit_room layout into
 * this LinearLayout and keeps its text view, and setQuitText replaces that text with whatever
 * string the caller passes.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

@SuppressLint("NewApi")
public class ChatListHostQuitLayout extends LinearLayout {

	public ChatListHostQuitLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ChatListHostQuitLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ChatListHostQuitLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chat_host_quit_room, this);
		quitText = (TextView) findViewById(R.id.host_quit_text);
	}

	private TextView quitText;

	/**
	 * Works only after a constructor has looked up quitText; this text is the row's only content
	 * here.
	 */
	public void setQuitText(String quitString) {
		quitText.setText(quitString);
	}

	private Context context;

}
