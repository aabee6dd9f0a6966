/*
 * Input bar that inflates a chat edit layout and lets the user either type text or hold a voice
 * button. It reports each action through three optional listener interfaces. A ChattingModelButton
 * holds the current mode: init sets it to voice, then calls chattingInputModel, which toggles it
 * and shows either the voice button or the text area. Send wraps non-empty text in a
 * TopicEditSubmitBase of type 1 and clears the field. Pressing and releasing the voice button are
 * forwarded as separate down and up callbacks.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.widget.ChattingModelButton;

@TargetApi(11)
public class TopicEditBar extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener {
	private static final String TAG = "ChatEditBar";

	private EditText mBody;
	private Button mVoiceBtn;
	private Context mContext;
	private OnTopicEditBarListener mOnChatEditBarListener;
	private ChattingModelButton mChattingModelButton;
	private View mInputLayout;

	private OnTypeButtonClickListener mOnTypeButtonClickListener;
	private OnTopictingButtonClickListener mOnTopictingButtonClickListener;

	public TopicEditBar(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TopicEditBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TopicEditBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		// In this constructor mContext is set after init rather than before; init itself reads
		// only getContext().
		mContext = context;
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chat_edit_bar_view, this);

		mBody = (EditText) findViewById(R.id.et_body);
		findViewById(R.id.btn_send).setOnClickListener(this);

		mChattingModelButton = (ChattingModelButton) findViewById(R.id.chatting_btn);
		mChattingModelButton.setOnClickListener(this);
		// Setting a known mode here means the toggle in chattingInputModel at the end of init
		// always starts from the same state.
		mChattingModelButton.setMode(ChattingModelButton.MODE_VOICE);
		mVoiceBtn = (Button) findViewById(R.id.voice_btn);
		mVoiceBtn.setOnTouchListener(this);
		mInputLayout = findViewById(R.id.input_layout);
		// This is the same view as mChattingModelButton, and btn_send is wired again below; both
		// calls set the same handler again.
		ChattingModelButton chattingModelButton = (ChattingModelButton) findViewById(R.id.chatting_btn);
		chattingModelButton.setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.type_btn).setOnClickListener(this);
		chattingInputModel();
	};

	public void setOnTopicEditBarListener(OnTopicEditBarListener l) {
		mOnChatEditBarListener = l;
	}

	public void setOnTypeButtonClickListener(OnTypeButtonClickListener l) {
		mOnTypeButtonClickListener = l;
	}

	public void setOnTopictingButtonClickListener(
			OnTopictingButtonClickListener l) {
		mOnTopictingButtonClickListener = l;
	}

	public EditText getEditText() {
		return this.mBody;
	}

	/**
	 * 清除EditText中的数据
	 */
	public void cleanContent() {
		this.mBody.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The listener runs before the mode toggles, so it sees the old visibility of the voice
		// button and the text area.
		case R.id.chatting_btn: {
			if (mOnTopictingButtonClickListener != null) {
				mOnTopictingButtonClickListener.onTopictingButtonClick();
			}
			chattingInputModel();
			break;
		}
		case R.id.type_btn: {
			if (mOnTypeButtonClickListener != null) {
				mOnTypeButtonClickListener.onTypeButtonClick();
			}
			break;
		}
		case R.id.btn_send: {
			submit();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.voice_btn:
				if (mOnChatEditBarListener != null) {
					mOnChatEditBarListener.onTopicEditVoiceDownClick();
				}
				break;
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release counts only when its y is above zero, that is, below the top edge of the
			// touched view. At ACTION_UP the view id is not checked, unlike at ACTION_DOWN.
			if (event.getY() > 0 && mOnChatEditBarListener != null) {
				mOnChatEditBarListener.onTopicEditVoiceUpClick();
			}
			break;
		default:
			break;
		}
		// Returning true consumes every event, so the voice button's own touch and click handling
		// never runs.
		return true;
	}

	private void chattingInputModel() {
		// The mode the button returns after toggling decides which input shows: MODE_KEYBOARD
		// shows the voice button and hides the text area, and any other mode does the reverse.
		if (mChattingModelButton.toggleMode() == ChattingModelButton.MODE_KEYBOARD) {
			mVoiceBtn.setVisibility(View.VISIBLE);
			mInputLayout.setVisibility(View.GONE);
		} else {
			mVoiceBtn.setVisibility(View.GONE);
			mInputLayout.setVisibility(View.VISIBLE);
		}
	}

	private void submit() {
		String body = mBody.getText().toString();
		// Only empty text is refused; text made only of spaces has a length of at least 1 and is
		// submitted.
		if (body.length() < 1) {
			Toast.makeText(getContext(), "请填写内容", Toast.LENGTH_SHORT).show();
		} else {
			if (mOnChatEditBarListener != null) {
				// The two-argument constructor leaves time at 0, and the type here is always 1.
				TopicEditSubmitBase content = new TopicEditSubmitBase(
						1, body);
				mOnChatEditBarListener.onTopicEditSubmit(this, content, mBody);
			}
			// The field is cleared even when no listener is registered, so in that case the typed
			// text is dropped.
			this.mBody.setText(null);
		}
	}

	public interface OnTopicEditBarListener {
		void onTopicEditSubmit(TopicEditBar bar, TopicEditSubmitBase content,
				EditText mBody);

		void onTopicEditVoiceDownClick();

		void onTopicEditVoiceUpClick();
	}

	public interface OnTypeButtonClickListener {
		public void onTypeButtonClick();
	}

	public interface OnTopictingButtonClickListener {
		public void onTopictingButtonClick();
	}

	/**
	 * Non-static inner class, so each instance holds a reference to its TopicEditBar and must be
	 * created through one.
	 */
	public class TopicEditSubmitBase {
		public int type;
		public String body;
		public long time;

		public TopicEditSubmitBase(int type, String body) {
			this.type = type;
			this.body = body;
		}

		public TopicEditSubmitBase(int type, String body, long time) {
			this.type = type;
			this.body = body;
			this.time = time;
		}
	}
}
