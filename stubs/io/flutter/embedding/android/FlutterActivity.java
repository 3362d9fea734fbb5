// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
// An Activity that makes an engine (no native engine, no Dart), lets configureFlutterEngine
// register the plugins (by default the generated registrant, io.flutter.plugins.GeneratedPluginRegistrant),
// attaches them to itself, and hands its activity results, permission results and new intents to
// the plugins' listeners. Dart's "SystemChrome.setApplicationSwitcherDescription" on channel
// "flutter/platform" reaches setTaskDescription, as with the real embedding.
package io.flutter.embedding.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.reflect.InvocationTargetException;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.plugin.common.MethodChannel;

public class FlutterActivity extends Activity implements LifecycleOwner {
    private static final String TAG = "FlutterActivity";
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this, getFlutterShellArgs().toArray());
        flutterEngine.getActivityControlSurface().attachToActivity(this, lifecycle);
        configureFlutterEngine(flutterEngine);
        FlutterView flutterView = new FlutterView(this);
        flutterEngine.getPlatformViewsController().attachToView(flutterView);
        new MethodChannel(flutterEngine.getDartExecutor(), "flutter/platform").setMethodCallHandler((call, result) -> {
            if ("SystemChrome.setApplicationSwitcherDescription".equals(call.method)) {
                String label = call.argument("label");
                Integer color = call.argument("primaryColor");
                setTaskDescription(new ActivityManager.TaskDescription(label, null, color == null ? 0 : color));
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
        setContentView(flutterView);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    /** Registers the plugins of the generated registrant when the app has one. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, flutterEngine);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            Log.w(TAG, "No GeneratedPluginRegistrant: plugins must be added by hand");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "GeneratedPluginRegistrant failed", e.getCause());
        }
    }

    public FlutterShellArgs getFlutterShellArgs() {
        return new FlutterShellArgs(new String[0]);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        flutterEngine.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        flutterEngine.getActivityControlSurface().onNewIntent(intent);
    }
}
