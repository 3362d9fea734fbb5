package com.talvaro;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * The device facts the AR server is told (feature query), and the app's stable client id.
 */
public class DeviceInfo {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("brand")
    private String brand = Build.BRAND;
    @SerializedName("model")
    private String model = Build.MODEL;
    @SerializedName("hardware")
    private String hardware = Build.HARDWARE;
    @SerializedName("osVersion")
    private String osVersion = Build.VERSION.RELEASE;
    @SerializedName("sdkInt")
    private int sdkInt = Build.VERSION.SDK_INT;
    @SerializedName("screenWidth")
    private int screenWidth;
    @SerializedName("screenHeight")
    private int screenHeight;
    @SerializedName("dpi")
    private int dpi;

    public static DeviceInfo collect(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.deviceId = getClientId(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        info.dpi = metrics.densityDpi;
        return info;
    }

    /** A random id made once and kept in the SDK's settings. */
    public static String getClientId(Context context) {
        ArSdkConfig config = ArSdkConfig.getInstance();
        String id = config.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            config.setDeviceId(id);
        }
        return id;
    }

    @Override
    public String toString() {
        return "device " + deviceId + ": " + brand + " " + model + " (" + hardware + "), Android " + osVersion
                + ", " + screenWidth + "x" + screenHeight + "@" + dpi;
    }
}
