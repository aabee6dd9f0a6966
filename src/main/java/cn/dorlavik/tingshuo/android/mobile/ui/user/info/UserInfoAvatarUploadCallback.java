/*
 * Handles the reply to an avatar upload. A successful response is parsed as JSON: code 0 reloads
 * the page and stores the returned logo through UserManager. Any other code shows the server's
 * msg. A transport failure or malformed JSON shows a generic failure toast.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoAvatarUploadCallback extends AjaxCallBack {

	final UserInfoActivity activity;

	UserInfoAvatarUploadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		// The response body is cast to String and must hold JSON text.
		handleUploadResponse((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
	}

	public void handleUploadResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);

			int code = json.getInt("code");
			if (0 == code) {
				// getJSONObject throws if data is missing, which ends in the catch below as a
				// failure.
				JSONObject data = json.getJSONObject("data");
				Toast.makeText(activity, "头像上传成功", Toast.LENGTH_SHORT).show();
				// 重新加载一下界面。
				activity.loadPage();

				// The page is reloaded before the local record gets the new logo, and only the
				// logo is set on this DBUser.
				DBUser user = new DBUser();
				user.setLogo(data.optString("logo"));
				UserManager.getInstance().updateUserInfo(user);
			} else {
				// A missing msg makes getString throw, which falls into the generic-failure catch.
				String msg = json.getString("msg");
				Toast.makeText(activity, msg + ",头像上传失败！", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}
