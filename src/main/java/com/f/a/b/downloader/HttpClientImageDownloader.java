/*
 * Fetches network images with an HTTP GET through the HttpClient given at construction, and
 * buffers the response body before returning it.
 */
package com.f.a.b.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

public class HttpClientImageDownloader extends BaseImageDownloader {
    
    private HttpClient httpClient;

    public HttpClientImageDownloader(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    protected InputStream getStreamFromNetwork(URI imageUri) throws IOException {
        HttpGet httpRequest = new HttpGet(imageUri.toString());
        HttpResponse httpResponse = httpClient.execute(httpRequest);
        HttpEntity httpEntity = httpResponse.getEntity();
        // BufferedHttpEntity reads a non-repeatable body fully into memory, so its content can be
        // read again after the connection's stream is done.
        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(httpEntity);
        return bufHttpEntity.getContent();
    }
}
