/*
 * Click handler that reads the trimmed nickname and the chosen gender from the add-info activity,
 * checks the nickname with InputValidator, and starts a SubmitInfoTask when it passes.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.InputValidator;

class AddInfoSubmitListener implements View.OnClickListener {

	final AddInfoForRegistActivity activity;
	
	AddInfoSubmitListener(AddInfoForRegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//提交用户信息
		String username = activity.nicknameEdit.getText().toString().trim();
		int checkedRadioButtonId = activity.genderGroup.getCheckedRadioButtonId();
		// Gender codes: the man_rb radio button gives "1"; any other id, including -1 when nothing
		// is checked, gives "2".
		String gender = "1";
		if(checkedRadioButtonId == R.id.man_rb){
			gender = "1";
		}else{
			gender = "2";
		}
		// 判断昵称是否合法
		if (InputValidator.validateUsername(activity, username)) {
			activity.new SubmitInfoTask(username, gender).execute(new String[0]);
			// The button is disabled after the task starts, so repeat clicks are ignored while it
			// stays disabled.
			activity.registButton.setEnabled(false);
		}
	}

}
