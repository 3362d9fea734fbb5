// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
package io.flutter.plugin.common;

import android.content.Intent;

import io.flutter.plugin.platform.PlatformViewRegistry;

/** Listener types of the activity's callbacks, and the older plugin registration path. */
public interface PluginRegistry {

    /** The older registration API (BAIMPlugin.registerWith). Nothing here hands one out. */
    interface Registrar {
        BinaryMessenger messenger();

        PlatformViewRegistry platformViewRegistry();
    }

    interface ActivityResultListener {
        /** True when the listener handled the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }
}
