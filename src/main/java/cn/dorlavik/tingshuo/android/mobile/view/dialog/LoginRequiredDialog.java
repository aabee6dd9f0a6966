/*
 * Centered, full-width dialog prompting the user to log in, with texts chosen by mode. Both
 * constructors set the context and mode before initViews, which fills the title, message and
 * cancel text for mode 1 or 2. Any other mode keeps the layout's own texts. Cancel dismisses
 * through DismissClickListener, and confirm goes to LoginClickListener.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

/**
 * Asks the user to log in.
 * */
public class LoginRequiredDialog extends Dialog {
	Button cancelButton;
	Button confirmButton;
	/**
	 * Login UI
	 * */
	TextView titleText;
	/**
	 * dialog text
	 */
	TextView messageText;

	/** Mode to refer to different messages from title text and button text */
	private static final int MODE_VERIFY = 1;
	/**
	 * These constants are private, so callers pass the plain values 1 or 2 that initViews compares
	 * against.
	 */
	private static final int MODE_LOGIN = 2;
	int mode;
	String extraText;

	Context context;
	


	public LoginRequiredDialog(Context context, int mode) {
		super(context, R.style.Dialog);
		this.context = context;
		this.mode = mode;
		initViews();
		bindListeners();
	}

	/** Construct dialog with extra text messages. */
	public LoginRequiredDialog(Context context, int mode,
			String extraText) {
		super(context, R.style.Dialog);
		this.context = context;
		this.mode = mode;

		this.extraText = extraText;
		initViews();
		bindListeners();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View isLoginView = inflater.inflate(R.layout.is_login, null);
		cancelButton = (Button) isLoginView.findViewById(R.id.is_login_cancle);
		confirmButton = (Button) isLoginView.findViewById(R.id.is_to_longin);
		titleText = (TextView) isLoginView.findViewById(R.id.text1);
		messageText = (TextView) isLoginView.findViewById(R.id.text2);

		// initViews reads mode, so both constructors assign it before calling initViews.
		if (mode == MODE_VERIFY) {
			titleText.setText("您输入的手机号已被注册,");
			messageText.setText("是否直接用该手机去登录");
			cancelButton.setText("重新验证手机号");
		} else if (mode == MODE_LOGIN) {
			titleText.setText("登录后才能发言");
			messageText.setText("是否去登录");
		}
		setContentView(isLoginView);
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(new DismissClickListener(this));
		confirmButton.setOnClickListener(new LoginClickListener(this));
	}

	@Override
	public void show() {
		// The window is set centered and full width before super.show() displays it.
		Window window = getWindow();
		WindowManager.LayoutParams windowAttributes = window.getAttributes();
		windowAttributes.gravity = Gravity.CENTER;
		windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(windowAttributes);
		super.show();
	}

	public void dismissDialog() {
		dismiss();
	}
}
