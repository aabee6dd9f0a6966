/*
 * Base for the service clients: holds the shared HTTP caller, the base URL, and the code and
 * reason that each request copies from the server's JSON reply.
 */
package cn.dorlavik.tingshuo.api;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.http.HttpCaller;

public class BaseServiceApi {
	protected HttpCaller httpclient = TSApplication.httpcaller;
	public static String BASE_URL = "http://api.service.example/v3";
	public String code = "";
	public String reason = "";

	public boolean isSuccess() {
		try {
			// Success means the code parses to zero; a non-numeric code counts as failure.
			return Integer.parseInt(code) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String getErrorCode() {
		return code;
	}

	public String getErrorReason() {
		return reason;
	}

}
