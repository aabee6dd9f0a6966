/*
 * Fetches network images through URLConnection using the connect and read timeouts set at
 * construction. It wraps the body in a buffered stream and then in a FlushedInputStream.
 */
package com.f.a.b.downloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import com.f.a.b.core.FlushedInputStream;

public class UrlConnectionImageDownloader extends BaseImageDownloader {
    
    private int connectTimeout;
    
    private int readTimeout;

    public UrlConnectionImageDownloader(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public InputStream getStreamFromNetwork(URI imageUri) throws IOException {
        URL url = imageUri.toURL();
        URLConnection conn = url.openConnection();
        // Both timeouts are in milliseconds, and zero means wait without limit.
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return new FlushedInputStream(new BufferedInputStream(conn.getInputStream()));
    }
}
