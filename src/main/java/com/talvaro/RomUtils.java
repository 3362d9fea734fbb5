/*
 * Identifies the vendor ROM by reading Android system properties through reflection on
 * android.os.SystemProperties. It detects HarmonyOS through a reflected BuildEx call. getRomType
 * checks MIUI, EMUI, OPPO and vivo properties in that order, then looks for "flyme" in the display
 * id, and caches the answer in a static field. getDisplayVersion caches Build.DISPLAY on HarmonyOS
 * and an empty string otherwise, so both values are computed once per process.
 */
package com.talvaro;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class RomUtils {

    /**
     * 小米
     */
    public static final String ROM_MIUI = "sys_miui";
    /**
     * vivo
     */
    public static final String ROM_VIVO = "sys_vivo";
    /**
     * 华为
     */
    public static final String ROM_EMUI = "sys_emui";
    /**
     * 魅族
     */
    public static final String ROM_FLYME = "sys_flyme";
    /**
     * oppo
     */
    public static final String ROM_OPPO = "sys_oppo";
    /**
     * 其它
     */
    public static final String ROM_OTHER = "sys_other";

    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";

    private static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";

    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";

    private static final String PROP_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";

    private static final String PROP_OPPO_ROM = "ro.build.version.opporom";

    private static final String PROP_VIVO_OS_VERSION = "ro.vivo.os.version";

    private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";

    /**
     * null means not yet computed; after the first getRomType call it always holds one of the ROM_
     * constants.
     */
    private static String romType;

    private static String displayVersion;


    private static String getDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * 反射调用getprop方法获取对应属性值
     **/
    public static String getSystemProperty(String key, String defaultValue) {
        // Any reflection failure, such as a missing class or method, prints the stack trace and
        // returns defaultValue.
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    public static String getRomType() {
        if (romType != null) {
            return romType;
        }
        // The first match wins, so a device that sets both a MIUI and an EMUI property is reported
        // as sys_miui. A null default makes an absent property count as empty. Only the flyme
        // check lower-cases, using the default locale.
        romType = !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_CODE, null))
                || !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_NAME, null))
                || !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_STORAGE, null))
                ? ROM_MIUI
                : !TextUtils.isEmpty(getSystemProperty(PROP_EMUI_API_LEVEL, null))
                || !TextUtils.isEmpty(getSystemProperty(PROP_EMUI_VERSION, null))
                || !TextUtils.isEmpty(getSystemProperty(PROP_HW_SYSTEM_VERSION, null))
                ? ROM_EMUI
                : !TextUtils.isEmpty(getSystemProperty(PROP_OPPO_ROM, null))
                ? ROM_OPPO
                : !TextUtils.isEmpty(getSystemProperty(PROP_VIVO_OS_VERSION, null))
                ? ROM_VIVO
                : getDisplayId().toLowerCase(Locale.getDefault()).contains("flyme") ? ROM_FLYME : ROM_OTHER;

        return romType;
    }

    /**
     * 鸿蒙系统标识
     */
    public static boolean isHarmonyOs() {
        try {
            // Any Throwable, including a missing class or method, yields false, so devices without
            // that class report false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // The comparison ignores case, and a null brand gives false.
            return "harmony".equalsIgnoreCase((String) osBrand);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 获取ROM版本标识,目前仅支持鸿蒙系统
     */
    public static String getDisplayVersion() {
        if (displayVersion != null) {
            return displayVersion;
        }
        // Set to empty before the check, so on other systems later calls return the cached empty
        // string without checking again.
        displayVersion = "";
        if (isHarmonyOs()) {
            displayVersion = Build.DISPLAY;
        }
        return displayVersion;
    }
}
