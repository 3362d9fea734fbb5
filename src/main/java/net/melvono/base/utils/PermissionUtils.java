/*
 * Static helpers for Android runtime permissions: boolean checks for whether the app holds a
 * permission or the device location service is on, ready-made permission arrays for camera,
 * storage, location, phone, call and audio requests, and a dialog that opens the app's system
 * settings page. Every permission check goes through hasPermission, which asks ActivityCompat for
 * the grant state. openPermissions needs no prior check and can be shown at any point.
 */
package net.melvono.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import net.melvono.base.dialog.ConfirmDialog;

/**
 * @description 权限
 */
public class PermissionUtils {

    /**
     * 弹框提示权限
     */
    public static void openPermissions(Context context, String msg) {
        // The OK button opens this app's details page in system settings, while Cancel is given no
        // action.
        new ConfirmDialog(context)
                .setTitle("提示")
                .setMessage(msg)
                .setOk("去开启", () -> {
                    Intent intent = new Intent();
                    // NEW_TASK lets startActivity work when context is an application or service
                    // context rather than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // ACTION_APPLICATION_DETAILS_SETTINGS uses this package URI to choose which
                    // app's settings page to show.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                })
                .setCancel("取消", null)
                .show();
    }

    /**
     * 手机系统定位服务是否打开
     */
    public static boolean hasSystemLocationPerm(Activity activity) {
        // LOCATION_MODE is 0 when location is off and nonzero for any enabled mode. A failed read
        // is treated as off, so this returns false instead of throwing.
        int value = 0;
        try {
            value = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            value = 0;
        }
        return value != 0;
    }

    public static boolean hasAppLocationPerm(Activity activity) {
        // True only when both fine and coarse location are granted. Holding just one of them
        // returns false.
        return PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasWritePerm(Context context) {
        return PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasReadPerm(Context context) {
        return PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED, PERMISSION_DENIED included, yields false.
        int checkPermission = ActivityCompat.checkSelfPermission(context, permission);
        return checkPermission == PackageManager.PERMISSION_GRANTED ? true : false;
    }


    public static String[] getCameraAndStoragePerms() {
        // Each getter builds a new array on every call, so a caller may change the returned array
        // without affecting later calls.
        return new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    public static String[] getStoragePerms() {
        return new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    public static String[] getCameraPerms() {
        return new String[] {
                Manifest.permission.CAMERA
        };
    }

    public static String[] getLocationPerms() {
        return new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
    }

    public static String[] getCallPerms() {
        return new String[] {
                Manifest.permission.CALL_PHONE
        };
    }

    public static String[] getPhoneStatePerms() {
        return new String[] {
                Manifest.permission.READ_PHONE_STATE
        };
    }

    public static String[] getVideoPerms() {
        // The same three permissions as getCameraAndStoragePerms, plus RECORD_AUDIO.
        return new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
    }

    public static String[] getAudioPerms() {
        return new String[] {
                Manifest.permission.RECORD_AUDIO
        };
    }

}
