/*
 * Second step of a password reset: it takes the phone number passed by the first step and asks for
 * a new password twice. Both fields must be non-empty and equal, and only then does a background
 * task send the phone and password through UserServiceApi.UserRestPassword. An error code of zero
 * shows a success toast and closes the screen; any other code is shown as the server's message.
 */
package cn.dorlavik.tingshuo.ui.setting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.UserServiceApi;
import cn.dorlavik.tingshuo.util.ServerStatusCode;

public class UserForGetPassWord2Activity extends Activity implements View.OnClickListener{

	private String mPhone;
	private EditText editPwd1;
	private EditText editPwd2;
	
	private Button btnRegister;
	private TextView title;
	private ImageButton btnBack;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userforgetpassword_layout);
		editPwd1    = (EditText)findViewById(R.id.user_register_pwd1);
		editPwd2    = (EditText)findViewById(R.id.user_register_pwd2);
		btnRegister = (Button)findViewById(R.id.user_log_in_register);
		btnRegister.setOnClickListener(this);
		
		btnBack = (ImageButton)findViewById(R.id.back_btn);
		btnBack.setOnClickListener(this);
		
		title = (TextView)findViewById(R.id.title_text);
		title.setText("重置密码");
		// Extra written by UserForGetPassWord1Activity.onGotoNext; getStringExtra gives null if
		// the activity is started without it.
		mPhone = getIntent().getStringExtra("phone");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.user_log_in_register:
			onClickRegister();
			break;
		}
	}
	public void onClickRegister() {
		String pwd1 = editPwd1.getEditableText().toString();
		String pwd2 = editPwd2.getEditableText().toString();
		// Checks run in order and stop at the first failure; for example "abc" and "abd" pass both
		// emptiness tests and fail on the equality test.
		if (pwd1.length()==0) {
			Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_LONG).show();
			return ;
		}else if (pwd2.length()==0) {
			Toast.makeText(getBaseContext(), "确认密码不能为空，请再次输入密码", Toast.LENGTH_LONG).show();
			return ;
		}else if (!pwd1.equals(pwd2)) {
			Toast.makeText(getBaseContext(), "两次输入的密码不一致", Toast.LENGTH_LONG).show();
			return ;
		}
		// pwd2 equals pwd1 at this point, so either could be sent.
		new RegisterAsync().execute(mPhone,pwd2);
	}
	private class RegisterAsync extends AsyncTask<String, Void, UserServiceApi> {

		@Override
		protected UserServiceApi doInBackground(String... params) {
			String phone = params[0];
			String pwd   = params[1];
			UserServiceApi api = new UserServiceApi();
			api.UserRestPassword(phone,pwd);
			return api;
		}

		@Override
		protected void onPostExecute(UserServiceApi api) {
			int code = Integer.parseInt(api.getErrorCode());
			// Non-zero codes leave the screen open so the user can try again.
			if (code!=0) {
				ServerStatusCode serCode = new ServerStatusCode();
				String message = serCode.isCode(code);
				Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(getBaseContext(), "密码重置成功", Toast.LENGTH_LONG).show();
				// The first step already finished itself, so closing here returns to the screen
				// that came before the reset.
				finish();
			}
		}
		
	}
}
