/*
 * Sends one file and any text fields to a url as a multipart/form-data POST with the app's common
 * headers, and returns the answer as text.
 */
package cn.dorlavik.tingshuo.android.mobile.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Uploads one file with text fields as a multipart/form-data POST.
 */
public class UploadPhoto {
	private static final String BOUNDARY = "----UploadPhotoBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	/**
	 * POSTs params as text parts and the file at filePath as the part fileField. Returns the
	 * answer's text; an HTTP error status throws.
	 */
	public String getResultContentWithMultiFormData(String url, Map<String, String> params,
			String fileField, String filePath) throws Exception {
		HttpURLConnection conn = HttpUtil.open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Chunk size 0 picks the default chunk length, so the body streams out without its total
		// length being known in advance.
		conn.setChunkedStreamingMode(0);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each text part is a boundary line, its Content-Disposition header, a blank
					// line, the UTF-8 value and a CRLF; a null value goes out empty.
					out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
							+ LINE_END + LINE_END).getBytes("UTF-8"));
					out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			File file = new File(filePath);
			out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
			out.write(("Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
					+ file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
			out.write(("Content-Type: application/octet-stream" + LINE_END + LINE_END)
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
			}
			// This CRLF ends the file part; the closing boundary then carries the trailing -- that
			// marks the end of the whole body.
			out.write(LINE_END.getBytes("UTF-8"));
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
		} finally {
			out.close();
		}
		// The status is read only after the body stream is closed, which completes the request;
		// readResponse then disconnects.
		return HttpUtil.readResponse(conn);
	}
}
