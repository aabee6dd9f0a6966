/*
 * Asks for the current password before letting the user set a new one. Construction inflates the
 * layout and wires the two buttons: cancel dismisses the dialog and confirm runs
 * VerifyPasswordTask. That task shows a progress dialog, checks the password through Downloader
 * away from the UI thread, and reduces the result to 0 (accepted), 1 (rejected) or 2 (exception).
 * On 0 it opens SetNewPwdActivity and closes itself; otherwise it shows the server message or a
 * default text.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

public class VerifyPasswordDialog extends Dialog {

	private Context context;

	private Button confirmButton;

	private Button cancelButton;

	EditText passwordEdit;

	private Downloader downloader = new Downloader();

	public VerifyPasswordDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
		// Must run before bindListeners, because the buttons stay null until the layout is
		// inflated.
		initViews();
		bindListeners();
	}

	@Override
	public void show() {
		super.show();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_verify_pwd, null);

		passwordEdit = (EditText) view.findViewById(R.id.password_et);

		cancelButton = (Button) view.findViewById(R.id.cancel);
		confirmButton = (Button) view.findViewById(R.id.confrim);

		setContentView(view);
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(new VerifyPasswordConfirmClickListener(this));
		cancelButton.setOnClickListener(new DialogDismissListener(this));
	}

	class VerifyPasswordTask extends AsyncTask {

		/**
		 * Created with the task, so each execution gets its own progress dialog.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(context);

		// 要返回的错误信息
		private String message;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在验证密码...");
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast works because the caller passes a String[] to execute, and that array
			// becomes the varargs array.
			return verifyPassword((String[]) params);
		}

		protected Integer verifyPassword(String... params) {
			try {
				SimpleResponse response = downloader.verifyPassword(params[0]);
				// Saved for both accepted and rejected replies, then read on the UI thread in
				// showResult.
				message = response.getMsg();
				// Any non-zero server code becomes 1, and the server's message is kept for the
				// toast.
				return response.getCode() == 0 ? 0 : 1;
			} catch (Exception e) {
				// On an exception message stays null, so showResult falls back to the default
				// text.
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Object object) {
			showResult((Integer) object);
		}

		protected void showResult(Integer code) {
			// Dismissed only while it is showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (code.intValue() == 0) {
				// 验证密码成功
				Intent intent = new Intent(context, SetNewPwdActivity.class);
				// Opened from the dialog's context, then the dialog closes itself.
				context.startActivity(intent);
				dismiss();
			} else {
				// 验证失败
				ToastUtils.show(context, StringUtils.isEmpty(message) ? "密码错误！" : message);
			}
		}
	}

}
