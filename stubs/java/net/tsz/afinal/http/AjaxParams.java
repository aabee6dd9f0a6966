/* Stand-in for afinal's AjaxParams: request parameters and files; FinalHttp sends them as a query string, a form or multipart/form-data. */
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private static final String CRLF = "\r\n";

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	/** A null key or value is left out. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile() || !file.canRead()) {
			throw new FileNotFoundException(file.getPath());
		}
		if (key != null) {
			fileParams.put(key, file);
		}
	}

	/** The text parameters URL-encoded as UTF-8, joined with '&'. Used by FinalHttp. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * Writes the parameters as the body of conn: multipart/form-data when files were put, else a
	 * form. A non-null contentType replaces the Content-Type header. Used by FinalHttp.
	 */
	public void writeTo(HttpURLConnection conn, String contentType) throws IOException {
		// afinal's AjaxParams has no writeTo. Its FinalHttp runs on HttpClient and takes the body
		// from getEntity: a multipart entity when files were put, else a URL-encoded form entity.
		// This stub writes the same two kinds of body straight to an HttpURLConnection instead.
		conn.setDoOutput(true);
		byte[] form = null;
		String boundary = null;
		if (fileParams.isEmpty()) {
			form = getParamString().getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(form.length);
		} else {
			boundary = "----AjaxParams" + Long.toHexString(System.nanoTime());
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setChunkedStreamingMode(8192);
		}
		if (contentType != null) {
			conn.setRequestProperty("Content-Type", contentType);
		}
		OutputStream out = conn.getOutputStream();
		try {
			if (form != null) {
				out.write(form);
				return;
			}
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				writeAscii(out, "--" + boundary + CRLF);
				writeAscii(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF);
				writeAscii(out, "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
				out.write(e.getValue().getBytes("UTF-8"));
				writeAscii(out, CRLF);
			}
			for (Map.Entry<String, File> e : fileParams.entrySet()) {
				File file = e.getValue();
				writeAscii(out, "--" + boundary + CRLF);
				out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
						+ file.getName() + "\"" + CRLF).getBytes("UTF-8"));
				writeAscii(out, "Content-Type: application/octet-stream" + CRLF + CRLF);
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				writeAscii(out, CRLF);
			}
			writeAscii(out, "--" + boundary + "--" + CRLF);
		} finally {
			out.close();
		}
	}

	private static void writeAscii(OutputStream out, String s) throws IOException {
		out.write(s.getBytes("US-ASCII"));
	}
}
