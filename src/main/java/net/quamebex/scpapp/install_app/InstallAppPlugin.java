/*
 * Serves a Flutter channel for app updates: installing a downloaded APK, opening this app's page
 * in a store app, and reporting whether several store apps are present. The engine binding
 * supplies the channel and the application context used for package queries. The activity binding
 * supplies the Activity that starts the installer and market intents, so install and
 * goMarketInstall need an attached activity. The plugin adds itself as an activity result listener
 * on each attach and removes itself on each detach, though onActivityResult declines every result.
 */
package net.quamebex.scpapp.install_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.util.List;

public class InstallAppPlugin implements FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener, MethodChannel.MethodCallHandler {
    private static final String TAG = "InstallAppPlugin";
    /**
     * Must match the Dart side exactly, as must each method name compared in onMethodCall.
     */
    private static final String CHANNEL_NAME = "net.quamebex.scpapp/version";
    private static final String METHOD_INSTALL = "install";

    private MethodChannel channel;
    private Context applicationContext;
    private ActivityPluginBinding activityPluginBinding;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
        applicationContext = binding.getApplicationContext();

    }


    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        applicationContext = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        this.activityPluginBinding = activityPluginBinding;
        activityPluginBinding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Configuration changes reuse the full detach and attach paths, so the result listener is
        // removed from the old binding and added to the new one exactly once each.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
        onAttachedToActivity(activityPluginBinding);
    }

    @Override
    public void onDetachedFromActivity() {
        // The listener must be removed while the binding is still held; clearing the field first
        // would leave nothing to remove it from.
        activityPluginBinding.removeActivityResultListener(this);
        activityPluginBinding = null;
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (METHOD_INSTALL.equals(call.method)) {
            // 安装 APK
            String filePath = call.argument("path");
            installApk(filePath);
            result.success(null);
        } else if ("goMarketInstall".equals(call.method)) {
            Activity activity = activityPluginBinding.getActivity();
            //跳转到应用市场
            boolean isGoToMarket = true;
            Uri uri = Uri.parse("market://details?id=" + applicationContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity returns null when no installed app handles market: links for this
            // package; the branch then reports false instead of calling startActivity, which would
            // throw ActivityNotFoundException.
            if (goToMarket.resolveActivity(applicationContext.getPackageManager()) != null)
                activity.startActivity(goToMarket);
            else {
                isGoToMarket = false;
            }
            result.success(isGoToMarket);
        } else if ("isHWAppGalleryInstalled".equals(call.method)) {
            // 判断华为应用市场是否安装
            PackageManager packageManager = applicationContext.getPackageManager();
            // This store is detected by querying services for an intent action rather than by
            // package name; any match at all counts as installed.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(
                    new Intent("com.huawei.appmarket.action.AppIntentService"), PackageManager.MATCH_DEFAULT_ONLY);
            boolean isHuaWeiInstalled;
            if (resolveInfos.size() > 0) {
                isHuaWeiInstalled = true;
            } else {
                isHuaWeiInstalled = false;
            }
            result.success(isHuaWeiInstalled);
        } else if ("isXiaoMiAppGalleryInstalled".equals(call.method)) {
            // 小米
            boolean isXiaoMiInstalled = isAppInstalled(applicationContext, "com.xiaomi.market");
            result.success(isXiaoMiInstalled);
        } else if ("isVivoAppGalleryInstalled".equals(call.method)) {
            // vivo
            boolean isVivoInstalled = isAppInstalled(applicationContext, "com.bbk.appstore");
            result.success(isVivoInstalled);
        } else if ("isOPPOAppGalleryInstalled".equals(call.method)) {
            // oppo
            boolean isOPPOInstalled = isAppInstalled(applicationContext, "com.oppo.market");
            result.success(isOPPOInstalled);
        } else {
            result.notImplemented();
        }
    }


    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException; the GET_ACTIVITIES flag only widens the returned info, which is
     * discarded.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer for the file at filePath in a new task. FileProvider7 attaches
     * the file and the APK MIME type to the intent; a null filePath fails at new File with
     * NullPointerException.
     */
    private void installApk(String filePath) {
        // 通过 Intent 启动安装 APK 的 Activity
        Activity activity = activityPluginBinding.getActivity();
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProvider7.setIntentDataAndType(activity, install, "application/vnd.android.package-archive", new File(filePath), false);
        activity.startActivity(install);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves every activity result for other listeners.
        return false;
    }

}
