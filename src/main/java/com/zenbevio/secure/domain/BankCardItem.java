/*
 * Serializable bank entry with public code, name, card type and icon md5 fields, exposed through
 * plain getters. BankCardBindView joins code and md5 to form its logo tag.
 */
package com.zenbevio.secure.domain;

import java.io.Serializable;

/**
 * 银行卡对象
 */
public class BankCardItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public String bankcode;
	public String bankname;
	public String card_type;
	public String icon_md5;
	
	public String getCardType() {
		return this.card_type;
	}

	public String getCode() {
		return this.bankcode;
	}

	public String getIconMd5() {
		return this.icon_md5;
	}

	public String getName() {
		return this.bankname;
	}

}
