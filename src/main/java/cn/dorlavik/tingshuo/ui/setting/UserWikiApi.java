/*
 * Fetches the profile for AppConfig.user_id on a background thread, then checks on the UI thread
 * whether it has a phone number. With a phone number, the phone and name are cached in AppConfig
 * statics and the mode in number chooses what happens next. ACTIVITY opens
 * ActivityParticipateActivity with the details from the long constructor. MEM shows a progress
 * dialog and runs the nested Member task to apply for membership at station_id. Without a phone
 * number, UserPhoneCheckActivity opens whatever the mode. Any other mode value, MY_ACTIVITY
 * included, does nothing after the check.
 */
package cn.dorlavik.tingshuo.ui.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.dorlavik.tingshuo.api.MemberActivityApi;
import cn.dorlavik.tingshuo.api.UserServiceApi;
import cn.dorlavik.tingshuo.info.JsonUserInfo;
import cn.dorlavik.tingshuo.ui.chat.ActivityParticipateActivity;
import cn.dorlavik.tingshuo.util.AppConfig;

public class UserWikiApi extends AsyncTask<Void, Void, JsonUserInfo>{
	private String station_id;
	/**
	 * Mode selector compared against ACTIVITY (1) and MEM (2).
	 */
	private int number = 0;
	private String play_url;
	private Context mContent;
	private ProgressDialog dilog;

	//参与活动参数
	public static final int ACTIVITY = 1;
	public static final int MEM = 2;
	private String logo;
	private String title;
	private String start_time;
	private String end_time;
	private String address;
	private String phone;
	private String play_way;
	private String activity_id;
	private String activity_money;
	private String desc;
	public static final int MY_ACTIVITY = 3;
	
	/**
	 * Membership constructor; station_id is what Member sends with the application.
	 */
	public UserWikiApi(Context content,String _station_id,int _number,String _play_url){
		mContent = content;
		station_id = _station_id;
		number = _number;
		play_url = _play_url;
	}
	
	/**
	 * Activity constructor; it leaves station_id null, so it is meant for ACTIVITY mode.
	 */
	public UserWikiApi(Context content,int _number,String _logo,String _title,String _start_time,
			String _end_time,String _address,String _phone,
			String _play_way,String _activity_id,String _activity_money,String desription){
			mContent = content;
			number = _number;
			logo = _logo;
			title = _title;
			start_time = _start_time;
			end_time = _end_time;
			address = _address;
			phone = _phone;
			play_way = _play_way;
			activity_id = _activity_id;
			activity_money = _activity_money;
			desc = desription;
	}
	@Override
	protected JsonUserInfo doInBackground(Void... params) { 
		UserServiceApi userserapi = new UserServiceApi();
		// Reads the static AppConfig.user_id, so the user id must be set before execute().
		return userserapi.UserProfile(AppConfig.user_id);
	}


	@Override
	protected void onPostExecute(JsonUserInfo result) {
		if(!isCancelled()){
			// TextUtils.isEmpty treats both null and "" as missing. A profile without a phone
			// sends the user to phone verification instead of performing the requested action.
			if(!TextUtils.isEmpty(result.phone_number)){
				AppConfig.user_phone = result.phone_number;
				AppConfig.user_name = result.user_name;
				if(number == ACTIVITY){
					webActivity();
				}else if(number == MEM){
					// The dialog is created before Member runs, because Member's onPostExecute
					// dismisses it on both outcomes.
					this.initDialog("正在认证会员");
					new Member().execute();
				}
			}else{

				Intent intent = new Intent();
				intent.setClass(mContent, UserPhoneCheckActivity.class);
				mContent.startActivity(intent);
			}
		}
		
	}
	private void initDialog(String message){
		// Each call replaces the dilog field, which Member dismisses later.
		dilog = new ProgressDialog(mContent);
		dilog.setMessage(message);
		dilog.show();
	}
	
	private void webActivity(){
		// These extra keys must match what the receiving activity reads, including end_time and
		// acitivty_money exactly as spelled.
		Intent intent = new Intent(mContent,ActivityParticipateActivity.class);
		intent.putExtra("activity_logo", logo);
		intent.putExtra("activity_title", title);
		intent.putExtra("activity_start_time", start_time);
		intent.putExtra("end_time", end_time);
		intent.putExtra("activity_address", address);
		intent.putExtra("activity_phone", phone);
		intent.putExtra("play_way", play_way);
		intent.putExtra("activity_id", activity_id);
		intent.putExtra("acitivty_money", activity_money);
		intent.putExtra("description", desc);
		mContent.startActivity(intent);
	}
	
	private class Member extends AsyncTask<String, Void, MemberActivityApi>{

		@Override
		protected MemberActivityApi doInBackground(String... params) {
			MemberActivityApi mMemberActivityApi = new MemberActivityApi();
			mMemberActivityApi.applyAuthenticateMember(AppConfig.user_id, station_id);
			
			return mMemberActivityApi;
		}
		@Override
		protected void onPostExecute(MemberActivityApi result) {
			// Integer.parseInt throws on a non-numeric code. Example: "0" shows the success toast,
			// while "3" shows the failure toast with the server's reason.
			int code = Integer.parseInt(result.getErrorCode());
			if(code != 0){
				dilog.dismiss();
				String reason = String.format("认证失败, 原因:%s", result.getErrorReason());
				Toast.makeText(mContent, reason, Toast.LENGTH_LONG).show();
			}
			else{
				dilog.dismiss();
				Toast.makeText(mContent, "恭喜你,认证成功", Toast.LENGTH_LONG).show();				
			}
		}
	}

}
