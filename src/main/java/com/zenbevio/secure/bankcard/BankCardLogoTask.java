/*
 * Describes one bank-logo download for the ImageLoader: the URL, the md5 used for checking, and
 * that the result may be cached. It also carries the bank code so that
 * BankCardBindView.onImageLoaded can rebuild the bankCode + md5 tag and match it against the logo
 * view. Code and md5 are read from the item once, in the constructor.
 */
package com.zenbevio.secure.bankcard;

import com.zenbevio.secure.domain.BankCardItem;
import com.zenbevio.secure.util.ImageRequest;

class BankCardLogoTask extends ImageRequest {
    final BankCardPresenter presenter;
    public String logoUrl;
    public String bankCode;
    public String iconMd5;
    public BankCardItem bankCardItem;

    /**
     * @param bankCardItem bank card
     * @param url          logo url
     */
    public BankCardLogoTask(BankCardPresenter presenter, BankCardItem bankCardItem, String url) {
        this.presenter = presenter;
        this.bankCardItem = bankCardItem;
        // bankCardItem must be non-null, since its getters are called here.
        this.bankCode = bankCardItem.getCode();
        this.logoUrl = url;
        this.iconMd5 = bankCardItem.getIconMd5();
    }

    public String getBankCode() {
        return bankCode;
    }

    @Override
    public String getUrl() {
        return logoUrl;
    }

    @Override
    public String getMd5() {
        return iconMd5;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

}
