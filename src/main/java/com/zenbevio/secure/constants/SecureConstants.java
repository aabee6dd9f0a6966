/*
 * Holds one string constant, built at class load by passing a fixed literal through
 * StringCodec.decode and wrapping the bytes in a String.
 */
package com.zenbevio.secure.constants;

import com.zenbevio.secure.util.StringCodec;

public class SecureConstants {

    public static final String DECODED_VALUE =
            new String(StringCodec.decode("aHR0cHM6Ly95aW50b25nLmNvbS5jbi9zZWN1cmVfc2VydmVyLw=="));

}
