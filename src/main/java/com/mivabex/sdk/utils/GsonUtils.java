/*
 * Converts between JSON text and objects through one shared Gson instance that every call reuses.
 */
package com.mivabex.sdk.utils;

import com.google.gson.Gson;

/** JSON to objects and back. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T toObj(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
