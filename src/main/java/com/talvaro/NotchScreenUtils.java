/*
 * Detects whether the screen has a notch and how tall it is, and stores the answer in two static
 * fields that detectNotch rewrites and hasNotchScreen reads. Below Android P it branches on the
 * ROM type reported by RomUtils and uses vendor reflection, system properties, settings or package
 * features. From P onward it uses the platform DisplayCutout of the view's root insets. Each call
 * returns a fresh NotchInfo built from the static values. Branches that skip a field leave the
 * value from an earlier call in place.
 */
package com.talvaro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 刘海头适配
 */

public class NotchScreenUtils {

    /**
     * Used only as the tag for Logger.debug output.
     */
    private static final String TAG = "j0";

    /**
     * 小米刘海屏判断.
     */
    private static final String MIUI_NOTCH = "ro.miui.notch";
    /**
     * 华为刘海屏支持标志
     */
    private final static int HW_NOTCH_SUPPORT_FLAG = 0x00010000;

    /**
     * 状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Shared by every call to detectNotch and hasNotchScreen. A branch that does not assign this
     * field keeps the height from an earlier detection.
     */
    private static int notchHeight = 0;

    private static boolean hasNotch = false;

    /**
     * 刘海屏全面屏设置
     */
    public static int getRomNotchSetting(Context context, String rom_type) {
        // Returns 0 for any other rom_type and when the setting is absent. The detectNotch path
        // treats 1 as hiding the notch.
        int notch = 0;
        if ("sys_miui".equals(rom_type)) {
            notch = Settings.Global.getInt(context.getContentResolver(), "force_black", 0);
        } else if ("sys_emui".equals(rom_type)) {
            notch = Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0);
        }
        return notch;
    }

    public static NotchInfo detectNotch(View view) {
        // Before P, the ROM type is fetched again for each comparison. A type matching no branch
        // leaves both static fields unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if ("sys_emui".equals(RomUtils.getRomType())) {
                //华为刘海屏
                try {
                    ClassLoader cl = view.getContext().getClassLoader();
                    Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                    // The static methods are invoked by reflection with the class object as the
                    // receiver. Any failure is printed and leaves the earlier values in place.
                    hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
                    Method method = HwNotchSizeUtil.getMethod("getNotchSize");
                    int[] notchSizes = (int[]) method.invoke(HwNotchSizeUtil);
                    // Element 1 of the returned size array is taken as the height.
                    notchHeight = notchSizes[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("sys_miui".equals(RomUtils.getRomType())) {
                // The property value "1" marks a notch, but the force_black setting equal to 1
                // clears it again. So property "1" with setting 0 gives a notch, and property "1"
                // with setting 1 gives none.
                String notch = RomUtils.getSystemProperty(MIUI_NOTCH, "0");
                if ("1".equals(notch)) {
                    hasNotch = true;
                }
                int force_black = getRomNotchSetting(view.getContext(), "sys_miui");
                if (force_black == 1) {
                    hasNotch = false;
                }
                if (hasNotch) {
                    int resourceId = view.getResources().getIdentifier("notch_height", "dimen", "android");
                    if (resourceId > 0) {
                        notchHeight = view.getResources().getDimensionPixelSize(resourceId);
                    }
                    // Falls back to the fixed value 89 when the system dimen is missing or
                    // resolves to 0.
                    if (notchHeight == 0) {
                        notchHeight = 89;
                    }
                } else {
                    notchHeight = 0;
                }
            } else if ("sys_oppo".equals(RomUtils.getRomType())) {

                // Presence of the package feature alone decides the notch. The height is then the
                // fixed value 80. When the feature is absent, notchHeight is not reset.
                hasNotch = view.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

                if (hasNotch) {
                    notchHeight = 80;
                }
            } else if ("sys_vivo".equals(RomUtils.getRomType())) {
                //vivo刘海屏
                try {
                    ClassLoader cl = view.getContext().getClassLoader();
                    Class FtFeature = cl.loadClass("android.util.FtFeature");

                    Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                    int VIVO_NOTCH = 0x00000020;//是否有刘海
                    hasNotch = (boolean) get.invoke(FtFeature, VIVO_NOTCH);

                    if (hasNotch) {
                        // In this branch the status bar height is reused as the notch height.
                        notchHeight = getStatusBarHeight(view.getContext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // getRootWindowInsets returns null when the view is not attached, and then nothing is
            // updated. Call this after the view is attached to get a current result.
            WindowInsets windowInsets = view.getRootWindowInsets();
            if (null != windowInsets) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (null != displayCutout) {
                    List<Rect> rectList = displayCutout.getBoundingRects();
                    if (null != rectList && rectList.size() > 0) {
                        hasNotch = true;
                        for (Rect rect : rectList) {
                            Logger.debug(TAG, "刘海屏区域：" + rect);
                        }

                        // Only the first cutout rectangle counts. In landscape (rotation 90 or
                        // 270) its width is used, otherwise its height, so a 100x80 rectangle
                        // gives 100 in landscape and 80 in portrait.
                        int rotation = DensityUtils.getRotation(view.getContext());
                        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                            notchHeight = rectList.get(0).width();
                        } else {
                            notchHeight = rectList.get(0).height();
                        }
                    }
                } else {
                    hasNotch = false;
                    notchHeight = 0;
                }
            }
        }

        Logger.debug(TAG, "isNotchScreen:" + hasNotch + "刘海屏高：" + notchHeight);
        // The returned NotchInfo is a snapshot of the static values at this moment.
        return new NotchInfo(hasNotch, notchHeight);
    }

    public static void init() {
    }

    /**
     * 华为刘海屏：为窗口添加刘海屏支持标志
     */
    static void addNotchSupportFlag(Window window) {
        // Wraps the window's current LayoutParams in a reflected helper and adds
        // HW_NOTCH_SUPPORT_FLAG through it. On devices without that class the exception is printed
        // and nothing else happens.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        try {
            Class<?> classObj = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> conObj = classObj.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = conObj.newInstance(layoutParams);
            Method method = classObj.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, HW_NOTCH_SUPPORT_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 从AndroidManifest.xml获取metadata定义的值
     */
    private static String getMetaDataString(Context context, String name) {
        // Returns null when the package lookup fails or the manifest declares no meta-data, since
        // the resulting exception is caught here.
        String value = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean hasNotchScreen() {
        // Returns the flag from the most recent detectNotch call, or false if detectNotch has
        // never run.
        return hasNotch;
    }

    /**
     * 刘海屏相关信息
     */
    public static class NotchInfo {
        int notchHeight;
        boolean hasNotch = false;

        public NotchInfo(boolean hasNotch, int notchHeight) {
            this.hasNotch = hasNotch;
            this.notchHeight = notchHeight;
        }

        public int getNotchHeight() {
            return notchHeight;
        }

        public boolean isNotch() {
            return hasNotch;
        }
    }
}
