package com.talvaro.insight.comlibs.utils.ezgson;

import com.netease.ai.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for the vendor util library's EzJson (com.talvaro.insight.comlibs, not served): JSON
 * to and from objects through the relocated Gson; bad JSON gives null.
 */
public final class EzJson {
    private static final Gson GSON = new Gson();

    private EzJson() {
    }

    public static String serialize(Object o) {
        return o == null ? null : GSON.toJson(o);
    }

    public static <T> T deserialization(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T deserialization(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
