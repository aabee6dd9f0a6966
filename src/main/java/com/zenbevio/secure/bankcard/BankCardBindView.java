/*
 * Drives a credit-card binding form. The constructor finds each widget under the given root, greys
 * out and disables the next button, and attaches watchers and date-picker listeners. Those
 * listeners are separate classes that reach back into this object's package-private fields.
 * setBank stores the chosen bank and card number, resets the form when the bank name changes, and
 * shows either a bundled logo or one fetched through the ImageLoader started here. Each text
 * watcher reports completeness via isInputValid to messageHandler, while the next button runs the
 * stricter validateInput, rejects a card already in the activity's list and posts a BankCard to
 * the outer handler.
 */
package com.zenbevio.secure.bankcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.zenbevio.secure.widget.InputEditText;
import com.zenbevio.secure.widget.LLAlertDialog;
import com.zenbevio.secure.widget.LLDatePickerDialog;
import com.zenbevio.secure.widget.LLKeyboardInputEditText;
import com.zenbevio.secure.widget.LLPasswordTransformationImage;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class BankCardBindView extends BankCardPresenter implements View.OnClickListener,
        ImageLoadListener {

    /**
     * Fallback focus target for CvvTextWatcher when the view left of the CVV field does not accept
     * typing.
     */
    final EditText prefixEdit;

    final LLKeyboardInputEditText idCardEdit;
    final LLKeyboardInputEditText phoneEdit;
    final InputEditText validEdit;
    final LLKeyboardInputEditText cvv2Edit;
    final Button nextButton;
    /**
     * Date picker shared by ExpiryClickListener, ExpiryFocusListener and ExpiryDateSetListener;
     * null until first opened and replaced each time a new picker is created.
     */
    Dialog dialog;

    final BaseActivity activity2;
    /**
     * Receives the what 1 completeness messages that the ID, phone and CVV watchers send after
     * every edit.
     */
    final InputStateHandler messageHandler = new InputStateHandler(this);

    private final ImageView logoView;
    private final TextView bankNameView;
    private final TextView bankTypeView;
    private final Button changeTypeButton;
    private final TextView cardNoView;
    /**
     * Outer handler: gets what 2 with a BankCardSelection from the change button and what 4 with a
     * BankCard from the next button.
     */
    private final Handler handler;
    private final CheckBox bindCheckBox;
    private final BankCardCacheManager cacheManager;

    /**
     * Captured once at construction and never refreshed; supplies the default expiry month and
     * year and the picker's day.
     */
    final Calendar calendar = Calendar.getInstance();
    private LLPasswordTransformationImage eyeImage;
    private BankCardItem selectedBank;
    /**
     * Stays empty until setBank supplies a number, so buildBankCard and the duplicate check have a
     * value before any bank is chosen.
     */
    private String cardNo = "";

    /**
     * @param activity
     * @param bcBound  id of the view holding the form
     */
    public BankCardBindView(BaseActivity activity, int bcBound, Handler handler) {
        super(activity);
        View root = activity.findViewById(bcBound);
        activity2 = activity;
        this.handler = handler;
        this.cacheManager = BankCardCacheManager.get(activity2);

        logoView = root.findViewById(R.id.bank_logo);
        bankNameView = root.findViewById(R.id.bank_name);
        bankTypeView = root.findViewById(R.id.bank_type);
        changeTypeButton = root.findViewById(R.id.bank_type_change);
        prefixEdit = root.findViewById(R.id.ll_stand_pre_edit);
        cardNoView = root.findViewById(R.id.bank_no);
        idCardEdit = root.findViewById(R.id.bankcard_idcard);
        phoneEdit = root.findViewById(R.id.bankcard_phone);
        validEdit = root.findViewById(R.id.bankcard_valid);
        // TYPE_NULL keeps the soft keyboard away, so the expiry is entered only through the date
        // picker; CvvTextWatcher also tests for TYPE_NULL to skip this field when moving focus.
        validEdit.setInputType(InputType.TYPE_NULL);
        cvv2Edit = root.findViewById(R.id.bankcard_cv2);
        bindCheckBox = root.findViewById(R.id.bankcard_bindcheck);
        nextButton = root.findViewById(R.id.ll_stand_btn_next);
        eyeImage = root.findViewById(R.id.ll_stand_eye);

        nextButton.setTextColor(activity.getResources().getColor(
                R.color.ll_stand_gray));
        // Starts disabled; the watchers report form completeness through messageHandler after each
        // edit.
        nextButton.setEnabled(false);

        //输入改变检查输入框状态
        idCardEdit.addTextChangedListener(new IdCardTextWatcher(this));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        cvv2Edit.addTextChangedListener(new CvvTextWatcher(this));

        bindListeners();

        // Must run in the constructor before any setBank call, because updateLogo uses imageLoader
        // for banks without a bundled logo.
        startImageLoader();
        eyeImage.hidePassword();

    }

    private void showAlert(Context context, String alert) {
        LLAlertDialog dialog = new LLAlertDialog(context);
        dialog.setTitle("提示");
        dialog.setIcon(0);
        dialog.setMessageIcon(0);
        dialog.setMessage(alert);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogDismissListener(this, dialog));
        dialog.show();
    }

    private void bindListeners() {
        changeTypeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // One date-set listener serves both the focus and the click path, so either picker writes
        // the expiry back the same way.
        LLDatePickerDialog.OnDateSetListener listener = new ExpiryDateSetListener(this);
        validEdit.setOnFocusChangeListener(new ExpiryFocusListener(this, listener));
        validEdit.setOnClickListener(new ExpiryClickListener(this, listener));
        validEdit.addTextChangedListener(new ExpiryTextWatcher(this));
    }

    /**
     * Bank code and name stay unset when no bank is selected; card type is fixed at "1", the
     * credit value in BankCardCacheManager.queryBankCardItem. Phone and CVV lose spaces and are
     * trimmed, the ID loses spaces only, and the expiry text is converted by
     * BankCardUtil.formatValidDate.
     */
    private BankCard buildBankCard() {
        BankCard card = new BankCard();
        BankCardItem bankItem = selectedBank;
        if (bankItem != null) {
            card.setBank_code(bankItem.getCode());
            card.setBank_name(bankItem.getName());
        }
        card.setCard_no(cardNo);
        card.setCard_type("1");
        card.setBind_phone(phoneEdit.getText().toString()
                .replaceAll(" ", "").trim());
        card.setCredit_cv2_code(cvv2Edit.getText().toString()
                .replaceAll(" ", "").trim());
        card.setCredit_valid(BankCardUtil.formatValidDate(validEdit.getText().toString()));
        card.setId_card(idCardEdit.getText().toString().replaceAll(" ", ""));
        card.setIs_backup(bindCheckBox.isChecked());
        return card;

    }

    /**
     * The view's tag acts as a token for the expected download: a bundled logo sets it to "" and a
     * download sets it to bankCode + iconMd5, e.g. code X01 with md5 ab gives X01ab. onImageLoaded
     * shows a bitmap only when its pair still matches, so a late logo for an earlier bank is
     * dropped.
     */
    private void updateLogo() {
        if (selectedBank == null) {
            logoView.setImageDrawable(null);
            return;
        }
        String url = cacheManager.getLogoUrlByCode(selectedBank.getCode());
        String iconMd5 = selectedBank.getIconMd5();
        String bankCode = selectedBank.getCode();
        int logoRes = cacheManager.getLogoByCode(bankCode);
        if (logoRes != 0) {
            // The bundled logo is drawn as the background, so the foreground image is cleared to
            // keep an earlier downloaded bitmap from covering it.
            logoView.setTag("");
            logoView.setImageDrawable(null);
			Drawable drawable=activity2.getResources().getDrawable(logoRes);
			logoView.setBackgroundDrawable(drawable);
        } else {
            logoView.setTag(bankCode + iconMd5);
            imageLoader.load(new BankCardLogoTask(this, selectedBank, url));
        }

    }

    /**
     * Cheap completeness check run on every keystroke: a bank is chosen, the ID is 18 characters
     * and the phone 11 after removing spaces, the expiry is non-empty, and the trimmed CVV has at
     * least 3 characters. No validators run here, so e.g. "138 0013 8000" passes on length alone.
     */
    final boolean isInputValid() {
        String valid = validEdit.getText().toString().trim();
        String cvv2 = cvv2Edit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().replaceAll(" ", "");
        String cardNo = this.cardNo;
        String phone = phoneEdit.getText().toString().replaceAll(" ", "");

        if ((selectedBank != null) && (idCard.length() == 18)
                && (phone.length() == 11)
                && !"".equals(valid) && (cvv2.length() >= 3)
                ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Stops at the first failing check in the order bank, ID, phone, expiry, CVV, so only one
     * error is shown at a time. A missing bank gets an alert dialog; the other failures mark the
     * field with setError.
     */
    private boolean validateInput() {
        String valid = validEdit.getText().toString().trim();
        String cvv2 = cvv2Edit.getText().toString().replaceAll(" ", "");
        String idCard = idCardEdit.getText().toString().replaceAll(" ", "");
        String cardNo = this.cardNo;
        String phone = phoneEdit.getText().toString().replaceAll(" ", "");
        boolean result = true;

        if (selectedBank == null) {
            showAlert(activity2, "请选择支付银行!");
            result = false;
        } else if (!(IdCardValidator.getInstance().isValid(idCard))) {
            idCardEdit.setError("请输入有效身份证号!");
            result = false;
        } else if (!PhoneValidator.isValid(phone)) {
            phoneEdit.setError("请输入有效的手机号!");
            result = false;
        } else if (valid.equals("")) {
            validEdit.setError("请输入有效的信用卡到期日期！");
            result = false;
        }
        else if (cvv2.equals("") || (cvv2.length() < 3)) {
            cvv2Edit.setError("请输入有效的银行卡背面三位数字！");
            result = false;
        }

        return result;
    }

    /**
     * The expiry is reset to the current month and year rather than cleared, using the 0-based
     * month plus one, so index 4 shows 5月. The non-empty expiry test in isInputValid therefore
     * passes right after a reset.
     */
    @Override
    public void onPrepare() {

        idCardEdit.setText("");
        phoneEdit.setText("");
        validEdit.setText((calendar.get(Calendar.MONTH) + 1) + "月  / "
                + calendar.get(Calendar.YEAR) + "年");
        cvv2Edit.setText("");
        idCardEdit.clearError();
        phoneEdit.clearError();

    }

    /**
     * The form is reset only when the new bank's name differs from the one shown, so reselecting
     * the same bank keeps the typed values. A null bank clears the name without resetting. The
     * logo is updated last, after the fields.
     */
    public void setBank(BankCardItem bankItem, String cardNo) {
        //设置银行卡信息
        this.selectedBank = bankItem;
        this.cardNo = cardNo;
        if (selectedBank == null) {
            bankNameView.setText("");
        } else {
            if (!bankNameView.getText().toString().equals(
                    selectedBank.getName())) {
                onPrepare();
            }
            bankNameView.setText(selectedBank.getName());
        }
        //显示卡号
        cardNoView.setText(BankCardUtil.formatCardNo(this.cardNo));
        //更新logo
        updateLogo();
    }

    @Override
    public void onImageLoaded(ImageRequest request) {
        // Null bitmaps are ignored; the tag comparison drops results for a bank that is no longer
        // selected. The cast holds because updateLogo passes only BankCardLogoTask requests to
        // imageLoader.
        if (request.bitmap != null) {
            String md5 = request.getMd5();
            String bankCode = ((BankCardLogoTask) request).getBankCode();
            if ((bankCode + md5).equals(logoView.getTag())) {
                logoView.setImageBitmap(request.bitmap);
            }
        }
    }

    @Override
    public void onImageFailed(ImageRequest request) {
        // do nothing;
    }

    private ImageLoader imageLoader;

    protected void startImageLoader() {
        imageLoader = new ImageLoader(activity2);
        imageLoader.setListener(this);
        // Logos are cached under a banklogo folder in the app cache directory; the path is given
        // with a trailing slash.
        imageLoader.setCacheDir(new File(activity2.getCacheDir(), "banklogo").getAbsolutePath() + "/");
        imageLoader.start();
    }

    /**
     * Call when the form is no longer needed so the loader stops.
     */
    public void release() {
        if (imageLoader != null) {
            imageLoader.quit();
        }
    }

    /**
     * The change button posts what 2 with the current bank and number. The next button validates
     * first, then compares the normalized card number and bank code against each card the activity
     * holds. On a match it toasts and returns without posting; otherwise it posts what 4 with a
     * newly built BankCard.
     */
    @Override
    public void onClick(View view) {
        if (view == changeTypeButton) {
            handler.obtainMessage(2,
                    new BankCardSelection(selectedBank, cardNo)).sendToTarget();
        } else if (view == nextButton) {
            boolean isPass = validateInput();
            if (isPass) {
                List<BankCard> bcList = activity2.getBankCards();
                for (int i = 0; i < bcList.size(); i++) {
                    String no = cardNo;
                    BankCard bc = bcList.get(i);
                    // selectedBank is non-null here because validateInput fails when no bank is
                    // chosen.
                    String bankCode = selectedBank.bankcode;
                    String noD = BankCardUtil.normalizeCardNo(no);
                    String bankNoD = BankCardUtil.normalizeCardNo(bc.getCard_no());
                    if (noD.equals(bankNoD) && bc.getBank_code().equals(bankCode)) {
                        Toast.makeText(activity2, "该卡已被绑定", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                handler.obtainMessage(4,
                        buildBankCard()).sendToTarget();

            }

        }
    }
}
