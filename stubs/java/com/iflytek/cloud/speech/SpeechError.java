/* Stand-in for iFlytek's SpeechError of the older SDK (com.iflytek.cloud.speech): why a speech call failed. */
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
