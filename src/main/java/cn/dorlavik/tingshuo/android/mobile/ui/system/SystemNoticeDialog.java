package cn.dorlavik.tingshuo.android.mobile.ui.system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a notice text from the server (for example why a report was deleted) with one button that
 * closes it. A null title shows "系统通知". The callers pass type 1 and flags 0; the dialog shows
 * the same for any values.
 */
public class SystemNoticeDialog extends AlertDialog {

	public SystemNoticeDialog(Context context, String title, int type, String content, int flags) {
		super(context);
		setTitle(title != null ? title : "系统通知");
		setMessage(content);
		setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
	}
}
