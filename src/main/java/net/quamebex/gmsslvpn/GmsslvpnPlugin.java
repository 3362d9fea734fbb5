/*
 * Exposes the VPN manager to Flutter over the gmsslvpn method channel. onAttachedToEngine installs
 * this object as the handler. onMethodCall answers getPlatformVersion, startVpn and stopVpn, and
 * returns notImplemented for anything else. startVpn also registers a callback that posts each
 * state string to the main looper and sends it back as onVpnStateChanged. The activity is held
 * through a weak reference set by the ActivityAware hooks and serves only as the context for
 * GmsslvpnManager.getInstance; detaching from the activity, for either reason, stops the VPN.
 */
package net.quamebex.gmsslvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;

/** GmsslvpnPlugin */
public class GmsslvpnPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, PluginRegistry.ActivityResultListener {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  /**
   * Set in onAttachedToActivity and cleared on either detach. startVpn and stopVpn dereference it,
   * so they need an attached activity.
   */
  private WeakReference<Activity> mActivity;
  private static	final	String	TAG	=	"GmsslvpnPlugin";
  /**
   * Hold the latest startVpn arguments; each call overwrites them.
   */
  private String vpnServerIp;
  private String tcpPort;
  private String loginUser;
  private String loginPwd;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "gmsslvpn");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    // Replies with a string such as "Android 13", built from the platform release value.
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
      return;
    }
    if (call.method.equals("startVpn")) {
      //从请求参数中获取数据
      vpnServerIp = call.argument("vpnServerIp");
      // call.argument returns null for a missing key, and that null is passed on to the manager
      // unchanged.
      tcpPort = call.argument("tcpPort");
      loginUser = call.argument("loginUser");
      loginPwd = call.argument("loginPwd");
      GmsslvpnManager mGmsslVpnManager;
      // The first call creates the singleton; later calls return it and ignore this context.
      mGmsslVpnManager = GmsslvpnManager.getInstance(mActivity.get());
      mGmsslVpnManager.startVpn(vpnServerIp,tcpPort,loginUser,loginPwd);
      //传递vpn状态信息给flutter端
      mGmsslVpnManager.setVpnPluginCallBack(new GmsslvpnManager.VpnPluginCallback() {
        @Override
        public void onVpnStateChanged(String stateString) {
          Log.d(TAG, "onVpnStateChanged: "+ stateString);

          //channel.invokeMethod 是在GCThread中执行   fluter只接受MainThread
          //从GCThread切换到MainThread中执行
          new Handler(Looper.getMainLooper()).post(new Runnable(){
            public void run() {
              // onDetachedFromEngine may clear the channel before this post runs; the check then
              // drops the message.
              if (channel != null){
              //传递vpn状态信息
              channel.invokeMethod("onVpnStateChanged",stateString);
                }
              }
          });
        }
      });
      // Replies at once; connection results arrive later through onVpnStateChanged.
      result.success(null);
      return;
    }
    // Because of this if/else, any method other than the three above gets notImplemented.
    if(call.method.equals("stopVpn")){
      //关闭vpn
      GmsslvpnManager mGmsslVpnManager;
      mGmsslVpnManager = GmsslvpnManager.getInstance(mActivity.get());
      mGmsslVpnManager.stopVpn();
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Removing the handler stops further calls, and the null channel makes pending state posts
    // skip the send.
    channel.setMethodCallHandler(null);
    channel = null;
  }



  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    mActivity = new WeakReference<>(binding.getActivity());
    binding.addActivityResultListener(this);
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Consumes no activity result; returning false leaves it to other listeners.
    return false;
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    //该Activity因配置更改而销毁
    if (mActivity != null){
      // A configuration change also stops the VPN, even though
      // onReattachedToActivityForConfigChanges follows and only stores the new activity.
      GmsslvpnManager mGmsslVpnManager;
      mGmsslVpnManager = GmsslvpnManager.getInstance(mActivity.get());
      mGmsslVpnManager.stopVpn();
    }
    mActivity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    // Stores the recreated activity again and registers the result listener on its new binding.
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    //Activity 销毁了，会调用stopVpn停止获取vpn状态
    if (mActivity != null){
      GmsslvpnManager mGmsslVpnManager;
      mGmsslVpnManager = GmsslvpnManager.getInstance(mActivity.get());
      mGmsslVpnManager.stopVpn();
    }
    mActivity = null;
  }
}
