package apistub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the push platform (com.seldeno.push): the config path answers this server's own
 * address; then a socket of JSON packets: S1_1 bind (answered with a device token, the heartbeat
 * period and required_ack), S2_1 heartbeat (echoed), S3_1 message (sent by the server, one JSON
 * object per line), S4_1 ack. Messages are queued per device token through ApiServer.push or
 * /stub/push and sent when the device is bound.
 */
final class PushServer extends Store {

	private static ServerSocket server;
	private static final Map<String, OutputStream> BOUND = new HashMap<String, OutputStream>();
	private static final Map<String, List<String>> PENDING = new HashMap<String, List<String>>();
	private static final List<Socket> SOCKETS = new ArrayList<Socket>();
	private static int tokens;
	private static int messages;

	static void start() throws IOException {
		BOUND.clear();
		PENDING.clear();
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				ServerSocket s = server;
				while (s != null && !s.isClosed()) {
					try {
						final Socket socket = s.accept();
						synchronized (SOCKETS) {
							SOCKETS.add(socket);
						}
						Thread t = new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}, "push-stand-in-connection");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "push-stand-in");
		accept.setDaemon(true);
		accept.start();
		register();
	}

	static void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			// closed already
		}
		server = null;
		synchronized (SOCKETS) {
			for (Socket s : SOCKETS) {
				try {
					s.close();
				} catch (IOException e) {
					// closed already
				}
			}
			SOCKETS.clear();
		}
		synchronized (BOUND) {
			BOUND.clear();
		}
	}

	private static void register() {
		// The SDK's signed GET (appKey, timestamp, nonce, signature headers): the socket's address.
		on("/v2/ucenter/pushPlatformLocate", new Route() {
			Object answer(Req r) {
				return obj("code", 200, "operation", "", "data", obj("host", "127.0.0.1", "port", server.getLocalPort()));
			}
		});
		// Xiaomi's push service is not available here.
		on("/v2/ucenter/pushXiaomiApp", new Route() {
			Object answer(Req r) {
				return obj("code", 404, "operation", "", "data", null);
			}
		});
		// A device token and the push channel reported for a user, kept for /stub/push?user_id=.
		on("/v2/ucenter/deviceOnline", new Route() {
			Object answer(Req r) {
				JsonObject d = find("devices", "device_token", r.p("device_token"));
				if (d == null) {
					d = insert("devices", obj("device_token", r.p("device_token")));
				}
				d.addProperty("user_id", r.user());
				d.addProperty("device_type", r.p("device_type"));
				d.addProperty("push_channel", r.p("push_channel"));
				return done();
			}
		});
		// Queues a message: device_token, or user_id (its reported devices), or every device.
		on("/stub/push", new Route() {
			Object answer(Req r) {
				List<String> targets = new ArrayList<String>();
				if (r.has("device_token")) {
					targets.add(r.p("device_token"));
				} else if (r.has("user_id")) {
					for (JsonObject d : where("devices", "user_id", r.user())) {
						targets.add(s(d, "device_token"));
					}
				} else {
					targets.add("");
				}
				List<Integer> ids = new ArrayList<Integer>();
				for (String t : targets) {
					ids.add(queue(t, r.i("type", 1), r.p("title"), r.p("content"), r.p("ext")));
				}
				return ok(ids);
			}
		});
	}

	/** Queues one message and sends what a bound device can take now; answers the message id. */
	static int queue(String token, int type, String title, String content, String ext) {
		int id;
		synchronized (BOUND) {
			id = ++messages;
			String line = obj("code", 200, "operation", "S3_1", "data",
					obj("id", id, "type", type, "title", title, "content", content, "ext", ext)).toString();
			if (token == null || token.length() == 0) {
				if (BOUND.isEmpty()) {
					pending("").add(line);
				}
				for (String t : BOUND.keySet()) {
					pending(t).add(line);
				}
			} else {
				pending(token).add(line);
			}
		}
		flush();
		return id;
	}

	private static List<String> pending(String token) {
		List<String> l = PENDING.get(token);
		if (l == null) {
			l = new ArrayList<String>();
			PENDING.put(token, l);
		}
		return l;
	}

	/* Sends the queued lines of every bound device, and the lines queued for any device to the first. */
	private static void flush() {
		synchronized (BOUND) {
			for (Map.Entry<String, OutputStream> e : BOUND.entrySet()) {
				List<String> lines = pending(e.getKey());
				lines.addAll(pending(""));
				pending("").clear();
				for (String line : lines) {
					try {
						write(e.getValue(), line);
					} catch (IOException x) {
						// the device went away; the reader thread unbinds it
					}
				}
				lines.clear();
			}
		}
	}

	private static void write(OutputStream out, String line) throws IOException {
		synchronized (out) {
			out.write((line + "\n").getBytes("UTF-8"));
			out.flush();
		}
	}

	/* Reads the client's packets (JSON objects, not separated by new lines) until it goes away. */
	private static void serve(Socket socket) {
		String token = null;
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			String packet;
			while ((packet = readObject(in)) != null) {
				JsonObject p = JsonParser.parseString(packet).getAsJsonObject();
				String op = s(p, "operation");
				if ("S1_1".equals(op)) {
					JsonObject params = p.getAsJsonObject("parameters");
					token = params != null && params.has("device_token") ? s(params, "device_token") : "";
					if (token.length() == 0) {
						synchronized (BOUND) {
							token = "stub-device-" + (++tokens);
						}
					}
					write(out, obj("code", 200, "operation", "S1_1", "data",
							obj("device_token", token, "heartbeat_period", 60, "required_ack", true)).toString());
					synchronized (BOUND) {
						BOUND.put(token, out);
					}
					flush();
				} else if ("S2_1".equals(op)) {
					write(out, "{\"operation\":\"S2_1\"}");
				}
				// S4_1: the device acknowledged a message; nothing more to do.
			}
		} catch (Exception e) {
			// connection closed
		} finally {
			if (token != null) {
				synchronized (BOUND) {
					BOUND.remove(token);
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/* One JSON object from the stream: from its "{" to the matching "}", minding strings. */
	private static String readObject(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		int depth = 0;
		boolean inString = false;
		boolean escaped = false;
		int c;
		while ((c = in.read()) != -1) {
			if (depth == 0 && c != '{') {
				continue;
			}
			buf.write(c);
			if (inString) {
				if (escaped) {
					escaped = false;
				} else if (c == '\\') {
					escaped = true;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return utf8(buf.toByteArray());
			}
		}
		return null;
	}

	private static String utf8(byte[] b) throws UnsupportedEncodingException {
		return new String(b, "UTF-8");
	}
}
