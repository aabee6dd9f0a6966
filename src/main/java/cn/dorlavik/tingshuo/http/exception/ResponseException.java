package cn.dorlavik.tingshuo.http.exception;

/**
 * An answer of the server that is not the JSON object the caller reads.
 */
public class ResponseException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResponseException(Throwable cause) {
		super(cause);
	}
}
