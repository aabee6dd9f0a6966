/*
 * Value pair posted with message what 2: the selected bank and card number, either of which may be
 * null.
 */
package com.zenbevio.secure.bankcard;

import com.zenbevio.secure.domain.BankCardItem;

public class BankCardSelection {
	BankCardSelection(BankCardItem bankCardItem, String cardNo) {
		this.bankCardItem = bankCardItem;
		this.cardNo = cardNo;
	}

	public BankCardItem bankCardItem;
	public String cardNo;
}
