package cn.dorlavik.tingshuo.http;

import cn.dorlavik.tingshuo.http.exception.HttpException;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Consts;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Calls the service API (api.BaseServiceApi): form posts and GETs, UTF-8, through one pooled
 * client that the whole app shares. Whatever the server answers comes back as a Response; only a
 * request that gets no answer throws.
 */
public class HttpCaller {

	private static CloseableHttpClient client;

	private static synchronized CloseableHttpClient getClient() {
		if (client == null) {
			// plain http only: the service is http, and the platform's own org.apache.http.conn.ssl
			// classes hide the ones httpclient's default TLS socket factory needs
			client = HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
		}
		return client;
	}

	/**
	 * Closes the shared client and its connections; the next request opens a new one.
	 */
	public static synchronized void shutdownHttpClient() {
		if (client != null) {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			client = null;
		}
	}

	public Response post(String url, ArrayList<BasicNameValuePair> params) throws HttpException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, Consts.UTF_8));
		return execute(post);
	}

	/**
	 * params, when given, are added to the url as its query. The third argument changes nothing:
	 * the callers' requests are the same with either value.
	 */
	public Response get(String url, ArrayList<BasicNameValuePair> params, boolean flag) throws HttpException {
		if (params != null && !params.isEmpty()) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, "UTF-8");
		}
		return execute(new HttpGet(url));
	}

	private Response execute(HttpUriRequest request) throws HttpException {
		try {
			CloseableHttpResponse resp = getClient().execute(request);
			try {
				return new Response(resp.getEntity() == null ? "" : EntityUtils.toString(resp.getEntity(), "UTF-8"));
			} finally {
				resp.close();
			}
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}
}
