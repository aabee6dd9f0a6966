package cn.dorlavik.tingshuo.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Plain HTTP for the radio API hosts: GET, form POST and multipart upload, UTF-8, each returning
 * the body of the answer as a String.
 */
public class QHttpClient {

	private static final int TIMEOUT = 20 * 1000;
	private static final String BOUNDARY = "----QHttpClientBoundary7MA4YWxkTrZu0gW";

	/**
	 * @throws IOException when there is no answer or the server answers with an error status
	 */
	public String httpGet(String url) throws Exception {
		HttpURLConnection conn = open(url);
		try {
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Posts the pairs as a form.
	 * @return the body of the answer, or null when the request failed
	 */
	public String httpPost(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Posts a multipart form: the fields of query ("a=1&b=2", may be empty), then each file under
	 * its parameter's name.
	 */
	public String httpPostWithFile(String url, String query, List<QParameter> files) throws Exception {
		HttpURLConnection conn = open(url);
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (!TextUtils.isEmpty(query)) {
				for (NameValuePair pair : URLEncodedUtils.parse(query, Charset.forName("UTF-8"))) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
							+ "\"\r\n\r\n" + pair.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			for (QParameter file : files) {
				File f = new File(file.mValue);
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.mName
						+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				InputStream in = new FileInputStream(f);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private String read(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		if (status >= 400) {
			throw new IOException("HTTP " + status + " from " + conn.getURL());
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		try {
			copy(in, body);
		} finally {
			in.close();
		}
		return body.toString("UTF-8");
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
