/*
 * Opens an input stream for an image URI by routing on its scheme. getStream sends http, https and
 * ftp to the abstract network method a subclass supplies. It sends file URIs to a buffered URL
 * stream and everything else to getStreamFromOther.
 */
package com.f.a.b.downloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

public abstract class BaseImageDownloader {
    
    protected static final String SCHEME_HTTP = "http";
    
    protected static final String SCHEME_HTTPS = "https";
    
    protected static final String SCHEME_FTP = "ftp";
    
    protected static final String SCHEME_FILE = "file";

    public InputStream getStream(URI imageUri) throws IOException {
        String scheme = imageUri.getScheme();
        // Matching is case-sensitive, and a relative URI's null scheme matches nothing, so both
        // cases reach getStreamFromOther.
        if (SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme) || SCHEME_FTP.equals(scheme)) {
            return getStreamFromNetwork(imageUri);
        } else if (SCHEME_FILE.equals(scheme)) {
            return getStreamFromFile(imageUri);
        } else {
            return getStreamFromOther(imageUri);
        }
    }
    
    // Other schemes are not supported unless a subclass overrides this
    protected InputStream getStreamFromOther(URI imageUri) throws IOException {
        return null;
    }
    
    protected abstract InputStream getStreamFromNetwork(URI imageUri) throws IOException;
    
    protected InputStream getStreamFromFile(URI imageUri) throws IOException {
        // toURL throws IllegalArgumentException when the URI is not absolute.
        URL imageUrl = imageUri.toURL();
        return new BufferedInputStream(imageUrl.openStream());
    }
}
