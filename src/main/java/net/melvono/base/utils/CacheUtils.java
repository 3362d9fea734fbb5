/*
 * Provides one shared DataCache that reads and writes typed values in a private SharedPreferences
 * file named after the app's package. Every key, and every non-empty string value, passes through
 * Sm4CBCUtils.encrypt1 before it is stored. Reads pass the key through encrypt1 again to find the
 * same entry, and string values come back through decrypt1. DataCache methods use the static sp
 * that getInstance sets, so getInstance must run before any of them.
 */
package net.melvono.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Map;

/**
 * 本地缓存工具类
 */
public class CacheUtils {
    private volatile static DataCache dataCache;
    private volatile static SharedPreferences sp;

    // 双检锁保证单例安全
    public static DataCache getInstance(Context context) {
        // Checks both fields so that a state where only one is set gets rebuilt. With volatile,
        // the unlocked first check cannot see a partly built object.
        if (dataCache == null || sp == null) {
            synchronized (CacheUtils.class) {
                if (dataCache == null || sp == null) {
                    // Keeps the application context, so the preferences do not hold on to the
                    // caller's activity.
                    context = context.getApplicationContext();
                    sp = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
                    dataCache = new DataCache();
                }
            }
        }
        return dataCache;
    }

    public static class DataCache {
        private DataCache() {
        }

        public Map<String, ?> getAllMap() {
            // Returns keys and values exactly as stored, so keys and string values are still
            // encrypted.
            return sp.getAll();
        }

        public void putString(String key, String value) {
            SharedPreferences.Editor editor = sp.edit();
            // A null or empty value is stored as "" without encryption. commit writes to disk
            // before returning.
            editor.putString(Sm4CBCUtils.encrypt1(key), TextUtils.isEmpty(value) ? "" : Sm4CBCUtils.encrypt1(value));
            editor.commit();
        }

        public String getString(String key) {
            key = Sm4CBCUtils.encrypt1(key);
            String value = sp.getString(key, "");
            // A missing key and a stored empty value both come back as "", so callers cannot tell
            // them apart.
            if (TextUtils.isEmpty(value)) {
                return "";
            } else {
                return Sm4CBCUtils.decrypt1(value);
            }
        }

        public void putBoolean(String key, boolean value) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(Sm4CBCUtils.encrypt1(key), value);
            editor.commit();
        }

        public boolean getBoolean(String key) {
            // A missing key gives false here, and the numeric getters below give 0.
            return sp.getBoolean(Sm4CBCUtils.encrypt1(key), false);
        }

        public void putInt(String key, int value) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(Sm4CBCUtils.encrypt1(key), value);
            editor.commit();
        }

        public int getInt(String key) {
            return sp.getInt(Sm4CBCUtils.encrypt1(key), 0);
        }

        public void putFloat(String key, float value) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putFloat(Sm4CBCUtils.encrypt1(key), value);
            editor.commit();
        }

        public float getFloat(String key) {
            return sp.getFloat(Sm4CBCUtils.encrypt1(key), 0);
        }

        public void putLong(String key, long value) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(Sm4CBCUtils.encrypt1(key), value);
            editor.commit();
        }

        public long getLong(String key) {
            return sp.getLong(Sm4CBCUtils.encrypt1(key), 0);
        }
    }

    // 获取包名
    private static String getPackageName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context, 0);
        if (packageInfo != null) {
            return packageInfo.packageName;
        } else {
            // Fixed fallback name used when package info cannot be read, so the preferences file
            // name stays the same.
            return "net.quamebex.glznqzd";
        }
    }

    // 获取包信息 对象
    private static PackageInfo getPackageInfo(Context context, int flag) {

        PackageInfo packageInfo = null;

        try {
            PackageManager packageManager = context.getPackageManager();

            // Flag 0 asks for no optional fields, since only packageName is read.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    flag);
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到包信息时返回null
        }

        return packageInfo;
    }
}
