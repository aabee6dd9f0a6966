package apistub;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/*
 * Stand-in for the app's backend (every host the code calls, mapped to 127.0.0.1 by stubs/hosts):
 * HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with a self-signed certificate generated into
 * target/apistub, and the push SDK's socket server (PushServer). Requests go to the route
 * registered for their path (RadioRoutes, UserRoutes, TrafficRoutes, OldRoutes, PushServer);
 * answers are computed from data.json and the request, and what a request changes stays in
 * memory until stop(). Image URLs (/img/...) answer a small PNG, uploads are served back from
 * /uploads/....
 */
public final class ApiServer {

	static final String PASS = "changeit";
	static final String[] HOSTS = {"api.example", "api.cloud-platform.example"};

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;

	private ApiServer() {
	}

	/** Starts the stand-in; does nothing when it is already running. */
	public static synchronized void start() {
		if (http != null) {
			return;
		}
		try {
			Store.load(new File("stubs/server/apistub/data.json"));
			Store.ROUTES.clear();
			RadioRoutes.register();
			UserRoutes.register();
			TrafficRoutes.register();
			OldRoutes.register();
			UserCentreRoutes.register();
			PushServer.start();
			pool = Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "api-stand-in");
					t.setDaemon(true);
					return t;
				}
			});
			InetAddress lo = InetAddress.getByName("127.0.0.1");
			SSLContext ssl = sslContext();
			// Loads the JDK's TLS classes now: loaded first while Robolectric's Conscrypt provider
			// is installed (during a test), their set-up fails and every https request hangs.
			ssl.createSSLEngine();
			https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", HANDLER);
			https.setExecutor(pool);
			https.start();
			http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
			http.createContext("/", HANDLER);
			http.setExecutor(pool);
			http.start();
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("API stand-in did not start: " + e, e);
		}
	}

	/** Stops the servers; the next start() reloads data.json. */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (https != null) {
			https.stop(0);
			https = null;
		}
		PushServer.stop();
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	/**
	 * Queues a push message (type 1 = pass-through message, 0 = notification) for a device token,
	 * or for every bound device when deviceToken is null or empty; it is sent at once to a
	 * connected device, else when the device binds. Also reachable as POST /stub/push.
	 */
	public static void push(String deviceToken, int type, String title, String content, String ext) {
		PushServer.queue(deviceToken, type, title, content, ext);
	}

	/*
	 * Generates (once) a key pair for the https hosts into target/apistub/server.p12 and its
	 * certificate into target/apistub/trust.p12, which becomes the JVM's trust store.
	 */
	private static SSLContext sslContext() throws Exception {
		File dir = new File("target/apistub");
		dir.mkdirs();
		File keys = new File(dir, "server.p12");
		File trust = new File(dir, "trust.p12");
		if (!keys.exists() || !trust.exists()) {
			File cer = new File(dir, "server.cer");
			keys.delete();
			trust.delete();
			cer.delete();
			StringBuilder san = new StringBuilder("ip:127.0.0.1");
			for (String h : HOSTS) {
				san.append(",dns:").append(h);
			}
			keytool("-genkeypair", "-alias", "apistub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=" + HOSTS[0], "-ext", "SAN=" + san, "-storetype", "PKCS12",
					"-keystore", keys.getPath(), "-storepass", PASS, "-keypass", PASS);
			keytool("-exportcert", "-alias", "apistub", "-keystore", keys.getPath(), "-storepass", PASS,
					"-file", cer.getPath());
			keytool("-importcert", "-noprompt", "-alias", "apistub", "-file", cer.getPath(), "-storetype", "PKCS12",
					"-keystore", trust.getPath(), "-storepass", PASS);
		}
		System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(keys);
		try {
			ks.load(in, PASS.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, PASS.toCharArray());
		SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	private static void keytool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String log = new String(Req.readAll(p.getInputStream()), "UTF-8");
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + log);
		}
	}

	private static final HttpHandler HANDLER = new HttpHandler() {
		public void handle(HttpExchange ex) throws IOException {
			try {
				Req r = new Req(ex);
				Store.Route route = Store.route(r);
				Object answer;
				if (route != null) {
					try {
						synchronized (Store.class) {
							answer = route.answer(r);
						}
					} catch (Store.Fail f) {
						answer = Store.obj("code", f.code, "msg", f.getMessage(), "data", null);
					}
				} else {
					answer = media(r);
				}
				if (answer == null) {
					send(ex, 404, "application/json; charset=utf-8",
							Store.obj("code", 404, "msg", "no such path: " + r.path, "data", "").toString());
				} else if (answer instanceof byte[]) {
					send(ex, 200, r.path.endsWith(".png") ? "image/png" : "application/octet-stream", answer);
				} else if (answer instanceof JsonElement) {
					send(ex, 200, "application/json; charset=utf-8", answer.toString());
				} else {
					send(ex, 200, (answer.toString().startsWith("<html") ? "text/html" : "text/plain") + "; charset=utf-8", answer.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
			} finally {
				ex.close();
			}
		}
	};

	private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/* Files: what was uploaded, and a plain PNG (colour from its name) for every image URL. */
	private static Object media(Req r) throws IOException {
		if (r.path.startsWith("/uploads/")) {
			return Store.UPLOADS.get(r.path);
		}
		if (r.path.startsWith("/img/")) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			Color c = new Color(0x404040 | (r.path.hashCode() & 0xbfbfbf));
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(c);
			g.fillRect(0, 0, 96, 96);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		}
		return null;
	}

	/** Keeps an uploaded file and answers the URL it is served back from. */
	static String keepUpload(Req r, String field) {
		byte[] bytes = r.files.get(field);
		if (bytes == null) {
			throw new Store.Fail(1, "没有上传文件 " + field);
		}
		String name = r.fileNames.get(field);
		String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
		String path = "/uploads/" + (Store.UPLOADS.size() + 1) + ext;
		Store.UPLOADS.put(path, bytes);
		return "http://media.radio.example" + path;
	}
}
