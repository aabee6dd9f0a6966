/*
 * Builds a chat input bar that switches between a voice button and a text row with send and photo
 * buttons, and routes user actions to three optional listeners. Construction inflates the layout,
 * wires the child views and toggles the mode once. TopicEditTextWatcher and TopicEditTouchListener
 * read this bar's package fields editText, sendButton, phoneImageEdit, showSendWhenTyping and
 * editListener. Every listener call is skipped while that listener is null.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.ClipboardUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TopicEditBar extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener {
    private final static String TAG = "ChatEditBar";
    ImageView phoneImageEdit;
    /**
     * Holds 0 until updateMode runs. After that it holds MODE_TEXT while the voice button shows
     * and MODE_VOICE while the text row shows.
     */
    int currentMode = 0;
    /**
     * MODE_VOICE and MODE_TEXT are per-instance fields holding 1 and 2, and these numbers are what
     * ModeChangeListener receives.
     */
    int MODE_VOICE = 1;
    int MODE_TEXT = 2;

    EditText editText;
    Button sendButton;
    private Button voiceButton;
    private ChattingModelButton chattingButton;
    private View inputLayout;
    private ImageView phoneImage;

    TopicEditListener editListener;
    private TypeButtonListener typeListener;
    private ModeChangeListener modeListener;
    private Context mContext;
    /**
     * When true, the send button appears only while the field holds text; when false, any text
     * change shows it.
     */
    boolean showSendWhenTyping = true;

    public TopicEditBar(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public TopicEditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    /**
     * Here mContext is assigned after initViews, which causes no problem because initViews reads
     * getContext instead.
     */
    public TopicEditBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        mContext = context;
    }

    public void setShowSendWhenTyping(boolean flag) {
        showSendWhenTyping = flag;
    }

    /**
     * Status 1 and 2 each select one of two fixed labels; any other value keeps the current label.
     */
    public void setVoiceHintText(int status) {
        switch (status) {
            case 1:
                voiceButton.setText("按住 说话");
                break;
            case 2:
                voiceButton.setText("点击 说话");
                break;
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view must come before every findViewById below, because those
        // lookups search the inflated children.
        inflater.inflate(R.layout.chat_edit_bar_view, this);
        editText = (EditText) findViewById(R.id.et_body);
        phoneImage = (ImageView) findViewById(R.id.phone_image);
        phoneImage.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        // Hidden at first; TopicEditTextWatcher shows it once the text changes.
        sendButton.setVisibility(View.INVISIBLE);
        phoneImageEdit = (ImageView) findViewById(R.id.phone_image_edittext);
        phoneImageEdit.setOnClickListener(this);


        chattingButton = (ChattingModelButton) findViewById(R.id.chatting_btn);
        chattingButton.setOnClickListener(this);
        // updateMode at the end toggles this once, so the bar opens in whichever state toggleMode
        // yields from MODE_VOICE.
        chattingButton.setMode(ChattingModelButton.MODE_VOICE);
        voiceButton = (Button) findViewById(R.id.voice_btn);
        voiceButton.setOnTouchListener(this);
        inputLayout = findViewById(R.id.input_layout);
        editText.setOnLongClickListener(this);
        // Both helpers receive this bar and read its package fields when they fire.
        editText.setOnTouchListener(new TopicEditTouchListener(this));
        editText.addTextChangedListener(new TopicEditTextWatcher(this));
        ((ChattingModelButton) findViewById(R.id.chatting_btn)).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.type_btn).setOnClickListener(this);
        // No ModeChangeListener can be set yet, so the starting mode is reported to nobody; only
        // later toggles are reported.
        updateMode();
    }

    public void setEditListener(TopicEditListener listener) {
        editListener = listener;
    }

    public void setTypeListener(TypeButtonListener listener) {
        typeListener = listener;
    }

    public void setModeListener(ModeChangeListener listener) {
        modeListener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Clear the typed content
     */
    public void clearText() {
        editText.setText("");
    }

    /**
     * Both photo views lead to the same onPhotoClick callback.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatting_btn:
                updateMode();
                break;
            case R.id.type_btn:
                if (typeListener != null) {
                    typeListener.onTypeClick();
                }
                break;
            case R.id.btn_send:
                sendMessage();
                break;
            case R.id.phone_image_edittext:
                if (editListener != null) {
                    editListener.onPhotoClick();
                }
                break;
            case R.id.phone_image:
                if (editListener != null) {
                    editListener.onPhotoClick();
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.et_body:
                String clipString = ClipboardUtils.getClipboardText(getContext());
                editText.setText(clipString);
                editText.setSelection(clipString.length());
                break;
        }
        return true;
    }

    /**
     * Registered only on the voice button, and y is relative to that button, so a negative y means
     * the finger is above its top edge. At y = -30, a move reports slide status 1 and a release
     * reports false. A release at exactly y = 0 also reports false, while a move there reports 0.
     * Returning true keeps the rest of the gesture coming here.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.voice_btn:
                        if (editListener != null) {
                            editListener.onVoiceStart();
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (editListener != null) {
                    if (event.getY() < 0) {
                        editListener.onSlideChanged(1);
                    } else {
                        editListener.onSlideChanged(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (editListener != null) {
                    if (event.getY() > 0) {
                        editListener.onVoiceModeChanged(true);
                    } else {
                        editListener.onVoiceModeChanged(false);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Shows the text row directly, without toggling chattingButton, changing currentMode or
     * notifying modeListener.
     */
    public void showDraft(String content) {
        voiceButton.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        editText.setText(content);
    }

    private void updateMode() {
        int mode = chattingButton.toggleMode();
        if (mode == ChattingModelButton.MODE_KEYBOARD) {
            voiceButton.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            currentMode = MODE_TEXT;
        } else {
            voiceButton.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            currentMode = MODE_VOICE;
        }
        if (modeListener != null) {
            modeListener.onModeChanged(currentMode);
        }

    }

    /**
     * Empty text only shows a toast and returns. Otherwise the text goes out as a type 1 message,
     * and the field is cleared even when no listener is set. Clearing fires the text watcher,
     * which hides send again when showSendWhenTyping is true.
     */
    private void sendMessage() {
        String text = editText.getText().toString();
        if (text.length() < 1) {
            Toast.makeText(getContext(), "请填写内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (editListener != null) {
            TopicEditMessage msg = new TopicEditMessage(1, text);
            editListener.onSend(this, msg, editText);
        }
        editText.setText(null);
    }


    /**
     * As a non-static inner class, each message needs an enclosing bar instance to be created.
     * duration stays 0 unless the three-argument constructor is used.
     */
    public class TopicEditMessage {
        public int type;
        public String content;
        public long duration;

        public TopicEditMessage(int type, String content) {
            this.type = type;
            this.content = content;
        }

        public TopicEditMessage(int type, String content, long duration) {
            this.type = type;
            this.content = content;
            this.duration = duration;
        }
    }

    public interface ModeChangeListener {
        public void onModeChanged(int mode);
    }

    /**
     * onEditTouched comes from TopicEditTouchListener, onSend from sendMessage, and the voice and
     * slide callbacks from onTouch.
     */
    public interface TopicEditListener {
        public void onSend(TopicEditBar bar, TopicEditMessage msg, EditText editText);

        public void onVoiceModeChanged(boolean inside);

        public void onSlideChanged(int status);

        public void onVoiceStart();

        public void onEditTouched();

        public void onPhotoClick();
    }

    public interface TypeButtonListener {
        public void onTypeClick();
    }
}
