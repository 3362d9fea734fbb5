// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
// The Flutter host activity (the FragmentActivity kind, which MainActivity is): makes the engine
// (no native engine, no Dart), attaches it to itself, lets configureFlutterEngine register the
// plugins (by default the generated registrant), shows the FlutterView, and hands its activity
// results, permission results and new intents to the plugins' listeners. Dart's
// "SystemChrome.setApplicationSwitcherDescription" on channel "flutter/platform" reaches
// setTaskDescription, as with the real embedding.
package io.flutter.embedding.android;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.InvocationTargetException;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.plugin.common.MethodChannel;

public class FlutterFragmentActivity extends FragmentActivity {
    private static final String TAG = "FlutterFragmentActivity";
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this, getFlutterShellArgs().toArray());
        flutterEngine.getActivityControlSurface().attachToActivity(this, getLifecycle());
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
    }

    /** Registers the plugins of io.flutter.plugins.GeneratedPluginRegistrant (Flutter's tool writes it for the app). */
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
    protected void onDestroy() {
        super.onDestroy();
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
