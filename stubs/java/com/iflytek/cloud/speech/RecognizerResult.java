/* Stand-in for iFlytek's RecognizerResult of the older SDK (com.iflytek.cloud.speech): recognised text as a JSON string. */
package com.iflytek.cloud.speech;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
