/*
 * Answers a Flutter method channel with location data. Attaching to the engine registers this
 * object as the channel's handler and keeps the Application context, which each branch passes to
 * the GPSUtils or AMapUtils singletons. Three calls are handled: whether the location provider is
 * switched on, a location obtained through AMapUtils, and a location map built by GPSUtils. Any
 * other method name gets notImplemented. The Activity reference is kept from activity attach until
 * a configuration-change detach, but no handler reads it.
 */
package net.quamebex.scpapp.gps_location;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GpsLocationPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    private static final String TAG = "GpsLocationPlugin";

    /**
     * Must equal the channel name used on the Dart side; calls sent on any other name never reach
     * this handler.
     */
    static final String CHANNEL_NAME = "net.quamebex.scpapp/gps_location";

    private MethodChannel channel;

    private WeakReference<Activity> mActivity;
    private Application mApplication;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
        mApplication=(Application) binding.getApplicationContext();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "inspectionGPS":
                /**
                 * 检查定位开关是否打开 true 打开，false 关闭/
                 */
                boolean isLocationProviderEnabled = GPSUtils.getInstance(mApplication).isLocationProviderEnabled();
                result.success(isLocationProviderEnabled);
                break;
            case "getAMapLocation":
                // The Result is handed over, so the reply comes from inside getLocation and this
                // branch must not answer it again.
                AMapUtils.getInstance(mApplication).getLocation(result);
                break;
            case "getLocation":
                Map<String, Object> resultMap = GPSUtils.buildLocationResultMap(GPSUtils.getInstance(mApplication).getLocation());
                // The map may lack coordinates, so the log is guarded; the map is returned to Dart
                // whether or not they are present.
                if (resultMap.containsKey("latitude")) {
                    Log.d(TAG,"latitude="+resultMap.get("latitude")+",longitude="+resultMap.get("longitude"));
                }

                result.success(resultMap);
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Removing the handler stops channel messages from reaching this plugin after the engine
        // releases it.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        mActivity = new WeakReference<>(binding.getActivity());
    }


    @Override
    public void onDetachedFromActivityForConfigChanges() {
        mActivity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }


    @Override
    public void onDetachedFromActivity() {

    }


}
