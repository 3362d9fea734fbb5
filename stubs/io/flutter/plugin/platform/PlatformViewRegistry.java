// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
package io.flutter.plugin.platform;

/** Where plugins register their native view factories by view type. */
public interface PlatformViewRegistry {
    /** False when the view type is already taken. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
