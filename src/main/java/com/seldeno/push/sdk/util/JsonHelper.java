/*
 * Turns JSON into the type a TypeToken carries, reading only @Expose fields; each call builds a
 * new Gson.
 */
package com.seldeno.push.sdk.util;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class JsonHelper {

    public static <T> T getResult(String content, TypeToken<T> token) {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create().fromJson(content, token.getType());
    }
}
