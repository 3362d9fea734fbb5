// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
package io.flutter.embedding.engine.plugins;

/** The plugins of one engine. */
public interface PluginRegistry {
    /** Attaches the plugin to the engine (and to the activity, if one is attached); a second plugin of the same class is ignored. */
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
