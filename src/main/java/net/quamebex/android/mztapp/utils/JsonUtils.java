/*
 * Converts between JSON text, objects, lists and maps with three libraries. Gson, with a Timestamp
 * adapter, serves jsonFromObject, objectFromJson and listFromJson; fastjson serves toJson,
 * toObject and toList; and org.json serves key lookups, map conversion and merging. Most methods
 * catch parse errors, log them under TAG and return a default ("", 0, false, an empty collection,
 * null or the old input) instead of throwing.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理数据的工具类
 *
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";

    /**
     * 将对象转换为json字符串
     *
     * @param obj
     * @return
     */
    public static String jsonFromObject(Object obj) {
        // A new Gson is built on every call so that Timestamp fields are written through
        // TimestampAdapter, as strings of epoch milliseconds.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Timestamp.class, new TimestampAdapter())
                .create();
        return gson.toJson(obj);
    }

    /**
     * 将json字符串转换为对象
     *
     * @param <T>
     * @param json
     * @param clazz
     * @return
     */
    public static <T> T objectFromJson(String json, Class<T> clazz) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Timestamp.class, new TimestampAdapter())
                .create();
        // Nothing is caught here, so malformed JSON makes Gson throw to the caller.
        return gson.fromJson(json, clazz);
    }

    /**
     * JSONArray转list
     *
     * @param <T>
     * @param json
     * @param clazz
     * @return List
     */
    public static <T> List<T> listFromJson(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (TextUtils.isEmpty(json))
            return list;
        try {
            // Each element is turned back into text with getString and parsed separately by
            // objectFromJson. Elements that Gson maps to null are skipped. A JSONException stops
            // the loop and returns the items gathered so far.
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    T one = objectFromJson(jsonArray.getString(i), clazz);
                    if (null != one)
                        list.add(one);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return list;
    }

    /**
     * JSONObject转HashMap
     *
     * @param json
     * @return HashMap
     */
    public static HashMap<String, String> toHashMap(String json) {
        HashMap<String, String> data = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                // The empty-string concatenation turns every value into text: numbers and booleans
                // become their literals, and nested objects or arrays become their JSON text.
                // Malformed input leaves the map empty.
                String value = "" + jsonObject.get(key);
                data.put(key, value);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return data;
    }

    /**
     * 读取指定的json配置文件
     *
     * @param context 实际就是Activity
     * @param FileName 配置文件名称，必须位于assets资源文件夹下
     */
    public static String getJsonFromFile(Context context, String FileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        // try-with-resources closes the asset stream. Lines are joined without newlines, so the
        // result suits JSON but not line-based text.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(FileName)))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            Log.e(TAG, e.toString());
            // On a read failure, partly read text is discarded so that callers get "" rather than
            // a truncated file.
            sb.delete(0, sb.length());
        }
        return sb.toString().trim();
    }

    /**
     * 转换
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> TreeMap<String, List<T>> jsonToTreeMap(String json, Class<T> clazz){
        TreeMap<String, List<T>> treeMap = new TreeMap<>();
        // Empty input returns null, not an empty map, unlike listFromJson.
        if (TextUtils.isEmpty(json))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator <String> it = jsonObject.keys();
            while (it.hasNext()){
                String key = it.next();
                // toString re-parses the whole json for each key, and the value text is then
                // parsed as an array. A value that is not an array logs inside listFromJson and
                // maps to an empty list. TreeMap keeps the keys sorted.
                List<T> list = listFromJson(toString(json,key),clazz);
                treeMap.put(key,list);
            }
            return treeMap;
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }


    /**
     * 获取String
     *
     * @param json
     * @param key
     * @return String
     */
    public static String toString(String json, String key) {
        // getString also turns numbers and booleans into text. A missing key or malformed json
        // leaves "".
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return value;
    }


    /**
     * 获取int
     *
     * @param json
     * @param key
     * @return int
     */
    public static int toInt(String json, String key) {
        int value = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getInt(key);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return value;
    }

    /**
     * 获取long
     *
     * @param json
     * @param key
     * @return long
     */
    public static long toLong(String json, String key) {
        long value = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getLong(key);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return value;
    }

    /**
     * 获取double
     *
     * @param json
     * @param key
     * @return double
     */
    public static double toDouble(String json, String key) {
        double value = 0.0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getDouble(key);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return value;
    }

    /**
     * 获取boolean
     *
     * @param json
     * @param key
     * @return boolean
     */
    public static boolean toBoolean(String json, String key) {
        boolean value = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return value;
    }


    /**
     * 将对象转换为json字符串
     *
     * @param object
     * @return string
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 将json字符串转换为对象
     *
     * @param <T>
     * @param jsonStr 需要被转换的Json字符串
     * @param t       相应的类
     * @return T, 转换失败时返回为null
     */
    public static <T> T toObject(String jsonStr, Class t) {
        // Empty input, or any exception thrown by fastjson, yields null. The cast is unchecked, so
        // a wrong T surfaces only where the result is used.
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            return (T) JSON.parseObject(jsonStr, t);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * JSONArray转list
     *
     * @param <T>
     * @param json
     * @param clazz
     * @return List, 转换失败返回为空list
     */
    public static <T> List<T> toList(String json, Class clazz) {
        List<T> list = new ArrayList<T>();
        if (TextUtils.isEmpty(json))
            return list;
        try {
            // The return inside finally means every exception is swallowed. Because parseArray
            // finishes before addAll, a failure leaves the list empty rather than partly filled.
            list.addAll(JSON.parseArray(json, clazz));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            return list;
        }
    }

    /**
     * 类转map
     *
     * @param object
     * @return Map<String, String>
     */
    public static HashMap<String, String> objectToMap(Object object) {
        HashMap<String, String> map = new HashMap<String, String>();
        // getDeclaredFields covers only fields declared on the runtime class, static ones
        // included, and skips inherited fields. Keys are lower-cased, so "userName" becomes
        // "username", and two fields differing only in case overwrite each other. Null values are
        // left out.
        Field[] declaredFields = object.getClass().getDeclaredFields();
        int len = declaredFields.length;
        for (int i = 0; i < len; i++) {
            String key = declaredFields[i].getName().toLowerCase();
            try {
                //得到此属性的值
                boolean flag = declaredFields[i].isAccessible();
                declaredFields[i].setAccessible(true);//设置些属性是可以访问的
                Object value = declaredFields[i].get(object);//得到此属性的值
                if (value != null) {
                    //添加到maps集合中
                    map.put(key, value.toString());
                }
                // Restores the field's original accessibility flag after reading it.
                declaredFields[i].setAccessible(flag);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.toString());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.toString());
            }
        }
        return map;
    }

    /**
     * 合并json
     *
     * @param oldJson
     * @param newJson
     * @return Json
     */
    public static String mergeJson(String oldJson, String newJson) {
        // Returns null only when both inputs are empty. With one side empty, the other is returned
        // unchanged.
        if (TextUtils.isEmpty(oldJson) && TextUtils.isEmpty(newJson))
            return null;
        try {
            //如果没有旧版数据，直接返回新版本
            if (TextUtils.isEmpty(oldJson)) {
                return newJson;
            }
            //如果没有新版数据，直接返回旧版本
            if (TextUtils.isEmpty(newJson)) {
                return oldJson;
            }
            //如果都有数据，合并
            JSONObject old = new JSONObject(oldJson);
            JSONObject latest = new JSONObject(newJson);
            Iterator<String> it = latest.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = latest.get(key);
                // New keys override old ones. Only an old JSONObject value is merged recursively:
                // old {"a":{"x":1,"y":2}} with new {"a":{"y":3}} gives {"a":{"x":1,"y":3}}. Arrays
                // and scalars are replaced whole.
                if (old.has(key)) {
                    Object oldValue = old.get(key);
                    if (oldValue instanceof JSONObject) {
                        //若为对象，递归合并
                        old.put(key, new JSONObject(mergeJson(oldValue.toString(), value.toString())));
                    } else {
                        //直接更换旧版数据
                        old.put(key, value);
                    }
                } else {
                    //直接加入新版数据
                    old.put(key, value);
                }
            }
            return old.toString();
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            // Any parse failure returns the old JSON untouched, dropping the new data.
            return oldJson;
        }
    }

    /**Json时间戳解析*/
    public static class TimestampAdapter implements JsonSerializer<Timestamp>, JsonDeserializer<Timestamp> {
        /**
         * Gson adapter that stores Timestamp as epoch milliseconds.
         */
        @Override
        public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsLong accepts both the numeric form and the string form that serialize writes,
            // so "1000" reads back as Timestamp(1000). Anything non-numeric is logged and becomes
            // null.
            if (json == null) return null;
            try {
                return new Timestamp(json.getAsLong());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return null;
            }
        }

        @Override
        public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
            // The milliseconds are written as a JSON string, not a number, and a null timestamp is
            // written as "".
            String value = src != null ? String.valueOf(src.getTime()) : "";
            return new JsonPrimitive(value);
        }

    }
}
