/*
 * Downloads the user profile in the background and copies it into the userDb field, then on the
 * main thread asks UserManager to save that record. syncUserInfo returns 0, 1 or 2. onSyncFinished
 * acts only on 0, and it calls the callback only when the save returns true.
 */
package cn.dorlavik.tingshuo.android.mobile.usersync;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.Senior;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import com.google.gson.Gson;

import java.util.List;

public class UserInfoTask extends AsyncTask<String , Void , Integer> {
	
	DBUser userDb = new DBUser();
	UserInfoCallback messageTypeTask;

	@Override
	protected Integer doInBackground(String... params) {
		return syncUserInfo(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {

		onSyncFinished(result);
	}
	
	public UserInfoTask(UserInfoCallback callback){
		messageTypeTask = callback;
	}
	
	// 0: user info copied, 1: server returned an error code, 2: request failed
	protected Integer syncUserInfo(String... params){
		try {
			ZHResponse<User> userResponse = new Downloader().getUserInfo();
			if(userResponse.getCode() == 0){
				User userInfo = userResponse.getData();
				userDb.setNick_name(userInfo.getNick_name());
				userDb.setLogo(userInfo.getLogo());
				userDb.setIs_verify(userInfo.getIs_verify());
				userDb.setCity(userInfo.getCity_name());
				userDb.setBirthday(userInfo.getBirthday());
				userDb.setBirthday_isshow(userInfo.getBirthday_isshow());
				userDb.setGender(userInfo.getGender());
				userDb.setGender_isshow(userInfo.getGender_isshow());
				// Bindings become 0/1 flags. Phone and email count as bound when
				// StringUtils.isEmpty returns false; sina, qq and tencent count as bound whenever
				// they are non-null. A user with a phone and qq set gets bind_phone 1, bind_qq 1
				// and 0 for the other three.
				userDb.setBind_phone(StringUtils.isEmpty(userInfo.getPhone()) ? 0 : 1);
				userDb.setBind_email(StringUtils.isEmpty(userInfo.getEmail()) ? 0 : 1);
				userDb.setBind_sina((userInfo.getSina() == null) ? 0 : 1);
				userDb.setBind_qq((userInfo.getQq() == null) ? 0 : 1);
				userDb.setBind_tencent((userInfo.getTencent() == null) ? 0 : 1);
				
				userDb.setIs_messenger(userInfo.getIs_messenger());
				userDb.setDou_account(userInfo.getDou_account());
				List<Senior> list = userInfo.getSenior();
				// The senior list is stored as a single Gson JSON string, so whoever reads
				// seniorStr must parse it back.
				Gson gson = new Gson();
				String jsonstr = gson.toJson(list);
				userDb.setSeniorStr(jsonstr);
				
				userDb.setMessenger_city_code(userInfo.getMessenger_city_code());
			}else{
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		
		return 0;
	}
	
	protected void onSyncFinished(Integer errorCode){
		if(errorCode == 0){
			// updateUserInfo sits on the left of &&, so the save runs even when no callback was
			// given.
			if(UserManager.getInstance().updateUserInfo(userDb)&& messageTypeTask != null){
				messageTypeTask.onUserInfoSaved();
			}
		}
	}
	
	public interface UserInfoCallback {
		 void onUserInfoSaved();
	 }
	
	

}
