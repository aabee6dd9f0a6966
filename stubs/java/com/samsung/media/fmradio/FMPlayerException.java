/* Stand-in for Samsung's FM framework FMPlayerException: a tuner call failed. */
package com.samsung.media.fmradio;

public class FMPlayerException extends Exception {

	private static final long serialVersionUID = 1L;

	public FMPlayerException(String message) {
		super(message);
	}
}
