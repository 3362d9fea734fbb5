/*
 * Keeps every recorded tracking point in one shared static JSON array, with all access
 * synchronized on the class, so toJsonString can serialize the batch and clear can reset it. When
 * the stored mode is 2 and a config exists, each new point is also queued for upload at once on
 * the reporter's executor.
 */
package com.megvii.meglive_sdk.util;

import com.megvii.meglive_sdk.bean.BuriedPointConfig;
import com.megvii.meglive_sdk.manager.SdkManager;
import com.megvii.meglive_sdk.thread.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 埋点数据
 */
public final class BuriedPointCache {

    private static JSONArray points;

    /**
     * 添加一个埋点
     */
    public static synchronized void addPoint(JSONObject point) {
        // The array is created on the first point; clear replaces it with a new empty one.
        if (points == null) {
            points = new JSONArray();
        }
        points.put(point);
        int buriedPointOption = SettingUtil.getBuriedPointMode(SdkManager.getInstance().context);
        BuriedPointConfig strategy = SettingUtil.getBuriedPointConfig(SdkManager.getInstance().context);
        // 埋点模式为 2 且存在配置时立即上报
        if (buriedPointOption == 2 && strategy != null) {
            LogUtil.log("buriedPoint: log", point.toString());
            String log = point.toString();
            String url = strategy.url;
            String key = strategy.key;
            // The reporter executor is created on the first immediate upload and reused for later
            // points.
            if (BuriedPointReporter.executor == null) {
                BuriedPointReporter.executor = new TaskExecutor(3, 3);
            }
            BuriedPointReporter.executor.execute(new BuriedPointReporter.UploadTask(strategy, url, log, key));
        }
    }

    /**
     * 转换成json
     */
    public static synchronized String toJsonString() {
        LogUtil.log("dataPoint", points.toString());
        return points.toString();
    }

    /**
     * 清空数据
     */
    public static synchronized void clear() {
        points = new JSONArray();
    }
}
