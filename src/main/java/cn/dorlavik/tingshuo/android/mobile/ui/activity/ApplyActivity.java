/*
 * Sign-up screen for one TsActivity taken from the Intent. onCreate binds each control to a
 * listener object built with this activity, derives the unit price, prefills the contact details
 * from the current user, and starts two AsyncTasks: one for the dou balance and one for the
 * province list that the area picker needs. submitApply reads the quantity, total and dou flag
 * from fields when it builds the act/online request. Payment results come back through payHandler
 * as MSG_PAY_RESULT messages.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.http.DownloaderUtil;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.city.ProvinceData;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.DouAccount;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.view.AddressPickerPopup;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * 活动报名: quantity, contact and area, optional payment with dou, then the sign-up order
 * (act/online). An order with a positive amount goes on to payment; SignResultHandler takes the
 * payment result, and an unpaid order is cancelled (act/cancel).
 */
public class ApplyActivity extends BaseActivity {
	/** Message code of a payment result for SignResultHandler. */
	private static final int MSG_PAY_RESULT = 1;

	@InjectView(R.id.layout_parent)
	RelativeLayout parentLayout;
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleText;
	@InjectView(R.id.btn_favor)
	Button favorButton;
	@InjectView(R.id.view_flipper)
	ViewFlipper viewFlipper;
	@InjectView(R.id.tv_activity_title)
	TextView activityTitleText;
	@InjectView(R.id.tv_price)
	TextView priceText;
	@InjectView(R.id.btn_decrease)
	Button decreaseButton;
	@InjectView(R.id.et_num)
	EditText etNum;
	@InjectView(R.id.btn_increase)
	Button increaseButton;
	@InjectView(R.id.et_contact_name)
	EditText etContactName;
	@InjectView(R.id.et_contact_phone)
	EditText etContactPhone;
	@InjectView(R.id.et_contact_area)
	EditText etContactArea;
	@InjectView(R.id.et_contact_address)
	EditText etContactAddress;
	@InjectView(R.id.cb_use_dou)
	CheckBox useDouCheck;
	@InjectView(R.id.tv_dou_account)
	TextView douAccountText;
	@InjectView(R.id.tv_about_dou)
	TextView aboutDouText;
	@InjectView(R.id.tv_total)
	TextView totalText;
	@InjectView(R.id.btn_pay)
	Button btnPay;
	@InjectView(R.id.btn_done)
	Button doneButton;

	/**
	 * Required Intent extra "activity": onCreate dereferences it at once, and FavorTask and
	 * submitApply read its ids.
	 */
	TsActivity activity;
	int buyNum = 1;
	/**
	 * False until switched on. applyDiscountTotal reads it to add the note, and submitApply sends
	 * it as use_dou "1" or "0".
	 */
	boolean payDouEnabled;
	/** Set when the payment went through; FinishClickListener then answers RESULT_OK. */
	boolean resultOk;
	/**
	 * Null until ProvinceTask gets a non-empty province list, and it stays null if that load
	 * fails.
	 */
	AddressPickerPopup areaPicker;
	/**
	 * These start as null; submitApply sends their current values, and the three codes below,
	 * exactly as they are.
	 */
	String areaName, cityName, districtName;
	String provinceCode, cityCode, districtCode;
	/**
	 * cancelOrder posts this as order_sn, so it must hold the order number before cancelOrder
	 * runs.
	 */
	String orderSn;
	double orderMoney;

	/**
	 * Unit price: 0 for free activities and for a payment_user_money that does not parse.
	 */
	private double price;
	private double total;
	private boolean favorite;
	/**
	 * Handles MSG_PAY_RESULT messages; onDestroy removes pending ones so none is handled after the
	 * screen is destroyed.
	 */
	private Handler payHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		activity = (TsActivity) getIntent().getSerializableExtra("activity");
		payHandler = new SignResultHandler(this);

		titleText.setText("活动报名");
		FinishClickListener finishListener = new FinishClickListener(this);
		backButton.setOnClickListener(finishListener);
		doneButton.setOnClickListener(finishListener);
		favorButton.setOnClickListener(new ReloadClickListener(this));
		decreaseButton.setOnClickListener(new DecrementClickListener(this));
		increaseButton.setOnClickListener(new IncrementClickListener(this));
		etContactArea.setOnClickListener(new HideKeyboardClickListener(this));
		useDouCheck.setOnCheckedChangeListener(new AgreementCheckedListener(this));
		aboutDouText.setOnClickListener(new AboutClickListener(this));
		btnPay.setOnClickListener(new RefreshClickListener(this));

		activityTitleText.setText(activity.getTitle());
		// A free payment way wins over any amount. Otherwise parseDouble turns "12.5" into 12.5,
		// and 12.5 shows as "单价：¥12.50". A null or "abc" value throws and ends up as 0; catching
		// Exception rather than only NumberFormatException is what covers null.
		if (TsActivity.PAY_WAY_FREE.equals(activity.getPayment_way())) {
			price = 0;
		} else {
			try {
				price = Double.parseDouble(activity.getPayment_user_money());
			} catch (Exception e) {
				price = 0;
			}
		}
		priceText.setText(price > 0 ? "单价：¥" + formatMoney(price) : "免费");
		favorite = activity.getIs_collect() == 1;
		showFavor();

		DBUser user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			etContactName.setText(user.getNick_name());
			etContactPhone.setText(user.getPhone());
		}
		etNum.setText(String.valueOf(buyNum));
		refreshTotal();
		loadDouAccount();
		new ProvinceTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		payHandler.removeMessages(MSG_PAY_RESULT);
	}

	void refreshTotal() {
		// For example, price 12.5 and buyNum 3 give 37.5, shown as "合计：¥37.50"; a free activity
		// always gives 0.
		total = price * buyNum;
		applyDiscountTotal();
	}

	/**
	 * The dou discount is worked out by the server with the order; the total shown here says so
	 * when dou are used.
	 */
	void applyDiscountTotal() {
		StringBuilder builder = new StringBuilder("合计：¥").append(formatMoney(total));
		// The note appears only when dou are on and there is something to pay; with a total of 0
		// the plain amount is shown.
		if (payDouEnabled && total > 0) {
			builder.append("（豆荚抵扣后以订单金额为准）");
		}
		totalText.setText(builder.toString());
	}

	/**
	 * Shows the user's dou balance (dou/getdouaccount); the dou box is usable only with a
	 * balance above zero.
	 */
	void loadDouAccount() {
		new DouAccountTask().execute();
	}

	void onDouAccountLoaded(DouAccount account) {
		// A null account, or a balance that does not parse as an int, counts as 0 dou.
		int count = 0;
		if (account != null) {
			try {
				count = Integer.parseInt(account.getAccount());
			} catch (NumberFormatException e) {
			}
		}
		douAccountText.setText("可用豆荚：" + count);
		// At 0 or below, the box is disabled and unchecked, so dou use cannot stay on without a
		// balance. setChecked(false) on a checked box also fires its change listener.
		useDouCheck.setEnabled(count > 0);
		if (count <= 0) {
			useDouCheck.setChecked(false);
		}
	}

	/**
	 * Sends the sign-up order (act/online); SignOnlineCallback reads the answer and makes btnPay
	 * usable again.
	 */
	void submitApply() {
		try {
			// Parsed from the trimmed text: "3" gives 3, while "", "abc" or a number beyond int
			// range gives 0 and is rejected below.
			buyNum = Integer.parseInt(etNum.getText().toString().trim());
		} catch (NumberFormatException e) {
			buyNum = 0;
		}
		String name = etContactName.getText().toString().trim();
		String phone = etContactPhone.getText().toString().trim();
		// The checks run in this order and stop at the first failure, showing its toast; address
		// and area are not required.
		if (buyNum < 1) {
			ToastUtils.showToast(this, "请至少报名1人");
			return;
		}
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(this, "请填写联系人");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(this, "请填写联系电话");
			return;
		}
		// Recomputed from the parsed buyNum so that amount and num in the request agree.
		refreshTotal();

		AjaxParams params = new AjaxParams();
		params.put("user_id", UserManager.getInstance().getUserId());
		params.put("station_id", activity.getStation_id());
		params.put("activity_id", activity.getId());
		params.put("num", String.valueOf(buyNum));
		params.put("name", name);
		params.put("phone", phone);
		params.put("province_code", provinceCode);
		params.put("city_code", cityCode);
		params.put("district_code", districtCode);
		params.put("province_name", areaName);
		params.put("city_name", cityName);
		params.put("district_name", districtName);
		params.put("address", etContactAddress.getText().toString().trim());
		params.put("use_dou", payDouEnabled ? "1" : "0");
		// Sent as two-decimal text; for example, 37.5 becomes "37.50".
		params.put("amount", formatMoney(total));
		// Disabled only after validation has passed, which stops a second order from starting
		// while this request is pending; a failed check above leaves the button usable.
		btnPay.setClickable(false);
		new FinalHttp().post(DownloaderUtil.ONLINE_SIGN_URL, ApiRequests.buildHeaders(), params,
				null, new SignOnlineCallback(this));
	}

	/**
	 * Hands the order to payment. No payment service is part of this build, so the result is
	 * always "not paid": SignResultHandler cancels the order and shows the message.
	 */
	void startPay() {
		JSONObject result = new JSONObject();
		try {
			// A fixed not-paid result, ret_code "-1" with its message, carried as a JSON string in
			// the message's obj.
			result.put("ret_code", "-1");
			result.put("ret_msg", "在线支付暂不可用");
		} catch (JSONException e) {
		}
		// sendToTarget queues the message on payHandler, so the result is handled after startPay
		// returns, not inside it.
		payHandler.obtainMessage(MSG_PAY_RESULT, result.toString()).sendToTarget();
	}

	/**
	 * Cancels the unpaid order (act/cancel); CancelOrderCallback reloads the dou balance.
	 */
	void cancelOrder() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", UserManager.getInstance().getUserId());
		params.put("order_sn", orderSn);
		new FinalHttp().post(DownloaderUtil.DOU_CANCEL_ORDER, ApiRequests.buildHeaders(), params,
				null, new CancelOrderCallback(this));
	}

	/**
	 * Adds the activity to the favourites, or removes it (content type "1" = activity).
	 */
	void toggleFavor() {
		// Requests the opposite of the current state; favorite and the button change only after
		// the server confirms.
		new FavorTask(!favorite).execute();
	}

	private void showFavor() {
		favorButton.setText(favorite ? "已收藏" : "收藏");
	}

	private static String formatMoney(double money) {
		// Rounds to two decimals; for example, 37.456 gives "37.46". String.format uses the
		// default locale, so the decimal separator follows the device settings.
		return String.format("%.2f", money);
	}

	class DouAccountTask extends AsyncTask<Void, Void, DouAccount> {
		@Override
		protected DouAccount doInBackground(Void... params) {
			// Any exception or non-zero code yields null, which onDouAccountLoaded shows as 0 dou.
			try {
				ZHResponse<DouAccount> response = new Downloader().getDouAccount();
				if (response.getCode() == 0) {
					return response.getData();
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(DouAccount result) {
			onDouAccountLoaded(result);
		}
	}

	/**
	 * The area picker exists only once the province list (ucenter/getCity) is loaded.
	 */
	class ProvinceTask extends AsyncTask<Void, Void, ProvinceData> {
		@Override
		protected ProvinceData doInBackground(Void... params) {
			try {
				ZHResponse<ProvinceData> response = new Downloader().getProviceData();
				if (response.getCode() == 0) {
					return response.getData();
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(ProvinceData result) {
			// A picker is built only for a non-empty list on a screen that is not finishing;
			// otherwise areaPicker keeps its old value.
			if (result != null && result.getProvince() != null && !result.getProvince().isEmpty()
					&& !isFinishing()) {
				areaPicker = new AddressPickerPopup(ApplyActivity.this, parentLayout, result);
				areaPicker.setListener(new SelectionCallback(ApplyActivity.this));
			}
		}
	}

	class FavorTask extends AsyncTask<Void, Void, Integer> {
		private final boolean add;

		FavorTask(boolean add) {
			this.add = add;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Downloader downloader = new Downloader();
				SimpleResponse response;
				if (add) {
					response = downloader.addFavor(activity.getStation_id(), activity.getId(), "1");
				} else {
					response = downloader.cancelFavor(activity.getStation_id(), activity.getId(), "1");
				}
				// Result codes: 0 for success, 1 when the server answered with a non-zero code, 2
				// when an exception was thrown.
				return response.getCode() == 0 ? 0 : 1;
			} catch (Exception e) {
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			dismissProgressDialog();
			if (result == 0) {
				favorite = add;
				showFavor();
				ToastUtils.showToast(ApplyActivity.this, add ? "收藏成功" : "取消收藏成功");
			} else {
				ToastUtils.showToast(ApplyActivity.this, add ? "收藏失败" : "取消收藏失败");
			}
		}
	}
}
