/*
 * Holds one process-wide set of OA fields parsed from a JSON object. getInstance returns the
 * single instance, parseData overwrites every field from the parsed map, and other code reads the
 * public fields directly. Fields hold "" and the lists are empty until parseData runs. Each parse
 * replaces all values, so a key missing from a later JSON resets its field to "" instead of
 * keeping the earlier value. A null or blank json gives an empty map and so clears everything.
 */
package com.jalsavio.liboa.utils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The OA document handed over by Dart (the intent extra "json"), parsed once by the screen that
 * opens it and read by the screens and dialogs it opens.
 */
public class CoreDataUtils {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final CoreDataUtils instance = new CoreDataUtils();

    public String oaHostUrl = "";
    public String id = "";
    public String uniqueUsername = "";
    public String name = "";
    public String authorization = "";
    public String refresh_token = "";
    public String access_token = "";
    public String fileUrl = "";
    public String fileId = "";
    public String fileName = "";
    public String indocId = "";
    public String taskId = "";
    public String tacheKey = "";
    public String leader = "";
    public String jbmpExeId = "";
    public String uploadOssUrl = "";
    public String oaReceivePass = "";
    public String oaTakeBack = "";
    public String oaSendBack = "";
    public String oaGetBackNode = "";
    public String status = "";
    public String index = "";
    public String modelKey = "";
    public String orgId = "";
    public String accessory = "";
    public List<String> nodeKey = new ArrayList<>();
    public List<String> nodeName = new ArrayList<>();

    public static CoreDataUtils getInstance() {
        return instance;
    }

    public void parseData(String json) {
        Map<String, Object> map = JsonUtil.getMapForJson(json);
        oaHostUrl = text(map, "oaHostUrl");
        id = text(map, "id");
        // Falls back to "username" only when "uniqueUsername" is absent or null, so
        // {"username":"a"} gives "a".
        uniqueUsername = map.get("uniqueUsername") != null ? text(map, "uniqueUsername") : text(map, "username");
        name = text(map, "name");
        authorization = text(map, "authorization");
        refresh_token = text(map, "refresh_token");
        access_token = text(map, "access_token");
        fileUrl = text(map, "fileUrl");
        fileId = text(map, "fileId");
        fileName = text(map, "fileName");
        indocId = text(map, "indocId");
        taskId = text(map, "taskId");
        tacheKey = text(map, "tacheKey");
        leader = text(map, "leader");
        jbmpExeId = text(map, "jbmpExeId");
        uploadOssUrl = text(map, "uploadOssUrl");
        oaReceivePass = text(map, "oaReceivePass");
        oaTakeBack = text(map, "oaTakeBack");
        oaSendBack = text(map, "oaSendBack");
        oaGetBackNode = text(map, "oaGetBackNode");
        status = text(map, "status");
        index = text(map, "index");
        modelKey = text(map, "modelKey");
        orgId = text(map, "orgId");
        accessory = text(map, "accessory");
        // The two lists are parsed separately, and nothing checks that their lengths match.
        nodeKey = list(map.get("nodeKey"));
        nodeName = list(map.get("nodeName"));
    }

    private static String text(Map<String, Object> map, String key) {
        Object value = map.get(key);
        // Non-text values are turned into text, for example the number 12 becomes "12", and a
        // nested object becomes its JSON text.
        return value == null ? "" : value.toString();
    }

    /** A JSON array, or a comma-separated text. */
    private static List<String> list(Object value) {
        List<String> result = new ArrayList<>();
        if (value instanceof JSONArray) {
            for (Object item : (JSONArray) value) {
                // Each array item is turned into text on its own, and a null item becomes "null".
                result.add(String.valueOf(item));
            }
        } else if (value != null && !value.toString().isEmpty()) {
            // split drops trailing empty parts and does not trim, so "a,b," gives [a, b], "a,,b"
            // keeps an empty middle item, and "a, b" gives " b".
            for (String item : value.toString().split(",")) {
                result.add(item);
            }
        }
        return result;
    }
}
