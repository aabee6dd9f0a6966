/*
 * Handles the reply to an online sign-up request. It parses the JSON, and on code 0 it stores the
 * order number and amount on the apply screen, logs an order event, and then either starts payment
 * or finishes. Any other code, a parse error or a network failure shows a toast instead. Each of
 * these paths ends by making the pay button clickable again.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.text.TextUtils;

import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class SignOnlineCallback extends AjaxCallBack {
	final ApplyActivity activity;

	SignOnlineCallback(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(Object object) {
		handleSignResponse((String) object);
	}

	public void handleSignResponse(String result) {
			Logger2.error("Alex", "doOnLineSign:" + result);
		try {

			JSONObject object = new JSONObject(result);
			int resultCode = object.getInt("code");
			String resultMessage = object.getString("msg");
			// Code 0 means success; for any other code, msg is shown to the user unchanged.
			if (resultCode == 0) {
				JSONObject orderObject = object.getJSONObject("data");
				activity.orderSn = orderObject.getString("order_sn");
				Logger2.error("sampleuser--订单号", activity.orderSn);
				List<String> list = new ArrayList<String>();
				list.add(activity.activity.getId());
				list.add(activity.activity.getStation_id());
				list.add(activity.orderSn);
				// 25: order event type
				EventLogReporter.getInstance(activity).reportEventWithList(25, list);
				
				try{
				// If the amount is missing or cannot be parsed, orderMoney keeps its previous
				// value.
				activity.orderMoney = Double.parseDouble(orderObject.getString("amount"));
				} catch (Exception e){}
				
				if (!TextUtils.isEmpty(activity.orderSn)) {
					// A positive amount such as 9.9 goes to startPay, while 0 or less finishes at
					// once as a free sign-up.
					if(activity.orderMoney > 0) {
						activity.startPay();
					} else {
						activity.finish();
						ToastUtils.showToast(activity, "报名成功");
					}
				} else {
					ToastUtils.showToast(activity, "报名失败，请重试");
				}
			} else {
				ToastUtils.showToast(activity, resultMessage);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ToastUtils.showToast(activity, "报名失败");
		}
		activity.btnPay.setClickable(true);
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.btnPay.setClickable(true);
		ToastUtils.showToast(activity, "报名失败");
	}
}
