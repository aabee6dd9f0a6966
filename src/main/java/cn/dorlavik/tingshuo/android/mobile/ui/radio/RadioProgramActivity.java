/*
 * Shows a station's programme schedule for today and for tomorrow in two lists behind a day radio
 * group, with the caller's current programme id handed to both adapters. onCreate reads the
 * station and programme ids, builds the adapters and listeners, then starts ProgramLoadTask. That
 * task fetches page pageNo of the schedule and fills the adapter for the day in checkedDayId, plus
 * the other day's adapter on page 1. contentFlipper holds one child per STATE_ constant, and each
 * screen change selects a child by that index. After a today load, markTodayCurrent and
 * markTomorrowCurrent find the row whose topic has is_cur "1", and showDayPrograms scrolls to that
 * row.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.RadioProgramAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.RadioProgram;
import cn.dorlavik.tingshuo.android.mobile.model.RadioProgramData;
import cn.dorlavik.tingshuo.android.mobile.model.RadioProgramTopic;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class RadioProgramActivity extends BaseActivity {

    /**
     * The "station_id" and "current_program_id" keys must match the getStringExtra calls in
     * onCreate.
     */
    public static Intent newIntent(Context context, String stationId, String currentProgramId) {
        Intent intent = new Intent(context, RadioProgramActivity.class);
        intent.putExtra("station_id", stationId);
        intent.putExtra("current_program_id", currentProgramId);
        return intent;
    }

    /**
     * These values are child indexes passed to contentFlipper.setDisplayedChild, so each must
     * match the position of its view in the flipper.
     */
    private static final int STATE_CONTENT = 0;//今天
    private static final int STATE_TOMORROW = 1;//明天
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_EMPTY = 4;

    @InjectView(R.id.common_retry_layout)
    LinearLayout retryLayout;
    @InjectView(R.id.common_retry_image)
    ImageView retryImage;
    @InjectView(R.id.common_retry_tv)
    TextView retryText;

    @InjectView(R.id.btn_back)
    ImageView backButton;

    @InjectView(R.id.station_title)
    TextView stationTitle;

    @InjectView(R.id.btn_more)
    ImageView moreButton;

    @InjectView(R.id.radiogroup)
    RadioGroup dayGroup;

    // content
    @InjectView(R.id.mViewFlipper)
    ViewFlipper contentFlipper;

    // today's programs
    @InjectView(R.id.lv_today_program_list)
    ListView todayListView;

    RadioProgramAdapter todayAdapter;

    // tomorrow's programs
    @InjectView(R.id.lv_tomorrow_program_list)
    ListView tomorrowListView;

    RadioProgramAdapter tomorrowAdapter;

    @InjectView(R.id.layout_day)
    RelativeLayout dayLayout;

    Downloader downloader;

    String stationId;
    String currentProgramId;
    ProgramLoadTask programTask;
    /**
     * Chooses which branch showPrograms takes. Only the rb_today branch updates the empty flags,
     * marks current rows and switches the view.
     */
    int checkedDayId = R.id.rb_today;
    /**
     * On page 1 the adapter items are replaced; on any later page the new programmes are appended.
     */
    int pageNo = 1;
    List<RadioProgram> todayPrograms = new ArrayList<>();
    List<RadioProgram> tomorrowPrograms = new ArrayList<>();
    /**
     * Set when a today-branch load returns an empty list. From then on, showDayPrograms shows the
     * no-schedule message for that day instead of its list.
     */
    boolean todayEmpty = false;
    boolean tomorrowEmpty = false;
    /**
     * Keeps the loading child on screen only until the first successful today load, so later
     * reloads leave the current view in place.
     */
    boolean isFirstLoad = true;

    /**
     * A value of -1 means no current programme has been found, and showDayPrograms then skips
     * scrolling.
     */
    int todayCurrentPos = -1;
    int tomorrowCurrentPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stationId = getIntent().getStringExtra("station_id");
        currentProgramId = getIntent().getStringExtra("current_program_id");

        setContentView(R.layout.activity_radio_program);

        // Created before onUserInfoSaved and loadPrograms, because ProgramLoadTask calls it as
        // soon as it runs.
        downloader = new Downloader();
        onUserInfoSaved();
        loadPrograms();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onPostExecute from running, so no result reaches the views after the
        // activity is destroyed.
        if (programTask != null) {
            programTask.cancel(true);
            programTask = null;
        }
        super.onDestroy();
    }

    private void onUserInfoSaved() {
        backButton.setImageResource(R.drawable.btn_fm_back_selector);
        backButton.setOnClickListener(new ProgramBackClickListener(this));
        moreButton.setVisibility(View.GONE);
        stationTitle.setText("节目列表");

        todayAdapter = new RadioProgramAdapter(this, currentProgramId);
        todayListView.setAdapter(todayAdapter);

        tomorrowAdapter = new RadioProgramAdapter(this, currentProgramId);
        tomorrowListView.setAdapter(tomorrowAdapter);

        dayGroup.setOnCheckedChangeListener(new DayCheckedChangeListener(this));
        retryLayout.setOnClickListener(new ProgramRefreshClickListener(this));
    }

    @Override
    public void onRetry() {
        loadPrograms();
    }

    /**
     * Pass true for today and false for tomorrow. An empty day shows the error child with a
     * non-clickable message. Otherwise the day's list is shown, and the scroll to the current row
     * is posted so that it runs on a later pass of the UI thread, after the adapter change.
     */
    public void showDayPrograms(boolean isChecked) {
        if (isChecked) {
            if (todayEmpty) {
                showError("暂时没有节目单信息", false);
            } else {
                contentFlipper.setDisplayedChild(STATE_CONTENT);
                if (todayCurrentPos > -1) {
                    todayListView.post(new TodayScrollRunnable(this, todayCurrentPos));
                }
            }

        } else {
            if (tomorrowEmpty) {
                showError("暂时没有节目单信息", false);
            } else {
                contentFlipper.setDisplayedChild(STATE_TOMORROW);
                if (tomorrowCurrentPos > -1) {
                    tomorrowListView.post(new TomorrowScrollRunnable(this, tomorrowCurrentPos));
                }
            }
        }
    }

    /**
     * Cancelling the held task first means only the newest request reaches showPrograms.
     */
    final void loadPrograms() {
        if (programTask != null && !programTask.isCancelled()) {
            programTask.cancel(true);
            programTask = null;
        }
        programTask = new ProgramLoadTask();
        programTask.execute();
    }

    class ProgramLoadTask extends AsyncTask<String, Void, Integer> {

        /**
         * Kept per task instance and set from the response on the worker thread. showPrograms
         * reads it afterwards on the UI thread.
         */
        boolean dataEmpty = false;

        @Override
        protected void onPreExecute() {
            // Only the first load shows the loading child; later refreshes keep the list visible
            // while they fetch.
            if (isFirstLoad) {
                contentFlipper.setDisplayedChild(STATE_LOADING);
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            return fetchPrograms(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showPrograms(result);
        }

        /**
         * Fills todayPrograms, tomorrowPrograms and dataEmpty from the response. It returns 0 for
         * code 0, 1 for any other code, and 2 after printing the stack trace of an exception.
         */
        protected Integer fetchPrograms(String... params) {
            try {
                ZHResponse<RadioProgramData> response =
                        downloader.getFMStationProgram(stationId, pageNo);
                if (response.getCode() == 0) {
                    todayPrograms = response.getData().getToday();
                    tomorrowPrograms = response.getData().getTomorrow();
                    dataEmpty = response.getData().isEmpty();
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
            return 1;
        }

        /**
         * Trace of a first load with checkedDayId at rb_today and pageNo 1: both adapters get
         * fresh items and the empty flags are checked. isFirstLoad is then cleared, both current
         * rows are marked, and today's list is shown. With the tomorrow button checked, only the
         * adapters change.
         */
        protected void showPrograms(Integer result) {
            if (result == 0) {
                // An empty schedule hides the day selector and shows the empty child in place of
                // either list.
                if (dataEmpty) {
                    dayLayout.setVisibility(View.GONE);
                    contentFlipper.setDisplayedChild(STATE_EMPTY);
                } else {
                    if (checkedDayId == R.id.rb_today) {
                        if (pageNo == 1) {
                            todayAdapter.setItems(todayPrograms);

                            tomorrowAdapter.setItems(tomorrowPrograms);
                            tomorrowAdapter.notifyDataSetChanged();

                        } else {
                            todayAdapter.addItems(todayPrograms);
                        }
                        todayAdapter.notifyDataSetChanged();
                        if (todayPrograms.size() == 0)
                            todayEmpty = true;
                        if (tomorrowPrograms.size() == 0)
                            tomorrowEmpty = true;

                        isFirstLoad = false;
                        markTodayCurrent();
                        markTomorrowCurrent();
                        showDayPrograms(true);
                    } else {
                        if (pageNo == 1) {
                            tomorrowAdapter.setItems(tomorrowPrograms);
                            todayAdapter.setItems(todayPrograms);
                            todayAdapter.notifyDataSetChanged();
                        } else {
                            tomorrowAdapter.addItems(tomorrowPrograms);
                        }
                        tomorrowAdapter.notifyDataSetChanged();
                    }


                }
            } else {
                // This branch does not call showError, so the retry text, image and clickability
                // stay as they were last set.
                contentFlipper.setDisplayedChild(STATE_ERROR);
            }
        }
    }

    /**
     * A null or empty error keeps the previous retry text. The clickable flag shows or hides the
     * retry image and switches whether the retry layout takes taps.
     */
    public void showError(String error, boolean clickable) {
        if (!StringUtils.isEmpty(error))
            retryText.setText(error);
        contentFlipper.setDisplayedChild(STATE_ERROR);
        if (clickable) {
            retryImage.setVisibility(View.VISIBLE);
            retryLayout.setClickable(true);
        } else {
            retryImage.setVisibility(View.GONE);
            retryLayout.setClickable(false);
        }
    }

    /**
     * The loop does not break, so the last matching row wins. For example, topics marked "1" in
     * rows 2 and 5 leave todayCurrentPos at 5. With no match the previous value, initially -1, is
     * kept.
     */
    private void markTodayCurrent() {
        if (todayAdapter.getItems() != null) {
            List<RadioProgram> programs = todayAdapter.getItems();
            List<RadioProgramTopic> topics;
            for (int i = 0; i < programs.size(); i++) {
                topics = programs.get(i).getTopics();
                if (topics != null) {
                    for (RadioProgramTopic topic : topics) {
                        if (topic.getIs_cur().equals("1")) {

                            Logger2.error("Alex", "isCur:" + topic.getIs_cur() + ",name:" + topic.getTitle());
                            todayCurrentPos = i;
                        }
                    }
                }
            }
            Logger2.error("Alex", "today getCurrentPosition:" + todayCurrentPos);
        }
    }

    /**
     * Works the same way as markTodayCurrent, scanning the tomorrow adapter's items into
     * tomorrowCurrentPos.
     */
    private void markTomorrowCurrent() {
        if (tomorrowAdapter.getItems() != null) {
            List<RadioProgram> programs = tomorrowAdapter.getItems();
            List<RadioProgramTopic> topics;
            for (int i = 0; i < programs.size(); i++) {
                topics = programs.get(i).getTopics();
                if (topics != null) {
                    for (RadioProgramTopic topic : topics) {
                        if (topic.getIs_cur().equals("1")) {

                            Logger2.error("Alex", "isCur:" + topic.getIs_cur() + ",name:" + topic.getTitle());
                            tomorrowCurrentPos = i;
                        }
                    }
                }
            }
            Logger2.error("Alex", "tomorrow getCurrentPosition:" + tomorrowCurrentPos);
        }
    }

}
