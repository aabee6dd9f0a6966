/* Stand-in for the old AMap search SDK's AMapException: a failed search with its message. */
package com.amap.api.search.core;

public class AMapException extends Exception {

	private final String errorMessage;

	public AMapException(String errorMessage) {
		super(errorMessage);
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
