/*
 * Reads values from JSON text and converts between JSON, objects, lists and maps. org.json handles
 * key lookups and map building, and fastjson handles object and list binding and serialization.
 * Each method that parses input catches errors, logs them through LogUtils.e and returns a
 * fallback instead of throwing. The fallback is a default value, an empty collection, an
 * empty-bodied object or the original string. mergeJson reuses the map-building loop and hands the
 * map to toJson.
 */
package net.melvono.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * JsonObject 取值
     */
    public static String toString(String json, String key) {
        String result_ = "";
        try {
            JSONObject object = new JSONObject(json);
            result_ = object.getString(key);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result_;
    }

    public static int toInt(String json, String key) {
        int result_ = 0;
        try {
            JSONObject object = new JSONObject(json);
            result_ = object.getInt(key);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result_;
    }

    public static long toLong(String json, String key) {
        long result_ = 0;
        try {
            JSONObject object = new JSONObject(json);
            result_ = object.getLong(key);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result_;
    }

    public static double toDouble(String json, String key) {
        double result_ = 0;
        try {
            JSONObject object = new JSONObject(json);
            result_ = object.getDouble(key);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result_;
    }

    public static boolean toBoolean(String json, String key) {
        boolean result_ = false;
        try {
            JSONObject object = new JSONObject(json);
            result_ = object.getBoolean(key);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result_;
    }


    // obj转json
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    // json转obj
    public static <T> T toObject(String json, Class<T> cls) {
        // 解析有错误
        T t = null;
        try {
            t = (T) JSON.parseObject(json, cls);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        // 处理t为空的情况
        if (t == null) {
            try {
                t = (T) JSON.parseObject("{}", cls);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
        return t;
    }

    // json转list
    public static <T> List<T> toList(String json, Class<T> cls) {
        // 解析有错误
        List<T> list = null;
        try {
            list = JSON.parseArray(json, (Class<T>) cls);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        // 处理list为空的情况
        if (list == null) {
            // Errors and null input both give an empty list, so callers can iterate without a null
            // check.
            list = new ArrayList<>();
        }
        return list;
    }

    // json转HashMap
    public static HashMap<String, String> toHashMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            Iterator<?> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = "" + keys.next();
                // Each value becomes text: numbers and booleans in printed form, nested objects
                // and arrays as their JSON text. If the input does not parse, the map stays empty.
                String value = "" + jsonObj.get(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return map;
    }

    // json转HashMap
    public static HashMap<String, Object> toHashMapObj(String json) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            Iterator<?> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = "" + keys.next();
                // Values keep their org.json types, so nested objects come back as JSONObject or
                // JSONArray rather than as maps.
                Object value = jsonObj.get(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return map;
    }

    // 合并json
    public static String mergeJson(String sourceJson, String newJson) {
        try {
            // An empty side returns the other side untouched, without parsing or checking it.
            if (TextUtils.isEmpty(sourceJson)) {
                return newJson;
            }
            if (TextUtils.isEmpty(newJson)) {
                return sourceJson;
            }
            HashMap<String, Object> map = new HashMap<>();
            JSONObject jsonObj = new JSONObject(sourceJson);
            Iterator<?> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = "" + keys.next();
                Object value = jsonObj.get(key);
                map.put(key, value);
            }
            JSONObject merge = new JSONObject(newJson);
            Iterator<?> mergeKeys = merge.keys();
            while (mergeKeys.hasNext()) {
                String key = (String) mergeKeys.next();
                Object value = merge.get(key);
                map.put(key, value);
            }
            return toJson(map);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return sourceJson;
    }

    // 检查json
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String str = text.trim();
        // Only matching outer brackets are checked, not syntax, so "{abc}" passes, and " [1] "
        // passes after trimming.
        return (str.startsWith("{") && str.endsWith("}")) || (str.startsWith("[") && str.endsWith("]"));
    }

}
