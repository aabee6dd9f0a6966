/*
 * Builds the JSON bind request together with its MD5 signature. Operation is fixed to "S1_1" and
 * device_type to 0. The caller sets app_key, timestamp, nonce, appSecret and an optional
 * device_token, then calls getRequestParams. A device token selects the device_token parameter; an
 * empty one falls back to device_type. Both getParameters and calculateSignature branch on that
 * same test, so the body and the signature always cover the same parameter.
 */
package com.seldeno.push.sdk;

import android.text.TextUtils;

import com.seldeno.push.sdk.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 传递的参数的接口实现，包括安全验签<br><br>
 * <p>若device_token不为空，则传递的参数是：<br>
 * {"operation":"S1_1","app_key":"app_key","timestamp":时间戳,
 * "nonce":"nonce","parameters":{"device_token":"device_token"},"signature":"签名"}<br><br>
 * <p>若device_token为空，则parameters为：{"device_type":0}<br><br>
 * <p>signature的生成：将 operation,app_key,timestamp,nonce,
 * 经URL编码的device_token或device_type(包括参数名)以及app_secret 按顺序组合起来生成一个字符串，例如：<br>
 * S1_1&app_key=YOUR_APP_KEY&timestamp=TIMESTAMP&nonce=NONCE&device_token%3DDEVICE_TOKENYOUR_APP_SECRET<br>
 * 然后使用 md5算法计算该字符串，得出签名。<br>
 */
public class SecuritySignature {

    private String operation;// 操作类型
    private String app_key;// app_key 编号
    private long timestamp;//时间戳
    private String nonce;// 随机串
    private int device_type;// 设备类型
    private String device_token;//表示用户的设备的标识device_token
    private String appSecret;//表示创建app时生成的app_secret

    /**
     * Fixed defaults; no setter changes operation or device_type.
     */
    public SecuritySignature(){
        operation = "S1_1";
        device_type = 0;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * The secret goes only into the signature input, never into the JSON body.
     */
    public void setAppSecret(String appSecret) {this.appSecret = appSecret;}


    /**
     * 获取包括signature的 json字符串格式的绑定参数，例如：<br>
     * {"operation":"S1_1","app_key":"YOUR_APP_KEY","timestamp":TIMESTAMP,"nonce":"NONCE",
     * "parameters":{"device_type":0},"signature":"SIGNATURE"}
     */
    public String getRequestParams(){
        // Field values are inserted as they are, without escaping, and a String field that was
        // never set appears as the text null.
        StringBuffer sb = new StringBuffer();
        sb.append("{")
            .append("\"operation\":\"").append(operation).append("\",")
            .append("\"app_key\":\"").append(app_key).append("\",")
            .append("\"timestamp\":").append(timestamp).append(",")
            .append("\"nonce\":\"").append(nonce).append("\",")
            .append("\"parameters\":").append(getParameters())
            .append(",")
            .append("\"signature\":\"").append(calculateSignature()).append("\"")
            .append("}");
        return sb.toString();
    }

    /**
     * 获取bind请求的参数
     *  1、若device_token不为空，则返回json格式字段串
     *  {"device_token":"DEVICE_TOKEN"}
     *  2、若 device_token为空。则返回json格式字符串
     *  {"device_type":0}
     * @return json字符串。
     */
    private String getParameters() {
        // TextUtils.isEmpty is true for both null and "", so either case sends device_type.
        if(TextUtils.isEmpty(device_token)){
            return "{\"device_type\":" + device_type + "}";
        }else{
            return "{\"device_token\":\"" + device_token + "\"}";
        }
    }

    /**
     * 计算签名字符串signature
     * @return 返回签名字符串
     */
    private String calculateSignature() {
        StringBuffer sb = new StringBuffer();
        // With operation S1_1, app_key K, timestamp 5, nonce N, no token and secret S, the input
        // is "S1_1&app_key=K&timestamp=5&nonce=N&device_type%3D0S". Only the last pair is
        // URL-encoded.
        sb.append(operation).append("&")
            .append("app_key=").append(app_key).append("&")
            .append("timestamp=").append(timestamp).append("&")
            .append("nonce=").append(nonce).append("&");
        try {
            if(TextUtils.isEmpty(device_token)){
                sb.append(URLEncoder.encode("device_type=" + device_type,"UTF-8"));
            }else{
                sb.append(URLEncoder.encode("device_token=" + device_token,"UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Appended directly, with no separator before the secret.
        sb.append(appSecret);
        return Md5Util.md5(sb.toString());
    }


}
