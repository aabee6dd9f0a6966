/*
 * Fetches remote push configuration with signed HTTP GET requests and parses the JSON reply into a
 * BaseResult. Each public fetch puts the app key, a millisecond timestamp and a fresh nonce into a
 * map. It then signs those three values together with a fixed path and the secret, and adds the
 * signature to the same map. getResultByGetRequest sends every map entry as a request header
 * through one shared HttpClient. Any failure along the way yields an empty BaseResult rather than
 * null.
 */
package com.seldeno.push.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.seldeno.push.sdk.bean.BaseResult;
import com.seldeno.push.sdk.bean.PushConfigInfo;
import com.seldeno.push.sdk.bean.XiaomiConfigInfo;
import com.seldeno.push.sdk.util.JsonHelper;
import com.seldeno.push.sdk.util.LogUtil;
import com.seldeno.push.sdk.util.Md5Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Downloader {
    private static final String TAG = "test";

    private HttpClient mHttpClient;
    private Context mContext;

    public Downloader(Context context) {
        mContext = context.getApplicationContext();

        // One client per Downloader, reused by every request it makes; see the consumeContent step
        // below.
        mHttpClient = new DefaultHttpClient();
    }

    public BaseResult<PushConfigInfo> getPushConfigInfo(String urlStr,
            String key, String secret) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(PayDownloadParams.REQUEST_PARAM_APPKEY, key);
        param.put(PayDownloadParams.REQUEST_PARAM_TIMESTAMP,
                Long.toString(System.currentTimeMillis()));
        param.put(PayDownloadParams.REQUEST_PARAM_NONCE, newRandomUUID());
        // The signature has to be added last, because calculateSignature reads the other three
        // values back out of this map, and the signature itself is not part of the signed text.
        // The signed path is fixed here, independent of urlStr.
        param.put(PayDownloadParams.REQUEST_PARAM_SIGNATURE,
                calculateSignature("/push/platform_locate", secret, param));

        // The anonymous subclass keeps the full generic type BaseResult<PushConfigInfo> at runtime
        // so Gson can build the nested object.
        TypeToken<BaseResult<PushConfigInfo>> typeToken = new TypeToken<BaseResult<PushConfigInfo>>() {
        };
        return getResultByGetRequest(urlStr, param, typeToken);
    }

    public BaseResult<XiaomiConfigInfo> getMiConfigInfo(String urlStr,
            String key, String secret) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(PayDownloadParams.REQUEST_PARAM_APPKEY, key);
        param.put(PayDownloadParams.REQUEST_PARAM_TIMESTAMP,
                Long.toString(System.currentTimeMillis()));
        param.put(PayDownloadParams.REQUEST_PARAM_NONCE, newRandomUUID());
        // Same scheme as getPushConfigInfo, differing only in the signed path and the result type.
        param.put(PayDownloadParams.REQUEST_PARAM_SIGNATURE,
                calculateSignature("/push/xiaomi_app", secret, param));

        TypeToken<BaseResult<XiaomiConfigInfo>> typeToken = new TypeToken<BaseResult<XiaomiConfigInfo>>() {
        };
        return getResultByGetRequest(urlStr, param, typeToken);
    }

    /**
     * Builds "GET&" + encoded path + "&app_key=" + key + "&timestamp=" + ts + "&nonce=" + nonce,
     * then appends secret with no separator and returns its MD5. For example
     * "/push/platform_locate" encodes to "%2Fpush%2Fplatform_locate". The signed text says
     * "app_key" while the header is named "appKey"; the server has to expect exactly this text.
     */
    private String calculateSignature(String requestUri, String secret,
            HashMap<String, String> queryParameterMap) {
        StringBuffer stringBuffer = new StringBuffer();

        try {
            String encodedRequestUri = URLEncoder.encode(requestUri, "UTF-8");
            stringBuffer
                    .append("GET&")
                    .append(encodedRequestUri)
                    .append("&app_key=")
                    .append(queryParameterMap
                            .get(PayDownloadParams.REQUEST_PARAM_APPKEY))
                    .append("&")
                    .append(PayDownloadParams.REQUEST_PARAM_TIMESTAMP)
                    .append("=")
                    .append(queryParameterMap
                            .get(PayDownloadParams.REQUEST_PARAM_TIMESTAMP))
                    .append("&")
                    .append(PayDownloadParams.REQUEST_PARAM_NONCE)
                    .append("=")
                    .append(queryParameterMap
                            .get(PayDownloadParams.REQUEST_PARAM_NONCE));
            stringBuffer.append(secret);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Md5Util.md5(stringBuffer.toString());
    }

    private String newRandomUUID() {
        String uuidRawValue = UUID.randomUUID().toString();
        // Dropping the four hyphens turns the 36-character UUID text into 32 hex characters.
        return uuidRawValue.replaceAll("-", "");
    }

    public <T> BaseResult<T> getResultByGetRequest(String urlStr,
            Map<String, String> param, TypeToken<BaseResult<T>> typeToken) {
        // This empty default is returned unchanged on a non-200 status, a missing entity, an empty
        // body, or any caught I/O or JSON exception.
        BaseResult<T> result = new BaseResult<T>();
        HttpGet request = new HttpGet(urlStr);
        if (param != null) {
            Set<String> keySet = param.keySet();
            for (String key : keySet) {
                // Parameters travel as headers, not in the query string; HashMap iteration order
                // is unspecified, so header order varies.
                request.addHeader(key, param.get(key));
            }
        }
        HttpEntity entity = null;
        try {
            HttpResponse response = mHttpClient.execute(request);
            entity = response.getEntity();
            // Only 200 is parsed; any other status falls through to the empty default.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (entity != null) {
                    try {
                        String strResponse = convertStreamToString(entity
                                .getContent());
                        LogUtil.d(TAG, urlStr + "\n" + strResponse);
                        if (!TextUtils.isEmpty(strResponse)) {
                            result = JsonHelper.getResult(strResponse,
                                    typeToken);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Consuming the entity releases the connection so the shared client can run its next
            // request.
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Reads one byte per call until -1, so the whole body is held in memory before decoding.
        int i = is.read();
        while (i != -1) {
            baos.write(i);
            i = is.read();
        }
        // Decodes with the platform default charset, not any charset the response declares.
        return baos.toString();
    }
}
