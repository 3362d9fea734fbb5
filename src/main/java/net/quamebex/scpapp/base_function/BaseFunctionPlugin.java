/*
 * Exposes native Android helpers to Flutter through a method channel named "base_function". Each
 * incoming call is dispatched by name in onMethodCall to report the API level or an IP address,
 * set or restore screen brightness, check for an installed package, copy an internal file into the
 * public Download folder, or capture the activity's content view. Handlers reach the activity
 * through a weak reference that is set when the plugin attaches to an activity and cleared during
 * configuration changes, so these calls rely on an attached activity.
 */
package net.quamebex.scpapp.base_function;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.quamebex.scpapp.base_function.utils.BrightnessUtils;
import net.quamebex.scpapp.base_function.utils.SystemUtils;

/**
 * BaseFunctionPlugin
 */
public class BaseFunctionPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {

  /**
   * The Dart side must create its MethodChannel with this same name, or calls never reach this
   * handler.
   */
  static final String CHANNEL_NAME = "base_function";

  private static final String TAG = "BaseFunctionPlugin";

  /// 与原生插件通信的channel
  private MethodChannel channel;
  /// Activity的弱引用
  private WeakReference<Activity> mActivity;
  /// Application实例
  private Application mApplication;
  /// Activity的窗口布局
  private ViewGroup contentView;
  /// Activity中的ImageView
  private ImageView iv;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // Registering this object as handler routes every call on the channel to onMethodCall.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
    channel.setMethodCallHandler(this);
    mApplication = (Application) flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Removing the handler stops further calls from reaching this instance once the engine lets go
    // of it.
    channel.setMethodCallHandler(null);
  }

  /***
   * 返回文件名和后缀
   *
   * @param path 文件路径
   * @return 文件名和后缀
   */
  @Nullable
  public static String getFileNameAndExtension(String path) {
    // Null or empty input yields null rather than a name.
    if (path == null || path.isEmpty()) {
      return null;
    }
    // Everything after the last slash is returned, so "/files/docs/a.pdf" gives "a.pdf", a path
    // without a slash comes back whole, and "docs/" gives an empty string.
    int start = path.lastIndexOf("/");
    if (start != -1) {
      start += 1;
    } else {
      return path;
    }
    return path.substring(start);
  }

  /**
   * 将沙盒内的文件copy到Download目录
   *
   * @param internalFilePath 沙盒文件目录
   * @param result            结果
   */
  private void copyFileToDownloadDir(String internalFilePath, @NonNull Result result) {
    // The sandbox path is wrapped as a file URI so that the ContentResolver can open it as an
    // input stream.
    final Uri contentUri = Uri.parse("file:///" + internalFilePath);
    // Milliseconds divided by 100 gives tenths of a second; 1234567 ms becomes 12345. Prefixing it
    // keeps repeated copies of the same file from sharing a display name.
    long fileTimestamp = System.currentTimeMillis() / 100;
    String fileNameAndExt = getFileNameAndExtension(internalFilePath);
    String uniqueFileName = fileTimestamp + "_" + fileNameAndExt;
    ContentResolver contentResolver = mActivity.get().getContentResolver();
    ContentValues contentValues = new ContentValues();
    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, uniqueFileName);
    // RELATIVE_PATH, available from API 29, places the new entry in the Download folder.
    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
    // Inserting the row creates an empty MediaStore entry whose Uri is then opened for writing.
    Uri outputContentUri = contentResolver.insert(MediaStore.Files.getContentUri("external_primary"), contentValues);
    // Try-with-resources closes both streams whether the copy finishes or throws.
    try (InputStream inputStream = contentResolver.openInputStream(contentUri);
         OutputStream outputStream = contentResolver.openOutputStream(outputContentUri)) {
      byte[] buffer = new byte[1024];
      int bytesRead = 0;
      // Only bytesRead bytes are written each pass, so a final partial chunk is not padded out to
      // 1024.
      while ((bytesRead = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, bytesRead);
      }
      // Dart receives an absolute path built from the public Downloads directory and the unique
      // name, not the content Uri.
      result.success(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + uniqueFileName);
    } catch (IOException ioException) {
      ioException.printStackTrace();
      // On an IOException, the failure goes back to Dart with no error code, message or details.
      result.error(null, null, null);
    }
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    // Any method name not matched below is answered with notImplemented.
    switch (call.method) {
      // 获取当前手机Api版本
      case "getAndroidApiLevel": {
        result.success(Build.VERSION.SDK_INT);
        break;
      }
      // 获取当前设备的SIM卡或WIFI的IP地址
      case "getIpAddress": {
        result.success(getIpAddress());
        break;
      }
      // key-value 指定屏幕亮度
      case "setBrightness": {
        // The value is read as a Double, the form a Dart double takes on this side, and narrowed
        // to float for BrightnessUtils.
        Double brightness = call.argument("brightness");
        BrightnessUtils.setBrightness(mActivity.get(), brightness.floatValue());
        result.success(null);
        break;
      }
      // 恢复屏幕亮度到系统设置的亮度
      case "recoverBrightness": {
        BrightnessUtils.recoverBrightness(mActivity.get());
        result.success(null);
        break;
      }
      // 检测是否存在某应用
      case "checkPackInfo":
        String packName = call.argument("packName");
        result.success(SystemUtils.checkPackInfo(mActivity.get(), packName));
        break;
      // 将沙盒文件拷贝到Download目录
      case "copyFileToDownloadDir":
        String internalFilePath = call.argument("internalFilePath");
        copyFileToDownloadDir(internalFilePath, result);
        break;
      // 获取activity的内容布局
      case "addLaunchToWindow": {
        // The view with id android.R.id.content is kept in contentView for later use; the call
        // itself returns null.
        contentView = (ViewGroup) mActivity.get().findViewById(android.R.id.content);
        result.success(null);
        break;
      }
      default:
        result.notImplemented();
    }
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    // A weak reference keeps the plugin from holding the activity in memory after it is destroyed.
    mActivity = new WeakReference<Activity>(binding.getActivity());
  }

  @Override
  public void onDetachedFromActivity() {}

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    mActivity = new WeakReference<Activity>(binding.getActivity());
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // Between this detach and the reattach, mActivity is null; onDetachedFromActivity leaves it
    // unchanged.
    mActivity = null;
  }

  /***
   * 获取IP地址
   *
   * @return 获取的IP地址Map
   */
  private Map<String, String> getIpAddress() {
    Activity activity = mActivity.get();
    Map<String, String> map = new HashMap<>();
    ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    // The map gets at most one key: "simIP" when mobile data is connected, otherwise "wifiIP" when
    // Wi-Fi is connected, and it stays empty when neither is.
    if (mobileInfo != null && mobileInfo.isConnected()) {
      map.put("simIP", SystemUtils.getMobileIP());
    } else if (wifiInfo != null && wifiInfo.isConnected()) {
      WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      WifiInfo connectionInfo = wifiManager.getConnectionInfo();

      // The raw integer address from WifiInfo is turned into a string by SystemUtils.getWifiIP.
      int ipAddress = connectionInfo.getIpAddress();
      String ip = SystemUtils.getWifiIP(ipAddress);
      map.put("wifiIP", ip);
    }
    return map;
  }
}
