/*
 * Handles the second step of adding a card. It shows the bank and card number passed to
 * setBankCard, collects an ID card number and a phone number, and emits a BankCard. The two text
 * watchers call isInputComplete and send the result to NextButtonStateHandler, which switches the
 * next button. Clicking next validates the inputs, rejects a card already bound in the activity,
 * and posts message 4 with buildBankCard's result. The change button posts message 2 with the
 * current selection. The logo ImageLoader is started in the constructor, and stopLogoLoader quits
 * it.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.domain.BankCardCacheManager;
import com.zenbevio.secure.domain.BankCardItem;
import com.zenbevio.secure.util.BankCardUtil;
import com.zenbevio.secure.util.IdCardValidator;
import com.zenbevio.secure.util.ImageLoadListener;
import com.zenbevio.secure.util.ImageLoader;
import com.zenbevio.secure.util.ImageRequest;
import com.zenbevio.secure.util.PhoneValidator;
import com.zenbevio.secure.widget.LLAlertDialog;
import com.zenbevio.secure.widget.LLKeyboardInputEditText;

import java.io.File;
import java.util.List;

public class BankCardPanel extends BankCardPresenter implements View.OnClickListener, ImageLoadListener {

	private final BaseActivity activity3;
	private final Handler uiHandler;
	private final BankCardCacheManager cacheManager;
	private final ImageView logoView;
	private final TextView bankNameView;
	private final TextView bankTypeView;
	private final Button changeButton;
	private final TextView bankNoView;
	final LLKeyboardInputEditText idCardInput;
	final LLKeyboardInputEditText phoneInput;
	private final CheckBox bindCheckBox;
	final Button nextButton;
	private ImageLoader logoLoader;
	/**
	 * Set only by setBankCard. It stays null until that is called, which keeps isInputComplete
	 * false.
	 */
	private BankCardItem selectedBank;
	private String cardNo;
	/**
	 * The watchers send it what=1, with arg1 1 to enable the next button and arg1 2 to disable it.
	 */
	final NextButtonStateHandler handler = new NextButtonStateHandler(this);
	/**
	 * Copies kept by the watchers. isInputComplete and validateInputs re-read the inputs
	 * themselves.
	 */
	String idCardNo;
	String phoneNo;

	/**
	 * 添加银行卡控制类。
	 */
	public BankCardPanel(BaseActivity activity, int viewId, Handler uiHandler) {
		super(activity);
		View panelView = activity.findViewById(viewId);
		activity3 = activity;
		this.uiHandler = uiHandler;
		this.cacheManager = BankCardCacheManager.get(activity3);
		logoView = (ImageView) panelView.findViewById(R.id.ll_stand_debit_bank_logo);
		bankNameView = (TextView) panelView.findViewById(R.id.ll_stand_debit_bank_name);
		bankTypeView = (TextView) panelView.findViewById(R.id.ll_stand_debit_bank_type);
		changeButton = (Button) panelView.findViewById(R.id.ll_stand_debit_bank_type_change);
		bankNoView = (TextView) panelView.findViewById(R.id.ll_stand_debit_bank_no);
		idCardInput = (LLKeyboardInputEditText) panelView.findViewById(R.id.ll_stand_debit_bankcard_idcard);
		phoneInput = (LLKeyboardInputEditText) panelView.findViewById(R.id.ll_stand_debit_bankcard_phone);
		bindCheckBox = (CheckBox) panelView.findViewById(R.id.ll_stand_debit_bankcard_bindcheck);
		nextButton = (Button) panelView.findViewById(R.id.ll_stand_debit_btn_next);
		// The button starts disabled and gray until a watcher reports complete input.
		nextButton.setTextColor(activity.getResources().getColor(R.color.ll_stand_gray));
		nextButton.setEnabled(false);

		changeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		idCardInput.addTextChangedListener(new IdCardTextWatcher2(this));
		phoneInput.addTextChangedListener(new PhoneTextWatcher2(this));
		startLogoLoader();
	}

	/**
	 * -1 is DialogInterface.BUTTON_POSITIVE. Its listener only dismisses the dialog.
	 */
	private void showMessage(Context context, String msg) {
		LLAlertDialog dialog = new LLAlertDialog(context);
		dialog.setTitle("提示");
		dialog.setIcon(0);
		dialog.setMessageIcon(0);
		dialog.setMessage(msg);
		dialog.setButton(-1, "确定", new BankCardDialogDismissListener(this, dialog));
		dialog.show();
	}

	private BankCard buildBankCard() {
		BankCard card = new BankCard();
		// With no bank selected, bank code and name stay unset on the card. card_type is always
		// "0".
		if (selectedBank != null) {
			card.setBank_code(selectedBank.getCode());
			card.setBank_name(selectedBank.getName());
		}
		card.setCard_no(cardNo);
		card.setCard_type("0");
		card.setBind_phone(phoneInput.getText().toString().trim().replaceAll(" ", ""));
		card.setId_card(idCardInput.getText().toString().trim().replaceAll(" ", ""));
		card.setIs_backup(bindCheckBox.isChecked());
		return card;
	}
	
	/**
	 * A length-only check: a bank is selected, the ID has 18 characters and the phone has 11. For
	 * example, any 18 characters pass here even with a bad checksum. Content is checked later by
	 * validateInputs.
	 */
	final boolean isInputComplete() {
		String idCard = idCardInput.getText().toString().trim().replaceAll(" ", "");
		String card = cardNo;
		String phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
		return selectedBank != null && idCard.length() == 18 && phone.length() == 11;
	}

	/**
	 * Checks the bank, then the ID, then the phone, and stops at the first failure, so only one
	 * error is shown per click. A bad phone also makes the ll_keyboardview view visible.
	 */
	private boolean validateInputs() {
		boolean result = false;
		String idCard = idCardInput.getText().toString().trim().replaceAll(" ", "");
		String card = cardNo;
		String phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
		if (selectedBank == null) {
			showMessage(activity3, "请选择支付银行!");
		} else if (!IdCardValidator.getInstance().isValid(idCard)) {
			idCardInput.setError("请输入有效身份证号!");
		} else if(!PhoneValidator.isValid(phone)){
			phoneInput.setError("请输入有效的手机号!");
			activity.findViewById(R.id.ll_keyboardview).setVisibility(View.VISIBLE);
		} else {
			result = true;
		}
		return result;
	}
	
	private void loadBankLogo() {
		if (selectedBank == null) {
			logoView.setImageDrawable(null);
			return;
		}
		String logo_url = cacheManager.getLogoUrlByCode(selectedBank.getCode());
		String icon_md5 = selectedBank.icon_md5;
		String bank_code = selectedBank.getCode();
		int logoResId = cacheManager.getLogoByCode(bank_code);
		// A bundled logo resource wins: it is set as the background, and the image and tag are
		// cleared so a late download cannot overwrite it.
		if (logoResId != 0) {
			logoView.setTag("");
			logoView.setImageDrawable(null);
			Drawable logoDrawable = activity3.getResources().getDrawable(logoResId);
			logoView.setBackgroundDrawable(logoDrawable);
		} else {
			// Otherwise the tag becomes bank code plus icon md5, for example "ABC" and "f00" give
			// "ABCf00". onImageLoaded compares against this tag to drop results for a bank that is
			// no longer selected.
			logoView.setTag(new StringBuilder(String.valueOf(bank_code)).append(icon_md5).toString());
			logoLoader.addTask(new BankCardLogoTask(this, selectedBank, logo_url));
		}
	}
	
	@Override
	public void onPrepare() {
		idCardInput.setText("");
		phoneInput.setText("");
		idCardInput.clearError();
		phoneInput.clearError();
	}

	/**
	 * Replaces the selection and redraws the header and logo.
	 */
	public void setBankCard(BankCardItem bank, String bankcard) {
		selectedBank = bank;
		cardNo = bankcard;
		if (selectedBank == null) {
			bankNameView.setText("");
		} else {
			// Switching to a bank with a different name clears the ID and phone inputs through
			// onPrepare. Reselecting the same bank keeps them, and a null bank clears only the
			// name.
			if (!bankNameView.getText().toString().equals(selectedBank.bankname)) {
				onPrepare();
			}
			bankNameView.setText(selectedBank.bankname);
		}
		bankNoView.setText(BankCardUtil.formatCardNo(cardNo));
		loadBankLogo();
	}
	
	@Override
	public void onImageLoaded(ImageRequest request) {
		// Null bitmaps are ignored. The cast holds because this panel only queues BankCardLogoTask
		// requests.
		if (request.bitmap != null) {
			String icor_md5 = request.getMd5();
			String bank_code = ((BankCardLogoTask) request).getBankCode();
			if (new StringBuilder(String.valueOf(bank_code)).append(icor_md5).toString().equals(logoView.getTag())) {
				logoView.setImageBitmap(request.bitmap);
			}
		}
	}

	@Override
	public void onImageLoadFailed(ImageRequest imagerequest) {
	}

	protected void startLogoLoader() {
		logoLoader = new ImageLoader(activity3);
		logoLoader.setListener(this);
		// Downloaded logos are cached under "<cacheDir>/banklogo/".
		logoLoader.setCachePath(new StringBuilder(String.valueOf((new File(activity3.getCacheDir(), "banklogo")).getAbsolutePath())).append("/")
				.toString());
		logoLoader.start();
	}

	public void stopLogoLoader() {
		// The null check covers a call made before startLogoLoader has run.
		if (logoLoader != null) {
			logoLoader.quit();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == changeButton) {
			// what=2 asks the activity side to change the bank, carrying the current bank and
			// number.
			uiHandler.obtainMessage(2, new BankCardSelection(selectedBank, cardNo)).sendToTarget();
		} else if (view == nextButton && validateInputs()) {
			// selectedBank is non-null here because validateInputs passed.
			List<BankCard> bankCards = activity3.getBindCards();
			for (int i=0; i<bankCards.size(); i++) {
				BankCard card = bankCards.get(i);
				String newCard = cardNo;
				String bankCode = selectedBank.bankcode;
				// A card counts as already bound only if both the normalized number and the bank
				// code match. The same number under another bank code goes through.
				if (BankCardUtil.normalizeCardNo(newCard).equals(BankCardUtil.normalizeCardNo(card.getCard_no())) && card.getBank_code().equals(bankCode)) {
					Toast.makeText(activity3, "该卡已被绑定", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// what=4 hands the finished card to uiHandler.
			uiHandler.obtainMessage(4, buildBankCard()).sendToTarget();
		}
	}
}
