/*
 * Drives the card-number entry step. The next button sends a card-number check request through the
 * inherited sendRequest. The onBankQueried and onBankQueryFailed overrides turn a lookup result
 * into a BankCardSelection, posted as message 1 on the supplied handler. BankCardNoTextWatcher
 * shares the cardNoInput, nextButton and cardNo fields to keep the button state current as the
 * user types. Card numbers are always sent and posted with spaces removed.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.constant.TransCode;
import com.zenbevio.secure.domain.BankCardCacheManager;
import com.zenbevio.secure.domain.BankCardItem;
import com.zenbevio.secure.util.JsonFieldReader;
import com.zenbevio.secure.widget.LLKeyboardInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardNoPanel extends BankCardPresenter implements View.OnClickListener {

	BankCardCacheManager cacheManager;
	private final Context context;
	final LLKeyboardInputEditText cardNoInput;
	final Button nextButton;
	private final Handler handler;
	/**
	 * Written by BankCardNoTextWatcher on every edit, with spaces stripped.
	 */
	String cardNo;

	/**
	 * 银行卡号输入页面的逻辑控制类。
	 * @param ViewId 提供的Layout主视图的ID
	 */
	public BankCardNoPanel(BaseActivity activity, int ViewId, Handler handler) {
		super(activity);
		View panelView = activity.findViewById(ViewId);
		context = activity;
		this.handler = handler;
		cardNoInput = (LLKeyboardInputEditText)panelView.findViewById(R.id.ll_stand_bankcardno);
		nextButton = (Button)panelView.findViewById(R.id.ll_stand_btn_next);
		nextButton.setOnClickListener(this);
		cacheManager = BankCardCacheManager.get(context.getApplicationContext());
		addCardNoWatcher();
	}
	
	private void addCardNoWatcher() {
		cardNoInput.addTextChangedListener(new BankCardNoTextWatcher(this));
	}
	
	@Override
	public void onPrepare() {
		cardNoInput.setText("");
	}

	@Override
	public void onBankQueried(JSONObject bankInfo) {
		// A null result posts nothing, so the page stays where it is.
		if (bankInfo != null) {
			String bank_code = JsonFieldReader.getString(bankInfo, "bankcode");
			String card_type = JsonFieldReader.getString(bankInfo, "cardtype");
			BankCardItem bank = cacheManager.queryBankCardItem(bank_code, card_type);
			// The number is re-read from the input rather than from cardNo. For example, "6222
			// 0200 1234 5678" becomes "6222020012345678".
			handler.obtainMessage(1, new BankCardSelection(bank, cardNoInput.getText().toString().replaceAll(" ", ""))).sendToTarget();
		}
	}

	@Override
	public void onBankQueryFailed(JSONObject responsejson) {
		if (responsejson != null) {
			// Code 601502 still moves on, but with a null bank. Any other code only shows ret_msg
			// as a short toast (duration 0), and does nothing if that message is empty.
			if ("601502".equals(JsonFieldReader.getString(responsejson, "ret_code"))) {
				handler.obtainMessage(1, new BankCardSelection(null, cardNoInput.getText().toString().replaceAll(" ", ""))).sendToTarget();
			} else {
				String msg = JsonFieldReader.getString(responsejson, "ret_msg");
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(context, msg, 0).show();
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view == nextButton) {
			// substring(1) drops the first character before spaces are removed, then the whole
			// rest must be one digit repeated. For example, "6 1111 1111 1111 1111" leaves
			// "1111111111111111", which matches and is rejected. "6222 0200 ..." does not match.
			if (cardNoInput.getText().toString().substring(1).replaceAll(" ", "").matches("(\\d)(\\1)+")) {
				cardNoInput.setError("请输入有效的银行卡号!");
			} else {
				JSONObject bankRequest = new JSONObject();
				try {
					bankRequest.put("transcode", TransCode.TRANS_CARDNO_CHECK.value);
					bankRequest.put("cardno", cardNoInput.getText().toString().replaceAll(" ", ""));
				} catch (JSONException e) {
					// If building the JSON fails, the click silently sends nothing.
					return;
				}
				sendRequest(bankRequest, "获取银行卡信息");
			}
		}
	}
}
