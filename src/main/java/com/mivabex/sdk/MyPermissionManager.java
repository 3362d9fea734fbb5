/*
 * A single shared instance checks runtime permissions, asks the system for the missing ones under
 * one fixed request code, and then handles the grant results. If every permission is granted it
 * calls the stored callback. Otherwise it shows a dialog that points the user to the app's
 * permission settings.
 */
package com.mivabex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MyPermissionManager {

    public interface PermissionCallback {
        void onGranted();
    }

    //权限申请的requestCode
    private final int requestCode = 10;
    /**
     * Created eagerly. It holds one callback, so the most recent setter wins.
     */
    private static MyPermissionManager sInstance = new MyPermissionManager();
    private PermissionCallback callback;

    public static MyPermissionManager instance() {
        return sInstance;
    }

    /**
     * Returns true for an empty array, because no permission fails the check.
     */
    public boolean checkPermissionAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测权限
     *
     * @return //返回 true 授权成功  可以下一步操作
     */

    public boolean requestPermission(Activity ctx, String[] permissions) {
        // When everything is already granted the method returns true right away and never calls
        // the callback.
        if (instance().checkPermissionAllGranted(ctx, permissions)) {
            return true;
        }
        // The grant outcome arrives later and is processed only by requestResult with this same
        // request code.
        ActivityCompat.requestPermissions(ctx, permissions, requestCode);
        return false;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /***
     * 用户授权回调
     ***/
    public void requestResult(Context ctx, int _requestCode, int[] permissions, String msg) {

        if (_requestCode == requestCode) {
            if (permissions.length == 0) {
                return;
            }
            boolean isAllGranted = true;
            //遍历是否申请都同意授权了
            for (int _grand : permissions) {
                // One denial is enough to skip the callback and show the settings dialog.
                if (_grand != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            } else {
                //用户不授权只能手动打开，否则无法使用
                showSettingsDialog(ctx, msg); //弹框提示用户手动打开
                return;
            }
        }
    }


    /* --------------------------------------------private function -------------------------------------------- */

    /***
     * 弹框提示用户手动打开权限
     ***/
    private void showSettingsDialog(final Context ctx, final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("此功能需要访问 " + msg + "，请到 “应用信息 -> 权限” 中授予！");
        // AddLineCallback receives this manager and the context for the "手动授权" button. The
        // negative button only closes the dialog.
        builder.setPositiveButton("手动授权", new AddLineCallback(this, ctx));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    public boolean requestPermission(Activity ctx, String[] permissions, PermissionCallback _callback) {
        // The callback is stored before delegating, so it is in place when requestResult runs
        // later.
        this.callback = _callback;
        return requestPermission(ctx, permissions);
    }


}
