// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

/** Attaches plugins to the engine and the activity, and hands the activity's callbacks to them. */
class FlutterEngineConnectionRegistry implements PluginRegistry, ActivityControlSurface {
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final FlutterEngine engine;
    private Binding activityBinding;

    FlutterEngineConnectionRegistry(Context applicationContext, FlutterEngine engine) {
        this.engine = engine;
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(applicationContext, engine,
                engine.getDartExecutor(), engine.getPlatformViewsController());
    }

    @Override
    public void add(FlutterPlugin plugin) {
        // A plugin whose class is already registered is skipped silently here; Flutter's registry
        // also skips it but logs a warning.
        if (has(plugin.getClass())) return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        // Only ActivityAware plugins get a component binding in this stub; Flutter's registry also
        // binds ServiceAware, BroadcastReceiverAware and ContentProviderAware plugins.
        if (plugin instanceof ActivityAware && activityBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    @Override
    public void remove(Class<? extends FlutterPlugin> pluginClass) {
        FlutterPlugin plugin = plugins.remove(pluginClass);
        if (plugin == null) return;
        if (plugin instanceof ActivityAware && activityBinding != null) {
            ((ActivityAware) plugin).onDetachedFromActivity();
        }
        plugin.onDetachedFromEngine(pluginBinding);
    }

    @Override
    public void removeAll() {
        for (Class<? extends FlutterPlugin> c : new ArrayList<>(plugins.keySet())) remove(c);
    }

    @Override
    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        if (activityBinding != null) detachFromActivity();
        activityBinding = new Binding(activity, lifecycle);
        engine.getPlatformViewsController().attach(activity);
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    @Override
    public void detachFromActivity() {
        if (activityBinding == null) return;
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
        }
        activityBinding = null;
        engine.getPlatformViewsController().detach();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityBinding == null) return false;
        boolean handled = false;
        for (ActivityResultListener l : new ArrayList<>(activityBinding.activityResultListeners)) {
            handled = l.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityBinding == null) return false;
        boolean handled = false;
        for (RequestPermissionsResultListener l : new ArrayList<>(activityBinding.permissionsListeners)) {
            handled = l.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (activityBinding == null) return;
        for (NewIntentListener l : new ArrayList<>(activityBinding.newIntentListeners)) l.onNewIntent(intent);
    }

    /**
     * This binding keeps only activity-result, permission-result and new-intent listeners;
     * Flutter's binding also keeps user-leave-hint, save-state and window-focus listeners, which
     * this stub neither holds nor calls.
     */
    private static final class Binding implements ActivityPluginBinding {
        private final Activity activity;
        private final HiddenLifecycleReference lifecycle;
        final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
        final List<RequestPermissionsResultListener> permissionsListeners = new ArrayList<>();
        final List<NewIntentListener> newIntentListeners = new ArrayList<>();

        Binding(Activity activity, Lifecycle lifecycle) {
            this.activity = activity;
            this.lifecycle = new HiddenLifecycleReference(lifecycle);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object getLifecycle() {
            return lifecycle;
        }

        @Override
        public void addActivityResultListener(ActivityResultListener listener) {
            activityResultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(ActivityResultListener listener) {
            activityResultListeners.remove(listener);
        }

        @Override
        public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionsListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionsListeners.remove(listener);
        }

        @Override
        public void addOnNewIntentListener(NewIntentListener listener) {
            newIntentListeners.add(listener);
        }

        @Override
        public void removeOnNewIntentListener(NewIntentListener listener) {
            newIntentListeners.remove(listener);
        }
    }
}
