/*
 * Processes payment result messages posted to the apply screen's handler, and acts only on what 1.
 * For that message, it reads a status code from the JSON string in obj and checks the signature. A
 * paid or processing result then shows the confirmation view, sets resultOk and finishes the
 * screen. Every other outcome cancels the order and shows an alert dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.ResultChecker;

import org.json.JSONObject;

class SignResultHandler extends Handler {
	private static final String KEY_RET_CODE = "ret_code";
	private static final String KEY_RET_MSG = "ret_msg";
	private static final String KEY_RESULT_PAY = "result_pay";
	final ApplyActivity activity;

	SignResultHandler(ApplyActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		String strRet = (String) message.obj;
		switch (message.what) {
		default:
			break;
		case 1: {
			JSONObject obj = BaseHelper.string2JSON(strRet);
			String retCode = obj.optString(KEY_RET_CODE);// 交易状态码
			String retMsg = obj.optString(KEY_RET_MSG);// 交易信息

			// Only these two codes go on to the signature check; any other code cancels the order
			// at once and shows the message together with the code.
			if (("0000".equals(retCode)) || ("2008".equals(retCode))) {
				// 交易验签
				ResultChecker rc = new ResultChecker(strRet);
				// Any return value other than 2 cancels the order.
				if (rc.checkSign() == 2) {
					String result_pay = obj.optString(KEY_RESULT_PAY);
					// The comparison ignores case, so a value such as success is accepted as well.
					if("SUCCESS".equalsIgnoreCase(result_pay)
						|| "PROCESSING".equalsIgnoreCase(result_pay)){
						ToastUtils.showToast(activity, "报名成功");
						activity.viewFlipper.setDisplayedChild(1);
						activity.resultOk = true;
						activity.finish();
					} else {
						activity.cancelOrder();
						String pMsg = retMsg + "，" +"交易状态码:"+ retCode;
						BaseHelper.showDialog(activity,"提示",pMsg, android.R.drawable.ic_dialog_alert);
					}
				} else {
					// 验签失败
					activity.cancelOrder();
					BaseHelper.showDialog(activity, "提示","您的订单信息已被非法篡改。", android.R.drawable.ic_dialog_alert);
				}

			} else {
				activity.cancelOrder();
				String pMsg =  retMsg + "，" +"交易状态码:"+ retCode;
				BaseHelper.showDialog(activity,"提示",pMsg, android.R.drawable.ic_dialog_alert);
			}
		}
			break;
		}
		super.handleMessage(message);
	}
}
