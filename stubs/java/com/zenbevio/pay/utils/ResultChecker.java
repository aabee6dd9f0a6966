/*
 * Stand-in for the payment SDK's ResultChecker (verifies the signature of a pay result). No payment
 * service exists in this build, so no result is ever verified: checkSign never answers the
 * "signature ok" value 2, and no payment is ever taken as successful.
 */
package com.zenbevio.pay.utils;

public class ResultChecker {
	/** Any value but 2: the signature is not verified. */
	private static final int SIGN_NOT_VERIFIED = 1;

	/** result is the pay result string whose signature would be checked. */
	public ResultChecker(String result) {
	}

	public int checkSign() {
		return SIGN_NOT_VERIFIED;
	}
}
