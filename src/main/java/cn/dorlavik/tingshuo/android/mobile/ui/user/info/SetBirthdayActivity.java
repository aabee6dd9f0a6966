/*
 * Birthday screen: loads the current user's birthday and show-birthday flag into three number
 * fields and a switch, lets the date be picked, and saves it. Picking, saving and closing are
 * handled by listener classes built with this activity, which share the year, month and day fields
 * and refreshDateText. SaveBirthdayTask sends the birthday and flag to the server off the UI
 * thread. On success it writes them to the local user through UserManager and then closes the
 * screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 设置生日界面
 */
public class SetBirthdayActivity extends RoboActivity {
	
	/**
     * 顶部功能条
     */
    @InjectView(R.id.btn_back)
    ImageView backButton;
    
    @InjectView(R.id.station_title)
    TextView stationTitle;
    
    @InjectView(R.id.btn_more)
    TextView moreButton;
    
    /**
     * 内容信息
     */
    @InjectView(R.id.set_birthday_btn)
    LinearLayout setBirthdayLayout;
    
    @InjectView(R.id.year_tv)
    TextView yearText;
    
    @InjectView(R.id.month_tv)
    TextView monthText;
    
    @InjectView(R.id.day_tv)
    TextView dayText;
    
    @InjectView(R.id.si_isshow)
    SwitchImage birthdayShowSwitch;

    /**
     * 缓存的生日数值
     */
    int year = 1990;
    /**
     * These defaults are shown when the user has no stored birthday; a stored value replaces all
     * three in initData.
     */
    int month = 11;
    int day = 18;
    
    // http请求相关
    private Downloader downloader = new Downloader();
    
    // 日期选择回调
    DatePickerDialog.OnDateSetListener dateSetListener = new SetBirthdayDateSetListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_birthday);
        initData();
        setClickListeners();
    }

    private void initData() {
    	stationTitle.setText("生日");
    	moreButton.setText("保存");
    	
    	DBUser user = UserManager.getInstance().getCurrentUser();
    	// The stored birthday is split on '-' into year, month and day, in that order, and must
    	// have three numeric parts. Example: "1988-03-07" gives 1988, 3 and 7, displayed without
    	// leading zeros as "1988", "3" and "7".
    	if (!StringUtils.isEmpty(user.getBirthday())) {
    		String[] birthday = user.getBirthday().split("-");
    		year = Integer.parseInt(birthday[0]);
    		month = Integer.parseInt(birthday[1]);
    		day = Integer.parseInt(birthday[2]);
    	}
    	
    	// The switch is only turned on here; with any other flag value it keeps its initial state
    	// from the layout.
    	if (user.getBirthday_isshow() == 1) {
    		birthdayShowSwitch.setChecked(true);
    	}
    	refreshDateText();
    }
    
    final void refreshDateText() {
    	yearText.setText(year + "");
    	monthText.setText(month + "");
    	dayText.setText(day + "");
    }
    
    private void setClickListeners() {
    	backButton.setOnClickListener(new SetBirthdayCloseClickListener(this));
    	setBirthdayLayout.setOnClickListener(new SetBirthdayPickClickListener(this));
    	moreButton.setOnClickListener(new SetBirthdaySaveClickListener(this));
    }
    
    /**
     * 格式化日期或月份
     */
    final String formatTwoDigits(int time) {
    	// Pads single digits with a leading zero: 7 gives "07" and 12 gives "12".
    	return time < 10 ? "0" + time : time + "";
    }
    
    /**
     * Saves the birthday and the visibility flag; the dialog is shown on the UI thread before
     * doInBackground runs on a worker thread.
     */
    class SaveBirthdayTask extends AsyncTask<String, Integer, Integer> {

    	private ProgressDialog progressDialog = new ProgressDialog(SetBirthdayActivity.this);
    	private String birthday;
    	private int birthdayShow;
    	private String message;
    	
    	public SaveBirthdayTask(String birthday, int birthdayShow) {
    		super();
    		this.birthday = birthday;
    		this.birthdayShow = birthdayShow;
    	}
    	
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("正在保存...");
            progressDialog.show();
        }
        
        @Override
    	protected Integer doInBackground(String... params) {
    		return saveBirthday(params);
    	}

    	@Override
    	protected void onPostExecute(Integer result) {
    		onSaveResult(result);
    	}

        /**
         * 保存生日到服务器
         * 
         * @return 保存结果 0:保存成功 1:保存失败 2:程序出错
         */
        protected Integer saveBirthday(String... params) {
            try {
            	// The request object carries only the birthday and the flag.
            	User user = new User();
            	user.setBirthday(birthday);
            	user.setBirthday_isshow(birthdayShow);
            	SimpleResponse response = downloader.modifyUserInfo(user);
            	message = response.getMsg();
                if (response.getCode() == 0) {// 保存成功
                	// The local copy is updated only after the server accepts the change, using a
                	// DBUser that holds just the two saved fields.
                	DBUser user1 = new DBUser();
                	user1.setBirthday(birthday);
                	user1.setBirthday_isshow(birthdayShow);
                	UserManager.getInstance().updateUserInfo(user1);
                	return 0;
                } else {
                    return 1;
                }
            } catch (Exception e) {
            	e.printStackTrace();
                return 2;
            }
        }
        
        /**
         * 保存结果的后续处理
         * 
         * @param result - 保存结果
         */
        protected void onSaveResult(Integer result) {
        	// Enabled again whatever the result, so a failed save can be retried.
        	moreButton.setEnabled(true);
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
        	
        	// Only success closes the screen; on failure it stays open with the chosen values
        	// still shown.
        	if (result == 0) {
        		Toast.makeText(SetBirthdayActivity.this, "生日设置成功！", Toast.LENGTH_SHORT).show();
        		SetBirthdayActivity.this.finish();
        	} else {
        		Toast.makeText(SetBirthdayActivity.this, StringUtils.isEmpty(message) ? "生日设置失败！" : message, Toast.LENGTH_SHORT).show();
        	}
        }
    }
}
