// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
// Dart asks for a native view on channel "flutter/platform_views": method "create" with
// {id:int, viewType:String, params:byte[] encoded with the factory's codec (optional)} answers the
// id; "dispose" with the id removes it. The views are shown inside the FlutterView.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/** The engine's registry of view factories and the views made from them. */
public class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Activity activity;
    private ViewGroup container;

    public PlatformViewsController(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            if ("create".equals(call.method)) {
                Integer id = call.argument("id");
                String type = call.argument("viewType");
                PlatformViewFactory factory = factories.get(type);
                if (activity == null || factory == null || id == null || views.containsKey(id)) {
                    result.error("error", "Cannot create view " + id + " of type " + type, null);
                    return;
                }
                byte[] params = call.argument("params");
                Object args = params == null || factory.getCreateArgsCodec() == null ? null
                        : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                PlatformView view = factory.create(activity, id, args);
                views.put(id, view);
                if (container != null) container.addView(view.getView());
                result.success(id);
            } else if ("dispose".equals(call.method)) {
                Object id = call.arguments instanceof Map ? call.argument("id") : call.arguments;
                PlatformView view = views.remove(id);
                if (view == null) {
                    result.error("error", "No view " + id, null);
                    return;
                }
                if (container != null) container.removeView(view.getView());
                view.dispose();
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** The view group the created views are shown in. */
    public void attachToView(ViewGroup container) {
        this.container = container;
    }

    public void detach() {
        for (PlatformView view : views.values()) {
            if (container != null) container.removeView(view.getView());
            view.dispose();
        }
        views.clear();
        activity = null;
        container = null;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }
}
