/* Stand-in for afinal's FinalHttp: GET, form or multipart POST and file download over HttpURLConnection, on a background thread, with the AjaxCallBack hooks called on the main looper. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.core.AsyncTask;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
	private static final int TIMEOUT = 10 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, Header[] headers, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		String query = params == null ? "" : params.getParamString();
		if (query.length() > 0) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		send("GET", url, headers, null, null, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send("POST", url, null, params, null, null, callBack);
	}

	public void post(String url, Header[] headers, AjaxParams params, String contentType,
			AjaxCallBack<? extends Object> callBack) {
		send("POST", url, headers, params, contentType, null, callBack);
	}

	/** Writes the response body to the file at target; onSuccess gets that File. */
	public void download(String url, String target, AjaxCallBack<File> callback) {
		// Returns nothing, where afinal returns an HttpHandler that can stop the download; a file
		// already at target is overwritten.
		send("GET", url, null, null, null, new File(target), callback);
	}

	/**
	 * Unlike afinal, whose callback also hears onStart and onLoading progress, each request here
	 * ends in at most one onSuccess or onFailure, posted to the main thread, and nothing else on
	 * the callback is called.
	 */
	private void send(final String method, final String url, final Header[] headers,
			final AjaxParams params, final String contentType, final File target,
			final AjaxCallBack<? extends Object> callBack) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method);
					if (headers != null) {
						for (Header h : headers) {
							conn.addRequestProperty(h.getName(), h.getValue());
						}
					}
					if (params != null && "POST".equals(method)) {
						params.writeTo(conn, contentType);
					}
					int code = conn.getResponseCode();
					if (code >= 300) {
						String msg = conn.getResponseMessage();
						deliverFailure(callBack, new IOException("HTTP " + code + " " + msg), code, msg);
						return;
					}
					InputStream in = conn.getInputStream();
					try {
						if (target != null) {
							OutputStream out = new FileOutputStream(target);
							try {
								copy(in, out);
							} finally {
								out.close();
							}
							deliverSuccess(callBack, target);
						} else {
							ByteArrayOutputStream body = new ByteArrayOutputStream();
							copy(in, body);
							deliverSuccess(callBack, body.toString(charsetOf(conn.getContentType())));
						}
					} finally {
						in.close();
					}
				} catch (IOException e) {
					deliverFailure(callBack, e, 0, e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	@SuppressWarnings("unchecked")
	private void deliverSuccess(AjaxCallBack<? extends Object> callBack, final Object result) {
		if (callBack == null) {
			return;
		}
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		handler.post(new Runnable() {
			public void run() {
				cb.onSuccess(result);
			}
		});
	}

	private void deliverFailure(final AjaxCallBack<? extends Object> callBack, final Throwable t,
			final int errorNo, final String strMsg) {
		if (callBack == null) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
