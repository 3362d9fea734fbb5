/*
 * Base activity that fixes the setup order for every screen and handles runtime permissions.
 * onCreate registers with ActivityUtils, styles the status bar and inflates getLayoutId. It then
 * runs the findViewById hook, binds ButterKnife fields and calls initData and initView; onDestroy
 * unbinds and unregisters. getPermissions stores a success and a failure callback, then either
 * runs success at once or asks EasyPermissions. That answer arrives through the three permission
 * callbacks.
 */
package net.quamebex.android.mztapp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Arrays;
import java.util.List;

import mzt.com.elvishew.xlog.XLog;

import net.quamebex.android.mztapp.utils.ActivityUtils;
import net.quamebex.android.mztapp.myinterface.OnMZTPermissionListener;
import net.quamebex.android.mztapp.utils.ImmersionUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class MZTBaseConfigActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final int PERMISSION_REQUEST = 0x01;
    private Unbinder mBinder;
    private OnMZTPermissionListener successListener;
    private OnMZTPermissionListener failureListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        // Any exception during setup is only logged, so the activity stays open with whatever was
        // set up before the failure.
        try {
            initStatusBar();
            setContentView(getLayoutId());
            findViewById();
            // Binding comes after findViewById, so code in that hook cannot use ButterKnife fields
            // yet; initData and initView can.
            mBinder = ButterKnife.bind(this);
            initData();
            initView();
        } catch (Exception e) {
            XLog.e(e.toString());
        }
    }

    protected abstract int getLayoutId();

    protected void findViewById() {

    }

    @Override
    protected void onDestroy() {
        if (mBinder != null) mBinder.unbind();
        ActivityUtils.removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initData();

    protected abstract void initView();

    /**
     * A null-safe overload used for titles; it does not replace Activity.getString(int).
     */
    public String getString(String value) {
        return value == null ? "" : value;
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        ImmersionUtils.initImmersionForNative(this);
    }

    /**
     * The callbacks are one-shot: each is cleared after it runs, and a new call replaces any that
     * are still pending.
     */
    public void getPermissions(String[] permissions, OnMZTPermissionListener successListener,
                               OnMZTPermissionListener failureListener) {
        this.successListener = successListener;
        this.failureListener = failureListener;
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "应用需要获取相关权限", PERMISSION_REQUEST, permissions);
        } else {
            if (this.successListener != null) {
                this.successListener.callback();
                this.successListener = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // If any permission is refused, the denial path runs with the full requested list and
            // EasyPermissions is skipped. Only when all are granted does EasyPermissions dispatch,
            // and it then reports them as granted.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    onPermissionsDenied(requestCode, Arrays.asList(permissions));
                    return;
                }
            }
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST) {
            if (this.successListener != null) {
                this.successListener.callback();
                this.successListener = null;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST) {
            if (this.failureListener != null) {
                this.failureListener.callback();
                this.failureListener = null;
            } else {
                ToastUtils.showBad(this, "权限申请失败");
            }
        }
    }
}
