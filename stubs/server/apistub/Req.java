package apistub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* One request to the API stand-in: its path, its parameters (query string, url-encoded form and
   multipart fields merged) and the files of a multipart body. */
final class Req {
	final String path;
	final Map<String, String> params = new HashMap<String, String>();
	final Map<String, String> fileNames = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Req(HttpExchange ex) throws IOException {
		path = ex.getRequestURI().getPath();
		parseForm(ex.getRequestURI().getRawQuery(), "UTF-8");
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher cs = Pattern.compile("charset=\"?([^\";\\s]+)").matcher(type == null ? "" : type);
		String charset = cs.find() ? cs.group(1) : "UTF-8";
		if (type != null && type.startsWith("multipart/form-data")) {
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			parseMultipart(body, b.find() ? b.group(1) : "");
		} else if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
			parseForm(new String(body, charset), charset);
		}
	}

	/** The parameter, or "" when it was not sent. */
	String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	boolean has(String name) {
		return p(name).length() > 0;
	}

	int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	String user() {
		return p("user_id");
	}

	private void parseForm(String s, String charset) throws UnsupportedEncodingException {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset));
		}
	}

	/* Splits the body at the boundary; each part's headers name its field and, for a file, its
	   file name. */
	private void parseMultipart(byte[] body, String boundary) throws UnsupportedEncodingException {
		String all = new String(body, "ISO-8859-1");
		String[] parts = all.split("--" + Pattern.quote(boundary));
		for (String part : parts) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attr(head, "name");
			if (name == null) {
				continue;
			}
			String fileName = attr(head, "filename");
			if (fileName != null) {
				files.put(name, content.getBytes("ISO-8859-1"));
				fileNames.put(name, fileName);
			} else {
				params.put(name, new String(content.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
