package com.jalsavio.liboa.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers of the OA screens. Nested objects and arrays stay JSON objects, so their
 * toString() is JSON text again and can be parsed once more.
 */
public class JsonUtil {

    public static Map<String, Object> getMapForJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new HashMap<>();
        }
        return JSON.parseObject(json);
    }

    /**
     * The elements are the array's items as parsed (JSON objects, strings, numbers).
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getlistForJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        return (List<T>) (List<?>) JSON.parseArray(json);
    }

    public static <T> ArrayList<T> listFromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(JSON.parseArray(json, clazz));
    }

    /**
     * The value of key in the JSON object as text ("" when it is missing).
     */
    public static String toString(String json, String key) {
        Object value = getMapForJson(json).get(key);
        return value == null ? "" : value.toString();
    }
}
