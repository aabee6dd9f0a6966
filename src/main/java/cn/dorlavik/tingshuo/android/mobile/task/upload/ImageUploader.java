/*
 * Posts one image file with the current user id as a multipart request and routes the result
 * through ImageUploadCallBack to this instance's listener. uploadImage returns at once, and the
 * listener is called later from afinal's callback.
 */
package cn.dorlavik.tingshuo.android.mobile.task.upload;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;

public class ImageUploader {
	/**
	 * Per instance, so each upload reports to the listener of the uploader that posted it.
	 */
	ImageUploadListener callback;
	String imageName;

	public ImageUploader(ImageUploadListener callback) {
		this.callback = callback;
	}

	public void uploadImage(Context context, File imageFile) {

		Header[] headers = ApiRequests.buildHeaders();

		AjaxParams params = new AjaxParams();
		params.put("user_id", UserManager.getInstance().getUserId());
		try {
			// put throws FileNotFoundException when the file cannot be opened; a toast is shown
			// instead and the listener is not called.
			params.put("img", imageFile);
		} catch (FileNotFoundException e) {
			Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		FinalHttp fh = new FinalHttp();

		fh.post("https://api.example/v2/user/uploadImg",
				headers,
				params,
				null,
				new ImageUploadCallBack(this, imageFile));
	}

	public interface ImageUploadListener {
		public void onImageUploaded(Integer result, String msgId);
	}
}
