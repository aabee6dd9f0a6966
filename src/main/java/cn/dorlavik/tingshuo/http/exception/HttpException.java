package cn.dorlavik.tingshuo.http.exception;

/**
 * A request of HttpCaller that got no answer (no connection, a broken stream).
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
