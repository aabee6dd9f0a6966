/*
 * Handles the server reply to an avatar upload for the add-info activity. A transport failure
 * shows a fixed failure toast, while a reply is parsed as JSON: code 0 shows the newest picked
 * photo in the user icon and stores the returned logo through UserManager, any other code shows
 * the server message, and unparseable JSON shows the fixed failure toast.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.util.Log;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadCallback extends AjaxCallBack<String> {

	final AddInfoForRegistActivity activity;

	AvatarUploadCallback(AddInfoForRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String t) {
		handleUploadResponse(t);
	}

	@Override
	public void onFailure(Throwable t, int strMsg, String errorMsg) {
		Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
	}

	public void handleUploadResponse(String response) {
		try {
			JSONObject resJson = new JSONObject(response);
			Log.d("test", resJson.toString());
			int result = resJson.getInt("code");
			if (result == 0) {
				// optString yields an empty string when data has no logo key, so a missing logo
				// does not throw here.
				String logo = resJson.getJSONObject("data")
						.optString("logo");
				Toast.makeText(activity, "头像上传成功", Toast.LENGTH_SHORT).show();
				// The last entry of the picker's photo path list is the one shown, decoded to the
				// icon's current width and height.
				activity.userIcon
						.setImageBitmap(BitmapUtils.decodeScaledBitmap(
								activity.photoPicker
										.getPhotoPaths()
										.get(activity.photoPicker
												.getPhotoPaths().size() - 1),
								activity.userIcon.getWidth(), activity.userIcon
										.getHeight()));
				// Only the logo is set on a fresh DBUser, which is handed to updateUserInfo as the
				// change to apply.
				DBUser tmpUser = new DBUser();
				tmpUser.setLogo(logo);
				UserManager.getInstance().updateUserInfo(tmpUser);
			} else {
				Toast.makeText(activity,
						resJson.getString("msg") + ",头像上传失败！",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}
