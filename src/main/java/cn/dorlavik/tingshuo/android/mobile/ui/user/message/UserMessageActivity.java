/*
 * Lists message types. onCreate builds, in this order, the gesture detector, a loading and retry
 * placeholder over the list, the adapter and the click listeners. Each onResume starts a
 * MessageTypeTask, whose callback, onMessageTypesLoaded, either shows an error or empty state or
 * hands the list to the adapter. Touches on the list go through onTouch to the gesture detector.
 * MessageGestureListener and MessageItemClickListener read listView and adapter directly from this
 * activity. firstLoad stops error and empty states from covering a list that has already been
 * shown.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.user.MessageType;
import cn.dorlavik.tingshuo.android.mobile.usersync.MessageTypeTask;
import cn.dorlavik.tingshuo.android.mobile.usersync.MessageTypeTask.MessageTypeCallback;
import cn.dorlavik.tingshuo.android.mobile.view.LoadingRetryView;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * This class is used to show the list of message types.
 * 
 */
public class UserMessageActivity extends RoboActivity implements
        View.OnTouchListener, MessageTypeCallback {

    /**
     * Key for the data.
     */
    public static final String KEY_UNREAD_MESSAGE_NUMBER = "unread_message_number";
    /**
     * Extras written by newIntent. initViews reads the unread message count back, defaulting to 0
     * when it is absent.
     */
    public static final String KEY_UNREAD_REPLY_NUMBER = "unread_reply_number";
    public static final String KEY_TAB_INDEX = "tab_index";
    /**
     * The swipe threshold.
     */
    private static final int SWIPE_THRESHOLD = 150;

    /**
     * The first tab's position.
     */
    private static final int FIRST_TAB = 0;

    /**
     * RoboGuice injects these views once setContentView has run in onCreate.
     */
    @InjectView(R.id.btn_back)
    ImageView backButton;

    @InjectView(R.id.station_title)
    TextView titleView;

    @InjectView(R.id.btn_more)
    TextView moreButton;

    /**
     * Package-visible because the gesture and item-click listeners read it.
     */
    @InjectView(R.id.lv_info_list)
    ListView listView;

    MessageAdapter adapter;

    GestureDetector gestureDetector;

    /**
     * Place holder during loading.
     */
    private LoadingRetryView placeholder;

    /**
     * List of the message types.
     */
    List<MessageType> messages = new ArrayList<>();

    /**
     * The identifier of the selected tab.
     */
    int currentTab = FIRST_TAB;

    /**
     * Unread replies' number.
     */
    int unreadReplyCount = 0;

    /**
     * Unread messages' number.
     */
    int unreadMessageCount = 0;

    /**
     * The downloader.
     */
    private Downloader downloader = new Downloader();

    /**
     * Stays true until content has been shown once. After that, failed and empty results no longer
     * switch the placeholder to its retry state.
     */
    private boolean firstLoad = true;

    /**
     * Created as a field initializer, so it already exists when onCreate constructs the
     * GestureDetector around it.
     */
    private GestureDetector.OnGestureListener gestureListener = new MessageGestureListener(
            this);

    public static Intent newIntent(Context context, int unreadMessageNumber,
            int unreadReplyNumber, int selectedTab) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        intent.putExtra(KEY_UNREAD_MESSAGE_NUMBER, unreadMessageNumber);
        intent.putExtra(KEY_UNREAD_REPLY_NUMBER, unreadReplyNumber);
        intent.putExtra(KEY_TAB_INDEX, selectedTab);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        // Built before the list gets this activity as its touch listener in initViews, so onTouch
        // never sees a null detector.
        gestureDetector = new GestureDetector(gestureListener);
        // Needs the injected listView, so it runs after setContentView; it also runs before
        // initViews sets the adapter.
        initPlaceholder();
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new load starts every time the activity comes back to the foreground, for example
        // after the web page opened from an item closes.
        this.loadMessages();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's answer tells the list whether the event was consumed. The gesture
        // listener returns false, so the list still scrolls and handles clicks.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * <p/>
     * Initialize the place holder.
     */
    private void initPlaceholder() {
        this.placeholder = new LoadingRetryView(new MessageListClickListener(
                this));
        this.placeholder.attachTo(LayoutInflater.from(this), this.listView);
    }

    /**
     * <p/>
     * Initialize the views.
     */
    private void initViews() {
        this.titleView.setText("\u6d88\u606f");
        this.moreButton.setVisibility(View.INVISIBLE);
        // Missing extras give 0.
        this.unreadMessageCount = getIntent().getIntExtra(
                KEY_UNREAD_MESSAGE_NUMBER, 0);

        this.adapter = new MessageAdapter(this);

        this.listView.setAdapter(adapter);
        listView.setOnTouchListener(this);
    }

    /**
     * <p/>
     * Bind listeners for the views.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new UserMessageBackListener(this));

        this.listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    private void loadMessages() {
        // A new task is created for each load because an AsyncTask instance can only be executed
        // once.
        new MessageTypeTask(this).execute(new String[0]);
    }

    @Override
    public void onMessageTypesLoaded(List<MessageType> messages) {
        // The task hands over null when the request fails.
        if (messages == null) {
            // A failure before anything was shown puts up the error text with retry enabled. Later
            // failures leave the current list on screen.
            if (firstLoad) {
                placeholder.showRetry(getString(R.string.error_tips), true);
            }
            return;
        }
        this.messages = messages;
        // An empty result on the first load shows a fixed no-messages text with retry disabled. An
        // empty result after the first load takes the else branch instead, which shows the content
        // and clears the list.
        if (this.messages.isEmpty() && firstLoad) {
            placeholder.showRetry("\u60a8\u8fd8\u6ca1\u6709\u6536\u5230\u4efb\u4f55\u901a\u77e5", false);
        } else {
            this.placeholder.showContent();
            firstLoad = false;
            // On FIRST_TAB the result replaces the adapter's items; on any other tab it is
            // appended to them.
            if (this.currentTab == FIRST_TAB) {
                this.adapter.setItems(this.messages);
            } else {
                this.adapter.addItems(this.messages);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
