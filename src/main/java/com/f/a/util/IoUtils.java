/*
 * Copies bytes from one stream to another in 8192-byte chunks until the input ends.
 */
package com.f.a.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {
    
    private static final int BUFFER_SIZE = 8192;
    
    private IoUtils() {
    }
    
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[8192];
        int read;
        // Neither stream is closed or flushed here; the caller owns both.
        while ((read = is.read(bytes, 0, BUFFER_SIZE)) != -1) {
            os.write(bytes, 0, read);
        }
    }
}
