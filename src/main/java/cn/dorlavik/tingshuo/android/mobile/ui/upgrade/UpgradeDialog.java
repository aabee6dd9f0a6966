/*
 * Shows a dialog announcing a newer version, with three buttons, each bound to its own listener
 * class. The context and version fields are package-visible so those listeners can read the
 * download URL and version code and start activities. The constructor builds the view and then
 * wires the buttons, because the listeners need the buttons to exist. show stretches the window to
 * full width before displaying it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.upgrade;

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
import cn.dorlavik.tingshuo.android.mobile.model.TSVersion;

public class UpgradeDialog extends Dialog {
	Context context;
	TSVersion version;

	private TextView versionText;
	private Button upgradeButton, nextButton, ignoreButton;

	public UpgradeDialog(Context context, TSVersion version) {
		super(context, R.style.Dialog);
		this.context = context;
		this.version = version;
		initViews();
		setListeners();
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_upgrade, null);
		versionText = (TextView) view.findViewById(R.id.lastest_version);
		upgradeButton = (Button) view.findViewById(R.id.upgrade_btn);
		nextButton = (Button) view.findViewById(R.id.next_btn);
		ignoreButton = (Button) view.findViewById(R.id.ignore_btn);
		versionText.setText("发现新版本：" + version.getVersion_name());
		// Back and outside taps cannot dismiss it, so the dialog closes only through one of the
		// three buttons.
		setCancelable(false);
		setContentView(view);
	}

	private void setListeners() {
		upgradeButton.setOnClickListener(new UpgradeClickListener(this));

		nextButton.setOnClickListener(new NextClickListener(this));

		ignoreButton.setOnClickListener(new IgnoreClickListener(this));
	}

	@Override
	public void show() {
		// The window attributes are set before super.show so the dialog appears centered at full
		// screen width and only as tall as its content.
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		super.show();
	}
}
