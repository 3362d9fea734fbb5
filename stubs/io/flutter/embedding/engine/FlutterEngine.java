// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
// No native engine, no Dart VM: it holds the plugins, the activity they are attached to, the
// message pipe (DartExecutor) and the platform views.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.plugin.platform.PlatformViewsController;

/** One engine: its plugins, its messenger and the host activity's callbacks. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;
    private final FlutterEngineConnectionRegistry registry;
    private final String[] dartVmArgs;

    public FlutterEngine(Context context) {
        this(context, null);
    }

    public FlutterEngine(Context context, String[] dartVmArgs) {
        this.dartVmArgs = dartVmArgs == null ? new String[0] : dartVmArgs.clone();
        platformViewsController = new PlatformViewsController(dartExecutor);
        registry = new FlutterEngineConnectionRegistry(context.getApplicationContext(), this);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return registry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    /** The arguments the engine was started with (e.g. --aot-shared-library-name=...). */
    public String[] getDartVmArgs() {
        return dartVmArgs.clone();
    }

    /** Detaches every plugin from the activity and the engine. */
    public void destroy() {
        registry.detachFromActivity();
        registry.removeAll();
    }
}
