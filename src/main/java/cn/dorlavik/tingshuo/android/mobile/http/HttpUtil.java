package cn.dorlavik.tingshuo.android.mobile.http;

import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.SignUtil;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP over HttpURLConnection, with the common headers of ApiRequests.buildHeaders() on
 * every request. Answers are read as text in the charset the server names (UTF-8 if none); an
 * HTTP error status throws.
 */
public class HttpUtil {
	private static final int TIMEOUT = 20 * 1000;

	/**
	 * GET url with params as the query string; params may be null.
	 */
	public String doGet(String url, Map<String, String> params) throws Exception {
		String query = encodeParams(params);
		if (query.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return readResponse(conn);
	}

	/**
	 * POST params as an application/x-www-form-urlencoded body.
	 */
	public String doPost(String url, Map<String, String> params) throws Exception {
		return post(url, encodeParams(params).getBytes("UTF-8"),
				"application/x-www-form-urlencoded; charset=UTF-8");
	}

	/**
	 * POST an XML body. The body is sent in GBK, the encoding its declaration names.
	 */
	public String doPost(String url, String body) throws Exception {
		return post(url, body.getBytes("GBK"), "text/xml; charset=GBK");
	}

	/**
	 * A GET whose answer is kept in FileUtils.cacheDir under the MD5 of the full url and served
	 * from there for ttlMinutes minutes. A cache that cannot be written only costs the next call
	 * a request.
	 */
	public String doGetFromLocal(String url, Map<String, String> params, double ttlMinutes)
			throws Exception {
		String query = encodeParams(params);
		String fullUrl = query.length() > 0 ? url + "?" + query : url;
		File cacheFile = new File(FileUtils.cacheDir, SignUtil.getFileName(fullUrl));
		if (cacheFile.exists()
				&& System.currentTimeMillis() - cacheFile.lastModified() < ttlMinutes * 60 * 1000) {
			return new String(readAll(new FileInputStream(cacheFile)), "UTF-8");
		}
		String result = doGet(url, params);
		if (result != null) {
			try {
				cacheFile.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(cacheFile);
				try {
					out.write(result.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private String post(String url, byte[] body, String contentType) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return readResponse(conn);
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		for (Header header : ApiRequests.buildHeaders()) {
			conn.setRequestProperty(header.getName(), header.getValue());
		}
		return conn;
	}

	static String readResponse(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			if (code >= 400) {
				throw new IOException("HTTP " + code + " for " + conn.getURL());
			}
			return new String(readAll(conn.getInputStream()), charsetOf(conn.getContentType()));
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * k1=v1&k2=v2 with keys and values URL-encoded as UTF-8; a null value is sent empty.
	 */
	private static String encodeParams(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			int index = contentType.toLowerCase().indexOf("charset=");
			if (index >= 0) {
				String charset = contentType.substring(index + 8).trim();
				int end = charset.indexOf(';');
				return (end >= 0 ? charset.substring(0, end) : charset).replace("\"", "").trim();
			}
		}
		return "UTF-8";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
