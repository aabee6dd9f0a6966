/*
 * Header names Downloader sends; the timestamp and nonce names are also written into the signed
 * text.
 */
package com.seldeno.push.sdk.net;

public class PayDownloadParams {
    public static final String REQUEST_PARAM_APPKEY = "appKey";
    public static final String REQUEST_PARAM_SIGNATURE = "signature";
    public static final String REQUEST_PARAM_TIMESTAMP = "timestamp";
    public static final String REQUEST_PARAM_NONCE = "nonce";
}
